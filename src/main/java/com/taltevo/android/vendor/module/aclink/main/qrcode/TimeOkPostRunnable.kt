/*
 * Runs on the view's thread and hides the QR screen's clock warning without keeping its space.
 */
package com.taltevo.android.vendor.module.aclink.main.qrcode

import android.view.View
import android.widget.TextView
import com.taltevo.android.vendor.module.aclink.R
import okhttp3.Response

/** Hides the clock warning. */
class TimeOkPostRunnable(private val callback: TimeCheckCallback, private val response: Response) : Runnable {
    override fun run() {
        // Does nothing if the fragment's view is gone or has no warning TextView.
        callback.fragment.view?.findViewById<TextView>(R.id.tv_time_exception)?.visibility = View.GONE
    }
}
