/*
 * Holds one exhibitor-favorite record, filled either from JSON by Gson or from a SQLite cursor
 * row, where a status of 1 marks the exhibitor as a favorite.
 */
package com.dalnobex.event.dao.model.exhibitor

import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FavExDetail {
    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("exhibitor_id")
    var exhibitorId: Int? = null

    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("registration_id")
    var registrationId: Int? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null

    /**
     * Only a status of exactly 1 counts as favorite, so null, 0 or any other value gives false.
     */
    fun isFavorite(): Boolean {
        status?.let {
            if (it == 1)
                return true
        }
        return false
    }

    /**
     * Fills this object from the cursor's current row using fav_ex_ columns and returns it. A null
     * cursor throws NullPointerException, and registrationId is never read here.
     */
    fun parseCursorDetail(cursor: Cursor?): FavExDetail {
        cursor?.let {
            it.apply {
                id = getInt(getColumnIndexOrThrow("fav_ex_web_id"))
                exhibitorId = getInt(getColumnIndexOrThrow("fav_ex_exhibitor_id"))
                createdAt = getString(getColumnIndexOrThrow("fav_ex_created_at"))
                updatedAt = getString(getColumnIndexOrThrow("fav_ex_updated_at"))
                // The status comes from the fav_ex_status_id column, and isFavorite checks that
                // value against 1.
                status = getInt(getColumnIndexOrThrow("fav_ex_status_id"))
            }
        } ?: throw NullPointerException("Exhibitor detail not found")
        return this
    }
}
