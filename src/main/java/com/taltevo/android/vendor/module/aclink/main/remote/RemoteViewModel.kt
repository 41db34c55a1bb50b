/*
 * Drives a paged list of admin AES user keys and a remote door-open request through chained
 * LiveData. Each command set by pullUp or loadMore is passed through switchMap to
 * RemoteCommandFunction, and the next-page anchor is derived from that result. loadMore reuses the
 * anchor, so a successful page must arrive first while the anchor is observed. Each auth id is
 * likewise passed to RemoteOpenFunction, and its result is turned into a message string.
 */
package com.taltevo.android.vendor.module.aclink.main.remote

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.taltevo.aclink.rest.aclink.ListAdminAesUserKeyCommand
import com.taltevo.aclink.rest.aclink.ListAdminAesUserKeyRestResponse
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.rest.StringRestResponse

class RemoteViewModel(application: Application) : AndroidViewModel(application) {

    private val _command = MutableLiveData<ListAdminAesUserKeyCommand>()
    private val _result = Transformations.switchMap(_command, RemoteCommandFunction(application))

    /**
     * A null anchor asks for the first page. An empty keyword leaves the command's keyword unset.
     */
    fun pullUp(pageAnchor: Long? = null, keyword: String = "") {
        _command.value = ListAdminAesUserKeyCommand().apply {
            this.pageAnchor = pageAnchor
            if (keyword.isNotEmpty()) {
                this.keyword = keyword
            }
        }
    }

    /**
     * Reads the last command sent, so it is also true before any request.
     */
    fun isFirstPage(): Boolean {
        return _command.value?.pageAnchor == null
    }

    fun getResult(): LiveData<Result<ListAdminAesUserKeyRestResponse>> {
        return _result
    }

    // 下一页锚点
    private val _nextPageAnchor = Transformations.switchMap(_result) { result ->
        MutableLiveData<Long?>(null).also { data ->
            if (result.isSuccess) {
                // On failure the anchor stays null, so a following loadMore would ask for the
                // first page again.
                data.value = result.getOrNull()?.response?.nextPageAnchor
            }
        }
    }

    fun getNextPageAnchor(): LiveData<Long?> {
        return _nextPageAnchor
    }

    fun loadMore(keyword: String = "") {
        _command.value = ListAdminAesUserKeyCommand().apply {
            // switchMap output only updates while observed, so this is null unless
            // getNextPageAnchor has an observer.
            pageAnchor = _nextPageAnchor.value
            if (keyword.isNotEmpty()) {
                this.keyword = keyword
            }
        }
    }

    private val _authId = MutableLiveData<Long>()
    /**
     * Each remoteOpen call passes the id to RemoteOpenFunction, even when it repeats the last id.
     */
    private val _remoteOpenResult = Transformations.switchMap(_authId, RemoteOpenFunction(application))
    fun remoteOpen(authId: Long) {
        _authId.value = authId
    }

    fun getRemoteOpenResult(): LiveData<Result<StringRestResponse>> {
        return _remoteOpenResult
    }

    // 远程开门提示语
    private val _remoteOpenMsg = Transformations.switchMap(_remoteOpenResult) { result ->
        MutableLiveData<String>("").also { data ->
            if (result.isSuccess) {
                data.value = application.getString(R.string.aclink_remote_open_success)
            } else {
                // A failure without a message yields an empty string, the same as the initial
                // value.
                data.value = result.exceptionOrNull()?.message ?: ""
            }
        }
    }

    fun getRemoteOpenMsg(): LiveData<String> {
        return _remoteOpenMsg
    }

}
