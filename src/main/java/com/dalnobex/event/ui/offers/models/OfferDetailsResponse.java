/*
 * Holds the full detail record of one offer as Gson parses it from JSON. It carries text fields,
 * the offer's images, its merchant and category as nested objects, a list of related Offer items
 * and the branch coordinates. Gson builds the nested Merchant, Category and Offer objects in the
 * same pass that fills this one. The getters return the stored references as they are, so changing
 * a returned list changes this object's state.
 */
package com.dalnobex.event.ui.offers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferDetailsResponse {

    @SerializedName("offer_id")
    @Expose
    private Integer offerId;
    @SerializedName("offer_title")
    @Expose
    private String offerTitle;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON value: a number such as 25
     * becomes the Double 25.0, text becomes a String and null stays null. Callers must check the
     * type before casting.
     */
    @SerializedName("offer_price")
    @Expose
    private Object offerPrice;
    @SerializedName("offer_discount")
    @Expose
    private Integer offerDiscount;
    /**
     * offerType, promoCode and externalLink use the same Object typing, so the same type check
     * applies before using them.
     */
    @SerializedName("offer_type")
    @Expose
    private Object offerType;
    @SerializedName("promo_code")
    @Expose
    private Object promoCode;
    @SerializedName("external_link")
    @Expose
    private Object externalLink;
    @SerializedName("offer_created_at")
    @Expose
    private String offerCreatedAt;
    @SerializedName("offer_description")
    @Expose
    private String offerDescription;
    /**
     * This is an Integer rather than a boolean, so callers compare its numeric value and must
     * allow for null when the key is missing.
     */
    @SerializedName("offer_featured")
    @Expose
    private Integer offerFeatured;
    /**
     * This is null, not an empty list, when offer_images is absent from the JSON, so iterate only
     * after a null check; relatedOffers behaves the same way.
     */
    @SerializedName("offer_images")
    @Expose
    private List<String> offerImages;
    @SerializedName("merchant")
    @Expose
    private Merchant merchant;
    @SerializedName("category")
    @Expose
    private Category category;
    @SerializedName("related_offers")
    @Expose
    private List<Offer> relatedOffers;
    /**
     * Coordinates arrive as Strings, so map code must parse them: Double.parseDouble("25.2") gives
     * 25.2, and a blank or non-numeric value throws NumberFormatException.
     */
    @SerializedName("branch_latitude")
    @Expose
    private String branchLatitude;
    @SerializedName("branch_longitude")
    @Expose
    private String branchLongitude;

    public Integer getOfferId() {
        return offerId;
    }

    public void setOfferId(Integer offerId) {
        this.offerId = offerId;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public Object getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(Object offerPrice) {
        this.offerPrice = offerPrice;
    }

    public Integer getOfferDiscount() {
        return offerDiscount;
    }

    public void setOfferDiscount(Integer offerDiscount) {
        this.offerDiscount = offerDiscount;
    }

    public Object getOfferType() {
        return offerType;
    }

    public void setOfferType(Object offerType) {
        this.offerType = offerType;
    }

    public Object getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(Object promoCode) {
        this.promoCode = promoCode;
    }

    public Object getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(Object externalLink) {
        this.externalLink = externalLink;
    }

    public String getOfferCreatedAt() {
        return offerCreatedAt;
    }

    public void setOfferCreatedAt(String offerCreatedAt) {
        this.offerCreatedAt = offerCreatedAt;
    }

    public String getOfferDescription() {
        return offerDescription;
    }

    public void setOfferDescription(String offerDescription) {
        this.offerDescription = offerDescription;
    }

    public Integer getOfferFeatured() {
        return offerFeatured;
    }

    public void setOfferFeatured(Integer offerFeatured) {
        this.offerFeatured = offerFeatured;
    }

    public List<String> getOfferImages() {
        return offerImages;
    }

    public void setOfferImages(List<String> offerImages) {
        this.offerImages = offerImages;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public List<Offer> getRelatedOffers() {
        return relatedOffers;
    }

    public void setRelatedOffers(List<Offer> relatedOffers) {
        this.relatedOffers = relatedOffers;
    }

    public String getBranchLatitude() {
        return branchLatitude;
    }

    public void setBranchLatitude(String branchLatitude) {
        this.branchLatitude = branchLatitude;
    }

    public String getBranchLongitude() {
        return branchLongitude;
    }

    public void setBranchLongitude(String branchLongitude) {
        this.branchLongitude = branchLongitude;
    }
}
