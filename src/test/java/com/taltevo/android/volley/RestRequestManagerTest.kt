/*
 * Checks how a request sent through toLiveResult ends. A good reply is parsed, and an
 * HttpException comes back when the server answers with an error code or nothing answers at all.
 */
package com.taltevo.android.volley

import com.bumptech.glide.load.HttpException
import com.taltevo.aclink.rest.aclink.GetPrivatePolicyRequest
import com.taltevo.android.R
import com.taltevo.android.ServerBackedTest
import com.taltevo.android.volley.vendor.toLiveResult
import com.taltevo.rest.StringRestResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.ServerSocket

class RestRequestManagerTest : ServerBackedTest() {
    private fun policy() = GetPrivatePolicyRequest(app).toLiveResult<StringRestResponse>().valueAfter {}

    @Test
    fun replyIsParsed() {
        assertTrue(policy().getOrThrow().response!!.startsWith("Your face photo is used only"))
    }

    @Test
    fun serverErrorCodeGoesToOnRestError() {
        signIn(99)
        // The server sends HTTP 200 with errorCode 401 in the body. The test expects that code and
        // its description to reach the exception.
        val error = policy().exceptionOrNull() as HttpException
        assertEquals(401, error.statusCode)
        assertTrue(error.message!!.startsWith("Please sign in"))
    }

    @Test
    fun noAnswerQuits() {
        // A socket opened on a free port and closed at once leaves a port that nothing listens on.
        // Requests are then pointed there, so no answer can come.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("taltevo.server", "http://127.0.0.1:$closedPort")
        val error = policy().exceptionOrNull() as HttpException
        assertEquals(-3, error.statusCode)
        assertEquals(app.getString(R.string.load_overtime_network), error.message!!.substringBefore(", status code"))
    }
}
