/*
 * Stores a programme track from the sync response in Realm, keyed by id. Its lectures are not kept
 * as a stored list but are reached back through each RMLecture's track link.
 */
package com.dalnobex.event.networking.response.syncresponse.tracks

import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A track of the programme.
 */
open class RMTrack : RealmObject(), SyncRequired, SaveEditionId {

    /**
     * As the primary key, id lets a later write of the same track overwrite the stored row instead
     * of adding a second one.
     */
    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("track_name")
    var trackName: String = ""

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    /** The lectures of the track. */
    @LinkingObjects("track")
    val lectures: RealmResults<RMLecture>? = null
}
