package com.dalnobex.event.networking.response.syncresponse.lectures

import com.dalnobex.event.networking.response.syncresponse.interfaces.FetchData
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import com.dalnobex.event.utils.convertFromDubaiToUtcToSelectedTimeZone
import java.util.Date

/**
 * A lecture that the user put in his agenda; status 3 once taken out. canBeRemoved 0 (one that the
 * organiser put there) keeps it there; what the user adds himself, he can remove.
 */
open class RMAgenda : RealmObject(), SyncRequired, SaveEditionId, FetchData {

    @PrimaryKey
    @Expose
    @SerializedName("lecture_id")
    var lectureId: Int = 0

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

    /** Stamps the change with the present time, as the server's zone counts it. */
    fun setUpdatedAtForUtc() {
        updatedAt = Date().convertFromDubaiToUtcToSelectedTimeZone()
    }

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0
}
