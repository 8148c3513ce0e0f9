/*
 * Gson fills this from the merchant detail answer and parses related_offers into the same Offer
 * model that the offer list uses.
 */
package com.dalnobex.event.ui.offers.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The merchant detail answer (v2/getMerchantDetail).
 */
class MerchantDetailsResponse {

    @Expose
    @SerializedName("merchant_name")
    var merchantName: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("merchant_address")
    var merchantAddress: String? = null

    /**
     * The logo is kept as the answer gives it.
     */
    @Expose
    @SerializedName("logo")
    var logo: String? = null

    /**
     * This is null, not empty, when the answer has no related_offers key.
     */
    @Expose
    @SerializedName("related_offers")
    var relatedOffers: List<Offer>? = null
}
