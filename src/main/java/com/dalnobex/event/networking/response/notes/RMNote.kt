package com.dalnobex.event.networking.response.notes

import com.dalnobex.event.utils.DateTimeUtil
import java.text.SimpleDateFormat
import java.util.Locale
import com.dalnobex.event.networking.response.syncresponse.interfaces.FetchData
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A note that the user wrote; the id is made on the device until the server gives the note its own.
 */
open class RMNote : RealmObject(), SyncRequired, SaveEditionId, FetchData {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: String = ""

    @Expose
    @SerializedName("title")
    var title: String = ""

    @Expose
    @SerializedName("notes")
    var notes: String = ""

    @Expose
    @SerializedName("user_id")
    var userId: Int = 0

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

    override var editionId: Int = 0

    /** When the note was last changed, as the list shows it. */
    val updatedAtTimeString: String
        get() = SimpleDateFormat(DateTimeUtil.TOOLBAR_UPDATED_AT_FORMAT, Locale.ENGLISH).format(updatedAt)
}
