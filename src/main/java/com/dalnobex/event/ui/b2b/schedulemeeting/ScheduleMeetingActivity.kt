/*
 * Hosts the meeting-scheduling flow. onCreate reads the optional ScheduleMeeting extra and themes
 * the toolbar, and on a fresh start places the step 2 fragment with no back-stack entry.
 * move(true) replaces it with step 3 on the back stack, and move(false) acts as back. The public
 * fields hold what is gathered. callApi sends only storeMeeting, shows a confirmation naming
 * participantNames, and finishes when its button is tapped.
 */
package com.dalnobex.event.ui.b2b.schedulemeeting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.dalnobex.event.R
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.FailureException
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.schedulemeeting.ScheduleMeeting
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.b2b.schedulemeeting.fragments.step2.ScheduleMeetingStep2Fragment
import com.dalnobex.event.ui.b2b.schedulemeeting.fragments.step3.ScheduleMeetingStep3Fragment
import com.dalnobex.event.ui.b2b.schedulemeeting.fragments.step3.StoreMeeting
import com.dalnobex.event.ui.b2b.schedulemeeting.interfaces.HandleData
import com.dalnobex.event.ui.b2b.schedulemeeting.interfaces.Proceed
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.CreateMeetingSuccessDialog

/**
 * Scheduling a meeting with a person: step 2 (where and when, and a free time slot), then step 3
 * (the participants and the request). The steps keep what they gather here; the request goes to
 * the server from here, and once it is sent the screen returns RESULT_OK.
 */
class ScheduleMeetingActivity : BaseActivity(), Proceed, HandleData {

    /**
     * Null when the intent carried no ScheduleMeeting or an object of another type, because the
     * cast is a safe one.
     */
    var scheduleMeeting: ScheduleMeeting? = null
    /**
     * Starts as an empty list, not null.
     */
    var selectedIds: ArrayList<Int>? = ArrayList()
    var selectedParticipants: List<AllPeople>? = null
    var storeMeeting: StoreMeeting? = null
    private var participantNames = ""
    /**
     * Read from the intent on every access; 0 when the extra is absent.
     */
    private val inviteeId get() = intent.getIntExtra(INVITEE_ID, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_meeting)
        scheduleMeeting = intent.getSerializableExtra(SCHEDULE_MEETING) as? ScheduleMeeting
        // Reads the selected edition and calls onApplyTheme, which builds the toolbar below.
        getAppEditionDetail()
        // Skipped on re-creation because the fragment manager restores the shown step itself;
        // adding it again would place a second step 2.
        if (savedInstanceState == null) show(ScheduleMeetingStep2Fragment.newInstance(inviteeId), false)
    }

    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        createThemedToolbar(findViewById<Toolbar>(R.id.toolbar), findViewById<TextView>(R.id.toolbar_title), getString(R.string.schedule_meeting), true)
    }

    private fun show(step: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.schedule_meeting_container, step)
        // Only step 3 is pushed, so back from step 3 pops to step 2 and back from step 2 leaves
        // the activity.
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun move(forward: Boolean) {
        if (forward) show(ScheduleMeetingStep3Fragment.newInstance(inviteeId), true) else onBackPressed()
    }

    fun setParticipantNames(names: String) {
        participantNames = names
    }

    /** Sends the meeting request that the steps gathered; a sent request is confirmed, then the screen closes. */
    fun callApi() {
        // Without a StoreMeeting nothing is sent and no progress dialog appears.
        val meeting = storeMeeting ?: return
        showProgressDialog(getString(R.string.please_wait))
        NetworkController.getInstance().NetworkCall(NetworkController.getInstance().b2BApi.storeMeeting(meeting),
            object : IApiResponse<BaseResponse<Any?>> {
                override fun onSuccess(response: BaseResponse<Any?>) {
                    hideProgressDialog()
                    // The result is set before the dialog is shown, so it holds even if the user
                    // leaves without tapping the button.
                    setResult(RESULT_OK)
                    // participantNames fills the string's placeholder; it stays empty unless
                    // setParticipantNames ran first.
                    CreateMeetingSuccessDialog.newInstance(SpannableString(getString(R.string.meeting_request_sent, participantNames))).apply {
                        setIDialogClickCallBack(object : CreateMeetingSuccessDialog.IDialogClickCallBack {
                            override fun onDialogButtonClicked(dialog: DialogFragment) = finish()
                        })
                    }.show(supportFragmentManager, "meeting_request_sent")
                }

                override fun onError(throwable: Throwable) {
                    hideProgressDialog()
                    // A non-empty server message in a FailureException is shown first, else the
                    // throwable's localized message, else the generic failed text.
                    showCustomMessage(if (throwable is FailureException && !TextUtils.isEmpty(throwable.error.message)) throwable.error.message
                        else throwable.localizedMessage ?: getString(R.string.failed), false)
                }
            })
    }

    companion object {
        private const val SCHEDULE_MEETING = "schedule_meeting"
        private const val INVITEE_ID = "invitee_id"

        /**
         * Both extras are read back, in onCreate and through inviteeId; a null scheduleMeeting
         * makes onCreate's safe cast yield null.
         */
        @JvmStatic
        fun newIntent(context: Context, scheduleMeeting: ScheduleMeeting?, inviteeId: Int): Intent =
            Intent(context, ScheduleMeetingActivity::class.java).putExtra(SCHEDULE_MEETING, scheduleMeeting).putExtra(INVITEE_ID, inviteeId)
    }
}
