package com.taltevo.android.volley.vendor.impl

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache

/** The one Volley queue that every server call goes through. */
object RestRequestManager {
    private val queue: RequestQueue by lazy {
        RequestQueue(NoCache(), BasicNetwork(HurlStack())).apply { start() }
    }

    /** The server's base address: the system property "taltevo.server", this machine by default. */
    fun serverUrl(): String = System.getProperty("taltevo.server", "http://127.0.0.1:8080")

    fun addRequest(request: Request<*>, tag: Any) {
        request.tag = tag
        queue.add(request)
    }
}
