package com.dalnobex.event.networking.b2b.schedulemeeting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One time slot of v2/meeting-slots: its day and UTC start and end ("yyyy-MM-dd", "HH:mm:ss"), and
 * the start and end in the user's time zone that the slot list shows.
 */
class TimeSlots {

    @Expose
    @SerializedName("date")
    var date: String? = null

    @Expose
    @SerializedName("starts")
    var starts: String? = null

    @Expose
    @SerializedName("ends")
    var ends: String? = null

    var checked: Boolean? = false

    var startsForUI: String? = null

    var endsForUI: String? = null

    var timeStringWithDateForUi: String? = null

    /** The slot's time range as the server gives it (UTC), which a booking sends back. */
    val timeString: String
        get() = "$starts - $ends"

    /** The slot's time range in the user's time zone. */
    val timeStringForUi: String
        get() = "$startsForUI - $endsForUI"
}
