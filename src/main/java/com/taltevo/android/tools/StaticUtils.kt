/*
 * Reports the display height in pixels, taken from the system resources.
 */
package com.taltevo.android.tools

import android.content.res.Resources

object StaticUtils {
    fun getDisplayHeight() = Resources.getSystem().displayMetrics.heightPixels
}
