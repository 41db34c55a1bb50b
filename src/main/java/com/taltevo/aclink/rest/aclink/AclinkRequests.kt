/*
 * Binds each aclink server endpoint to its command type and reply type. Every class here is a
 * RestRequestBase that posts its command as JSON to the named path and parses the reply into the
 * given RestResponseBase subclass. Callers build one with a Context and, where needed, a command,
 * then pass it to toLiveResult.
 */
package com.taltevo.aclink.rest.aclink

import android.content.Context
import com.taltevo.aclink.rest.aclink.wallet.WalletCheckUserNFCAuthRestResponse
import com.taltevo.aclink.rest.aclink.wallet.WalletNFCCommand
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.StringRestResponse

class CheckUserNFCAuthRequest(context: Context, command: WalletNFCCommand) :
    RestRequestBase(context, command, "aclink/checkUserNFCAuth", WalletCheckUserNFCAuthRestResponse::class.java)

/**
 * Takes no command, so the base class serializes a null command as the request body.
 */
class ListFacialRecognitionPhotoByUserRequest(context: Context) : RestRequestBase(
    context, null, "aclink/listFacialRecognitionPhotoByUser", ListFacialRecognitionPhotoByUserRestResponse::class.java
)

class GetPrivatePolicyRequest(context: Context) :
    RestRequestBase(context, null, "aclink/getPrivatePolicy", StringRestResponse::class.java)

class ListAdminAesUserKeyRequest(context: Context, command: ListAdminAesUserKeyCommand) :
    RestRequestBase(context, command, "aclink/listAdminAesUserKey", ListAdminAesUserKeyRestResponse::class.java)

/**
 * The authId in the command picks the key whose door opens; the reply carries only a string.
 */
class RemoteOpenRequest(context: Context, command: RemoteOpenCommand) :
    RestRequestBase(context, command, "aclink/remoteOpen", StringRestResponse::class.java)

/**
 * This and ListAuthHistoryRequest share ListDoorAuthCommand; its pageAnchor selects the page, and
 * the reply's nextPageAnchor feeds the next call.
 */
class QueryLogsByUserIdRequest(context: Context, command: ListDoorAuthCommand) :
    RestRequestBase(context, command, "aclink/queryLogsByUserId", QueryLogsByUserIdRestResponse::class.java)

class ListAuthHistoryRequest(context: Context, command: ListDoorAuthCommand) :
    RestRequestBase(context, command, "aclink/listAuthHistory", ListAuthHistoryRestResponse::class.java)
