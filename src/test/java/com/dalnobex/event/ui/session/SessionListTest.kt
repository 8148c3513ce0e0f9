/*
 * Exercises the session list screen under Robolectric against a local EventServer. Setup points
 * the app's api_base_url at the server, takes a guest token from it, stores one app edition and
 * two sessions in Realm, and writes the matching ids and token to easy_preference. It then shows
 * SessionListActivity inside HomePageActivity and pumps the main looper until rows appear. The
 * tests read rows through rows() and titles(), click views and idle the looper. They then check
 * the Realm agenda record, the fragment left in the container or the filtered titles.
 */
package com.dalnobex.event.ui.session

import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.items.RMLocation
import com.dalnobex.event.networking.response.syncresponse.lectures.RMAgenda
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.session.detail.SessionDetailActivity
import com.dalnobex.event.ui.session.list.SessionListActivity
import com.dalnobex.stub.server.EventServer
import io.realm.Realm
import io.realm.RealmList
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionListTest {

    /**
     * Assigned in openTheProgramme before every test; stop() shuts the server down after it.
     */
    private lateinit var server: EventServer
    private lateinit var home: HomePageActivity
    /**
     * The fragment under test, shown in home's container and searched with requireView().
     */
    private lateinit var list: SessionListActivity

    /** Two sessions in Hall A, each with one lecture; the list opens by location. */
    @Before
    fun openTheProgramme() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the base URL is already stored when the guest
        // authentication call runs on the next line.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        // execute() runs the request on the test thread; a missing body fails setup at the !!
        // instead of leaving token null.
        val token = NetworkController.getInstance().apiMethods.authenticateGuest(GuestRequest()).execute().body()!!.data.token
        // id 1 and editionId 101 match the selected_app_edition_id and edition_id values written
        // to easy_preference below.
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        // One unmanaged location object is given to both sessions, so both belong to Hall A,
        // sessionLocationId 1.
        val hall = RMLocation().apply { sessionLocationId = 1; name = "Hall A"; editionId = 101 }
        Realm.getDefaultInstance().executeTransaction { realm ->
            for ((id, names) in listOf(1 to ("Prosthodontics" to "Digital dentures"), 2 to ("Orthodontics" to "Clear aligners"))) {
                val session = RMSession().apply {
                    this.id = id; editionId = 101; name = names.first; isClickable = 1; sessionLocationId = 1; sessionLocation = hall
                }
                // The lecture takes its session's id, so lecture 1 belongs to session 1; the
                // agenda check in the first test looks up lectureId 1.
                session.lecturesList = RealmList(RMLecture().apply { this.id = id; sessionId = id; editionId = 101; name = names.second; this.session = session })
                realm.insertOrUpdate(session)
            }
        }
        // These values go in before HomePageActivity is built, so the activity starts with edition
        // 101, the guest token and reg_no 5001.
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", token).putInt("reg_no", 5001).commit()
        home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        list = SessionListActivity.newInstance("Sessions", false)
        home.showFragment(list)
        // Polls for up to 10 seconds, idling the looper and sleeping 10 ms per pass; no assertion
        // follows, so a timeout shows up only as failed checks in the test.
        val end = System.currentTimeMillis() + 10_000
        while (rows().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
    }

    @After
    fun stop() = server.stop()

    /**
     * Measuring and laying out with a fixed 1000 by 3000 box makes the RecyclerView bind holders.
     * Only positions bound inside that area come back, and mapNotNull drops the rest.
     */
    private fun rows(): List<View> {
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 3000)
        return (0 until (recycler.adapter?.itemCount ?: 0)).mapNotNull { recycler.findViewHolderForAdapterPosition(it)?.itemView }
    }

    private fun titles() = rows().map { it.findViewById<TextView>(R.id.text_title).text.toString() }

    @Test
    fun theHallsSessionsShowWithTheirLecturesAndALectureGoesToMyAgenda() {
        // The filter label shows the location's name, since the list is opened for Hall A.
        assertEquals("Hall A", list.requireView().findViewById<TextView>(R.id.text_filter).text.toString())
        // Rows follow session ids 1 then 2.
        assertEquals(listOf("Prosthodontics", "Orthodontics"), titles())
        // The lecture list nested in a session row is a separate RecyclerView and needs its own
        // measure and layout before it binds holders.
        val lectures = rows()[0].findViewById<RecyclerView>(R.id.rv_lectures)
        lectures.measure(0, 0); lectures.layout(0, 0, 1000, 1000)
        val lecture = lectures.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Digital dentures", lecture.findViewById<TextView>(R.id.text_lecture_name).text.toString())

        // Tapping the agenda icon on lecture 1 should leave an RMAgenda record for lectureId 1
        // with status 1 once the looper has run.
        lecture.findViewById<View>(R.id.img_agenda).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, Realm.getDefaultInstance().where(RMAgenda::class.java).equalTo("lectureId", 1).findFirst()!!.status)

        // Tapping the second session's row replaces the container's fragment with
        // SessionDetailActivity.
        rows()[1].findViewById<View>(R.id.session_item_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SessionDetailActivity::class.java, home.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass)
    }

    @Test
    fun theSearchKeepsTheSessionsWhoseNameOrLectureMatches() {
        val search = list.requireView().findViewById<EditText>(R.id.et_search)
        // Upper-case ALIGNERS matches only the lecture Clear aligners, so the check shows that the
        // search ignores case and also reads lecture names.
        search.setText("ALIGNERS")
        // Advances looper time by 600 ms instead of only idling, so work that the search posts
        // with a delay up to that long also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(listOf("Orthodontics"), titles())
    }
}
