/*
 * Realm model of one B2B meeting, filled by Gson from the meetings answer and keyed by the server
 * id. The server fields carry @Expose. userId and meetingDate lack it, so NetworkController's
 * @Expose-filtering Gson instances leave them out. The date helpers turn the separate date and
 * start-time strings into agenda day keys, either as plain text or converted from UTC into a given
 * zone. The top-level uiDate is also used by ReserveMeetingTime.
 */
package com.dalnobex.event.networking.b2b.meeting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.networking.b2b.schedulemeeting.MeetingLocation
import com.dalnobex.event.networking.b2b.schedulemeeting.SubLocation
import com.dalnobex.event.utils.DateTimeUtil
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One B2B meeting.
 */
open class Meeting : RealmObject() {

    /**
     * Primary key, so the store holds at most one Meeting per server id.
     */
    @PrimaryKey
    @Expose
    @SerializedName("id")
    var meetingId: Int = 0

    @Expose
    @SerializedName("host_id")
    var hostId: Int = 0

    @Expose
    @SerializedName("invitee_id")
    var inviteeId: Int = 0

    /**
     * host and invitee carry the display details, while hostId and inviteeId above are the bare
     * ids.
     */
    @Expose
    @SerializedName("host")
    var host: Details? = null

    @Expose
    @SerializedName("invitee")
    var invitee: Details? = null

    @Expose
    @SerializedName("host_profile_image")
    var hostProfileImage: String = ""

    @Expose
    @SerializedName("invitee_profile_image")
    var inviteeProfileImage: String = ""

    /**
     * Starts as an empty list, so an answer without the participants key leaves it empty rather
     * than null.
     */
    @Expose
    @SerializedName("participants")
    var participants: RealmList<Participant> = RealmList()

    @Expose
    @SerializedName("end_of_meeting")
    var endOfMeeting: String? = null

    @Expose
    @SerializedName("duration_of_meeting")
    var durationOfMeeting: Int = 0

    @Expose
    @SerializedName("is_virtual")
    var isVirtual: Int = 0

    @Expose
    @SerializedName("location_id")
    var locationId: Int = 0

    @Expose
    @SerializedName("location")
    var location: MeetingLocation? = null

    @Expose
    @SerializedName("sub_location")
    var subLocation: SubLocation? = null

    @Expose
    @SerializedName("proposed_by")
    var proposedBy: Int? = null

    /**
     * Stays 1 when the answer carries no status key.
     */
    @Expose
    @SerializedName("status")
    var status: Int? = 1

    @Expose
    @SerializedName("recommended_or_mmc")
    var recommendedOrMmc: Int? = null

    @Expose
    @SerializedName("comment")
    var comment: String? = null

    @Expose
    @SerializedName("reason_for_decline")
    var reasonForDecline: String? = null

    @Expose
    @SerializedName("reason_for_not_attend")
    var reasonForNotAttend: String? = null

    @Expose
    @SerializedName("cancelled_user_id")
    var cancelledUserId: Int? = null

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
    @SerializedName("current_server_time")
    var currentServerTime: String? = null

    /** "yyyy-MM-dd" */
    @Expose
    @SerializedName("date_of_meeting")
    var dateOfMeeting: String? = null

    /** "HH:mm:ss" */
    @Expose
    @SerializedName("start_of_meeting")
    var startOfMeeting: String? = null

    /**
     * An integer separate from status; the check-in answer PhysicalMeetingResponse reports the
     * same key.
     */
    @Expose
    @SerializedName("meeting_status")
    var meetingStatus: Int = 0

    /** The person whose profile listed this meeting (set when stored, not sent). */
    var userId: Int = 0

    /** dateOfMeeting as a date, set before the meetings are stored. */
    var meetingDate: Date? = null

    /** The agenda's day key, "dd MMM yyyy" as the lectures give it. */
    val startUIDate: String
        get() = uiDate(dateOfMeeting)

    /** The day key of the meeting's start (UTC in the data) in that zone. */
    fun startUIDate(zone: String): String = DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(
        "$dateOfMeeting $startOfMeeting", "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", zone) ?: ""
}

/**
 * Reformats a "yyyy-MM-dd" string into the "dd MMM yyyy" day key with an English month
 * abbreviation. A null input becomes the empty string before parsing, so it fails to parse. That
 * failure, and any other parse failure, is caught and returns "" instead of throwing.
 */
internal fun uiDate(serviceDate: String?): String = try {
    // Locale.ENGLISH keeps the month text the same on every device. The !! only covers the
    // nullable return type of parse, and any failure falls through to the catch.
    SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(serviceDate ?: "")!!)
} catch (e: Exception) {
    ""
}
