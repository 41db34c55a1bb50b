/*
 * Opens the permission-denied status panel. run passes NFCStatusFragment the error animation, the
 * permission title and message, pair.second as the door name, and pair.first cut to a byte as the
 * status, so 257 becomes 1 and plays the success sound.
 */
package com.taltevo.android.vendor.module.aclink.main.nfc

import androidx.core.os.bundleOf
import com.taltevo.android.vendor.module.aclink.R

class NFCErrorPermissionRunnable internal constructor(
    private val owner: NFCResponseObserver,
    private val pair:Pair<*, *>
) : Runnable {
    override fun run() {
        owner.fragment.actionNextPanel(
            NFCStatusFragment.newBuilder(
                bundleOf(
                    "animation" to "error.json",
                    "image" to "",
                    "tip" to owner.fragment.getString(R.string.aclink_nfc_error_permission_title),
                    "message" to owner.fragment.getString(R.string.aclink_nfc_error_permission_msg),
                    "doorName" to pair.second,
                    "status" to (pair.first as Number).toByte().toInt()
                )
            )
        )
    }
}
