/*
 * Holds one exhibitor's catalog, booth, country and floor-plan data. Gson can fill it from JSON,
 * parseCursorDetail can fill it from a SQLite cursor row, and parseRealmExhibitorDetails can fill
 * it from a Realm RMExhibitor. Both parse methods write into this instance and return it, so a
 * call can be chained straight after construction. A FavExDetail is attached lazily.
 * totalProdCount and exProdCategory travel with the object, but neither parse method sets them.
 */
package com.dalnobex.event.dao.model.exhibitor

import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor

class ExhibitorDetail {
    @Expose
    @SerializedName("booth_number")
    var boothNumber: String? = null

    @Expose
    @SerializedName("catalog_name")
    var catalogName: String? = null

    @Expose
    @SerializedName("country")
    var countryName: String? = null

    /**
     * The getter turns a null backing value into 0, so reads never return null even though null
     * can be assigned.
     */
    @Expose
    @SerializedName("exhibitor_id")
    var exhibitorId: Int? = null
        get() = field ?: 0

    @Expose
    @SerializedName("flag_image")
    var flagUrl: String? = null

    @Expose
    @SerializedName("floor_plan_id")
    var floorPlanId: Int? = null
        get() = field ?: 0

    @Expose
    @SerializedName("logo")
    var logo: String? = null

    @Expose
    @SerializedName("product_need_approval")
    var productNeedApproval: Int? = null

    @Expose
    @SerializedName("profile")
    var profile: String? = null

    @Expose
    @SerializedName("short_name")
    var shortName: String? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null

    /**
     * Reads of an unset coordinate return 0.0 instead of null, and yAxis below works the same way.
     */
    @Expose
    @SerializedName("x_axis")
    var xAxis: Double? = null
        get() = field ?: 0.0

    @Expose
    @SerializedName("y_axis")
    var yAxis: Double? = null
        get() = field ?: 0.0

    /**
     * The getter creates an empty FavExDetail on first read if none is set, so it never returns
     * null. Neither parse method fills it.
     */
    var favExDetail: FavExDetail? = null
        get() {
            if (null == field)
                field = FavExDetail()
            return field
        }

    /**
     * Reads the cursor's current row by column name, so the caller must first move the cursor onto
     * a row. A missing column makes getColumnIndexOrThrow throw IllegalArgumentException, and a
     * null cursor throws NullPointerException.
     */
    fun parseCursorDetail(cursor: Cursor?): ExhibitorDetail {
        cursor?.let {
            it.apply {
                exhibitorId = getInt(getColumnIndexOrThrow("ex_exhibitor_id"))
                status = getInt(getColumnIndexOrThrow("ex_status"))
                productNeedApproval = getInt(getColumnIndexOrThrow("ex_prod_need_approval"))
                shortName = getString(getColumnIndexOrThrow("ex_short_name"))
                catalogName = getString(getColumnIndexOrThrow("ex_catalog_name"))
                boothNumber = getString(getColumnIndexOrThrow("ex_booth_number"))
                profile = getString(getColumnIndexOrThrow("ex_profile"))
                logo = getString(getColumnIndexOrThrow("ex_logo"))
                flagUrl = getString(getColumnIndexOrThrow("ex_flag_image"))
                countryName = getString(getColumnIndexOrThrow("ex_country"))
                // The ex_map_ columns supply the floor-plan id and the x and y position on that
                // plan.
                floorPlanId = getInt(getColumnIndexOrThrow("ex_map_id"))
                xAxis = getDouble(getColumnIndexOrThrow("ex_map_x"))
                yAxis = getDouble(getColumnIndexOrThrow("ex_map_y"))
            }
        } ?: throw NullPointerException("Exhibitor detail not found")
        return this
    }

    /**
     * Copies fields from a Realm exhibitor and throws NullPointerException when it is null. Flag
     * image and country name come from the nested rmCountry, so both become null when rmCountry is
     * absent.
     */
    fun parseRealmExhibitorDetails(exhibitor: RMExhibitor?): ExhibitorDetail {
        exhibitor?.let {
            exhibitorId = it.exhibitorId
            status = it.status
            productNeedApproval = it.productNeedApproval
            catalogName = it.catalogName
            boothNumber = it.boothNumber
            profile = it.profile
            logo = it.logo
            flagUrl = it.rmCountry?.flagImage
            countryName = it.rmCountry?.countryName
            floorPlanId = it.floorPlanId
            // Map coordinates are copied, with unset ones stored as 0.0
            this.xAxis = it.xAxis ?: 0.0
            this.yAxis = it.yAxis ?: 0.0
        } ?: throw NullPointerException("Exhibitor detail not found")
        return this
    }

    /**
     * This field has no Gson annotations, and neither parse method sets it, so it stays 0 until a
     * caller assigns it.
     */
    var totalProdCount: Int = 0

    var exProdCategory: String? = null

}
