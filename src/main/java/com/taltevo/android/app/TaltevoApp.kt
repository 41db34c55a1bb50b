/*
 * Holds the running Application so getNetHelper can check connectivity from code that has no
 * Context.
 */
package com.taltevo.android.app

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager

open class TaltevoApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Must run before any getNetHelper call, because reading the lateinit instance earlier
        // throws.
        instance = this
    }

    class NetHelper(private val context: Context) {
        @Suppress("DEPRECATION")
        val isConnected: Boolean
            get() = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .activeNetworkInfo?.isConnected == true
    }

    companion object {
        private lateinit var instance: TaltevoApp

        @JvmStatic
        fun getNetHelper() = NetHelper(instance)
    }
}
