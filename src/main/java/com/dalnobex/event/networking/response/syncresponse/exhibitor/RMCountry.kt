/*
 * Stores one country as a Realm row keyed by countryId, filled from the sync JSON's country and
 * flag keys.
 */
package com.dalnobex.event.networking.response.syncresponse.exhibitor

import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A country with its flag.
 */
open class RMCountry : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("country_id")
    var countryId: Int = 0

    @Expose
    @SerializedName("country_name")
    var countryName: String? = null

    @Expose
    @SerializedName("flag_image")
    var flagImage: String? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0
}
