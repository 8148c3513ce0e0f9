package com.dalnobex.event.dao.model.session

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A speaker's part in a lecture: the lecture's (or speaker's) name, the speaker's id and role, and
 * the link (pivot) ids.
 */
class LectureSpeaker {

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("speaker_id")
    var speakerId: Int? = null

    @Expose
    @SerializedName("role")
    var role: String? = null

    @Expose
    @SerializedName("pivot")
    var pivot: Pivot? = null

    class Pivot {
        @Expose
        @SerializedName("id")
        var lectureSpeakerId: Int? = null

        @Expose
        @SerializedName("speaker_id")
        var speakerId: Int? = null

        @Expose
        @SerializedName("lecture_id")
        var lectureId: Int? = null

        @Expose
        @SerializedName("speaker_role_id")
        var speakerRoleId: Int? = null
    }
}
