/*
 * Covers voting as a guest against a test event server: the subject list shown in the home
 * activity, the access-code dialog, the poll screen and its results. Setup signs in as a guest,
 * stores and selects the edition with is_guest_user set, shows the subject list through
 * home.showFragment and waits out the data sync that AppConstants.syncInProcess tracks. Answers
 * are read back from Realm: an RMVotingAnswer row appears when one is given, its isSynced turns
 * true once a sync sends it, and RMVotingOption.answerCount comes from a later sync. Activities
 * that the home activity starts are not launched by Robolectric, so each is built by hand from its
 * recorded intent.
 */
package com.dalnobex.event.ui.voting

import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingAnswer
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingOption
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingQuestion
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.voting.detail.VotingActivity
import com.dalnobex.event.ui.voting.subject.AuthCodeDialogFragment
import com.dalnobex.event.ui.voting.subject.SubjectListActivity
import com.dalnobex.stub.server.EventServer
import io.realm.Realm
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VotingTest {

    private lateinit var server: EventServer
    private lateinit var home: HomePageActivity
    private lateinit var subjects: SubjectListActivity

    @Before
    fun openVoting() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl()).commit()
        val token = NetworkController.getInstance().apiMethods.authenticateGuest(GuestRequest()).execute().body()!!.data.token
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        app.getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", token).putBoolean("is_guest_user", true).commit()
        home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        subjects = SubjectListActivity.newInstance("Voting")
        home.showFragment(subjects)
        awaitSync()
    }

    @After
    fun stop() = server.stop()

    /**
     * Runs at least one pass, keeps going while a sync is in progress for up to 30 seconds, then
     * idles once more for work posted as the sync ends; a timeout does not fail here.
     */
    private fun awaitSync() {
        val end = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (AppConstants.syncInProcess && System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun subjectRow(position: Int): View {
        val list = subjects.requireView().findViewById<RecyclerView>(R.id.rv_subject)
        // A 1000 by 2000 layout lets the rows used here be bound before their view holders are
        // read.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Opens the first subject's poll with its access code. */
    private fun openFirstPoll(): VotingActivity {
        subjectRow(0).findViewById<View>(R.id.voting_item_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click adds the code dialog to the fragment's child manager under "dialog"; the cast
        // fails if it did not.
        val dialog = subjects.childFragmentManager.findFragmentByTag("dialog") as AuthCodeDialogFragment
        // "1234" opens this poll, while "9999" in the wrong-code test does not.
        dialog.requireView().findViewById<EditText>(R.id.edit_code).setText("1234")
        dialog.requireView().findViewById<View>(R.id.btn_ok).performClick()
        // The poll activity is built from the intent the home activity recorded, since Robolectric
        // only records it.
        val voting = Robolectric.buildActivity(VotingActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return voting
    }

    @Test
    fun anAnswerInTheOpenPollReachesTheServerWhichCountsIt() {
        assertEquals("Best poster", subjectRow(0).findViewById<TextView>(R.id.text_title).text.toString())
        val voting = openFirstPoll()
        val options = voting.findViewById<RadioGroup>(R.id.rg_options)
        // A single-choice poll shows its options as radio buttons in rg_options, in server order.
        assertEquals(listOf("Poster A", "Poster B"), (0 until options.childCount).map { (options.getChildAt(it) as RadioButton).text.toString() })
        val posterB = options.getChildAt(1) as RadioButton
        // Marks the button pressed, as a touch would, before clicking it.
        posterB.isPressed = true
        posterB.performClick()
        val realm = Realm.getDefaultInstance()
        val end = System.currentTimeMillis() + 30_000
        // Repeats whole sync waits until the click's answer is in Realm or 30 seconds pass.
        do awaitSync() while (realm.where(RMVotingAnswer::class.java).findFirst() == null && System.currentTimeMillis() < end)
        // Option 2 is Poster B.
        assertEquals(2, realm.where(RMVotingAnswer::class.java).findFirst()!!.optionId)

        // The first sync sends the answer and marks it synced; the second brings back the server's
        // count of 1 for Poster B.
        home.callSyncApi(); awaitSync()
        assertTrue("the server took the answer", realm.where(RMVotingAnswer::class.java).findFirst()!!.isSynced)
        home.callSyncApi(); awaitSync()
        assertEquals(1, realm.where(RMVotingOption::class.java).equalTo("id", 2).findFirst()!!.answerCount)
    }

    @Test
    fun uncheckingAChoiceOfAMultipleChoicePollWithdrawsItsAnswer() {
        val realm = Realm.getDefaultInstance()
        // Setting multiselect to 1 before the poll opens makes the screen list options as
        // checkboxes in rv_options instead of radio buttons.
        realm.executeTransaction { it.where(RMVotingQuestion::class.java).equalTo("id", 1).findFirst()!!.multiselect = 1 }
        val voting = openFirstPoll()
        val options = voting.findViewById<RecyclerView>(R.id.rv_options)
        options.measure(0, 0); options.layout(0, 0, 1000, 2000)
        // Each option row's item view is itself the checkbox.
        val posterB = options.findViewHolderForAdapterPosition(1)!!.itemView as CheckBox

        posterB.performClick()
        val end = System.currentTimeMillis() + 30_000
        // Waits for the first click's answer to reach Realm before unchecking.
        do shadowOf(Looper.getMainLooper()).idle() while (realm.where(RMVotingAnswer::class.java).findFirst() == null && System.currentTimeMillis() < end)
        posterB.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Unchecking deletes the answer row rather than keeping it unsynced.
        assertNull("the unchecked choice leaves no answer to send", realm.where(RMVotingAnswer::class.java).findFirst())
    }

    @Test
    fun aWrongAccessCodeKeepsThePollClosedToTheUser() {
        // Same steps as openFirstPoll but with a code that is refused.
        subjectRow(0).findViewById<View>(R.id.voting_item_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = subjects.childFragmentManager.findFragmentByTag("dialog") as AuthCodeDialogFragment
        dialog.requireView().findViewById<EditText>(R.id.edit_code).setText("9999")
        dialog.requireView().findViewById<View>(R.id.btn_ok).performClick()

        // The dialog stays open with its error text visible, and no activity is started.
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.text_error).visibility)
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun aClosedPollShowsEachOptionsShareOfTheAnswers() {
        // Row 1 is a closed poll: the click starts the results screen directly, with no code
        // dialog.
        subjectRow(1).findViewById<View>(R.id.voting_item_view).performClick()
        val results = Robolectric.buildActivity(VotingActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = results.findViewById<RecyclerView>(R.id.rv_result)
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        // Each row gives the option's name and its share as a whole percentage with a % sign.
        val shares = (0 until rows.adapter!!.itemCount).map {
            val row = rows.findViewHolderForAdapterPosition(it)!!.itemView
            row.findViewById<TextView>(R.id.text_option).text.toString() + " " + row.findViewById<TextView>(R.id.text_percentage).text
        }
        assertEquals(listOf("Digital dentures 67%", "Implant planning 33%"), shares)
    }
}
