/*
 * Gson model of one location whose sub-locations arrive nested as SubLocation objects; locationId
 * stays 0 and subLocations stays empty when the answer leaves those keys out.
 */
package com.dalnobex.event.networking.b2b.schedulemeeting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One location of v2/meeting-all-locations, with its sub-locations.
 */
class MeetingAllLocation {

    @Expose
    @SerializedName("location_id")
    var locationId: Int = 0

    @Expose
    @SerializedName("location_name")
    var locationName: String? = null

    @Expose
    @SerializedName("sub_locations")
    var subLocations: List<SubLocation> = emptyList()
}
