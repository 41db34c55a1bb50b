/*
 * Wraps the two record queries as Function objects that each send a request and return its
 * LiveData result. Both take the same ListDoorAuthCommand, so one command LiveData can drive
 * either list through switchMap.
 */
package com.taltevo.android.vendor.module.aclink.main.setting.viewmodel

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.taltevo.aclink.rest.aclink.ListAuthHistoryRequest
import com.taltevo.aclink.rest.aclink.ListAuthHistoryRestResponse
import com.taltevo.aclink.rest.aclink.ListDoorAuthCommand
import com.taltevo.aclink.rest.aclink.QueryLogsByUserIdRequest
import com.taltevo.aclink.rest.aclink.QueryLogsByUserIdRestResponse
import com.taltevo.android.volley.vendor.toLiveResult

/** One page of the user's open-door logs. */
class OpenDoorRecordSwitchMap(private val application: Application) :
    Function<ListDoorAuthCommand, LiveData<Result<QueryLogsByUserIdRestResponse>>> {
    /**
     * Every call sends a new request; the command's userId and pageAnchor choose whose logs to
     * fetch and which page.
     */
    override fun apply(command: ListDoorAuthCommand): LiveData<Result<QueryLogsByUserIdRestResponse>> =
        QueryLogsByUserIdRequest(application, command).toLiveResult()
}

/** One page of the user's temporary auths. */
class TempAuthRecordSwitchMap(private val application: Application) :
    Function<ListDoorAuthCommand, LiveData<Result<ListAuthHistoryRestResponse>>> {
    /**
     * Every call sends a new request; the reply pages DoorAuthDTO items instead of log entries.
     */
    override fun apply(command: ListDoorAuthCommand): LiveData<Result<ListAuthHistoryRestResponse>> =
        ListAuthHistoryRequest(application, command).toLiveResult()
}
