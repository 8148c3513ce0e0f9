/*
 * Tests the person profile, shown as a fragment in the home's container, against the local event
 * server with registration 5001 signed in. Setup starts the server, sets api_base_url, stores one
 * edition, authenticates and writes the token and login flags; it stores no meetings or people.
 * Each test stores the person it needs, or none for the not-found case. Toast text is read from
 * the text view inside Robolectric's latest toast.
 */
package com.dalnobex.event.ui.b2b.allpeople.detail

import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.home.HomePageActivity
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PeopleDetailActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: EventServer

    @Before
    fun signInAsAnna() {
        // A new server for each test, stopped in stop().
        server = EventServer.start(File("stubs/server/data.json"), 0)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        val token = NetworkController.getInstance().apiMethods.authenticateUser(
            GuestRequest().apply { email = "anna@example.com"; appEditionId = 1; registrationID = 5001 }).execute().body()!!.data.token
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit().putInt("selected_app_edition_id", 1)
            .putInt("edition_id", 101).putInt("reg_no", 5001).putBoolean("is_user_logged_in", true).putString("token", token).commit()
    }

    @After
    fun stop() = server.stop()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Null when no toast was shown or the toast's view has no text view; the ?. chain gives null
     * rather than throwing.
     */
    private fun toastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.text)?.text?.toString()

    /** The profile as the people list opens it: a screen of the home's tab, for a stored person. */
    private fun openProfile(registrationId: Int): View {
        // The returned view is read straight after showFragment, with no looper drain in between.
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        home.showFragment(PeopleDetailActivity.newInstance(registrationId, 2))
        return home.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
    }

    @Test
    fun aUserSeesAPersonsMeetingsWithThemAndTogglesTheFavourite() {
        // Only this person is stored locally; the profile's name comes from this record.
        RealmSingleton.insertListSyncT(listOf(AllPeople().apply { registrationId = 5002; userId = 2; completeName = "Omar Haddad"; entityName = "Gulf Implants" }))
        val profile = openProfile(5002)
        assertEquals("Omar Haddad", profile.findViewById<TextView>(R.id.text_name).text.toString())
        val meetings = profile.findViewById<LinearLayout>(R.id.layout_meetings)
        // The two meeting lines are filled in asynchronously, so the test waits for them.
        waitUntil { meetings.childCount == 2 }
        // the meeting's UTC start in the user's zone (Asia/Dubai)
        assertEquals("05 Feb 2019 02:30 PM", (meetings.getChildAt(0) as TextView).text.toString())

        // Each click toggles the favourite. The first must leave the view selected and show the
        // list-updated toast; the second must clear the selection.
        val favourite = profile.findViewById<View>(R.id.img_favorite)
        favourite.performClick()
        waitUntil { favourite.isSelected }
        assertEquals(app.getString(R.string.your_favorite_list_updated), toastText())
        favourite.performClick()
        waitUntil { !favourite.isSelected }
    }

    @Test
    fun aPersonWhoIsNotStoredShowsNotFound() {
        // Registration 9999 is never stored, so the profile must show the not-found toast and
        // leave the name empty.
        val profile = openProfile(9999)
        assertEquals(app.getString(R.string.person_detail_not_found), toastText())
        assertEquals("", profile.findViewById<TextView>(R.id.text_name).text.toString())
    }
}
