package com.dalnobex.event.dao.model.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A user profile as the backend returns it.
 */
class ProfileDetail {

    @SerializedName("b2b_status")
    @Expose
    var b2bStatus: Int? = null

    @SerializedName("b2b_completion_profile")
    @Expose
    var b2bCompletionProfile: Int? = null

    @SerializedName("dtcm_code")
    @Expose
    var dtcmCode: String? = null

    @SerializedName("cpd_certificates")
    @Expose
    var cpdCertificates: List<CpdCertificate>? = null

    /** A group of CPD certificates, such as those of one programme. */
    class CpdCertificate {
        @SerializedName("name")
        @Expose
        var name: String? = null

        @SerializedName("certificates")
        @Expose
        var certificates: List<Certificate>? = null
    }

    /** A certificate that the user can download. */
    class Certificate {
        @SerializedName("name")
        @Expose
        var name: String? = null

        @SerializedName("path")
        @Expose
        var path: String? = null
    }
}
