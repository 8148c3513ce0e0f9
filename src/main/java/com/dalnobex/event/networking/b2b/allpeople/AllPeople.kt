package com.dalnobex.event.networking.b2b.allpeople

import android.os.Bundle
import androidx.core.os.bundleOf
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One person of the B2B user listing and user detail answers, kept in the store for the people
 * detail screen.
 */
open class AllPeople : RealmObject() {

    @PrimaryKey
    @Expose
    @SerializedName("registration_id")
    var registrationId: Int = 0

    @Expose
    @SerializedName("user_id")
    var userId: Int = 0

    @Expose
    @SerializedName("first_name")
    var firstName: String = ""

    @Expose
    @SerializedName("complete_name")
    var completeName: String = ""

    @Expose
    @SerializedName("entity_name")
    var entityName: String? = null

    /** The exhibitor whose member the person is, 0 for a visitor. */
    @Expose
    @SerializedName("exhibitor_id")
    var exhibitorId: Int = 0

    @Expose
    @SerializedName("country")
    var country: RMCountry? = null

    @Expose
    @SerializedName("profile_picture")
    var profilePicture: String? = null

    @Expose
    @SerializedName("online")
    var online: Int = 0

    @Expose
    @SerializedName("meeting_id")
    var meetingId: Int = 0

    @Expose
    @SerializedName("mobile_persona")
    var mobilePersona: Int = 0

    @Expose
    @SerializedName("screen_color")
    var screenColor: String? = null

    @Expose
    @SerializedName("group_detail")
    var groupDetail: GroupDetail? = null

    /** How well the person matches the user's matchmaking answers. */
    @Expose
    @SerializedName("client_matchmaking_criterias")
    var clientMatchmakingCriterias: ClientMatchmakingCriterias? = null

    var isSelected: Boolean = false

    /** The person's registration fields by their form names, as the list's sorts read them. */
    val registrationAttributes: Bundle
        get() = bundleOf("country" to country?.countryName, "firstName" to firstName,
            "lastName" to completeName.removePrefix(firstName).trim(), "company" to entityName)
}
