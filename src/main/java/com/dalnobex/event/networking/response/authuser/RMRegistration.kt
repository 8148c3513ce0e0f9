package com.dalnobex.event.networking.response.authuser

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import android.graphics.Color
import com.dalnobex.event.master.model.Country
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The registration of the signed-in user, as the login answer gives it.
 */
open class RMRegistration : RealmObject() {

    @PrimaryKey
    @SerializedName("registration_id")
    @Expose
    var registrationId: Int = 0

    @SerializedName("edition_id")
    @Expose
    var editionId: Int = 0

    @SerializedName("exhibitor_id")
    @Expose
    var exhibitorId: Int? = null

    /** The exhibitor that the user stands for, when the login answer gives one. */
    @SerializedName("exhibitor")
    @Expose
    var exhibitor: RMRegistrationExhibitor? = null

    @SerializedName("registration_category_id")
    @Expose
    var registrationCategoryId: Int? = null

    @SerializedName("exhibitor_app_access")
    @Expose
    var exhibitorAppAccess: Int = 0

    @SerializedName("mobile_persona")
    @Expose
    var mobilePersona: Int = 0

    @SerializedName("full_name")
    @Expose
    var fullName: String? = null

    @SerializedName("entity_name")
    @Expose
    var entityName: String? = null

    @SerializedName("user_title")
    @Expose
    var userTitle: String? = null

    @SerializedName("time_zone")
    @Expose
    var timeZone: String? = null

    @SerializedName("b2b_status")
    @Expose
    var b2bStatus: Int = 0

    @SerializedName("b2b_completion_profile")
    @Expose
    var b2bCompletionProfile: Int = 0

    @SerializedName("first_name")
    @Expose
    var firstName: String? = null

    @SerializedName("last_name")
    @Expose
    var lastName: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("phone")
    @Expose
    var phone: String? = null

    @SerializedName("screen_color")
    @Expose
    var screenColor: String? = null

    @SerializedName("category_alias")
    @Expose
    var categoryAlias: String? = null

    @SerializedName("dtcm_code")
    @Expose
    var dtcmCode: String? = null

    @SerializedName("country")
    @Expose
    var country: Country? = null

    @SerializedName("b2b_profile_status")
    @Expose
    var b2bProfileStatus: Int? = null

    @SerializedName("profile_completion")
    @Expose
    var profileCompletion: ProfileCompletion? = null

    @SerializedName("interested_product_categories")
    @Expose
    var interestedProductCategories: RealmList<RMInterestedProductCategory>? = null

    /** The badge colour of the user's category as a colour int; null while it has none. */
    val screenColorInt: Int?
        get() = screenColor?.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) }

    /** The phone and country under the names that the lead form reads. */
    val mobile: String?
        get() = phone

    val countryName: String?
        get() = country?.country

    val countryId: Int?
        get() = country?.countryId

    /** How complete the user's B2B profile is, in percent. */
    class ProfileCompletion {
        @SerializedName("completion")
        @Expose
        var completion: Int = 0
    }
}
