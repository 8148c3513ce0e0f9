/*
 * Robolectric tests of the home screen, reached through the splash and login screens against a
 * stub EventServer. Before each test the server starts, its URL is stored in the default
 * preferences, and edition 101 is stored and selected. After each test, the test pauses, drains
 * the main looper and stops the server. homeAfterLogin logs in, waits for the edition's data
 * download, and builds HomePageActivity from the intent that the login started. The tests check a
 * visitor's tools, a B2B user's recommended people and meetings, and the edition's full-screen ad
 * and slider.
 */
package com.dalnobex.event.ui.home.home

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.customWebView.CustomWebViewActivity
import com.dalnobex.event.ui.ebadge.ActivityEBadge
import com.dalnobex.event.ui.favorite.FavoriteActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.splash.SplashActivity
import com.dalnobex.stub.server.EventServer
import java.io.File
import java.time.Duration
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
class HomeFragmentTest {

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: EventServer

    @Before
    fun selectAnEdition() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        RealmSingleton.insertListSyncT(listOf(
            RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "Dental Expo 2019"; enableLoginButton = 1; homeSlider1 = "slider/home-1.png" }))
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10).commit()
    }

    @After
    fun stop() {
        // The home's calls (offers, sync) end before the server does, so none answers into the next test.
        Thread.sleep(500)
        // Draining the looper runs any callbacks that arrived during the pause, while this test's
        // activities still exist.
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Unlike the helper in HomePageActivityTest, this one fails the test when the 30 s run
        // out.
        assertTrue(condition())
    }

    /** Logs in through the login screen, as the edition's splash opens it, and opens the home that the login starts. */
    private fun homeAfterLogin(email: String, registrationNumber: String): HomePageActivity {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Advancing the clock by 3 s runs the splash's delayed start of the login screen, whose
        // intent is then taken from the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        login.findViewById<EditText>(R.id.edit_email).setText(email)
        login.findViewById<EditText>(R.id.edit_reg_no).setText(registrationNumber)
        login.findViewById<View>(R.id.btn_login).performClick()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first one found is kept in
        // next and not read again.
        waitUntil { next = next ?: shadowOf(app).nextStartedActivity; next != null }
        // The flag key carries the edition id 101; the home is built only after the download, so
        // its lists can read the stored data.
        waitUntil { app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).getBoolean("data_downloaded_101", false) }
        // Building the home from the login's intent gives it the same extras the app passed.
        return Robolectric.buildActivity(HomePageActivity::class.java, next).setup().get()
    }

    private fun RecyclerView.titles(): List<String> {
        // A height of 4000 lays out every row, so childCount covers the whole list.
        measure(0, 0); layout(0, 0, 600, 4000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.text_title).text.toString() }
    }

    @Test
    fun aVisitorsHomeShowsTheEditionTheirInitialsAndTheirToolsAndATapOpensOne() {
        val home = homeAfterLogin("omar@example.com", "5002")
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
        assertEquals("Dental Expo 2019", home.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals("OH", home.findViewById<TextView>(R.id.text_initials).text.toString())
        val tools = home.findViewById<RecyclerView>(R.id.rv_tools)
        waitUntil { (tools.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("E-Badge", "My agenda", "My favourites", "My connections"), tools.titles())

        // The first tool, E-Badge, starts its own activity.
        tools.getChildAt(0).findViewById<View>(R.id.item_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ActivityEBadge::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // The third tool, My favourites, replaces the container's fragment, and back brings
        // HomeFragment back.
        tools.getChildAt(2).findViewById<View>(R.id.item_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is FavoriteActivity)
        home.onBackPressed()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
    }

    @Test
    fun aB2BUsersHomeRecommendsPeopleAndListsTheirConfirmedMeeting() {
        val home = homeAfterLogin("omar@example.com", "5002")
        val people = home.findViewById<RecyclerView>(R.id.home_recyclerview_recommended_people)
        val meetings = home.findViewById<RecyclerView>(R.id.home_meetings_recyclerview)
        waitUntil { (people.adapter?.itemCount ?: 0) > 0 && (meetings.adapter?.itemCount ?: 0) > 0 }
        // The list is laid out 4000 pixels wide so its first row is created before it is read.
        people.measure(0, 0); people.layout(0, 0, 4000, 1000)
        assertEquals("Anna Berg", people.getChildAt(0).findViewById<TextView>(R.id.text_name).text.toString())
        meetings.measure(0, 0); meetings.layout(0, 0, 600, 1000)
        // The first argument is the failure message; the expected date is on the first row, the
        // latest of the confirmed meetings.
        assertEquals("the confirmed meetings with Sara, the latest first", "11 Jan 2030",
            meetings.getChildAt(0).findViewById<TextView>(R.id.text_meeting_date).text.toString())
        assertEquals(2, meetings.childCount)
    }

    @Test
    fun theEditionsAdsShowOnHomeAndASliderPageOpensItsPage() {
        val home = homeAfterLogin("omar@example.com", "5002")
        // The sync brings the full-screen ad, which shows for its stay time (5 s).
        // (the ad's dialog, with its Skip button: the sync's loader may have come and gone after it)
        fun ad() = ShadowDialog.getShownDialogs().lastOrNull { dialog ->
            dialog.isShowing && ArrayList<View>().also { dialog.window!!.decorView.findViewsWithText(it, "Skip", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
        }
        waitUntil { ad() != null }
        val ad = ad()!!
        // Advancing the clock by the ad's 5 s stay time must close it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(!ad.isShowing)

        // The slider has the two slider ads; a tap on the page in sight opens its URL in the app's web view.
        val slider = home.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(2, slider.adapter!!.count)
        val fragment = home.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment
        // The page fragment is found by the tag built from the pager's id and the current
        // position, and a tap on its root view opens the page.
        fragment.childFragmentManager.findFragmentByTag("android:switcher:${slider.id}:${slider.currentItem}")!!.requireView().performClick()
        val page = shadowOf(home).nextStartedActivity
        // The expected URL follows the current position: 0 is the first slider ad, 1 the second.
        val url = listOf("https://www.example.com/implant-days", "https://www.example.com/aligner-week")[slider.currentItem]
        assertEquals(listOf(CustomWebViewActivity::class.java.name, url), listOf(page.component!!.className, page.getStringExtra("URL")))
    }
}
