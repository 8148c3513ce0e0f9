/*
 * Checks that a brochure edited in the brochure form comes back from the server on the next sync.
 * Setup signs in as exhibitor registration 5003 against the stub server and stores the edition and
 * that registration with exhibitor id 1. It writes the login and runs a first sync, so brochure 1
 * is in Realm before the form opens. sync raises the shared syncInProcess flag itself and then
 * polls until the sync clears it, so each wait ends only when that sync has finished.
 */
package com.dalnobex.event.ui.brochure.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.EditText
import android.widget.TextView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.stub.server.EventServer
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

/** The exhibitor sara edits her brochure in the brochure form; the next sync brings the change. */
@RunWith(RobolectricTestRunner::class)
class AddBrochureActivityTest {

    private lateinit var server: EventServer
    /**
     * Kept in a field because every sync call takes the token as an argument.
     */
    private lateinit var token: String
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signInAsSara() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        token = NetworkController.getInstance().apiMethods.authenticateUser(GuestRequest().apply {
            email = "sara@example.com"; registrationID = 5003; appEditionId = 1
        }).execute().body()!!.data.token
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        RealmSingleton.insertListSyncT(listOf(RMRegistration().apply { registrationId = 5003; exhibitorId = 1; editionId = 101 }))
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", token).putInt("reg_no", 5003).putInt("exhibitor_id", 1).putBoolean("is_user_logged_in", true).commit()
        // The first sync fills the local store that the form reads from.
        sync()
    }

    @After
    fun stop() = server.stop()

    private fun sync() {
        // Set before the call, so the wait below cannot see false before the sync has begun.
        AppConstants.syncInProcess = true
        // A throwaway activity serves as the sync's context; the token, edition 101 and
        // registration 5003 are the same values stored in setup.
        CallAndParseSyncApi(Robolectric.buildActivity(Activity::class.java).setup().get(), Color.BLUE, token, 101, 5003)
            .callSyncWebApi(false, null, true, false)
        idle { !AppConstants.syncInProcess }
    }

    /**
     * Unlike the waitUntil helpers elsewhere, this asserts nothing on timeout, and the do-while
     * idles once even when done is already true.
     */
    private fun idle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    @Test
    fun theBrochureFormOpensWithTheBrochureAndItsChangeComesBackWithTheSync() {
        // The action and id 1 open the form on the existing brochure, not a blank one.
        val intent = Intent(app, AddBrochureActivity::class.java).setAction("com.dalnobex.aeedc022019.BROCHURE_EVENT").putExtra("id", 1)
        val form = Robolectric.buildActivity(AddBrochureActivity::class.java, intent).setup().get()
        val name = form.findViewById<EditText>(R.id.edit_prod_name)
        idle { name.text.toString() == "Nordic Dental catalogue" }
        // The file label shows the stored brochure file's name.
        assertEquals("1.pdf", form.findViewById<TextView>(R.id.file_selection_label).text.toString())

        name.setText("Nordic Dental catalogue 2019")
        form.findViewById<TextView>(R.id.btn_save).performClick()
        // Saving closes the form; the sync afterwards must bring the new name back.
        idle { form.isFinishing }
        assertTrue(form.isFinishing)

        sync()
        // refresh brings this thread's Realm up to date with the writes made by the sync.
        val realm = Realm.getDefaultInstance().apply { refresh() }
        assertEquals("Nordic Dental catalogue 2019", realm.where(RMExhibitorBrochure::class.java).equalTo("id", 1).findFirst()!!.name)
    }
}
