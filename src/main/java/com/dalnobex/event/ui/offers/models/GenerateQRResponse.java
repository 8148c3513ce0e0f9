/*
 * Holds a record that Gson parses from JSON, tying a registration id and an offer id to a
 * merchant, a branch, a timestamp, two order totals, a status and a redeem id. Gson fills the
 * fields by their @SerializedName keys, and the accessors read and write them without checks.
 */
package com.dalnobex.event.ui.offers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenerateQRResponse {

    @SerializedName("registrations_registration_id")
    @Expose
    private String registrationsRegistrationId;
    @SerializedName("offers_offer_id")
    @Expose
    private String offersOfferId;
    @SerializedName("date_time")
    @Expose
    private String dateTime;
    @SerializedName("merchant_id")
    @Expose
    private Integer merchantId;
    /**
     * branchId is a String while merchantId is an Integer, so code that compares ids must convert
     * one side, for example String.valueOf(12) to match a branch id of "12".
     */
    @SerializedName("branch_id")
    @Expose
    private String branchId;
    /**
     * The two totals differ in type: the customer total is text and may need parsing, while the
     * merchant total is an Integer, so a JSON value of 12.5 there makes Gson parsing fail.
     */
    @SerializedName("customer_order_total")
    @Expose
    private String customerOrderTotal;
    @SerializedName("merchant_order_total")
    @Expose
    private Integer merchantOrderTotal;
    /**
     * status and redeemId stay null when their keys are absent, so unboxing them to int without a
     * check throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("redeem_id")
    @Expose
    private Integer redeemId;

    public String getRegistrationsRegistrationId() {
        return registrationsRegistrationId;
    }

    public void setRegistrationsRegistrationId(String registrationsRegistrationId) {
        this.registrationsRegistrationId = registrationsRegistrationId;
    }

    public String getOffersOfferId() {
        return offersOfferId;
    }

    public void setOffersOfferId(String offersOfferId) {
        this.offersOfferId = offersOfferId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getCustomerOrderTotal() {
        return customerOrderTotal;
    }

    public void setCustomerOrderTotal(String customerOrderTotal) {
        this.customerOrderTotal = customerOrderTotal;
    }

    public Integer getMerchantOrderTotal() {
        return merchantOrderTotal;
    }

    public void setMerchantOrderTotal(Integer merchantOrderTotal) {
        this.merchantOrderTotal = merchantOrderTotal;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRedeemId() {
        return redeemId;
    }

    public void setRedeemId(Integer redeemId) {
        this.redeemId = redeemId;
    }

}
