/*
 * Gson model of one session of an item, nesting its speakers as SessionSpeaker and its lectures as
 * LectureDetail. Every field is nullable, so an absent key leaves null.
 */
package com.dalnobex.event.dao.model.session

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A session of an item with its speakers and lectures.
 */
class SessionDetail {
    @Expose
    @SerializedName("id")
    var id: Int? = null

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
    @SerializedName("starttime")
    var starttime: String? = null

    @Expose
    @SerializedName("endtime")
    var endtime: String? = null

    /**
     * The break_session value is kept as the Int the server sends, not as a Boolean.
     */
    @Expose
    @SerializedName("break_session")
    var breakSession: Int? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null

    @Expose
    @SerializedName("speakers")
    var speakers: List<SessionSpeaker>? = null

    @Expose
    @SerializedName("lectures")
    var lectures: List<LectureDetail>? = null
}
