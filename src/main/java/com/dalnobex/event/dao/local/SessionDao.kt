/*
 * Reads an event's sessions, lectures, filter categories and the user's personal agenda (saved
 * lectures and sessions, meetings, meeting requests and reserved times) from the local Realm
 * store, and hands each answer to the caller through an IPassData, IPassList or IPassRealmList
 * callback. Every answer is wrapped in a Pass* object whose isSuccess flag means only that the
 * data is non-null or the list non-empty. Some methods answer before they return; others start a
 * query, attach a change listener and answer later from inside it, removing that listener first.
 * The session lists share one cached query, sessionsRealmResults, guarded by the dataLoaded flag,
 * which the track path resets. The agenda methods bucket rows by their display date string and
 * turn each bucket into a group or a header row.
 */
package com.dalnobex.event.dao.local

import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Log
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.enums.EnumMeetingStatus
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.IPassList
import com.dalnobex.event.helper.mvp.IPassRealmList
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.helper.mvp.PassList
import com.dalnobex.event.helper.mvp.PassRealmList
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.ReserveMeetingTime
import com.dalnobex.event.networking.response.syncresponse.items.RMItem
import com.dalnobex.event.networking.response.syncresponse.items.RMLocation
import com.dalnobex.event.networking.response.syncresponse.lectures.RMAgenda
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMAgendaSession
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.networking.response.syncresponse.tracks.RMTrack
import com.dalnobex.event.ui.agenda.AgendaGroup
import com.dalnobex.event.ui.agenda.AllAgendaView
import com.dalnobex.event.ui.agenda.multiviewagenda.AgendaWithMeeting
import com.dalnobex.event.ui.agenda.multiviewagenda.AgendaWithMeetingsGroup
import com.dalnobex.event.ui.b2b.agenda.model.DateGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.GeneralGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.ListItem
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.dateToCalendar
import com.dalnobex.event.utils.getDateTime
import com.dalnobex.event.utils.getEndOfDay
import com.dalnobex.event.utils.getMessage
import com.dalnobex.event.utils.getStartOfDay
import com.dalnobex.event.utils.showOnlyActiveAsync
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmList
import io.realm.RealmResults
import io.realm.Sort
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.TreeMap
import kotlin.comparisons.compareBy
import kotlin.comparisons.naturalOrder
import kotlin.comparisons.nullsFirst

/**
 * The database handle and preferences are taken from dataManager once, at construction. The
 * edition id is read from preferences again on each call, so a changed edition takes effect on the
 * next request.
 */
class SessionDao(val dataManager: IDataManager) {

    /**
     * Taken from dataManager at construction; no method shown here reads it.
     */
    private val db: SQLiteDatabase
    private lateinit var lecturesRealmResults: RealmResults<RMLecture>
    private lateinit var sessionsForTrackRealmResults: RealmResults<RMSession>
    private lateinit var sessionsRealmResults: RealmResults<RMSession>

    /**
     * Filled and returned by getSessionsAndLecturesListSecondApproach for the course filter, so
     * every caller of that path gets this same list instance, and a later call clears it.
     */
    val sessions: RealmList<RMSession>

    private val appPreferences: AppPreferences

    /**
     * The listener fields let each lambda remove itself by reference once it has fired. A new
     * request overwrites the field, so only the newest listener of each kind can still be reached
     * from here.
     */
    private lateinit var lecturesChangeListener: RealmChangeListener<RealmResults<RMLecture>>
    private lateinit var sessionsForTrackChangeListener: RealmChangeListener<RealmResults<RMSession>>
    private lateinit var sessionsChangeListener: OrderedRealmCollectionChangeListener<RealmResults<RMSession>>
    private lateinit var lectureChangeListener: RealmChangeListener<RMLecture>

    /**
     * Becomes true only after the listener in getAllSessions has fired for the shared session
     * query. While it is false, each call to getAllSessions starts a fresh query. The track path
     * in getLectureList sets it back to false.
     */
    private var dataLoaded = false
    /**
     * Set by getLectureDetail to the record it last fetched, or to null when nothing matched.
     */
    var lecture: RMLecture? = null
    /**
     * Set by getLectureDetailAsync when its listener fires.
     */
    private var lectureResult: RMLecture? = null
    val itemIds: HashSet<Int>
    val locationIds: HashSet<Int>
    val dates: HashSet<String>
    val trackIds: HashSet<Int>

    init {
        this.db = dataManager.sqLiteDatabase
        appPreferences = dataManager.appPreferenceManager
        this.sessions = RealmList()
        itemIds = HashSet()
        locationIds = HashSet()
        dates = HashSet()
        trackIds = HashSet()
    }

    /**
     * Looks up one session by id and answers before returning. isSuccess is false when no record
     * matched, and the callback is still called in that case.
     */
    fun getSessionDetail(sessionId: Int, iPassData: IPassData<RMSession>) {

        Log.d(TAG, "getSessionDetail: $sessionId")
        val sessionDetail = PassDataObject<RMSession>()
        sessionDetail.data = RealmSingleton.selectRecordAsJavaModel(RMSession::class.java, "id", sessionId, "startTime")
        sessionDetail.isSuccess = sessionDetail.data != null
        iPassData.handleData(sessionDetail)
    }

    /**
     * For the track filter the answer comes in two asynchronous steps: first the track's lectures,
     * then the clickable sessions those lectures belong to. For every other filter it answers at
     * once from getSessionsAndLecturesList.
     */
    fun getLectureList(sortBy: Int, sessionFilterDetail: SessionFilterDetail, iPassData: IPassRealmList<RMSession>) {
        val appEditionId = appPreferences.editionId
        val sessionPassRealmList = PassRealmList<RMSession>()
        if (sortBy != R.id.sort_by_track) {
            sessionPassRealmList.list = getSessionsAndLecturesList(appEditionId, sortBy, sessionFilterDetail)
            sessionPassRealmList.isSuccess = !(sessionPassRealmList.list == null || sessionPassRealmList.list!!.isEmpty())
            iPassData.handleData(sessionPassRealmList)
        } else {
            // The lecture query is stored in the field so the listener below can tell whether a
            // result belongs to the newest request.
            lecturesRealmResults = RealmSingleton.fetchRealmResultsAsync(
                    RMLecture::class.java,
                    arrayOf("editionId", "sessionTrackId"),
                    arrayOf(appEditionId, sessionFilterDetail.id))
            // All listeners are removed first, so this result answers only once. A result from an
            // older query that a newer call has replaced is dropped without an answer.
            lecturesChangeListener = RealmChangeListener { lectures ->
                lectures.removeAllChangeListeners()
                if (lectures !== lecturesRealmResults) return@RealmChangeListener
                lecturesRealmResults = lectures
                // There is one slot per lecture, in lecture order. A lecture without a session
                // leaves its slot at 0: for three lectures where only the first and third have
                // sessions with ids 7 and 9, the array is [7, 0, 9], and the value 0 also goes
                // into the id query.
                val sessionIds = IntArray(lectures.size)
                for ((i, lecture1: RMLecture) in lectures.withIndex()) {
                    if (lecture1.session != null) {
                        sessionIds[i] = lecture1.session!!.id
                    }
                }

                // The array is empty only when the track has no lectures. In that case the list is
                // cleared and an empty, unsuccessful answer is sent without a second query.
                if (sessionIds.isNotEmpty()) {
                    sessionsForTrackRealmResults = RealmSingleton.inQueryWithBackLinkAsync(
                            RMSession::class.java,
                            "id",
                            sessionIds.map { it as Int? }.toTypedArray(),
                            arrayOf("editionId", "isClickable"),
                            arrayOf(appEditionId, 1),
                            "startTime"
                    )
                    // The second step removes its own listener before answering. It resets
                    // dataLoaded, so the next non-track request starts the shared session query
                    // again.
                    sessionsForTrackChangeListener = RealmChangeListener { sessionResult ->
                        sessionsForTrackRealmResults.removeChangeListener(sessionsForTrackChangeListener)

                        sessionsForTrackRealmResults = sessionResult
                        dataLoaded = false
                        // Clear before addAll, so the answer holds exactly the sessions of this
                        // result and nothing from an earlier one.
                        sessionPassRealmList.list!!.clear()
                        sessionPassRealmList.list!!.addAll(sessionsForTrackRealmResults)
                        sessionPassRealmList.isSuccess = !(sessionPassRealmList.list == null || sessionPassRealmList.list!!.isEmpty())
                        iPassData.handleData(sessionPassRealmList)
                    }
                    sessionsForTrackRealmResults.addChangeListener(sessionsForTrackChangeListener)
                } else {
                    sessionPassRealmList.list!!.clear()
                    sessionPassRealmList.isSuccess = !(sessionPassRealmList.list == null || sessionPassRealmList.list!!.isEmpty())
                    iPassData.handleData(sessionPassRealmList)
                }
            }
            lecturesRealmResults.addChangeListener(lecturesChangeListener)
        }
    }

    /**
     * Answers at once with the lectures at the filter's location. message is derived from
     * isSuccess through getMessage.
     */
    fun getLectureByLocationList(sortBy: Int, sessionFilterDetail: SessionFilterDetail, iPassData: IPassRealmList<RMLecture>) {
        val appEditionId = appPreferences.editionId

        val lectureRealmList = PassRealmList<RMLecture>()
        lectureRealmList.list = getLectureViaLocation(appEditionId, sessionFilterDetail.id)
        lectureRealmList.isSuccess = !(lectureRealmList.list == null || lectureRealmList.list!!.isEmpty())
        lectureRealmList.message = getMessage(lectureRealmList.isSuccess)
        iPassData.handleData(lectureRealmList)
    }


    /**
     * This is the synchronous variant: getFilterData builds the list before the answer. isRefresh
     * is not read.
     */
    fun getCategoryListByType(filterType: Int, isRefresh: Boolean, iPassData: IPassList<SessionFilterDetail>) {
        val appEditionId = appPreferences.editionId
        val categoryListObject = PassList<SessionFilterDetail>()
        categoryListObject.list = getFilterData(appEditionId, filterType)
        // An empty or null list gives isSuccess false. The caller is still answered.
        categoryListObject.isSuccess = !(categoryListObject.list == null || categoryListObject.list?.isEmpty()?:true)
        iPassData.handleData(categoryListObject)
    }
    /**
     * Shared final step of the asynchronous variant. It wraps an already built list and applies
     * the same empty-means-failure rule.
     */
    internal fun getCategoryListByTypeNew(dataList:List<SessionFilterDetail>, iPassData: IPassList<SessionFilterDetail>) {
        val categoryListObject = PassList<SessionFilterDetail>()
        categoryListObject.list = dataList
        categoryListObject.isSuccess = !(categoryListObject.list == null || categoryListObject.list?.isEmpty()?:true)
        iPassData.handleData(categoryListObject)
    }

    /**
     * The asynchronous variant. The course case answers from a change callback, while the date,
     * location and track cases build the list and answer before returning. For any other
     * filterType no callback is ever made.
     */
    fun getCategoryListByType(filterType: Int, iPassData: IPassList<SessionFilterDetail>) {
        val appEditionId = appPreferences.editionId
        Log.d("CallingSequence", appEditionId.toString())
        when (filterType) {
            R.id.sort_by_course -> {
                val data = ArrayList<SessionFilterDetail>()
                // Only items whose linked sessions include a clickable one, with isClickable equal
                // to 1, in this edition are requested, sorted by name.
                RealmSingleton.fetchRealmListWithBackLinksAsync(
                        RMItem::class.java,
                        arrayOf("editionId", "sessions.isClickable"),
                        arrayOf(appEditionId, 1), "name",
                        "sessions",
                        object : RealmSingleton.RealmChangeCallBack<RealmResults<RMItem>> {
                            override fun onChange(results: RealmResults<RMItem>) {
                                // The callback may run again when the data changes. Clearing first
                                // makes each run replace the list instead of appending duplicates.
                                data.clear()
                                for (item in results) {
                                    val filterDetail = SessionFilterDetail()
                                    filterDetail.id = item.id
                                    filterDetail.name = item.name
                                    data.add(filterDetail)
                                }
                                getCategoryListByTypeNew(data, iPassData)
                            }
                        }
                )
            }
            R.id.sort_by_date -> {
                val data = ArrayList<SessionFilterDetail>()
                val tempData = HashSet<String>()
                // Fetches the edition's clickable sessions, passing startTime both as the distinct
                // field and as the sort field.
                val sessions: RealmList<RMSession> = RealmSingleton.fetchUnique(
                        RMSession::class.java,
                        arrayOf("editionId", "isClickable"),
                        arrayOf(appEditionId, 1),
                        "startTime",
                        "startTime"
                )
                data.clear()
                tempData.clear()

                // Many sessions on one day collapse into a single label. Two sessions at 09:00 and
                // 14:00 on the same day both format to the same "dd MMM yyyy" string, and the set
                // keeps only one. Dates that fail to convert give an empty string and are skipped.
                for (session in sessions) {
                    val startDate = session.startDate
                    val str = DateTimeUtil.getInstance().getServiceDateAsString(startDate, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
                    Log.d(TAG, "getCategoryListByType: $startDate")
                    if (!TextUtils.isEmpty(str)) {
                        tempData.add(str)
                    }
                }
                // Each day becomes a filter entry with id 0, because a date filter is matched
                // later by its name, not its id.
                for (s in tempData) {
                    data.add(SessionFilterDetail(0, s))

                }
                // The HashSet has no order, so the entries are sorted by parsing both labels as
                // dates rather than comparing the strings alphabetically.
                data.sortWith(Comparator { s, t1 ->
                    DateTimeUtil.getInstance().compareDate(s.name,
                                    t1.name,
                                    "dd MMM yyyy"
                            )

                })


                getCategoryListByTypeNew(data, iPassData)
            }
            R.id.sort_by_location -> {

                val data = ArrayList<SessionFilterDetail>()
                val locationList = RealmSingleton.fetchLocationWithBreaksDataWithBackLinksNonEmptyAndSorted(
                        RMLocation::class.java,
                        arrayOf("editionId"),
                        arrayOf(appEditionId),
                        "sessions",
                        "name"
                )
                data.clear()
                // A location is offered only if at least one session links to it. The filter id is
                // sessionLocationId, the same field getSessionsAndLecturesList matches for the
                // location filter.
                for (location in locationList) {

                    val filterDetail = SessionFilterDetail()
                    val sessions = location.sessions
                    val sessionsSize = if (sessions != null) sessions.size else 0
                    location.lectures?.size
                    if (sessionsSize > 0) {
                        filterDetail.id = location.sessionLocationId
                        filterDetail.name = location.name
                        data.add(filterDetail)
                    }

                    Log.d("CountL", (location.lectures?.size).toString())
                    Log.d("CountS", (location.sessions?.size).toString())

                }
                getCategoryListByTypeNew(data, iPassData)
            }
            R.id.sort_by_track -> {
                val data = ArrayList<SessionFilterDetail>()
                // Tracks are requested with their "lectures" links and sorted by trackName. Every
                // returned track becomes an entry.
                val trackList = RealmSingleton.fetchDataWithBackLinksNonEmptyAndSorted(
                        RMTrack::class.java,
                        "editionId",
                        appEditionId,
                        "lectures",
                        "trackName"
                )
                data.clear()
                for (track in trackList) {

                    val filterDetail = SessionFilterDetail()
                    filterDetail.id = track.id
                    filterDetail.name = track.trackName
                    data.add(filterDetail)
                }
                getCategoryListByTypeNew(data, iPassData)

            }
            else -> {
            }
        }
    }

    /**
     * Builds the same four kinds of filter list synchronously for getCategoryListByType. An
     * unknown sortBy returns an empty list.
     */
    private fun getFilterData(appEditionId: Int, sortBy: Int): List<SessionFilterDetail> {
        val data = ArrayList<SessionFilterDetail>()
        when (sortBy) {
            R.id.sort_by_course -> {
                // Unlike the asynchronous course case, this query has no isClickable condition.
                val itemList = RealmSingleton.fetchRealmListWithBackLinksWithSort(
                        RMItem::class.java,
                        "editionId", appEditionId,
                        "name", "sessions"
                )
                data.clear()
                for (item in itemList) {
                    val filterDetail = SessionFilterDetail()
                    filterDetail.id = item.id
                    filterDetail.name = item.name
                    data.add(filterDetail)
                }
                return data
            }
            R.id.sort_by_date -> {
                val tempData = HashSet<String>()
                // Unlike the asynchronous date case, this query has no isClickable condition. The
                // grouping into days and the sort by parsed date work the same way.
                val sessions: RealmList<RMSession> = RealmSingleton.fetchUnique(RMSession::class.java, "startTime", "editionId", appEditionId)

                data.clear()
                tempData.clear()
                for (session in sessions) {
                    val str = DateTimeUtil.getInstance().getServiceDateAsString(session.startDate, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
                    if (!TextUtils.isEmpty(str)) {
                        tempData.add(str)
                    }
                }
                for (s in tempData) {
                    data.add(SessionFilterDetail(0, s))
                }
                data.sortWith(Comparator { s, t1 ->
                    DateTimeUtil.getInstance().compareDate(s.name,
                            t1.name,
                            "dd MMM yyyy"
                    )
                })
                return data
            }
            R.id.sort_by_location -> {
                // Location ids here come from sessionLocationId, so they match the location filter
                // in getSessionsAndLecturesList.
                val locationList = RealmSingleton.fetchDataWithBackLinksNonEmptyAndSorted(
                        RMLocation::class.java,
                        "editionId", appEditionId,
                        "sessions", "name"
                )
                data.clear()
                for (location in locationList) {

                    val filterDetail = SessionFilterDetail()
                    filterDetail.id = location.sessionLocationId
                    filterDetail.name = location.name
                    data.add(filterDetail)
                }
                return data
            }
            R.id.sort_by_track -> {
                val trackList = RealmSingleton.fetchDataWithBackLinksNonEmptyAndSorted(
                        RMTrack::class.java,
                        "editionId", appEditionId,
                        "lectures", "trackName"
                )
                data.clear()
                for (track in trackList) {

                    val filterDetail = SessionFilterDetail()
                    filterDetail.id = track.id
                    filterDetail.name = track.trackName
                    data.add(filterDetail)
                }
                return data
            }
            else -> return data
        }
    }


    /**
     * Filters the shared session query in memory by the chosen filter. The answer reflects
     * whatever sessionsRealmResults holds when this runs, because getAllSessions may only have
     * started its query. An unknown sortBy gives an empty list.
     */
    private fun getSessionsAndLecturesList(appEditionId: Int, sortBy: Int, sessionFilterDetail: SessionFilterDetail): RealmList<RMSession> {
        // Must run first: it makes sure sessionsRealmResults is initialised before any branch
        // reads it.
        getAllSessions()
        when (sortBy) {
            R.id.sort_by_course -> {
                val item = RealmList<RMSession>()
                // The isManaged check keeps the where() call to results that are still bound to a
                // Realm.
                if (sessionsRealmResults.isManaged) {
                    // Requires a non-empty itemsList and an item whose id matches, so sessions
                    // with no items are never included.
                    val sessionList = sessionsRealmResults.where().isNotEmpty("itemsList").equalTo("itemsList.id", sessionFilterDetail.id).findAll()
                    item.addAll(sessionList)
                }

                return item
            }
            R.id.sort_by_date -> {
                // The filter's name is the "dd MMM yyyy" label built in the date case of the
                // filter lists. It is parsed back into a date here.
                val date = sessionFilterDetail.name.getDateTime("dd MMM yyyy")
                val startCal = date.dateToCalendar()
                startCal[Calendar.DAY_OF_MONTH] = startCal[Calendar.DAY_OF_MONTH] + 1
                Log.d(TAG, "getSessionsAndLectures: " + date.getStartOfDay() + "//" + date.getEndOfDay())
                val sessionRealmList = RealmList<RMSession>()
                // The range includes the start of the day and excludes the end of the day. A
                // session counts under the day its startTime falls in, sorted by startTime.
                sessionRealmList.addAll(sessionsRealmResults.where()
                        .greaterThanOrEqualTo("startTime", date.getStartOfDay().time)
                        .lessThan("startTime", date.getEndOfDay().time).sort("startTime").findAll())
                return sessionRealmList

            }
            R.id.sort_by_location -> {
                val sessionRecordWithLocationId = RealmList<RMSession>()
                if (sessionsRealmResults.isManaged) {
                    Log.d("LocationId", sessionFilterDetail.id.toString())
                    // Matches on sessionLocationId, which is the id the location filters put into
                    // SessionFilterDetail.
                    val realmResults = sessionsRealmResults.where().equalTo("sessionLocationId", sessionFilterDetail.id).findAll()
                    Log.d("LocationId", realmResults.size.toString())

                    sessionRecordWithLocationId.addAll(realmResults)
                }
                return sessionRecordWithLocationId
            }
            else -> return RealmList()
        }
    }

    /**
     * Starts the edition-wide query of clickable sessions only while dataLoaded is false. The
     * listener removes itself, stores the loaded results and sets dataLoaded, so later calls reuse
     * the same results.
     */
    private fun getAllSessions() {
        val appEditionId = appPreferences.editionId
        if (!dataLoaded) {
            sessionsRealmResults = RealmSingleton.fetchRealmResultsAsync(RMSession::class.java,
                    arrayOf("editionId", "isClickable"),
                    arrayOf(appEditionId, 1), "startTime")
            sessionsChangeListener = OrderedRealmCollectionChangeListener { sessions, changeSet ->
                sessionsRealmResults.removeChangeListener(sessionsChangeListener)
                sessionsRealmResults = sessions
                dataLoaded = true
            }
            sessionsRealmResults.addChangeListener(sessionsChangeListener)
        }

    }


    /**
     * Another way to build the filtered list. The course case reads the item's own linked sessions
     * into the shared sessions field. The other cases use sessionsRealmResults, loaded the same
     * way as in getAllSessions but also passing "itemsList" to the fetch.
     */
    private fun getSessionsAndLecturesListSecondApproach(appEditionId: Int, sortBy: Int, sessionFilterDetail: SessionFilterDetail): RealmList<RMSession> {

        if (sortBy == R.id.sort_by_course) {

            // The shared list is emptied first, so an item that is not found yields an empty list
            // and not the previous item's sessions.
            if (sessions.size > 0) {
                sessions.clear()
            }

            val item = RealmSingleton.selectRecordAsJavaModel(
                    RMItem::class.java,
                    arrayOf("editionId", "id"),
                    arrayOf(appEditionId, sessionFilterDetail.id)
            )

            if (item != null) {
                // Only the item's linked sessions with isClickable equal to 1 are added, sorted by
                // startTime.
                sessions.addAll(item.sessions.showOnlyActiveAsync("startTime", "isClickable", 1))
            }
        } else {
            if (!dataLoaded) {
                sessionsRealmResults = RealmSingleton.fetchRealmResultsAsync(
                        RMSession::class.java,
                        arrayOf("editionId", "isClickable"),
                        arrayOf(appEditionId, 1), "startTime", "itemsList")
                sessionsChangeListener = OrderedRealmCollectionChangeListener { sessionRecords, changeSet ->
                    sessionsRealmResults.removeChangeListener(sessionsChangeListener)
                    sessionsRealmResults = sessionRecords
                    dataLoaded = true
                }
                sessionsRealmResults.addChangeListener(sessionsChangeListener)
            }
        }
        when (sortBy) {
            R.id.sort_by_course -> return sessions
            R.id.sort_by_date -> {

                val sessionRealmList = RealmList<RMSession>()
                // The date case compares the stored display date string with the filter's label as
                // plain text, not through a time range.
                sessionRealmList.addAll(sessionsRealmResults.filter { it.startUIDate == sessionFilterDetail.name })

                return sessionRealmList

            }
            R.id.sort_by_location -> {
                val results = RealmList<RMSession>()

                if (sessionsRealmResults.isManaged) {
                    results.addAll(sessionsRealmResults.where().equalTo("sessionLocationId", sessionFilterDetail.id).findAllAsync())
                }

                return results
            }
            else -> return RealmList()
        }
    }


    /**
     * Returns the lectures of one edition at one location, matched on sessionLocationId.
     */
    private fun getLectureViaLocation(appEditionId: Int, locationId: Int): RealmList<RMLecture> {
        return RealmSingleton.fetchRealmListWithBackLinks(RMLecture::class.java, arrayOf("editionId", "sessionLocationId"), arrayOf(appEditionId, locationId))

    }


    /**
     * Builds the user's saved lectures into groups, one per display date. The agenda rows for this
     * edition and registration number give the lecture ids, and the lectures are then read with
     * the same user condition on their agenda links.
     */
    fun getAgendaGroupByDate(editionId: Int, refresh: Boolean, iPassData: IPassList<AgendaGroup>) {
        val agendaList = RealmSingleton.fetchAsMutableList(RMAgenda::class.java, "editionId", editionId, "userId", dataManager.appPreferenceManager.registrationNumber)
        val lectureIds = agendaList.map { it.lectureId }.toTypedArray()
        val lectures = RealmSingleton.inQueryWithBackLink(RMLecture::class.java, "id", lectureIds, "agenda.userId", dataManager.appPreferenceManager.registrationNumber, "editionId", editionId)
        val groups = mutableListOf<AgendaGroup>()

        // Groups by the startUIDate string and maps a null date to "". Because the map keeps
        // insertion order, the groups come out in the order their first lecture appears in the
        // query result.
        fun extractLectureList(lectures: List<RMLecture>): Map<String, List<RMLecture>> {
            val lectureList = mutableMapOf<String, MutableList<RMLecture>>()
            for (lecture in lectures) {
                val startUIDate = lecture.startUIDate ?: ""
                if (!lectureList.containsKey(startUIDate)) {
                    lectureList[startUIDate] = mutableListOf()
                }
                lectureList[startUIDate]?.add(lecture)
            }
            return lectureList
        }
        // Sorting parses the 12-hour display time, so "09:30 AM" comes before "01:15 PM", where a
        // plain string order would put "01:15 PM" first. A time that does not parse becomes null,
        // and compareBy sorts nulls first.
        val format = SimpleDateFormat("hh:mm aa", Locale.ENGLISH)
        extractLectureList(lectures).forEach { (date, lectures) ->
            val g: MutableList<RMLecture> = lectures.sortedWith(compareBy {
                try { format.parse(it.startUITime ?: "") }
                catch (e: Exception) { null }
            }).toMutableList()
            val agendaGroup = AgendaGroup()
            agendaGroup.sectionLabel = date
            // Day, month and year are cut from the group label by reformatting it from "dd MMM
            // yyyy". A label that is not in that form, such as "", comes back from DateTimeUtil in
            // whatever form it uses for that case.
            agendaGroup.day = DateTimeUtil.getInstance().getServiceDateAsString(date, "dd MMM yyyy", "dd")

            // Month of event
            agendaGroup.month = DateTimeUtil.getInstance().getServiceDateAsString(date, "dd MMM yyyy", "MMM")

            // year of event
            agendaGroup.year = DateTimeUtil.getInstance().getServiceDateAsString(date, "dd MMM yyyy", "yyyy")
            // The sorted lectures are copied into a RealmList because lectureDetails has that
            // type.
            val l = RealmList<RMLecture>()
            l.addAll(g)
            agendaGroup.lectureDetails = l
            groups.add(agendaGroup)
        }
        val listObject = PassList<AgendaGroup>()
        listObject.list = groups
        // Success means at least one date group exists.
        listObject.isSuccess = !listObject.list.isEmpty()
        iPassData.handleData(listObject)
    }

    /**
     * Does for saved sessions what getAgendaGroupByDate does for lectures, except that the groups
     * are ordered by real date.
     */
    fun getAgendaSessionGroupByDate(editionId: Int, refresh: Boolean, iPassData: IPassList<AgendaGroup>) {
        val agendaList = RealmSingleton.fetchAsMutableList(RMAgendaSession::class.java, "editionId", editionId, "userId", dataManager.appPreferenceManager.registrationNumber)
        val lectureIds = agendaList.map { it.sessionId }.toTypedArray()
        val sessions = RealmSingleton.inQueryWithBackLink(RMSession::class.java, "id", lectureIds, "agendaSession.userId", dataManager.appPreferenceManager.registrationNumber, "editionId", editionId)
        val groups = mutableListOf<AgendaGroup>()

        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        // Sorted by date
        var list: MutableMap<Date, RealmList<RMSession>> = TreeMap()
        for (session in sessions) {
            // Sessions without a display date are left out of every group.
            if (session.startUIDate.isNullOrEmpty()) {
                continue
            }
            // A date that does not parse is logged and its session is skipped, so one bad row does
            // not stop the whole agenda.
            try {
                sdf.parse(session.startUIDate)?.let {
                    if (list.containsKey(it)) {
                        val sessionList = list[it]
                        sessionList!!.add(session)
                    } else {
                        val sessionList = RealmList<RMSession>()
                        sessionList.add(session)
                        list[it] = sessionList
                    }

                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }

        }

        list.forEach { (date, sessions) ->
            val agendaGroup = AgendaGroup()
            // The label is produced by formatting the parsed Date back to "dd MMM yyyy", so every
            // group label has that exact form.
            agendaGroup.sectionLabel = sdf.format(date)
            agendaGroup.day = DateTimeUtil.getInstance().getServiceDateAsString(sdf.format(date), "dd MMM yyyy", "dd")
            // Month of event
            agendaGroup.month = DateTimeUtil.getInstance().getServiceDateAsString(sdf.format(date), "dd MMM yyyy", "MMM")
            // year of event
            agendaGroup.year = DateTimeUtil.getInstance().getServiceDateAsString(sdf.format(date), "dd MMM yyyy", "yyyy")
            agendaGroup.sessionDetails = sessions
            groups.add(agendaGroup)
        }
        val listObject = PassList<AgendaGroup>()
        listObject.list = groups
        listObject.isSuccess = !listObject.list.isEmpty()
        iPassData.handleData(listObject)
    }

    /**
     * Merges the user's lectures, sessions, meetings, meeting requests and reserved times into one
     * group per key. The maps and results are copied out of Realm before grouping, so the lists
     * hold plain objects.
     */
    fun getAgendaWithMeetings(editionId: Int, iPassData: IPassList<AgendaGroup>) {
        val agendaList = RealmSingleton.fetchAsMutableList(RMAgenda::class.java, "editionId", editionId, "userId", dataManager.appPreferenceManager.registrationNumber)
        val lectureIds = agendaList.map { it.lectureId }.toTypedArray()

        val sessionList = RealmSingleton.fetchAsMutableList(RMAgendaSession::class.java, "editionId", editionId, "userId", dataManager.appPreferenceManager.registrationNumber)
        val sessionIds = sessionList.map { it.sessionId }.toTypedArray()

        val lectures = RealmSingleton.inQueryWithBackLinkWithSort(RMLecture::class.java, "id", lectureIds, "agenda.userId", dataManager.appPreferenceManager.registrationNumber, "editionId", editionId, "starttime")
        val sessions = RealmSingleton.inQueryWithBackLinkWithSort(RMSession::class.java, "id", sessionIds, "agendaSession.userId", dataManager.appPreferenceManager.registrationNumber, "editionId", editionId, "startTime")
        // Both queries pass a sort field, dateOfMeeting for meetings and rRDate for reservations.
        val realmMeetings = RealmSingleton.fetchRealmResultWithOutStatusSync(Meeting::class.java,
                "dateOfMeeting")
        val realmReservedTimes = RealmSingleton.fetchRealmResultWithOutStatusSync(ReserveMeetingTime::class.java, "rRDate")
        val reservations = RealmSingleton.realm
                .copyFromRealm(realmReservedTimes)
        // Pending meetings are split off, newest meeting date first. All other statuses go to
        // realmResults below.
        val realmPendingRequests = realmMeetings.where()
                .equalTo("meetingStatus",
                        EnumMeetingStatus.PENDING.value)
                .sort("dateOfMeeting",
                        Sort.DESCENDING)
                .findAll()
        val pendingRequests = RealmSingleton.realm
                .copyFromRealm(realmPendingRequests)


        val realmResults = realmMeetings.where()
                .notEqualTo("meetingStatus",
                        EnumMeetingStatus.PENDING.value)
                .findAll()

        val realmData = RealmSingleton.realm.copyFromRealm(realmResults)
        val groups = mutableListOf<AgendaGroup>()
        // Keys are the display date strings, except that all pending requests share one fixed
        // label. Because the map keeps insertion order, that label, when there are any requests,
        // comes first, followed by the dates in the order they are first met.
        val agendasWithMeetings = mutableMapOf<String, AllAgendaView>()
        for (m in pendingRequests) {
            if (agendasWithMeetings.containsKey("You have meeting Requests")) {
                agendasWithMeetings["You have meeting Requests"]?.pendingMeetings?.add(m)
            } else {
                val mee = RealmList<Meeting>()
                mee.add(m)
                agendasWithMeetings["You have meeting Requests"] = AllAgendaView().apply { pendingMeetings = mee }
            }
        }
        // When a key already exists, the row is added to the matching list of the existing view. A
        // new key gets a fresh view that holds only this kind of row.
        for (rv in reservations) {
            if (agendasWithMeetings.containsKey(rv.startUIDate)) {
                agendasWithMeetings[rv.startUIDate]?.reservations?.add(rv)
            } else {
                val r = RealmList<ReserveMeetingTime>()
                r.add(rv)
                agendasWithMeetings[rv.startUIDate] = AllAgendaView().apply { this.reservations = r }
            }
        }
        // A lecture or session without a display date is put under the key "".
        for (lecture in lectures) {
            if (agendasWithMeetings.containsKey(lecture.startUIDate ?: "")) {
                agendasWithMeetings[lecture.startUIDate ?: ""]?.lectureDetails?.add(lecture)
            } else {
                val l = RealmList<RMLecture>()
                l.add(lecture)
                agendasWithMeetings[lecture.startUIDate ?: ""] = AllAgendaView().apply { lectureDetails = l }
            }
        }
        for (session in sessions) {
            if (agendasWithMeetings.containsKey(session.startUIDate ?: "")) {
                agendasWithMeetings[session.startUIDate ?: ""]?.sessionDetails?.add(session)
            } else {
                val l = RealmList<RMSession>()
                l.add(session)
                agendasWithMeetings[session.startUIDate ?: ""] = AllAgendaView().apply { sessionDetails = l }
            }
        }
        for (meeting in realmData) {
            if (agendasWithMeetings.containsKey(meeting.startUIDate)) {
                agendasWithMeetings[meeting.startUIDate]?.meetings?.add(meeting)
            } else {
                val l = RealmList<Meeting>()
                l.add(meeting)
                agendasWithMeetings[meeting.startUIDate ?: ""] = AllAgendaView().apply { meetings = l }
            }
        }
        // Each bucket becomes one AgendaGroup carrying all five lists, in the map's insertion
        // order.
        for ((key, value) in agendasWithMeetings) {
            val agendaGroup = AgendaGroup()
            agendaGroup.sectionLabel = key
            agendaGroup.pendingMeetings = value.pendingMeetings
            agendaGroup.reservations = value.reservations
            agendaGroup.lectureDetails = value.lectureDetails
            agendaGroup.sessionDetails = value.sessionDetails
            agendaGroup.meetings = value.meetings
            groups.add(agendaGroup)
        }

        val listObject = PassList<AgendaGroup>()
        listObject.list = groups
        listObject.isSuccess = !listObject.list.isNullOrEmpty()
        iPassData.handleData(listObject)
    }

    /**
     * Builds the same buckets as getAgendaWithMeetings, but flattens each into AgendaWithMeeting
     * entries sorted by time in the user's selected time zone.
     */
    fun getAgendaWithMeetingsMultiView(editionId: Int, userSelectedTimeZone: String, iPassData:IPassList<AgendaWithMeetingsGroup>) {
        val agendaList = RealmSingleton.fetchAsMutableList(RMAgenda::class.java, "editionId", editionId, "userId", dataManager.appPreferenceManager.registrationNumber)
        val lectureIds = agendaList.map { it.lectureId }.toTypedArray()

        val sessionList = RealmSingleton.fetchAsMutableList(RMAgendaSession::class.java, "editionId", editionId, "userId", dataManager.appPreferenceManager.registrationNumber)
        val sessionIds = sessionList.map { it.sessionId }.toTypedArray()

        val lectures = RealmSingleton.inQueryWithBackLinkWithSort(RMLecture::class.java, "id", lectureIds, "agenda.userId", dataManager.appPreferenceManager.registrationNumber, "editionId", editionId, "starttime")
        val sessions = RealmSingleton.inQueryWithBackLinkWithSort(RMSession::class.java, "id", sessionIds, "agendaSession.userId", dataManager.appPreferenceManager.registrationNumber, "editionId", editionId, "startTime")
        val realmMeetings = RealmSingleton.fetchRealmResultWithOutStatusSync(Meeting::class.java,
                "dateOfMeeting")
        val realmReservedTimes = RealmSingleton.fetchRealmResultWithOutStatusSync(ReserveMeetingTime::class.java, "rRDate")
        val reservations = RealmSingleton.realm
                .copyFromRealm(realmReservedTimes)
        // Pending requests are ordered by meeting date, newest first, and within one date by start
        // time, earliest first.
        val realmPendingRequests = realmMeetings.where()
                .equalTo("meetingStatus",
                        EnumMeetingStatus.PENDING.value)
                .sort(arrayOf("dateOfMeeting", "startOfMeeting"), arrayOf(Sort.DESCENDING, Sort.ASCENDING))
                .findAll()
        val pendingRequests = RealmSingleton.realm
                .copyFromRealm(realmPendingRequests)


        val realmResults = realmMeetings.where()
                .notEqualTo("meetingStatus",
                        EnumMeetingStatus.PENDING.value)
                .findAll()

        val realmData = RealmSingleton.realm
                .copyFromRealm(realmResults)
        val groups = mutableListOf<AgendaWithMeetingsGroup>()
        val agendasWithMeetings = mutableMapOf<String, AllAgendaView?>()
        var calendarItems = RealmList<AgendaWithMeeting>()
        for (m in pendingRequests) {
            // The requests label comes from a string resource here. A null label is stored under
            // "".
            val keyRequest = dataManager.getStringRes(R.string.you_have_meeting_requests)
            if (agendasWithMeetings.containsKey(keyRequest)) {
                agendasWithMeetings[keyRequest]?.pendingMeetings?.add(m)
            } else {
                val mee = RealmList<Meeting>()
                mee.add(m)
                agendasWithMeetings[keyRequest ?: ""] = AllAgendaView().apply { pendingMeetings = mee }
            }
        }
        for (rv in reservations) {
            if (agendasWithMeetings.containsKey(rv.startUIDate)) {
                agendasWithMeetings[rv.startUIDate]?.reservations?.add(rv)
            } else {
                val r = RealmList<ReserveMeetingTime>()
                r.add(rv)
                agendasWithMeetings[rv.startUIDate ?: ""] = AllAgendaView().apply { this.reservations = r }
            }
        }
        for (lecture in lectures) {
            if (agendasWithMeetings.containsKey(lecture.startUIDate)) {
                agendasWithMeetings[lecture.startUIDate]?.lectureDetails?.add(lecture)
            } else {
                val l = RealmList<RMLecture>()
                l.add(lecture)
                agendasWithMeetings[lecture.startUIDate ?: ""] = AllAgendaView().apply { lectureDetails = l }
            }
        }
        for (session in sessions) {
            if (agendasWithMeetings.containsKey(session.startUIDate)) {
                agendasWithMeetings[session.startUIDate]?.sessionDetails?.add(session)
            } else {
                val l = RealmList<RMSession>()
                l.add(session)
                agendasWithMeetings[session.startUIDate ?: ""] = AllAgendaView().apply { sessionDetails = l }
            }
        }
        for (meeting in realmData) {
            if (agendasWithMeetings.containsKey(meeting.startUIDate)) {
                agendasWithMeetings[meeting.startUIDate]?.meetings?.add(meeting)
            } else {
                val l = RealmList<Meeting>()
                l.add(meeting)
                agendasWithMeetings[meeting.startUIDate ?: ""] = AllAgendaView().apply { meetings = l }
            }
        }
        // Map values are always assigned non-null views in this method, so the non-null assertion
        // holds for every key.
        for ((key, value) in agendasWithMeetings) {
            val agendaGroup = AgendaWithMeetingsGroup()
            agendaGroup.sectionLabel = key

            agendaGroup.agendasWithMeetings = RealmList()
            // Pending requests get no sortDate, so after the nulls-first sort they stay at the top
            // of their group.
            for (meeting in value!!.pendingMeetings) {
                val agendaWithMeeting = AgendaWithMeeting().apply {
                    pendingMeeting = meeting
                }
                calendarItems.add(agendaWithMeeting)
                agendaGroup.agendasWithMeetings?.add(agendaWithMeeting)
            }
            for (reservation in value.reservations) {
                val agendaWithMeeting = AgendaWithMeeting().apply {
                    this.reservations = reservation
                    // Each sortDate joins a date and a time into one "yyyy-MM-dd HH:mm:ss" string
                    // and converts it for userSelectedTimeZone. Reservations use rRDate with
                    // startTime, sessions and lectures use startDate with startUITime, and
                    // meetings use dateOfMeeting with startOfMeeting.
                    sortDate = DateTimeUtil.getInstance().getMeetingTimeAsDateUTCConversion(reservation.rRDate + " " + reservation.startTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", userSelectedTimeZone)
                }
                calendarItems.add(agendaWithMeeting)
                agendaGroup.agendasWithMeetings?.add(agendaWithMeeting)
            }
            for (session in value.sessionDetails) {
                val agendaWithMeeting = AgendaWithMeeting().apply {
                    sessionDetail = session
                    sortDate = DateTimeUtil.getInstance().getMeetingTimeAsDateUTCConversion(session.startDate + " " + session.startUITime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", userSelectedTimeZone)
                }
                calendarItems.add(agendaWithMeeting)
                agendaGroup.agendasWithMeetings?.add(agendaWithMeeting)
            }
            for (lectureDetail in value.lectureDetails) {
                val agendaWithMeeting = AgendaWithMeeting().apply {
                    this.lectureDetail = lectureDetail
                    sortDate = DateTimeUtil.getInstance().getMeetingTimeAsDateUTCConversion(lectureDetail.startDate + " " + lectureDetail.startUITime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", userSelectedTimeZone)

                }
                calendarItems.add(agendaWithMeeting)
                agendaGroup.agendasWithMeetings?.add(agendaWithMeeting)
            }
            for (meeting in value.meetings) {
                val agendaWithMeeting = AgendaWithMeeting().apply {
                    this.meeting = meeting
                    sortDate = DateTimeUtil.getInstance().getMeetingTimeAsDateUTCConversion(meeting.dateOfMeeting + " " + meeting.startOfMeeting, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", userSelectedTimeZone)
                }
                calendarItems.add(agendaWithMeeting)
                agendaGroup.agendasWithMeetings?.add(agendaWithMeeting)
            }
            groups.add(agendaGroup)
        }
        // Sorting within each group mixes the five kinds by sortDate in natural order, with null
        // dates first. The order in which they were appended decides only between entries with
        // equal dates.
        groups.forEach {
            it.agendasWithMeetings?.sortWith(compareBy(nullsFirst(naturalOrder()), { it.sortDate }))
        }

        val listObject = PassList<AgendaWithMeetingsGroup>()
        listObject.list = groups
        listObject.isSuccess = !listObject.list.isNullOrEmpty()
        iPassData.handleData(listObject)
    }
    /**
     * Runs on the Realm passed in and returns a RealmList with every location row on that floor
     * plan and edition whose status is not 3.
     */
    fun getSessionLocationList(realm: Realm, appEditionId: Int, floorPlanId: Int): RealmList<RMLocation> {
        val sessionLocationRecordWithDayTitleList = RealmList<RMLocation>()
        val sessionDayTimeList = realm.where(RMLocation::class.java).equalTo("floorPlanId", floorPlanId).and().equalTo("editionId", appEditionId).and().notEqualTo("status", 3).findAll()
        sessionLocationRecordWithDayTitleList.addAll(sessionDayTimeList.subList(0, sessionDayTimeList.size))
        return sessionLocationRecordWithDayTitleList
    }

    /**
     * Looks up one lecture synchronously, keeps it in the lecture field and answers with it.
     * isSuccess is false and the message is chosen accordingly when nothing matched.
     */
    fun getLectureDetail(lectureId: Int, iPassData: IPassData<RMLecture>) {
        val lectureDataObject = PassDataObject<RMLecture>()
        lecture = RealmSingleton.selectRecordAsJavaModel(RMLecture::class.java, "id", lectureId)
        lectureDataObject.data = lecture
        lectureDataObject.isSuccess = lectureDataObject.data != null
        lectureDataObject.message = getMessage(lectureDataObject.isSuccess)
        iPassData.handleData(lectureDataObject)

    }

    /**
     * The lookup result is returned first and answers only when its listener fires. The listener
     * removes itself, so later changes to the record do not answer again.
     */
    fun getLectureDetailAsync(lectureId: Int, iPassData: IPassData<RMLecture>) {
        val lectureDataObject = PassDataObject<RMLecture>()
        val lectureResults = RealmSingleton.selectRecordAsJavaModelAsync(RMLecture::class.java, "id", lectureId)
        lectureChangeListener = RealmChangeListener { lecture ->
            lecture.removeChangeListener(lectureChangeListener)
            lectureResult = lectureResults
            lectureDataObject.data = lectureResults
            lectureDataObject.isSuccess = lectureDataObject.data != null
            lectureDataObject.message = getMessage(lectureDataObject.isSuccess)

            iPassData.handleData(lectureDataObject)
        }
        lectureResults.addChangeListener(lectureChangeListener)
    }

    /**
     * Builds one flat list for a single scrolling list. Each key adds a DateGenericItem header
     * followed by one GeneralGenericItem per entry: keys with 2 and 1 entries give five rows,
     * header, entry, entry, header, entry.
     */
    fun getAgendaWithMeetingsMultiViewSingleRecycler(editionId: Int,  iPassData:IPassList<ListItem>) {
        val agendaList = RealmSingleton.fetchAsMutableList(RMAgenda::class.java, "editionId", editionId, "userId", dataManager.appPreferenceManager.registrationNumber)
        val lectureIds = agendaList.map { it.lectureId }.toTypedArray()

        // Only saved lectures are included here; saved sessions are not read.
        val lectures = RealmSingleton.inQueryWithBackLink(RMLecture::class.java, "id", lectureIds, "agenda.userId", dataManager.appPreferenceManager.registrationNumber, "editionId", editionId)

        val realmMeetings = RealmSingleton.fetchRealmResultWithOutStatusSync(Meeting::class.java,
                "dateOfMeeting")
        val realmReservedTimes = RealmSingleton.fetchRealmResultWithOutStatusSync(ReserveMeetingTime::class.java, "rRDate")

        // Here pending requests are ordered oldest date first. These results are not copied out of
        // Realm, so the entries point at the query results themselves.
        val realmPendingRequests = realmMeetings.where()
                .equalTo("meetingStatus",
                        EnumMeetingStatus.PENDING.value)
                .sort("dateOfMeeting",
                        Sort.ASCENDING)
                .findAll()

        val realmResults = realmMeetings.where()
                .notEqualTo("meetingStatus",
                        EnumMeetingStatus.PENDING.value)
                .findAll()

        val groups = mutableMapOf<String, MutableList<AgendaWithMeeting>?>()
        for (m in realmPendingRequests) {
            // The label is read from resources on each pass of the loop. All requests share this
            // one key, which comes first in the map.
            val keyRequest = dataManager.getStringRes(R.string.you_have_meeting_requests)
            if (groups.containsKey(keyRequest)) {
                groups[keyRequest]?.add(AgendaWithMeeting().apply { pendingMeeting = m })
            } else {
                val mee =ArrayList<AgendaWithMeeting>()
                mee.add(AgendaWithMeeting().apply { pendingMeeting = m })
                groups[keyRequest] =  mee
            }
        }
        for (rv in realmReservedTimes) {
            if (groups.containsKey(rv.startUIDate)) {
                groups[rv.startUIDate]?.add(AgendaWithMeeting().apply { reservations = rv })
            } else {
                val r = ArrayList<AgendaWithMeeting>()
                r.add(AgendaWithMeeting().apply { reservations = rv })
                groups[rv.startUIDate] = r.toMutableList()
            }
        }
        for (lecture in lectures) {
            if (groups.containsKey(lecture.startUIDate)) {
                groups[lecture.startUIDate]?.add(AgendaWithMeeting().apply { lectureDetail = lecture })
            } else {
                val l = ArrayList<AgendaWithMeeting>()
                l.add(AgendaWithMeeting().apply { lectureDetail = lecture })
                groups[lecture.startUIDate ?: ""] = l
            }
        }

        // A meeting stands under its day in the user's zone, as its row shows it.
        val zone = dataManager.appPreferenceManager.getString("selected_time_zone", DateTimeUtil.getInstance().currentTimeZone)
        // Unlike reservations and lectures, which use their stored display date, meetings are
        // keyed by a date computed with the zone read above.
        for (meeting in realmResults) {
            if (groups.containsKey(meeting.startUIDate(zone))) {
                groups[meeting.startUIDate(zone)]?.add(AgendaWithMeeting().apply { this.meeting = meeting })
            } else {
                val l = ArrayList<AgendaWithMeeting>()
                l.add(AgendaWithMeeting().apply { this.meeting = meeting })
                groups[meeting.startUIDate(zone)] = l
            }
        }
        val groups2 = mutableListOf<ListItem>()

        // Headers appear in the map's insertion order: the requests label first, when present,
        // then dates in the order they were first met. Entries keep the order in which they were
        // added.
        for (i in groups.keys) {
            val header = DateGenericItem<Any>()
            header.date = i
            groups2.add(header)
            // Every key is stored with a non-null list in this method, so this throw is never
            // reached by the data built above.
            val items = groups[i] ?: throw IllegalStateException("Other")
            for (m in items) {
                val g = GeneralGenericItem<Any>()
                g.data = m
                groups2.add(g)
            }
        }
        val listObject = PassList<ListItem>()
        listObject.list = groups2
        // Success means at least one header was added.
        listObject.isSuccess = !listObject.list.isNullOrEmpty()
        iPassData.handleData(listObject)
    }
    companion object {

        /**
         * Log tag taken from the class's simple name.
         */
        private val TAG = SessionDao::class.java.simpleName
    }


}
