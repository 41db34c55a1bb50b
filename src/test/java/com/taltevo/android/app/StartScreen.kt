package com.taltevo.android.app

import android.view.View
import android.widget.TextView
import com.taltevo.android.R
import com.taltevo.android.ServerBackedTest
import org.junit.Test

/**
 * The README's start: runs the launcher Activity under Robolectric against the stand-in server and
 * prints what the screen shows. Options: -Dsn=<tag id in hex>, -DclockShiftMs=<ms>, -Duser=<signed-in user id>.
 */
class StartScreen : ServerBackedTest() {
    @Test
    fun start() {
        val clockShiftMs = System.getProperty("clockShiftMs", "0").toLong()
        if (clockShiftMs != 0L) {
            server.stop(0)
            startServer(clockShiftMs)
        }
        signIn(System.getProperty("user", "1").toLong())
        val sn = System.getProperty("sn", "")
        val activity = launch(sn.chunked(2).map { it.toInt(16).toByte() }.toByteArray().takeIf { sn.isNotEmpty() })
        fun shown(id: Int) = activity.findViewById<TextView>(id).run { if (visibility == View.VISIBLE) "\"$text\"" else "(hidden)" }
        println("QR code screen, clock warning: ${shown(R.id.tv_time_exception)}")
        if (sn.isNotEmpty()) {
            println("NFC panel for tag $sn: tip ${shown(R.id.tv_tip)}, message ${shown(R.id.tv_message)}, door ${shown(R.id.tv_door_name)}")
        }
    }
}
