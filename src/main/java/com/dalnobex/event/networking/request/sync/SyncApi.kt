package com.dalnobex.event.networking.request.sync

import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.response.syncresponse.response.SyncResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The backend's sync service: the request carries each table's timestamp and the device's
 * changes; the answer carries the rows changed on the server after those timestamps.
 */
interface SyncApi {
    @POST("sync")
    fun callSyncAPI(@Body request: SyncRequest): Call<BaseResponse<SyncResponse>>
}
