package com.dalnobex.event.ui.brochure.create;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A brochure that an exhibitor adds, changes or deletes: its details and file (a base64 body
 * when a local file was chosen, else the stored path), for the logged-in exhibitor and edition.
 */
public class AddBrochure {

    @Expose
    @SerializedName("id")
    public Integer brochureId;

    @Expose
    @SerializedName("exhibitor_id")
    public Integer exhibitorId;

    @Expose
    @SerializedName("registration_id")
    public Integer registrationId;

    @Expose
    @SerializedName("edition_id")
    public Integer editionId;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("approved")
    public int approved;

    @Expose
    @SerializedName("status")
    public int status = 1;

    @Expose
    @SerializedName("files")
    public String filePath;

    /** Whether filePath names a file on the device, to be sent as its contents. */
    public transient boolean localFileSelected;

    public void setBrochureId(Integer brochureId) { this.brochureId = brochureId; }

    public void setDescription(String description) { this.description = description; }

    public void setApproved(int approved) { this.approved = approved; }

    public void setStatus(int status) { this.status = status; }

    public void setFilePath(String filePath) { this.filePath = filePath; }

    public boolean isLocalFileSelected() { return localFileSelected; }

    public void setLocalFileSelected(boolean localFileSelected) { this.localFileSelected = localFileSelected; }
}
