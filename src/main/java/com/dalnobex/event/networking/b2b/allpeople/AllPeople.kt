package com.dalnobex.event.networking.b2b.allpeople

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One person of the B2B user listing and user detail answers.
 */
class AllPeople {

    @Expose
    @SerializedName("registration_id")
    var registrationId: Int? = null

    @Expose
    @SerializedName("user_id")
    var userId: Int? = null

    @Expose
    @SerializedName("complete_name")
    var completeName: String? = null

    @Expose
    @SerializedName("entity_name")
    var entityName: String? = null

    @Expose
    @SerializedName("country")
    var country: String? = null

    @Expose
    @SerializedName("profile_picture")
    var profilePicture: String? = null

    @Expose
    @SerializedName("online")
    var online: Int? = null

    @Expose
    @SerializedName("meeting_id")
    var meetingId: Int? = null
}
