/*
 * Gson wrapper for the meetings list; the list starts empty, so an answer without the key yields
 * no meetings.
 */
package com.dalnobex.event.networking.b2b.meeting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The meetings answer (v2/meetings).
 */
class MeetingParentObject {
    @SerializedName("meetings")
    @Expose
    var meetings: MutableList<Meeting> = mutableListOf()
}
