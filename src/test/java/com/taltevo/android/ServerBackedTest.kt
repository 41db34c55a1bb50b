package com.taltevo.android

import android.app.Application
import android.os.Looper.getMainLooper
import androidx.lifecycle.LiveData
import com.sun.net.httpserver.HttpServer
import com.taltevo.android.cache.UserCacheSupport
import com.taltevo.rest.user.UserInfo
import com.taltevo.standin.StandInServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the stand-in server on a free loopback port, points the app at it and signs user 1 in. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerBackedTest {
    protected val app: Application get() = RuntimeEnvironment.getApplication()
    protected lateinit var server: HttpServer
    protected open val clockShiftMs = 0L

    @Before
    fun startServer() {
        server = StandInServer.start(0, clockShiftMs)
        System.setProperty("taltevo.server", "http://127.0.0.1:${server.address.port}")
        signIn(1)
    }

    @After
    fun stopServer() = server.stop(0)

    protected fun signIn(userId: Long) = UserCacheSupport.update(app, UserInfo(userId))

    protected fun idleUntil(what: String, timeoutMs: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Observes, runs [action] and gives the next value. */
    protected fun <T> LiveData<T>.valueAfter(action: () -> Unit): T {
        val values = mutableListOf<T>()
        observeForever { values.add(it) }
        val before = values.size
        action()
        idleUntil("a value") { values.size > before }
        return values.last()
    }
}
