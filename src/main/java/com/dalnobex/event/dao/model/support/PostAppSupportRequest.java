package com.dalnobex.event.dao.model.support;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the app-support call: the user's support message with its type and reply email.
 */
public class PostAppSupportRequest {

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("edition_id")
    public int editionId;

    @Expose
    @SerializedName("event_id")
    public int eventId;

    @Expose
    @SerializedName("registration_id")
    private Integer registrationId;

    public void setRegistrationId(Integer registrationId) {
        this.registrationId = registrationId;
    }
}
