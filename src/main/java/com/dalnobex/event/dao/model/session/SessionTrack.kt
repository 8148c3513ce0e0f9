/*
 * Gson model of one track. The JSON keys id and name fill sessionTrackId and trackName, so code
 * names differ from wire names.
 */
package com.dalnobex.event.dao.model.session

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A track that the edition's lectures belong to.
 */
class SessionTrack {
    @Expose
    @SerializedName("id")
    var sessionTrackId: Int? = null

    @Expose
    @SerializedName("name")
    var trackName: String? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null
}
