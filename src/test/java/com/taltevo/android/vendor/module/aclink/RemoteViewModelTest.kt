/*
 * Checks that RemoteViewModel lists the signed-in user's remote keys a page at a time, filters
 * them by keyword, and publishes the server's message after a remote open. keys runs an action and
 * returns the key list from the result it publishes, throwing if the request failed.
 */
package com.taltevo.android.vendor.module.aclink

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.taltevo.android.ServerBackedTest
import com.taltevo.android.vendor.module.aclink.main.remote.RemoteViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RemoteViewModelTest : ServerBackedTest() {
    private val vm by lazy {
        ViewModelProvider(ViewModelStore(), ViewModelProvider.AndroidViewModelFactory(app))[RemoteViewModel::class.java]
    }

    private fun keys(action: () -> Unit) = vm.getResult().valueAfter(action).getOrThrow().response!!.aesUserKeys!!

    @Test
    fun keysArePagedAndFiltered() {
        // Observed so the anchor's value stays current and can be read as null once the last page
        // is loaded.
        vm.getNextPageAnchor().observeForever {}
        assertEquals(listOf("North Gate", "Garage"), keys { vm.pullUp() }.map { it.doorName })
        assertTrue(vm.isFirstPage())
        assertEquals(listOf("Roof Terrace"), keys { vm.loadMore() }.map { it.doorName })
        assertFalse(vm.isFirstPage())
        assertNull(vm.getNextPageAnchor().value)
        // The server matches the keyword inside door names without regard to case, so "gar" finds
        // only Garage.
        assertEquals(listOf("Garage"), keys { vm.pullUp(keyword = "gar") }.map { it.doorName })
    }

    @Test
    fun remoteOpenGivesItsMessage() {
        val authId = keys { vm.pullUp() }[0].authId!!
        assertEquals(app.getString(R.string.aclink_remote_open_success), vm.getRemoteOpenMsg().valueAfter { vm.remoteOpen(authId) })
        // 105 is another user's key.
        assertTrue(vm.getRemoteOpenMsg().valueAfter { vm.remoteOpen(105) }.startsWith("This key can't open any door"))
    }
}
