/*
 * Exercises the support form as a guest against a test event server. Setup points the API at the
 * server, stores and selects an edition, opens SupportActivity and then enters guest mode through
 * LoginDao.continueGuestUser, waiting until its handler runs. Each test fills the email and
 * comment fields and clicks the toolbar's submit; outcomes are read from field errors, field
 * contents and the text of the latest toast.
 */
package com.dalnobex.event.ui.support

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.local.LoginDao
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SupportActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: EventServer
    private lateinit var support: SupportActivity

    @Before
    fun openSupportAsAGuest() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10).commit()
        support = Robolectric.buildActivity(SupportActivity::class.java).setup().get()
        var entered = false
        // The handler's callback runs on the main looper, so the flag flips only while waitUntil
        // idles it; returning true marks the message handled.
        LoginDao(support).continueGuestUser(1, Handler(Looper.getMainLooper()) { entered = true; true })
        waitUntil { entered }
    }

    @After
    fun stop() = server.stop()

    /**
     * Checks before the first pump and polls every 20 ms for up to 30 seconds; the final assertion
     * makes a timeout fail the test here.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Reads the toast's custom text view; gives null when no toast has been shown or it has no
     * view.
     */
    private fun toastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.text)?.text?.toString()

    private fun send(email: String, message: String) {
        support.findViewById<EditText>(R.id.edit_email).setText(email)
        support.findViewById<EditText>(R.id.edit_comment).setText(message)
        support.findViewById<View>(R.id.toolbar_submit).performClick()
    }

    @Test
    fun aMessageReachesTheServerAndTheFormEmpties() {
        send("guest@example.com", "The floor plan does not load")
        // The server's success message arrives as a toast, after which both fields are emptied.
        waitUntil { toastText() == "Thank you, your message has been sent" }
        assertEquals("", support.editComment.text.toString())
        assertEquals("", support.editEmail.text.toString())
    }

    @Test
    fun aGuestWithoutAValidEmailOrAMessageIsStoppedAtTheField() {
        send("not an email", "Hello")
        // A malformed email sets the field's error to the string resource and stops there.
        assertEquals(support.getString(R.string.enter_valid_email), support.editEmail.error)

        // A comment of one space counts as empty, and once the email is valid its earlier error is
        // cleared to null.
        send("guest@example.com", " ")
        assertEquals(support.getString(R.string.err_msg_field_required), support.editComment.error)
        assertEquals(null, support.editEmail.error)
    }

    @Test
    fun anExpiredSessionShowsTheServersMessage() {
        // Replaces the guest token, so the server answers with its session-expired message, which
        // the toast shows as given.
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit().putString("token", "expired").commit()
        send("guest@example.com", "Hello")
        waitUntil { toastText() == "Session expired. Please login again." }
        // The comment is not cleared when sending fails.
        assertEquals("Hello", support.editComment.text.toString())
    }
}
