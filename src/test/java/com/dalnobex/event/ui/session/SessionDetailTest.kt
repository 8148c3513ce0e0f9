/*
 * Tests the session and lecture detail screens and My agenda against the stub server, for a guest
 * session on edition 101 with calendar permissions granted. syncTheProgramme starts WorkManager,
 * signs in, stores the edition and session, opens HomePageActivity and waits for the sync's reload
 * broadcast, so each test begins with the programme in Realm. The tests open session and lecture
 * fragments inside home, tap the agenda text of the CardAgendaView, and check the Realm records,
 * the button label, reminder work in WorkManager and calendar inserts.
 */
package com.dalnobex.event.ui.session

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dalnobex.event.R
import com.dalnobex.event.custom.CardAgendaView
import com.dalnobex.event.dao.db.RMLocalNotification
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.lectures.RMAgenda
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.response.SyncResponseHandler
import com.dalnobex.event.networking.response.syncresponse.sessions.RMAgendaSession
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.session.detail.SessionDetailActivity
import com.dalnobex.event.ui.session.lecture.detail.LectureDetailActivity
import com.dalnobex.stub.server.EventServer
import io.realm.Realm
import java.io.File
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class SessionDetailTest {

    private lateinit var server: EventServer
    /**
     * Set in syncTheProgramme and used by every test as the fragment host and as the context for
     * WorkManager.
     */
    private lateinit var home: HomePageActivity

    /** A logged-in user of edition 101 after a sync, with the calendar allowed. */
    @Before
    fun syncTheProgramme() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        val app = RuntimeEnvironment.getApplication()
        // Granted up front so adding a lecture to the agenda can write a calendar event without a
        // permission check failing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Android starts the manifest's providers with the app, Robolectric only on request: WorkManager's start-up.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.dalnobex.event.androidx-startup")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        // A guest sign-in with an empty request; registration 5001 is then written into the
        // preferences by hand.
        val token = NetworkController.getInstance().apiMethods.authenticateGuest(GuestRequest()).execute().body()!!.data.token
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", token).putInt("reg_no", 5001).commit()
        home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // The sync's own reload broadcast ends it: the shared syncInProcess flag is also cleared by
        // a call that an earlier test left behind, while this sync still writes.
        var synced = false
        val reload = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only broadcasts that carry the RELOAD extra count as the end of the sync; others
                // on the same action are ignored.
                if (intent.hasExtra(SyncResponseHandler.RELOAD)) synced = true
            }
        }
        // Registered before callSyncApi so a reload sent early in the sync is not missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(reload, IntentFilter(SaveDataService.TAG))
        home.callSyncApi()
        val end = System.currentTimeMillis() + 30_000
        // Pumps the looper every 10 ms until the reload arrives or 30 seconds pass; on a timeout
        // setup goes on and the tests fail on missing data.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (!synced && System.currentTimeMillis() < end)
        // Unregistered so later broadcasts do not reach the receiver of a finished setup.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(reload)
    }

    /** WorkManager outlives a test in this process, so its work goes with the test. */
    @After
    fun stop() {
        server.stop()
        // result.get() blocks until each operation completes, so the next test starts with no
        // enqueued or finished work.
        WorkManager.getInstance(home).run { cancelAllWork().result.get(); pruneWork().result.get() }
    }

    /**
     * A single pass of the main looper; steps that finish later get their own waiting loops in the
     * tests.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openTheSession(): SessionDetailActivity {
        val detail = SessionDetailActivity.newInstance(1, "Prosthodontics")
        home.showFragment(detail)
        idle()
        return detail
    }

    /**
     * The add or remove text of the date-and-time card; its label switches between add_to_agenda
     * and remove_from_agenda.
     */
    private fun agendaText(screen: View) = screen.findViewById<CardAgendaView>(R.id.layout_date_time).txtAddToMyAgenda

    /**
     * Finds the first record of the given type whose int field equals id in the default Realm, or
     * null if none.
     */
    private fun <T : io.realm.RealmModel> stored(type: Class<T>, field: String, id: Int): T? =
        Realm.getDefaultInstance().where(type).equalTo(field, id).findFirst()

    @Test
    fun aSessionGoesToMyAgendaAndItsLectureOpensAndGoesThereWithACalendarEventAndAReminder() {
        val session = openTheSession()
        val view = session.requireView()
        assertEquals("Prosthodontics: Digital workflows", view.findViewById<TextView>(R.id.text_session_name).text.toString())

        // The first tap adds the session; its record is left unsynced for the next sync.
        agendaText(view).performClick()
        idle()
        assertEquals(1, stored(RMAgendaSession::class.java, "sessionId", 1)!!.status)
        assertFalse(stored(RMAgendaSession::class.java, "sessionId", 1)!!.isSynced)
        assertEquals(home.getString(R.string.remove_from_agenda), agendaText(view).text.toString())

        val lectures = view.findViewById<RecyclerView>(R.id.rv_lecture)
        // Laid out so the view holder at position 0 exists.
        lectures.measure(0, 0); lectures.layout(0, 0, 1000, 2000)
        val row = lectures.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Digital dentures", row.findViewById<TextView>(R.id.text_lecture_name).text.toString())
        row.findViewById<View>(R.id.item_view).performClick()
        idle()

        // The lecture screen replaces the session in the container, so findFragmentById returns
        // it.
        val lecture = home.supportFragmentManager.findFragmentById(R.id.container) as LectureDetailActivity
        assertEquals("Digital dentures", lecture.requireView().findViewById<TextView>(R.id.text_lecture_name).text.toString())
        agendaText(lecture.requireView()).performClick()
        // The reminder is stored later, so this loops for up to 10 seconds until notification
        // record 1 exists.
        val end = System.currentTimeMillis() + 10_000
        while (stored(RMLocalNotification::class.java, "id", 1) == null && System.currentTimeMillis() < end) {
            idle(); Thread.sleep(10)
        }
        assertEquals(1, stored(RMAgenda::class.java, "lectureId", 1)!!.status)
        assertEquals("15001101", stored(RMLocalNotification::class.java, "id", 1)!!.notificationTag)
        // Exactly one WorkManager request must carry the same tag as the stored notification.
        assertEquals(1, WorkManager.getInstance(home).getWorkInfosByTag("15001101").get().size)
        // Robolectric's content resolver records inserts; a calendar event titled with the lecture
        // name must be among them.
        assertTrue(shadowOf(home.contentResolver).insertStatements.any {
            it.uri == CalendarContract.Events.CONTENT_URI && it.contentValues.getAsString(CalendarContract.Events.TITLE) == "Digital dentures"
        })
    }

    @Test
    fun aSessionThatTheUserAddedComesOutOfMyAgendaAfterAConfirmationAndOneThatTheOrganiserFixedStays() {
        val view = openTheSession().requireView()
        agendaText(view).performClick()
        idle()

        // A second tap on an added session asks for confirmation in an AlertDialog, confirmed with
        // its positive button.
        agendaText(view).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // A confirmed removal leaves status 3, and the label returns to add_to_agenda.
        assertEquals(3, stored(RMAgendaSession::class.java, "sessionId", 1)!!.status)
        assertEquals(home.getString(R.string.add_to_agenda), agendaText(view).text.toString())

        // Adds the session again before it is marked as fixed.
        agendaText(view).performClick()
        idle()
        // canBeRemoved 0 marks the record as fixed by the organiser; Realm only allows the change
        // inside a write transaction.
        Realm.getDefaultInstance().executeTransaction { stored(RMAgendaSession::class.java, "sessionId", 1)!!.canBeRemoved = 0 }
        agendaText(view).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Even after confirming, the fixed session keeps status 1.
        assertEquals(1, stored(RMAgendaSession::class.java, "sessionId", 1)!!.status)
    }

    @Test
    fun takingOneLectureOutOfMyAgendaKeepsTheReminderOfAnother() {
        // Every lecture is moved to start 24 hours from now before any is added to the agenda.
        val tomorrow = Date(System.currentTimeMillis() + 86_400_000)
        Realm.getDefaultInstance().executeTransaction { realm -> realm.where(RMLecture::class.java).findAll().forEach { it.starttime = tomorrow } }
        // Shows a lecture fragment and taps its agenda text; on a lecture already added, this
        // brings up the removal dialog.
        fun clickAgendaOf(id: Int, name: String) {
            home.showFragment(LectureDetailActivity.newInstance(id, name, 0))
            idle()
            agendaText((home.supportFragmentManager.findFragmentById(R.id.container) as LectureDetailActivity).requireView()).performClick()
            idle()
        }
        // single() also checks that the tag has exactly one work request.
        fun reminder(tag: String) = WorkManager.getInstance(home).getWorkInfosByTag(tag).get().single().state
        clickAgendaOf(1, "Digital dentures")
        clickAgendaOf(2, "Clear aligner planning")
        // With both lectures added, the second one's reminder must be enqueued.
        assertEquals(WorkInfo.State.ENQUEUED, reminder("25001101"))

        clickAgendaOf(1, "Digital dentures")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Cancelling happens later, so this loops for up to 10 seconds until the first reminder's
        // state becomes CANCELLED.
        val end = System.currentTimeMillis() + 10_000
        while (reminder("15001101") != WorkInfo.State.CANCELLED && System.currentTimeMillis() < end) {
            idle(); Thread.sleep(10)
        }
        assertEquals(WorkInfo.State.CANCELLED, reminder("15001101"))
        // The other lecture's reminder stays enqueued, so removal cancels only the work with the
        // removed lecture's tag.
        assertEquals(WorkInfo.State.ENQUEUED, reminder("25001101"))
    }
}
