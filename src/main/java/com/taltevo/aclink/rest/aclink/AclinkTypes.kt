package com.taltevo.aclink.rest.aclink

import com.taltevo.rest.RestResponseBase
import java.util.Date

/** Review state of a face photo. Its codes mean the same as the FaceSyncStatus codes. */
enum class AclinkPhotoStatus(val code: Byte) { AUDITING(1), AUDITFAILED(2), AUDITSUCCEESSED(3) }

/** What the face screen shows of the user's photo. */
enum class FaceSyncStatus(val code: Byte) {
    NOT_UPLOADED(0), AUDITING(1), AUDIT_FAILURE(2), UPLOAD_SUCCEED(3), NOT_AUTH(4), TIMEOUT(5), AUDIT_FAILURE_RETAKE(6)
}

/** How the last sync of the photo to the door systems ended. */
enum class PhotoSyncOperateCode(val code: Byte) {
    SUCCESS(0), FAILURE(1);

    companion object {
        fun fromCode(code: Byte?) = values().firstOrNull { it.code == code }
    }
}

class FaceRecognitionPhotoDTO {
    var imgUrl: String? = null
    var createTime: Date? = null
    var status: Byte? = null
}

class ListFacialRecognitionPhotoByUserResponse {
    val listPhoto: List<FaceRecognitionPhotoDTO>? = null
    val hasFaceAuth: Byte? = null
    val uploadIntro: String? = null
    val systemSyncResult: Byte? = null
}

class ListFacialRecognitionPhotoByUserRestResponse : RestResponseBase() {
    var response: ListFacialRecognitionPhotoByUserResponse? = null
}

class ListAdminAesUserKeyCommand {
    var pageAnchor: Long? = null
    var keyword: String? = null
}

/** A key that opens a door remotely; [authId] is what a remote open takes. */
class AesUserKeyDTO {
    var authId: Long? = null
    var doorName: String? = null
}

class ListAdminAesUserKeyResponse {
    var aesUserKeys: List<AesUserKeyDTO>? = null
    var nextPageAnchor: Long? = null
}

class ListAdminAesUserKeyRestResponse : RestResponseBase() {
    var response: ListAdminAesUserKeyResponse? = null
}

class RemoteOpenCommand(var authId: Long? = null)

class ListDoorAuthCommand {
    var userId: Long? = null
    var pageAnchor: Long? = null
}

class AclinkLogDTO {
    var id: Long? = null
    var doorName: String? = null
}

class DoorAuthDTO {
    var id: Long? = null
    var doorName: String? = null
}

/** One page of [dtos]; [nextPageAnchor] is null on the last page. */
class DtoPageResponse<T> {
    var dtos: List<T>? = null
    var nextPageAnchor: Long? = null
}

class QueryLogsByUserIdRestResponse : RestResponseBase() {
    var response: DtoPageResponse<AclinkLogDTO>? = null
}

class ListAuthHistoryRestResponse : RestResponseBase() {
    var response: DtoPageResponse<DoorAuthDTO>? = null
}
