/*
 * Opens the success status panel with the success animation and title, an empty message,
 * pair.second as the door name, and pair.first cut to a byte as the status. The open-door sound
 * plays only when that byte is 1.
 */
package com.taltevo.android.vendor.module.aclink.main.nfc

import androidx.core.os.bundleOf
import com.taltevo.android.vendor.module.aclink.R

class NFCSuccessRunnable internal constructor(
    private val owner: NFCResponseObserver,
    private val pair: Pair<*, *>
) : Runnable {
    override fun run() {
        owner.fragment.actionNextPanel(
            NFCStatusFragment.newBuilder(
                bundleOf(
                    "animation" to "success.json",
                    "image" to "",
                    "tip" to owner.fragment.getString(R.string.aclink_nfc_success_title),
                    "message" to "",
                    "doorName" to pair.second,
                    "status" to (pair.first as Number).toByte().toInt()
                )
            )
        )
    }
}
