/*
 * Runs exhibitor screens against the stub EventServer after a real user login and a sync started
 * directly through CallAndParseSyncApi. syncedHome() and idle() share AppConstants.syncInProcess:
 * the flag is set before the sync call, and idle() keeps polling while it stays true. The first
 * test goes from the exhibitor list to a detail, checks that the booth opens the floor plan, marks
 * a favourite, and finds it in the favourites tab. The others check B2B members and the chat
 * launch while a DateTimeUtil flag is switched on. They also check that each video link opens the
 * matching full-screen player with its video id.
 */
package com.dalnobex.event.ui.exhibitor.detail

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.ui.map.interactive.InteractiveFloorPlanActivity
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.epostersabstracts.detail.YouTubeFullScreenViewActivity
import com.dalnobex.event.ui.exhibitor.list.ExhibitorListActivity
import com.dalnobex.event.ui.favorite.FavoriteActivity
import com.dalnobex.event.ui.favorite.exhibitor.FavExListFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.virtual.socket.chat.SocketChatActivity
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.stub.server.EventServer
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerActivity
import io.realm.Realm
import java.io.File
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

/** From the exhibitor list a signed-in user opens an exhibitor, synced from the server, and marks it favourite; the favourites list shows it. */
@RunWith(RobolectricTestRunner::class)
class ExhibitorDetailActivityTest {

    private lateinit var server: EventServer
    private lateinit var token: String

    @Before
    fun signIn() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        val login = NetworkController.getInstance().apiMethods.authenticateUser(GuestRequest().apply {
            // appEditionId 1 is the id of the edition row stored below.
            email = "anna@example.com"; registrationID = 5001; appEditionId = 1
        }).execute().body()!!
        token = login.data.token
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        // Set before any screen opens, so the favourite-exhibitor tutorial counts as already
        // shown.
        com.dalnobex.event.dao.preferences.AppPreferences(app).setFavExTutorialShown(true)
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", login.data.token).putInt("reg_no", 5001).putBoolean("is_user_logged_in", true).commit()
    }

    @After
    fun stop() = server.stop()

    /**
     * Polls the main looper and sleeps 10 ms between passes while syncInProcess is true, for at
     * most 30 seconds; when no sync is running it idles just once.
     */
    private fun idle(home: HomePageActivity) {
        val end = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (AppConstants.syncInProcess && System.currentTimeMillis() < end)
    }

    /** Home, after the sync that the signed-in start runs. */
    private fun syncedHome(): HomePageActivity {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // Set before the call, so the idle() below has a flag to wait on from the start and ends
        // only once it is cleared.
        AppConstants.syncInProcess = true
        // The token, edition 101 and registration 5001 are the values stored in signIn().
        CallAndParseSyncApi(home, Color.BLUE, token, 101, 5001).callSyncWebApi(false, null, true, false)
        idle(home)
        return home
    }

    private fun rows(list: RecyclerView): List<RecyclerView.ViewHolder> {
        // A 4000 px height lets every row get a holder; mapNotNull drops any position still
        // without one instead of failing.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it) }
    }

    @Test
    fun theUserOpensASyncedExhibitorFromTheListMarksItFavouriteAndFindsItAmongTheFavourites() {
        val home = syncedHome()
        val list = ExhibitorListActivity()
        home.showFragment(list)
        idle(home)

        val names = rows(list.requireView().findViewById(R.id.recycler_view)).mapNotNull { it.itemView.findViewById<TextView?>(R.id.text_ex_name)?.text?.toString() }
        // Two synced exhibitors, in name order.
        assertEquals(listOf("Nordic Dental", "Smile Labs"), names)
        // The row is found by its name rather than its index, so header rows or a changed order
        // cannot move the click onto another exhibitor.
        rows(list.requireView().findViewById(R.id.recycler_view)).first { it.itemView.findViewById<TextView?>(R.id.text_ex_name)?.text?.toString() == "Smile Labs" }
            .itemView.findViewById<android.view.View>(R.id.item_view).performClick()
        idle(home)

        // single() fails unless exactly one detail fragment is present.
        val detail = home.supportFragmentManager.fragments.filterIsInstance<ExhibitorDetailActivity>().single()
        assertEquals("Smile Labs", detail.requireView().findViewById<TextView>(R.id.text_name).text.toString())
        assertEquals("its country's flag shows", android.view.View.VISIBLE, detail.requireView().findViewById<android.view.View>(R.id.img_flag).visibility)
        detail.requireView().findViewById<android.view.View>(R.id.layout_location).performClick()
        // nextStartedActivity is the latest intent Robolectric recorded for the home activity.
        assertEquals("the booth, on a synced floor plan, opens the map", InteractiveFloorPlanActivity::class.java.name,
            shadowOf(home).nextStartedActivity.component!!.className)
        detail.requireView().findViewById<android.view.View>(R.id.imgFavoriteExhibitor).performClick()
        idle(home)

        // Exhibitor 2 is "Smile Labs", the one opened above; status 1 and isSynced false mark a
        // favourite kept until the next sync.
        val favourite = Realm.getDefaultInstance().where(RMFavoriteExhibitor::class.java).equalTo("exhibitorId", 2).findFirst()!!
        assertEquals(1, favourite.status)
        assertFalse("kept for the next sync", favourite.isSynced)

        val favourites = FavoriteActivity()
        home.showFragment(favourites)
        idle(home)
        // The favourites screen keeps its tabs as child fragments, and the exhibitor tab is found
        // by type.
        val tab = favourites.childFragmentManager.fragments.filterIsInstance<FavExListFragment>().single()
        assertEquals(listOf("Smile Labs"), rows(tab.requireView().findViewById(R.id.recycler_view))
            .map { it.itemView.findViewById<TextView>(R.id.text_ex_name).text.toString() })
    }

    @Test
    fun withB2BAccessAnExhibitorListsItsMembersAndItsChatButtonOpensAChatWithTheExhibitor() {
        // The flag sits on a shared singleton, so the finally block switches it back for later
        // tests.
        DateTimeUtil.getInstance().b2bAccessAllowed = true
        try {
            val home = syncedHome()
            val detail = ExhibitorDetailActivity.newInstance(2)
            home.showFragment(detail)
            val chat = detail.requireView().findViewById<android.view.View>(R.id.btn_chat)
            val end = System.currentTimeMillis() + 30_000
            // The chat button's visibility depends on a server answer, so the loop idles and
            // sleeps 20 ms per pass until it shows or 30 seconds pass.
            while (chat.visibility != android.view.View.VISIBLE && System.currentTimeMillis() < end) { idle(home); Thread.sleep(20) }
            // isShown also requires every ancestor to be visible, not only the button.
            assertTrue("the server allows the chat", chat.isShown)
            assertEquals(listOf("Tom Reed"), rows(detail.requireView().findViewById(R.id.recycler_view_members))
                .mapNotNull { it.itemView.findViewById<TextView?>(R.id.text_name)?.text?.toString() })

            chat.performClick()
            val started = shadowOf(home).nextStartedActivity
            assertEquals(SocketChatActivity::class.java.name, started.component!!.className)
            // The chat is addressed to exhibitor 2, with type "e".
            assertEquals(2, started.extras!!.getInt("TO_USER_ID"))
            assertEquals("e", started.extras!!.getString("TYPE"))
        } finally {
            DateTimeUtil.getInstance().b2bAccessAllowed = false
        }
    }

    @Test
    fun anExhibitorsVideoLinkPicksItsPlayerWhoseFullScreenButtonOpensThePlayersScreenWithTheVideo() {
        val home = syncedHome()
        // Shows the detail for exhibitorId and waits up to 30 seconds for the given player view to
        // be shown. It idles once more, clicks the single view inside that player whose text
        // matches "Full screen", and returns the intent that click started.
        fun fullScreen(exhibitorId: Int, player: Int): android.content.Intent {
            val detail = ExhibitorDetailActivity.newInstance(exhibitorId)
            home.showFragment(detail)
            val view = detail.requireView().findViewById<android.view.View>(player)
            val end = System.currentTimeMillis() + 30_000
            while (!view.isShown && System.currentTimeMillis() < end) { idle(home); Thread.sleep(20) }
            idle(home)
            val buttons = ArrayList<android.view.View>()
            // FIND_VIEWS_WITH_TEXT matches text while ignoring case; single() then fails unless
            // exactly one such view exists.
            view.findViewsWithText(buttons, "Full screen", android.view.View.FIND_VIEWS_WITH_TEXT)
            buttons.single().performClick()
            return shadowOf(home).nextStartedActivity
        }

        val youTube = fullScreen(1, R.id.youtube_player_view)
        assertEquals(YouTubeFullScreenViewActivity::class.java.name, youTube.component!!.className)
        // Exhibitor 1 has a YouTube link, and the id cut from it goes into the VIDEO_ID extra.
        assertEquals("the id out of the YouTube link", "aqz-KE-bpKQ", youTube.extras!!.getString("VIDEO_ID"))
        val vimeo = fullScreen(2, R.id.vimeoPlayerView)
        assertEquals(VimeoPlayerActivity::class.java.name, vimeo.component!!.className)
        // Exhibitor 2 has a Vimeo link, and its numeric id travels as an int extra; a missing
        // extra would read as the default 0 and fail.
        assertEquals("the id out of the Vimeo link", 76979871, vimeo.getIntExtra("extra_video_id", 0))
    }
}
