package com.dalnobex.event.networking.b2b.meeting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Whether and how a meeting can be joined (v2/join-meeting-url).
 */
class ValidateJoinMeeting {

    @Expose
    @SerializedName("flag")
    var flag: Boolean = false

    @Expose
    @SerializedName("url")
    var url: String = ""
}
