/*
 * Robolectric tests of HomePageActivity. They cover a pushed notification's banner, the geofence
 * messages, the side menu, the bottom tabs with the back button, and a screen's own toolbar menu.
 * Before each test, edition 1 and a logged-in session for user 7 are stored. Tests that need
 * server data start an EventServer from the stubs' data file, point "api_base_url" at it, and swap
 * the session for a guest token through enterAsAGuest; the server is stopped in a finally block.
 * Between actions the tests idle the main looper or poll with waitUntil, because callbacks from
 * background work only run on the looper.
 */
package com.dalnobex.event.ui.home

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.ebadge.ActivityEBadge
import com.dalnobex.event.ui.guide.EventGuideActivity
import com.dalnobex.event.ui.voting.subject.SubjectListActivity
import com.dalnobex.event.ui.setting.SettingActivity
import com.dalnobex.event.ui.favorite.FavoriteActivity
import com.dalnobex.event.ui.customWebView.CustomWebViewActivity
import com.dalnobex.event.ui.inbox.detail.InboxDetailFromNotificationActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import androidx.viewpager2.widget.ViewPager2
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.widget.Toolbar
import com.dalnobex.stub.server.EventServer
import com.dalnobex.event.ui.base.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomePageActivityTest {

    @Before
    fun storeALogin() {
        // Stores the edition whose id 1 the selected_app_edition_id key below points at.
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        // commit() finishes the write before any activity is built, so HomePageActivity starts
        // with this session.
        RuntimeEnvironment.getApplication().getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", "t").putInt("reg_no", 7).putBoolean("is_user_logged_in", true).commit()
    }

    @Test
    fun aPushedNotificationShowsAsABannerWhoseTapOpensIt() {
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        FirebaseMessaging.getInstance().deliver(app, RemoteMessage("Hall B opens at 9", "The aligner session moves to Hall B."))
        // Idling runs the main-looper work queued by the delivery, so the banner is in the window
        // before it is searched.
        shadowOf(Looper.getMainLooper()).idle()

        // Walks the view tree depth first and collects every TextView; a view that is neither a
        // TextView nor a ViewGroup adds nothing.
        fun texts(view: View): List<TextView> = if (view is TextView) listOf(view)
            else (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }.orEmpty()
        // single fails when the title appears zero times or more than once, so exactly one banner
        // with this title must be on screen.
        val title = texts(home.window.decorView).single { it.text.toString() == "Hall B opens at 9" }
        (title.parent as View).performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(InboxDetailFromNotificationActivity::class.java.name, opened.component!!.className)
        // The opened screen receives the message's title and body under the "title" and "body"
        // extras.
        assertEquals(listOf("Hall B opens at 9", "The aligner session moves to Hall B."), listOf(opened.getStringExtra("title"), opened.getStringExtra("body")))
    }

    /** Runs the main looper until the condition holds, for at most 30 s. */
    private fun waitUntil(condition: () -> Boolean) {
        // The loop ends on the condition or after 30 s and does not fail on timeout; a timeout
        // shows up in the caller's next assertion instead.
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives background threads time to finish before the next looper
            // drain.
            Thread.sleep(10)
        }
    }

    /** The app takes the server and a guest's session of it. */
    private fun enterAsAGuest(server: EventServer) {
        val app = RuntimeEnvironment.getApplication()
        // The base URL is written to the default preferences before the auth call, because that
        // call must reach this server.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        // A synchronous call to the stub server's guest authentication; `!!` fails the test if the
        // response has no body.
        val token = NetworkController.getInstance().apiMethods.authenticateGuest(GuestRequest()).execute().body()!!.data.token
        // Replaces the logged-in session from the @Before method with the guest token and the
        // guest flags.
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit().putString("token", token)
            .putBoolean("is_user_logged_in", false).putBoolean("is_guest_user", true).commit()
    }

    @Test
    fun theEditionsFencesTellTheirEntryAndExitMessagesOnceLocationIsAllowed() {
        val server = EventServer.start(File("stubs/server/data.json"), 0)
        try {
            val app = RuntimeEnvironment.getApplication()
            enterAsAGuest(server)
            // Denying the permission first makes the sync's fence setup request it, so the request
            // can be caught below.
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
            // Starts the sync by hand; the permission request only shows up after the sync's data
            // has arrived, hence the wait.
            home.callSyncApi()
            waitUntil { shadowOf(home).lastRequestedPermission != null }
            // The sync's fences ask for the location permission first; once allowed, they are registered.
            val request = shadowOf(home).lastRequestedPermission
            // Only fine location is requested.
            assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            // As in the other tests, the result callback is called by hand, because granting on
            // the shadow alone sends none.
            home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
            // Sets a GPS fix, runs the looper so that the fence callbacks post their
            // notifications, then returns the text of every notification still listed.
            fun moveTo(latitude: Double, longitude: Double): List<String> {
                shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
                    Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude })
                shadowOf(Looper.getMainLooper()).idle()
                return notifications.allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }
            }
            // The first point gives the entry message, so it lies inside the hall's fence.
            assertEquals(listOf("Welcome to Hall A: the prosthodontics exhibitors are on your left."), moveTo(25.2290, 55.2860))
            // Only the exit message is listed after the second move, so the entry notification is
            // no longer listed once the exit one is posted.
            assertEquals(listOf("You left Hall A. See you at the sessions!"), moveTo(25.2350, 55.2950))
        } finally {
            server.stop()
        }
    }

    @Test
    fun sideMenuListsTheEditionsModulesAndOpensOne() {
        val server = EventServer.start(File("stubs/server/data.json"), 0)
        try {
            val app = RuntimeEnvironment.getApplication()
            enterAsAGuest(server)
            val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
            val menu = home.findViewById<RecyclerView>(R.id.nav_recycler_view)
            // The menu's adapter is attached only after data arrives, so rows are read only once
            // it is set.
            waitUntil { menu.adapter != null }
            // A RecyclerView creates child rows only during layout, so the list is measured and
            // laid out at 600 by 2000 pixels before childCount is read.
            menu.measure(0, 0); menu.layout(0, 0, 600, 2000)
            val names = (0 until menu.childCount).map { menu.getChildAt(it).findViewById<TextView>(R.id.text_title).text.toString() }
            // All eighteen titles must be child rows, so the 2000-pixel height has to fit them
            // all; "Floor Plan" and "Floor plan" differ in case, and indexOf below matches the
            // lower-case entry.
            assertEquals(listOf("Exhibitors", "Sessions", "Voting", "Abstracts", "Sponsors", "Partners", "Speakers", "Attendees", "Exhibitor Products", "Floor Plan", "My Agenda", "INDEX Choice", "Leads", "My Bag", "Offline Notes", "My Brochures", "Floor plan", "Visitor guide"), names)

            // The extra modules open their page in the app's web view; a guest is asked to sign in for one that needs it.
            menu.getChildAt(names.indexOf("Floor plan")).findViewById<View>(R.id.item_view).performClick()
            // The web view screen is started with the page address in the "URL" extra.
            val page = shadowOf(home).nextStartedActivity
            assertEquals(listOf(CustomWebViewActivity::class.java.name, "https://expo.example/floor-plan"), listOf(page.component!!.className, page.getStringExtra("URL")))
            menu.getChildAt(names.indexOf("Visitor guide")).findViewById<View>(R.id.item_view).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // For a guest, a dialog is shown for that module, and the null check below confirms
            // that no activity started.
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            assertEquals(null, shadowOf(home).nextStartedActivity)
            // The dialog is dismissed so it does not cover the rows clicked next.
            ShadowDialog.getLatestDialog().dismiss()

            // the menu may have been filled again meanwhile (a sync's modules): laid out as the next frame would
            menu.measure(0, 0); menu.layout(0, 0, 600, 2000)
            // Index 2 is the third row, "Voting" in the order above, which puts
            // SubjectListActivity into the container as a fragment.
            menu.getChildAt(2).findViewById<View>(R.id.item_view).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is SubjectListActivity)
            // The settings text sits outside the list and starts SettingActivity.
            home.findViewById<View>(R.id.text_settings).performClick()
            assertEquals(SettingActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        } finally {
            server.stop()
        }
    }

    @Test
    fun eachTabKeepsItsScreensAndBackReturnsHome() {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        val bar = home.bottomNavBar!!
        // bottomNavBar is the same view object as the layout's bottom_navigation_bar.
        assertSame(bar, home.findViewById(R.id.bottom_navigation_bar))
        assertEquals(AppConstants.HOME_TAB_INDEX, bar.currentSelectedPosition)

        // A plain Fragment is pushed onto the home tab, to show later that back returns to this
        // exact screen.
        val screen = Fragment()
        home.showFragment(screen)
        assertSame(screen, home.supportFragmentManager.findFragmentById(R.id.container))

        // The info tab's screen is the guide fragment.
        home.selectTab(AppConstants.INFO_TAB_INDEX, true)
        assertEquals(AppConstants.INFO_TAB_INDEX, home.curTabId)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is EventGuideActivity)

        home.selectTab(AppConstants.EBADGE_TAB_INDEX, true)
        // The e-badge tab starts ActivityEBadge and leaves curTabId at the info tab.
        assertEquals(AppConstants.INFO_TAB_INDEX, home.curTabId)
        assertEquals(ActivityEBadge::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        home.onBackPressed()
        // Back from the info tab selects the home tab again and shows the screen pushed before, so
        // each tab keeps its own stack of screens.
        assertEquals(AppConstants.HOME_TAB_INDEX, bar.currentSelectedPosition)
        assertSame(screen, home.supportFragmentManager.findFragmentById(R.id.container))

        home.hideBottomBar()
        // hideBottomBar hides the bar.
        assertTrue(bar.isHidden)
    }

    @Test
    fun backIntoAPagedScreenShowsItsPageAgain() {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // Opens the favourites screen from a side-menu key and title; its pages are child
        // fragments.
        home.replaceFragmentsFromSideMenu("MY_FAVORITES", "My favourites")
        shadowOf(Looper.getMainLooper()).idle()
        val favourites = home.supportFragmentManager.findFragmentById(R.id.container) as FavoriteActivity
        // Covers the favourites screen with another one, so that back has to bring it back.
        home.showFragment(Fragment())

        home.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(favourites, home.supportFragmentManager.findFragmentById(R.id.container))
        // The same instance returns, and at least one of its child pages is visible again.
        assertTrue(favourites.childFragmentManager.fragments.any { it.isVisible })
    }

    @Test
    fun aScreensToolbarCarriesItsMenu() {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // Opens the agenda from the side menu; its second pager page is the meeting list that adds
        // the sort item.
        home.replaceFragmentsFromSideMenu("MY_AGENDA", "My agenda")
        shadowOf(Looper.getMainLooper()).idle()
        val agenda = home.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        // The page is switched without animation, then the looper is idled so the page's fragment
        // is created and adds its menu item.
        agenda.findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()

        // The meeting list's sort, which it adds to the agenda's toolbar, opens the sort dialog.
        agenda.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_filter).actionView!!.performClick()
        // The sort dialog is recognised by its radioGroup view.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && dialog.findViewById<View>(R.id.radioGroup) != null)
    }
}
