/*
 * Opens the network-failure status panel with the data.json animation, its images from the "data"
 * assets folder, the fail title and network message, pair.second as the door name, and pair.first
 * cut to a byte as the status, so 300 becomes 44.
 */
package com.taltevo.android.vendor.module.aclink.main.nfc

import androidx.core.os.bundleOf
import com.taltevo.android.vendor.module.aclink.R

class NFCNetworkFailRunnable internal constructor(
    private val owner: NFCResponseObserver,
    private val pair: Pair<*, *>
) : Runnable {
    override fun run() {
        owner.fragment.actionNextPanel(
            NFCStatusFragment.newBuilder(
                bundleOf(
                    "animation" to "data.json",
                    "image" to "data",
                    "tip" to owner.fragment.getString(R.string.aclink_nfc_fail_title),
                    "message" to owner.fragment.getString(R.string.aclink_nfc_fail_network_msg),
                    "doorName" to pair.second,
                    "status" to (pair.first as Number).toByte().toInt()
                )
            )
        )
    }
}
