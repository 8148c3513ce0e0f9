package com.dalnobex.event.networking.b2b.meeting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One B2B meeting.
 */
open class Meeting : RealmObject() {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    /** "yyyy-MM-dd" */
    @Expose
    @SerializedName("date_of_meeting")
    var dateOfMeeting: String? = null

    /** "HH:mm:ss" */
    @Expose
    @SerializedName("start_of_meeting")
    var startOfMeeting: String? = null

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
}

internal fun uiDate(serviceDate: String?): String = try {
    SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(serviceDate ?: "")!!)
} catch (e: Exception) {
    ""
}
