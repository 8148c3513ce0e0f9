package com.dalnobex.event.ui.offers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One offer, as the offer answers list it.
 */
public class Offer {

    @SerializedName("offer_id")
    @Expose
    private Integer offerId;
    @SerializedName("offer_type")
    @Expose
    private String offerType;

    public Integer getOfferId() {
        return offerId;
    }

    public String getOfferType() {
        return offerType;
    }
}
