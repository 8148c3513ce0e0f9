package com.dalnobex.event.networking.b2b.schedulemeeting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * One location of v2/meeting-location.
 */
open class MeetingLocation : RealmObject() {

    @Expose
    @SerializedName("location_id")
    var locationId: Int = 0

    @Expose
    @SerializedName("location_name")
    var locationName: String? = null

    /** In v2/meeting-location's list, each entry holds its location here. */
    @Expose
    @SerializedName("location")
    lateinit var location: MeetingLocation
}
