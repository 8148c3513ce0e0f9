/*
 * Request body whose fields are all nullable and carry @Expose. Under Gson's default settings, a
 * field left null is omitted from the JSON that is sent.
 */
package com.dalnobex.event.networking.b2b.meeting.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of v2/check-in-physical-meeting; status tells check-in from check-out.
 */
class PhysicalMeetingRequest {

    @Expose
    @SerializedName("token")
    var token: String? = null

    @Expose
    @SerializedName("meeting_id")
    var meetingId: Int? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null

    @Expose
    @SerializedName("edition_id")
    var editionId: Int? = null
}
