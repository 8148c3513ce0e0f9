/*
 * Robolectric tests of the edition's inbox. They check that notifications stored in Realm or
 * fetched from an EventServer reach the inbox list, that a row opens a detail screen, and that
 * detail screens close when they have nothing to show. The @Before step seeds Realm and the
 * "easy_preference" file the app reads, so each test starts as a logged-in user on app edition 1,
 * edition 101. The server tests go through guestHome, which repoints the API base URL, empties the
 * stored notifications and enters as a guest. They then poll the main looper until background work
 * lands, each wait bounded by a wall-clock deadline.
 */
package com.dalnobex.event.ui.inbox

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.networking.response.announcements.RMNotification
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.inbox.detail.InboxDetailActivity
import com.dalnobex.event.ui.inbox.detail.InboxDetailFromNotificationActivity
import com.dalnobex.event.ui.inbox.list.InboxActivity
import com.dalnobex.stub.server.EventServer
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import io.realm.Realm
import java.io.File
import java.time.Duration
import java.util.Date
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
class InboxTest {

    /**
     * A getter, so each use asks Robolectric for the application of the running test rather than
     * keeping one from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Stores three notifications, not two: id 3 belongs to edition 102, so with edition_id 101
     * selected only ids 1 and 2 should show, which is where the counts of 2 below come from.
     * commit() writes synchronously, so the values are in place before any activity is built.
     */
    @Before
    fun storeTwoNotifications() {
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        RealmSingleton.insertListSyncT(listOf(
            RMNotification().apply { id = 1; editionId = 101; title = "Welcome"; body = "Doors open at 10:00"; notifyAt = Date(); createdAt = Date(1000) },
            RMNotification().apply { id = 2; editionId = 101; title = "Keynote moved"; body = "See www.example.com"; notifyAt = Date(1548046800000); createdAt = Date(2000) },
            RMNotification().apply { id = 3; editionId = 102; title = "Other edition"; notifyAt = Date() }))
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", "t").putInt("reg_no", 5001).putBoolean("is_user_logged_in", true).commit()
    }

    /**
     * Runs the tasks already due on the paused main looper without moving its clock; delayed posts
     * stay queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A guest's home against the server, with none of the stored notifications (their times could hide one announced in the same second). */
    private fun guestHome(server: EventServer): HomePageActivity {
        // Repointed before the activity is built, so its API calls go to this test's server.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        Realm.getDefaultInstance().executeTransaction { it.delete(RMNotification::class.java) }
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        var entered = false
        // The Handler callback only flips the flag and returns true to mark the message handled;
        // the loop below idles the main looper every 20 ms, for up to 20 s, until the guest entry
        // reports back.
        LoginDao(home).continueGuestUser(1, Handler(Looper.getMainLooper()) { entered = true; true })
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end && !entered) { idle(); Thread.sleep(20) }
        return home
    }

    @Test
    fun theServersNotificationsReachTheInboxWithASync() {
        val server = EventServer.start(File("stubs/server/data.json"), 0)
        try {
            val home = guestHome(server)
            val end = System.currentTimeMillis() + 20_000
            // guestHome has emptied the notification table, so the wait below ends only once the
            // sync has stored two edition 101 rows from the server; on timeout the loop just stops
            // and the item count assertion reports the failure.
            home.callSyncApi()
            while (System.currentTimeMillis() < end &&
                Realm.getDefaultInstance().where(RMNotification::class.java).equalTo("editionId", 101).count() < 2) {
                idle(); Thread.sleep(50)
            }
            home.showFragment(InboxActivity.newInstance())
            idle()
            assertEquals(2, home.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        } finally {
            server.stop()
        }
    }

    @Test
    fun anAnnouncementPushedWhileTheInboxIsOpenIsListed() {
        val server = EventServer.start(File("stubs/server/data.json"), 0)
        try {
            val home = guestHome(server)
            // Opens the notifications tab first, so the inbox is already showing when the push
            // arrives.
            home.selectTab(AppConstants.NOTIFICATIONS_TAB_INDEX, true)
            idle()

            // The announcement is added on the server before the push carries the same title and
            // body, so the sync the push starts can find it there.
            server.announce(101, "Lunch is served", "In the foyer until 2 pm.")
            FirebaseMessaging.getInstance().deliver(app, RemoteMessage("Lunch is served", "In the foyer until 2 pm."))
            val list = home.findViewById<RecyclerView>(R.id.recycler_view)
            // Measures and lays the list out before each read because a RecyclerView only binds
            // view holders during layout; without it findViewHolderForAdapterPosition returns null
            // even when the adapter has the row.
            fun firstTitle(): String? {
                list.measure(0, 0); list.layout(0, 0, 1000, 2000)
                return list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.text_title)?.text?.toString()
            }
            // The inbox lists it after the sync that the push starts, and its short delay.
            val end = System.currentTimeMillis() + 30_000
            while (System.currentTimeMillis() < end && firstTitle() != "Lunch is served") {
                // idleFor moves the main looper clock forward 50 ms each pass, so the delayed task
                // runs; plain idle() would leave it queued.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50)
            }
            assertEquals("Lunch is served", firstTitle())
        } finally {
            server.stop()
        }
    }

    @Test
    fun theInboxListsTheEditionsNotificationsNewestFirstAndOpensOne() {
        // Uses only the rows from setup, with no server involved.
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        home.showFragment(InboxActivity.newInstance())
        idle()
        val list = home.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // 2, not 3: the edition 102 notification is left out.
        assertEquals(2, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Notification 2 comes first although its notifyAt is far older than notification 1's,
        // which is set to the time of setup; only its createdAt, 2000 against 1000, is the newer
        // one.
        assertEquals("Keynote moved", first.findViewById<TextView>(R.id.text_title).text.toString())
        // 05:00 UTC, read on a device set to the event's zone (+04:00)
        assertEquals("21 Jan 2019 09:00 AM", first.findViewById<TextView>(R.id.text_date).text.toString())

        // Robolectric records the started intent instead of launching it, so the test builds the
        // detail itself from that intent.
        first.performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(InboxDetailActivity::class.java.name, opened.component?.className)
        // Default 0, so a missing extra fails the assertion.
        assertEquals(2, opened.getIntExtra(InboxDetailActivity.INBOX_ID, 0))

        val detail = Robolectric.buildActivity(InboxDetailActivity::class.java, opened).setup().get()
        assertEquals("See www.example.com", detail.findViewById<TextView>(R.id.text_msg).text.toString())
        assertEquals("Keynote moved", detail.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // Opening the detail marks the stored notification as read, checked straight from Realm.
        assertTrue(Realm.getDefaultInstance().where(RMNotification::class.java).equalTo("id", 2).findFirst()!!.isRead)
    }

    @Test
    fun aDetailWithoutANotificationCloses() {
        val missing = Robolectric.buildActivity(InboxDetailActivity::class.java,
            Intent(app, InboxDetailActivity::class.java).putExtra(InboxDetailActivity.INBOX_ID, 99)).setup().get()
        assertTrue(missing.isFinishing)
        val noId = Robolectric.buildActivity(InboxDetailActivity::class.java).setup().get()
        assertTrue(noId.isFinishing)
    }

    @Test
    fun aPushedNotificationShowsItsTitleAndTextOrCloses() {
        val pushed = Robolectric.buildActivity(InboxDetailFromNotificationActivity::class.java,
            Intent(app, InboxDetailFromNotificationActivity::class.java).putExtra("title", "Gate change").putExtra("body", "Use gate 3"))
            .setup().get()
        assertEquals("Use gate 3", pushed.findViewById<TextView>(R.id.text_msg).text.toString())
        assertEquals(View.VISIBLE, pushed.findViewById<View>(R.id.text_msg).visibility)
        val empty = Robolectric.buildActivity(InboxDetailFromNotificationActivity::class.java,
            Intent(app, InboxDetailFromNotificationActivity::class.java).putExtra("title", "Gate change")).setup().get()
        assertTrue(empty.isFinishing)
    }
}
