/*
 * Realm-stored participant read from a meeting's participants array. It has no primary key, so
 * stored copies are not deduplicated by meetingParticipantId.
 */
package com.dalnobex.event.networking.b2b.meeting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * One participant of a meeting.
 */
open class Participant : RealmObject() {

    @Expose
    @SerializedName("meeting_participant_id")
    var meetingParticipantId: Int = 0

    @Expose
    @SerializedName("maestro_registration_id")
    var maestroRegistrationId: Int = 0

    @Expose
    @SerializedName("profile_image")
    var profileImage: String? = null

    @Expose
    @SerializedName("details")
    var details: Details? = null
}
