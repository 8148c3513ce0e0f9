/*
 * Drives the lead capture flow against an EventServer, one server per test because JUnit builds a
 * new instance for each test method. @Before authenticates, stores the returned registration and
 * preferences, builds the home and runs a full sync directly. openForm, scanOmar and save then
 * follow in that order. openForm stores the list fragment in leads and returns the form's intent,
 * which save later hands back to the home as the form's result. Most waits watch the global
 * AppConstants.syncInProcess flag, so it is raised before each step that starts a sync.
 */
package com.dalnobex.event.ui.leads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.leads.list.LeadListActivity
import com.dalnobex.event.ui.leads.registration.LeadRegistrationActivity
import com.dalnobex.stub.server.EventServer
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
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

/** An exhibitor (Sara) scans a visitor's badge, completes the lead form and finds the lead, synced from the server, in its leads. */
@RunWith(RobolectricTestRunner::class)
class LeadsTest {

    private val server = EventServer.start(File("stubs/server/data.json"), 0)
    private lateinit var home: HomePageActivity
    /**
     * Set by openForm; calling save before it throws UninitializedPropertyAccessException.
     */
    private lateinit var leads: LeadListActivity

    @After
    fun stop() = server.stop()

    /**
     * A do-while, so the looper is idled at least once even when the condition already holds;
     * idleUntil { true } runs exactly one pass. After 30 s it returns without failing, and callers
     * assert on their own.
     */
    private fun idleUntil(done: () -> Boolean = { !AppConstants.syncInProcess }) {
        val end = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    /** Sara, an exhibitor, signs in and syncs. */
    @Before
    fun signIn() {
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        val auth = NetworkController.getInstance().apiMethods.authenticateUser(GuestRequest().apply {
            email = "sara@example.com"; registrationID = 5003; appEditionId = 1
        }).execute().body()!!.data
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        // The registration is parsed from the login reply with the app's date-aware Gson and
        // stored as the login would store it.
        RealmSingleton.insertListSyncT(listOf(NetworkController.getInstance().gsonWithDate.fromJson(auth.registrationJson, RMRegistration::class.java)))
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", auth.token).putInt("reg_no", 5003).putBoolean("is_user_logged_in", true).commit()
        home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // Raised before the call because the default wait ends as soon as the flag is false; left
        // false, idleUntil could return before the sync had begun.
        AppConstants.syncInProcess = true
        CallAndParseSyncApi(home, Color.BLUE, auth.token, 101, 5003).callSyncWebApi(false, null, true, false)
        idleUntil()
    }

    /** Opens Leads from the side menu, and its form. */
    private fun openForm(): Pair<android.content.Intent, LeadRegistrationActivity> {
        home.replaceFragmentsFromSideMenu("EXHIBITOR_LEADS", "Leads")
        idleUntil()
        // The cast fails the test if the side menu put any other fragment in the container.
        leads = home.supportFragmentManager.findFragmentById(R.id.container) as LeadListActivity
        leads.requireView().findViewById<View>(R.id.fab_add).performClick()
        // The add button starts the form for a result; its intent is kept because receiveResult
        // must get that same intent later.
        val intent = shadowOf(home).nextStartedActivityForResult.intent
        return intent to Robolectric.buildActivity(LeadRegistrationActivity::class.java, intent).setup().get()
    }

    /** Scans Omar's badge on the form, which the server's registration fills. */
    private fun scanOmar(form: LeadRegistrationActivity) {
        form.findViewById<View>(R.id.btn_scan).performClick()
        val scanIntent = shadowOf(form).nextStartedActivityForResult.intent
        val scanner = Robolectric.buildActivity(QRScannerActivity::class.java, scanIntent).setup().get()
        // The scanned text is registration number 5002, handed to the scanner as a QR result
        // without any camera.
        scanner.handleResult(Result("5002", null, null, BarcodeFormat.QR_CODE))
        // Robolectric does not pass results between activities built separately, so the scanner's
        // result code and intent are delivered to the form by hand.
        shadowOf(form).receiveResult(scanIntent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        val name = form.findViewById<EditText>(R.id.edit_name)
        // The fields fill only after the server returns the scanned registration, so the wait is
        // on the name field becoming non-empty.
        idleUntil { name.text.isNotEmpty() }
        assertEquals(listOf("Omar Haddad", "omar@example.com", "Gulf Implants", "UAE"),
            listOf(R.id.edit_name, R.id.edit_email, R.id.edit_company, R.id.edit_country).map { form.findViewById<EditText>(it).text.toString() })
    }

    /** Saves the form, hands its result back to the list as Android does and waits for the list after the sync. */
    private fun save(formIntent: android.content.Intent, form: LeadRegistrationActivity): List<String> {
        form.findViewById<View>(R.id.btn_save).performClick()
        idleUntil { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // Raised before the result reaches the home because handling it starts a sync; the wait
        // below needs the flag cleared and at least one row listed.
        AppConstants.syncInProcess = true
        shadowOf(home).receiveResult(formIntent, Activity.RESULT_OK, null)
        val list = leads.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { !AppConstants.syncInProcess && list.adapter!!.itemCount > 0 }
        // A 4000 px tall layout gives every row a holder; mapNotNull drops any row that still has
        // none.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView?>(R.id.text_name)?.text?.toString() }
    }

    @Test
    fun aScannedBadgeBecomesALeadOnTheServerAndInTheList() {
        val (formIntent, form) = openForm()
        scanOmar(form)

        // The first product row is a CheckBox that gets ticked; the stored lead is then expected
        // to reference exhibitor product 1.
        val products = form.findViewById<RecyclerView>(R.id.rv_leads).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        (products.findViewHolderForAdapterPosition(0)!!.itemView as CheckBox).performClick()
        form.findViewById<EditText>(R.id.edit_notes).setText("Wants a demo")
        val names = save(formIntent, form)
        assertEquals(listOf("Omar Haddad"), names)
        val lead = RealmSingleton.selectRecordAsJavaModel(RMLead::class.java, "registrationId", 5002)!!
        // The note typed on the form, the status "Normal", the signed-in user's name, and
        // exhibitorId as the string "1".
        assertEquals(listOf("Wants a demo", "Normal", "Sara Lind", "1"), listOf(lead.note, lead.leadStatus, lead.createdByName, lead.exhibitorId))
        assertEquals(listOf(1), lead.products.map { it.exhibitorProductId })
    }

    @Test
    fun anEmptyRequiredFieldShowsTheFormsError() {
        val (_, form) = openForm()
        // Only the email is filled, so saving stops at the empty name field with the
        // required-field error and the form stays open.
        form.findViewById<EditText>(R.id.edit_email).setText("omar@example.com")
        form.findViewById<View>(R.id.btn_save).performClick()
        idleUntil { true }
        assertEquals(form.getString(R.string.err_msg_field_required), form.findViewById<EditText>(R.id.edit_name).error?.toString())
        assertFalse(form.isFinishing)
    }
}
