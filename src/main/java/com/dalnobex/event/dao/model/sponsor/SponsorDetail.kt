package com.dalnobex.event.dao.model.sponsor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A sponsor of the edition as the sponsors call answers it, with its category and contact entity.
 */
class SponsorDetail {

    @Expose
    @SerializedName("id")
    var sponsorId: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("category")
    var category: String? = null

    @Expose
    @SerializedName("sponsor_category_id")
    var sponsorCategoryId: Int? = null

    @Expose
    @SerializedName("category_order")
    var categoryOrder: Int? = null

    @Expose
    @SerializedName("sponsor_category")
    var sponsorCategory: SponsorCategory? = null

    @Expose
    @SerializedName("entity")
    var entity: Entity? = null

    @Expose
    @SerializedName("logo_thumbnail")
    var logoThumbnail: String? = null

    @Expose
    @SerializedName("logo_defined_size")
    var logoDefinedSize: String? = null

    @Expose
    @SerializedName("added")
    var added: String? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null

    class SponsorCategory {
        @Expose
        @SerializedName("image")
        var image: String? = null
    }

    class Entity {
        @Expose
        @SerializedName("phone")
        var phone: String? = null

        @Expose
        @SerializedName("website")
        var website: String? = null

        @Expose
        @SerializedName("email")
        var email: String? = null
    }
}
