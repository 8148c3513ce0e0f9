/*
 * Sponsor model filled in two ways. Gson sets it from the server's JSON by the SerializedName
 * keys, and parseCursorDetail sets it from a local table row whose column names differ from those
 * keys. The cursor path also replaces both nested objects with new ones.
 */
package com.dalnobex.event.dao.model.sponsor

import android.database.Cursor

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

    /**
     * Fills this object from the cursor's current row of the sponsor table and returns it.
     */
    fun parseCursorDetail(cursor: Cursor): SponsorDetail {
        // The caller must already have moved the cursor onto a row; this method neither moves nor
        // closes it. getColumnIndexOrThrow throws IllegalArgumentException when a column is
        // absent, so a renamed column fails here instead of leaving a field null.
        cursor.apply {
            // For an SQLite cursor, getInt reads a NULL column as 0, so an unset id, order or
            // status becomes 0 rather than null.
            sponsorId = getInt(getColumnIndexOrThrow("sponsor_web_id"))
            name = getString(getColumnIndexOrThrow("name"))
            description = getString(getColumnIndexOrThrow("description"))
            category = getString(getColumnIndexOrThrow("category"))
            sponsorCategoryId = getInt(getColumnIndexOrThrow("category_id"))
            categoryOrder = getInt(getColumnIndexOrThrow("category_order"))
            sponsorCategory = SponsorCategory().also { it.image = getString(getColumnIndexOrThrow("category_image_url")) }
            entity = Entity().also {
                it.phone = getString(getColumnIndexOrThrow("phone"))
                it.website = getString(getColumnIndexOrThrow("web_site"))
                it.email = getString(getColumnIndexOrThrow("email"))
            }
            logoThumbnail = getString(getColumnIndexOrThrow("sponsor_logo_thumbnail"))
            // Column and property names do not match: sponsor_img_url fills logoDefinedSize, as
            // sponsor_web_id fills sponsorId above.
            logoDefinedSize = getString(getColumnIndexOrThrow("sponsor_img_url"))
            added = getString(getColumnIndexOrThrow("sponsor_created_on"))
            status = getInt(getColumnIndexOrThrow("sponsor_status_id"))
        }
        // Returns the same object, so a caller can write SponsorDetail().parseCursorDetail(cursor)
        // in one expression.
        return this
    }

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
