/*
 * Chooses a panel runnable from the check's code and posts it to the NFCFragment's view. Code 1
 * means success, NO_AUTH means a permission error, -2 means a network failure, and any other code,
 * null included, means a generic failure.
 */
package com.taltevo.android.vendor.module.aclink.main.nfc

import androidx.lifecycle.Observer
import com.taltevo.aclink.rest.aclink.wallet.WalletCheckUserNFCAuthResponse

/** Opens the status panel that the check's (code, door name) calls for. */
class NFCResponseObserver(val fragment: NFCFragment) : Observer<Pair<Byte?, String>> {
    override fun onChanged(pair: Pair<Byte?, String>) {
        // Posting runs the runnable on the main thread after the work already queued there.
        // requireView throws if the fragment has no view.
        fragment.requireView().post(
            when (pair.first) {
                1.toByte() -> NFCSuccessRunnable(this, pair)
                WalletCheckUserNFCAuthResponse.NO_AUTH -> NFCErrorPermissionRunnable(this, pair)
                (-2).toByte() -> NFCNetworkFailRunnable(this, pair)
                else -> NFCFailRunnable(this)
            }
        )
    }
}
