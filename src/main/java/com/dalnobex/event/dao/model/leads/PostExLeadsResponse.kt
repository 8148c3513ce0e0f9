package com.dalnobex.event.dao.model.leads

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The answer of a lead's save: the lead's id. */
class PostExLeadsResponse {

    @Expose
    @SerializedName("exhibitor_lead_id")
    var exhibitorLeadId: Int? = null
}
