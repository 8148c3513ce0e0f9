/*
 * Request body whose four nullable fields Gson writes under snake_case keys; by Gson's default
 * settings a field left null is left out of the body.
 */
package com.dalnobex.event.dao.model.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of v2/update_booth_availability.
 */
class UpdateBoothStatus {

    @Expose
    @SerializedName("edition_id")
    var editionId: Int? = null

    @Expose
    @SerializedName("token")
    var token: String? = null

    @Expose
    @SerializedName("zoom_link")
    var zoomLink: String? = null

    @Expose
    @SerializedName("booth_availability")
    var boothAvailability: Int? = null
}
