/*
 * Realm row for one programme item as the sync answer sends it, with the edition and sync fields
 * of SaveEditionId and SyncRequired. Gson fills the exposed fields. The sessions list carries no
 * @Expose and is kept on the device beside the server's session ids.
 */
package com.dalnobex.event.networking.response.syncresponse.items

import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * An item (course) of the programme and its sessions.
 */
open class RMItem : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("name")
    var name: String? = null

    /**
     * Server ids of the item's sessions, as plain numbers; the sessions list below holds the
     * linked objects and is kept apart from these ids.
     */
    @Expose
    @SerializedName("session_ids")
    var sessionIds: RealmList<Int> = RealmList()

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    /**
     * Defaults to 1, so an item built without a status reads as newly created.
     */
    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    /**
     * A stored list, not computed from RMSession.itemsList, so each side of the item–session link
     * has to be set on its own.
     */
    var sessions: RealmList<RMSession> = RealmList()
}
