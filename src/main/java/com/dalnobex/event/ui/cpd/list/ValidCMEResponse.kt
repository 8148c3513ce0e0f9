package com.dalnobex.event.ui.cpd.list

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of v2/validate_cme_code: whether the code is the one of the session or lecture.
 */
class ValidCMEResponse {

    @Expose
    @SerializedName("result")
    var result: Boolean? = null
}
