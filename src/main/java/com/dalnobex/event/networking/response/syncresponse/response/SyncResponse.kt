package com.dalnobex.event.networking.response.syncresponse.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The data of a sync answer: one entry per synced table.
 */
class SyncResponse {
    @Expose
    @SerializedName("sync")
    var sync: List<SyncInnerObject> = ArrayList()
}
