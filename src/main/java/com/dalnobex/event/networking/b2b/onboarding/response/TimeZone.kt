/*
 * Gson model of one entry of the time-zone list; timeZone stays null when the key is absent.
 */
package com.dalnobex.event.networking.b2b.onboarding.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One time zone of v2/time-zones.
 */
class TimeZone {

    @Expose
    @SerializedName("time_zone")
    var timeZone: String? = null
}
