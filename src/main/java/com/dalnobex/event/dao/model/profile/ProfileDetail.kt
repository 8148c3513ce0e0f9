/*
 * Holds a user's profile as Gson reads it from the backend, with lookup values such as country,
 * city and job title as nested master objects rather than ids. Int fields without ? read as 0 when
 * the key is absent, while the Int? fields stay null, so only those can tell a missing value from
 * zero. The nested CpdCertificate, Certificate and Salutation classes describe the certificate
 * groups and the salutation object.
 */
package com.dalnobex.event.dao.model.profile

import com.dalnobex.event.master.model.AgeGroup
import com.dalnobex.event.master.model.City
import com.dalnobex.event.master.model.Country
import com.dalnobex.event.master.model.Entity
import com.dalnobex.event.master.model.EntityType
import com.dalnobex.event.master.model.Industry
import com.dalnobex.event.master.model.JobFunction
import com.dalnobex.event.master.model.JobTitle
import com.dalnobex.event.master.model.SeniorityLevel
import com.dalnobex.event.master.model.State
import com.dalnobex.event.dao.model.product.ProdCategoryResponse
import com.dalnobex.event.networking.b2b.onboarding.response.AnswerB2B
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A user profile as the backend returns it.
 */
class ProfileDetail {

    /**
     * An object with an id and a label, not a plain string.
     */
    @SerializedName("salutation")
    @Expose
    var salutation: Salutation? = null

    @SerializedName("first_name")
    @Expose
    var firstName: String? = null

    @SerializedName("last_name")
    @Expose
    var lastName: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("mobile_number")
    @Expose
    var mobileNumber: String? = null

    /**
     * Uses the same Country type as country, so one master list covers both.
     */
    @SerializedName("nationality")
    @Expose
    var nationality: Country? = null

    @SerializedName("age_group")
    @Expose
    var ageGroup: AgeGroup? = null

    @SerializedName("country")
    @Expose
    var country: Country? = null

    @SerializedName("state")
    @Expose
    var state: State? = null

    @SerializedName("city")
    @Expose
    var city: City? = null

    @SerializedName("entity")
    @Expose
    var entity: Entity? = null

    @SerializedName("entity_type")
    @Expose
    var entityType: EntityType? = null

    @SerializedName("industry")
    @Expose
    var industry: Industry? = null

    @SerializedName("job_title")
    @Expose
    var jobTitle: JobTitle? = null

    @SerializedName("job_function")
    @Expose
    var jobFunction: JobFunction? = null

    @SerializedName("seniority_level")
    @Expose
    var seniorityLevel: SeniorityLevel? = null

    @SerializedName("b2b_profile_image")
    @Expose
    var b2bProfileImage: String? = null

    /**
     * Matchmaking criteria as MatchMaking objects; null when the key is absent.
     */
    @SerializedName("b2b_matchmaking_criteria")
    @Expose
    var b2bMatchmakingCriteria: List<MatchMaking>? = null

    /**
     * Ints from the server kept as numbers; they read as 0 when the answer lacks them.
     */
    @SerializedName("booth_availability")
    @Expose
    var boothAvailability: Int = 0

    @SerializedName("can_go_online")
    @Expose
    var canGoOnline: Int = 0

    @SerializedName("meeting_id")
    @Expose
    var meetingId: Int = 0

    /** The product categories that the user marked as interests. */
    @SerializedName("interested_product_categories")
    @Expose
    var interestedProductCategories: List<ProdCategoryResponse.ProductCategoryDetail>? = null

    /** The matchmaking answers sent with a profile update. */
    @SerializedName("matchmaking_answers")
    @Expose
    var matchmakingAnswers: List<AnswerB2B>? = null

    @SerializedName("b2b_status")
    @Expose
    var b2bStatus: Int? = null

    @SerializedName("b2b_completion_profile")
    @Expose
    var b2bCompletionProfile: Int? = null

    @SerializedName("dtcm_code")
    @Expose
    var dtcmCode: String? = null

    /**
     * Certificates grouped by name; each group lists its own downloadable certificates.
     */
    @SerializedName("cpd_certificates")
    @Expose
    var cpdCertificates: List<CpdCertificate>? = null

    /** A group of CPD certificates, such as those of one programme. */
    class CpdCertificate {
        @SerializedName("name")
        @Expose
        var name: String? = null

        /**
         * May be null or empty for a group with no certificates.
         */
        @SerializedName("certificates")
        @Expose
        var certificates: List<Certificate>? = null
    }

    /** A certificate that the user can download. */
    class Certificate {
        @SerializedName("name")
        @Expose
        var name: String? = null

        /**
         * The location of the certificate file, as the backend gives it.
         */
        @SerializedName("path")
        @Expose
        var path: String? = null
    }

    /** A salutation of the profile (Mr., Dr., ...). */
    class Salutation {
        @SerializedName("salutation_id")
        @Expose
        var salutationId: Int? = null

        /**
         * The label text, under the same key name as the outer salutation object but one level
         * down.
         */
        @SerializedName("salutation")
        @Expose
        var salutation: String? = null
    }
}
