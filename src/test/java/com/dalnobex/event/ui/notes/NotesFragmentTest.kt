/*
 * Drives the notes list and its editor through HomePageActivity under Robolectric, first with
 * local Realm only and then against a stub event server. The @Before step clears all notes and
 * stores an edition and a login for user 7 in edition 101. It also stores three notes that must
 * stay hidden: one of another user, one of another edition and one with status 3. Each test opens
 * NotesFragment, starts the editor from the add item or a row click, and submits it through
 * edit(). It then pauses and resumes the activity before counting rows. The second test also waits
 * on AppConstants.syncInProcess so each server sync finishes between edits.
 */
package com.dalnobex.event.ui.notes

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
import com.dalnobex.event.networking.response.notes.RMNote
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.enotes.EnotesActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.stub.server.EventServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** Notes: the list shows the user's notes of the edition, newest first; the editor adds and changes them, and the syncs keep a change of a synced note as that one note. */
@RunWith(RobolectricTestRunner::class)
class NotesFragmentTest {

    @Before
    fun storeALoginAndOthersNotes() {
        // Clears notes left by an earlier test, so the counts start from only the three notes
        // added below.
        RealmSingleton.deleteRealmTable(RMNote::class.java)
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        RuntimeEnvironment.getApplication().getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", "t").putInt("reg_no", 7).putBoolean("is_user_logged_in", true).commit()
        // Local builder for a note whose id doubles as its title; all share the same text and a
        // fixed updatedAt, and status defaults to 1.
        fun note(id: String, user: Int, edition: Int, status: Int = 1) = RMNote().apply {
            this.id = id; title = id; notes = "text"; userId = user; editionId = edition; this.status = status; updatedAt = Date(1_000)
        }
        // None of these is a note of user 7 in edition 101 with a status other than 3, so each
        // must be filtered out and the list starts empty.
        RealmSingleton.insertListSyncT(listOf(note("other user", 8, 101), note("other edition", 7, 102), note("deleted", 7, 101, status = 3)))
    }

    /**
     * Counts adapter items rather than laid-out views, so no measure or layout is needed here.
     */
    private fun rows(fragment: NotesFragment) =
        fragment.requireView().findViewById<RecyclerView>(R.id.rv_notes).adapter!!.itemCount

    /**
     * Takes the next intent the home activity started, asserts that it targets EnotesActivity,
     * builds the editor from it, fills title and text and submits. Each call consumes one started
     * intent, so it must follow exactly one action that opens the editor.
     */
    private fun edit(home: HomePageActivity, title: String, text: String) {
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(EnotesActivity::class.java.name, intent.component?.className)
        val editor = Robolectric.buildActivity(EnotesActivity::class.java, intent).setup().get()
        editor.findViewById<EditText>(R.id.edit_title).setText(title)
        editor.findViewById<EditText>(R.id.edit_notes).setText(text)
        editor.findViewById<View>(R.id.toolbar_submit).performClick()
    }

    @Test
    fun aNoteWrittenInTheEditorIsListedAndAChangeReplacesIt() {
        val controller = Robolectric.buildActivity(HomePageActivity::class.java).setup()
        val home = controller.get()
        val fragment = NotesFragment.newInstance("E Notes")
        home.showFragment(fragment)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, rows(fragment))
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.empty_layout).visibility)

        // Selecting the add item starts the editor; edit() then fills it and saves a new note.
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.item_add_new))
        edit(home, "Booth visits", "Stand B12")
        // The test relies on this pause and resume to let the fragment show the saved note before
        // counting.
        controller.pause().resume()
        assertEquals(1, rows(fragment))
        // single() requires exactly one visible note of user 7 in edition 101. With no server in
        // this test it stays unsynced.
        val saved = RealmSingleton.fetchRealmResults(RMNote::class.java, "userId", 7).single { it.editionId == 101 && it.status != 3 }
        assertEquals(false, saved.isSynced)

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_notes)
        // RecyclerView creates view holders only after measure and layout; the 1000×2000 bounds
        // leave room for the row read here.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_view).performClick()
        // Clicking the first row reopens that note in the editor; the count staying at 1
        // afterwards shows the change replaced it instead of adding a second note.
        edit(home, "Booth visits", "Stand B14")
        controller.pause().resume()
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(1, rows(fragment))
        assertEquals("Stand B14", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.text_notes).text.toString())
    }

    @Test
    fun aNoteEditedAfterASyncIsStillOneRowAfterTheNextSync() {
        // Port 0 lets the stub server choose a free port. Its baseUrl() is stored as api_base_url,
        // and the app's calls below go to that address.
        val server = EventServer.start(File("stubs/server/data.json"), 0)
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        // The guest token from the stub server replaces the token t written in @Before.
        val token = NetworkController.getInstance().apiMethods.authenticateGuest(GuestRequest()).execute().body()!!.data.token
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit().putString("token", token).commit()
        val controller = Robolectric.buildActivity(HomePageActivity::class.java).setup()
        val home = controller.get()
        // Drains the main looper at least once, then every 10 ms while a sync is flagged as
        // running, for at most 30 seconds. It does not fail on timeout.
        fun sync() {
            val end = System.currentTimeMillis() + 30_000
            do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } while (AppConstants.syncInProcess && System.currentTimeMillis() < end)
        }
        // Waits out any sync that starting the activity set going before the notes screen is
        // opened.
        sync()
        val fragment = NotesFragment.newInstance("E Notes")
        home.showFragment(fragment)
        shadowOf(Looper.getMainLooper()).idle()
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.item_add_new))
        edit(home, "Booth visits", "Stand B12")
        controller.pause().resume()
        home.callSyncApi()
        sync()
        // the server has taken the note (a sync that overlaps another may still be on its way)
        val end = System.currentTimeMillis() + 30_000
        // Repeats the sync wait until the note with text Stand B12 is marked synced, for at most
        // 30 seconds, so the next edit changes a note the server already holds.
        while (RealmSingleton.realm.where(RMNote::class.java).equalTo("notes", "Stand B12").equalTo("isSynced", true).count() == 0L && System.currentTimeMillis() < end) sync()
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_notes)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_view).performClick()
        edit(home, "Booth visits", "Stand B14")
        controller.pause().resume()
        // This sync uploads the edit of an already synced note; afterwards the list must still
        // hold one row, showing the new text.
        home.callSyncApi()
        sync()
        controller.pause().resume()
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        server.stop()
        assertEquals(1, rows(fragment))
        assertEquals("Stand B14", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.text_notes).text.toString())
    }
}
