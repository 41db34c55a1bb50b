/*
 * Opens a generic failure status panel with the error animation and the fail title and message.
 * Status 0 makes NFCStatusFragment play the failure sound, and the empty door name hides the door
 * name view.
 */
package com.taltevo.android.vendor.module.aclink.main.nfc

import androidx.core.os.bundleOf
import com.taltevo.android.vendor.module.aclink.R

class NFCFailRunnable internal constructor(
    private val owner: NFCResponseObserver
) : Runnable {
    override fun run() {
        owner.fragment.actionNextPanel(
            NFCStatusFragment.newBuilder(
                bundleOf(
                    "animation" to "error.json",
                    "image" to "",
                    "tip" to owner.fragment.getString(R.string.aclink_nfc_fail_title),
                    "message" to owner.fragment.getString(R.string.aclink_nfc_fail_msg),
                    "doorName" to "",
                    "status" to 0
                )
            )
        )
    }
}
