/*
 * What Gson reads from the home screen answer: a meetings count, a list of top users and the
 * meetings object.
 */
package com.dalnobex.event.dao.model.home

import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.meeting.MeetingParentObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data of the home screen answer (v2/get-all-detail).
 */
class HomeResponse {
    @SerializedName("meetings_count")
    @Expose
    var meetingsCount: Int = 0

    /**
     * Initialised empty, so an answer without this key leaves an empty list.
     */
    @SerializedName("get_top_users")
    @Expose
    var getTopUsers: MutableList<AllPeople> = mutableListOf()

    @SerializedName("meetings")
    @Expose
    var meetings: MeetingParentObject = MeetingParentObject()
}
