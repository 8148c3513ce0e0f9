/*
 * Maps and stores, keyed by id, one favourite linking a registration to an exhibitor, with the
 * visitor's details nested. Parceler's bean mode lets it travel in a Bundle through its accessors.
 */
package com.dalnobex.event.networking.response.visitordirectory

import com.dalnobex.event.networking.response.messaging.RMVisitorInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import org.parceler.Parcel

/** A visitor who favoured the signed-in exhibitor. */
@Parcel(Parcel.Serialization.BEAN)
open class RMVisitorsFavExhibitor : RealmObject() {
    @PrimaryKey @Expose @SerializedName("id") var id: Int = 0
    @Expose @SerializedName("edition_id") var editionId: Int = 0
    @Expose @SerializedName("registration_id") var registrationId: Int = 0
    @Expose @SerializedName("exhibitor_id") var exhibitorId: Int = 0
    @Expose @SerializedName("registration") var registration: RMVisitorInfo? = null
}
