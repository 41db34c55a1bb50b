/*
 * Holds a paged list of door-open log entries for the current user. setCommand stamps the cached
 * user id on a query and pushes it into _command, which OpenDoorRecordSwitchMap turns into a
 * stream of Results. _logs flattens each Result into a list and, as a side effect, stores the next
 * page anchor that isLoadMore and nextPageAnchor read.
 */
package com.taltevo.android.vendor.module.aclink.main.setting.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.taltevo.aclink.rest.aclink.AclinkLogDTO
import com.taltevo.aclink.rest.aclink.ListDoorAuthCommand
import com.taltevo.aclink.rest.aclink.QueryLogsByUserIdRestResponse
import com.taltevo.android.cache.UserCacheSupport

class OpenDoorRecordViewModel(application: Application, cmd: ListDoorAuthCommand) :
    AndroidViewModel(application) {
    private val _pageAnchor = MutableLiveData<Long?>()
    private val _nextPageAnchor = MutableLiveData<Long?>()
    private val _command = MediatorLiveData<ListDoorAuthCommand>()
    private val _result =
        Transformations.switchMap(_command, OpenDoorRecordSwitchMap(application))
    /**
     * A failed Result yields an empty list and leaves the previous next-page anchor in place; this
     * block runs only while logs has an observer, so the anchor is not refreshed otherwise.
     */
    private val _logs = Transformations.switchMap(_result) {
        val data = MutableLiveData(emptyList<AclinkLogDTO>())
        if (it.isSuccess) {
            data.value = it.getOrNull()?.response?.dtos ?: emptyList()
            _nextPageAnchor.value = it.getOrNull()?.response?.nextPageAnchor;
        }
        return@switchMap data
    }

    val result: LiveData<Result<QueryLogsByUserIdRestResponse>>
        get() = _result

    val logs: LiveData<List<AclinkLogDTO>>
        get() = _logs

    val pageAnchor: Long?
        get() = _pageAnchor.value

    fun isLoadMore(): Boolean {
        // Before any successful response, or after one with no next anchor, this reports false.
        return _nextPageAnchor.value != null
    }

    val nextPageAnchor: Long?
        get() = _nextPageAnchor.value

    fun setCommand(command: ListDoorAuthCommand) {
        command.userId = UserCacheSupport.get(getApplication()).id
        // The anchor is copied before the query is emitted, so pageAnchor already matches the
        // request when its results arrive.
        _pageAnchor.value = command.pageAnchor
        _command.value = command
    }
}
