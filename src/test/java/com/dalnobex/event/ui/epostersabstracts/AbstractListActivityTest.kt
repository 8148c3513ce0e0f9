/*
 * Loads e-posters and abstracts through a real sync against the stub EventServer. Setup gets a
 * guest token, stores edition 101, marks the user as a guest in preferences, and shows the list.
 * It then calls home.callSyncApi() and polls until AppConstants.syncInProcess clears. Rows are
 * read from a hand-laid RecyclerView, and each row is either a type header (text_section_title) or
 * an abstract (text_name). The tests check the grouped order, opening an abstract's detail with
 * its authors, and a search that filters the rows and rebuilds the headers.
 */
package com.dalnobex.event.ui.epostersabstracts

import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.epostersabstracts.detail.AbstractDetailActivity
import com.dalnobex.event.ui.epostersabstracts.list.AbstractListActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.stub.server.EventServer
import java.io.File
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
class AbstractListActivityTest {

    private lateinit var server: EventServer
    private lateinit var home: HomePageActivity
    private lateinit var list: AbstractListActivity

    @Before
    fun openTheAbstracts() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        val token = NetworkController.getInstance().apiMethods.authenticateGuest(GuestRequest()).execute().body()!!.data.token
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", token).putBoolean("is_guest_user", true).commit()
        home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        list = AbstractListActivity.newInstance("E-posters")
        // The list is shown before the sync starts, so the test relies on the list refreshing
        // itself from the synced data.
        home.showFragment(list)
        home.callSyncApi()
        // Polls for up to 30 seconds. Each idle runs the main-thread callbacks of the sync, and
        // each sleep gives the network thread time. The loop stops once syncInProcess is false or
        // the time is up.
        val end = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (AppConstants.syncInProcess && System.currentTimeMillis() < end)
        // One more pass runs anything posted as the sync flag was cleared.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stop() = server.stop()

    private fun rowViews(): List<android.view.View> {
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The 3000 px height fits all five rows, so every position gets a holder; a shorter list
        // would leave holders null and the !! below would throw.
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 3000)
        return (0 until recycler.adapter!!.itemCount).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * The header view is tried first, and abstract rows fall back to text_name.
     */
    private fun rows(): List<TextView> = rowViews().map { it.findViewById(R.id.text_section_title) ?: it.findViewById(R.id.text_name) }

    @Test
    fun theAbstractsStandUnderTheirTypesAndOneOpensWithItsAuthors() {
        // Two type headers, each followed by its abstracts, for five rows in all.
        assertEquals(listOf("Oral presentation", "Caries risk in children", "E-poster", "Bone grafts in implantology", "Aligners and retention"),
            rows().map { it.text.toString() })

        // Position 3 is "Bone grafts in implantology", the first abstract under "E-poster".
        rowViews()[3].findViewById<android.view.View>(R.id.item_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val detail = home.supportFragmentManager.findFragmentById(R.id.container) as AbstractDetailActivity
        assertEquals("Bone grafts in implantology", detail.requireView().findViewById<TextView>(R.id.text_title).text.toString())
        val authors = detail.requireView().findViewById<LinearLayout>(R.id.layout_authors)
        // Each author is one TextView child of layout_authors, in the order shown.
        assertEquals(listOf("Anna Berg", "Omar Haddad"), (0 until authors.childCount).map { (authors.getChildAt(it) as TextView).text.toString() })
    }

    @Test
    fun theSearchKeepsTheMatchesUnderRebuiltHeadersAndAnEmptyOneRestoresAll() {
        val search = list.requireView().findViewById<EditText>(R.id.et_search)
        // "ALIGN" in capitals matches "Aligners and retention", so matching ignores case. "Oral
        // presentation" has no match left and loses its header.
        search.setText("ALIGN")
        assertEquals(listOf("E-poster", "Aligners and retention"), rows().map { it.text.toString() })

        search.setText("")
        // The five rows are the two headers and three abstracts.
        assertEquals(5, rows().size)
    }
}
