package com.dalnobex.event.networking.b2b.exhibitor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A brand that an exhibitor shows: its name and logo.
 */
class Brands {

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("image")
    var image: String? = null
}
