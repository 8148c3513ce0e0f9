package com.dalnobex.event.dao.model.leads

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The registration that created or last updated a lead. */
class CreatedByRegistration {

    @Expose
    @SerializedName("first_name")
    var firstName: String? = null

    @Expose
    @SerializedName("last_name")
    var lastName: String? = null
}
