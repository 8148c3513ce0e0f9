/*
 * Robolectric tests of the event guide screen and the notes screen that its feedback row opens.
 * Before every test, one app edition and a logged-in session are written to the local store and to
 * the "easy_preference" file. The guide is then opened inside HomePageActivity with showFragment,
 * and the main looper is idled so that its views are filled. The tests check the texts taken from
 * the stored edition, the intents fired by the contact and feedback rows, and the calendar insert
 * that follows a granted permission. A last test checks that the notes screen refuses an empty
 * note and saves a filled one unsynced under user 5001.
 */
package com.dalnobex.event.ui.guide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authapp.RMEdition
import com.dalnobex.event.networking.response.authapp.RMEvent
import com.dalnobex.event.networking.response.notes.RMNote
import com.dalnobex.event.ui.enotes.EnotesActivity
import com.dalnobex.event.ui.home.HomePageActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import java.util.Date
import com.dalnobex.event.custom.CardEventInfoView
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventGuideActivityTest {

    /**
     * A getter, not a stored value, so each use asks Robolectric for the current test's
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, because the guide reads edition 1 and the session keys below as soon
     * as it is shown.
     */
    @Before
    fun storeAnEdition() {
        // The edition's id 1 is the value that selected_app_edition_id points at below, so the
        // guide finds this record.
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply {
            id = 1; editionId = 101; eventId = 10; status = 1; name = "A"
            event = RMEvent().apply { fullName = "Dental Expo"; website = "https://www.example.com" }
            edition = RMEdition().apply {
                // The two address lines come back joined with a comma in the location card, as
                // "Hall 1, Dubai".
                description = "The yearly dental exhibition."; addressLine1 = "Hall 1"; addressLine2 = "Dubai"
                start = Date(1549342800000); end = Date(1549548000000) // 5 Feb 09:00 to 7 Feb 18:00 in the event's zone (+04:00)
                // The phone is stored without a plus sign, but the dial assertion expects
                // "tel:+97140000000", so the sign is added on the way to the intent.
                editionManagerPhone = "97140000000"; editionManagerEmail = "office@example.com"
            }
        }))
        // commit() writes at once, so the keys are in place before any activity is built; reg_no
        // 5001 is the user id that the notes test expects on the saved note.
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", "t").putInt("reg_no", 5001).putBoolean("is_user_logged_in", true).commit()
    }

    /**
     * Finds a card by its id and returns the text of the card's txt_card_title child; the
     * location, website and mail cards share this inner layout.
     */
    private fun title(guide: View, id: Int) = guide.findViewById<View>(id).findViewById<TextView>(R.id.txt_card_title).text.toString()

    @Test
    fun theGuideShowsTheEditionAndItsContactsAndOpensTheFeedbackNotes() {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        home.showFragment(EventGuideActivity.newInstance())
        // Idling runs the pending fragment transaction and any posted work, so the guide's views
        // exist before they are searched.
        shadowOf(Looper.getMainLooper()).idle()
        val guide = home.findViewById<View>(R.id.main_layout)

        assertEquals("Dental Expo", guide.findViewById<TextView>(R.id.text_event_title).text.toString())
        assertEquals("The yearly dental exhibition.", guide.findViewById<TextView>(R.id.text_description).text.toString())
        assertEquals("Hall 1, Dubai", title(guide, R.id.layout_location))
        val dates = guide.findViewById<CardEventInfoView>(R.id.layout_date_time)
        // The stored start and end read 09:00 and 18:00 in the event's zone, shown here in 12-hour
        // form; the duration field gives their difference, 18 − 9 = 9 hours.
        assertEquals("09:00 AM - 06:00 PM", dates.findViewById<TextView>(R.id.txt_card_sub_title).text.toString())
        assertEquals("9 hr", dates.findViewById<TextView>(R.id.txt_card_time).text.toString())
        assertEquals("https://www.example.com", title(guide, R.id.layout_website))
        assertEquals("office@example.com", title(guide, R.id.layout_mail))

        guide.findViewById<View>(R.id.layout_contact).performClick()
        // nextStartedActivity takes the oldest started intent off Robolectric's queue, so each
        // click is checked against its own intent, in order.
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+97140000000", dial.dataString)

        guide.findViewById<View>(R.id.layout_feedback).performClick()
        assertEquals(EnotesActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun theEditionGoesToTheDeviceCalendarWithItsDatesOnceTheCalendarIsAllowed() {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        home.showFragment(EventGuideActivity.newInstance())
        shadowOf(Looper.getMainLooper()).idle()
        // The tap does not write to the calendar at once; it first asks for a permission, which is
        // read back from lastRequestedPermission.
        home.findViewById<View>(R.id.txt_add_to_device_calendar).performClick()
        val request = shadowOf(home).lastRequestedPermission
        // Granting on the shadow sends no callback, so the test also calls
        // onRequestPermissionsResult itself, with every requested permission marked granted.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })

        // Polls the resolver's recorded inserts every 50 ms for up to 5 s, so an insert made after
        // the permission callback returns is still seen.
        val end = System.currentTimeMillis() + 5000
        while (shadowOf(app.contentResolver).insertStatements.none { it.uri == CalendarContract.Events.CONTENT_URI } && System.currentTimeMillis() < end) Thread.sleep(50)
        // If the wait ran out without an insert into the Events table, first throws and the test
        // fails here.
        val event = shadowOf(app.contentResolver).insertStatements.first { it.uri == CalendarContract.Events.CONTENT_URI }.contentValues
        // Start and end must be the stored edition's millisecond values, unchanged.
        assertEquals(1549342800000, event.getAsLong(CalendarContract.Events.DTSTART))
        assertEquals(1549548000000, event.getAsLong(CalendarContract.Events.DTEND))
    }

    @Test
    fun aNoteIsKeptForTheNextSyncAndAnEmptyOneIsRefused() {
        // The notes screen is built on its own, without the guide, and uses the session from the
        // @Before method.
        val notes = Robolectric.buildActivity(EnotesActivity::class.java).setup().get()
        // The first submit has both fields empty.
        notes.findViewById<View>(R.id.toolbar_submit).performClick()
        // Only the note field carries the required-field error, and the screen stays open.
        assertEquals(notes.getString(R.string.err_msg_field_required), notes.findViewById<EditText>(R.id.edit_notes).error)
        assertFalse(notes.isFinishing)

        notes.findViewById<EditText>(R.id.edit_title).setText("Stand B12")
        notes.findViewById<EditText>(R.id.edit_notes).setText("Ask about the implant kit")
        notes.findViewById<View>(R.id.toolbar_submit).performClick()
        // A filled note closes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(notes).resultCode)
        // The `!!` fails the test if no note was stored.
        val saved = Realm.getDefaultInstance().where(RMNote::class.java).findFirst()!!
        assertEquals("Ask about the implant kit", saved.notes)
        // The note takes the session's reg_no as its user id and is stored with isSynced false, so
        // it waits for a later sync.
        assertEquals(5001, saved.userId)
        assertFalse(saved.isSynced)
    }
}
