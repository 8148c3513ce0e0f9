/*
 * Runs the sponsors screen against a test event server under Robolectric and checks what its list
 * shows and opens. Setup signs in as a guest through the app's own network client, stores one
 * edition in Realm and selects it in preferences with the token, then opens the home activity and
 * switches to Sponsors from the side menu. Tests read the rows of the fragment's recycler view,
 * where category headers and sponsors share one list, and open a sponsor's detail dialog by
 * clicking its row. Because the list fills only after the server answers, every check first pumps
 * the main looper through waitFor.
 */
package com.dalnobex.event.ui.sponsors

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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SponsorListTest {

    private lateinit var server: EventServer
    private lateinit var list: RecyclerView

    /** The side menu's Sponsors of a signed-in edition whose sponsors are not stored yet. */
    @Before
    fun openTheSponsors() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        val app = RuntimeEnvironment.getApplication()
        // Set before the guest sign-in below so that its request goes to this test's server.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        // The token is stored with the edition ids below so that the screen's requests are signed
        // in; the `!!` fails setup at once if the server sends no body.
        val token = NetworkController.getInstance().apiMethods.authenticateGuest(GuestRequest()).execute().body()!!.data.token
        // Id 1 is the edition that selected_app_edition_id points to below; its edition id 101 and
        // event id 10 are stored beside it.
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10).putString("token", token).commit()
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        home.replaceFragmentsFromSideMenu("VISITOR_SPONSORS", "Sponsors")
        // The fragment that the side-menu switch put into R.id.container; requireView throws if
        // that fragment has no view yet.
        list = home.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById(R.id.recycler_view)
        // Waits until the sponsors arrive; waitFor does not fail on timeout, so an empty list
        // shows up later as failed assertions.
        waitFor { list.adapter!!.itemCount > 0 }
    }

    @After
    fun stop() = server.stop()

    /**
     * Runs at least one main-looper pass before checking, then keeps polling every 10 ms for up to
     * 30 seconds, and returns quietly when time runs out.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun rowViews(): List<View> {
        // A 1000 by 3000 layout lets the few rows here all be bound; an unbound position gives a
        // null view holder, and the `!!` then fails.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Header rows carry text_section_name and sponsor rows text_name; the elvis takes whichever
     * the row has, so headers and sponsors come out in display order.
     */
    private fun rows() = rowViews().map { (it.findViewById<TextView>(R.id.text_section_name) ?: it.findViewById(R.id.text_name)).text.toString() }

    private fun openAndReadTheDetail(row: Int): String {
        rowViews()[row].findViewById<View>(R.id.item_view).performClick()
        // The sponsor's detail is the dialog with a message (the edition's full-screen ad may show too).
        val detail = { ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<TextView>(android.R.id.message) != null } }
        waitFor { detail() != null }
        return detail()!!.findViewById<TextView>(android.R.id.message).text.toString()
    }

    @Test
    fun theServersSponsorsStandUnderTheirCategoriesAndOneOpensItsDetail() {
        assertEquals(listOf("Gold", "Bright Smile Labs", "Silver", "Gulf Implants"), rows())
        // Row 3 is Gulf Implants under Silver; its detail lists name, description, phone, website
        // and email, one per line.
        assertEquals("Gulf Implants\nImplant systems.\n+971 4 000 0002\nhttps://www.example.com\nimplants@example.com", openAndReadTheDetail(3))
    }

    @Test
    fun theSearchKeepsTheMatchesUnderRebuiltHeadersAndTheirRowsOpenTheirOwnSponsor() {
        // The search field sits in the screen's layout outside the list, so it is found from the
        // list's root view.
        val search = list.rootView.findViewById<EditText>(R.id.et_search)
        search.setText("GULF")
        shadowOf(Looper.getMainLooper()).idle()
        // Only Gulf Implants matches the upper-case query, so Gold and its sponsor drop out and
        // only the Silver header is rebuilt above it.
        assertEquals(listOf("Silver", "Gulf Implants"), rows())
        // Row 1 of the filtered list must open Gulf Implants, not the sponsor that stood at row 1
        // before filtering.
        assertEquals("Gulf Implants", openAndReadTheDetail(1).lines().first())

        // Clearing the query brings back every category and sponsor in their first order.
        search.setText("")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Gold", "Bright Smile Labs", "Silver", "Gulf Implants"), rows())
    }
}
