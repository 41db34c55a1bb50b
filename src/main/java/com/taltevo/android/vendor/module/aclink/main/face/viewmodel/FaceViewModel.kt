/*
 * Turns a user's face-photo list request into LiveData ready for the screen. refresh() pushes a
 * flag into a trigger, which switches to a repository load. Every other stream is chained from
 * that result with map or switchMap, so nothing is computed until refresh is called and an
 * observer is active. The response stream feeds the error, first photo, sync status, upload intro
 * and sync-failure streams, and the first photo feeds the avatar and upload time. Sync status
 * reads two flags from the "aclink" MMKV store, the upload intro is written to it, and the privacy
 * policy text loads through a separate trigger in the same way.
 */
package com.taltevo.android.vendor.module.aclink.main.face.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.taltevo.aclink.rest.aclink.AclinkPhotoStatus
import com.taltevo.aclink.rest.aclink.FaceRecognitionPhotoDTO
import com.taltevo.aclink.rest.aclink.FaceSyncStatus
import com.taltevo.aclink.rest.aclink.ListFacialRecognitionPhotoByUserResponse
import com.taltevo.aclink.rest.aclink.ListFacialRecognitionPhotoByUserRestResponse
import com.taltevo.aclink.rest.aclink.PhotoSyncOperateCode
import com.taltevo.android.utils.DateUtils
import com.taltevo.android.utils.Utils
import com.taltevo.android.vendor.module.aclink.main.face.repository.FaceDataRepository
import com.taltevo.rest.StringRestResponse
import com.taltevo.rest.common.TrueOrFalseFlag
import com.tencent.mmkv.MMKV
import java.util.Date

class FaceViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Shared key-value store: "is_face_timeout" and "is_i_know" are read when choosing the sync
     * status, and "uploadIntro" is written when a non-empty intro arrives.
     */
    private val kv: MMKV = MMKV.mmkvWithID("aclink")

    // start region refresh
    private val reloadTrigger = MutableLiveData<Boolean>()

    /**
     * Each new trigger value drops the previous repository LiveData, so only the latest request's
     * result is emitted, and forceRefresh is passed straight to the repository.
     */
    private val _result: LiveData<kotlin.Result<ListFacialRecognitionPhotoByUserRestResponse>> =
        Transformations.switchMap(reloadTrigger) { forceRefresh ->
            FaceDataRepository.listFacialRecognitionPhotoByUser(application, forceRefresh)
        }

    fun refresh(forceRefresh: Boolean = false) {
        reloadTrigger.value = forceRefresh
    }

    fun getResult(): LiveData<kotlin.Result<ListFacialRecognitionPhotoByUserRestResponse>> {
        return _result
    }

    /**
     * A failed Result becomes a null response here, so every downstream stream treats a failed
     * request the same as a missing body.
     */
    private val _response = Transformations.switchMap(_result) { result: kotlin.Result<ListFacialRecognitionPhotoByUserRestResponse> ->
        val data: MutableLiveData<ListFacialRecognitionPhotoByUserResponse?> = MutableLiveData(null)
        if (result.isSuccess) {
            data.value = result.getOrNull()?.response
        }
        data
    }

    /**
     * An empty string signals an error and null signals none, so observers must test for non-null
     * rather than for non-empty text.
     */
    private val _error = Transformations.map(_response) { response: ListFacialRecognitionPhotoByUserResponse? ->
        if (response == null) "" else null
    }

    fun getError(): LiveData<String?> {
        return _error
    }

    private val _photos = Transformations.map(_response) { response: ListFacialRecognitionPhotoByUserResponse? ->
        response?.listPhoto
    }

    /**
     * Only the first photo in the list is exposed; it is null when the list is null or empty.
     */
    private val _photo = Transformations.switchMap(_photos) { photos: List<FaceRecognitionPhotoDTO>? ->
        val data: MutableLiveData<FaceRecognitionPhotoDTO?> = MutableLiveData(photos?.firstOrNull())
        data
    }

    fun getPhoto(): LiveData<FaceRecognitionPhotoDTO?> {
        return _photo
    }

    // end region refresh

    // start region avatar
    private val avatar = Transformations.map(_photo) { photo: FaceRecognitionPhotoDTO? ->
        photo?.imgUrl
    }

    fun getAvatar(): LiveData<String?> {
        return avatar
    }

    // end region avatar

    private val _uploadTime = Transformations.switchMap(_photo) { dto ->
        val data: MutableLiveData<String?> = MutableLiveData("")
        // Starts as "" so a missing photo or create time shows an empty upload time instead of
        // null.
        if (dto?.createTime != null) {
            data.value = DateUtils.changeDate2String3(Date(dto.createTime!!.time))
        }
        data
    }

    fun getUploadTime(): LiveData<String?> {
        return _uploadTime
    }

    /**
     * Checks run in order: no photos or no first status gives NOT_UPLOADED, then a missing or
     * non-TRUE hasFaceAuth gives NOT_AUTH, and only then is the first photo's status examined.
     */
    private val _syncStatus = Transformations.switchMap(_response) { response: ListFacialRecognitionPhotoByUserResponse? ->
        val data: MutableLiveData<Byte?> = MutableLiveData(FaceSyncStatus.NOT_UPLOADED.code)
        if (response == null || response.listPhoto.isNullOrEmpty()) {
            data.value = FaceSyncStatus.NOT_UPLOADED.code
        } else {
            if (response.listPhoto[0].status == null) {
                data.value = FaceSyncStatus.NOT_UPLOADED.code
            } else {
                if (response.hasFaceAuth == null || response.hasFaceAuth != TrueOrFalseFlag.TRUE.code) {
                    data.value = FaceSyncStatus.NOT_AUTH.code
                } else {
                    if (response.listPhoto[0].status == AclinkPhotoStatus.AUDITING.code) {
                        // decodeBool returns false when the key was never written, so a photo
                        // still under review shows AUDITING unless the timeout flag was set.
                        if (kv.decodeBool("is_face_timeout")) {
                            data.value = FaceSyncStatus.TIMEOUT.code
                        } else {
                            data.value = FaceSyncStatus.AUDITING.code
                        }
                    } else if (response.listPhoto[0].status == AclinkPhotoStatus.AUDITFAILED.code) {
                        if (response.listPhoto.size == 1) {
                            data.value = FaceSyncStatus.AUDIT_FAILURE_RETAKE.code
                        } else {
                            // With two photos and the older one approved, is_i_know true gives
                            // UPLOAD_SUCCEED and false gives AUDIT_FAILURE; any other second
                            // status gives AUDIT_FAILURE_RETAKE.
                            if (response.listPhoto[1].status != null && response.listPhoto[1].status == AclinkPhotoStatus.AUDITSUCCEESSED.code) {
                                if (kv.decodeBool("is_i_know", false)) {
                                    data.value = FaceSyncStatus.UPLOAD_SUCCEED.code
                                } else {
                                    data.value = FaceSyncStatus.AUDIT_FAILURE.code
                                }
                            } else {
                                data.value = FaceSyncStatus.AUDIT_FAILURE_RETAKE.code
                            }
                        }
                    } else {
                        // Any other status code of the first photo is passed on unchanged as the
                        // sync status.
                        data.value = response.listPhoto[0].status
                    }
                }
            }
        }
        data
    }

    fun getSyncStatus(): LiveData<Byte?> {
        return _syncStatus
    }

    private val _uploadIntro = Transformations.switchMap(_response) { response: ListFacialRecognitionPhotoByUserResponse? ->
        val data: MutableLiveData<String?> = MutableLiveData("")
        if (response != null) {
            // Only intros that Utils.isNullString rejects as empty are cached and shown; otherwise
            // "" is emitted and the cached value is left as it was.
            if (!Utils.isNullString(response.uploadIntro)) {
                kv.encode("uploadIntro", response.uploadIntro)
                data.value = response.uploadIntro
            }
        }
        data
    }

    fun getUploadIntro(): LiveData<String?> {
        return _uploadIntro
    }

    private val _syncFail = Transformations.switchMap(_response) { response: ListFacialRecognitionPhotoByUserResponse? ->
        val data: MutableLiveData<Boolean?> = MutableLiveData(false)
        // An unknown code makes fromCode return null, which keeps the flag false; it becomes true
        // only for a known code other than SUCCESS.
        if (response?.systemSyncResult != null && PhotoSyncOperateCode.fromCode(response.systemSyncResult) != null) {
            if (PhotoSyncOperateCode.fromCode(response.systemSyncResult) != PhotoSyncOperateCode.SUCCESS) {
                data.value = true
            }
        }
        data
    }

    fun getSyncFail(): LiveData<Boolean?> {
        return _syncFail
    }

    // region http results
    private val privatePolicyTrigger = MutableLiveData<Boolean>()

    /**
     * The trigger's value is ignored; each getPrivatePolicy call sets it again and starts a fresh
     * request.
     */
    private val _privatePolicyResource = Transformations.switchMap(privatePolicyTrigger) {
        FaceDataRepository.getPrivatePolicy(application)
    }

    fun getPrivatePolicy() {
        privatePolicyTrigger.value = true
    }

    private val _privatePolicy = Transformations.switchMap(_privatePolicyResource) { result: kotlin.Result<StringRestResponse> ->
        val data = MutableLiveData("")
        if (result.isSuccess) {
            val response = result.getOrNull()
            // A failed request or a null body both give "", so the text stream never emits null.
            data.value = response?.response ?: ""
        }
        data
    }

    fun getPrivatePolicyText(): LiveData<String?> {
        return _privatePolicy
    }
    // endregion
}
