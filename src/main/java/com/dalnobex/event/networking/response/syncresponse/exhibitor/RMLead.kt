package com.dalnobex.event.networking.response.syncresponse.exhibitor

import com.dalnobex.event.networking.response.syncresponse.interfaces.FetchData
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A lead that an exhibitor captured, with the products that the visitor asked about. The id is made on the
 * device until the server gives the lead its own.
 */
open class RMLead : RealmObject(), SyncRequired, SaveEditionId, FetchData {

    @PrimaryKey
    @Expose
    @SerializedName("exhibitor_lead_id")
    var exhibitorLeadId: String = "0"

    @Expose
    @SerializedName("registration_id")
    var registrationId: Int? = null

    @Expose
    @SerializedName("exhibitor_id")
    var exhibitorId: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("email")
    var email: String? = null

    @Expose
    @SerializedName("phone")
    var phone: String? = null

    @Expose
    @SerializedName("company")
    var company: String? = null

    @Expose
    @SerializedName("note")
    var note: String? = null

    @Expose
    @SerializedName("country_id")
    var countryId: String? = null

    @Expose
    @SerializedName("country_name")
    var countryName: String? = null

    @Expose
    @SerializedName("lead_status")
    var leadStatus: String? = null

    @Expose
    @SerializedName("source")
    var source: String? = null

    @Expose
    @SerializedName("source_id")
    var sourceId: Int? = null

    @Expose
    @SerializedName("created_by_name")
    var createdByName: String = ""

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

    var create: Boolean = false

    /** create under the names that the screens read and set it by. */
    val isCreate: Boolean
        @JvmName("isCreateValue") get() = create

    @JvmName("isCreateCall")
    fun isCreate(): Boolean = create

    @JvmName("setCreateCall")
    fun setCreate(create: Boolean) {
        this.create = create
    }

    var products: RealmList<RMLeadProduct> = RealmList()

    var exhibitorProducts: RealmList<RMExhibitorProduct> = RealmList()

    /** The two product lists under the names that the lead form reads. */
    val productsList: RealmList<RMLeadProduct>
        get() = products

    val exhibitorsProductsList: RealmList<RMExhibitorProduct>
        get() = exhibitorProducts

    /** The creation day and time, and those of the last update, as the leads list shows them. */
    val createdAtString: String
        get() = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(createdAt)

    val updatedAtString: String
        get() = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(updatedAt)

    val createdTime: String
        get() = SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(createdAt)

    val updatedTime: String
        get() = SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(updatedAt)
}
