package com.taltevo.android.vendor.module.aclink.main.qrcode

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.volley.vendor.impl.RestRequestManager
import okhttp3.OkHttpClient
import okhttp3.Request

/** The QR code screen; it asks the time service for the server's clock, and TimeCheckCallback warns of a gap. */
class QRCodeGalleryFragment : Fragment(R.layout.aclink_fragment_qrcode_gallery) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val request = Request.Builder().url("${RestRequestManager.serverUrl()}/time").build()
        client.newCall(request).enqueue(TimeCheckCallback(this))
    }

    private companion object {
        val client = OkHttpClient()
    }
}
