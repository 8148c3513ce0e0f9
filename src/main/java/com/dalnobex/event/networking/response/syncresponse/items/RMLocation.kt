/*
 * Realm row for a venue place, keyed by session_location_id, with edition and sync fields and two
 * reverse links. Sessions and lectures point at a place through their own fields. Realm turns
 * those pointers into the read-only sessions and lectures results here, so nothing on this side
 * needs updating when a session or lecture changes place.
 */
package com.dalnobex.event.networking.response.syncresponse.items

import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A place where sessions and lectures are held.
 */
open class RMLocation : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("session_location_id")
    var sessionLocationId: Int = 0

    @Expose
    @SerializedName("name")
    var name: String? = null

    /**
     * Nullable: a place may come without a floor plan id.
     */
    @Expose
    @SerializedName("floor_plan_id")
    var floorPlanId: Int? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    /**
     * Every RMSession whose sessionLocation field is this row. Realm fills it only on managed
     * objects, so it stays null on an unmanaged copy.
     */
    @LinkingObjects("sessionLocation")
    val sessions: RealmResults<RMSession>? = null

    /**
     * Every RMLecture whose location field is this row, filled the same way.
     */
    @LinkingObjects("location")
    val lectures: RealmResults<RMLecture>? = null
}
