package com.dalnobex.event.dao.model.support;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson body of a support message: its type, the sender's email and the message, with the
 * sender's registration when signed in.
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

    public void setRegistrationId(int registrationId) {
        this.registrationId = registrationId;
    }
}
