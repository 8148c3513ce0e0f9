package com.dalnobex.event.networking.response.syncresponse.sponsors

import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A sponsor of the event and its category.
 */
open class RMSponsor : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var sponsorId: Int = 0

    @Expose
    @SerializedName("name")
    var name: String = ""

    @Expose
    @SerializedName("logo_thumbnail")
    var logoThumbnail: String? = null

    /** Whether the logo is shown on the e-badge's strip (the badge screens name the value that they show). */
    @Expose
    @SerializedName("e_poster")
    var ePoster: Int = 0

    @Expose
    @SerializedName("sponsor_category_id")
    var sponsorCategoryId: Int = 0

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    var sponsorCategory: RMSponsorCategory? = null
}
