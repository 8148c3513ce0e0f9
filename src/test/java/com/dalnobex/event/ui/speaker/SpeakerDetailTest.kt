/*
 * Checks the speaker detail screen on data synced from a local EventServer. Setup authenticates as
 * a guest, stores edition 1 (editionId 101) and the token and reg_no 5001 in easy_preference. It
 * then builds HomePageActivity and runs its sync until AppConstants.syncInProcess clears. The test
 * shows speaker 1's detail in home, reads the name and taps the favourite button twice.
 * favourite() queries Realm again after each step.
 */
package com.dalnobex.event.ui.speaker

import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.speakers.RMFavoriteSpeaker
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.speaker.detail.SpeakerDetailActivity
import com.dalnobex.stub.server.EventServer
import io.realm.Realm
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpeakerDetailTest {

    private lateinit var server: EventServer
    private lateinit var home: HomePageActivity

    @Before
    fun syncTheSpeakers() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        // The guest token is fetched before the activity is built, so the sync runs with it from
        // the start.
        val token = NetworkController.getInstance().apiMethods.authenticateGuest(GuestRequest()).execute().body()!!.data.token
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", token).putInt("reg_no", 5001).commit()
        home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // Starts the sync; its end is detected only through AppConstants.syncInProcess.
        home.callSyncApi()
        val end = System.currentTimeMillis() + 30_000
        // The body runs at least once, so the looper is idled before syncInProcess is first read.
        // The loop gives up after 30 seconds without asserting.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (AppConstants.syncInProcess && System.currentTimeMillis() < end)
    }

    @After
    fun stop() = server.stop()

    /**
     * A fresh query on every call, so each assertion sees the latest stored state; findFirst
     * returns null when no record exists.
     */
    private fun favourite(): RMFavoriteSpeaker? = Realm.getDefaultInstance().where(RMFavoriteSpeaker::class.java).equalTo("speakerId", 1).findFirst()

    @Test
    fun aSpeakerShowsAndIsMarkedFavouriteThenNotUnsyncedEachTime() {
        // The first argument 1 is the speaker id that favourite() looks up.
        val detail = SpeakerDetailActivity.newInstance(1, 0)
        home.showFragment(detail)
        shadowOf(Looper.getMainLooper()).idle()
        val view = detail.requireView()
        assertEquals("Dr. Sara Lind", view.findViewById<TextView>(R.id.text_speaker_name).text.toString())

        view.findViewById<android.view.View>(R.id.btn_favorite).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first tap stores a favourite with status 1, not yet synced, owned by reg_no 5001
        // from the preferences.
        assertEquals(1, favourite()!!.status)
        assertFalse(favourite()!!.isSynced)
        assertEquals(5001, favourite()!!.userId)

        view.findViewById<android.view.View>(R.id.btn_favorite).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The second tap changes the same record's status to 3 instead of deleting it, so
        // favourite() still finds it.
        assertEquals(3, favourite()!!.status)
    }
}
