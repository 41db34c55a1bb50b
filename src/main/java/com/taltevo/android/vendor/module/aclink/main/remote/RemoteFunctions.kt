/*
 * Wraps the two remote-open server calls as Function objects. Each builds its request from the
 * Application and returns the LiveData from toLiveResult. Taking a command and returning LiveData
 * is the shape that Transformations.switchMap expects.
 */
package com.taltevo.android.vendor.module.aclink.main.remote

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.taltevo.aclink.rest.aclink.ListAdminAesUserKeyCommand
import com.taltevo.aclink.rest.aclink.ListAdminAesUserKeyRequest
import com.taltevo.aclink.rest.aclink.ListAdminAesUserKeyRestResponse
import com.taltevo.aclink.rest.aclink.RemoteOpenCommand
import com.taltevo.aclink.rest.aclink.RemoteOpenRequest
import com.taltevo.android.volley.vendor.toLiveResult
import com.taltevo.rest.StringRestResponse

/** One page of the keys that open doors remotely. */
class RemoteCommandFunction(private val application: Application) :
    Function<ListAdminAesUserKeyCommand, LiveData<Result<ListAdminAesUserKeyRestResponse>>> {
    /**
     * Every call sends a new request; the command's pageAnchor and keyword select the page.
     */
    override fun apply(command: ListAdminAesUserKeyCommand): LiveData<Result<ListAdminAesUserKeyRestResponse>> =
        ListAdminAesUserKeyRequest(application, command).toLiveResult()
}

/** Opens the door of the key with that auth id. */
class RemoteOpenFunction(private val application: Application) :
    Function<Long, LiveData<Result<StringRestResponse>>> {
    /**
     * The id is wrapped in a RemoteOpenCommand. A failure arrives as a failed Result, not as a
     * thrown exception.
     */
    override fun apply(authId: Long): LiveData<Result<StringRestResponse>> =
        RemoteOpenRequest(application, RemoteOpenCommand(authId)).toLiveResult()
}
