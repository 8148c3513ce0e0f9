/*
 * Gson fills each Offer from the offer list and merchant detail answers, parsing the nested
 * category and merchant objects into their own models. Every field is private and has only a
 * getter, so an Offer is read-only after parsing. The boxed Integer fields stay null when their
 * key is missing, so callers must check them before unboxing.
 */
package com.dalnobex.event.ui.offers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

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
    @SerializedName("offer_title")
    @Expose
    private String offerTitle;
    /**
     * This is an Integer, not an int, so an offer with no discount key reads as null rather than
     * 0.
     */
    @SerializedName("offer_discount")
    @Expose
    private Integer offerDiscount;
    /**
     * This is read as a number from the JSON, not as a boolean.
     */
    @SerializedName("offer_featured")
    @Expose
    private Integer offerFeatured;
    @SerializedName("offer_description")
    @Expose
    private String offerDescription;
    /**
     * The list starts empty, so an answer without offer_images leaves an empty list; an explicit
     * JSON null still replaces it with null.
     */
    @SerializedName("offer_images")
    @Expose
    private List<String> offerImages = new ArrayList<>();
    @SerializedName("category")
    @Expose
    private Category category;
    @SerializedName("merchant")
    @Expose
    private Merchant merchant;
    @SerializedName("branch_name")
    @Expose
    private String branchName;
    @SerializedName("branch_address")
    @Expose
    private String branchAddress;
    /**
     * The coordinates arrive as strings and must be parsed before they can be used as numbers;
     * null when they are absent.
     */
    @SerializedName("branch_latitude")
    @Expose
    private String branchLatitude;
    @SerializedName("branch_longitude")
    @Expose
    private String branchLongitude;
    @SerializedName("promo_code")
    @Expose
    private String promoCode;
    @SerializedName("external_link")
    @Expose
    private String externalLink;

    /**
     * Null when the answer has no offer_id, so unboxing it into an int would throw.
     */
    public Integer getOfferId() {
        return offerId;
    }

    public String getOfferType() {
        return offerType;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public Integer getOfferDiscount() {
        return offerDiscount;
    }

    public Integer getOfferFeatured() {
        return offerFeatured;
    }

    public String getOfferDescription() {
        return offerDescription;
    }

    /**
     * Returns the offer's own list, not a copy, so changing it changes this offer.
     */
    public List<String> getOfferImages() {
        return offerImages;
    }

    public Category getCategory() {
        return category;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public String getBranchLatitude() {
        return branchLatitude;
    }

    public String getBranchLongitude() {
        return branchLongitude;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getExternalLink() {
        return externalLink;
    }
}
