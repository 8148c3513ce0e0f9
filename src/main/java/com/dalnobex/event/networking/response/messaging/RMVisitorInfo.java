/*
 * Realm object of one person taking part in a message, holding name parts, titles and email as the
 * server sends them. It has no primary key, so Realm does not merge two copies of the same person.
 */
package com.dalnobex.event.networking.response.messaging;

import com.dalnobex.event.master.model.JobTitle;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A person that a message is exchanged with (the visitor, or the exhibitor's member who wrote it).
 */
public class RMVisitorInfo extends RealmObject {

    /**
     * Integer, so a missing or null registration_id stays null rather than 0.
     */
    @SerializedName("registration_id")
    @Expose
    private Integer registrationId;
    @SerializedName("edition_id")
    @Expose
    private int editionId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("middle_name")
    @Expose
    private String middleName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * Taken from the server as is; nothing here builds it from the first, middle and last name.
     */
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("entity_name")
    @Expose
    private String entityName;
    @SerializedName("user_title")
    @Expose
    private String userTitle;
    /**
     * A nested JobTitle object, kept next to the plain-string otherTitle.
     */
    @SerializedName("job_title")
    @Expose
    private JobTitle jobTitle;
    @SerializedName("other_title")
    @Expose
    private String otherTitle;
    @SerializedName("email")
    @Expose
    private String email;

    public Integer getRegistrationId() {
        return registrationId;
    }

    public int getEditionId() {
        return editionId;
    }

    /**
     * The only setter; every other field keeps what Gson read.
     */
    public void setEditionId(int editionId) {
        this.editionId = editionId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public JobTitle getJobTitle() {
        return jobTitle;
    }

    public String getOtherTitle() {
        return otherTitle;
    }

    public String getEmail() {
        return email;
    }
}
