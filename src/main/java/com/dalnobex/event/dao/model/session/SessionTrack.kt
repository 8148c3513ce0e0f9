package com.dalnobex.event.dao.model.session

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A track of the item-session download.
 */
class SessionTrack {
    @Expose
    @SerializedName("session_track_id")
    var sessionTrackId: Int? = null

    @Expose
    @SerializedName("track_name")
    var trackName: String? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null
}
