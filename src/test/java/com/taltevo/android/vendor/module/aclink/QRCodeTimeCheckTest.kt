/*
 * Opens the QR code gallery screen through launch() and checks its clock-gap warning against the
 * server's /time reply. The warning is hidden when both clocks agree and shown after the server
 * restarts with its clock shifted ten minutes ahead. The last test gives a real response to a
 * callback built on a fragment that was never shown, and passes if nothing throws.
 */
package com.taltevo.android.vendor.module.aclink

import android.view.View
import com.taltevo.android.ServerBackedTest
import com.taltevo.android.vendor.module.aclink.main.qrcode.QRCodeGalleryFragment
import com.taltevo.android.vendor.module.aclink.main.qrcode.TimeCheckCallback
import com.taltevo.android.volley.vendor.impl.RestRequestManager
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test

class QRCodeTimeCheckTest : ServerBackedTest() {
    private fun warning() = launch().findViewById<View>(R.id.tv_time_exception).visibility

    @Test
    fun clockInStepHidesTheWarning() = assertEquals(View.GONE, warning())

    @Test
    fun clockTenMinutesOffShowsTheWarning() {
        server.stop(0)
        // 600 000 ms is ten minutes, added to every /time reply.
        startServer(600_000)
        assertEquals(View.VISIBLE, warning())
    }

    @Test
    fun answerAfterTheScreenIsGoneIsDropped() {
        val call = OkHttpClient().newCall(Request.Builder().url("${RestRequestManager.serverUrl()}/time").build())
        TimeCheckCallback(QRCodeGalleryFragment()).onResponse(call, call.execute())
    }
}
