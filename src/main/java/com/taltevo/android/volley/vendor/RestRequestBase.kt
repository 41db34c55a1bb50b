package com.taltevo.android.volley.vendor

import android.content.Context
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonRequest
import com.google.gson.Gson
import com.taltevo.android.cache.UserCacheSupport
import com.taltevo.android.volley.vendor.impl.RestRequestManager
import com.taltevo.rest.RestResponseBase

/**
 * A call to the server: posts [command] as JSON to `<server>/<api>` for the signed-in user and
 * parses the reply into [responseClass]. The end goes to [restCallback].
 */
abstract class RestRequestBase(
    val context: Context,
    val command: Any?,
    private val api: String,
    private val responseClass: Class<out RestResponseBase>
) {
    enum class RestState { QUIT }

    var restCallback: RestCallback? = null

    fun call(): Request<RestResponseBase> = object : JsonRequest<RestResponseBase>(
        Method.POST, "${RestRequestManager.serverUrl()}/$api", GSON.toJson(command),
        { response ->
            if (response.errorCode == OK) {
                restCallback?.onRestComplete(this@RestRequestBase, response)
            } else {
                restCallback?.onRestError(this@RestRequestBase, response.errorCode ?: -1, response.errorDescription ?: "")
            }
        },
        { error ->
            // No answer at all (refused, timed out, unreadable) quits; an HTTP error is the server's.
            val answer = error.networkResponse
            if (answer == null) {
                restCallback?.onRestStateChanged(this@RestRequestBase, RestState.QUIT)
            } else {
                restCallback?.onRestError(this@RestRequestBase, answer.statusCode, String(answer.data))
            }
        }) {
        override fun getHeaders() = mapOf(USER_HEADER to UserCacheSupport.get(context).id.toString())

        override fun parseNetworkResponse(response: NetworkResponse): Response<RestResponseBase> =
            Response.success(GSON.fromJson(String(response.data, Charsets.UTF_8), responseClass), null)
    }

    companion object {
        const val OK = 200
        const val USER_HEADER = "X-User-Id"
        private val GSON = Gson()
    }
}
