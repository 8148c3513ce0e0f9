/*
 * Follows a first sign-in through the real splash and login screens to the onboarding questions,
 * then signs in again and expects onboarding to be skipped. The sign-in helper builds the splash
 * screen and advances the clock so the splash starts the login screen. It then fills in the email
 * and registration number and returns the next intent the app starts. Robolectric only records
 * started activities, so the test builds each one from its intent itself. SignedInHome is used
 * here for its server, polling and row helpers.
 */
package com.dalnobex.event.ui.b2b.onboarding

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.networking.response.user.UserSession
import com.google.gson.Gson
import com.dalnobex.event.ui.b2b.SignedInHome
import com.dalnobex.event.ui.b2b.onboarding.activities.OnBoardingActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.splash.SplashActivity
import com.dalnobex.event.utils.EasyPreference
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Created as the test object is built, so each test gets its own instance.
     */
    private val start = SignedInHome()

    @After
    fun stop() = start.stop()

    /** Leo (5005) signs in through the login screen; the screen that the login opens. */
    private fun signInAsLeo(): Intent {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Three seconds of looper time lets the splash's delayed start of the login screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        login.findViewById<EditText>(R.id.edit_email).setText("leo@example.com")
        login.findViewById<EditText>(R.id.edit_reg_no).setText("5005")
        login.findViewById<View>(R.id.btn_login).performClick()
        var next: Intent? = null
        // next keeps the first intent found, so later polls do not consume another recorded start.
        start.waitUntil { next = next ?: shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun anIncompleteProfileAnswersTheQuestionsOnceAndTheNextSignInGoesHome() {
        val intent = signInAsLeo()
        assertEquals(OnBoardingActivity::class.java.name, intent.component!!.className)
        val onBoarding = Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup().get()
        val questions = onBoarding.findViewById<RecyclerView>(R.id.rv_matchmaking)
        // The onboarding list loads two matchmaking questions.
        start.waitUntil { start.rows(questions).size == 2 }

        // an unanswered question keeps the user here
        onBoarding.findViewById<View>(R.id.btn_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The activity staying open shows that an unanswered question blocks saving.
        assertFalse(onBoarding.isFinishing)

        // Each question row opens a choice dialog, where the first option is picked and confirmed.
        for (question in 0..1) {
            start.rows(questions)[question].performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // performItemClick at position 0 with id 0 selects the first option in the dialog's
            // list.
            dialog.listView.performItemClick(dialog.listView, 0, 0)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("Dental", start.rows(questions)[0].findViewById<TextView>(R.id.text_row_value).text.toString())
        onBoarding.findViewById<View>(R.id.btn_save).performClick()
        // the saved profile leads home, with the answers where the profile reads them
        start.waitUntil { onBoarding.isFinishing }
        // The stored answer is "11", not the label shown in the row.
        assertEquals(listOf("11"), EasyPreference.with(app).getObject("user_registration_data", ProfileDetail::class.java)!!.b2bMatchmakingCriteria!![0].answers)
        // Drains every activity started after saving, so the next sign-in's intent is the first
        // one found.
        while (shadowOf(app).peekNextStartedActivity() != null) shadowOf(app).nextStartedActivity

        // a later sign-in (as on another device) goes straight home
        assertEquals(HomePageActivity::class.java.name, signInAsLeo().component!!.className)
        // whose session keeps the answers
        val session = RealmSingleton.selectRecordAsJavaModel(UserSession::class.java, "appId", 1)!!
        // The session keeps the profile as a JSON string, decoded here with Gson.
        assertEquals(listOf("11"), Gson().fromJson(session.profileDetail, ProfileDetail::class.java).b2bMatchmakingCriteria!![0].answers)
    }
}
