/*
 * Runs the B2B onboarding screen. It asks the presenter for the questions and the time zones,
 * shows the questions through a ParentAdapter whose taps open a multi-choice dialog, and fills the
 * time zone picker from the fetched list. Answers live in each MatchMaking's checkedOptions, which
 * the dialog rewrites and save reads. On success, the completion flag and the time zone go to
 * preferences and Realm, and the screen then either goes home or closes.
 */
package com.dalnobex.event.ui.b2b.onboarding.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.master.dialog.MasterDialogFragment
import com.dalnobex.event.master.model.MasterData
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.user.UserSession
import com.dalnobex.event.ui.b2b.onboarding.fragments.step1.ParentAdapter
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.ControlUtil
import io.realm.Realm

/**
 * The B2B onboarding that completes a user's profile: the edition's matchmaking questions (a tap
 * picks a question's options) and the user's time zone (the event's by default); the save stores
 * both, and the completed profile leads home.
 */
class OnBoardingActivity : BaseActivity(), OnBoardingContract.View, MasterDialogFragment.IMasterItemSelectionListener {

    private val presenter = OnBoardingPresenter(this)
    /**
     * Starts empty and is replaced when the questions arrive; the adapter is built with this empty
     * list and filled later through addItems.
     */
    private var criteria: List<MatchMaking> = emptyList()
    /**
     * Empty until the presenter delivers the time zones, so a tap on the time zone before then
     * opens an empty picker.
     */
    private var timeZones: List<MasterData> = emptyList()
    private lateinit var adapter: ParentAdapter
    private lateinit var textTimeZone: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding)
        getAppEditionDetail()
        createThemedToolbar(findViewById(R.id.toolbar), findViewById(R.id.toolbar_title), getString(R.string.matchmaking), false)
        // The click lambda casts its first argument to MatchMaking and ignores the other three.
        adapter = ParentAdapter(isExpanded = true, showCount = false, dataList = criteria, showSubText = true, isProfile = false,
            primaryColor = mPrimaryColor, nestedRecyclerHiddenClicked = null) { question, _, _, _ -> pickOptions(question as MatchMaking) }
        findViewById<RecyclerView>(R.id.rv_matchmaking).also { ControlUtil.getInstance().setUpLinearRecyclerView(it) }.adapter = adapter
        textTimeZone = findViewById(R.id.text_time_zone)
        // A SELECTED_TIME_ZONE passed in the intent wins; otherwise the event's time zone is
        // shown.
        textTimeZone.text = intent.getStringExtra(SELECTED_TIME_ZONE) ?: getEventTimeZone()
        textTimeZone.setOnClickListener {
            val title = getString(R.string.time_zone)
            MasterDialogFragment.newInstance().apply {
                setTitle(title)
                // The picker reports back through onSpinnerDataSelected, which here sets the time
                // zone text whatever the view id is.
                setViewId(R.id.text_time_zone)
                addItems(timeZones)
            }.show(supportFragmentManager, "time_zone")
        }
        findViewById<View>(R.id.btn_save).setOnClickListener { save() }
        presenter.fetchMatchMaking(editionID)
        presenter.fetchTimeZones()
    }

    override fun onDestroy() {
        presenter.onViewDestroy()
        super.onDestroy()
    }

    override fun onBindMatchMaking(criteria: List<MatchMaking>) {
        this.criteria = criteria
        adapter.addItems(criteria)
    }

    override fun onBindTimeZones(timeZones: List<MasterData>) {
        this.timeZones = timeZones
    }

    override fun onSpinnerDataSelected(viewId: Int, masterData: MasterData) {
        textTimeZone.text = masterData.value
    }

    /** The question's options, the checked ones ticked; OK takes the ticked ones as its answer. */
    private fun pickOptions(question: MatchMaking) {
        // Options are matched against checkedOptions by equality through the in operator.
        val ticked = BooleanArray(question.options.size) { question.options[it] in question.checkedOptions }
        AlertDialog.Builder(this).setTitle(question.title)
            .setMultiChoiceItems(question.options.map { it.label }.toTypedArray(), ticked) { _, which, checked -> ticked[which] = checked }
            .setPositiveButton(R.string.ok) { _, _ ->
                question.checkedOptions = question.options.filterIndexed { index, _ -> ticked[index] }.toMutableList()
                // The adapter is refilled so the rows show the new answers. Cancel leaves
                // checkedOptions unchanged, because ticked is a local array.
                adapter.reAddItems(criteria)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** Every question needs an answer before the save. */
    private fun save() {
        // One unanswered question blocks the save: with three questions and one left empty, the
        // message shows and nothing is sent.
        if (criteria.any { it.checkedOptions.isEmpty() }) {
            showCustomMessage(getString(R.string.select_atleast_onee), false)
            return
        }
        // The time zone is read from the shown text, so it is a picked value, the intent's value
        // or the event default.
        presenter.saveProfile(editionID, criteria, textTimeZone.text.toString())
    }

    /** The completed profile and its time zone are stored with the registration and the session, so the next start goes home. */
    override fun onProfileCompleted(timeZone: String) {
        // Preferences are written first, then both Realm rows in one transaction; a missing
        // registration or session row is skipped through findFirst()?.
        easyPreference.addInt("profile_complete_b2b", 1).addString("selected_time_zone", timeZone).save()
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.where(RMRegistration::class.java).equalTo("registrationId", registrationNumber).findFirst()?.apply {
                    b2bCompletionProfile = 1
                    this.timeZone = timeZone
                }
                it.where(UserSession::class.java).equalTo("appId", selectedAppEditionId).findFirst()?.apply {
                    b2bCompletionProfile = 1
                    selectedTimeZone = timeZone
                }
            }
        }
        // With is_initial_request set, the user goes home; otherwise the screen closes and returns
        // to the screen that opened it.
        if (intent.getBooleanExtra("is_initial_request", false)) HomePageActivity.navigateToAffinity(this) else finish()
    }

    companion object {
        const val SELECTED_TIME_ZONE = "SELECTED_TIME_ZONE"

        /** Opens onboarding with the bundle as a new task, closing the screens before it. */
        @JvmStatic
        fun navigateToSingleInstanceAndClearStack(activity: Activity, bundle: Bundle) {
            // CLEAR_TASK together with NEW_TASK ends the existing task, so back from onboarding
            // cannot return to earlier screens.
            activity.startActivity(Intent(activity, OnBoardingActivity::class.java).putExtras(bundle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
