package com.dalnobex.event.dao.model.exhibitor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of the favourite-exhibitor call: status 1 adds the exhibitor to the user's favourites, 0
 * removes it.
 */
class PostFavExRequest {

    @Expose
    @SerializedName("registration_id")
    var registrationId: Int? = null

    @Expose
    @SerializedName("exhibitor_id")
    var exhibitorId: Int? = null

    @Expose
    @SerializedName("fav_exhibitor_id")
    var favExhibitorId: Int? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null
}
