package com.dalnobex.event.networking.request.sync

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The body of the sync call: the user's token, the edition and one entry per table.
 */
class SyncRequest {
    @Expose
    @SerializedName("token")
    var token: String = ""

    @Expose
    @SerializedName("edition_id")
    var editionId: Int = 0

    @Expose
    @SerializedName("sync")
    var sync: List<Sync> = ArrayList()
}
