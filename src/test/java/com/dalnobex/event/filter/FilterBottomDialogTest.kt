/*
 * Drives the session programme's filter sheet end to end under Robolectric. An EventServer started
 * from data.json supplies a guest token. Realm is seeded with app edition 1 (edition 101) and two
 * sessions in one hall, each linked to its own course item, and the preferences select that
 * edition. HomePageActivity then shows SessionListActivity as a fragment. The test opens the
 * filter sheet from the toolbar, picks a sort option, and checks that the list and the filter
 * label change and that the sheet closes. waitFor and rows let assertions read RecyclerViews after
 * main-looper work and background loading have run.
 */
package com.dalnobex.event.filter

import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.items.RMItem
import com.dalnobex.event.networking.response.syncresponse.items.RMLocation
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.session.list.SessionListActivity
import com.dalnobex.stub.server.EventServer
import io.realm.Realm
import java.io.File
import io.realm.RealmList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FilterBottomDialogTest {

    private lateinit var server: EventServer
    private lateinit var list: SessionListActivity

    /** Two sessions in Hall A, each of its own course; the programme opens by location. */
    @Before
    fun openTheProgramme() {
        // Port 0 lets the server take a free port. Its base URL is written to api_base_url before
        // the first request, so the app's calls reach it.
        server = EventServer.start(File("stubs/server/data.json"), 0)
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        // A real guest login against the server gives the token stored later in easy_preference.
        val token = NetworkController.getInstance().apiMethods.authenticateGuest(GuestRequest()).execute().body()!!.data.token
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        val hall = RMLocation().apply { sessionLocationId = 1; name = "Hall A"; editionId = 101 }
        // Session and item refer to each other, so both are written with insertOrUpdate in one
        // transaction. The two items, Workshops and Conference, are the courses a course sort
        // groups by.
        Realm.getDefaultInstance().executeTransaction { realm ->
            for ((id, name, course) in listOf(Triple(1, "Prosthodontics", "Workshops"), Triple(2, "Orthodontics", "Conference"))) {
                val session = RMSession().apply { this.id = id; editionId = 101; this.name = name; isClickable = 1; sessionLocationId = 1; sessionLocation = hall }
                val item = RMItem().apply { this.id = id; editionId = 101; this.name = course; sessions = RealmList(session) }
                session.itemsList = RealmList(item)
                realm.insertOrUpdate(session)
                realm.insertOrUpdate(item)
            }
        }
        // The ids match the seeded rows: app edition 1, edition 101, event 10. commit writes at
        // once, so the activity sees them when it is set up.
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10).putString("token", token).commit()
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        list = SessionListActivity.newInstance("Sessions", false)
        home.showFragment(list)
        // The list fills asynchronously; waiting for a non-empty title list makes each test start
        // with the programme shown.
        waitFor { titles().isNotEmpty() }
    }

    @After
    fun stop() = server.stop()

    /**
     * Alternates idling the main looper with 10 ms sleeps so that work posted from background
     * threads runs. It stops when done is true or after 10 s, without failing itself, and leaves
     * the verdict to the next assertion.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun rows(recycler: RecyclerView): List<View> {
        // Forcing a measure and a 1000x3000 layout makes the RecyclerView bind view holders.
        // Positions still without one are dropped by mapNotNull.
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 3000)
        return (0 until (recycler.adapter?.itemCount ?: 0)).mapNotNull { recycler.findViewHolderForAdapterPosition(it)?.itemView }
    }

    private fun titles() = rows(list.requireView().findViewById(R.id.recycler_view)).map { it.findViewById<TextView>(R.id.text_title).text.toString() }

    private fun filterText() = list.requireView().findViewById<TextView>(R.id.text_filter).text.toString()

    @Test
    fun theChosenSortRegroupsTheProgrammeAndTheSheetCloses() {
        // The programme opens grouped by location, so the label shows the only hall and both
        // sessions are listed.
        assertEquals("Hall A", filterText())
        assertEquals(listOf("Prosthodontics", "Orthodontics"), titles())

        // Clicking the filter item's action view opens the FilterBottomDialog, which is taken as
        // the latest dialog once the looper has idled.
        list.requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_filter).actionView!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog() as FilterBottomDialog
        val options = rows(sheet.filtersRecyclerView)
        // Section headers and options use different text views, so each row is read from whichever
        // one it has: one header, then four options.
        assertEquals(listOf("Sort by", "Course", "Location", "Date", "Track"),
            options.map { (it.findViewById<TextView>(R.id.text_section_name) ?: it.findViewById(R.id.txt_item_name)).text.toString() })

        // options[1] is the first option after the "Sort by" header, Course.
        options[1].findViewById<View>(R.id.item_view).performClick()
        // Choosing Course regroups the list: the label becomes Conference, only Orthodontics, the
        // session linked to that course, is listed, and the sheet has closed.
        waitFor { filterText() == "Conference" }
        assertEquals("Conference", filterText())
        assertEquals(listOf("Orthodontics"), titles())
        assertEquals(false, sheet.isShowing)
    }
}
