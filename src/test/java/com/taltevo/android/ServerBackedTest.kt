package com.taltevo.android

import android.app.Application
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Looper.getMainLooper
import androidx.lifecycle.LiveData
import com.sun.net.httpserver.HttpServer
import com.taltevo.android.app.LauncherActivity
import com.taltevo.android.cache.UserCacheSupport
import com.taltevo.android.vendor.module.aclink.main.nfc.NFCStatusFragment
import com.taltevo.rest.user.UserInfo
import com.taltevo.standin.StandInServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

/** Starts the stand-in server on a free loopback port, points the app at it and signs user 1 in. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerBackedTest {
    protected val app: Application get() = RuntimeEnvironment.getApplication()
    protected lateinit var server: HttpServer

    @Before
    fun setUp() {
        startServer(0)
        signIn(1)
    }

    @After
    fun stopServer() = server.stop(0)

    protected fun startServer(clockShiftMs: Long) {
        server = StandInServer.start(0, clockShiftMs)
        System.setProperty("taltevo.server", "http://127.0.0.1:${server.address.port}")
    }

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

    /** Starts the app as Android would, handing it [tagId] if given; waits for the time check and the NFC status panel. */
    protected fun launch(tagId: ByteArray? = null): LauncherActivity {
        val logged = CopyOnWriteArrayList<String>()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                logged.add(message)
            }
        })
        val intent = Intent(app, LauncherActivity::class.java).apply { tagId?.let { putExtra(NfcAdapter.EXTRA_ID, it) } }
        val activity = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup().get()
        // TimeCheckCallback logs "server, device, gap" (or the failure) just before it posts to the view.
        idleUntil("the time check and the NFC panel") {
            logged.any { it.matches(Regex("-?\\d+, \\d+, -?\\d+|java\\.net\\..*")) } && (tagId == null ||
                activity.supportFragmentManager.findFragmentById(R.id.panel_container) is NFCStatusFragment)
        }
        Thread.sleep(100)
        shadowOf(getMainLooper()).idle()
        Timber.uprootAll()
        return activity
    }
}
