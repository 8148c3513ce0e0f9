/*
 * Gson fills this with the offers array of the offer list answer.
 */
package com.dalnobex.event.ui.offers.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The offer list answer (v2/getOfferList).
 */
class OffersResponse {

    /**
     * This stays an empty list, not null, when the key is missing.
     */
    @Expose
    @SerializedName("offers")
    var offers: MutableList<Offer> = ArrayList()
}
