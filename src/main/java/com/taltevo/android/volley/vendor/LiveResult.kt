/*
 * Bridges the callback-based RestRequestBase to LiveData. A callback turns each way the request
 * can end into a Result, and the request is then queued.
 */
package com.taltevo.android.volley.vendor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.load.HttpException
import com.taltevo.android.R
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.volley.vendor.impl.RestRequestManager
import com.taltevo.rest.RestResponseBase

/**
 * Sends the request and gives how it ended: its reply, the server's error code and text, or, when
 * it quit, -1 (no network) or -3 (timeout).
 */
@Suppress("UNCHECKED_CAST")
fun <T : RestResponseBase> RestRequestBase.toLiveResult(): LiveData<Result<T>> {
    // Holds no value until the request ends.
    val data = MutableLiveData<Result<T>>()
    // Replaces any callback already set on the request.
    restCallback = object : RestCallback {
        override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
            // Unchecked cast: T must match the request's response class, or the caller's read
            // fails with ClassCastException.
            data.value = Result.success(response as T)
            return true
        }

        override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean {
            data.value = Result.failure(HttpException(errDesc, errCode))
            return true
        }

        override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
            // The network check sets the code: connected means the wait ran out (-3), otherwise no
            // network (-1).
            if (state == RestRequestBase.RestState.QUIT) {
                val connected = TaltevoApp.getNetHelper().isConnected
                val text = context.getString(if (connected) R.string.load_overtime_network else R.string.load_no_network)
                // Setting value needs the main thread, where Volley's default delivery runs these
                // callbacks.
                data.value = Result.failure(HttpException(text, if (connected) -3 else -1))
            }
        }
    }
    // The request object is the tag, so Volley can find or cancel the call by it.
    RestRequestManager.addRequest(call(), this)
    return data
}
