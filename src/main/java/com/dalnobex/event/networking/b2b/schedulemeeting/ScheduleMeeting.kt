package com.dalnobex.event.networking.b2b.schedulemeeting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The meeting type answer (v2/meeting-type): the type of meeting the user may book with the
 * person, and how many other participants it needs at least.
 */
class ScheduleMeeting : Serializable {

    @Expose
    @SerializedName("meeting_type_id")
    var meetingTypeId: Int? = null

    @Expose
    @SerializedName("minimum_participants")
    var minimumParticipants: Int? = null
}
