package com.taltevo.android.vendor.module.aclink.main.qrcode

import android.widget.TextView
import com.taltevo.android.vendor.module.aclink.R
import kotlin.io.use
import kotlin.math.abs
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException

class TimeCheckCallback (
    val fragment: QRCodeGalleryFragment
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Timber.e(e.toString())
    }
    /**
     * Runs on an OkHttp worker thread, so UI work is posted to the view. An empty body, or a view
     * already destroyed, posts nothing.
     */
    override fun onResponse(call: Call, response: Response) {
        // use closes the response on every path, including the throw below.
        response.use {
            if (!response.isSuccessful) throw IOException("Unexpected code $response")

            var jsonString = response.body?.string() ?: ""
            Timber.i(jsonString)
            if (jsonString.isNotEmpty()) {
                var requestTime = System.currentTimeMillis()

                val json = JSONObject(jsonString)
                val data = json.optJSONObject("data")
                if (data != null) {
                    // If data exists but lacks "t", optLong returns 0. The gap is then the whole
                    // epoch, so the exception runnable is posted.
                    requestTime = data.optLong("t")
                }
                Timber.i("$requestTime, ${System.currentTimeMillis()}, ${System.currentTimeMillis() - requestTime}")

                // Server time and device time differ by three minutes or more
                if (abs(System.currentTimeMillis() - requestTime) >= 180000) {
                    fragment.view?.findViewById<TextView>(R.id.tv_time_exception)?.post(
                        TimeExceptionPostRunnable(this, response)
                    )
                } else {
                    fragment.view?.findViewById<TextView>(R.id.tv_time_exception)?.post(
                        TimeOkPostRunnable(this, response)
                    )
                }
            }
        }
    }
}
