/*
 * Gson model of one location. The JSON id fills sessionLocationId, and the nullable floorPlanId,
 * xAxis and yAxis give where it sits on a plan.
 */
package com.dalnobex.event.dao.model.session

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A room of the edition, with its place on a floor plan.
 */
class SessionLocation {
    @Expose
    @SerializedName("id")
    var sessionLocationId: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null

    @Expose
    @SerializedName("floor_plan_id")
    var floorPlanId: Int? = null

    @Expose
    @SerializedName("x_axis")
    var xAxis: Double? = null

    @Expose
    @SerializedName("y_axis")
    var yAxis: Double? = null
}
