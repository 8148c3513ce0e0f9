package com.dalnobex.event.dao.model.leads

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A product of the exhibitor that a lead is interested in; the pivot links it to the lead. */
class ExhibitorLeadProduct {

    @Expose
    @SerializedName("exhibitor_product_id")
    var exhibitorProductId: Int? = null

    @Expose
    @SerializedName("pivot")
    var pivot: Pivot? = null

    class Pivot {

        @Expose
        @SerializedName("exhibitor_lead_id")
        var exhibitorLeadId: Int? = null

        @Expose
        @SerializedName("exhibitor_product_id")
        var exhibitorProductId: Int? = null
    }
}
