/*
 * Realm row for one programme session, filled by Gson from the sync answer and made parcelable by
 * Parceler's bean mode. The id lists item_ids, lecture_ids and speaker_ids arrive from the server.
 * Beside them sit the stored links itemsList, lecturesList, speakers and sessionLocation, which
 * carry no @Expose. Realm computes sessionSpeaker and sessionCmeCode from rows that point back
 * here. RMLecture.sessionsLink and RMLocation.sessions are computed from this row's links. The UI
 * getters format startTime and endTime anew on each call.
 */
package com.dalnobex.event.networking.response.syncresponse.sessions

import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeSession
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.dalnobex.event.networking.response.syncresponse.items.RMItem
import com.dalnobex.event.networking.response.syncresponse.items.RMLocation
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.pivot.RMSessionSpeaker
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.Ignore
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.parceler.Parcel

/**
 * A session of the programme, with its items, lectures, speakers and the user's agenda entry.
 */
@Parcel(Parcel.Serialization.BEAN)
open class RMSession : RealmObject(), SyncRequired, SaveEditionId {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("name")
    var name: String = ""

    @Expose
    @SerializedName("heading")
    var heading: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("start_time")
    var startTime: Date = Date()

    @Expose
    @SerializedName("end_time")
    var endTime: Date = Date()

    @Expose
    @SerializedName("start_date")
    var startDate: String? = null

    /**
     * Server id of the place. sessionLocation below is the linked object, and RMLocation.sessions
     * is computed from that link, not from this id.
     */
    @Expose
    @SerializedName("session_location_id")
    var sessionLocationId: Int = 0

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

    /** 0 for a session that opens, 1 for a break that the lists only show. */
    @Expose
    @SerializedName("is_clickable")
    var isClickable: Int = 0

    /** The lectures that matched the last search in the session list. */
    @Ignore
    var filteredLectures: RealmList<RMLecture> = RealmList()

    /**
     * Ids from the answer; the matching itemsList, lecturesList and speakers lists are stored
     * apart and are not rebuilt from these ids here.
     */
    @Expose
    @SerializedName("item_ids")
    var itemIds: RealmList<Int> = RealmList()

    @Expose
    @SerializedName("lecture_ids")
    var lectureIds: RealmList<Int> = RealmList()

    @Expose
    @SerializedName("speaker_ids")
    var speakerIds: RealmList<Int> = RealmList()

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    /**
     * Defaults to 1, so a session built without a status reads as newly created.
     */
    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    var sessionLocation: RMLocation? = null

    var itemsList: RealmList<RMItem> = RealmList()

    /**
     * RMLecture.sessionsLink is computed from this list, so a lecture left out of it does not see
     * this session. sortedLectures also reads this list.
     */
    var lecturesList: RealmList<RMLecture> = RealmList()

    var speakers: RealmList<RMSpeaker> = RealmList()

    /**
     * RMAgendaSession is keyed by session_id, so a session has at most one agenda entry on the
     * device.
     */
    var agendaSession: RMAgendaSession? = null

    /**
     * RMSessionSpeaker rows whose session field is this row, each a speaker in a role. Realm fills
     * it on managed objects; it is null on an unmanaged copy.
     */
    @LinkingObjects("session")
    val sessionSpeaker: RealmResults<RMSessionSpeaker>? = null

    /**
     * RMCmeSession rows whose session field points at this session.
     */
    @LinkingObjects("session")
    val sessionCmeCode: RealmResults<RMCmeSession>? = null

    /**
     * Day, date and time of startTime and endTime as the screens show them, in the device's zone.
     */
    val startUIDate: String?
        get() = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(startTime)

    val startUIDateDay: String?
        get() = SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH).format(startTime)

    /**
     * EEE puts the short English weekday in front, and Locale.ENGLISH keeps it the same in any
     * device language.
     */
    val endUIDateDay: String?
        get() = SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH).format(endTime)

    val startUITime: String?
        get() = SimpleDateFormat("hh:mm aa", Locale.ENGLISH).format(startTime)

    /**
     * hh with aa gives a 12-hour clock: 13:30 shows as 01:30 PM and 00:15 as 12:15 AM.
     */
    val endUITime: String?
        get() = SimpleDateFormat("hh:mm aa", Locale.ENGLISH).format(endTime)

    /** The session's lectures in the order they start. */
    val sortedLectures: List<RMLecture>
        get() = lecturesList.sortedBy { it.starttime }

    /**
     * True when both ends fall on the same calendar day in the device's zone; clock times are not
     * compared. So 08:00 to 23:59 gives true, and 22:00 to 02:00 the next day gives false.
     */
    val isSameDate: Boolean
        get() = startUIDate == SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(endTime)
}
