package com.dalnobex.event.networking.response.syncresponse.sessions

import com.dalnobex.event.networking.response.syncresponse.interfaces.FetchData
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A session that the user put in his agenda; status 3 once taken out. canBeRemoved 0 (one that the
 * organiser put there) keeps it there; what the user adds himself, he can remove.
 */
open class RMAgendaSession : RealmObject(), SyncRequired, SaveEditionId, FetchData {

    @PrimaryKey
    @Expose
    @SerializedName("session_id")
    var sessionId: Int = 0

    @Expose
    @SerializedName("user_id")
    var userId: Int = 0

    @Expose
    @SerializedName("can_be_removed")
    var canBeRemoved: Int = 1

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()
        @JvmName("updatedAtValue") set

    fun setUpdatedAt(date: Date) {
        updatedAt = date
    }

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0
}
