package com.dalnobex.event.dao.model.session

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A speaker of a session (in the item-session download) or a session of a speaker (in the speaker
 * download); the pivot is the row that joins the two.
 */
class SessionSpeaker {
    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("role")
    var role: String? = null

    @Expose
    @SerializedName("pivot")
    var pivot: Pivot? = null

    class Pivot {
        @Expose
        @SerializedName("id")
        var id: Int? = null

        @Expose
        @SerializedName("speaker_id")
        var speakerId: Int? = null

        @Expose
        @SerializedName("session_id")
        var sessionId: Int? = null

        @Expose
        @SerializedName("speaker_role_id")
        var speakerRoleId: Int? = null
    }
}
