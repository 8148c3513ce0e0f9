/*
 * Gson fills this from the merchant object nested in each offer; it has getters only, so its
 * values come only from parsing.
 */
package com.dalnobex.event.ui.offers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The merchant of an offer, as OfferDetailsResponse reads it.
 */
public class Merchant {

    /**
     * This is a boxed Integer, so it stays null when the answer has no merchant_id.
     */
    @SerializedName("merchant_id")
    @Expose
    private Integer merchantId;
    @SerializedName("merchant_logo")
    @Expose
    private String merchantLogo;

    public Integer getMerchantId() {
        return merchantId;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }
}
