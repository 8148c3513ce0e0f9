/*
 * Gson model of a server reply that has a success flag and a list of business activities. A
 * BusinessActivity comes either from JSON or from a database row through parseCursorDetail, which
 * fills the same instance in place and marks it checked.
 */
package com.dalnobex.event.master.model

import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.R
import com.dalnobex.event.application.MyApp

class BusinessActivityResponse {
    @SerializedName("response")
    @Expose
    var response: Boolean = false

    @SerializedName("data")
    @Expose
    var data: List<BusinessActivity>? = null

    class BusinessActivity {
        @SerializedName("industry_business_activity_id")
        @Expose
        var id: Int? = null
            get() = field ?: 0

        @SerializedName("industry_id")
        @Expose
        var industryId: Int? = null
            get() = field ?: 0

        @SerializedName("name")
        @Expose
        var name: String? = null

        @SerializedName("description")
        @Expose
        var description: String? = null

        var isChecked = false
        /**
         * Reads the cursor's current row, so the caller must move the cursor to a row first. A
         * null cursor throws with a localized "record not found" message.
         */
        fun parseCursorDetail(cursor: Cursor?): BusinessActivity {
            if (cursor == null) {
                throw NullPointerException(MyApp.getMyAppContext().getString(R.string.record_not_found))
            }
            this.id = cursor.getInt(cursor.getColumnIndex("uba_business_activity_id"))
            this.industryId = cursor.getInt(cursor.getColumnIndex("UBA_INDUSTRY_ID"))
            this.name = cursor.getString(cursor.getColumnIndex("UBA_NAME"))
            this.description = cursor.getString(cursor.getColumnIndex("UBA_DESC"))
            // Activities loaded from stored rows count as already selected.
            isChecked = true
            return this
        }
    }

    /**
     * Uses the same JSON key as BusinessActivity.id, but a null here stays null.
     */
    data class EntityBusinessActivities(
        @SerializedName("industry_business_activity_id")
        var industryBusinessActivityId: Int? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("description")
        var description: String? = null
    )
}
