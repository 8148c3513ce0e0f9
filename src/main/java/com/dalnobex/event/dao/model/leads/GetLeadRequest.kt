package com.dalnobex.event.dao.model.leads

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of the lead calls: the exhibitor's leads of the edition, or with a registration id the
 * registration that the exhibitor scanned.
 */
class GetLeadRequest {

    @Expose
    @SerializedName("token")
    var token: String? = null

    @Expose
    @SerializedName("event_id")
    var eventId: Int? = null

    @Expose
    @SerializedName("edition_id")
    var editionId: Int? = null

    @Expose
    @SerializedName("exhibitor_id")
    var exhibitorId: Int? = null

    @Expose
    @SerializedName("registration_id")
    var registrationId: String? = null
}
