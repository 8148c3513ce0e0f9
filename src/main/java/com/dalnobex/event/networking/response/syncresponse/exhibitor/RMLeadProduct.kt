/*
 * Joins a lead to one exhibitor product as a Realm row with a string key. RMLead holds these rows
 * in its products list. The exhibitorProduct and lead links are set by local code, while the JSON
 * carries only the two ids.
 */
package com.dalnobex.event.networking.response.syncresponse.exhibitor

import com.dalnobex.event.networking.response.syncresponse.interfaces.FetchData
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A product that a lead asked about.
 */
open class RMLeadProduct : RealmObject(), SyncRequired, SaveEditionId, FetchData {

    /**
     * A String key, like RMLead's exhibitorLeadId. It defaults to an empty string, so two rows
     * left at the default would share a key.
     */
    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: String = ""

    @Expose
    @SerializedName("exhibitor_lead_id")
    var exhibitorLeadId: String = ""

    @Expose
    @SerializedName("exhibitor_product_id")
    var exhibitorProductId: Int = 0

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    var exhibitorProduct: RMExhibitorProduct? = null

    var lead: RMLead? = null
}
