package com.dalnobex.event.networking.response.authuser

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * The exhibitor that the registration's user stands for, as the login answers it. It has no key, so
 * storing a registration leaves the synced RMExhibitor row (its edition and products) as it is.
 */
open class RMRegistrationExhibitor : RealmObject() {

    @SerializedName("exhibitor_id")
    @Expose
    var exhibitorId: Int = 0

    @SerializedName("catalog_name")
    @Expose
    var catalogName: String? = null

    @SerializedName("logo")
    @Expose
    var logo: String? = null
}
