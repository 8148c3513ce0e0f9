package com.dalnobex.event.networking.response.authapp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * The event that an edition belongs to. The app stores one per edition, tagged with the edition's id.
 */
open class RMEvent : RealmObject() {

    @PrimaryKey
    @SerializedName("edition_id")
    @Expose
    var editionId: Int = 0

    @SerializedName("id")
    @Expose
    var id: Int = 0

    @SerializedName("full_name")
    @Expose
    var fullName: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("website")
    @Expose
    var website: String? = null

    @SerializedName("logo")
    @Expose
    var logo: String? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: Date? = null
}
