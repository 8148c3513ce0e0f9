/*
 * Drives the one-to-one socket chat between the signed-in user, registration 5001, and another
 * user, 5002, against a test event server that also serves the chat socket. Setup points the API
 * and socket URLs at the server, stores the edition and signs the user in with a token from the
 * user sign-in call. The other user's side is played by direct HTTP sends with that user's own
 * token, while the signed-in side is the real SocketChatActivity; tests wait on the chat adapter's
 * items and on the send button. The socket is disconnected after each test, while the server lives
 * for the whole class.
 */
package com.dalnobex.event.ui.virtual.socket.chat

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.response.messaging.SocketMessage
import com.dalnobex.event.ui.virtual.socket.SocketConnector
import com.dalnobex.event.ui.virtual.socket.chat.dao.SocketChatApi
import com.dalnobex.event.api.ApiServiceUtil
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

@RunWith(RobolectricTestRunner::class)
class SocketChatActivityTest {

    /**
     * The lazy start runs on first access, in the first setup, and no teardown stops it.
     */
    companion object {
        /** One server for the class: the chat socket's client keeps the first server's address. */
        private val server by lazy { EventServer.start(File("stubs/server/data.json"), 0) }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signInAsAnna() {
        // Both URLs are written before any request or socket connection is made.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl())
            .putString("socket_server_url", server.socketUrl()).commit()
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        // reg_no 5001 is the signed-in user's registration id; the expired-session test watches
        // is_user_logged_in go false.
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit().putInt("selected_app_edition_id", 1)
            .putInt("edition_id", 101).putInt("reg_no", 5001).putBoolean("is_user_logged_in", true)
            .putString("token", token("anna@example.com", 5001)).commit()
    }

    /**
     * Ends the socket connection opened by each test's chat.
     */
    @After
    fun disconnect() = SocketConnector.disconnectFromSocket()

    /**
     * Signs a user in by email, edition 1 and registration id and returns the server's token; the
     * `!!` fails the test if no body comes back.
     */
    private fun token(email: String, registrationId: Int) = NetworkController.getInstance().apiMethods.authenticateUser(
        GuestRequest().apply { this.email = email; appEditionId = 1; registrationID = registrationId }).execute().body()!!.data.token

    /**
     * Posts a message of kind "u" to a registration id through the HTTP chat API with the sender's
     * token, synchronously.
     */
    private fun send(token: String, toRegistrationId: Int, text: String) = ApiServiceUtil.getInstance().createInstance(SocketChatApi::class.java)
        .sendMessage(SocketMessage().apply { setToken(token); setType("u"); setUserId(toRegistrationId); message = text }).execute()

    /**
     * Polls every 20 ms for up to 30 seconds after an initial check; the final assertion turns a
     * timeout into a failure.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** The chat as the callers open it: with the other user's registration id and kind "u". */
    private fun chatWithOmar() = Robolectric.buildActivity(SocketChatActivity::class.java, Intent(app, SocketChatActivity::class.java)
        .putExtra("MSG_RECEIVED_FROM_NAME", "Omar Haddad").putExtra("TO_USER_ID", 5002).putExtra("TYPE", "u")).setup().get()

    /**
     * The cast fails if the list holds another adapter type.
     */
    private fun SocketChatActivity.messages() = (findViewById<RecyclerView>(R.id.rv_chat).adapter as com.dalnobex.event.ui.virtual.socket.chat.adapter.SocketChatWithBaseAdapter).items

    @Test
    fun aUserSeesEarlierMessagesSendsOneAndGetsTheOthersReplyOverTheSocket() {
        val omar = token("omar@example.com", 5002)
        // Sent before the chat opens, so it can only appear through the history that the chat
        // loads.
        send(omar, 5001, "Hello Anna")
        val chat = chatWithOmar()
        // The send button being enabled is taken here as the chat being ready.
        waitUntil { chat.messages().any { it.message == "Hello Anna" } && chat.findViewById<View>(R.id.fab_send).isEnabled }
        // isMine 0 marks a message received from the other user.
        assertEquals(0, chat.messages().first { it.message == "Hello Anna" }.isMine)

        // The padding is trimmed: the message the adapter shows is "Hi Omar", and newest messages
        // sit at position 0.
        chat.findViewById<EditText>(R.id.edit_message).setText("  Hi Omar ")
        chat.findViewById<View>(R.id.fab_send).performClick()
        waitUntil { chat.messages().firstOrNull()?.message == "Hi Omar" }
        assertEquals(1, chat.messages().first().isMine)
        // The own message's row shows no spinner
        val list = chat.findViewById<RecyclerView>(R.id.rv_chat).apply { measure(0, 0); layout(0, 0, 1000, 3000) }
        // The own message's row at position 0 must show no progress spinner.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.progress_bar).visibility)

        // Sent after the chat is open, so it arrives over the socket; senderId shows it came from
        // 5002.
        send(omar, 5001, "See you at booth A1")
        waitUntil { chat.messages().firstOrNull()?.message == "See you at booth A1" }
        assertEquals(5002, chat.messages().first().senderId)
    }

    @Test
    fun anEmptyMessageStopsAtTheFieldsErrorAndSendsNothing() {
        val chat = chatWithOmar()
        waitUntil { chat.findViewById<View>(R.id.fab_send).isEnabled }
        // Count taken before the click so that any message sent by it would show as a difference.
        val before = chat.messages().size
        chat.findViewById<View>(R.id.fab_send).performClick()
        // The error is set synchronously by the click.
        assertEquals(app.getString(R.string.cannot_be_empty), chat.findViewById<EditText>(R.id.edit_message).error)
        // Lets any queued work run before comparing counts.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, chat.messages().size)
    }

    @Test
    fun anExpiredSessionEndsTheSession() {
        // An expired token makes the chat's request fail with a session error, which logs the user
        // out.
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit().putString("token", "expired").commit()
        chatWithOmar()
        // The default true means a missing key does not pass as logged out.
        waitUntil { !app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).getBoolean("is_user_logged_in", true) }
    }
}
