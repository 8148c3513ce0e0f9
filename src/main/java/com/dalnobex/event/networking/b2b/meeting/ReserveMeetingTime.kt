package com.dalnobex.event.networking.b2b.meeting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A time that the user reserved for himself in the B2B agenda.
 */
open class ReserveMeetingTime : RealmObject() {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var reservedRestrictedTimeId: Int = 0

    @Expose
    @SerializedName("title")
    var title: String? = null

    /** "yyyy-MM-dd" */
    @Expose
    @SerializedName("rr_date")
    var rRDate: String? = null

    /** "HH:mm:ss" */
    @Expose
    @SerializedName("start_time")
    var startTime: String? = null

    /** "HH:mm:ss" */
    @Expose
    @SerializedName("end_time")
    var endTime: String? = null

    /** The date as the rows read it. */
    val rrDate: String?
        get() = rRDate

    val startUIDate: String
        get() = uiDate(rRDate)
}
