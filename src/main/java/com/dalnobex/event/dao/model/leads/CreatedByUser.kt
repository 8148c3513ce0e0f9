/*
 * Names of the user that created a lead, read by Gson from the lead's created_by_user object;
 * either may be null.
 */
package com.dalnobex.event.dao.model.leads

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The user that created a lead. */
class CreatedByUser {

    @Expose
    @SerializedName("first_name")
    var firstName: String? = null

    @Expose
    @SerializedName("last_name")
    var lastName: String? = null
}
