package com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag

import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import io.realm.annotations.LinkingObjects
import io.realm.RealmResults
import com.dalnobex.event.networking.response.syncresponse.interfaces.FetchData
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A brochure of an exhibitor; files is its path on the storage server, and myBag is set while it is in
 * the user's bag.
 */
open class RMExhibitorBrochure : RealmObject(), SyncRequired, SaveEditionId, FetchData {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("exhibitor_id")
    var exhibitorId: Int = 0

    @Expose
    @SerializedName("name")
    var name: String = ""

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("files")
    var files: String = ""

    @Expose
    @SerializedName("approved")
    var approved: Int = 0

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    var myBag: RMMyBag? = null

    /** The exhibitors whose brochure list holds this brochure. */
    @LinkingObjects("exBrochureList")
    val exhibitorList: RealmResults<RMExhibitor>? = null
}
