/*
 * Exercises the profile screens against the stub server as registration 5001: viewing the profile,
 * editing and saving it, and adding an interest. signInAsAnna authenticates, stores the edition,
 * and writes the token and the registration JSON the server returned into easy_preference, so the
 * screens can read the profile locally from the start. waitUntil is the shared wait: it pumps the
 * main looper until a condition holds and then asserts it, so a timeout fails the test there. Each
 * test checks its result on screen or in the stored registration, and the last one also through a
 * fresh login.
 */
package com.dalnobex.event.ui.profile

import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.profile.edit.EditProfileActivity
import com.dalnobex.event.utils.EasyPreference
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileDetailActivityTest {

    /**
     * A getter, so each use asks RuntimeEnvironment for the current application instead of holding
     * one across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: EventServer

    /** Anna signs in; her registration is kept as her profile, as the edition's entry keeps it. */
    @Before
    fun signInAsAnna() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        // The whole auth data is kept, not just the token, because its registration JSON is stored
        // below.
        val auth = NetworkController.getInstance().apiMethods.authenticateUser(
            GuestRequest().apply { email = "anna@example.com"; appEditionId = 1; registrationID = 5001 }).execute().body()!!.data
        // Besides the session, stores the registration JSON under user_registration_data, the key
        // the tests later read back as ProfileDetail, and marks the edit-profile tutorial as
        // shown.
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit().putInt("selected_app_edition_id", 1)
            .putInt("edition_id", 101).putInt("reg_no", 5001).putBoolean("is_user_logged_in", true).putString("token", auth.token)
            .putString("user_registration_data", auth.registrationJson.toString()).putBoolean("edit_profile_tutorial_shown", true).commit()
    }

    @After
    fun stop() = server.stop()

    /**
     * Checks the condition, pumps the main looper and sleeps 20 ms until it holds or 30 seconds
     * pass; the final assertTrue rechecks it, so a timeout fails here rather than at a later
     * assertion.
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
     * Reads text_row_value from each laid-out child; it goes by childCount, so only rows that fit
     * the 1000 by 4000 box are returned, in on-screen order.
     */
    private fun rowValues(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_row_value).text.toString() }
    }

    @Test
    fun theProfileShowsThePersonalRowsAndOpensTheEditForm() {
        val profile = Robolectric.buildActivity(ProfileDetailActivity::class.java).setup().get()
        val rows = profile.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until the adapter holds exactly 8 rows before any is read.
        waitUntil { (rows.adapter?.itemCount ?: 0) == 8 }
        // Only the first four rows are compared: title, first name, last name and email as the
        // stub holds them.
        assertEquals(listOf("Ms.", "Anna", "Berg", "anna@example.com"), rowValues(rows).take(4))

        profile.findViewById<android.view.View>(R.id.fab_edit_profile).performClick()
        assertEquals(EditProfileActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
    }

    @Test
    fun anEditedProfileIsSavedOnTheServerAndKept() {
        val form = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val firstName = form.findViewById<EditText>(R.id.edit_first_name)
        // Waits for the loaded first name before editing, so the edit below is not overwritten by
        // the load.
        waitUntil { firstName.text.toString() == "Anna" }
        firstName.setText("Annie")
        form.findViewById<TextView>(R.id.text_country).performClick()
        // Tapping the country field opens an AlertDialog list; ShadowDialog gives the latest
        // dialog shown.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val countries = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(2, countries.adapter.count)
        // Clicking position 1 picks the second of the two entries; the dialog's click handler
        // fills text_country.
        countries.performItemClick(countries.getChildAt(1), 1, 1)
        assertEquals("UAE", form.findViewById<TextView>(R.id.text_country).text.toString())

        form.findViewById<Button>(R.id.btn_save).performClick()
        // Waits for the form to finish after the save before the stored profile is read.
        waitUntil { form.isFinishing }
        val kept = EasyPreference.with(app).getObject("user_registration_data", ProfileDetail::class.java)!!
        assertEquals("Annie", kept.firstName)
        // The country picked in the dialog is kept by its id, 2.
        assertEquals(2, kept.country?.countryId)
    }

    @Test
    fun anInterestPickedAmongTheEditionsProductCategoriesIsSavedWithTheProfile() {
        val profile = Robolectric.buildActivity(ProfileDetailActivity::class.java).setup().get()
        // Index 2 selects the third tab, which holds the interests and their add button.
        profile.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        profile.findViewById<android.view.View>(R.id.img_add_interest).performClick()
        // One looper pass so the dialog fragment tagged interest is committed and can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = profile.supportFragmentManager.findFragmentByTag("interest") as DialogFragment
        val categories = picker.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The picker lists the edition's product categories; the stub gives two.
        waitUntil { (categories.adapter?.itemCount ?: 0) == 2 }
        categories.measure(0, 0); categories.layout(0, 0, 1000, 4000)
        val prosthetics = (0 until categories.childCount).map { categories.getChildAt(it).findViewById<CheckBox>(R.id.text_title) }
            .single { it.text.toString() == "Prosthetics" }
        prosthetics.isPressed = true
        prosthetics.performClick()
        picker.requireView().findViewById<android.view.View>(R.id.btn_ok).performClick()

        // The stored registration must end with exactly category 2 as its interests.
        waitUntil { EasyPreference.with(app).getObject("user_registration_data", ProfileDetail::class.java)
            ?.interestedProductCategories?.map { it.productCategoryId } == listOf(2) }

        // a new sign-in answers the interest as the stored registration, which home's recommendations read, takes it
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.edit_email).setText("anna@example.com")
        login.findViewById<EditText>(R.id.edit_reg_no).setText("5001")
        login.findViewById<Button>(R.id.btn_login).performClick()
        // LoginDao reads the registration stored for edition 101; waitUntil fails unless its
        // interests become exactly category 2 within 30 seconds.
        waitUntil { LoginDao(login).getUserRegistration(101)?.interestedProductCategories?.map { it.productCategoryId } == listOf(2) }
    }
}
