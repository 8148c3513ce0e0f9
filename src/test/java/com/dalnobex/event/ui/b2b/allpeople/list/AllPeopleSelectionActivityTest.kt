/*
 * Checks the participant picker a meeting uses: opened with a minimum and a maximum selection, it
 * loads the edition's people from a stub server and returns the registration ids that were picked.
 * Setup starts the server, points the app's API base URL at it, stores an app edition, gets a real
 * token from the server and writes the login into the app's preferences, all before any activity
 * is built. waitUntil pumps the main looper until its condition holds or thirty seconds pass, then
 * asserts the condition, so a timeout fails the test instead of hanging it.
 */
package com.dalnobex.event.ui.b2b.allpeople.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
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
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class AllPeopleSelectionActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: EventServer

    @Before
    fun signInAsAnna() {
        // Port 0 lets the server take any free port; baseUrl then reports the port it chose.
        server = EventServer.start(File("stubs/server/data.json"), 0)
        // Written before any request is made, so the calls that follow can reach the stub server.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        // The token comes from the stub server's authentication reply; the !! fails setup if the
        // reply has no body.
        val token = NetworkController.getInstance().apiMethods.authenticateUser(
            GuestRequest().apply { email = "anna@example.com"; appEditionId = 1; registrationID = 5001 }).execute().body()!!.data.token
        // commit writes synchronously, so the activity built later already sees the login.
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit().putInt("selected_app_edition_id", 1)
            .putInt("edition_id", 101).putInt("reg_no", 5001).putBoolean("is_user_logged_in", true).putString("token", token).commit()
    }

    @After
    fun stop() = server.stop()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives background network threads time to deliver their results before the
            // next idle.
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * MAX_SELECTION is fixed at 10, which is why the toolbar subtitle reads as a count over 10.
     */
    private fun open(minimum: Int) = Robolectric.buildActivity(AllPeopleSelectionActivity::class.java,
        Intent(app, AllPeopleSelectionActivity::class.java).putExtra("MIN_SELECTION", minimum).putExtra("MAX_SELECTION", 10)
    ).setup().get()

    /** The edition's other people come from the server; a tapped person is handed back to the meeting. */
    @Test
    fun aParticipantIsPickedFromTheEditionsPeople() {
        val screen = open(1)
        val list = screen.findViewById<RecyclerView>(R.id.rv_all_people)
        waitUntil { (list.adapter?.itemCount ?: 0) == 5 }
        // Robolectric does not lay the list out on its own, so it is measured and laid out by hand
        // before view holders can be fetched.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Omar Haddad", row.findViewById<TextView>(R.id.text_name).text.toString())
        row.findViewById<android.view.View>(R.id.item_view).performClick()
        // One picked person against the maximum of 10 gives 1/10.
        assertEquals("1/10", screen.findViewById<TextView>(R.id.toolbar_subtitle).text.toString())

        screen.onOptionsItemSelected(RoboMenuItem(R.id.item_submit))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The result holds the picked person's registration id, 5002.
        assertEquals(arrayListOf(5002), shadowOf(screen).resultIntent.getIntegerArrayListExtra("SELECTED_IDS"))
    }

    @Test
    fun fewerThanTheMinimumIsRefused() {
        val screen = open(1)
        val list = screen.findViewById<RecyclerView>(R.id.rv_all_people)
        waitUntil { (list.adapter?.itemCount ?: 0) == 5 }
        // With nobody picked and a minimum of 1, submitting leaves the screen open.
        screen.onOptionsItemSelected(RoboMenuItem(R.id.item_submit))
        assertTrue(!screen.isFinishing)
    }
}
