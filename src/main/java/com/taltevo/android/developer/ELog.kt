/*
 * Forwards debug and error lines to Android's Log under a tag.
 */
package com.taltevo.android.developer

import android.util.Log

object ELog {
    @JvmStatic
    fun d(tag: String, msg: String) = Log.d(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String) = Log.e(tag, msg)
}
