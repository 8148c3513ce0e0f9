/*
 * Gson request body for a proposed meeting time: the chosen slot's date, start and end, plus the
 * user's token, the edition and the meeting.
 */
package com.dalnobex.event.ui.b2b.agenda.actions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of v2/propose-new-meeting-time.
 */
class ProposeNewTime {

    @Expose
    @SerializedName("token")
    var token: String? = null

    /**
     * Both ints stay 0 unless set, and ProposeNewTimeActivity sends 0 for a missing meeting_id
     * extra.
     */
    @Expose
    @SerializedName("edition_id")
    var editionId: Int = 0

    @Expose
    @SerializedName("meeting_id")
    var meetingId: Int = 0

    @Expose
    @SerializedName("date_of_meeting")
    var dateOfMeeting: String? = null

    @Expose
    @SerializedName("start_of_meeting")
    var startOfMeeting: String? = null

    @Expose
    @SerializedName("end_of_meeting")
    var endOfMeeting: String? = null
}
