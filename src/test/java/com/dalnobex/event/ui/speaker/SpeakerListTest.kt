/*
 * Drives the visitor speakers list after a full sync from a local EventServer. Setup authenticates
 * as a guest, stores edition 1 (editionId 101) with its ids and token, syncs through
 * HomePageActivity and opens the list from the side menu. Helpers read the fragment in the
 * container, turn its RecyclerView into header and name strings, and choose a sort through the
 * FilterBottomDialog. The single test searches, sorts by role, opens a speaker and favourites
 * them, then checks the favourites tab.
 */
package com.dalnobex.event.ui.speaker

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
import com.dalnobex.event.filter.FilterBottomDialog
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.favorite.FavoriteActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.speaker.detail.SpeakerDetailActivity
import com.dalnobex.event.ui.speaker.list.FavoriteSpeakerListActivity
import com.dalnobex.event.ui.speaker.list.SpeakerListActivity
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
class SpeakerListTest {

    private lateinit var server: EventServer
    private lateinit var home: HomePageActivity

    /** A signed-in user of edition 101 after a sync, on the speakers list that the side menu opens. */
    @Before
    fun openTheSpeakers() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        val token = NetworkController.getInstance().apiMethods.authenticateGuest(GuestRequest()).execute().body()!!.data.token
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", token).putInt("reg_no", 5001).commit()
        home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        home.callSyncApi()
        val end = System.currentTimeMillis() + 30_000
        // Idles at least once before reading syncInProcess and gives up after 30 seconds without
        // asserting.
        do {
            idle(); Thread.sleep(10)
        } while (AppConstants.syncInProcess && System.currentTimeMillis() < end)
        // The side menu key VISITOR_SPEAKERS puts SpeakerListActivity in the container, which
        // chooseSort relies on when it casts.
        home.replaceFragmentsFromSideMenu("VISITOR_SPEAKERS", "Speakers")
        idle()
    }

    @After
    fun stop() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Whatever fragment sits in the container now; the !! fails the test if it is empty.
     */
    private fun screen() = home.supportFragmentManager.findFragmentById(R.id.container)!!

    /** Each row's text: a header's title or a speaker's name. */
    private fun rows(recycler: RecyclerView): List<String> {
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 3000)
        // Unlike a mapNotNull, the !! requires every adapter position to be bound inside the 1000
        // by 3000 layout.
        return (0 until (recycler.adapter?.itemCount ?: 0)).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView }
            .map { (it.findViewById<TextView>(R.id.text_name) ?: it.findViewById(R.id.text_section_title)).text.toString() }
    }

    private fun speakers() = rows(screen().requireView().findViewById(R.id.rv_speaker))

    private fun chooseSort(label: String) {
        (screen() as SpeakerListActivity).sortItem!!.actionView!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as FilterBottomDialog
        val recycler = dialog.filtersRecyclerView
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 2000)
        (0 until recycler.adapter!!.itemCount).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.txt_item_name)?.text.toString() == label }
            .findViewById<View>(R.id.item_view).performClick()
        idle()
    }

    @Test
    fun theCoursesSpeakersShowByRoleAndASearchedOneOpensAndBecomesAFavourite() {
        // Sorted by name: the headers are initials, and the names include the titles from the
        // synced data.
        assertEquals(listOf("L", "Ms. Lena Holm", "S", "Dr. Sara Lind"), speakers())
        val search = screen().requireView().findViewById<EditText>(R.id.et_search)
        search.setText("LIND")
        // The check runs right after setText with no looper idling, and upper-case LIND still
        // matches Lind.
        assertEquals(listOf("S", "Dr. Sara Lind"), speakers())

        chooseSort("Role")
        // Lena Holm is back although the search field still holds LIND, so choosing a sort lists
        // the speakers without that text. Sara appears under both Chair and Speaker.
        assertEquals(listOf("Chair", "Dr. Sara Lind", "Speaker", "Ms. Lena Holm", "Dr. Sara Lind"), speakers())

        search.setText("sara")
        // Lower-case sara keeps both of Sara's rows and each header above them; Lena's row goes.
        assertEquals(listOf("Chair", "Dr. Sara Lind", "Speaker", "Dr. Sara Lind"), speakers())

        val list = screen().requireView().findViewById<RecyclerView>(R.id.rv_speaker)
        // Position 1 is Sara's row under Chair; tapping it puts SpeakerDetailActivity in the
        // container.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_view).performClick()
        idle()
        val detail = screen() as SpeakerDetailActivity
        detail.requireView().findViewById<View>(R.id.btn_favorite).performClick()
        idle()

        home.replaceFragmentsFromSideMenu("MY_FAVORITES", "My favourites")
        idle()
        val favourites = screen() as FavoriteActivity
        // Page index 2 of the favourites pager holds the speaker favourites.
        favourites.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem = 2
        idle()
        // single() fails unless exactly one FavoriteSpeakerListActivity is a child fragment at
        // this point.
        val tab = favourites.childFragmentManager.fragments.filterIsInstance<FavoriteSpeakerListActivity>().single()
        assertEquals(listOf("S", "Dr. Sara Lind"), rows(tab.requireView().findViewById(R.id.rv_speaker)))
    }
}
