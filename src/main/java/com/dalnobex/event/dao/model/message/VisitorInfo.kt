/*
 * Visitor details that Gson reads, for example from a lead's visitor_info object; every field is
 * nullable.
 */
package com.dalnobex.event.dao.model.message

import com.dalnobex.event.master.model.JobTitle
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A visitor as the server describes one; stored in the visitor table. */
class VisitorInfo {
    @Expose @SerializedName("registration_id") var registrationId: Int? = null
    @Expose @SerializedName("first_name") var firstName: String? = null
    @Expose @SerializedName("middle_name") var middleName: String? = null
    @Expose @SerializedName("last_name") var lastName: String? = null
    /**
     * The answer can carry both the bare job title id and the full JobTitle object; either may be
     * absent on its own.
     */
    @Expose @SerializedName("job_title_id") var jobTitleId: Int? = null
    @Expose @SerializedName("job_title") var jobTitle: JobTitle? = null
    @Expose @SerializedName("other_title") var otherTitle: String? = null
    @Expose @SerializedName("entity_name") var entityName: String? = null
}
