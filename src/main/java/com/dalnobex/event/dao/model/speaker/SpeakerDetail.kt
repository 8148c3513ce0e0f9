/*
 * Gson model of one speaker, with a nested Country and the speaker's lecture and session links as
 * LectureSpeaker and SessionSpeaker lists. Several properties carry a speaker prefix that their
 * JSON keys lack; for example, first_name fills speakerFirstName. getFullName builds a display
 * name only from the three name parts and skips null or blank ones. For example, "Ana", null and
 * "Ruiz" give "Ana Ruiz", and three blank parts give an empty string.
 */
package com.dalnobex.event.dao.model.speaker

import com.dalnobex.event.dao.model.session.LectureSpeaker
import com.dalnobex.event.dao.model.session.SessionSpeaker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A speaker of the edition as the speakers call answers it, with the lectures and sessions that
 * the speaker takes part in.
 */
class SpeakerDetail {

    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("salutation")
    var salutation: String? = null

    @Expose
    @SerializedName("first_name")
    var speakerFirstName: String? = null

    @Expose
    @SerializedName("middle_name")
    var speakerMiddleName: String? = null

    @Expose
    @SerializedName("last_name")
    var speakerLastName: String? = null

    @Expose
    @SerializedName("title")
    var speakerTitle: String? = null

    @Expose
    @SerializedName("entity")
    var entity: String? = null

    @Expose
    @SerializedName("bio")
    var speakerBio: String? = null

    @Expose
    @SerializedName("email")
    var speakerEmail: String? = null

    @Expose
    @SerializedName("image")
    var speakerImage: String? = null

    @Expose
    @SerializedName("created_at")
    var speakerCreatedOn: String? = null

    @Expose
    @SerializedName("country")
    var country: Country? = null

    @Expose
    @SerializedName("lectures")
    var speakerLectures: List<LectureSpeaker>? = null

    @Expose
    @SerializedName("sessions")
    var sessionSpeakers: List<SessionSpeaker>? = null

    /** First, middle and last name, the empty ones left out. */
    fun getFullName(): String =
        listOf(speakerFirstName, speakerMiddleName, speakerLastName).filter { !it.isNullOrBlank() }.joinToString(" ")

    /**
     * The JSON keys id and country fill countryId and country here. Like every other field, each
     * stays null when its key is absent.
     */
    class Country {
        @Expose
        @SerializedName("id")
        var countryId: Int? = null

        @Expose
        @SerializedName("country")
        var country: String? = null

        @Expose
        @SerializedName("flag_image")
        var flagImage: String? = null
    }
}
