/*
 * Realm row that marks a speaker as a favourite of the user, keyed by speaker_id, so each speaker
 * has at most one such row on the device. As FetchData, its unsynced rows go out with each sync
 * request. RMSpeaker reaches it through favoriteSpeaker.
 */
package com.dalnobex.event.networking.response.syncresponse.speakers

import com.dalnobex.event.networking.response.syncresponse.interfaces.FetchData
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A speaker that the user marked as favourite; status 3 once unmarked.
 */
open class RMFavoriteSpeaker : RealmObject(), SyncRequired, SaveEditionId, FetchData {

    @PrimaryKey
    @Expose
    @SerializedName("speaker_id")
    var speakerId: Int = 0

    @Expose
    @SerializedName("user_id")
    var userId: Int = 0

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    /**
     * Defaults to 1 (create); unmarking a favourite keeps the row and sets status 3.
     */
    @Expose
    @SerializedName("status")
    override var status: Int = 1

    /**
     * Starts true, so a new row counts as synced until it is set false.
     */
    override var isSynced: Boolean = true

    override var editionId: Int = 0
}
