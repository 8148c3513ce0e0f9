package com.dalnobex.event.networking.response.visitordirectory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The visitors who favoured the exhibitor, and those who favoured its products. */
class RMVisitorDirectoryResponse {
    @Expose @SerializedName("visitors_fav_exhibitor") var visitorsFavExhibitor: List<RMVisitorsFavExhibitor>? = null
    @Expose @SerializedName("visitors_fav_products") var visitorsFavProducts: List<RMVisitorsFavProduct>? = null
}
