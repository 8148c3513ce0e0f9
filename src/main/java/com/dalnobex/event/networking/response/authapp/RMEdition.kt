package com.dalnobex.event.networking.response.authapp

import com.dalnobex.event.utils.DateTimeUtil
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * One edition of an event: its dates, place, time zone and organiser contacts. The date texts are
 * read from start and end in the event's time zone.
 */
open class RMEdition : RealmObject() {

    @PrimaryKey
    @SerializedName("id")
    @Expose
    var editionId: Int = 0

    @SerializedName("event_id")
    @Expose
    var eventId: Int = 0

    @SerializedName("time_zone")
    @Expose
    var timeZone: String = ""

    @SerializedName("start")
    @Expose
    var start: Date = Date()

    @SerializedName("end")
    @Expose
    var end: Date = Date()

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("address_line_1")
    @Expose
    var addressLine1: String? = null

    @SerializedName("address_line_2")
    @Expose
    var addressLine2: String? = null

    @SerializedName("edition_manager_email")
    @Expose
    var editionManagerEmail: String? = null

    @SerializedName("edition_manager_phone")
    @Expose
    var editionManagerPhone: String? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: Date? = null

    /** What the home shows of the programme: 0 upcoming lectures, 1 upcoming sessions, 2 live lectures. */
    @SerializedName("is_session_base")
    @Expose
    var isSessionBase: Int = 0

    val startDateMonth: String?
        get() = DateTimeUtil.getInstance().getServiceDateAsString(start, "MMM dd", false)

    val endDateMonth: String?
        get() = DateTimeUtil.getInstance().getServiceDateAsString(end, "MMM dd", false)

    val endYear: String?
        get() = DateTimeUtil.getInstance().getServiceDateAsString(end, "yyyy", false)

    val startTime: String?
        get() = DateTimeUtil.getInstance().getServiceDateAsString(start, "hh:mm aa", false)

    val endTime: String?
        get() = DateTimeUtil.getInstance().getServiceDateAsString(end, "hh:mm aa", false)
}
