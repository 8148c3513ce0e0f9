/*
 * Shows one B2B meeting, read from the local Realm store by the id in the fragment arguments, and
 * offers the actions the current user may take on it. populateDetailData rebuilds the screen from
 * that record on each resume and after local changes: date and time, status, role text,
 * participants, decline reasons, the calendar link, and either a join button for virtual meetings
 * or a check-in/check-out button for physical ones. User actions go to the presenter or to other
 * activities. Results return through the MeetingDetailContract.View callbacks and
 * onActivityResult, which write the new state into the Realm record inside a transaction and then
 * either redraw or update the affected views. The action, role and check-in fields are set while
 * rendering and read later by click handlers, so a render must run before those handlers fire.
 */
package com.dalnobex.event.ui.b2b.agenda.detail

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.gson.reflect.TypeToken
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.databinding.FragmentMeetingDetailBinding
import com.dalnobex.event.enums.EnumMeetingStatus
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.meeting.Details
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.Participant
import com.dalnobex.event.networking.b2b.meeting.PhysicalMeetingResponse
import com.dalnobex.event.networking.b2b.meeting.ValidateJoinMeeting
import com.dalnobex.event.networking.b2b.meeting.request.PhysicalMeetingRequest
import com.dalnobex.event.service.CreateWorkManagerOrAlarmManager
import com.dalnobex.event.ui.b2b.agenda.actions.CancelMeetingActivity
import com.dalnobex.event.ui.b2b.agenda.actions.ProposeNewTimeActivity
import com.dalnobex.event.ui.b2b.agenda.adapter.MeetingSelectedParticipantsAdapter
import com.dalnobex.event.ui.b2b.allpeople.detail.PeopleDetailActivity
import com.dalnobex.event.ui.b2b.allpeople.list.AllPeopleSelectionActivity
import com.dalnobex.event.ui.b2b.schedulemeeting.interfaces.HandleData
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.leads.QRScannerActivity
import com.dalnobex.event.utils.AddToDeviceCalendar
import com.dalnobex.event.utils.CalendarObj
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.MeetingActionsBottomSheet
import com.dalnobex.event.utils.NestedScrollViewBehaviour
import com.dalnobex.event.utils.NetworkUtil
import com.dalnobex.event.utils.PermissionUtil
import com.dalnobex.event.utils.PhoneUtils
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.addSingleClickListener
import com.dalnobex.event.utils.getMeetingStatus
import com.dalnobex.event.utils.getFormattedDetail
import com.dalnobex.event.utils.pascalCaseWithFirstCapitalAndSpace
import com.dalnobex.event.utils.isNotExist
import com.dalnobex.event.utils.convertLocalDateToUTC

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Acts as the presenter's view, as the click listener for participant rows, and as the receiver of
 * add and remove events from AddToDeviceCalendar.
 */
class MeetingDetailFragment : BaseFragment(), MeetingDetailContract.View,
    OnRecyclerViewClickListener,
    AddToDeviceCalendar.DeviceCalendarEvent {

    companion object {
        const val MEETING_ID = "meeting_id"

        /**
         * The meeting id stored here is the only argument the fragment reads. populateDetailData
         * uses requireArguments, so a fragment built without this factory throws when it renders.
         */
        fun newInstance(meetingId: Int): MeetingDetailFragment {
            val fragment = MeetingDetailFragment()
            val bundle = Bundle()
            bundle.putInt(MEETING_ID, meetingId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The binding is held only between onCreateView and onDestroyView. bi throws if it is read
     * outside that window, for example by a presenter callback that arrives late.
     */
    private var _bi: FragmentMeetingDetailBinding? = null
    private val bi get() = _bi!!
    /**
     * Created once per fragment instance in onViewCreated and reattached each time a new view is
     * created.
     */
    private var presenter: MeetingDetailContract.Presenter? = null
    /**
     * Reloaded from Realm on every populateDetailData call. The status and check-in callbacks
     * write into this record inside its realm's transaction.
     */
    private var meetingDetail: Meeting? = null
    private var meetingId = 0
    private var selectedParticipantsAdapter: MeetingSelectedParticipantsAdapter? = null
    /**
     * Reset to an empty builder on each render.
     */
    private var participants: StringBuilder? = null
    var addToDeviceCalendar: AddToDeviceCalendar? = null
    var addedToCalendar: Boolean = false
    var handleData: HandleData? = null
    /**
     * These three flags are side effects of checkUserIsHost, checkUserIsInvitee and
     * checkUserIsParticipant. Each holds the result of the latest call to its method.
     */
    var isHost: Boolean = false
    var isInvitee: Boolean = false
    var isParticipant: Boolean = false
    /**
     * Set to true when a join button has been wired for a virtual meeting in progress.
     */
    var joinMeetingIsAllowed: Boolean = false
    var menuItemActions: MenuItem? = null
    var hostProfileImage: String = ""
    var hostId: Int = 0
    var inviteeProfileImage: String = ""
    var inviteeID: Int = 0

    /**
     * Request code for QRScannerActivity. onActivityResult matches on it before checking the
     * scanned registration id.
     */
    var QR_CODE_REQ_CODE = 12345
    /**
     * Value sent as PhysicalMeetingRequest.status. It is 1 for a check-in and 0 for a check-out,
     * as both the rendering code and physicalMeetingResponse set it.
     */
    var physicalMeetingStatus = 1
    /**
     * 1 when the user is the host, 2 when the user is the invitee, and 3 otherwise. The QR result
     * handler uses it to decide whose id must be scanned.
     */
    var role = 3
    /**
     * True when the physical-meeting button should start a QR scan for a check-in. False when it
     * should send a check-out request directly.
     */
    var isCheckIn = true

    private val TAG = "MeetingDetailFragment"
    /**
     * Display strings cached from the last render. dateForUi is passed on to
     * ProposeNewTimeActivity.
     */
    private var dateForUi = ""
    private var timeForUiStart = ""
    private var timeForUiEnd = ""

    /**
     * action holds the bottom-sheet mode chosen by meetingActionsForHost or
     * meetingActionsForInvitee. The options item opens the sheet only when action differs from
     * NO_ACTION.
     */
    var NO_ACTION = -1
    var action = NO_ACTION
    /**
     * Assigned in populateDetailData only when the record exists. Reading it before that throws.
     */
    lateinit var mMeeting: Meeting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turned on here so the menu is inflated. The action methods turn it off again when no
        // action applies to the meeting.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated without attaching to the container, and its root becomes the
        // fragment's view.
        _bi = FragmentMeetingDetailBinding.inflate(inflater, container, false)
        return bi.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createThemedToolbar(
            requireView().findViewById<Toolbar>(R.id.toolbar),
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_title), getString(R.string.meeting_detail), true
        )
        // Reusing the presenter keeps one instance across view recreation for as long as the
        // fragment lives.
        if (presenter == null) {
            presenter = MeetingDetailPresenter(this)
        }
        presenter?.onViewAttached(this)
        // This must exist before populateDetailData runs in onResume, because the calendar link is
        // hidden when it is null.
        addToDeviceCalendar = AddToDeviceCalendar(baseActivity, this)
        // The adapter must be in place before rendering, because handleParticipantsButton and the
        // participant binding push data into it.
        createRecyclerAdapter()
        // Scrolling down hides the bottom bar and scrolling back shows it, following the signals
        // of NestedScrollViewBehaviour.
        bi.nestedScroll.setOnScrollChangeListener(object : NestedScrollViewBehaviour() {
            override fun onHide() {
                Log.i(TAG, "HIDE")
                hideBottomBar()
            }

            override fun onShow() {
                Log.i(TAG, "SHOW")
                showBottomBar()
            }

        })
        // Only the accept and reject buttons are wired here. The other listeners are attached
        // during rendering so they use the current meeting state.
        handleButtonClick()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is kept only if it implements HandleData. Otherwise handleData stays
        // null.
        if (context is HandleData) {
            handleData = context
        }
    }

    override fun onResume() {
        super.onResume()
        // Rendering on resume reloads the record from Realm. Changes made while another activity
        // was in front therefore appear when the user comes back.
        populateDetailData()
    }

    override fun showErrorMessage(message: String?) {
        showCustomMessage(message, false)
    }

    override fun showSuccessMessage(message: String) {
        showCustomMessage(message, true)
    }

    /**
     * Writes a status change into the local record inside its Realm transaction. It then redraws
     * and sets the refresh flag in preferences.
     */
    override fun updateMeetingStatus(
        meetingStatus: EnumMeetingStatus,
        reason: String?,
        cancelledUserId: Int?
    ) {
        meetingDetail?.apply {
            realm?.executeTransaction {
                // A NO_SHOW is stored as CANCELLED, but the when below still switches on the
                // passed status. For example, NO_SHOW with reason "sick" stores status CANCELLED
                // and reasonForNotAttend "sick", leaving reasonForDecline untouched.
                this.meetingStatus = meetingStatus.value.let {
                    if (meetingStatus == EnumMeetingStatus.NO_SHOW) {
                        EnumMeetingStatus.CANCELLED.value
                    } else {
                        it
                    }
                }
                when (meetingStatus.value) {
                    EnumMeetingStatus.REJECTED.value, EnumMeetingStatus.CANCELLED.value -> {
                        this.reasonForDecline = reason
                        // Only cancellations record who cancelled, using the current user's
                        // registration number.
                        if (meetingStatus.value == EnumMeetingStatus.CANCELLED.value)
                            this.cancelledUserId = getRegistrationNumber()
                    }
                    EnumMeetingStatus.NO_SHOW.value -> {
                        this.reasonForNotAttend = reason
                    }
                    else -> {

                    }
                }
            }
        }
        // Redrawing after the transaction makes the status line, reason section and action buttons
        // match the stored record.
        populateDetailData()
        // Stores true under refresh_meetings_view, so any screen that reads this preference can
        // tell the meetings changed.
        easyPreference.addBoolean(
            "refresh_meetings_view", true
        ).save()
    }

    override fun navigateToDetailScreen(registrationId: Int, recommendation: Int) {
        // Presenter callbacks may arrive after the fragment is detached. Returning early keeps
        // requireActivity from throwing. The cast expects the host activity to be
        // HomePageActivity.
        if (!isAdded) return
        (requireActivity() as HomePageActivity).showFragment(
            PeopleDetailActivity.newInstance(
                registrationId,
                recommendation
            )
        )
    }

    override fun navigateToMeetingScreen(validateJoinMeeting: ValidateJoinMeeting) {
        if (!isAdded) return
        // When flag is false nothing is opened and the local status is left alone. The user is
        // told the meeting has not started yet.
        if (validateJoinMeeting.flag) {
            NetworkUtil.openChromeBrowser(
                requireActivity(), validateJoinMeeting.url,
                mPrimaryColor, false, baseActivity.getAppEdition().name
            )
            // The local record is marked ATTENDED as soon as the browser is opened, using the
            // default reason and user arguments.
            updateMeetingStatus(EnumMeetingStatus.ATTENDED)
            showCustomMessage(getString(R.string.please_wait), true)
        } else {
            showCustomMessage(getString(R.string.meeting_not_started_yet), false)
        }
    }

    /**
     * Handles the server reply to a check-in or check-out. meetingRole is 1 for the host and 2 for
     * the invitee, as sent by the button or the QR handler.
     */
    override fun physicalMeetingResponse(
        meetingRole: Int,
        request: PhysicalMeetingRequest,
        response: PhysicalMeetingResponse
    ) {
        if (response.flag == 1) {
            // After a successful check-in (status 1), the button changes to Check Out and the next
            // request will carry 0. After a check-out, the button is hidden and the next status
            // resets to 1.
            physicalMeetingStatus = if (request.status == 1) {
                bi.fabJoinMeeting.setTitle("Check Out")
                isCheckIn = false
                0
            } else {
                bi.fabJoinMeeting.gone()
                1
            }
            if (meetingDetail != null) {
                // The server's check-in and check-out times and meeting status replace the local
                // ones, so the next render shows the same state.
                meetingDetail?.realm?.executeTransaction {
                    meetingDetail!!.hostCheckIn = response.hostCheckIn
                    meetingDetail!!.hostCheckOut = response.hostCheckOut
                    meetingDetail!!.inviteeCheckIn = response.inviteeCheckIn
                    meetingDetail!!.inviteeCheckOut = response.inviteeCheckOut
                    meetingDetail!!.meetingStatus = response!!.meetingStatus
                }

                // This requires both sides to be checked in and the other side to be checked out.
                // A host (role 1) waits for the invitee's check-out; an invitee (role 2) waits for
                // the host's.
                if (meetingDetail!!.hostCheckIn != null && meetingDetail!!.inviteeCheckIn != null
                    && (meetingRole == 1 && meetingDetail!!.inviteeCheckOut != null
                            || meetingRole == 2 && meetingDetail!!.hostCheckOut != null)
                ) {
                    bi.textStatus.text =
                        String.format(getString(R.string.status), EnumMeetingStatus.ATTENDED.string)
                }

                if (meetingDetail!!.status!! == EnumMeetingStatus.ATTENDED.value) {
                    bi.fabJoinMeeting.gone()
                }

                bi.textStatus.text = String.format(
                    getString(R.string.status),
                    getMeetingStatus(meetingDetail!!.meetingStatus!!)
                )

                // On success the server message is shown as a success. When flag is not 1, the
                // same message field is shown as an error.
                showCustomMessage(response.msg, true)


                Log.d(TAG, "physicalMeetingResponse: " + meetingDetail!!.hostCheckIn)
                Log.d(TAG, "physicalMeetingResponse: " + meetingDetail!!.hostCheckOut)
                Log.d(TAG, "physicalMeetingResponse: " + meetingDetail!!.inviteeCheckIn)
                Log.d(TAG, "physicalMeetingResponse: " + meetingDetail!!.inviteeCheckOut)
                Log.d(TAG, "physicalMeetingResponse: " + meetingDetail!!.meetingStatus)
            }
        } else {
            showCustomMessage(response.msg, false)
        }

    }

    /**
     * Copies the check-in and check-out times from the given meeting into the local record and
     * marks it ATTENDED. The screen is not redrawn here.
     */
    override fun updateMeetingObject(meeting: Meeting) {
        meetingDetail?.apply {
            realm?.executeTransaction {
                meetingDetail!!.hostCheckIn = meeting.hostCheckIn
                meetingDetail!!.hostCheckOut = meeting.hostCheckOut
                meetingDetail!!.inviteeCheckIn = meeting.inviteeCheckIn
                meetingDetail!!.inviteeCheckOut = meeting.inviteeCheckOut
                meetingDetail!!.meetingStatus = EnumMeetingStatus.ATTENDED.value
            }
        }
    }



    private fun populateDetailData() {
        // The role line starts hidden on each render.
        bi.txtRoleInMeeting.gone()
        // The id is read again from the arguments and the record reloaded on every call, so the
        // render relies on no state from an earlier render.
        meetingId = requireArguments().getInt(MEETING_ID)
        meetingDetail =
            RealmSingleton.selectRecordAsJavaModel(Meeting::class.java, "meetingId", meetingId)
        Log.d("MeetingID", "populateDetailData: $meetingId")
        participants = StringBuilder()
        bi.layoutHeader.setBackgroundColor(mPrimaryColor)
        // Everything in this block needs the record. When the record is missing, the run block at
        // the end shows an error and hides the content.
        meetingDetail?.let { meeting ->
            mMeeting = meeting
            hostProfileImage = meeting.hostProfileImage
            hostId = meeting.hostId
            inviteeProfileImage = meeting.inviteeProfileImage
            inviteeID = meeting.inviteeId
            handleParticipantsButton(meeting)
            // The stored date and start time are joined as "yyyy-MM-dd HH:mm:ss" and converted
            // into selectedTimeZone for display. The result is used once as a day label and twice
            // as 12-hour times.
            dateForUi = DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(
                "${meeting.dateOfMeeting} ${meeting.startOfMeeting}",
                "yyyy-MM-dd HH:mm:ss",
                "E, dd MMM yyyy",
                selectedTimeZone
            )

            timeForUiStart = DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(
                "${meeting.dateOfMeeting} ${meeting.startOfMeeting}",
                "yyyy-MM-dd HH:mm:ss",
                "hh:mm aa",
                selectedTimeZone
            )
            timeForUiEnd = DateTimeUtil.getInstance().getMeetingTimeAsStringUsingUTCConversion(
                "${meeting.dateOfMeeting} ${meeting.endOfMeeting}",
                "yyyy-MM-dd HH:mm:ss",
                "hh:mm aa",
                selectedTimeZone
            )
            bi.layoutDateTime.setTitle(
                dateForUi,
                ContextCompat.getColor(requireContext(), R.color.text_color_dark)
            )

            bi.layoutDateTime.setSubTitle(String.format("%s - %s", timeForUiStart, timeForUiEnd))
            // Durations over 59 minutes are shown in whole hours by integer division. For example,
            // 90 becomes 1 with the hours string, while 45 stays 45 with the minutes string.
            bi.layoutDateTime.setTimeString(
                String.format(
                    if (meeting.durationOfMeeting!! > 59)
                        getString(R.string.meeting_hours)
                    else
                        getString(R.string.meeting_mins),
                    if (meeting.durationOfMeeting!! > 59) meeting.durationOfMeeting!! / 60 else meeting.durationOfMeeting
                ),
                mPrimaryColor
            )

            // These start and end dates are compared below with the server's current time to
            // decide whether the meeting is in progress.
            val date = DateTimeUtil.stringToDate(
                "${meeting.dateOfMeeting}-${meeting.startOfMeeting}",
                "yyyy-MM-dd-HH:mm:ss"

            )
            val endDate = DateTimeUtil.stringToDate(
                "${meeting.dateOfMeeting}-${meeting.endOfMeeting}",
                "yyyy-MM-dd-HH:mm:ss"

            )


            // Actions are offered only until the start time. Once it passes, the role text
            // switches to the past tense and the actions are removed.
            if (checkMeetingStartDateIsValid(meeting)) {
                createMeetingActions(meeting)
            } else {
                createMeetingActions(meeting, false)
                noActionsForAttendeeOrMeetingExpired()
            }


            // Any exception while building or checking the calendar entry is printed and skipped,
            // so the rest of the screen still renders.
            try {
                val calendar = createCalendarObject(meeting)
                addToDeviceCalendar?.let { deviceCalendar ->
                    addedToCalendar = deviceCalendar.isEventExist(calendar)
                    if (addedToCalendar) {
                        bi.layoutDateTime.setAddToCalendar(
                            getStringRes(R.string.added_to_device_calendar),
                            ContextCompat.getColor(requireContext(), R.color.md_red_500)
                        )
                    } else {
                        bi.layoutDateTime.setAddToCalendar(
                            getStringRes(R.string.add_to_device_calendar),
                            mPrimaryColor
                        )
                    }
                    // A tap removes the event when it is present. Otherwise it checks calendar
                    // permission and adds the event.
                    bi.layoutDateTime.txtAddToDeviceCalendar.setOnClickListener {
                        if (addedToCalendar) {
                            deviceCalendar.deleteCalendarEvent(requireContext(), calendar)
                        } else {
                            addToLocalDeviceCalendar(calendar)
                        }
                    }
                } ?: kotlin.run {
                    bi.layoutDateTime.txtAddToDeviceCalendar.hide()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The status line shows the readable name of meetingStatus; the !! expects every
            // stored meeting to have a status.
            bi.textStatus.text = String.format(
                getString(R.string.status),
                getMeetingStatus(meeting.meetingStatus!!)
            )
            DrawableUtil.changeDrawableColor(bi.textStatus, mPrimaryColor)
            DrawableUtil.changeDrawableColor(bi.txtRoleInMeeting, mPrimaryColor)
            // Only participants with details contribute names. If none of them has a name, the
            // line is hidden.
            if (!meeting.participants.isNullOrEmpty()) {
                val names = meeting.participants.mapNotNull {
                    it.details?.name
                }
                if (names.isNotEmpty()) {
                    bi.textMeetingBetween.show()
                    bi.textMeetingBetween.text =
                        names.getFormattedDetail()
                } else {
                    bi.textMeetingBetween.gone()
                }
            } else {
                bi.textMeetingBetween.gone()
            }

            // The server's current time is cut to whole minutes, so a server time of 10:15:42 is
            // compared as 10:15.
            val dateServer =   convertCurrentServerDateTimeToLocalFormat(meeting, "yyyy-MM-dd-HH:mm")

            if (meeting.isVirtual == 1) {
                Log.d(TAG, "populateDetailData: ${dateServer}")
                Log.d(TAG, "populateDetailData: ${convertLocalDateToUTC(Date())}")
                Log.d(TAG, "populateDetailData: ${DateTimeUtil.getCurrentDateTimeInUTC(
                    "yyyy-MM-dd-HH:mm"
                )}")
                val currentDate = dateServer

              // The window test is inclusive at both ends. For a meeting from 10:00 to 10:30,
              // server times of 10:00, 10:15 and 10:30 all count as in progress.
              val checkMeetingTime =   currentDate != null && date != null && endDate != null && checkDateisInBetween(
                    currentDate,
                    date, endDate
                )
                // Join controls appear only inside the window and only for CONFIRMED or ATTENDED
                // meetings. Every other case falls through to the plain, non-clickable virtual
                // card.
                if (checkMeetingTime
                    && (meeting.meetingStatus == EnumMeetingStatus.CONFIRMED.value ||
                            meeting.meetingStatus == EnumMeetingStatus.ATTENDED.value)
                ) {
                    // The host gets a start control. checkUserIsHost also updates isHost as a side
                    // effect.
                    if (checkUserIsHost(meeting)) {
                        bi.layoutMeetingType.apply {
                            isClickable = true
                            isFocusable = true
                            showRightIcon()
                            setTitle(getString(R.string.start_meeting), mPrimaryColor)
                            setSubTitle(getString(R.string.click_here_to_start_meeting))
                            addSingleClickListener {
                                presenter?.validateJoinMeeting(
                                    appToken,
                                    editionID,
                                    meetingId
                                )
                            }
                        }.also { layoutMeetingType ->
                            layoutMeetingType.constraintLayout.background =
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.selectable_background
                                )
                            layoutMeetingType.background = ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.selectable_background
                            )
                        }
                        // The inline card is configured and then hidden, so the floating button is
                        // the control the user sees.
                        bi.layoutMeetingType.gone()
                        bi.fabJoinMeeting.show()
                        // Once the meeting is ATTENDED, the host's button reads Join instead of
                        // Start. Both call validateJoinMeeting, and the reply arrives in
                        // navigateToMeetingScreen.
                        if (meetingDetail!!.meetingStatus == EnumMeetingStatus.ATTENDED.value && checkMeetingTime)
                            bi.fabJoinMeeting.setTitle(
                                getString(R.string.join_meeting)
                            ) else bi.fabJoinMeeting.setTitle(
                            getString(R.string.start_meeting)
                        )
                        bi.fabJoinMeeting.setCardBackgroundColor(mPrimaryColor)
                        bi.fabJoinMeeting.addSingleClickListener {
                            presenter?.validateJoinMeeting(
                                appToken,
                                editionID,
                                meetingId
                            )
                        }
                        joinMeetingIsAllowed = true
                    } else if (checkUserIsInvitee(meeting) || checkUserIsParticipant(meeting)) {
                        bi.layoutMeetingType.apply {
                            isClickable = true
                            isFocusable = true
                            showRightIcon()
                            setTitle(getString(R.string.join_meeting), mPrimaryColor)
                            setSubTitle(getString(R.string.click_here_to_join_meeting))
                            addSingleClickListener {
                                presenter?.validateJoinMeeting(
                                    appToken,
                                    editionID,
                                    meetingId
                                )
                            }
                        }.also { layoutMeetingType ->
                            layoutMeetingType.constraintLayout.background =
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.selectable_background
                                )
                            layoutMeetingType.background = ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.selectable_background
                            )
                        }
                        bi.layoutMeetingType.gone()
                        bi.fabJoinMeeting.show()
                        bi.fabJoinMeeting.setTitle(
                            getString(R.string.join_meeting)
                        )
                        bi.fabJoinMeeting.setCardBackgroundColor(mPrimaryColor)
                        bi.fabJoinMeeting.addSingleClickListener {
                            presenter?.validateJoinMeeting(
                                appToken,
                                editionID,
                                meetingId
                            )
                        }
                        joinMeetingIsAllowed = true
                    } else {
                        // Users with no role in a virtual meeting in progress see a plain white
                        // card that is not clickable, and no button.
                        bi.layoutMeetingType.apply {
                            setTitle(getString(R.string.virtual_meeting))
                            isClickable = false
                            isFocusable = false
                            setSubTitle(null)
                            constraintLayout.background = ColorDrawable(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.white
                                )
                            )
                            background =
                                ColorDrawable(ContextCompat.getColor(requireContext(), R.color.white))
                        }
                        bi.fabJoinMeeting.gone()
                    }

                } else {
                    // Outside the window, or in other statuses, the card is made non-clickable and
                    // the button hidden. This replaces any join control drawn in an earlier
                    // render.
                    bi.layoutMeetingType.apply {
                        setTitle(getString(R.string.virtual_meeting))
                        isClickable = false
                        isFocusable = false
                        setSubTitle(null)
                        constraintLayout.background = ColorDrawable(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.white
                            )
                        )
                        background =
                            ColorDrawable(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                    bi.fabJoinMeeting.gone()
                }

                // The virtual icon is set in every virtual case, whether or not joining is
                // offered.
                bi.layoutMeetingType.setLeftIcon(R.drawable.vc_virtual_meeting)
            } else {
                // For physical meetings the button starts hidden. It is shown below only when a
                // check-in or check-out is due.
                bi.fabJoinMeeting.gone()
                bi.layoutMeetingType.apply {
                    isClickable = true
                    isFocusable = true
                    // The card shows the location text built by getLocationName, with a
                    // view-location subtitle.
                    setTitle(getLocationName(meeting.location?.locationName, meeting.subLocation?.subLocationName))
                    setSubTitle(getStringRes(R.string.view_location))
                    hideRightIcon()
                    setLeftIcon(R.drawable.ic_location_filled)
                }.also { layoutMeetingType ->
                    layoutMeetingType.constraintLayout.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.selectable_background
                        )
                    layoutMeetingType.background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.selectable_background
                    )

                }



                // Same inclusive window and status test as for virtual meetings.
                if (dateServer != null && date != null && endDate != null && checkDateisInBetween(dateServer, date, endDate) && (meeting.meetingStatus == EnumMeetingStatus.CONFIRMED.value ||
                            meeting.meetingStatus == EnumMeetingStatus.ATTENDED.value)
                ) {
                    // The click listener below captures nRole, while role keeps the same value for
                    // the QR result in onActivityResult.
                    var nRole = 3
                    bi.fabJoinMeeting.setCardBackgroundColor(mPrimaryColor)
                    if (checkUserIsHost(meeting)) {
                        bi.fabJoinMeeting.show()
                        // Each side moves from Check In to Check Out, and then to no button once
                        // both times are set. For example, a host with hostCheckIn set and
                        // hostCheckOut null sees Check Out and sends status 0.
                        if (meeting.hostCheckIn == null) {
                            bi.fabJoinMeeting.setTitle("Check In")
                            isCheckIn = true
                            physicalMeetingStatus = 1
                            nRole = 1
                            role = nRole
                        } else if (meeting.hostCheckOut == null) {
                            bi.fabJoinMeeting.setTitle("Check Out")
                            isCheckIn = false
                            physicalMeetingStatus = 0
                            nRole = 1
                            role = nRole
                        } else {
                            bi.fabJoinMeeting.gone()
                        }
                    } else if (checkUserIsInvitee(meeting)) {
                        bi.fabJoinMeeting.show()
                        if (meeting.inviteeCheckIn == null) {
                            bi.fabJoinMeeting.setTitle("Check In")
                            physicalMeetingStatus = 1
                            isCheckIn = true
                            nRole = 2
                            role = nRole
                        } else if (meeting.inviteeCheckOut == null) {
                            bi.fabJoinMeeting.setTitle("Check Out")
                            physicalMeetingStatus = 0
                            isCheckIn = false
                            nRole = 2
                            role = nRole
                        } else {
                            bi.fabJoinMeeting.gone()
                        }
                    } else {
                        bi.fabJoinMeeting.gone()
                    }
                    /**
                     * Hide the action button once the meeting is marked as attended
                     */
                    if (meeting.status!! == EnumMeetingStatus.ATTENDED.value) {
                        bi.fabJoinMeeting.gone()
                    }

                    // A check-in first needs the other party's QR code, so it opens the scanner. A
                    // check-out sends the request straight to the presenter with the stored
                    // status.
                    bi.fabJoinMeeting.addSingleClickListener {
                        if (isCheckIn) {
                            navigateTo(QRScannerActivity::class.java, QR_CODE_REQ_CODE)
                        } else {
                            val request = PhysicalMeetingRequest()
                            request.token = appToken
                            request.meetingId = meetingId
                            request.status = physicalMeetingStatus
                            request.editionId = editionID
                            presenter?.checkInAndCheckOutPhysicalMeeting(nRole, request)
                        }
                    }
                }


            }


            //Bind Participants
            val participantList = ArrayList<Participant>()
            // The host and invitee are added as built participants with a role suffix on the name.
            // This lets them appear in the list and be tapped by registration id.
            meeting.host?.let { host ->
                val participant = Participant().apply {
                    details = Details().apply {
                        name = host.name + getStringRes(R.string.user_type_host)
                        countryId = host.countryId
                        entityName = host.entityName.toString()
                    }
                    profileImage = hostProfileImage
                    maestroRegistrationId = hostId
                }
                participantList.add(participant)
            }
            meeting.invitee?.let { invitee ->
                val participant = Participant().apply {
                    details = Details().apply {
                        name = invitee.name + getStringRes(R.string.user_type_invitee)
                        countryId = invitee.countryId
                        entityName = invitee.entityName
                    }
                    profileImage = inviteeProfileImage
                    maestroRegistrationId = inviteeID
                }
                participantList.add(participant)
            }
            // The host and invitee go in first. Then the stored participants that have details are
            // passed to updateItems.
            selectedParticipantsAdapter?.addItems(participantList)
            if (!meeting.participants.isNullOrEmpty()) {
                selectedParticipantsAdapter?.updateItems(RealmSingleton.convertToMutableList(meeting.participants)
                    .filter { it.details != null })
            }
            // The participants section is hidden when there is no host, no invitee and no stored
            // participant.
            if (participantList.isEmpty() && meeting.participants.isEmpty()) {
                bi.lblParticipants.gone()
                bi.participantsRecyclerView.gone()
            }

            // The reason section applies only to the closing statuses. It stays visible only when
            // a reason text is found.
            if (meeting.meetingStatus == EnumMeetingStatus.CANCELLED.value || meeting.meetingStatus == EnumMeetingStatus.REJECTED.value ||
                meeting.meetingStatus == EnumMeetingStatus.WITH_DRAW.value || meeting.meetingStatus == EnumMeetingStatus.NO_SHOW.value
            ) {
                bi.reasonLayout.show()
                Log.d(TAG, "populateDetailData: " + meeting.cancelledUserId)
                // For cancellations, the decline reason comes first, then the not-attending reason
                // left by a NO_SHOW, then the comment. Rejections use reasonForDecline, and the
                // other closing statuses use the comment.
                val reason: String? =
                    when (meeting.meetingStatus) {
                        EnumMeetingStatus.REJECTED.value ->
                            meeting.reasonForDecline
                        EnumMeetingStatus.CANCELLED.value ->
                            meeting.reasonForDecline ?: meeting.reasonForNotAttend
                        ?: meeting.comment
                        else -> meeting.comment
                    }

                // The order matters. WITH_DRAW is checked first, then any not-attending reason (so
                // a NO_SHOW stored as CANCELLED reads as not attending), then cancellation, then
                // rejection.
                val status: String =
                    when {
                        meeting.meetingStatus == EnumMeetingStatus.WITH_DRAW.value ->
                            getStringRes(R.string.reason_for_rejection).format(
                                EnumMeetingStatus.WITH_DRAW.string
                            )
                        meeting.reasonForNotAttend != null ->
                            getStringRes(R.string.reason_for_rejection).format(getString(R.string.not_attending))
                        meeting.meetingStatus == EnumMeetingStatus.CANCELLED.value ->
                            getStringRes(R.string.reason_for_rejection).format(getString(R.string.cancellation))
                        meeting.meetingStatus == EnumMeetingStatus.REJECTED.value ->
                            getStringRes(R.string.reason_for_rejection).format(getString(R.string.rejection))
                        else ->
                            getStringRes(R.string.reason_for_rejection).format(getString(R.string.decline_or_cancel))

                    }

                if (!reason.isNullOrEmpty()) {
                    bi.lblRejection.text = status
                    bi.editComment.setText(reason)
                } else {
                    bi.reasonLayout.gone()
                }
            } else {
                bi.reasonLayout.gone()
            }
        } ?: kotlin.run {
            // When the record is missing, the error is shown and the content hidden, leaving only
            // the toolbar.
            showCustomMessage(getString(R.string.unable_to_get_meeting_details), false)
            bi.parent.hide()
        }
    }

    /**
     * Prepares the update-participants row, which starts hidden. It also gives the adapter the
     * host and invitee ids so it can tell those rows apart.
     */
    private fun handleParticipantsButton(meeting: Meeting) {
        bi.layoutAddParticipants.gone()
        bi.layoutAddParticipants.removeCardRadius()
        bi.layoutAddParticipants.applyParentBackground()
        bi.layoutAddParticipants.showRightIcon()
        bi.layoutAddParticipants.setTitle(
            getString(R.string.update_participants),
            mPrimaryColor
        )
        selectedParticipantsAdapter?.inviteeId = meeting.inviteeId
        selectedParticipantsAdapter?.hostId = meeting.hostId
        selectedParticipantsAdapter?.notifyDataSetChanged()
        // Opens the people picker with at least 1 and at most 10 selections. Existing participants
        // are pre-selected, except those with id 0, the host and the invitee.
        bi.layoutAddParticipants.addSingleClickListener {

            val bundle = Bundle()
            bundle.putInt("MIN_SELECTION", 1)
            bundle.putInt("MAX_SELECTION", 10) // Restrict to 10

            // Pass already selected IDs
            // Convert to ArrayList<Int> because Intent extras don't support List
            val currentSelectedIds = selectedParticipantsAdapter?.items
                ?.filter { it.meetingParticipantId != 0 && it.meetingParticipantId != meeting.inviteeId && it.meetingParticipantId != meeting.hostId  }
                ?.map { it.meetingParticipantId }

            // The mapped list is cast to ArrayList<Int> because putIntegerArrayList accepts only
            // that type.
            val selectedIdsList = currentSelectedIds as ArrayList<Int>
            bundle.putInt("INVITEE_ID", meeting.inviteeId)

            bundle.putIntegerArrayList("SELECTED_IDS", selectedIdsList)

            // Launch the Activity for Result
            navigateTo(AllPeopleSelectionActivity::class.java, bundle, AllPeopleSelectionActivity.PARTICIPANTS_SELECTION_CODE)

        }
    }

    /**
     * Handle user click on buttons
     */
    private fun handleButtonClick() {
        // Accept goes straight to the API as CONFIRMED. Reject first collects a reason through
        // CancelMeetingActivity, and the API call follows in onActivityResult.
        bi.btnAccept.addSingleClickListener {
            callApi(EnumMeetingStatus.CONFIRMED)
        }
        bi.btnReject.addSingleClickListener {
            callCancelReasonActivity(
                EnumMeetingStatus.REJECTED,
                getString(R.string.rejection)
            )
        }
    }

    /**
     * Sets the role text and, only when checkActions is true, the action buttons and menu. For
     * example, a host on a past meeting gets the host text formatted with "were" and no actions.
     */
    private fun createMeetingActions(meeting: Meeting, checkActions: Boolean = true) {
        val isOrWas = if (checkActions) getString(R.string.are) else getString(R.string.were)
        when {
            checkUserIsHost(meeting) -> {
                bi.txtRoleInMeeting.text =
                    getString(R.string.you_host_in_meeting).format(isOrWas)
                if (checkActions)
                    meetingActionsForHost(meeting)
            }
            checkUserIsInvitee(meeting) -> {
                bi.txtRoleInMeeting.text =
                    getString(R.string.you_invitee_in_meeting).format(isOrWas)
                if (checkActions)
                    meetingActionsForInvitee(meeting)
            }
            else -> {
                // Anyone who is neither host nor invitee, including listed participants, gets the
                // attendee text and no actions.
                bi.txtRoleInMeeting.text =
                    getString(R.string.you_attendee_in_meeting).format(isOrWas)
                if (checkActions)
                    noActionsForAttendeeOrMeetingExpired()
            }
        }

    }

    /**
     * Sets up a linear list of participant rows in display mode, tinted with the primary colour.
     */
    private fun createRecyclerAdapter() {
        ControlUtil.getInstance().setUpLinearRecyclerView(
            bi.participantsRecyclerView,
            1, false, true
        )
        selectedParticipantsAdapter =
            MeetingSelectedParticipantsAdapter(requireContext(), this)
        selectedParticipantsAdapter?.setPrimaryColor(
            mPrimaryColor
        )
        selectedParticipantsAdapter?.isInSelectionMode = false
        bi.participantsRecyclerView.adapter =
            selectedParticipantsAdapter
    }

    override fun onItemViewClick(
        t: Any?,
        parent: ViewGroup?,
        view: View?,
        position: Int
    ) {
        // If an AllPeople row with that registration id is stored locally, the person's detail
        // opens directly. Otherwise the presenter is asked to fetch it. recommendedOrMmc falls
        // back to 2 when no record is loaded.
        if (t is Participant) {
            Log.d(TAG, "onItemViewClick: " + t.maestroRegistrationId)
            val isAvailable =
                RealmSingleton.checkCount(
                    AllPeople::class.java,
                    "registrationId",
                    t.maestroRegistrationId
                )

            if (isAvailable != 0L) {
                navigateToDetailScreen(
                    t.maestroRegistrationId,
                    meetingDetail?.recommendedOrMmc ?: 2
                )
            } else {
                presenter?.fetchUserDetail(
                    appToken,
                    editionID,
                    t.maestroRegistrationId,
                    meetingDetail?.recommendedOrMmc ?: 2
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy. bi must not be read after this.
        _bi = null
    }

    /**
     * Appends each item followed by a comma, then deletes the final comma. For example, ["a","b"]
     * becomes "a,b", and an empty array gives "".
     */
    fun toCSV(array: Array<String>): String {
        return if (array.isNotEmpty()) {
            val sb = StringBuilder()
            for (i in array.indices) {
                sb.append(array[i]).append(",")
            }
            sb.deleteCharAt(sb.length - 1).toString()
        } else ""
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_meeting_actions, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The item is looked up each time the menu is prepared, and kept in menuItemActions.
        menuItemActions = menu.findItem(R.id.action_meeting)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The sheet opens only when rendering chose an action, so tapping does nothing on closed
        // or expired meetings.
        if (item.itemId == R.id.action_meeting && action != NO_ACTION) openBottomSheetDialog()
        return super.onOptionsItemSelected(item)
    }

    private fun openBottomSheetDialog() {
        // The sheet receives action to decide which buttons to show, and passes an action value
        // back with each click.
        val dialog =
            MeetingActionsBottomSheet.newInstance(mPrimaryColor, editionID, action)
        dialog.setOnItemCLickListener(object : MeetingActionsBottomSheet.ItemClickListener {
            override fun onItemClick(view: View, action: Int) {
                // The withdraw button means "can't attend" for actions 7, 8 and 4: these collect a
                // reason and send NO_SHOW. For any other action it withdraws at once, without a
                // reason.
                when (view.id) {
                    R.id.btn_with_draw_request -> {
                        when (action) {
                            7 -> {
                                callCancelReasonActivity(
                                    EnumMeetingStatus.NO_SHOW,
                                    getString(R.string.cant_attend)
                                )
                            }

                            8 -> {
                                callCancelReasonActivity(
                                    EnumMeetingStatus.NO_SHOW,
                                    getString(R.string.cant_attend)
                                )
                            }
                            4 -> {
                                callCancelReasonActivity(
                                    EnumMeetingStatus.NO_SHOW,
                                    getString(R.string.cant_attend)
                                )
                            }
                            else -> {
                                callApi(EnumMeetingStatus.WITH_DRAW)
                            }
                        }
                    }
                    // Cancelling and proposing a new time both go through activities. Their
                    // results return to onActivityResult with codes 1666 and 1667.
                    R.id.btn_cancel_meeting -> {
                        callCancelReasonActivity(
                            EnumMeetingStatus.CANCELLED,
                            getString(R.string.cancel_meeting)
                        )
                    }
                    R.id.btn_propose_new_time -> {
                        callProposeNewTime()
                    }
                }
            }

        })
        dialog.show(childFragmentManager, "BOTTOM_DIALOG_MEETING_ACTIONS")
    }

    /**
     * Status changes go through the presenter with the app token, the edition and the current
     * meeting id. reason is null for accept and withdraw.
     */
    private fun callApi(meetingStatus: EnumMeetingStatus, reason: String? = null) {
        presenter?.callApi(
            appToken,
            editionID,
            meetingId,
            meetingStatus,
            reason
        )
    }

    /**
     * Joins the location and sub-location with " , ", converting the sub-location with
     * pascalCaseWithFirstCapitalAndSpace. With only a sub-location the result starts with the
     * separator; with neither it is empty.
     */
    private fun getLocationName(location: String?, subLocation: String?): String {
        val string = StringBuilder()
        location?.apply {
            string.append(this)
        }
        subLocation?.apply {
            string.append(" , ")
                .append(this.pascalCaseWithFirstCapitalAndSpace())
        }
        return string.toString()
    }

    /**
     * Called by AddToDeviceCalendar after an event is written. The flag and label switch to the
     * remove state.
     */
    override fun added() {
        showCustomMessage(getString(R.string.add_to_calendar), true)
        addedToCalendar = true
        bi.layoutDateTime.setAddToCalendar(
            getStringRes(R.string.added_to_device_calendar),
            ContextCompat.getColor(requireContext(), R.color.md_red_500)
        )
    }

    /**
     * The reverse of added: the flag clears and the link returns to the add state.
     */
    override fun removed() {
        showCustomMessage(getString(R.string.removed_from_calendar), true)
        addedToCalendar = false
        bi.layoutDateTime.setAddToCalendar(
            getStringRes(R.string.add_to_device_calendar),
            mPrimaryColor
        )
    }

    /**
     * check permission and add to device calendar
     *
     */
    private fun addToLocalDeviceCalendar(calendarObj: CalendarObj) {
        // Runtime permissions apply from Android M onwards. On older versions the event is added
        // directly.
        if (PhoneUtils.checkOSVersion(Build.VERSION_CODES.M)) {
            if (PermissionUtil.hasPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_CALENDAR
                ) &&
                PermissionUtil.hasPermission(
                    requireActivity(),
                    Manifest.permission.READ_CALENDAR
                )
            ) {
                // Both read and write calendar permission must already be granted before the event
                // is written.
                addToDeviceCalendar?.addEventToCalender(calendarObj)
            } else if (PermissionUtil.showRationale(
                    requireActivity(),
                    Manifest.permission.WRITE_CALENDAR
                )
            ) {
                // When a rationale is due for WRITE_CALENDAR, the user is offered the app settings
                // instead of a new request.
                val alertDialog = AlertDialog.Builder(requireActivity())
                    .setTitle(getString(R.string.permission))
                    .setMessage(getString(R.string.enable_calendar_access_for_adding_event_into_calendar))
                    .setPositiveButton(R.string.go_to_setting) { _, _ ->
                        PhoneUtils.gotoApplicationSetting(requireActivity())
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                alertDialog.show()
            } else {
                // Request code 11 is matched in onRequestPermissionsResult, which adds the event
                // once permission is granted.
                PermissionUtil.requestPermissionFragment(
                    this, arrayOf(
                        Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR
                    ), 11
                )
            }
        } else {
            addToDeviceCalendar?.addEventToCalender(calendarObj)
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 11) {
            // Only the first result is checked, which is WRITE_CALENDAR given the order requested.
            // The calendar entry is rebuilt from the current record.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                meetingDetail?.let {
                    addToDeviceCalendar?.addEventToCalender(createCalendarObject(it))
                }
            }
        }
    }

    /**
     * Start and end come from the stored UTC date and times in "yyyy-MM-dd-HH:mm:ss". The description
     * lists the names of participants that have details, or is empty when there are none.
     */
    @SuppressLint("SimpleDateFormat")
    private fun createCalendarObject(meeting: Meeting): CalendarObj {
        val isDataNameEmpty: Boolean = meeting.participants.isNullOrEmpty()
        val description = if (!isDataNameEmpty) {
            val participants = meeting.participants.mapNotNull {
                it.details?.name
            }
            if (participants.isNotEmpty()) {
                participants.getFormattedDetail(getString(R.string.meeting_with))
            } else ""
        } else ""
        // The stored times are UTC, so the entry is read in UTC and shows in the device's zone.
        val date = DateTimeUtil.getInstance().getMeetingTimeAsDateUTCConversion(
            "${meeting.dateOfMeeting}-${meeting.startOfMeeting}",
            "yyyy-MM-dd-HH:mm:ss", "yyyy-MM-dd-HH:mm:ss", DateTimeUtil.UTC_TIME_ZONE
        )
        val d = DateTimeUtil.getInstance().getMeetingTimeAsDateUTCConversion(
            "${meeting.dateOfMeeting}-${meeting.endOfMeeting}",
            "yyyy-MM-dd-HH:mm:ss", "yyyy-MM-dd-HH:mm:ss", DateTimeUtil.UTC_TIME_ZONE
        )
        // The title is a fixed string. The location uses the same format as the on-screen location
        // card.
        return CalendarObj(
            getString(R.string.you_have_an_upcoming_meeting_with),
            description,
            getLocationName(meeting.location?.locationName, meeting.subLocation?.subLocationName),
            date,
            d
        )
    }


    /**
     * Schedules a reminder for the meeting through CreateWorkManagerOrAlarmManager, passing a
     * delay derived from the meeting start.
     */
    private fun addToLocalNotification(meeting: Meeting) {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MINUTE, 2)

        val endCalendar = Calendar.getInstance()

        endCalendar.time = DateTimeUtil.stringToDate(
            "${meeting.dateOfMeeting}-${meeting.startOfMeeting}",
            "yyyy-MM-dd-HH:mm:ss"
        )

        // diff is the current time plus 2 minutes, minus the meeting start, minus a further 10
        // minutes. toMillis on a millisecond value returns it unchanged.
        val diff: Long = calendar.timeInMillis - endCalendar.timeInMillis
        val milliSecondsDiff = TimeUnit.MILLISECONDS.toMillis(
            diff - TimeUnit.MINUTES.toMillis(10L)
        )
        // Also passes the edition, the meeting id, the current user's registration number, the
        // message and the location text, with the type "meeting".
        CreateWorkManagerOrAlarmManager(requireContext(),
            editionID,
            meeting.meetingId,
            getRegistrationNumber(),
            milliSecondsDiff,
            getString(R.string.you_have_an_upcming_meeting),
            getLocationName(
                meeting.location?.locationName,
                meeting.subLocation?.subLocationName
            ),
            "meeting",
            object : CreateWorkManagerOrAlarmManager.WorkManagerCreateEvent {

            })

        // The formatted strings below are used only for the log line.
        val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH)

        val startLastAlarm: String = simpleDateFormat.format(calendar.time)
        val endLastAlarm: String = simpleDateFormat.format(endCalendar.time)

        Log.d("AgendaListActivity", "Alarm Set for$startLastAlarm $endLastAlarm")
    }

    /**
     * Compares the host id with the logged-in user's registration number and records the result in
     * isHost.
     */
    private fun checkUserIsHost(meeting: Meeting): Boolean {
        isHost = meeting.hostId == getRegistrationNumber()
        return isHost
    }

    private fun checkUserIsInvitee(meeting: Meeting): Boolean {
        isInvitee = meeting.inviteeId == getRegistrationNumber()
        return isInvitee
    }

    private fun checkUserIsParticipant(meeting: Meeting): Boolean {
        // Managed Realm lists are checked with isNotExist, and unmanaged lists are scanned in a
        // loop. Both match on maestroRegistrationId.
        if (meeting.isManaged) {
            isParticipant = !isNotExist(
                meeting.participants, "maestroRegistrationId", getRegistrationNumber()
            )
        } else {
            isParticipant = false
            for (participant in meeting.participants) {
                if (participant.maestroRegistrationId == getRegistrationNumber()) {
                    isParticipant = true
                    break
                }
            }
        }
        return isParticipant
    }

    /**
     * Host actions by status: pending uses 3 when the invitee proposed the new time and 5
     * otherwise, confirmed uses 2, and the closing statuses turn the menu off.
     */
    private fun meetingActionsForHost(meeting: Meeting) {
        when {
            meeting.meetingStatus == EnumMeetingStatus.PENDING.value -> {
                action = if (newTimeProposedBy(meeting) != -1 && newTimeProposedBy(meeting) != 1) 3 else 5
                setHasOptionsMenu(true)
                if (newTimeProposedBy(meeting) == 1 || meeting.meetingStatus == EnumMeetingStatus.PENDING.value) {
                    bi.lblActions.gone()
                    bi.btnAccept.hide()
                    bi.btnReject.hide()
                } else {
                    bi.lblActions.show()
                    bi.btnAccept.show()
                    bi.btnReject.show()
                }

            }
            meeting.meetingStatus == EnumMeetingStatus.CONFIRMED.value -> {
                action = 2
                setHasOptionsMenu(true)
                bi.lblActions.gone()
                bi.btnAccept.hide()
                bi.btnReject.hide()
            }
            meeting.meetingStatus == EnumMeetingStatus.ATTENDED.value || meeting.meetingStatus == EnumMeetingStatus.REJECTED.value
                    || meeting.meetingStatus == EnumMeetingStatus.CANCELLED.value
                    || meeting.meetingStatus == EnumMeetingStatus.NO_SHOW.value
                    || meeting.meetingStatus == EnumMeetingStatus.WITH_DRAW.value -> {
                setHasOptionsMenu(false)
                action = NO_ACTION
                bi.lblActions.gone()
                bi.btnAccept.hide()
                bi.btnReject.hide()
            }
        }
    }

    /**
     * True only when proposedBy is set and equals the host id.
     */
    private fun hostProposedNewTime(meeting: Meeting): Boolean {
        return meeting.proposedBy != null && meeting.proposedBy == meeting.hostId
    }

    /**
     * True only when proposedBy is set and equals the invitee id.
     */
    private fun inviteeProposedNewTime(meeting: Meeting): Boolean {
        return meeting.proposedBy != null && meeting.proposedBy == meeting.inviteeId
    }

    /**
     * True when proposedBy is null or -1, and false for any other id.
     */
    private fun isMeetingCreated(meeting: Meeting): Boolean {
        return if (meeting.proposedBy != null) (meeting.proposedBy == null || meeting.proposedBy == -1) else true
    }

    /**
     * Returns 1 if the host proposed the time, 2 if the invitee did, -1 otherwise
     */
    private fun newTimeProposedBy(meeting: Meeting): Int {
        return when {
            // The branches are tested in order, so if the host and invitee ids were equal the
            // result would be 1.
            meeting.proposedBy != null && meeting.proposedBy == meeting.hostId -> {
                1
            }
            meeting.proposedBy != null && meeting.proposedBy == meeting.inviteeId -> {
                2
            }
            else -> {
                -1
            }
        }

    }

    /**
     * Invitee actions by status: pending offers action 3 only when no one has proposed a new time,
     * confirmed offers 4, and the closing statuses offer none.
     */
    private fun meetingActionsForInvitee(meeting: Meeting) {
        when {
            meeting.meetingStatus == EnumMeetingStatus.PENDING.value -> {
                action =
                    if (newTimeProposedBy(meeting) == -1) 3 else NO_ACTION
                setHasOptionsMenu(action != NO_ACTION)
                // When the invitee proposed the new time the decision rests with the host, so
                // accept and reject are hidden. Otherwise the invitee can answer.
                if (newTimeProposedBy(meeting) == 2) {
                    bi.lblActions.gone()
                    bi.btnAccept.hide()
                    bi.btnReject.hide()
                } else {
                    bi.lblActions.show()
                    bi.btnAccept.show()
                    bi.btnReject.show()
                }
            }
            meeting.meetingStatus == EnumMeetingStatus.CONFIRMED.value -> {
                action = 4
                setHasOptionsMenu(true)
                bi.lblActions.gone()
                bi.btnAccept.hide()
                bi.btnReject.hide()
            }
            meeting.meetingStatus == EnumMeetingStatus.ATTENDED.value || meeting.meetingStatus == EnumMeetingStatus.REJECTED.value
                    || meeting.meetingStatus == EnumMeetingStatus.CANCELLED.value
                    || meeting.meetingStatus == EnumMeetingStatus.NO_SHOW.value
                    || meeting.meetingStatus == EnumMeetingStatus.WITH_DRAW.value -> {
                setHasOptionsMenu(false)
                action = NO_ACTION
                bi.lblActions.gone()
                bi.btnAccept.hide()
                bi.btnReject.hide()
            }
        }
    }

    /**
     * This also hides the add-to-calendar link, so an expired meeting cannot be added.
     */
    private fun noActionsForAttendeeOrMeetingExpired() {
        setHasOptionsMenu(false)
        action = NO_ACTION
        bi.lblActions.gone()
        bi.btnAccept.hide()
        bi.btnReject.hide()
        bi.layoutDateTime.txtAddToDeviceCalendar.hide()
    }

    private fun checkMeetingStartDateIsValid(meeting: Meeting): Boolean {
        // The current time is formatted in UTC and parsed back with the same pattern as the stored
        // start. Both sides are therefore read the same way and compare as UTC wall-clock times.
        val simpleDateFormat = SimpleDateFormat(
            "yyyy-MM-dd-HH:mm:ss",
            Locale.ENGLISH
        )
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val currentDate = DateTimeUtil.stringToDate(
            simpleDateFormat.format(Date()),
            "yyyy-MM-dd-HH:mm:ss"
        )
        val date = DateTimeUtil.stringToDate(
            "${meeting.dateOfMeeting}-${meeting.startOfMeeting}",
            "yyyy-MM-dd-HH:mm:ss"
        )

        Log.d(TAG, "checkMeetingStartDateIsValid: $currentDate$date")
        // True while now is at or before the start. With a start of 10:00, a time of 09:59:59
        // gives true and 10:00:01 gives false.
        return currentDate == date || currentDate.before(date)
    }

    /**
     * Checks whether the meeting start time has been reached
     */
    private fun checkMeetingStartDateIsValidAfter(meeting: Meeting): Boolean {
        val simpleDateFormat = SimpleDateFormat(
            "yyyy-MM-dd-HH:mm:ss",
            Locale.ENGLISH
        )
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val currentDate = DateTimeUtil.stringToDate(
            simpleDateFormat.format(Date()),
            "yyyy-MM-dd-HH:mm:ss"
        )
        val date = DateTimeUtil.stringToDate(
            "${meeting.dateOfMeeting}-${meeting.startOfMeeting}",
            "yyyy-MM-dd-HH:mm:ss"
        )

        Log.d(TAG, "checkMeetingStartDateIsValid: $currentDate$date")
        // The opposite test: true from the start time onwards, including the exact start.
        return currentDate == date || currentDate.after(date)
    }

    private fun checkMeetingEndDateIsValid(meeting: Meeting): Boolean {

        // The current time is taken in UTC and compared with the stored end. The result is true up
        // to and including the end.
        val currentDate = DateTimeUtil.getCurrentDateTimeInUTC("yyyy-MM-dd-HH:mm:ss")

        val date = DateTimeUtil.stringToDate(
            "${meeting.dateOfMeeting}-${meeting.endOfMeeting}",
            "yyyy-MM-dd-HH:mm:ss"
        )
        Log.d(TAG, "checkMeetingEndDateIsValid: $currentDate$date")
        return currentDate == date || currentDate.before(date)
    }

    private fun checkDateisInBetween(
        serverDate: Date,
        startDate: Date,
        endDate: Date?
    ): Boolean {
        // Inclusive at both ends: a time equal to the start or end counts as inside. Otherwise it
        // must be strictly after the start and before the end.
        return serverDate == startDate || serverDate == endDate || (serverDate.after(startDate) && serverDate.before(
            endDate
        ))
    }

    private fun checkDateisInBetweenUsingLocalTime(
        serverDate: Date,
        startDate: Date,
        endDate: Date?
    ): Boolean {
        // Same inclusive test as checkDateisInBetween.
        return serverDate == startDate || serverDate == endDate || (serverDate.after(startDate) && serverDate.before(
            endDate
        ))
    }

    /**
     * Parses currentServerTime up to whole seconds; the fraction and trailing 'Z' are ignored. Returns null on any
     * failure, including a null field, because the !! throws inside the try.
     */
    @SuppressLint("SimpleDateFormat")
    private fun convertCurrentServerDateTimeToLocalFormat(meeting: Meeting,destinationFormat: String = "yyyy-MM-dd-HH:mm:ss"): Date? {

        val serverFormate =  SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss",
            Locale.ENGLISH
        )
        val simpleDateFormat =  SimpleDateFormat(
            destinationFormat,
            Locale.ENGLISH
        )
        val d :Date?
        try {
            d = serverFormate.parse(meeting.currentServerTime!!)
            // Formatting to destinationFormat and parsing back drops the fields that format lacks.
            // With "yyyy-MM-dd-HH:mm", 10:15:42 becomes 10:15:00.
            val formattedDate: String = simpleDateFormat.format(d!!)
            return simpleDateFormat.parse(formattedDate)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @SuppressLint("SimpleDateFormat")
    private fun convertUtcDateTimeToServerDateFormat(utcDate: Date): String? {

        // No time zone is set, so the formatter uses the device default zone. The trailing Z is
        // written as a literal letter.
        val simpleDateFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'",
            Locale.ENGLISH
        )
        try {
            return simpleDateFormat.format(utcDate)!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 1666 is the reason screen. The chosen status comes back under type_key_, and the API
            // is called only when a reason is present.
            if (requestCode == 1666) {
                data?.extras?.apply {
                    val reason = this.getString("reason", null)
                    val status = this.get("type_key_") as EnumMeetingStatus
                    reason?.let {
                        callApi(
                            status,
                            it
                        )
                    }
                }
            } else if (requestCode == 1667) {
                // 1667 is the propose-new-time screen. When it returns any extras, the screen is
                // redrawn from the stored record.
                data?.extras?.let {
                    populateDetailData()
                }
            }
            else if (requestCode == AllPeopleSelectionActivity.PARTICIPANTS_SELECTION_CODE) {
                // The picker returns the chosen people as JSON under SELECTED_PEOPLE. This is
                // decoded with the shared Gson into Participant objects and logged.
                if (data != null) {
                            // Retrieve the returned data
                            val selectedPeopleJson = data.getStringExtra("SELECTED_PEOPLE")

                            // Convert JSON string back to a list of participants
                          val gson = NetworkController.getInstance().gson
                          val type = object : TypeToken<List<Participant>>() {}.type
                            val selectedPeopleList: List<Participant>? = gson.fromJson(selectedPeopleJson, type)
                           Log.d(TAG, "onActivityResult: $selectedPeopleList")
                }
            }
            else if (requestCode == QR_CODE_REQ_CODE && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The ids are compared as strings. With no record loaded they become "null".
                    val inviteeID = meetingDetail?.inviteeId.toString()
                    val hostId = meetingDetail?.hostId.toString()
                    Log.d(TAG, "my role :$role  meetingIDs: host: $hostId  invite: $inviteeID")
                    val scannedId = data.getStringExtra("registration_id")

                    // An empty or missing scan stops here with an error, and no request is sent.
                    if (scannedId.isNullOrEmpty()) {
                        showErrorMessage("Invalid ID Scanned")
                        return
                    }

                    // The scanned code must belong to the other side: a host (role 1) scans the
                    // invitee and an invitee (role 2) scans the host. For example, with role 1 and
                    // inviteeId 42, only a scan of "42" is accepted.
                    if ((role == 2 && scannedId == hostId) ||
                        (role == 1 && scannedId == inviteeID)
                    ) {
                        val request = PhysicalMeetingRequest()
                        request.token = appToken
                        request.meetingId = meetingId
                        request.status = physicalMeetingStatus
                        request.editionId = editionID
                        // The request uses physicalMeetingStatus as it was set when the button was
                        // drawn. The reply arrives in physicalMeetingResponse.
                        presenter?.checkInAndCheckOutPhysicalMeeting(role, request)
                    } else {
                        showInfoDialog("The QR code you scanned is invalid. Please scan a valid QR code")
                    }
                } else {
                    showToastMessage(getString(R.string.registration_number_not_found))
                }
            }

        } else {
            // Results that are not RESULT_OK, for any request code, are only logged.
            Log.d(TAG, "onActivityResult: REQUEST CANCELLED")
        }
    }

    /**
     * Opens the reason screen with the title and target status. Its result returns under code
     * 1666.
     */
    private fun callCancelReasonActivity(
        enumMeetingStatus: EnumMeetingStatus,
        title: String
    ) {
        val bundle = Bundle()
        bundle.putString("TITLE", title)
        bundle.putSerializable("STATUS", enumMeetingStatus)
        navigateTo(
            CancelMeetingActivity::class.java, bundle,
            1666
        )
    }

    private fun callProposeNewTime() {
        // Passes the current meeting's ids, location, date and duration. A missing sub-location is
        // sent as id 0, and dateForUi comes from the last render.
        meetingDetail?.let { meeting ->
            val bundle = Bundle().apply {
                putInt("invitee_id", meeting.inviteeId)
                putInt("meeting_id", meeting.meetingId)
                putInt("location_id", meeting.locationId)
                putString("location_name", meeting.location?.locationName)
                putInt("sub_location_id", meeting.subLocation?.subLocationId ?: 0)
                putString("sub_location_name", meeting.subLocation?.subLocationName)
                putString("selected_date", meeting.dateOfMeeting)
                putString("selected_date_for_ui", dateForUi)
                putString("selected_duration", meeting.durationOfMeeting.toString())

            }
            navigateTo(
                ProposeNewTimeActivity::class.java, bundle,
                1667
            )
        }
    }

    /**
     * Marks the meeting PENDING with the current user as the proposer, then redraws. After this,
     * newTimeProposedBy returns 1 for a host and 2 for an invitee.
     */
    private fun updateNewTimeProposed() {
        meetingDetail?.apply {
            realm?.executeTransaction {
                this.meetingStatus = EnumMeetingStatus.PENDING.value
                this.proposedBy = this@MeetingDetailFragment.getRegistrationNumber()
            }
        }
        populateDetailData()
    }
}
