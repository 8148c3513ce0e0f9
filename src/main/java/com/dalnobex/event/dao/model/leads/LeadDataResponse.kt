/*
 * Wraps the leads list under data; it stays null when the answer has no data key.
 */
package com.dalnobex.event.dao.model.leads

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The exhibitor's leads answer. */
class LeadDataResponse {

    @Expose
    @SerializedName("data")
    var data: List<LeadDetail>? = null
}
