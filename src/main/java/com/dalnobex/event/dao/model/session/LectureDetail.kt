/*
 * Gson model of one lecture inside a session. The location and track are held only as ids, not as
 * nested objects. The add_to_agenda value and the status arrive as Int values rather than
 * Booleans. Start and end times stay as raw strings.
 */
package com.dalnobex.event.dao.model.session

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A lecture of a session with its location, track and speakers.
 */
class LectureDetail {
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("session_id")
    var sessionId: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("heading")
    var heading: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("session_location_id")
    var sessionLocationId: Int? = null

    @Expose
    @SerializedName("session_track_id")
    var sessionTrackId: Int? = null

    @Expose
    @SerializedName("add_to_agenda")
    var addToAgenda: Int? = null

    @Expose
    @SerializedName("starttime")
    var starttime: String? = null

    @Expose
    @SerializedName("endtime")
    var endtime: String? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null

    /**
     * The JSON key is speakers, but the property is lectureSpeakers, so code and wire names differ
     * here.
     */
    @Expose
    @SerializedName("speakers")
    var lectureSpeakers: List<LectureSpeaker>? = null
}
