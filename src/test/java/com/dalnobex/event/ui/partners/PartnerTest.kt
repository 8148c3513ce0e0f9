/*
 * Checks the Partners screen, opened from the side menu, against a stub event server. @Before
 * authenticates as a guest, stores the edition and token, and sets up HomePageActivity. It then
 * runs a sync, waits for AppConstants.syncInProcess to clear and opens the screen. The tests read
 * whatever fragment is in R.id.container through screen(). The list mixes section headers and
 * partner rows, so rows() reads whichever title view each row has. One test opens a partner with
 * its brands and members and follows a member onward. The other shows that a search drops the
 * headers and an empty search restores them.
 */
package com.dalnobex.event.ui.partners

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
import com.dalnobex.event.ui.b2b.allpeople.detail.PeopleDetailActivity
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.partners.detail.FragmentPartnerDetail
import com.dalnobex.stub.server.EventServer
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

@RunWith(RobolectricTestRunner::class)
class PartnerTest {

    private lateinit var server: EventServer
    private lateinit var home: HomePageActivity

    /** The side menu's Partners after the edition's sync. */
    @Before
    fun openThePartners() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        // The guest token is fetched before any edition data is stored; is_guest_user is set true
        // below.
        val token = NetworkController.getInstance().apiMethods.authenticateGuest(GuestRequest()).execute().body()!!.data.token
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", token).putBoolean("is_guest_user", true).commit()
        home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // callSyncApi starts the sync; waitFor drains the looper until syncInProcess turns false,
        // for at most 30 seconds.
        home.callSyncApi()
        waitFor { !AppConstants.syncInProcess }
        // The side-menu key VISITOR_PARTNERS opens the partners screen, titled Partners.
        home.replaceFragmentsFromSideMenu("VISITOR_PARTNERS", "Partners")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stop() = server.stop()

    /**
     * Drains the main looper at least once, then every 10 ms until done() holds or 30 seconds
     * pass. It does not assert, so callers check the result themselves.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    /**
     * Reads the container's current fragment on each call, so it follows navigation to the detail
     * screens.
     */
    private fun screen(): View = home.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()

    private fun rowViews(id: Int): List<View> {
        val list = screen().findViewById<RecyclerView>(id)
        // Measure and layout create view holders; a 3000-pixel height leaves room for the rows
        // read here.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Header rows have text_section_title and partner rows text_name; the elvis takes whichever
     * the row has.
     */
    private fun rows() = rowViews(R.id.recycler_view).map { (it.findViewById<TextView>(R.id.text_section_title) ?: it.findViewById(R.id.text_name)).text.toString() }

    @Test
    fun thePartnersStandUnderTheirTypesAndOneOpensWithItsBrandsAndMembers() {
        // Two partner types, each followed by its one partner.
        assertEquals(listOf("Media partners", "Dental Weekly", "Associations", "Nordic Dental Society"), rows())

        // Index 3 is the partner row under Associations.
        rowViews(R.id.recycler_view)[3].findViewById<View>(R.id.item_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is FragmentPartnerDetail)
        // The detail fills its members list asynchronously; waiting for a first member keeps the
        // reads below stable.
        waitFor { screen().findViewById<RecyclerView>(R.id.recycler_view_members).adapter!!.itemCount > 0 }
        assertEquals("Nordic Dental Society", screen().findViewById<TextView>(R.id.text_name).text.toString())
        assertEquals(listOf("NordicFix"), rowViews(R.id.recycler_view_brands).map { it.findViewById<TextView>(R.id.text_prod_name).text.toString() })
        val members = rowViews(R.id.recycler_view_members)
        assertEquals(listOf("Anna Berg", "Sara Lind"), members.map { it.findViewById<TextView>(R.id.text_name).text.toString() })
        val member = members.first()
        assertEquals("Nordic Dental", member.findViewById<TextView>(R.id.text_title).text.toString())

        // A member row leads to PeopleDetailActivity, which the test expects to find as the
        // container's fragment.
        member.findViewById<View>(R.id.item_view).performClick()
        waitFor { home.supportFragmentManager.findFragmentById(R.id.container) is PeopleDetailActivity }
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is PeopleDetailActivity)
    }

    @Test
    fun aSearchDropsTheHeadersAndAnEmptyOneRestoresThem() {
        val search = screen().findViewById<EditText>(R.id.et_search)
        search.setText("weekly")
        // Idling runs the search; with a query only matching partner rows remain, with no headers.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Dental Weekly"), rows())

        search.setText("")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Media partners", "Dental Weekly", "Associations", "Nordic Dental Society"), rows())
    }
}
