/*
 * Tests the My Agenda list and the lecture and session detail screens under Robolectric, against a
 * local event server loaded from the shared data file and signed in as registration 5001. Setup
 * for each test runs in this order: start the server, point the app's api_base_url at it, store
 * one app edition, authenticate over the app's own network client, write the token and login flags
 * into easy_preference, then copy the server's meetings into local storage. Tests then build
 * HomePageActivity, open screens through its own methods, and use waitUntil to poll the main
 * looper until background work shows in the views or the content resolver. Each lecture test ends
 * by cancelling and pruning WorkManager work, because that work survives between tests in the same
 * process.
 */
package com.dalnobex.event.ui.agenda

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.CalendarContract
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import com.dalnobex.event.R
import com.dalnobex.event.custom.CardAgendaView
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.enums.EnumMeetingStatus
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.agenda.list.MyAgendaListV2Fragment
import com.dalnobex.event.ui.b2b.agenda.detail.MeetingDetailFragment
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.session.detail.SessionDetailActivity
import com.dalnobex.event.ui.session.lecture.detail.LectureDetailActivity
import com.dalnobex.stub.server.EventServer
import com.google.android.material.tabs.TabLayout
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MyAgendaTest {

    /**
     * A getter, so it is evaluated on every access and returns the application Robolectric set up
     * for the current test, not one captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: EventServer
    /**
     * Set by the authenticate call in setup and reused by serverMeetings, so serverMeetings can
     * only run after authentication.
     */
    private lateinit var token: String

    /** Anna (5001) hosts meeting 1 (2019) with Omar and is invited by him to meeting 3 (2030). */
    @Before
    fun signInAsAnna() {
        // The server's base URL is written into the default preferences before the first request
        // below is made.
        server = EventServer.start(File("stubs/server/data.json"), 0)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        // The stored edition's id 1 and edition 101 match the appEditionId in the login request
        // and the ids written to easy_preference.
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        // A blocking execute(); the !! makes setup fail at once if the response has no body.
        token = NetworkController.getInstance().apiMethods.authenticateUser(
            GuestRequest().apply { email = "anna@example.com"; appEditionId = 1; registrationID = 5001 }).execute().body()!!.data.token
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit().putInt("selected_app_edition_id", 1)
            .putInt("edition_id", 101).putInt("reg_no", 5001).putBoolean("is_user_logged_in", true).putString("token", token).commit()
        // The meetings are in local storage before any screen is built.
        RealmSingleton.insertListSyncT(serverMeetings())
    }

    /**
     * Each test's setup starts a new server, so each test stops its own.
     */
    @After
    fun stop() = server.stop()

    /**
     * A blocking request for edition 101's meetings, made with the token from setup.
     */
    private fun serverMeetings(): List<Meeting> =
        NetworkController.getInstance().b2BApi.getMeetings(token, 101).execute().body()!!.data.meetings

    /**
     * Polls for up to 30 seconds. Between checks it runs pending main-looper tasks and sleeps 20
     * ms so background threads can post their results. The final assertTrue checks the condition
     * once more, so a timeout fails the test instead of returning quietly.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Builds and sets up a new home unless one is passed. It opens the side-menu My Agenda entry,
     * then drains the looper so the fragment transaction commits before the container is checked.
     */
    private fun openMyAgenda(home: HomePageActivity = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()): HomePageActivity {
        home.replaceFragmentsFromSideMenu("VISITOR_MY_AGENDA", "My Agenda")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is MyAgendaListV2Fragment)
        return home
    }

    /**
     * The list is measured and laid out in a 1000 by 4000 box so the RecyclerView binds its
     * children; rows beyond that height are not attached and are not returned. Each row's text
     * comes from the first view it has among section title, lecture name and meeting detail.
     */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            (row.findViewById<TextView>(R.id.text_section_title) ?: row.findViewById(R.id.text_lecture_name)
                ?: row.findViewById(R.id.txt_meeting_detail)).text.toString()
        }
    }

    /**
     * Several RecyclerViews in the pager's tree can share the rv_meetings id, so the loop waits
     * for one that isShown and has at least one item.
     */
    private fun shownList(home: HomePageActivity): RecyclerView {
        var found: RecyclerView? = null
        waitUntil {
            found = home.findViewById<View>(R.id.viewpager).findViewsWithIds(R.id.rv_meetings)
                .firstOrNull { it.isShown && (it.adapter?.itemCount ?: 0) > 0 }
            found != null
        }
        return found!!
    }

    @Test
    fun myAgendaShowsALectureAddedToItAmongTheMeetings() {
        // The calendar permissions let the add path write to the device calendar. The androidx
        // startup provider is set up so its initializers run, WorkManager's among them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.dalnobex.event.androidx-startup")
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // Runs the app's sync, then waits on the shared AppConstants.syncInProcess flag before the
        // lecture's detail is opened.
        home.callSyncApi()
        waitUntil { !AppConstants.syncInProcess }
        home.showFragment(LectureDetailActivity.newInstance(1, "Digital dentures", 0))
        shadowOf(Looper.getMainLooper()).idle()
        home.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
            .findViewById<CardAgendaView>(R.id.layout_date_time).txtAddToMyAgenda.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // ... and into the device's calendar
        waitUntil { shadowOf(app.contentResolver).insertStatements.any { it.uri == CalendarContract.Events.CONTENT_URI } }
        assertEquals("Digital dentures", shadowOf(app.contentResolver).insertStatements.last { it.uri == CalendarContract.Events.CONTENT_URI }
            .contentValues.getAsString(CalendarContract.Events.TITLE))

        // My Agenda is opened on the same home whose sync and tap came before.
        val rows = rows(shownList(openMyAgenda(home)))
        // The first three rows are the meeting-requests header and two meeting rows; the added
        // lecture must be the last row.
        assertEquals(listOf(app.getString(R.string.you_have_meeting_requests), "Meeting with Omar Haddad", "Meeting with Omar Haddad"), rows.take(3))
        assertEquals("Digital dentures", rows.last())
        // WorkManager outlives the test in this process: the lecture's reminder goes with it.
        WorkManager.getInstance(app).run { cancelAllWork().result.get(); pruneWork().result.get() }
    }

    /** The synced home, with the lecture or session's detail open and its "Add to My agenda" (or "Remove") tapped. */
    private fun tapAgendaOf(detail: androidx.fragment.app.Fragment, home: HomePageActivity? = null): HomePageActivity {
        // Without a home, a new one is built and synced first. The remove tests pass the earlier
        // home back in so the second tap works on the same synced state.
        val screen = home ?: Robolectric.buildActivity(HomePageActivity::class.java).setup().get().also {
            it.callSyncApi()
            waitUntil { !AppConstants.syncInProcess }
        }
        screen.showFragment(detail)
        shadowOf(Looper.getMainLooper()).idle()
        // The click goes to the passed fragment's own view, so a caller that keeps the fragment
        // can still inspect it after the tap.
        detail.requireView().findViewById<CardAgendaView>(R.id.layout_date_time).txtAddToMyAgenda.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun aLectureThatTheUserAddedHeRemovesAgain() {
        // The first tap adds lecture 2. A new detail for the same lecture, on the same home, is
        // then tapped again, which brings up an AlertDialog whose positive button confirms.
        val home = tapAgendaOf(LectureDetailActivity.newInstance(2, "Clear aligner planning", 0))
        val detail = LectureDetailActivity.newInstance(2, "Clear aligner planning", 0)
        tapAgendaOf(detail, home)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After confirming, the button text is add_to_agenda again.
        assertEquals(app.getString(R.string.add_to_agenda),
            detail.requireView().findViewById<CardAgendaView>(R.id.layout_date_time).txtAddToMyAgenda.text.toString())
        WorkManager.getInstance(app).run { cancelAllWork().result.get(); pruneWork().result.get() }
    }

    /** The device's calendar: a table per path (events, calendars, reminders) that the app's own selections run on. */
    class DeviceCalendar : ContentProvider() {
        /**
         * A null path creates an in-memory database that lives as long as this provider instance.
         * Column deleted defaults to 0 for inserted rows.
         */
        private val db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id, title, description, eventLocation, eventTimezone, dtstart INTEGER, dtend INTEGER, hasAlarm, deleted INTEGER DEFAULT 0)")
            execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_access_level, isPrimary)")
            execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id, minutes, method)")
        }
        override fun onCreate() = true
        /**
         * The first path segment names the table, so events, calendars and reminders URIs reach
         * the tables above, and the caller's selection, args and sort are applied as given.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            db.query(uri.pathSegments[0], projection, selection, args, null, null, sort)
        /**
         * Returns the URI with the new row id appended; for example, an insert into events that
         * gets row 1 returns the events URI ending in /1.
         */
        override fun insert(uri: Uri, values: ContentValues?) = ContentUris.withAppendedId(uri, db.insert(uri.pathSegments[0], null, values))
        /**
         * Deletes only the row whose id ends the URI; the selection and args passed in are not
         * used.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) =
            db.delete(uri.pathSegments[0], "_id = ?", arrayOf(ContentUris.parseId(uri).toString()))
        /**
         * Updates change nothing and report zero rows.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    @Test
    fun aLectureTakenOutOfMyAgendaLeavesTheUsersOtherCalendarEventsAtItsTime() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Registered under CalendarContract.AUTHORITY, so the app's calendar calls through the
        // content resolver reach DeviceCalendar.
        Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)
        // Titles, starts and ends of every event, ordered by title; the !! expects the provider to
        // return a cursor.
        fun events() = app.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf("title", "dtstart", "dtend"), null, null, "title")!!
        val home = tapAgendaOf(LectureDetailActivity.newInstance(2, "Clear aligner planning", 0))
        // The first tap adds the lecture as the only event.
        waitUntil { events().count == 1 }
        val added = events().apply { moveToFirst() }
        // A second event with exactly the lecture's start and end, so a removal matched on time
        // alone would take it too.
        app.contentResolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
            put("title", "Dentist"); put("dtstart", added.getLong(1)); put("dtend", added.getLong(2))
        })

        tapAgendaOf(LectureDetailActivity.newInstance(2, "Clear aligner planning", 0), home)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val left = events()
        // Only the user's own event may remain.
        assertEquals(listOf("Dentist"), List(left.count) { left.moveToPosition(it); left.getString(0) })
        WorkManager.getInstance(app).run { cancelAllWork().result.get(); pruneWork().result.get() }
    }

    @Test
    fun aSessionThatTheUserAddedStandsUnderItsDayInMyAgenda() {
        val home = tapAgendaOf(SessionDetailActivity.newInstance(3, "Orthodontics"))
        val list = shownList(openMyAgenda(home))
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // single requires exactly one row with a text_year view: the day header, which also holds
        // the session's name.
        val day = (0 until list.childCount).map { list.getChildAt(it) }.single { it.findViewById<TextView?>(R.id.text_year) != null }
        assertEquals("06 Feb 2019", day.findViewById<TextView>(R.id.text_year).text.toString())
        assertEquals("Orthodontics", day.findViewById<TextView>(R.id.text_lecture_name).text.toString())
    }

    @Test
    fun theMeetingsByDateListEachDayWithItsMeetingsAndOpenOne() {
        val home = openMyAgenda()
        home.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val list = shownList(home)
        // The later day comes first, and each day header is followed by its meeting.
        assertEquals(listOf("Thu, 10 Jan 2030", "Meeting with Omar Haddad", "Tue, 05 Feb 2019", "Meeting with Omar Haddad"), rows(list))
        // Child 1 is the meeting under the first day header; its click must open
        // MeetingDetailFragment with meeting_id 3.
        list.getChildAt(1).findViewById<View>(R.id.item_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val detail = home.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(detail is MeetingDetailFragment)
        assertEquals(3, detail!!.requireArguments().getInt("meeting_id"))
    }

    @Test
    fun afterASortAMeetingChangedInItsDetailIsListedAgainBackInTheMeetingsTab() {
        val home = openMyAgenda()
        home.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        // The filter item's action view opens a dialog; radio2 is checked and done is pressed
        // before the detail is opened.
        home.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById<Toolbar>(R.id.toolbar)
            .menu.findItem(R.id.item_filter).actionView!!.performClick()
        ShadowDialog.getLatestDialog().run {
            findViewById<RadioButton>(R.id.radio2).isChecked = true
            findViewById<View>(R.id.done).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()

        // Anna accepts Omar's meeting 3 in its detail, over the list
        home.showFragment(MeetingDetailFragment.newInstance(3))
        shadowOf(Looper.getMainLooper()).idle()
        val detail = home.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        detail.findViewById<View>(R.id.btn_accept).performClick()
        // Waits for the confirmed status text, which needs the accept request to finish.
        waitUntil { detail.findViewById<TextView>(R.id.text_status).text.toString() == app.getString(R.string.status).format(EnumMeetingStatus.CONFIRMED.string) }

        // Back returns to the agenda list, whose shown list must now hold exactly that one meeting
        // row.
        home.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Meeting with Omar Haddad"), rows(shownList(home)))
    }

    /**
     * A depth-first search of the view tree; a matching RecyclerView is returned without searching
     * its own children.
     */
    private fun View.findViewsWithIds(id: Int): List<RecyclerView> =
        if (this is RecyclerView && this.id == id) listOf(this)
        else if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).findViewsWithIds(id) }
        else emptyList()
}
