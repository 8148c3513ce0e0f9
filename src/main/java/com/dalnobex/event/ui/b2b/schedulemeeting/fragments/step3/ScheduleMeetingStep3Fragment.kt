/*
 * Shows the final review step of scheduling a meeting: the date, time and duration stored by the
 * host activity, the invitee loaded from the local database, and the other selected participants.
 * onViewCreated creates the presenter and the participant adapter. onResume reattaches the
 * presenter and runs handleDefaultData on every resume, which fills the views and sends a
 * comma-separated name list to the activity. The host must be a ScheduleMeetingActivity, since it
 * is cast to one to reach the stored meeting, the participants and the API call. The invitee id
 * must be supplied through newInstance.
 */
package com.dalnobex.event.ui.b2b.schedulemeeting.fragments.step3

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.databinding.ScheduleMeetingStep3FragmentBinding
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.ui.b2b.allpeople.list.adapter.SelectedParticipantsAdapter
import com.dalnobex.event.ui.b2b.schedulemeeting.ScheduleMeetingActivity
import com.dalnobex.event.ui.b2b.schedulemeeting.interfaces.HandleData
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.isNotZero
import com.dalnobex.event.utils.loadWithPlaceHolder

class ScheduleMeetingStep3Fragment : BaseFragment(), ScheduleMeetingStep3Contract.View, OnRecyclerViewClickListener {

    private var _binding: ScheduleMeetingStep3FragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; access outside that span throws because
     * _binding is null.
     */
    private val bi get() = _binding!!
    private val TAG: String = "Step1Fragment"


    var handleData: HandleData? = null
    private var inviteeDetail: AllPeople? = null

    private var selectedPeoples: List<AllPeople>? = null

    private var selectedParticipantsAdapter: SelectedParticipantsAdapter? = null
    private var inviteeId = 0

    private var participants: StringBuilder? = null


    // Presenter
    private var presenter: ScheduleMeetingStep3Contract.Presenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        _binding = ScheduleMeetingStep3FragmentBinding.inflate(inflater, container, false)
        return bi.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (presenter == null)
            presenter = ScheduleMeetingStep3Presenter(this)
        presenter?.onViewAttached(this as IBaseView)

        bi.btnProceed.background = DrawableUtil.setButtonFilledDrawable(bi.btnProceed, mPrimaryColor)

        createRecyclerAdapter()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // handleData stays null when the host does not implement HandleData.
        if (context is HandleData) {
            handleData = context
        }
    }

    fun proceedToNext(forward: Boolean) {

    }

    override fun onResume() {
        super.onResume()
        presenter?.onViewAttached(this as IBaseView)
        handleDefaultData()
    }

    fun showErrorMessage(message: String?) {
        showCustomMessage(message, false)
    }

    fun showSuccessMessage(message: String) {
        showCustomMessage(message, true)
    }

    /**
     * Prepare the arguments and default data
     */
    private fun handleDefaultData() {

        // getInt returns 0 when the key is missing, and requireArguments throws when no arguments
        // were set.
        inviteeId = requireArguments().getInt(INVITEE_ID)
        inviteeDetail = RealmSingleton.selectRecordAsJavaModel(AllPeople::class.java, "registrationId", inviteeId)

        participants = StringBuilder()

        val storeMeeting = (requireActivity() as ScheduleMeetingActivity).storeMeeting

        if (storeMeeting != null) {
            // The title is set before the stored date is normalized below.
            bi.layoutDateTime.setTitle(storeMeeting.smDateOfMeetingForUi)
            val dateFormat = "yyyy-MM-dd"
            // A date not already in yyyy-MM-dd form is converted from the "E, dd MMM yyyy" pattern
            // and written back to the shared meeting object. A null date also takes this path,
            // since the comparison with true fails.
            if (storeMeeting.smDateOfMeeting?.matches(Regex("\\d{4}-\\d{2}-\\d{2}")) != true)
                storeMeeting.smDateOfMeeting = DateTimeUtil.getInstance().getServiceDateAsString(storeMeeting.smDateOfMeeting, "E, dd MMM yyyy", dateFormat)
            bi.layoutDateTime.setSubTitle(storeMeeting.meetingTimeWithDateForUi)

            // Durations above 59 minutes are shown in whole hours by integer division. For
            // example, 90 gives 1 with the hours string, while 45 stays 45 with the minutes
            // string.
            val format = getString(if (storeMeeting.smDurationOfMeeting > 59) R.string.meeting_hours else R.string.meeting_mins)
            val text = String.format(format, if (storeMeeting.smDurationOfMeeting > 59) storeMeeting.smDurationOfMeeting / 60 else storeMeeting.smDurationOfMeeting)

            bi.layoutDateTime.setTime(text, mPrimaryColor)
        }

        if (inviteeDetail != null) {
            bi.textName.text = inviteeDetail?.completeName

            bi.textTitle.text = java.lang.String.format("%s, %s ", inviteeDetail?.entityName, inviteeDetail?.country?.countryName)

            bi.imgPerson.loadWithPlaceHolder(inviteeDetail?.profilePicture, R.drawable.profile_place_holder)
            // Each name is followed by a comma; the trailing one is removed after all participants
            // are appended.
            participants?.append(inviteeDetail?.completeName)?.append(",")
        } else {
            // With no invitee record the activity is asked to go back, but the rest of this method
            // still runs.
            requireActivity().onBackPressed()
        }

        (requireActivity() as ScheduleMeetingActivity).selectedParticipants?.let { it ->
            selectedParticipantsAdapter?.addItems(it)
            // The second section title is hidden both when the activity has no participant list
            // and when that list is empty.
            if (it.isNotEmpty()) {
                for (people in it) {
                    participants?.append(people.completeName)?.append(",")
                }
            } else {
                bi.textSectionTitle2.hide()
            }
        } ?: bi.textSectionTitle2.hide()



        // Drops the final comma, e.g. "Invitee,A,B," becomes "Invitee,A,B" before it is passed to
        // the activity.
        if (participants != null && participants!!.length.isNotZero()) {
            participants!!.deleteCharAt(participants!!.length - 1).toString()
        }
        (requireActivity() as ScheduleMeetingActivity).setParticipantNames(participants.toString())

        // The proceed button hands control to the activity's callApi; this fragment does not send
        // the request itself.
        bi.btnProceed.setOnClickListener {
            (requireActivity() as ScheduleMeetingActivity).callApi()
        }
    }


    private fun createRecyclerAdapter() {
        ControlUtil.getInstance().setUpLinearRecyclerView(bi.participantsRecyclerView, 1, true)
        selectedParticipantsAdapter = SelectedParticipantsAdapter(requireContext(), this as OnRecyclerViewClickListener)
        bi.participantsRecyclerView.adapter = selectedParticipantsAdapter
    }

    /**
     * Joins the strings with commas, e.g. ["a","b"] gives "a,b"; an empty array gives "".
     */
    fun toCSV(array: Array<String>): String {

        var result = ""
        if (array.isNotEmpty()) {
            val sb = java.lang.StringBuilder()
            for (s in array) {
                sb.append(s)
                sb.append(",")
            }
            sb.deleteCharAt(sb.length - 1)
            result = sb.toString()
        }
        return result
    }

    /**
     * Participants recycler view item click callback
     */
    override fun onItemViewClick(obj: Any?, parent: ViewGroup?, view: View?, position: Int) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view references once the view is destroyed, so bi must
        // not be used after this.
        _binding = null
    }

    companion object {
        const val INVITEE_ID = "invitee_id"

        /**
         * Stores the invitee id under INVITEE_ID, the key that handleDefaultData reads on each
         * resume.
         */
        fun newInstance(inviteeId: Int): ScheduleMeetingStep3Fragment {
            val fragment = ScheduleMeetingStep3Fragment()
            val bundle = Bundle()
            bundle.putInt(INVITEE_ID, inviteeId)
            fragment.arguments = bundle
            return fragment
        }
    }


}
