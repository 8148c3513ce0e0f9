/*
 * Holds the meeting request as mutable fields that Gson writes under the given keys; a Gson built
 * to require @Expose writes only the annotated ones. Gson by default omits null fields, so unset
 * nullable values are left out of the body.
 */
package com.dalnobex.event.ui.b2b.schedulemeeting.fragments.step3

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of v2/store-meeting.
 */
class StoreMeeting {

    @Expose
    @SerializedName("sm_meeting_type_id")
    var smMeetingTypeId: Int? = null

    @Expose
    @SerializedName("sm_location_id")
    var smLocationId: Int? = null

    @Expose
    @SerializedName("sm_sub_location_id")
    var smSubLocationId: Int? = null

    @Expose
    @SerializedName("sm_date_of_meeting")
    var smDateOfMeeting: String? = null

    /**
     * The empty string and the 0 duration below are never null, so Gson always writes them, even
     * when unset.
     */
    @Expose
    @SerializedName("sm_date_of_meeting_for_ui")
    var smDateOfMeetingForUi: String = ""

    @Expose
    @SerializedName("sm_duration_of_meeting")
    var smDurationOfMeeting: Int = 0

    @Expose
    @SerializedName("meeting_time")
    var meetingTime: String? = null

    @Expose
    @SerializedName("meeting_time_for_ui")
    var meetingTimeForUi: String? = null

    var meetingTimeWithDateForUi: String? = null

    @Expose
    @SerializedName("invitee_id")
    var selecInvitee: Int? = null

    @Expose
    @SerializedName("sm_maestro_registration_ids")
    var smMaestroRegistrationIds: ArrayList<Int>? = null

    @Expose
    @SerializedName("token")
    var token: String? = null

    @Expose
    @SerializedName("edition_id")
    var editionId: Int? = null
}
