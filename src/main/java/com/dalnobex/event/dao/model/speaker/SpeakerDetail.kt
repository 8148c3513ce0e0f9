package com.dalnobex.event.dao.model.speaker

import com.dalnobex.event.dao.model.session.LectureSpeaker
import com.dalnobex.event.dao.model.session.SessionSpeaker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One speaker of the speaker download, with his country and the lectures and sessions that he
 * speaks at.
 */
class SpeakerDetail {
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("salutation")
    var salutation: String? = null

    @Expose
    @SerializedName("speaker_first_name")
    var speakerFirstName: String? = null

    @Expose
    @SerializedName("speaker_middle_name")
    var speakerMiddleName: String? = null

    @Expose
    @SerializedName("speaker_last_name")
    var speakerLastName: String? = null

    @Expose
    @SerializedName("speaker_title")
    var speakerTitle: String? = null

    @Expose
    @SerializedName("entity")
    var entity: String? = null

    @Expose
    @SerializedName("speaker_bio")
    var speakerBio: String? = null

    @Expose
    @SerializedName("speaker_email")
    var speakerEmail: String? = null

    @Expose
    @SerializedName("speaker_image")
    var speakerImage: String? = null

    @Expose
    @SerializedName("speaker_created_on")
    var speakerCreatedOn: String? = null

    @Expose
    @SerializedName("country")
    var country: Country? = null

    @Expose
    @SerializedName("speaker_lectures")
    var speakerLectures: List<LectureSpeaker>? = null

    @Expose
    @SerializedName("session_speakers")
    var sessionSpeakers: List<SessionSpeaker>? = null

    /**
     * First, middle and last name, the missing ones left out.
     */
    fun getFullName(): String =
        listOfNotNull(speakerFirstName, speakerMiddleName, speakerLastName).filter { it.isNotBlank() }.joinToString(" ")

    class Country {
        @Expose
        @SerializedName("country_id")
        var countryId: Int? = null

        @Expose
        @SerializedName("country")
        var country: String? = null

        @Expose
        @SerializedName("flag_image")
        var flagImage: String? = null
    }
}
