/*
 * Stores one floor plan as a Realm row keyed by floorPlanId, together with a local list of the
 * exhibitors placed on it.
 */
package com.dalnobex.event.networking.response.syncresponse.floor_plan

import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A floor plan and the exhibitors placed on it.
 */
open class RMFloorPlan : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("floor_plan_id")
    var floorPlanId: Int = 0

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    var linkedExhibitor: RealmList<RMExhibitor> = RealmList()
}
