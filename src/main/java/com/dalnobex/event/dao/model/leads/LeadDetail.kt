/*
 * Holds one exhibitor lead, filled by Gson from the leads answer or by parseDetail from a local
 * row. The row path sets only the flat fields; the creator, updater, product and visitor objects
 * stay null there.
 */
package com.dalnobex.event.dao.model.leads

import android.database.Cursor
import com.dalnobex.event.dao.model.message.VisitorInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An exhibitor's lead as the leads answer gives it, or as a row of the exhibitor_lead table
 * (parseDetail).
 */
class LeadDetail {

    @Expose
    @SerializedName("exhibitor_lead_id")
    var exhibitorLeadId: Int = 0

    @Expose
    @SerializedName("exhibitor_id")
    var exhibitorId: Int? = null

    @Expose
    @SerializedName("registration_id")
    var registrationId: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("email")
    var email: String? = null

    @Expose
    @SerializedName("phone")
    var phone: String? = null

    @Expose
    @SerializedName("company")
    var company: String? = null

    @Expose
    @SerializedName("note")
    var note: String? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null

    @Expose
    @SerializedName("lead_status")
    var leadStatus: String? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null

    /**
     * Typed as CreatedByRegistration, which holds only first and last names, for the updater as
     * well.
     */
    @Expose
    @SerializedName("created_by_registration")
    var createdByRegistration: CreatedByRegistration? = null

    @Expose
    @SerializedName("created_by_user")
    var createdByUser: CreatedByUser? = null

    @Expose
    @SerializedName("updated_by_registration")
    var updatedByRegistration: CreatedByRegistration? = null

    @Expose
    @SerializedName("selected_exhibitor_products")
    var selectedExhibitorProducts: List<ExhibitorLeadProduct>? = null

    @Expose
    @SerializedName("visitor_info")
    var visitorInfo: VisitorInfo? = null

    /** Fills this lead from the cursor's exhibitor_lead row. */
    fun parseDetail(cursor: Cursor): LeadDetail {
        // getColumnIndex returns -1 for a column the cursor lacks; the takeIf turns that into
        // null, so a missing column leaves the field null instead of throwing.
        fun string(column: String) = cursor.getColumnIndex(column).takeIf { it >= 0 }?.let { cursor.getString(it) }
        // Every column is read as text and parsed: "42" gives 42, while a NULL, missing or
        // non-numeric value gives 0 here and null for the other Int fields.
        exhibitorLeadId = string("exl_ex_lead_id")?.toIntOrNull() ?: 0
        exhibitorId = string("exl_exhibitor_id")?.toIntOrNull()
        registrationId = string("exl_registration_id")?.toIntOrNull()
        name = string("exl_name")
        email = string("exl_email")
        // Column names differ from the JSON keys, for example exl_mob_no for phone and exl_notes
        // for note.
        phone = string("exl_mob_no")
        company = string("exl_company")
        note = string("exl_notes")
        status = string("exl_status")?.toIntOrNull()
        leadStatus = string("exl_lead_status")
        createdAt = string("exl_created_on")
        updatedAt = string("exl_updated_on")
        return this
    }
}
