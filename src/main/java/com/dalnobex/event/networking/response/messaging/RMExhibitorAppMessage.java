/*
 * Realm row of a visitor–exhibitor message, keyed by id. It holds the server's fields plus read,
 * userExhibitorId and exhibitorDetail, which have no JSON name. Most server fields have getters
 * only. Only editionId and createdAt among them can be changed, next to the three device-only
 * fields. The two people are linked RMVisitorInfo objects, and exhibitorDetail links a stored
 * RMExhibitor.
 */
package com.dalnobex.event.networking.response.messaging;

import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A message between a visitor and an exhibitor; "from" tells who wrote it ("Exhibitor" or
 * "Visitor"). An id of 0 marks a message that the server has not taken yet.
 */
public class RMExhibitorAppMessage extends RealmObject {

    /**
     * Primary key; as an int it reads 0 when the JSON has no id.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("edition_id")
    @Expose
    private int editionId;
    @SerializedName("from")
    @Expose
    private String from;
    /**
     * Integer rather than int, so a missing or null key stays null instead of becoming 0; the same
     * holds for exhibitorId, visitorId and status.
     */
    @SerializedName("exhibitor_registration_id")
    @Expose
    private Integer exhibitorRegistrationId;
    @SerializedName("exhibitor_id")
    @Expose
    private Integer exhibitorId;
    @SerializedName("visitor_id")
    @Expose
    private Integer visitorId;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("created_at")
    @Expose
    private Date createdAt;
    /**
     * Both people use RMVisitorInfo, so the exhibitor side has the same name, title and email
     * fields as the visitor side.
     */
    @SerializedName("exhibitor_info")
    @Expose
    private RMVisitorInfo exhibitorInfo;
    @SerializedName("visitor_info")
    @Expose
    private RMVisitorInfo visitorInfo;
    /** 1 while the message is unread; kept on the device only. */
    private int read;
    /** The signed-in user's exhibitor; kept on the device only. */
    private Integer userExhibitorId;
    /** The stored exhibitor that the message is exchanged with. */
    private RMExhibitor exhibitorDetail;

    public int getId() {
        return id;
    }

    public int getEditionId() {
        return editionId;
    }

    /**
     * Apart from createdAt, the only server field the device can overwrite.
     */
    public void setEditionId(int editionId) {
        this.editionId = editionId;
    }

    public String getFrom() {
        return from;
    }

    public Integer getExhibitorRegistrationId() {
        return exhibitorRegistrationId;
    }

    public Integer getExhibitorId() {
        return exhibitorId;
    }

    public Integer getVisitorId() {
        return visitorId;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public RMVisitorInfo getExhibitorInfo() {
        return exhibitorInfo;
    }

    public RMVisitorInfo getVisitorInfo() {
        return visitorInfo;
    }

    /**
     * Has no JSON key, so it keeps its default of 0 until setRead changes it.
     */
    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    /**
     * Null until setUserExhibitorId is called; it never comes from the JSON.
     */
    public Integer getUserExhibitorId() {
        return userExhibitorId;
    }

    public void setUserExhibitorId(Integer userExhibitorId) {
        this.userExhibitorId = userExhibitorId;
    }

    /**
     * Returns the linked RMExhibitor, or null while none has been set.
     */
    public RMExhibitor getExhibitorDetail() {
        return exhibitorDetail;
    }

    public void setExhibitorDetail(RMExhibitor exhibitorDetail) {
        this.exhibitorDetail = exhibitorDetail;
    }
}
