/*
 * Robolectric tests of login, guest entry, registration and sign-up against an EventServer started
 * for each test and stopped afterwards. Setup stores app edition 1 with its login button enabled
 * and selects it in the "easy_preference" file, which settings reads. loginScreen opens the login
 * as the splash does, and logIn types the fields and taps the button. Tests then poll through
 * waitUntil for the Realm UserSession table, the preferences and the screens started. nextScreen
 * consumes one started intent per call, so tests that wait for a screen keep the first non-null
 * one in a variable.
 */
package com.dalnobex.event.ui.login

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.utils.EasyPreference
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.user.UserSession
import com.dalnobex.event.ui.b2b.onboarding.activities.OnBoardingActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.register.RegisterActivity
import com.dalnobex.event.ui.signup.SignUpActivity
import com.dalnobex.event.ui.splash.SplashActivity
import com.dalnobex.stub.server.EventServer
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.dalnobex.event.ui.profile.ProfileDetailActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The same file the app writes, so assertions see its session flags and download markers.
     */
    private val settings get() = app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE)
    private lateinit var server: EventServer

    @Before
    fun selectAnEdition() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        RealmSingleton.insertListSyncT(listOf(
            RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A"; enableLoginButton = 1 }))
        settings.edit().putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10).commit()
    }

    @After
    fun stop() = server.stop()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Pops the oldest intent started through the application; null when none is left.
     */
    private fun nextScreen() = shadowOf(app).nextStartedActivity

    /**
     * Reads the R.id.text view inside the latest toast's own view; null when no toast was shown or
     * its view lacks that id.
     */
    private fun toastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.text)?.text?.toString()

    /** The login screen as the edition's splash opens it for a user who has not entered yet. */
    private fun loginScreen(): LoginActivity {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The splash moves on after a delay, so the clock is advanced 3 s to run it, and the login
        // is built from the intent the splash started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return Robolectric.buildActivity(LoginActivity::class.java, nextScreen()).setup().get()
    }

    /**
     * Validation errors are set during the click itself, so the invalid-input test reads them
     * without idling.
     */
    private fun LoginActivity.logIn(email: String, registrationNumber: String) {
        findViewById<EditText>(R.id.edit_email).setText(email)
        findViewById<EditText>(R.id.edit_reg_no).setText(registrationNumber)
        findViewById<View>(R.id.btn_login).performClick()
    }

    @Test
    fun aUserLogsInWithEmailAndRegistrationNumberAndGetsASessionTheDownloadsAndHome() {
        val login = loginScreen()
        login.logIn("anna@example.com", "5001")
        // The session's appId 1 matches the selected app edition, and its userId is the
        // registration number typed.
        waitUntil { RealmSingleton.getTableCountAsInt(UserSession::class.java) == 1 }
        val session = RealmSingleton.selectRecordAsJavaModel(UserSession::class.java, "appId", 1)!!
        assertEquals(5001, session.userId)
        assertEquals(101, session.editionId)
        assertTrue(settings.getBoolean("is_user_logged_in", false))
        // The first screen started is home; the downloads that follow start it again, as checked
        // below.
        assertEquals(HomePageActivity::class.java.name, nextScreen()?.component?.className)
        // The marker key carries the edition id 101.
        waitUntil { settings.getBoolean("data_downloaded_101", false) }
        // the downloads bring back the home that is open rather than a second one, and the login closes
        val single = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Masking with both flags and comparing to both checks that each is set, whatever other
        // flags the intent has.
        assertEquals(single, nextScreen()!!.flags and single)
        assertTrue(login.isFinishing)
        // LoginDao needs only an activity instance, so the home is built without setup; the
        // registration it reads back is the logged-in user's.
        assertEquals(5001, LoginDao(Robolectric.buildActivity(HomePageActivity::class.java).get()).getUserDetail(101).registrationId)
    }

    @Test
    fun aUserWhoseProfileIsIncompleteGetsOnlyTheOnboarding() {
        val login = loginScreen()
        login.logIn("leo@example.com", "5005")
        var onboarding: Intent? = null
        // The elvis keeps the first intent seen, since nextScreen removes it from the queue.
        waitUntil { onboarding = onboarding ?: nextScreen(); onboarding != null }
        assertEquals(OnBoardingActivity::class.java.name, onboarding!!.component?.className)
        // the onboarding clears the task, as Android does: the login closes while its downloads run
        login.finish()
        waitUntil { settings.getBoolean("data_downloaded_101", false) }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(nextScreen())
    }

    @Test
    fun aWrongRegistrationNumberShowsTheServersErrorAndStoresNoSession() {
        // 5002 is not this email's registration number, so the server answers with an error, shown
        // as a toast, and nothing is stored.
        loginScreen().logIn("anna@example.com", "5002")
        waitUntil { toastText() != null }
        assertEquals("Invalid email or registration number", toastText())
        assertEquals(0, RealmSingleton.getTableCountAsInt(UserSession::class.java))
        assertFalse(settings.getBoolean("is_user_logged_in", false))
    }

    @Test
    fun anInvalidEmailOrAnEmptyOrOutOfRangeRegistrationNumberStopsAtTheFieldsError() {
        val login = loginScreen()
        // Each logIn retypes both fields. The three attempts are an email with no domain, an empty
        // number, and "99999999999", eleven digits and above Int.MAX_VALUE (2147483647).
        login.logIn("anna@", "5001")
        assertEquals(app.getString(R.string.email_validation_msg), login.findViewById<EditText>(R.id.edit_email).error)
        login.logIn("anna@example.com", "")
        // The second attempt clears the email error set by the first.
        assertNull(login.findViewById<EditText>(R.id.edit_email).error)
        assertEquals(app.getString(R.string.reg_validation_msg), login.findViewById<EditText>(R.id.edit_reg_no).error)
        login.logIn("anna@example.com", "99999999999")
        assertEquals(app.getString(R.string.reg_invalid_reg_no), login.findViewById<EditText>(R.id.edit_reg_no).error)
        // A second of idling shows that none of the three attempts started a screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(nextScreen())
    }

    @Test
    fun aGuestGetsAGuestSessionAndHome() {
        // The guest path needs no typed fields.
        loginScreen().findViewById<View>(R.id.text_continue_guest).performClick()
        waitUntil { RealmSingleton.getTableCountAsInt(UserSession::class.java) == 1 }
        val session = RealmSingleton.selectRecordAsJavaModel(UserSession::class.java, "appId", 1)!!
        // A guest session has userId 0 and userType "Guest"; the guest flag is set while the
        // logged-in flag stays false.
        assertEquals(0, session.userId)
        assertEquals("Guest", session.userType)
        assertTrue(settings.getBoolean("is_guest_user", false))
        assertFalse(settings.getBoolean("is_user_logged_in", false))
        assertEquals(HomePageActivity::class.java.name, nextScreen()?.component?.className)
    }

    @Test
    fun aGuestWhoSignsInReplacesTheGuestsSessionSoTheEditionOpensAsTheUser() {
        loginScreen().findViewById<View>(R.id.text_continue_guest).performClick()
        waitUntil { RealmSingleton.getTableCountAsInt(UserSession::class.java) == 1 }
        // the edition's exhibitors, as the guest's download stored them
        RealmSingleton.insertListSyncT(listOf(RMExhibitor().apply { exhibitorId = 1; editionId = 101; catalogName = "Nordic Dental" }))
        // The guest's home is kept so it can be handed a new intent after the sign-in.
        val home = Robolectric.buildActivity(HomePageActivity::class.java, nextScreen()).setup()
        // home's Login button, as an exhibitor's user
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().logIn("sara@example.com", "5003")
        // Waits for the session to carry registration 5003; the count check below shows it
        // replaced the guest's row rather than adding one.
        waitUntil { RealmSingleton.selectRecordAsJavaModel(UserSession::class.java, "appId", 1)?.userId == 5003 }
        assertEquals(1, RealmSingleton.getTableCountAsInt(UserSession::class.java))
        // the sign-in brings the guest's home back, which hands the user's profile on to the profile screen
        home.newIntent(Intent(app, HomePageActivity::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        // The profile is read back as a ProfileDetail stored under "user_registration_data" in the
        // app's preferences.
        assertEquals("sara@example.com", EasyPreference.with(app).getObject("user_registration_data", ProfileDetail::class.java)?.email)
        // the registration's exhibitor leaves the synced one whole
        assertEquals(101, RealmSingleton.selectRecordAsJavaModel(RMExhibitor::class.java, "exhibitorId", 1)!!.editionId)
        // entering the edition again (a switch back to it) is the user's
        while (nextScreen() != null) continue
        // The same splash path as loginScreen; with the user's session stored it must lead to home
        // and leave the user logged in.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(HomePageActivity::class.java.name, nextScreen()?.component?.className)
        assertTrue(settings.getBoolean("is_user_logged_in", false))
    }

    @Test
    fun aNewUserRegistersTheTypedEmailOnceASecondRequestShowsTheErrorAndTheNumberLeadsHome() {
        val login = loginScreen()
        login.findViewById<EditText>(R.id.edit_email).setText("new@example.com")
        // The request-registration link opens RegisterActivity, which must show the email already
        // typed on the login.
        login.findViewById<View>(R.id.text_req_reg).performClick()
        val register = Robolectric.buildActivity(RegisterActivity::class.java, nextScreen()).setup().get()
        assertEquals("new@example.com", register.findViewById<EditText>(R.id.edit_email).text.toString())
        register.findViewById<View>(R.id.btn_request_register).performClick()
        // The reply arrives as a toast; the first one carries the new registration number 6002.
        waitUntil { toastText() != null }
        val sent = toastText()!!
        assertEquals("Your registration number 6002 has been sent to new@example.com", sent)

        register.findViewById<View>(R.id.btn_request_register).performClick()
        // Waits for the toast to change, because a second request for the same email gets an error
        // instead.
        waitUntil { toastText() != sent }
        assertEquals("This email is already registered", toastText())

        // The original login screen is reused with the number just issued.
        login.logIn("new@example.com", "6002")
        var next: android.content.Intent? = null
        // The same capture pattern as the onboarding test; the home is built from that intent only
        // after the downloads mark edition 101.
        waitUntil { next = next ?: nextScreen(); next != null }
        waitUntil { settings.getBoolean("data_downloaded_101", false) }
        val home = Robolectric.buildActivity(HomePageActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The home header shows two initials for the newly registered user.
        assertEquals("NE", home.findViewById<TextView>(R.id.text_initials).text.toString())
        // home hands the new user's profile on to the profile screen
        home.findViewById<View>(R.id.text_initials).performClick()
        // The profile screen is built from the intent that the click on the initials started.
        val profile = Robolectric.buildActivity(ProfileDetailActivity::class.java, nextScreen()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The expected full name is compared exactly, including its leading space.
        assertEquals(" New Example", profile.findViewById<TextView>(R.id.txtFullName).text.toString())
    }

    @Test
    fun signUpOpensTheEditionsWebFormAndClosesWithoutOne() {
        loginScreen().findViewById<View>(R.id.btn_sign_up).performClick()
        val intent = nextScreen()!!
        assertEquals(SignUpActivity::class.java.name, intent.component?.className)
        // The URL extra is built for edition 101.
        assertEquals("https://supervisor.portal.example/online-forms/101", intent.getStringExtra("URL"))
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java, intent).setup().get()
        assertFalse(signUp.isFinishing)
        // Built with no intent, so no URL extra, and the sign-up screen finishes at once.
        assertTrue(Robolectric.buildActivity(SignUpActivity::class.java).setup().get().isFinishing)
    }
}
