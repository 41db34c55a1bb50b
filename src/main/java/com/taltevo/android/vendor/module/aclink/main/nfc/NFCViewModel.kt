/*
 * Maps each hardware id to an NFC auth check through the repository. The check's result is reduced
 * to a (code, door name) pair for observers.
 */
package com.taltevo.android.vendor.module.aclink.main.nfc

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

class NFCViewModel (application: Application) : AndroidViewModel(application) {

    private val _hardwareId = MutableLiveData<String>()

    /**
     * Each new id swaps in a fresh repository check, and the old check stops being followed.
     */
    private val _resource = Transformations.switchMap(_hardwareId) {
        NFCDataRepository.checkUserNFCAuth(application, it)
    }

    private val _response = Transformations.switchMap(_resource) {
        // -2 means no valid response was received
        val result: MutableLiveData<Pair<Byte?, String>> = MutableLiveData(Pair(-2, ""))
        // A failed result, or a response with no code, keeps (-2, ""). Code 1 pairs with the door
        // name, or "" if none. Any other code pairs with "".
        it.getOrNull()?.response?.let { r ->
            r.code?.let { c ->
                if (c == 1.toByte()) {
                    result.value = Pair(c, r.auth?.doorName ?: "")
                } else {
                    result.value = Pair(c, "")
                }
            }
        }
        result
    }

    fun setHardwareId(hardwareId: String) {
        this._hardwareId.value = hardwareId
    }

    fun getResponse(): LiveData<Pair<Byte?, String>> {
        return _response
    }
}
