package com.taltevo.android.vendor.module.aclink

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.taltevo.aclink.rest.aclink.FaceSyncStatus
import com.taltevo.android.ServerBackedTest
import com.taltevo.android.vendor.module.aclink.main.face.viewmodel.FaceViewModel
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FaceViewModelTest : ServerBackedTest() {
    private val kv = MMKV.mmkvWithID("aclink")
    private lateinit var vm: FaceViewModel

    @Before
    fun createViewModel() {
        kv.encode("is_face_timeout", false)
        kv.encode("is_i_know", false)
        vm = ViewModelProvider(ViewModelStore(), ViewModelProvider.AndroidViewModelFactory(app))[FaceViewModel::class.java]
        // Observing keeps these LiveData active, so their values can be read after refresh without
        // awaiting each one.
        listOf(vm.getAvatar(), vm.getUploadTime(), vm.getUploadIntro(), vm.getSyncFail(), vm.getError()).forEach { it.observeForever {} }
    }

    private fun syncStatusOf(userId: Long, forceRefresh: Boolean = true): Byte? {
        signIn(userId)
        return vm.getSyncStatus().valueAfter { vm.refresh(forceRefresh) }
    }

    @Test
    fun approvedPhoto() {
        assertEquals(FaceSyncStatus.UPLOAD_SUCCEED.code, syncStatusOf(1))
        assertEquals("https://img.example/face/1-a.jpg", vm.getAvatar().value)
        // The server gives the upload time in UTC. The view model is expected to show it in the
        // device's zone as "yyyy-MM-dd HH:mm", so the expected text is formatted that way.
        val uploaded = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US).parse("2026-11-02T08:30:00Z")
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(uploaded), vm.getUploadTime().value)
        assertEquals("Face the camera in good light", vm.getUploadIntro().value)
        assertEquals(listOf(false, null), listOf(vm.getSyncFail().value, vm.getError().value))
        // Without forceRefresh the list already held is given again.
        assertEquals(FaceSyncStatus.UPLOAD_SUCCEED.code, syncStatusOf(3, forceRefresh = false))
    }

    @Test
    fun syncStatusRules() {
        assertEquals(FaceSyncStatus.AUDITING.code, syncStatusOf(2))
        assertEquals(true, vm.getSyncFail().value)
        // With the timeout flag set, the same user's auditing photo reads as TIMEOUT.
        kv.encode("is_face_timeout", true)
        assertEquals(FaceSyncStatus.TIMEOUT.code, syncStatusOf(2))
        assertEquals(FaceSyncStatus.NOT_AUTH.code, syncStatusOf(3))
        assertEquals(FaceSyncStatus.AUDIT_FAILURE.code, syncStatusOf(4))
        // Newest and second photos both rejected, no approved photo to fall back on.
        assertEquals(FaceSyncStatus.AUDIT_FAILURE_RETAKE.code, syncStatusOf(5))
        // Once this flag is set, user 4's rejected photo is no longer reported and the status
        // reads as succeeded.
        kv.encode("is_i_know", true)
        assertEquals(FaceSyncStatus.UPLOAD_SUCCEED.code, syncStatusOf(4))
    }

    @Test
    fun serverErrorAndPrivacyPolicy() {
        signIn(99)
        // User 99 is not known to the server, which answers with error 401. The view model is
        // expected to publish empty text, not the server's message.
        assertEquals("", vm.getError().valueAfter { vm.refresh(true) })
        signIn(1)
        assertTrue(vm.getPrivatePolicyText().valueAfter { vm.getPrivatePolicy() }!!.startsWith("Your face photo is used"))
    }
}
