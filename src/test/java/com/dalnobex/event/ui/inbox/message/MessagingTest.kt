/*
 * Robolectric tests of the inbox's messaging tabs for a signed-in visitor, an exhibitor's member
 * and a guest. They run against an EventServer started fresh in @Before and stopped in @After.
 * Setup repoints the API base URL and stores app edition 1 with two exhibitors of edition 101.
 * signIn authenticates through the app's own API client and then rewrites the local registration
 * and preferences, so it must run before inboxTab builds the home that reads them. Results arrive
 * from background threads, so assertions go through waitUntil, which pumps the main looper until a
 * condition holds.
 */
package com.dalnobex.event.ui.inbox.message

import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.messaging.RMExhibitorAppMessage
import com.dalnobex.event.networking.response.messaging.SocketMessage
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.ui.directory.chat.ChatActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.inbox.list.InboxActivity
import com.dalnobex.event.ui.virtual.socket.chat.SocketChatActivity
import com.dalnobex.event.ui.virtual.socket.chat.dao.SocketChatApi
import com.dalnobex.stub.server.EventServer
import com.google.android.material.tabs.TabLayout
import io.realm.Realm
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
class MessagingTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: EventServer

    @Before
    fun storeTheEditionsExhibitors() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        RealmSingleton.insertListSyncT(listOf(
            RMExhibitor().apply { exhibitorId = 1; catalogName = "Nordic Dental"; editionId = 101 },
            RMExhibitor().apply { exhibitorId = 2; catalogName = "Smile Labs"; editionId = 101 }))
    }

    @After
    fun stop() = server.stop()

    /**
     * Polls for at most 30 s, idling the main looper between sleeps, then asserts the condition
     * once more so a timeout fails the test instead of passing silently.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** Signs in through the login service and stores the user as the login does. */
    private fun signIn(email: String, registrationId: Int, exhibitorId: Int): String {
        // execute() runs the call synchronously on the test thread; a rejected login leaves body()
        // null and the !! fails the test here.
        val token = NetworkController.getInstance().apiMethods.authenticateUser(
            GuestRequest().apply { this.email = email; appEditionId = 1; registrationID = registrationId }).execute().body()!!.data.token
        // Clears the previous user's registration and messages, so a second signIn in the same
        // test leaves only the new user's rows.
        Realm.getDefaultInstance().executeTransaction { it.delete(RMRegistration::class.java); it.delete(RMExhibitorAppMessage::class.java) }
        RealmSingleton.insertListSyncT(listOf(RMRegistration().apply { this.registrationId = registrationId; editionId = 101; this.exhibitorId = exhibitorId; b2bProfileStatus = 1 }))
        // exhibitor_id is 0 for a plain visitor and the exhibitor's id for its member; the token
        // from the server is stored so later API calls carry it.
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit().putInt("selected_app_edition_id", 1)
            .putInt("edition_id", 101).putInt("event_id", 10).putInt("reg_no", registrationId).putInt("exhibitor_id", exhibitorId)
            .putBoolean("is_user_logged_in", true).putString("token", token).commit()
        return token
    }

    /** The inbox with the tab at the position chosen. */
    private fun inboxTab(position: Int): HomePageActivity {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        home.showFragment(InboxActivity.newInstance())
        // The first idle attaches the fragment so the tab layout exists; the second lets the
        // selected tab load its content.
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<TabLayout>(R.id.inbox_tabs).getTabAt(position)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    private fun firstRow(list: RecyclerView): View {
        // Measure and layout create the view holders; the !! fails the test when the list has no
        // first row.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun aVisitorsMessageToAnExhibitorShowsInBothSidesConversationsAndOpensTheirChat() {
        val anna = signIn("anna@example.com", 5001, 0)
        // The visitor sends the message straight through the socket chat API with its own token,
        // type "e" and user id 1, the id of the first exhibitor stored in setup.
        ApiServiceUtil.getInstance().createInstance(SocketChatApi::class.java)
            .sendMessage(SocketMessage().apply { setToken(anna); setType("e"); setUserId(1); message = "Do you ship to Sweden?" }).execute()

        val visitor = inboxTab(1)
        val conversations = visitor.findViewById<RecyclerView>(R.id.recycler_view)
        // The conversation comes back from the server, so the count is polled rather than read
        // once.
        waitUntil { conversations.adapter?.itemCount == 1 }
        val exhibitor = firstRow(conversations)
        // The expected name is exhibitor 1's catalogName from setup.
        assertEquals("Nordic Dental", exhibitor.findViewById<TextView>(R.id.text_title).text.toString())
        // The click goes to the row's item_view child, not the row itself, and the chat it starts
        // carries exhibitor id 1.
        exhibitor.findViewById<View>(R.id.item_view).performClick()
        val chat = shadowOf(visitor).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
        assertEquals(1, chat.getIntExtra("EXHIBITOR_ID", 0))

        // Signs in again as the member of exhibitor 1, which replaces the visitor's local
        // registration.
        signIn("omar@example.com", 5002, 1)
        val member = inboxTab(1)
        val visitors = member.findViewById<RecyclerView>(R.id.rv_message)
        waitUntil { visitors.adapter?.itemCount == 1 }
        firstRow(visitors).performClick()
        // The member's list opens the chat keyed by the visitor's registration number 5001.
        assertEquals(5001, shadowOf(member).nextStartedActivity.getIntExtra("VISITOR_REG_ID", 0))
        // firstRow lays the list out again after the click before the visitor's name is read.
        assertEquals("Anna Berg", firstRow(visitors).findViewById<TextView>(R.id.text_visitor_name).text.toString())
    }

    @Test
    fun anExhibitorsVisitorDirectoryListsWhoFavouredItAndItsProductsAndOpensAChat() {
        signIn("omar@example.com", 5002, 1)
        // Tab 2 holds two lists, one for who favoured the exhibitor and one for who favoured its
        // products; the wait needs one row in each.
        val member = inboxTab(2)
        val favouredExhibitor = member.findViewById<RecyclerView>(R.id.rv_ex_fav_by)
        val favouredProducts = member.findViewById<RecyclerView>(R.id.rv_favorite_by)
        waitUntil { favouredExhibitor.adapter?.itemCount == 1 && favouredProducts.adapter?.itemCount == 1 }
        val anna = firstRow(favouredExhibitor)
        assertEquals("Anna Berg", anna.findViewById<TextView>(R.id.text_visitor_name).text.toString())
        anna.performClick()
        val chat = shadowOf(member).nextStartedActivity
        // A chat opened from this directory is SocketChatActivity, addressed to registration 5001
        // with TYPE "u", while the conversations tab opens ChatActivity.
        assertEquals(SocketChatActivity::class.java.name, chat.component?.className)
        assertEquals(5001, chat.getIntExtra("TO_USER_ID", 0))
        assertEquals("u", chat.getStringExtra("TYPE"))
    }

    @Test
    fun anExpiredSessionWhileLoadingTheConversationsEndsTheSession() {
        signIn("anna@example.com", 5001, 0)
        // Overwrites the token after signIn, so the conversations request made when tab 1 opens
        // carries a token the server does not accept.
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit().putString("token", "expired").commit()
        inboxTab(1)
        // getBoolean defaults to true here, so a removed key keeps the wait going; it ends only
        // when the app writes false.
        waitUntil { !app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).getBoolean("is_user_logged_in", true) }
    }

    @Test
    fun aGuestsInboxHasNoMessagesTab() {
        // No signIn: only the guest flag and the edition are set, and the inbox tabs must then be
        // hidden.
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit().putInt("selected_app_edition_id", 1)
            .putInt("edition_id", 101).putBoolean("is_guest_user", true).commit()
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        home.showFragment(InboxActivity.newInstance())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, home.findViewById<View>(R.id.inbox_tabs).visibility)
    }
}
