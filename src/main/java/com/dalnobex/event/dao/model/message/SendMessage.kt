/*
 * Gson body of one message between a visitor and an exhibitor, carrying the event and edition ids
 * and both sides' ids; with Gson's default settings, unset nullable fields are left out.
 */
package com.dalnobex.event.dao.model.message

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Body of a message sent between a visitor and an exhibitor. */
class SendMessage {
    @Expose @SerializedName("token") var token: String? = null
    @Expose @SerializedName("event_id") var eventId: Int? = null
    @Expose @SerializedName("edition_id") var editionId: Int? = null
    @Expose @SerializedName("from") var from: String? = null
    @Expose @SerializedName("exhibitor_registration_id") var exhibitorRegistrationId: Int? = null
    @Expose @SerializedName("exhibitor_id") var exhibitorId: Int? = null
    @Expose @SerializedName("visitor_id") var visitorId: Int? = null
    @Expose @SerializedName("message") var message: String? = null
}
