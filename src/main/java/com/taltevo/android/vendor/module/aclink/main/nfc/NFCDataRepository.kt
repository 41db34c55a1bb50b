/*
 * Sends one NFC authorization check for a hardware id and returns a LiveData, created for each
 * call, that will hold the outcome as a Result. checkUserNFCAuth wraps the id in a
 * WalletNFCCommand and attaches a RestCallback. That callback writes a success, a server failure,
 * or an offline or timeout failure into the LiveData. It then hands the request to
 * RestRequestManager and returns the LiveData at once, before any value is set.
 */
package com.taltevo.android.vendor.module.aclink.main.nfc

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.load.HttpException
import com.taltevo.aclink.rest.aclink.CheckUserNFCAuthRequest
import com.taltevo.aclink.rest.aclink.wallet.WalletCheckUserNFCAuthRestResponse
import com.taltevo.aclink.rest.aclink.wallet.WalletNFCCommand
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.vendor.module.aclink.R
import com.taltevo.android.volley.vendor.RestCallback
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.android.volley.vendor.impl.RestRequestManager
import com.taltevo.rest.RestResponseBase

object NFCDataRepository {
    fun checkUserNFCAuth(context: Context, hardwareId:String) : MutableLiveData<Result<WalletCheckUserNFCAuthRestResponse>> {
        val data = MutableLiveData<Result<WalletCheckUserNFCAuthRestResponse>>()
        val command = WalletNFCCommand()
        command.hardwareId = hardwareId
        val request = CheckUserNFCAuthRequest(context, command)
        // The callback is attached before addRequest below, so it is in place for every result the
        // request reports.
        request.restCallback = object : RestCallback {
            override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
                // A null response, or a response of any other type, returns false and leaves the
                // LiveData without a value.
                if(response != null && response is WalletCheckUserNFCAuthRestResponse) {
                    data.value = Result.success(response)
                    return true
                }
                return false
            }

            override fun onRestError(request: RestRequestBase, errCode: Int, errDesc: String): Boolean {
                // The server's error code and description are carried unchanged inside the
                // failure.
                data.value = Result.failure(HttpException(errDesc, errCode))
                return true
            }

            override fun onRestStateChanged(request: RestRequestBase, state: RestRequestBase.RestState) {
                when (state) {
                    // Request gave up: report either no network or a timeout
                    RestRequestBase.RestState.QUIT -> {
                        // Negative codes mark local failures: -1 when the device is offline, -3
                        // when it is connected but the request still quit. Other states set
                        // nothing.
                        if (!TaltevoApp.getNetHelper().isConnected) {
                            data.value =
                                Result.failure(HttpException(context.getString(R.string.load_no_network), -1))
                        } else {
                            data.value =
                                Result.failure(HttpException(context.getString(R.string.load_overtime_network), -3))
                        }
                    }
                    else -> {
                    }
                }
            }
        }
        RestRequestManager.addRequest(request.call(), this)
        return data
    }
}
