package com.dalnobex.event.dao.model.session

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A speaker of a lecture (in the item-session download) or a lecture of a speaker (in the speaker
 * download); the pivot is the row that joins the two.
 */
class LectureSpeaker {
    @Expose
    @SerializedName("speaker_id")
    var speakerId: Int? = null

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
        @SerializedName("lecture_speaker_id")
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
