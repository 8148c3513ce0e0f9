/*
 * Describes one geofence as a Realm row keyed by id: a centre point, a radius and two messages,
 * all filled from the sync JSON.
 */
package com.dalnobex.event.networking.response.syncresponse.fencing

import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A circle around a place of the event, with the messages shown on entering and leaving it.
 */
open class RMGeoFence : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("entry_message")
    var entryMessage: String = ""

    @Expose
    @SerializedName("exit_message")
    var exitMessage: String = ""

    /**
     * latitude and longitude default to 0.0. A fence whose JSON lacks them is centred at the point
     * 0,0.
     */
    @Expose
    @SerializedName("latitude")
    var latitude: Double = 0.0

    @Expose
    @SerializedName("longitude")
    var longitude: Double = 0.0

    /**
     * The class states no unit for the radius. A missing radius stays 0.0, which gives a circle
     * with no area.
     */
    @Expose
    @SerializedName("radius")
    var radius: Double = 0.0

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0
}
