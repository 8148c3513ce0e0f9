package com.dalnobex.event.dao.model.message

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Asks for the messages of an edition, of one visitor and/or one exhibitor when given. */
class MessageRequest {
    @Expose @SerializedName("token") var token: String? = null
    @Expose @SerializedName("edition_id") var editionId: Int? = null
    @Expose @SerializedName("exhibitor_id") var exhibitorId: Int? = null
    @Expose @SerializedName("visitor_id") var visitorId: Int? = null
}
