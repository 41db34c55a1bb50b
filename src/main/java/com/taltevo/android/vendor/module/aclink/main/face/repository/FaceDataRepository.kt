/*
 * Fetches the user's face photo list and the privacy policy from the server as LiveData results.
 * It keeps the last successful photo list in memory, so later calls can skip the network.
 */
package com.taltevo.android.vendor.module.aclink.main.face.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.taltevo.aclink.rest.aclink.GetPrivatePolicyRequest
import com.taltevo.aclink.rest.aclink.ListFacialRecognitionPhotoByUserRequest
import com.taltevo.aclink.rest.aclink.ListFacialRecognitionPhotoByUserRestResponse
import com.taltevo.android.volley.vendor.toLiveResult
import com.taltevo.rest.StringRestResponse

object FaceDataRepository {
    /**
     * Set only by a successful fetch. It is shared by every caller for the life of the process and
     * nothing here clears it.
     */
    private var photos: ListFacialRecognitionPhotoByUserRestResponse? = null

    /** The list held from the last fetch, unless [forceRefresh] or none is held: then the server's. */
    fun listFacialRecognitionPhotoByUser(
        context: Context,
        forceRefresh: Boolean
    ): LiveData<Result<ListFacialRecognitionPhotoByUserRestResponse>> {
        val held = photos
        if (!forceRefresh && held != null) {
            // The held answer comes back at once in an already-set LiveData, and no request is
            // sent.
            return MutableLiveData(Result.success(held))
        }
        // Caching runs inside the map function, so it happens only while the returned LiveData is
        // observed. A failure leaves the held list as it was.
        return Transformations.map(
            ListFacialRecognitionPhotoByUserRequest(context).toLiveResult<ListFacialRecognitionPhotoByUserRestResponse>()
        ) { result -> result.onSuccess { photos = it } }
    }

    fun getPrivatePolicy(context: Context): LiveData<Result<StringRestResponse>> =
        GetPrivatePolicyRequest(context).toLiveResult()
}
