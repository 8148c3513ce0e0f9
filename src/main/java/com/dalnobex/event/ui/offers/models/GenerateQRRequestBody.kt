/*
 * Gson turns this class into the JSON body of the QR request, sending each field under its
 * snake_case key; fields left null are omitted unless the Gson instance serializes nulls.
 */
package com.dalnobex.event.ui.offers.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of v2/generateQR.
 */
class GenerateQRRequestBody {

    @Expose
    @SerializedName("onsite")
    var onsite: Int? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null

    @Expose
    @SerializedName("edition_id")
    var editionId: Int? = null

    @Expose
    @SerializedName("user_id")
    var userId: Int? = null

    @Expose
    @SerializedName("event_id")
    var eventId: Int? = null

    /**
     * The order total goes out as a JSON string, not as a number.
     */
    @Expose
    @SerializedName("order_total")
    var orderTotal: String? = null

    @Expose
    @SerializedName("offer_id")
    var offerId: Int? = null
}
