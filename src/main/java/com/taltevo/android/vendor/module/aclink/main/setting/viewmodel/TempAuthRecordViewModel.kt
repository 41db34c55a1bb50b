/*
 * Loads pages of temporary door authorization history for the current user. setCommand fills in
 * the cached user id and feeds the query to _command; TempAuthRecordSwitchMap maps it to a Result
 * stream. _logs unwraps each Result into a list and saves the response's next page anchor for
 * isLoadMore and nextPageAnchor.
 */
package com.taltevo.android.vendor.module.aclink.main.setting.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.taltevo.aclink.rest.aclink.DoorAuthDTO
import com.taltevo.aclink.rest.aclink.ListAuthHistoryRestResponse
import com.taltevo.aclink.rest.aclink.ListDoorAuthCommand
import com.taltevo.android.cache.UserCacheSupport

class TempAuthRecordViewModel(application: Application) : AndroidViewModel(application) {
    private val _pageAnchor = MutableLiveData<Long?>()
    private val _nextPageAnchor = MutableLiveData<Long?>()
    private val _command = MediatorLiveData<ListDoorAuthCommand>()
    private val _result =
        Transformations.switchMap(_command, TempAuthRecordSwitchMap(application))
    /**
     * On failure observers get an empty list and _nextPageAnchor keeps its old value; switchMap
     * runs only while logs is observed, so nextPageAnchor goes stale without an observer on logs.
     */
    private val _logs = Transformations.switchMap(_result) {
        val data = MutableLiveData(emptyList<DoorAuthDTO>())
        if (it.isSuccess) {
            data.value = it.getOrNull()?.response?.dtos ?: emptyList()
            _nextPageAnchor.value = it.getOrNull()?.response?.nextPageAnchor;
        }
        return@switchMap data
    }

    val result: LiveData<Result<ListAuthHistoryRestResponse>>
        get() = _result

    val logs: LiveData<List<DoorAuthDTO>>
        get() = _logs

    val pageAnchor: Long?
        get() = _pageAnchor.value

    fun isLoadMore(): Boolean {
        return _nextPageAnchor.value != null
    }

    val nextPageAnchor: Long?
        get() = _nextPageAnchor.value

    fun setCommand(command: ListDoorAuthCommand) {
        // userId is written onto the caller's own command object, replacing any value already set
        // there.
        command.userId = UserCacheSupport.get(getApplication()).id
        _pageAnchor.value = command.pageAnchor
        _command.value = command
    }
}
