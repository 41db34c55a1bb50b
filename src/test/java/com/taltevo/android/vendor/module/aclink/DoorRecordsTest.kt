/*
 * Checks that both record view models page through the signed-in user's records. Each first
 * setCommand is given a command for user 2, yet the expected results are user 1's. The first page
 * comes back newest first, and the anchor the view model keeps is put into a fresh command to
 * fetch the rest, after which no page is left.
 */
package com.taltevo.android.vendor.module.aclink

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.taltevo.aclink.rest.aclink.ListDoorAuthCommand
import com.taltevo.android.ServerBackedTest
import com.taltevo.android.vendor.module.aclink.main.setting.viewmodel.OpenDoorRecordViewModel
import com.taltevo.android.vendor.module.aclink.main.setting.viewmodel.TempAuthRecordViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DoorRecordsTest : ServerBackedTest() {
    /**
     * Asks for user 2. The first test expects setCommand to write the signed-in user's id 1 into
     * this shared object.
     */
    private val otherUsersCommand = ListDoorAuthCommand().apply { userId = 2 }

    @Test
    fun openDoorLogsOfTheSignedInUser() {
        val vm = ViewModelProvider(ViewModelStore(), viewModelFactory {
            initializer { OpenDoorRecordViewModel(app, ListDoorAuthCommand()) }
        })[OpenDoorRecordViewModel::class.java]
        assertEquals(listOf(4L, 3L), vm.logs.valueAfter { vm.setCommand(otherUsersCommand) }.map { it.id })
        assertEquals(1L, otherUsersCommand.userId)
        assertTrue(vm.isLoadMore())
        val next = ListDoorAuthCommand().apply { pageAnchor = vm.nextPageAnchor }
        assertEquals(listOf(1L), vm.logs.valueAfter { vm.setCommand(next) }.map { it.id })
        assertFalse(vm.isLoadMore())
    }

    @Test
    fun temporaryAuthsOfTheSignedInUser() {
        val vm = ViewModelProvider(ViewModelStore(), ViewModelProvider.AndroidViewModelFactory(app))[TempAuthRecordViewModel::class.java]
        assertEquals(listOf("North Gate", "Roof Terrace"), vm.logs.valueAfter { vm.setCommand(otherUsersCommand) }.map { it.doorName })
        val next = ListDoorAuthCommand().apply { pageAnchor = vm.nextPageAnchor }
        assertEquals(listOf("Garage"), vm.logs.valueAfter { vm.setCommand(next) }.map { it.doorName })
        assertFalse(vm.isLoadMore())
    }
}
