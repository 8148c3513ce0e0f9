/*
 * Carries a start and an end code for one session or lecture, named by referenceId and
 * referenceType. Every field is nullable and starts as null.
 */
package com.dalnobex.event.ui.cpd.list

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of v2/validate_cme_code.
 */
class ValidateCMERequest {

    @Expose
    @SerializedName("start_code")
    var startCode: String? = null

    @Expose
    @SerializedName("end_code")
    var endCode: String? = null

    @Expose
    @SerializedName("reference_id")
    var referenceId: Int? = null

    @Expose
    @SerializedName("reference_type")
    var referenceType: String? = null
}
