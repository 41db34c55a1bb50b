package com.taltevo.android.vendor.module.aclink

import android.view.View
import com.taltevo.android.ServerBackedTest
import org.junit.Assert.assertEquals
import org.junit.Test

class QRCodeTimeCheckTest : ServerBackedTest() {
    private fun warning() = launch().findViewById<View>(R.id.tv_time_exception).visibility

    @Test
    fun clockInStepHidesTheWarning() = assertEquals(View.GONE, warning())

    @Test
    fun clockTenMinutesOffShowsTheWarning() {
        server.stop(0)
        startServer(600_000)
        assertEquals(View.VISIBLE, warning())
    }
}
