package com.taltevo.android.app

import android.nfc.NfcAdapter
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.taltevo.android.R
import com.taltevo.android.vendor.module.aclink.main.nfc.NFCFragment
import com.taltevo.android.vendor.module.aclink.main.qrcode.QRCodeGalleryFragment

/** Shows the QR code screen; a tag that Android hands over opens the NFC panel, with its id in hex, over the loading animation. */
class LauncherActivity : FragmentActivity(R.layout.activity_launcher) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val transaction = supportFragmentManager.beginTransaction().add(R.id.qrcode_container, QRCodeGalleryFragment())
        intent.getByteArrayExtra(NfcAdapter.EXTRA_ID)?.let { id ->
            val sn = id.joinToString("") { "%02X".format(it) }
            transaction.add(R.id.panel_container, NFCFragment.newBuilder(bundleOf("sn" to sn, "animation" to "data.json")).build())
        }
        transaction.commit()
    }
}
