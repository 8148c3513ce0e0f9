/*
 * Realm row of a notification, keyed by id so Realm holds at most one row per id. It takes status,
 * isSynced and editionId from the SyncRequired and SaveEditionId interfaces. Title, body and
 * notifyAt may be null, while both timestamps default to the moment the object is built.
 */
package com.dalnobex.event.networking.response.announcements

import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A notification of the event to its visitors.
 */
open class RMNotification : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("body")
    var body: String? = null

    @Expose
    @SerializedName("notify_at")
    var notifyAt: Date? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: Date = Date()

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    /** Set on this device once the user has opened the notification. */
    var isRead: Boolean = false

    /**
     * Also unexposed: stays 0 after parsing until the caller sets the edition.
     */
    override var editionId: Int = 0
}
