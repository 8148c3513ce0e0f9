package com.dalnobex.event.dao.model.leads

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body and answer of the delete-lead call: the exhibitor's lead to delete.
 */
class PostDeleteExLeads {

    @Expose
    @SerializedName("exhibitor_lead_id")
    var exhibitorLeadId: Int? = null
}
