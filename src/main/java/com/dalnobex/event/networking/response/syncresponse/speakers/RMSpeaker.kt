/*
 * Realm row for one speaker, filled by Gson and made parcelable by Parceler's bean mode. Ids from
 * the answer sit beside stored links to the country, salutation, favourite, lectures and sessions.
 * Realm computes lectureSpeaker and sessionSpeaker from the join rows that point here. The name
 * getters build display texts from whichever name parts are present.
 */
package com.dalnobex.event.networking.response.syncresponse.speakers

import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.dalnobex.event.networking.response.syncresponse.items.RMSalutation
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.pivot.RMLectureSpeaker
import com.dalnobex.event.networking.response.syncresponse.pivot.RMSessionSpeaker
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

import java.util.Date

import org.parceler.Parcel

/**
 * A speaker, with his country, salutation, lectures and sessions and the user's favourite.
 */
@Parcel(Parcel.Serialization.BEAN)
open class RMSpeaker : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("registration_id")
    var registrationId: Int = 0

    /**
     * Server id of the salutation. The name getters read the spSalutation link, not this id, so a
     * set id with a null link gives no salutation.
     */
    @Expose
    @SerializedName("salutation_id")
    var salutationId: Int = 0

    @Expose
    @SerializedName("country_id")
    var countryId: Int = 0

    @Expose
    @SerializedName("speaker_first_name")
    var speakerFirstName: String? = null

    @Expose
    @SerializedName("speaker_last_name")
    var speakerLastName: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("entity")
    var entity: String? = null

    @Expose
    @SerializedName("speaker_image")
    var speakerImage: String? = null

    @Expose
    @SerializedName("speaker_title")
    var speakerTitle: String? = null

    @Expose
    @SerializedName("published")
    var published: Int = 0

    /**
     * Ids from the answer; the lectures and sessions lists below are stored separately and are not
     * rebuilt from these ids here.
     */
    @Expose
    @SerializedName("lecture_ids")
    var lectureIds: RealmList<Int> = RealmList()

    @Expose
    @SerializedName("session_ids")
    var sessionIds: RealmList<Int> = RealmList()

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    var spCountry: RMCountry? = null

    var spSalutation: RMSalutation? = null

    /**
     * RMFavoriteSpeaker is keyed by speaker id, so this is the one favourite mark for the speaker.
     * It is null when none is linked.
     */
    var favoriteSpeaker: RMFavoriteSpeaker? = null

    var lectures: RealmList<RMLecture> = RealmList()

    var sessions: RealmList<RMSession> = RealmList()

    /**
     * RMLectureSpeaker rows whose speaker field is this row, one per lecture and role. Realm fills
     * it on managed objects.
     */
    @LinkingObjects("speaker")
    val lectureSpeaker: RealmResults<RMLectureSpeaker>? = null

    /**
     * RMSessionSpeaker rows whose speaker field is this row, filled the same way.
     */
    @LinkingObjects("speaker")
    val sessionSpeaker: RealmResults<RMSessionSpeaker>? = null

    /**
     * The salutation, first and last name, the missing ones left out.
     */
    /** The first and last name, as the speaker search matches them. */
    val fullName: String
        get() = listOfNotNull(speakerFirstName, speakerLastName).filter { it.isNotBlank() }.joinToString(" ")

    /**
     * Property form of getFullNameWithSalutation. Its getter would otherwise compile to a method
     * with the same JVM signature as that function, so the JvmName keeps the two apart.
     */
    val fullNameWithSalutation: String
        @JvmName("fullNameWithSalutationValue") get() = getFullNameWithSalutation()

    /**
     * Drops null parts and parts that are empty or only whitespace, then joins the rest with one
     * space. With no salutation, a blank first name and a last name, it gives the last name alone
     * with no leading space. With all three missing it gives an empty string. Parts are not
     * trimmed, so spaces inside a part stay.
     */
    fun getFullNameWithSalutation(): String = listOfNotNull(spSalutation?.name, speakerFirstName, speakerLastName)
        .filter { it.isNotBlank() }.joinToString(" ")
}
