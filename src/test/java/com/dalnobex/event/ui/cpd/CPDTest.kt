/*
 * Runs the CPD code list against a stub EventServer loaded from stubs/server/data.json. Setup
 * points the api_base_url preference at that server and fetches a guest token through the app's
 * own networking layer. It then stores an edition with session-based code CPD, one session and a
 * code "OLD1" for user 5001, and shows the list fragment. Tests open the row's code dialog, type a
 * code, and poll the main looper until the server's answer has been applied. They then check the
 * stored code, the dialog and the error messages. The server is stopped after each test.
 */
package com.dalnobex.event.ui.cpd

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
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authapp.RMCpdConfiguration
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeSession
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.ui.cpd.list.CMECodeDialogFragment
import com.dalnobex.event.ui.cpd.list.FragmentCPDList
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.stub.server.EventServer
import io.realm.Realm
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class CPDTest {

    private lateinit var server: EventServer
    private lateinit var cpd: FragmentCPDList

    /** A delegate of an edition whose CPD goes by session code, with a code stored for session 1. */
    @Before
    fun openTheCodes() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        val app = RuntimeEnvironment.getApplication()
        // Written before any request is made, so that the guest call below goes to the stub
        // server.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        // execute() runs the call synchronously on the test thread; the returned token becomes the
        // session token stored in preferences below.
        val token = NetworkController.getInstance().apiMethods.authenticateGuest(GuestRequest()).execute().body()!!.data.token
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply {
            id = 1; editionId = 101; eventId = 10; status = 1; name = "A"
            cpdConfiguration = RMCpdConfiguration().apply { editionId = 101; sessionBased = 1; cpdType = "code"; sessionOrLecture = "session" }
        }))
        val session = RMSession().apply { id = 1; editionId = 101; name = "Prosthodontics" }
        RealmSingleton.insertListSyncT(listOf(session))
        RealmSingleton.insertListSyncT(listOf(RMCmeSession().apply {
            // The code row carries both sessionId and the session object, and its userId 5001
            // matches reg_no below, so the list row can show the session name next to the code.
            id = "c1"; cmeCode = "OLD1"; editionId = 101; userId = 5001; sessionId = 1; this.session = session
        }))
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", token).putInt("reg_no", 5001).putString("USER_TYPE", "Delegate").commit()
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        cpd = FragmentCPDList.newInstance("CPD")
        home.showFragment(cpd)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stop() = server.stop()

    /**
     * Lays out the list each time it is called, so every lookup sees position 0 as it is currently
     * bound.
     */
    private fun row(): View {
        val list = cpd.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /**
     * A click on the row is expected to add a CMECodeDialogFragment to the fragment's child
     * manager under the tag "cmeDialog"; idling lets that transaction commit before the lookup.
     */
    private fun openTheDialog(): CMECodeDialogFragment {
        row().findViewById<View>(R.id.item_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return cpd.childFragmentManager.findFragmentByTag("cmeDialog") as CMECodeDialogFragment
    }

    /** Types the code, saves, and waits for the server's answer. */
    private fun save(dialog: CMECodeDialogFragment, code: String, done: () -> Boolean) {
        dialog.requireView().findViewById<EditText>(R.id.edit_cme).setText(code)
        dialog.requireView().findViewById<View>(R.id.btn_save).performClick()
        // Real time must pass because the HTTP answer comes back on another thread. The loop ends
        // when done() holds or after 30 seconds without failing, and leaves the reporting to the
        // assertions that follow. As a do-while, it idles at least once even when done() is
        // already true.
        val end = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    /**
     * Queries Realm afresh on each call, so each assertion sees the latest write.
     */
    private fun storedCode(): RMCmeSession = Realm.getDefaultInstance().where(RMCmeSession::class.java).equalTo("id", "c1").findFirst()!!

    @Test
    fun aValidCodeReplacesTheStoredOneUnsyncedAndTheListShowsIt() {
        assertEquals("Prosthodontics", row().findViewById<TextView>(R.id.text_name).text.toString())
        assertEquals("OLD1", row().findViewById<TextView>(R.id.text_title).text.toString())

        // The lower-case "pr05" is expected to be stored upper-cased as "PR05". The wait reads the
        // stored value, so it ends as soon as that write lands.
        save(openTheDialog(), "pr05") { storedCode().cmeCode == "PR05" }

        assertEquals("PR05", storedCode().cmeCode)
        // Status 2 with isSynced false marks the edited code as waiting for the next sync.
        assertEquals(2, storedCode().status)
        assertFalse(storedCode().isSynced)
        assertEquals("PR05", row().findViewById<TextView>(R.id.text_title).text.toString())
        assertNull(cpd.childFragmentManager.findFragmentByTag("cmeDialog"))
    }

    /** An edition that names no CPD mode lists the codes by session, as the fetch does. */
    @Test
    fun anEditionWithNoCPDModeListsTheCodesBySession() {
        // Stores edition 1 again without a cpdConfiguration. A fresh activity and fragment are
        // built so that the list reads this edition.
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        cpd = FragmentCPDList.newInstance("CPD")
        home.showFragment(cpd)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Prosthodontics", row().findViewById<TextView>(R.id.text_name).text.toString())
    }

    @Test
    fun aWrongCodeIsRefusedByTheServerAndAnEmptyOneIsNotSent() {
        val dialog = openTheDialog()
        // Waits for the latest alert whose message mentions "CME", which is the server's refusal.
        save(dialog, "XX99") { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.toString().contains("CME") } == true }
        assertEquals("OLD1", storedCode().cmeCode)
        assertEquals("The CME code you entered is invalid. Please check and try again.",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

        // The condition { true } makes save idle only once, which is enough because no request is
        // expected for an empty code.
        save(dialog, "") { true }
        val error = dialog.requireView().findViewById<TextView>(R.id.text_error_msg)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_msg_field_required), error.text.toString())
        assertEquals("OLD1", storedCode().cmeCode)
    }
}
