/*
 * Stores one exhibitor tag as a Realm row keyed by id, filled from the sync JSON.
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
 * A tag of an exhibitor, shown as its name or its image; deletedAt is set once the server deleted it.
 */
open class RMExhibitorTag : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("image")
    var image: String? = null

    /**
     * A plain position number. Nothing in this class sorts by it.
     */
    @Expose
    @SerializedName("order")
    var order: Int = 0

    /**
     * Nullable, so a tag whose JSON lacks deleted_at or sends null keeps null. Setting this date
     * does not change status, which is a separate field.
     */
    @Expose
    @SerializedName("deleted_at")
    var deletedAt: Date? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0
}
