/*
 * Realm row for an event partner, keyed by partner_id. It holds its type id and an optional
 * exhibitor id from the answer. Beside these it links to an RMPartnerType and an RMExhibitor
 * object, and those links carry no @Expose. The two links are stored on their own and are not
 * computed from the ids.
 */
package com.dalnobex.event.networking.response.syncresponse.partners

import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A partner of the event, an exhibitor in a partner type.
 */
open class RMPartner : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("partner_id")
    var partnerId: Int = 0

    @Expose
    @SerializedName("partner_type_id")
    var partnerTypeId: Int = 0

    /**
     * Nullable: a partner may come with no exhibitor id.
     */
    @Expose
    @SerializedName("exhibitor_id")
    var exhibitorId: Int? = null

    @Expose
    @SerializedName("name")
    var name: String = ""

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("logo_thumbnail")
    var logoThumbnail: String? = null

    /** Whether the logo is shown on the e-badge's strip (the badge screens name the value that they show). */
    @Expose
    @SerializedName("e_poster")
    var ePoster: Int = 0

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    /**
     * The partner type as an object. This is a stored link, so it does not follow a change of
     * partnerTypeId on its own.
     */
    var linkOfPartnerType: RMPartnerType? = null

    /**
     * The exhibitor as an object, kept apart from exhibitorId in the same way.
     */
    var exhibitor: RMExhibitor? = null
}
