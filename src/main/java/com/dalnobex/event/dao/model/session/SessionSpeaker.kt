package com.dalnobex.event.dao.model.session

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A speaker's part in a session: the session's name, the speaker's role and the link (pivot) ids.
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
