/*
 * Java Realm model of an ad, read from sync JSON by Gson and passed between screens with Parceler
 * bean serialization. Every field is private and reached through accessors. Only id, updatedAt,
 * status, isSynced and image have setters here, so outside code can read the other fields but not
 * change them through this class. It implements SyncRequired alone and takes its edition from the
 * JSON instead of from SaveEditionId.
 */
package com.dalnobex.event.networking.response.syncresponse.ads;

import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An ad of the edition: a home slider (type 1) or a full-screen banner (type 2) that stays stayTime
 * seconds and may be skippable.
 */
@Parcel(Parcel.Serialization.BEAN)
public class RMAds extends RealmObject implements SyncRequired {

    @PrimaryKey
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("is_skippable")
    @Expose
    private int isSkippable;

    @SerializedName("type")
    @Expose
    private int type;

    @SerializedName("stay_time")
    @Expose
    private int stayTime;

    @SerializedName("show_time")
    @Expose
    private int showTime;

    @SerializedName("updated_at")
    @Expose
    private Date updatedAt;

    @SerializedName("full_image_path")
    @Expose
    private String fullImagePath;

    @SerializedName("status")
    @Expose
    private int status;

    private boolean isSynced = true;

    @SerializedName("edition_id")
    @Expose
    private int editionId;

    @SerializedName("image")
    @Expose
    private String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the raw is_skippable number, not a boolean, so each caller decides which values
     * count as skippable.
     */
    public int isSkippable() {
        return isSkippable;
    }

    public int getType() {
        return type;
    }

    public int getStayTime() {
        return stayTime;
    }

    public int getShowTime() {
        return showTime;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getFullImagePath() {
        return fullImagePath;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean isSynced() {
        return isSynced;
    }

    @Override
    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    /**
     * A plain getter, not an override, because the class does not implement SaveEditionId. The
     * value comes from edition_id in the JSON.
     */
    public int getEditionId() {
        return editionId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
