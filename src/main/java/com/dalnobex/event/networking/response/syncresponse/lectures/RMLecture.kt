/*
 * Realm row for one lecture, filled by Gson from the sync answer and made parcelable by Parceler's
 * bean mode, which goes through the getters and setters. Server ids such as session_id,
 * session_location_id, session_track_id and speakers_ids arrive as plain numbers. Beside them sit
 * the location, track, session, agenda and speakers links, which carry no @Expose. Realm computes
 * the three reverse links from rows that point back here. The UI getters format starttime and
 * endtime on each call with a new SimpleDateFormat.
 */
package com.dalnobex.event.networking.response.syncresponse.lectures

import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeLecture
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.dalnobex.event.networking.response.syncresponse.items.RMLocation
import com.dalnobex.event.networking.response.syncresponse.pivot.RMLectureSpeaker
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.networking.response.syncresponse.tracks.RMTrack
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.parceler.Parcel

/**
 * A lecture of a session, with its place, track, speakers and the user's agenda entry.
 */
@Parcel(Parcel.Serialization.BEAN)
open class RMLecture : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("session_id")
    var sessionId: Int = 0

    @Expose
    @SerializedName("name")
    var name: String = ""

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("starttime")
    var starttime: Date = Date()

    @Expose
    @SerializedName("endtime")
    var endtime: Date = Date()

    @Expose
    @SerializedName("start_date")
    var startDate: String? = null

    @Expose
    @SerializedName("session_location_id")
    var sessionLocationId: Int = 0

    /**
     * Nullable, unlike sessionLocationId: a lecture may come with no track id.
     */
    @Expose
    @SerializedName("session_track_id")
    var sessionTrackId: Int? = null

    @Expose
    @SerializedName("add_to_agenda")
    var addToAgenda: Int = 0

    @Expose
    @SerializedName("is_virtual")
    var isVirtual: Int = 0

    @Expose
    @SerializedName("video_id_link")
    var videoIdLink: Int = 0

    @Expose
    @SerializedName("video_status")
    var videoStatus: Int = 0

    @Expose
    @SerializedName("video_on_demand")
    var videoOnDemand: Int = 0

    /**
     * Server ids of the lecture's speakers; the speakers list below holds the linked objects and
     * is stored separately.
     */
    @Expose
    @SerializedName("speakers_ids")
    var speakersIds: RealmList<Int> = RealmList()

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    var location: RMLocation? = null

    var track: RMTrack? = null

    var session: RMSession? = null

    /**
     * RMAgenda is keyed by lecture_id, so one lecture has at most one agenda entry on the device.
     */
    var agenda: RMAgenda? = null

    var speakers: RealmList<RMSpeaker> = RealmList()

    /**
     * RMLectureSpeaker rows whose lecture field is this lecture, each giving a speaker and a role.
     * Realm computes it on managed objects; it is null on an unmanaged copy.
     */
    @LinkingObjects("lecture")
    val lectureSpeaker: RealmResults<RMLectureSpeaker>? = null

    /**
     * RMCmeLecture rows whose lecture field points at this lecture.
     */
    @LinkingObjects("lecture")
    val lectureCmeCode: RealmResults<RMCmeLecture>? = null

    /**
     * Sessions whose lecturesList holds this lecture, the reverse of RMSession.lecturesList.
     */
    @LinkingObjects("lecturesList")
    val sessionsLink: RealmResults<RMSession>? = null

    /**
     * Day, date and time of starttime and endtime as the screens show them, in the device's zone.
     */
    val startUIDate: String?
        get() = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(starttime)

    /** The start as a text that sorts in time order. */
    fun getLectureStartDate(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(starttime)

    /**
     * EEE adds the short English weekday in front; Locale.ENGLISH keeps it the same whatever the
     * device language.
     */
    val startUIDateDay: String?
        get() = SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH).format(starttime)

    val endUIDateDay: String?
        get() = SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH).format(endtime)

    /**
     * 12-hour time with an AM/PM marker, for example 14:05 shows as 02:05 PM.
     */
    val startUITime: String?
        get() = SimpleDateFormat("hh:mm aa", Locale.ENGLISH).format(starttime)

    val endUITime: String?
        get() = SimpleDateFormat("hh:mm aa", Locale.ENGLISH).format(endtime)

    /**
     * Compares only the dd MMM yyyy texts of the two ends, so clock times are ignored. A lecture
     * from 09:00 to 17:00 gives true; one from 23:00 to 01:00 the next day gives false.
     */
    val isSameDate: Boolean
        get() = startUIDate == SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(endtime)
}
