/*
 * Plain Gson result of a check-in or check-out. The four check time strings and meetingStatus use
 * the same keys as Meeting, so a caller can copy them onto the stored meeting.
 */
package com.dalnobex.event.networking.b2b.meeting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of v2/check-in-physical-meeting: flag 1 is success, with the meeting's check times.
 */
class PhysicalMeetingResponse {

    /**
     * Defaults to 0, so an answer without a flag reads as failure.
     */
    @Expose
    @SerializedName("flag")
    var flag: Int = 0

    @Expose
    @SerializedName("msg")
    var msg: String? = null

    @Expose
    @SerializedName("host_check_in")
    var hostCheckIn: String? = null

    @Expose
    @SerializedName("host_check_out")
    var hostCheckOut: String? = null

    @Expose
    @SerializedName("invitee_check_in")
    var inviteeCheckIn: String? = null

    @Expose
    @SerializedName("invitee_check_out")
    var inviteeCheckOut: String? = null

    @Expose
    @SerializedName("meeting_status")
    var meetingStatus: Int = 0
}
