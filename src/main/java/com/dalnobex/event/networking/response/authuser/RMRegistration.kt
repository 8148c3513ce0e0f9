package com.dalnobex.event.networking.response.authuser

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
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
    var exhibitor: RMExhibitor? = null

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
}
