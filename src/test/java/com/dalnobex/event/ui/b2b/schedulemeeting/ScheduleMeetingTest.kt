/*
 * Books a meeting end to end. It starts from a person's profile in the home activity and goes
 * through the scheduling screen's location, date, duration and slot steps. It then checks the new
 * meeting on the agenda's by-date tab and confirms that the booked slot is no longer offered.
 * Setup signs in against a stub server and fixes the time zone to UTC so slot labels do not depend
 * on the machine. It also stores the other person in the local database. freeSlots drives step 2
 * up to the slot list. rowsByDate reads the agenda by searching the view tree for the visible
 * meetings list.
 */
package com.dalnobex.event.ui.b2b.schedulemeeting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.agenda.list.MyAgendaListV2Fragment
import com.dalnobex.event.ui.b2b.allpeople.detail.PeopleDetailActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.stub.server.EventServer
import com.google.android.material.tabs.TabLayout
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
class ScheduleMeetingTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: EventServer

    /** Anna (5001) signed in; Omar (5002), whom the people list stored, has a meeting with her on 10 Jan 2030 at 10:00. */
    @Before
    fun signInAsAnna() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        val token = NetworkController.getInstance().apiMethods.authenticateUser(
            GuestRequest().apply { email = "anna@example.com"; appEditionId = 1; registrationID = 5001 }).execute().body()!!.data.token
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit().putInt("selected_app_edition_id", 1)
            .putInt("edition_id", 101).putInt("reg_no", 5001).putBoolean("is_user_logged_in", true).putString("token", token)
            .putString("selected_time_zone", "UTC").commit()
        // userId 2 matches the second argument the test passes to
        // PeopleDetailActivity.newInstance.
        RealmSingleton.insertListSyncT(listOf(AllPeople().apply { registrationId = 5002; userId = 2; completeName = "Omar Haddad"; entityName = "Gulf Implants" }))
    }

    @After
    fun stop() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Reads the text view of the custom toast layout; null when no toast has been shown or the
     * toast has no such view.
     */
    private fun toastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.text)?.text?.toString()

    /** Step 2 up to the day's free slots: the only location and sub-location come chosen, the day and length are picked. */
    private fun freeSlots(screen: ScheduleMeetingActivity): RecyclerView {
        // Waiting on the sub-location also covers the location, which is asserted next without
        // polling.
        waitUntil { screen.findViewById<EditText>(R.id.etSubLocation).text.toString() == "Table 4" }

        assertEquals("Business lounge", screen.findViewById<EditText>(R.id.etLocation).text.toString())
        screen.findViewById<View>(R.id.etDate).performClick()
        waitUntil { screen.findViewById<EditText>(R.id.etDate).text.toString() == "Thu, 10 Jan 2030" }
        screen.findViewById<View>(R.id.etDuration).performClick()
        val slots = screen.findViewById<RecyclerView>(R.id.options_recycler_view)
        waitUntil { (slots.adapter?.itemCount ?: 0) > 0 }
        // Measured and laid out by hand, tall enough that the positions read below have view
        // holders.
        slots.measure(0, 0)
        slots.layout(0, 0, 1000, 4000)
        return slots
    }

    private fun slotText(slots: RecyclerView, position: Int) =
        slots.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.text_title).text.toString()

    @Test
    fun aMeetingBookedThroughStepsTwoAndThreeShowsInTheMeetingsByDateAndItsSlotIsTaken() {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        home.showFragment(PeopleDetailActivity.newInstance(5002, 2))
        idle()
        home.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById<View>(R.id.btn_schedule_meeting).performClick()
        var request: Intent? = null
        waitUntil { request = shadowOf(home).peekNextStartedActivityForResult()?.intent; request != null }
        assertEquals(ScheduleMeetingActivity::class.java.name, request!!.component!!.className)

        val controller = Robolectric.buildActivity(ScheduleMeetingActivity::class.java, request).setup()
        val screen = controller.get()
        val slots = freeSlots(screen)
        assertEquals("09:00 AM - 09:30 AM", slotText(slots, 0))
        // Position 1 is 09:30, and 10:00 to 10:30 is missing because the existing meeting holds
        // it, so position 2 jumps to 10:30.
        assertEquals("10:30 AM - 11:00 AM", slotText(slots, 2))
        screen.findViewById<View>(R.id.btn_proceed).performClick()
        // Proceeding without a slot shows this toast and stays on step 2.
        assertEquals(app.getString(R.string.select_a_time), toastText())

        // isPressed is set as a real touch would leave it, before the click chooses the first
        // slot.
        slots.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.text_title).apply { isPressed = true }.performClick()
        screen.findViewById<View>(R.id.btn_proceed).performClick()
        idle()
        // Step 3 shows the chosen person's name.
        assertEquals("Omar Haddad", screen.findViewById<TextView>(R.id.text_name).text.toString())
        // Step 3 shown again after a pause still books the chosen day.
        controller.pause().resume()
        screen.findViewById<View>(R.id.btn_proceed).performClick()
        // The confirmation appears as a tagged fragment once the booking request has returned.
        waitUntil { screen.supportFragmentManager.findFragmentByTag("meeting_request_sent") != null }
        screen.supportFragmentManager.findFragmentByTag("meeting_request_sent")!!.requireView().findViewById<View>(R.id.btn_dialog_ok).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        // Robolectric does not return the result by itself, so it is delivered by hand; the
        // profile then lists three meetings.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null)
        val meetingsWithOmar = home.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById<LinearLayout>(R.id.layout_meetings)
        waitUntil { meetingsWithOmar.childCount == 3 }
        home.replaceFragmentsFromSideMenu("VISITOR_MY_AGENDA", "My Agenda")
        idle()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is MyAgendaListV2Fragment)
        // Tab 2 of the agenda is the list grouped by date.
        home.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        idle()
        waitUntil { rowsByDate(home).size == 5 }
        // The booked day heads the list with both meetings under it, followed by the header of the
        // next date.
        assertEquals(listOf("Thu, 10 Jan 2030", "Meeting with Omar Haddad", "Meeting with Omar Haddad", "Tue, 05 Feb 2019"), rowsByDate(home).take(4))

        // A fresh scheduling screen built from the same intent now offers 09:30 first, since the
        // 09:00 slot is taken.
        val again = freeSlots(Robolectric.buildActivity(ScheduleMeetingActivity::class.java, request).setup().get())
        assertEquals("09:30 AM - 10:00 AM", slotText(again, 0))
    }

    private fun rowsByDate(home: HomePageActivity): List<String> {
        // Returns an empty list while the tab's view is not built yet, which keeps waitUntil
        // polling.
        val list = findList(home.findViewById(R.id.viewpager)) ?: return emptyList()
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        // Only attached children are read, so rows beyond the 4000-pixel layout are missed; each
        // row is either a section header or a meeting.
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            (row.findViewById<TextView>(R.id.text_section_title) ?: row.findViewById(R.id.txt_meeting_detail)).text.toString()
        }
    }

    private fun findList(view: View): RecyclerView? =
        if (view is RecyclerView && view.id == R.id.rv_meetings && view.isShown) view
        else (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findList(group.getChildAt(it)) } }
}
