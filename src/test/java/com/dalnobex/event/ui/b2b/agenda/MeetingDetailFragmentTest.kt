/*
 * Tests the meeting detail screen and the reject-reason and propose-new-time screens under
 * Robolectric, against the local event server with registration 5001 signed in. Setup runs as in
 * the agenda tests: start the server, set api_base_url, store one edition, authenticate, write the
 * token and login flags to easy_preference, and copy the server's meetings into local storage.
 * After an action, tests call storedMeetings again to read the meeting back from the server, so
 * the assertions check what the server kept as well as what the screen shows.
 */
package com.dalnobex.event.ui.b2b.agenda

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.enums.EnumMeetingStatus
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.b2b.agenda.actions.CancelMeetingActivity
import com.dalnobex.event.ui.b2b.agenda.actions.ProposeNewTimeActivity
import com.dalnobex.event.ui.b2b.agenda.detail.MeetingDetailFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.stub.server.EventServer
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeetingDetailFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: EventServer
    private lateinit var token: String

    /** Anna (5001) is invited by Omar (5002) to meeting 3, still pending, in 2030. */
    @Before
    fun signInAsAnna() {
        // The base URL is written before the first request below is made.
        server = EventServer.start(File("stubs/server/data.json"), 0)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        // A blocking login; the !! fails setup if the response has no body.
        token = NetworkController.getInstance().apiMethods.authenticateUser(
            GuestRequest().apply { email = "anna@example.com"; appEditionId = 1; registrationID = 5001 }).execute().body()!!.data.token
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit().putInt("selected_app_edition_id", 1)
            .putInt("edition_id", 101).putInt("reg_no", 5001).putBoolean("is_user_logged_in", true).putString("token", token).commit()
        // Meetings reach local storage before any screen is opened.
        RealmSingleton.insertListSyncT(storedMeetings())
    }

    @After
    fun stop() = server.stop()

    /**
     * A blocking request to the server for edition 101's meetings, made with the token from setup.
     */
    private fun storedMeetings(): List<Meeting> =
        NetworkController.getInstance().b2BApi.getMeetings(token, 101).execute().body()!!.data.meetings

    /**
     * Polls for up to 30 seconds, draining the main looper and sleeping 20 ms between checks. The
     * closing assertTrue fails the test on a timeout.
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
     * Shows the detail fragment in a newly set-up home, then drains the looper so the fragment's
     * view exists before it is returned.
     */
    private fun openMeeting(meetingId: Int): Pair<HomePageActivity, View> {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        home.showFragment(MeetingDetailFragment.newInstance(meetingId))
        shadowOf(Looper.getMainLooper()).idle()
        return home to home.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
    }

    @Test
    fun theInviteeAcceptsAPendingMeetingAndTheServerKeepsItConfirmed() {
        val (_, detail) = openMeeting(3)
        // The role text is the you_invitee_in_meeting pattern filled with the are string.
        assertEquals(app.getString(R.string.you_invitee_in_meeting).format(app.getString(R.string.are)),
            detail.findViewById<TextView>(R.id.txt_role_in_meeting).text.toString())
        // Laying out the participants list binds its rows; findViewById returns the first
        // text_name in the tree, which is the host row.
        assertEquals("Omar Haddad (Host)", detail.findViewById<RecyclerView>(R.id.participantsRecyclerView).let {
            it.measure(0, 0); it.layout(0, 0, 1000, 2000); it.findViewById<TextView>(R.id.text_name).text.toString()
        })
        detail.findViewById<View>(R.id.btn_accept).performClick()
        val status = detail.findViewById<TextView>(R.id.text_status)
        waitUntil { status.text.toString() == app.getString(R.string.status).format(EnumMeetingStatus.CONFIRMED.string) }
        // The confirmed status must also be what the server now returns for meeting 3.
        assertEquals(EnumMeetingStatus.CONFIRMED.value, storedMeetings().single { it.meetingId == 3 }.meetingStatus)
    }

    @Test
    fun rejectingAsksForAReasonFirst() {
        val (home, detail) = openMeeting(3)
        detail.findViewById<View>(R.id.btn_reject).performClick()
        // The reject tap starts CancelMeetingActivity with REJECTED in the STATUS extra.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(CancelMeetingActivity::class.java.name, intent.component!!.className)
        assertEquals(EnumMeetingStatus.REJECTED, intent.getSerializableExtra("STATUS"))

        // The reason screen is built from that started intent, so it gets the same extras.
        val reasonScreen = Robolectric.buildActivity(CancelMeetingActivity::class.java, intent).setup().get()
        // An empty reason sets cannot_be_empty on the input layout. After Busy is entered, the
        // screen's result is RESULT_OK with Busy in the reason extra.
        reasonScreen.findViewById<Button>(R.id.btn_submit).performClick()
        assertEquals(app.getString(R.string.cannot_be_empty), reasonScreen.findViewById<TextInputLayout>(R.id.til_reason).error)
        reasonScreen.findViewById<TextView>(R.id.edit_reason).text = "Busy"
        reasonScreen.findViewById<Button>(R.id.btn_submit).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(reasonScreen).resultCode)
        assertEquals("Busy", shadowOf(reasonScreen).resultIntent.getStringExtra("reason"))
    }

    @Test
    fun aNewTimeIsChosenFromTheDaysFreeSlots() {
        // The screen gets meeting 3, invitee 5001, a day and a 30-minute duration, then loads that
        // day's slots.
        val intent = Intent(app, ProposeNewTimeActivity::class.java).putExtra("meeting_id", 3).putExtra("invitee_id", 5001)
            .putExtra("selected_date", "2030-01-10").putExtra("selected_duration", "30")
        val screen = Robolectric.buildActivity(ProposeNewTimeActivity::class.java, intent).setup().get()
        val slots = screen.findViewById<RecyclerView>(R.id.rv_time_slots)
        waitUntil { (slots.adapter?.itemCount ?: 0) > 0 }
        // The data file gives that day 15 slots.
        assertEquals(15, slots.adapter!!.itemCount)
        slots.measure(0, 0)
        slots.layout(0, 0, 1000, 4000)
        // The slot at position 2 is marked pressed and then clicked before submit.
        slots.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.text_title).apply { isPressed = true }.performClick()
        screen.findViewById<Button>(R.id.btn_submit).performClick()
        // After the screen finishes, the server's copy of meeting 3 must start at 10:30:00 and
        // have a proposer set.
        waitUntil { screen.isFinishing }
        val moved = storedMeetings().single { it.meetingId == 3 }
        assertEquals("10:30:00", moved.startOfMeeting)
        assertNotNull(moved.proposedBy)
    }
}
