/*
 * Shows one lecture's details in a fragment and lets the user add it to or remove it from their
 * agenda. The fragment reads the lecture id, name and list position from its arguments and asks
 * the presenter to load the lecture. The presenter answers in onBindLectureDetail, which fills the
 * header, date/time, location, speaker list, join button and CPD attendance card. Agenda changes
 * go through presenter.updateAgenda, and onUpdateAgendaStatus then updates the device calendar and
 * the local notification for that lecture. Scroll position and bottom-bar visibility are saved
 * with the instance state and restored after recreation, once the content has been bound.
 */
package com.dalnobex.event.ui.session.lecture.detail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dalnobex.event.R
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.custom.CardAgendaView
import com.dalnobex.event.custom.fab.FloatingTextButton
import com.dalnobex.event.dao.db.RMLocalNotification
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeLecture
import com.dalnobex.event.networking.response.syncresponse.floor_plan.RMFloorPlan
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.service.CreateWorkManagerOrAlarmManager
import com.dalnobex.event.ui.b2b.agenda.model.DateGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.GeneralGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.ListItem
import com.dalnobex.event.ui.base.ActionBottomDialogFragment
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseDialogFragment
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.cpd.list.CMECodeDialogFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.leads.QRScannerActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.map.interactive.InteractiveFloorPlanActivity
import com.dalnobex.event.ui.speaker.detail.SpeakerDetailActivity
import com.dalnobex.event.utils.AddToDeviceCalendar
import com.dalnobex.event.utils.CalendarObj
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.NetworkUtil
import com.dalnobex.event.utils.PermissionUtil
import com.dalnobex.event.utils.PhoneUtils
import com.dalnobex.event.utils.SessionDetailDialog
import com.dalnobex.event.utils.ViewUtils
import com.dalnobex.event.utils.findRecords
import com.dalnobex.event.utils.getActionbarHeight
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.isAllowed
import com.dalnobex.event.utils.isEqualTo
import com.dalnobex.event.utils.isGreaterThenZero
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.addSingleClickListener
import io.realm.RealmList
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.SortedMap
import java.util.concurrent.TimeUnit

class LectureDetailActivity : BaseFragment(), LectureDetailContract.View,
    AddToDeviceCalendar.DeviceCalendarEvent, ActionBottomDialogFragment.ItemClickListener {

    /**
     * Created on first use in applyThemeAndFetchData and re-attached in every onResume. onDestroy
     * detaches it and cancels its calls.
     */
    private var presenter: LectureDetailContract.Presenter? = null
    /**
     * Taken from arguments. A value of 0 stops onActivityCreated with a toast, so no fetch is
     * made.
     */
    private var lectureId: Int = 0
    private var lectureName: String? = null
    /**
     * Built in onViewCreated, which runs before onActivityCreated, so it already exists when
     * applyThemeAndFetchData sets its colour.
     */
    private var lectureSpeakerListAdapter: LectureSpeakerListAdapter? = null
    private lateinit var textName: AppCompatTextView
    private lateinit var textDescription: AppCompatTextView
    private lateinit var layoutHeader: ViewGroup
    private lateinit var layoutLocation: CardAgendaView
    private lateinit var layoutDateTime: CardAgendaView
    private lateinit var layoutDescription: CardAgendaView
    private lateinit var btnFav: ImageButton
    private lateinit var btnScan: FloatingActionButton
    private lateinit var nestedScrollView: NestedScrollView

    private var cmeCodeDialogFragment: CMECodeDialogFragment? = null

    private lateinit var btnJoin: FloatingTextButton
    /**
     * The caller's list position, sent back in the LECTURE_ADDED broadcast. It stays -1 until the
     * arguments are read.
     */
    private var index: Int = -1

    lateinit var imgIconAgenda: AppCompatImageView

    /**
     * The last bound lecture. The Realm change listener replaces it, and the agenda dialog, the
     * permission result and CPD auth success all read it later.
     */
    var lectureDetail: RMLecture? = null

    /**
     * True only while the join button is shown with a valid title. It is reset to false whenever
     * the button is hidden.
     */
    var joinAllowed = false

    /**
     * Both codes are read from the stored RMCmeLecture record when the CPD card is tapped, and
     * then handed to the attendance dialog.
     */
    private var cmeCode: String? = null
    private var cmeEndCode: String? = null
    /**
     * The first id of session.itemIds, used by the attendance dialog. It stays 0 when the session
     * or its list is missing or empty.
     */
    var itemId: Int = 0
    private lateinit var textSpErrorMsg: TextView

    /**
     * Filled from saved state. They are applied to nestedScrollView only after the lecture is
     * bound, and only when fromSavedState is true.
     */
    var scrollX: Int = 0
    var scrollY: Int = 0
    var fromSavedState = false

    /**
     * Kept so that onStop can dismiss a tutorial overlay that is still visible.
     */
    private var tapTargetView: TapTargetView? = null

    /**
     * The adapter may hand over a GeneralGenericItem wrapping a speaker, or the RMSpeaker itself.
     * Any other item type fails the cast in the else branch.
     */
    private val onItemSpeakerClickListener =
        OnRecyclerViewClickListener { item, view, position, resId ->
            when (item) {
                is GeneralGenericItem<*> -> {
                    val speaker = item.data as RMSpeaker
                    handleSpeakerDetailClick(speaker.id, registrationId = speaker.registrationId)
                }
                else -> {
                    val speaker = item as RMSpeaker
                    handleSpeakerDetailClick(speaker.id, speaker.registrationId)
                }
            }
        }

    private lateinit var layoutSpeaker: ConstraintLayout
    private lateinit var rvSpeaker: RecyclerView

    //CPD attendance
    lateinit var layoutCme: CardAgendaView


    companion object {
        const val LECTURE_ID = "lt_id"
        const val LECTURE_NAME = "lt_name"
        const val LECTURE_POSITION = "index"

        private const val TAG = "LectureDetailActivity"

        @JvmStatic
        fun newInstance(lectureId: Int, lectureName: String, lecturePosition: Int): LectureDetailActivity {
            val args = Bundle()
            val fragment = LectureDetailActivity()
            args.putInt(LECTURE_ID, lectureId)
            args.putString(LECTURE_NAME, lectureName)
            args.putInt(LECTURE_POSITION, lecturePosition)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_lecture_detail, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The options menu stays off until applyThemeAndFetchData knows whether the user is logged
        // in.
        setHasOptionsMenu(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The fragment lifecycle runs this after onViewCreated, so every lateinit view below is
        // already bound. When arguments are null, nothing is fetched at all.
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            lectureId = it.getInt(LECTURE_ID)
            lectureName = it.getString(LECTURE_NAME)
            index = it.getInt(LECTURE_POSITION)
            if (lectureId == 0) {
                showToastMessage(getString(R.string.lecture_detail_not_found))
                return
            } else {
                applyThemeAndFetchData()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Offsets the title by one action-bar height on the end side: a left margin in RTL, a
        // right margin in LTR. The guest branch of applyThemeAndFetchData applies the same margin
        // again.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = requireView().findViewById<AppCompatTextView>(R.id.toolbar_title)
        createThemedToolbar(toolbar, toolbarTitle, getString(R.string.lecture_details), true)
        val layoutParams = requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams as ConstraintLayout.LayoutParams
        if (baseActivity.isRtl()) {
            layoutParams.setMargins(baseActivity.getActionbarHeight(), 0, 0, 0)
        } else {
            layoutParams.setMargins(0, 0, baseActivity.getActionbarHeight(), 0)
        }
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams = layoutParams
        // Only the values are restored here. The scroll itself waits until onBindLectureDetail has
        // filled the content.
        savedInstanceState?.let {
            fromSavedState = true
            restorePreviousStates(it)
            Log.d("BottomBar", "$isBottomBarHidden")
        }

        textName = requireView().findViewById(R.id.text_lecture_name)
        textName.text = lectureName
        textDescription = requireView().findViewById(R.id.text_description)
        layoutHeader = requireView().findViewById(R.id.layout_header)
        layoutDateTime = requireView().findViewById(R.id.layout_date_time)
        layoutLocation = requireView().findViewById(R.id.layout_location)
        layoutDescription = requireView().findViewById(R.id.layout_description)
        layoutSpeaker = requireView().findViewById(R.id.layout_speaker)
        rvSpeaker = requireView().findViewById(R.id.rv_speaker)
        btnFav = requireView().findViewById(R.id.imgFavorite)
        imgIconAgenda = requireView().findViewById(R.id.img_ic_agenda)
        nestedScrollView = requireView().findViewById(R.id.nested_scroll)
        btnScan = requireView().findViewById(R.id.btn_scan)
        btnJoin = requireView().findViewById(R.id.fab_join_meeting)
        btnFav.visibility = View.GONE
        textSpErrorMsg = requireView().findViewById(R.id.text_sp_error_msg)
        layoutCme = requireView().findViewById(R.id.layout_cpd_attendance)
        layoutLocation.getConstraintLayout().background = ContextCompat.getDrawable(requireContext(), R.drawable.selectable_background)

        ControlUtil.getInstance().setUpLinearRecyclerView(rvSpeaker, 1, true)
        lectureSpeakerListAdapter = LectureSpeakerListAdapter(requireContext(), onItemSpeakerClickListener)
        lectureSpeakerListAdapter?.setBaseStorageURL(baseActivity.storageUrl())
        // The adapter receives the lecture id here and again on bind, so each row can relate
        // speakers to this lecture.
        lectureSpeakerListAdapter?.lectureId = lectureId

        rvSpeaker.adapter = lectureSpeakerListAdapter

    }

    /**
     * Runs once per onActivityCreated with a non-zero id. It reuses an existing presenter,
     * attaches this view, starts the fetch, and then sets the menu and scan button by login state.
     */
    private fun applyThemeAndFetchData() {

        lectureSpeakerListAdapter?.setPrimaryColor(mPrimaryColor)
        if (presenter == null)
            presenter = LectureDetailPresenter(this)
        presenter?.onViewAttached(this)
        Log.d("LectureId", "$lectureId")
        presenter?.fetchLectureDetail(lectureId)

        //Checks if User is Logged-In
        if(baseActivity.isLoggedIn) {
            // Logged-in users get the options menu. The scan button is tinted but hidden in both
            // branches.
            setHasOptionsMenu(true)
            btnScan.backgroundTintList = ColorStateList.valueOf(mActionColor)
            btnScan.gone()
        } else{
            setHasOptionsMenu(false)
            btnScan.gone()
            // Guests get no menu, and the title margin is re-applied with the same RTL/LTR rule
            // used in onViewCreated.
            val layoutParams = requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams as ConstraintLayout.LayoutParams
            if (baseActivity.isRtl()) {
                layoutParams.setMargins(baseActivity.getActionbarHeight(), 0, 0, 0)
            } else {
                layoutParams.setMargins(0, 0, baseActivity.getActionbarHeight(), 0)
            }
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams = layoutParams
        }
    }

    /**
     * Presenter callback with the loaded Realm lecture. It binds everything, attaches a change
     * listener and restores the scroll position when coming from saved state.
     */
    override fun onBindLectureDetail(lectureDetail: RMLecture) {
        this.lectureDetail = lectureDetail

        //ItemId for AttendanceDialog/CME Dialog API
        try {
            // Any exception while reading itemIds is only logged, and itemId keeps its previous
            // value.
            if (lectureDetail.session != null) {
                if (lectureDetail.session?.itemIds != null) {
                    if (lectureDetail.session?.itemIds?.isNotEmpty()!!) {
                        itemId = lectureDetail.session?.itemIds?.get(0)!!
                    }
                }
            }
        } catch (e: Exception) {
            Log.d(TAG, "ItemIdException: " + e.message)
        }

        //Check if Join Button is allowed
        val showJoinAsLive = lectureDetail.isVirtual.isAllowed()
        // Each flag comes from isAllowed() on the lecture field. videoStatus is compared with raw
        // numbers below.
        val isLinkExist = lectureDetail.videoIdLink.isAllowed()
        val showLiveStatus = lectureDetail.videoStatus
        val isVODAllowed = lectureDetail.videoOnDemand.isAllowed()

        Log.d(TAG, "showLiveStatus: " + lectureDetail.videoStatus)
        Log.d(TAG, "showLiveStatus: " + this.lectureDetail?.videoStatus)

        //Network Connection and User Allowed Checks.
        val allowJoinButton = isNetworkConnected() && baseActivity.isLoggedIn && showJoinAsLive &&
                b2BBaseURL.isNotEmpty() && baseActivity.appEdition.b2bUrlSegment.isNotEmpty() && isLinkExist

        // All six checks must pass: network, login, virtual flag, non-empty B2B base URL,
        // non-empty URL segment, and a video link. The title then depends on videoStatus: 2 gives
        // join_now, 1 gives watch_now, and 3 gives watch_now only with video-on-demand. Any other
        // value hides the button again, so status 3 without VOD ends with joinAllowed false.
        if (allowJoinButton) {

            btnJoin.show()
            joinAllowed = true

            if(showLiveStatus == 2){
                btnJoin.setTitle(getStringRes(R.string.join_now))
            }
            else if(showLiveStatus == 1){
                btnJoin.setTitle(getString(R.string.watch_now))
            }
            else if(showLiveStatus == 3 && isVODAllowed){
                btnJoin.setTitle(getString(R.string.watch_now))
            }
            else{
                btnJoin.gone()
                joinAllowed = false
            }
            btnJoin.setCardBackgroundColor(mPrimaryColor)
            // The tap re-checks the network and builds the live URL. The browser opens only for a
            // logged-in user with registrationNumber > 0; otherwise only the please-wait message
            // appears.
            btnJoin.addSingleClickListener {
                if (isNetworkConnected()) {
                    showCustomMessage(getString(R.string.please_wait), true)
                    val lectureUrl = createLiveLectureUrl()
                    Log.d(TAG, "onBindLectureDetail: $lectureUrl")
                    if (baseActivity.isLoggedIn) {
                        if (registrationNumber > 0) {
                            NetworkUtil.openChromeBrowser(requireActivity(), lectureUrl, mPrimaryColor, false, baseActivity.appEdition.name)
                        }
                    }
                } else {
                    showCustomMessage(getStringRes(R.string.no_internet), false)
                }
            }
        } else {
            btnJoin.gone()
            joinAllowed = false
        }

        // Each of these three binders posts to its view and checks isAdded, so they run after the
        // current layout pass and skip work once the fragment is detached.
        onBindHeaderView(lectureDetail)
        onBindDateTimeView(lectureDetail)
        onBindLocationView(lectureDetail)

        // On every Realm change to this lecture, this sends the LECTURE_ADDED broadcast and swaps
        // in the updated object. onDestroyView removes the listener.
        lectureDetail.addChangeListener<RMLecture> { lecture ->
            Log.d("ABCD", "TOGGLE_UI_BROADCAST")
            toggleUiBroadCast()
            this.lectureDetail = lecture
        }

        // An unmanaged list that collects the speakers to show, before sorting.
        val speakers = RealmList<RMSpeaker>()


        lectureSpeakerListAdapter?.lectureId = lectureId

        val lectureSpeaker = lectureDetail.lectureSpeaker

        val showSp = when {
            lectureSpeaker != null -> {
                // A link counts only when it belongs to the current edition and its status is not
                // 3. Its speaker must also have a status other than 3 and published == 1. For
                // example, links [A: matching edition, status 1, published speaker; B: status 3]
                // add only A's speaker.
                val finalList = lectureSpeaker.filter { it.editionId == editionID && it.status != 3 }
                for (ls in finalList) {
                    Log.d(TAG, "onBindLectureDetail: " + ls.status)
                    Log.d(TAG, "onBindLectureDetail: " + ls.speaker)
                    ls.speaker?.takeIf { it.status != 3 && it.published == 1 }?.let {

                        speakers.add(it)
                    }
                }
                val hasSpeakers = speakers.isNotEmpty()
                if (hasSpeakers && lectureSpeakerListAdapter != null) {
                    // Speakers are sorted by name before being handed to the adapter. showSp ends
                    // up true only if at least one speaker passed the filters.
                    speakers.sortBy { it.name }
                    lectureSpeakerListAdapter?.addItems(speakers)
                }
                hasSpeakers
            }
            else -> false
        }
        // With no speakers, the list, its label and its divider become INVISIBLE, so they keep
        // their space, and the no_speakers message is shown.
        textSpErrorMsg.text = if (showSp) null else getString(R.string.no_speakers)
        rvSpeaker.visibility = if (showSp) View.VISIBLE else View.INVISIBLE
        textSpErrorMsg.visibility = if (showSp) View.GONE else View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.label_speaker).visibility = if (showSp) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<View>(R.id.view2).visibility = if (showSp) View.VISIBLE else View.INVISIBLE

        if (fromSavedState) {
            nestedScrollView.scrollTo(scrollX, scrollY)
        }
        // The scan button opens the action bottom sheet, although applyThemeAndFetchData leaves
        // the button hidden.
        btnScan.setOnClickListener { openBottomSheetDialog() }

    }

    /**
     * Shared listener for the date card's add-to-agenda text. Guests get a login prompt. An agenda
     * with status 1 gets a removal confirmation. Anything else, including a null agenda (Elvis
     * gives 0), calls updateAgenda with 1/true to add.
     */
    private val onAgendaClickListener = View.OnClickListener {
        if (editionPreferences.isGuestUser) {
            val dialog = androidx.appcompat.app.AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                .setTitle(R.string.confirmation)
                .setMessage(R.string.guest_agenda_prompt_msg)
                .setPositiveButton(R.string.str_continue) { _, _ -> LoginActivity.navigate(requireActivity()) }
                .setNegativeButton(R.string.cancel, null)
                .create()
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()

        } else if (lectureDetail?.agenda?.status ?: 0 == 1) {
            val agenda = lectureDetail?.agenda
            val dialog = androidx.appcompat.app.AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme_Remove)
                .setTitle(R.string.confirmation)
                .setMessage(R.string.update_agenda_confirmation)
                .setPositiveButton(R.string.remove) { _, _ ->
                    if (!(agenda != null && agenda.canBeRemoved == 0)) {
                        presenter?.updateAgenda(editionID, lectureDetail?.id ?: 0, 3, false)
                    } else {
                        showCustomMessage(getString(R.string.sorry_cannot_remove), false)
                    }
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()

        } else {
            presenter?.updateAgenda(editionID, lectureDetail?.id ?: 0, 1, true)
        }

    }


    /**
     * Presenter callback after an agenda change. Status 1 means added: set the added icon and red
     * remove text, write a device calendar event and schedule a reminder. Any other status
     * reverses this: remove the calendar event, delete the RMLocalNotification row with the
     * lecture id, and call the scheduler with delay 0 and no event. The header is re-bound at the
     * end.
     */
    override fun onUpdateAgendaStatus(lectureDetail: RMLecture) {
        Log.d("ABCD", "UPDATE_CALLED")
        if (lectureDetail.agenda?.status == 1) {
            imgIconAgenda.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_added_agenda_svg))
            layoutDateTime.setAgendaText(getString(R.string.remove_from_agenda),
                ContextCompat.getColor(requireContext(), R.color.md_red_500))

            addToLocalDeviceCalendar(
                lectureDetail.name, lectureDetail.description, lectureDetail.location?.name,
                lectureDetail.starttime,
                lectureDetail.endtime
            )

            addToLocalNotification(lectureDetail)
        } else {
            imgIconAgenda.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_add_agenda_svg))
            layoutDateTime.setAgendaText(getString(R.string.add_to_agenda), mPrimaryColor)

            removeFromLocalDeviceCalendar(
                lectureDetail.name, lectureDetail.description, lectureDetail.location?.name,
                lectureDetail.starttime,
                lectureDetail.endtime
            )
            RealmSingleton.deleteRowsFromTableWT(RMLocalNotification::class.java, "id", lectureDetail.id)
            CreateWorkManagerOrAlarmManager(requireContext(), editionID, lectureDetail.id, registrationNumber, 0,
                userNotificationEvent = null)
        }

        onBindHeaderView(lectureDetail)
    }

    /**
     * Delay = (start − now) − 10 minutes. A lecture starting in 60 minutes gives diff 3,600,000 ms
     * and a delay of 3,000,000 ms, which is 50 minutes. A start less than 10 minutes away makes
     * the delay negative, and it is passed on unchanged.
     */
    private fun addToLocalNotification(lectureDetail: RMLecture) {
        val cal2: Calendar = Calendar.getInstance()
        cal2.time = lectureDetail.starttime

        val endTime: Calendar = Calendar.getInstance()
        val diff: Long = cal2.timeInMillis - endTime.timeInMillis
        TimeUnit.MILLISECONDS.toSeconds(diff)
        TimeUnit.MILLISECONDS.toMinutes(diff)


        val mins = 10 //Enter any minutes
        val delayInMS = (diff - TimeUnit.MINUTES.toMillis(mins.toLong()))
        TimeUnit.MILLISECONDS.toMillis(delayInMS)

        CreateWorkManagerOrAlarmManager(
            requireContext(), editionID, lectureDetail.id,
            registrationNumber, delayInMS, lectureDetail.name,
            lectureDetail.location?.name ?: "", "lecture",
            object : CreateWorkManagerOrAlarmManager.WorkManagerCreateEvent {
                override fun onWorkCreated() {
                }
            }
        )

        // The formatted start time is used only in the log line below.
        val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).format(cal2.time)
        Log.d("AgendaListActivity", "Already Exist$sdf")
    }

    /**
     * Re-run after load, after agenda updates and after CPD auth success, so it must stay
     * idempotent. It redraws the agenda icon, title, description, CPD card and course/session
     * labels from the given lecture.
     */
    private fun onBindHeaderView(lectureDetail: RMLecture) {
        layoutHeader.setBackgroundColor(mPrimaryColor)
        layoutHeader.post {
            if (!isAdded) {
                return@post
            }
            // The agenda icon is shown only when the lecture's addToAgenda is 1.
            imgIconAgenda.visibility = if (lectureDetail.addToAgenda == 1) View.VISIBLE else View.GONE
            ImageViewCompat.setImageTintList(imgIconAgenda, ColorStateList.valueOf(mPrimaryColor))

            // An agenda with a status other than 3 shows as added. A null agenda leaves the icon
            // and text as they already were.
            val agenda = lectureDetail.agenda
            if (agenda != null) {
                if (agenda.status != 3) {
                    imgIconAgenda.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_added_agenda_svg))
                    layoutDateTime.setAgendaText(getString(R.string.remove_from_agenda), ContextCompat.getColor(requireContext(), R.color.md_red_500))
                } else {
                    imgIconAgenda.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_add_agenda_svg))
                    layoutDateTime.setAgendaText(getString(R.string.add_to_agenda), mPrimaryColor)
                }
            }

            imgIconAgenda.setOnClickListener(onAgendaClickListener)
            // The icon's own handler: guests get the login prompt, and there is a network check
            // before any change. Status 1 asks to confirm removal, which needs canBeRemoved != 0.
            // Anything else adds to the agenda.
            imgIconAgenda.setOnClickListener {
                if (editionPreferences.isGuestUser) {
                    val dialog = androidx.appcompat.app.AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                        .setTitle(R.string.confirmation)
                        .setMessage(R.string.guest_agenda_prompt_msg)
                        .setPositiveButton(R.string.str_continue) { _, _ -> LoginActivity.navigate(requireActivity()) }
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()

                } else if (isNetworkConnected()) {
                    if (agenda != null && agenda.status == 1) {
                        val dialog = androidx.appcompat.app.AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme_Remove)
                            .setTitle(R.string.confirmation)
                            .setMessage(R.string.update_agenda_confirmation)
                            .setPositiveButton(R.string.remove) { _, _ ->
                                if (agenda.canBeRemoved != 0) {
                                    presenter?.updateAgenda(editionID, lectureDetail.id, 3, false)
                                } else {
                                    showCustomMessage(getString(R.string.sorry_cannot_remove), false)
                                }
                            }
                            .setNegativeButton(R.string.cancel, null)
                            .create()
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                    } else {
                        presenter?.updateAgenda(editionID, lectureDetail.id, 1, true)
                    }
                } else
                    showToastMessage(R.string.no_internet)
            }
            // The tutorial is tried only when the icon is visible and the user is logged in.
            // initToolTip also returns if it was shown before.
            if (imgIconAgenda.isVisible && baseActivity.isLoggedIn) {
                if (isAdded) {
                    initToolTip()
                }
            }
            textName.text = ViewUtils.fromHtml(lectureDetail.name)
            // TextUtils.isEmpty treats null as empty, so a missing description hides both the card
            // and its divider.
            layoutDescription.visibility = if (TextUtils.isEmpty(lectureDetail.description)) View.GONE else View.VISIBLE
            requireView().findViewById<View>(R.id.viewDescription).visibility = if (TextUtils.isEmpty(lectureDetail.description)) View.GONE else View.VISIBLE
            layoutDescription.addReadMoreAsHtml(lectureDetail.description, mPrimaryColor, object : CardAgendaView.ReadMoreClick {
                override fun onReadMoreClick() {
                    loadGeneralMessageDialog(lectureDetail.description)
                }
            })
            layoutHeader.visibility = View.VISIBLE

            // The CPD attendance card appears only for userType "Delegate" with cpdType "code" and
            // sessionOrLecture equal to "lecture" (ignoring case). Every other combination hides
            // it.
            when {
                baseActivity.userType == "Delegate" && baseActivity.appEdition.cpdConfiguration?.cpdType == "code" &&
                        baseActivity.appEdition.cpdConfiguration?.sessionOrLecture?.lowercase() == "lecture" -> {
                    layoutCme.toggleIconVisibility()

                    // The subtitle shows the stored code for (lectureId, editionID,
                    // registrationNumber). It falls back to the enter_cme prompt when the lecture
                    // has no CME codes or no record is stored.
                    val title: String = if ( lectureDetail.lectureCmeCode != null && lectureDetail.lectureCmeCode?.firstOrNull() != null  ) {
                        val obj = RealmSingleton.fetchRealmModelDynamic(RMCmeLecture::class.java, arrayOf("lecture.id", "editionId", "userId"), arrayOf(lectureId, editionID, registrationNumber))
                        obj?.cmeCode ?: getString(R.string.enter_cme)
                    } else
                        getString(R.string.enter_cme)

                    layoutCme.setSubTitle(title)
                    layoutCme.setOnClickListener {
                        if (editionPreferences.isGuestUser) {
                            val dialog = androidx.appcompat.app.AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                                .setTitle(R.string.confirmation)
                                .setMessage(R.string.guest_agenda_prompt_msg)
                                .setPositiveButton(R.string.str_continue) { _, _ -> LoginActivity.navigate(requireActivity()) }
                                .setNegativeButton(R.string.cancel, null)
                                .create()
                            dialog.setCancelable(false)
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.show()
                        } else {
                            // The record is read again at tap time, so a code saved after binding
                            // still reaches the dialog.
                            var obj =  RealmSingleton.fetchRealmModelDynamic(
                                RMCmeLecture::class.java, arrayOf("lecture.id", "editionId", "userId"), arrayOf(lectureId, editionID, registrationNumber))
                            cmeCode = obj?.cmeCode
                            cmeEndCode = obj?.cmeEndCode
                            showCMEDialog(lectureDetail.id, lectureDetail.name, cmeCode, cmeEndCode)
                        }
                    }
                }
                else -> {
                    Log.d("userType:", " ${baseActivity.userType}")
                    Log.d("cpd_type:", " ${baseActivity.appEdition.cpdConfiguration?.cpdType}")
                    Log.d("session/lecture:", " ${baseActivity.appEdition.cpdConfiguration?.sessionOrLecture?.lowercase()}")
                    layoutCme.gone()
                }
            }




            // The session label becomes "course :session" when the first item of the session has a
            // name. For example, item "Cardiology" and session "Morning" give "Cardiology
            // :Morning". When the item list is empty, text_course is neither filled nor hidden.
            var courseName = ""
            var sessionName = ""

            if( lectureDetail.session?.itemsList != null ) {
                if( lectureDetail.session?.itemsList!!.size > 0 ) {
                    val item = lectureDetail.session?.itemsList?.first()
                    val name = item?.name
                    if ( !name.isNullOrEmpty() ) {
                        requireView().findViewById<AppCompatTextView>(R.id.text_course).text = name
                        courseName = "$name :"
                        val tv = requireView().findViewById<AppCompatTextView>(R.id.text_course)
                        DrawableUtil.changeDrawableColor(tv, mPrimaryColor)
                    } else {
                        requireView().findViewById<AppCompatTextView>(R.id.text_course).visibility = View.GONE
                    }
                }

            } else{
                requireView().findViewById<AppCompatTextView>(R.id.text_course).visibility = View.GONE
            }
            Log.d("CourseBg", requireView().findViewById<AppCompatTextView>(R.id.text_course).background.toString())

            // A missing or empty session name hides the session label, whatever the course.
            if (!lectureDetail.session?.name.isNullOrEmpty()) {
                sessionName = lectureDetail.session?.name!!
                requireView().findViewById<AppCompatTextView>(R.id.text_session).text = "$courseName$sessionName"
                val tv = requireView().findViewById<AppCompatTextView>(R.id.text_session)
                DrawableUtil.changeDrawableColor(tv, mPrimaryColor)
            } else{
                requireView().findViewById<AppCompatTextView>(R.id.text_session).visibility = View.GONE

            }
        }
    }


    /**
     * The location card is filled only when sessionLocationId > 0 and the name is non-empty.
     * Otherwise its visibility is left unchanged.
     */
    private fun onBindLocationView(lectureDetail: RMLecture) {
        layoutLocation.post {
            if (!isAdded) {
                return@post
            }
            val locationId = lectureDetail.location?.sessionLocationId ?: 0
            val text = lectureDetail.location?.name ?: ""
            if (locationId > 0 && text.isNotEmpty()) {
                layoutLocation.apply {
                    setIconColor(mPrimaryColor)
                    setTitle(text)
                    setSubTitle(getString(R.string.view_location))
                    toggleIconVisibility()
                    // The card navigates to the interactive floor plan only when an RMFloorPlan
                    // row matches this edition and floorPlanId. The location id is passed as a
                    // string.
                    val f = RealmSingleton.checkValueExist(RMFloorPlan::class.java, "editionId", editionID, "floorPlanId", lectureDetail.location?.floorPlanId
                        ?: 0)
                    if (f > 0) {
                        isClickable = true
                        setOnClickListener {
                            startActivity(InteractiveFloorPlanActivity.createIntent(requireContext(), sessionId = locationId.toString(), mapBaseUrl = "https://map.example/?mapId=MAP_ID_PLACEHOLDER"))
                        }
                    }
                    setRightIconColor(mPrimaryColor)
                    hideRightIcon()
                    setSubTitle("")
                    isClickable = true
                }
                layoutLocation.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The title shows one date when isSameDate is true, otherwise "start - end". The duration is
     * hours plus the remaining minutes: 90 minutes gives 5,400,000 ms, so hr=1 and min=30, shown
     * as "1 hr, 30 mins". 45 minutes shows as "45 min", 120 minutes as "2 hr", and a zero length
     * gives an empty string.
     */
    private fun onBindDateTimeView(lectureDetail: RMLecture) {
        layoutDateTime.post {
            if (!isAdded) {
                return@post
            }
            layoutDateTime.apply {
                setIconColor(mPrimaryColor)
                val dateTitle = if (lectureDetail.isSameDate) String.format("%s", DateTimeUtil.getInstance().getServiceDateAsString(lectureDetail.starttime, "E, dd MMM yyyy", true)) else String.format("%s - %s", DateTimeUtil.getInstance().getServiceDateAsString(lectureDetail.starttime, "E, dd MMM yyyy", true), DateTimeUtil.getInstance().getServiceDateAsString(lectureDetail.endtime, "E, dd MMM yyyy", true))
                setTitle(dateTitle)
                setSubTitle(String.format("%s - %s", lectureDetail.startUITime, lectureDetail.endUITime))
                val timeInMillis = lectureDetail.endtime.time - lectureDetail.starttime.time
                val hr = (timeInMillis / (1000 * 60 * 60)).toInt() // For Hours
                val min = ((timeInMillis / (1000 * 60)) % 60).toInt() // For minutes
                val duration = (if (hr > 0) "$hr ${getString(R.string.hr)}" else "") + (if (min > 0) { if (hr > 0) ", $min ${getString(R.string.mins)}" else "$min ${getString(R.string.min)}" } else "")
                setTime(duration, mPrimaryColor)
                setAgendaText(getString(R.string.add_to_agenda), mPrimaryColor)
            }
            layoutDateTime.visibility = View.VISIBLE
            // The agenda text follows the same rule as the header: a status other than 3 shows
            // remove, status 3 shows add, and no agenda keeps the add text set above.
            val agenda = lectureDetail.agenda
            if (agenda != null) {
                if (agenda.status != 3) {
                    layoutDateTime.setAgendaText(getString(R.string.remove_from_agenda), ContextCompat.getColor(requireContext(), R.color.md_red_500))
                } else {
                    layoutDateTime.setAgendaText(getString(R.string.add_to_agenda), mPrimaryColor)
                }
            }
            layoutDateTime.txtAddToMyAgenda.setOnClickListener(onAgendaClickListener)
        }
    }

    /**
     * Shows the one-time add-to-agenda tutorial over the date card's text. Target tap,
     * outer-circle tap and dismissal each set the shown preference, so the checks above skip it
     * later.
     */
    private fun initToolTip() {
        if (!isAdded) {
            return
        }
        if (appPreferenceManager.isAgendaTutorialShown()) {
            return
        }

        tapTargetView = TapTargetView.showFor(requireActivity(), TapTarget.forView(layoutDateTime.txtAddToMyAgenda, getString(R.string.add_to_agenda), getString(R.string.tap_plus_add_lecture_to_agenda)).cancelable(false).drawShadow(false).targetRadius(60).outerCircleColorInt(mPrimaryColor).titleTextColor(android.R.color.white).descriptionTextColor(android.R.color.white).titleTextDimen(R.dimen.text_font_size_sm).tintTarget(false), object : TapTargetView.Listener() {
            override fun onTargetClick(view: TapTargetView) {
                super.onTargetClick(view)
                view.dismiss(true)
                appPreferenceManager.setAgendaTutorialShown(true)
            }

            override fun onOuterCircleClick(view: TapTargetView?) {
                super.onOuterCircleClick(view)
                view!!.dismiss(true)
                Log.d(TAG, "####onOuterCircleClick :(")
                appPreferenceManager.setAgendaTutorialShown(true)
            }

            override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
                Log.d(TAG, "####onTargetDismissed :(")
                appPreferenceManager.setAgendaTutorialShown(true)
            }
        })
    }

    /**
     * Sends LECTURE_ADDED with the list position through the application context, so other screens
     * can refresh the row at that index.
     */
    private fun toggleUiBroadCast() {
        val intent = Intent()
        intent.action = "LECTURE_ADDED"
        intent.putExtra("position", index)
        LocalBroadcastManager.getInstance(MyApp.getMyAppContext()).sendBroadcast(intent)
    }

    override fun onDestroy() {
        presenter?.onViewDestroy()
        presenter?.cancelApiCalls()
        super.onDestroy()
    }


    /**
     * Dismisses a still-visible tutorial overlay before the fragment stops.
     */
    override fun onStop() {
        if (tapTargetView != null && tapTargetView?.isVisible!!) {
            tapTargetView?.dismiss(true)
        }
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the Realm listener added on bind, so changes no longer reach a fragment whose
        // views are gone.
        lectureDetail?.removeAllChangeListeners()
    }
    /*

        Save Instance of the Scroller Position and Visibility of the Bottom Bar
     */

    var isBottomBarHidden = false
    /**
     * Stores bottom-bar visibility and the scroll offsets. restorePreviousStates reads them back
     * under the same AppConstants keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, getBottomBarVisibilityState())
        outState.putInt(AppConstants.SCROLL_X, nestedScrollView.scrollX)
        outState.putInt(AppConstants.SCROLL_Y, nestedScrollView.scrollY)
    }

    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        scrollX = savedInstanceState.getInt(AppConstants.SCROLL_X)
        scrollY = savedInstanceState.getInt(AppConstants.SCROLL_Y)
    }

    /**
     * Re-attaches the presenter and applies the restored bottom-bar state. Without saved state the
     * flag is false, so the bar is shown.
     */
    override fun onResume() {
        super.onResume()
        presenter?.onViewAttached(this)

        if (isBottomBarHidden) hideBottomBar()
        else showBottomBar()
    }

    /*
    Show the description in a detail dialog
     */

    internal fun loadGeneralMessageDialog(message: String?) {
        // Any earlier dialog under the "detail_message" tag is dismissed first, so only one
        // description dialog is open at a time.
        val ft = childFragmentManager
        val fragment = ft.findFragmentByTag("detail_message")
        if (fragment is BaseDialogFragment) {
            (fragment).dismiss()
        }
        // The title is null and both callbacks are empty, so the dialog only displays the text.
        val generalMessageDialog = SessionDetailDialog.newInstance(null, message)
        generalMessageDialog.setIDialogClickCallBack(object : SessionDetailDialog.IDialogClickCallBack {

            override fun onDialogClick(clickId: Int, isPositiveBtnClicked: Boolean) {
            }

            override fun onDialogDismiss(newInstance: Boolean) {
            }

        })
        generalMessageDialog.show(ft, "detail_message")
    }


    /*
    CPD Attendance Dialog
     */
    private fun showCMEDialog(i: Int, title: String?, cmeCode: String?, cmeEndCode: String?) {
        // Replaces any open "cmeDialog" and opens the attendance dialog with the lecture id,
        // title, stored codes, edition, registration number and itemId. On auth success it closes
        // itself and re-binds the header so the CPD subtitle shows the new code.
        val ft = childFragmentManager
        val fragment = ft.findFragmentByTag("cmeDialog")
        (fragment as? BaseDialogFragment)?.dismiss()

        CMECodeDialogFragment.newInstance(0, i, title, cmeCode, cmeEndCode, 2, editionID, registrationNumber, itemId).apply {
            this.setAuthResult(object : CMECodeDialogFragment.IAuthResult {
                override fun onAuthSuccess() {
                    this@apply.dismiss()
                    this@LectureDetailActivity.lectureDetail?.let { onBindHeaderView(it) }
                }
            })
            this.setIScanClick(object : CMECodeDialogFragment.IScanClick {
                override fun onScanClick() {
                    this@LectureDetailActivity.onScanClick()
                }
            })
            // Kept so that onActivityResult can push a scanned code into this dialog.
            cmeCodeDialogFragment = this
            show(ft, "cmeDialog")
        }
    }


    /**
     * On M and above, the event is written only when both calendar permissions are held. If a
     * rationale is due for WRITE_CALENDAR, a dialog offers the app settings instead. Otherwise
     * both permissions are requested with code 11, and onRequestPermissionsResult retries from
     * lectureDetail. Below M it writes directly.
     */
    private fun addToLocalDeviceCalendar(title: String, description: String?, eventLocation: String?, startDate: Date,
                                         endDate: Date) {
        val calendar = AddToDeviceCalendar(baseActivity, this)
        val obj = CalendarObj(title, description, eventLocation, startDate, endDate)
        if (PhoneUtils.checkOSVersion(Build.VERSION_CODES.M)) {
            if (PermissionUtil.hasPermission(requireActivity() as Activity?, Manifest.permission.WRITE_CALENDAR) && PermissionUtil.hasPermission(
                    requireActivity() as Activity?, Manifest.permission.READ_CALENDAR)) {
                calendar.addEventToCalender(obj)
            } else if (PermissionUtil.showRationale(requireActivity() as Activity?, Manifest.permission.WRITE_CALENDAR)) {
                val dialog: androidx.appcompat.app.AlertDialog = androidx.appcompat.app.AlertDialog.Builder(requireActivity())
                    .setTitle(getString(R.string.permission))
                    .setMessage(getString(R.string.enable_calendar_access_for_adding_event_into_calendar))
                    .setPositiveButton(R.string.go_to_setting) { _, _ -> PhoneUtils.gotoApplicationSetting(requireActivity() as Activity?) }
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                dialog.show()
            } else {
                PermissionUtil.requestPermissionFragment(this, arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), 11)
            }
        } else {
            calendar.addEventToCalender(obj)
        }
    }

    /**
     * Builds the same CalendarObj as the add path and hands it to eventCalendarExist. No
     * permission check is made here.
     */
    private fun removeFromLocalDeviceCalendar(title: String, description: String?, eventLocation: String?, startDate: Date,
                                              endDate: Date) {
        val calendar = AddToDeviceCalendar(baseActivity, this)
        val obj = CalendarObj(title, description, eventLocation, startDate, endDate)
        calendar.eventCalendarExist(baseActivity, obj)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, which is WRITE_CALENDAR given the request order above.
        // On grant, the event is rebuilt from the current lectureDetail.
        if (requestCode == 11) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                lectureDetail?.let {
                    val calendar = AddToDeviceCalendar(baseActivity, this)
                    val obj = CalendarObj(it.name, it.description, it.location?.name,
                        it.starttime,
                        it.endtime)
                    calendar.addEventToCalender(obj)
                }

            }
        }
    }

    /**
     * DeviceCalendarEvent callbacks: each only shows a confirmation message.
     */
    override fun added() {
        showCustomMessage(getString(R.string.added_to_agenda), true)
    }

    override fun removed() {
        showCustomMessage(getString(R.string.removed_from_agenda), true)
    }

    override fun progressBarVisibility(visibility: Boolean) {}
    /*
    Open Bottom Sheet Dialog
    */

    override fun openBottomSheetDialog() {
        // Opens the action sheet for this lecture with the login detail, theme colour and edition,
        // and routes item clicks back to onItemClick.
        val fragment = ActionBottomDialogFragment.newInstance(baseActivity.loginDetail, mPrimaryColor, 0, lectureId,editionID)
        fragment.setOnItemCLickListener(this)
        fragment.show(childFragmentManager, "BOTTOM_DIALOG")
    }

    override fun onItemClick(item: String) {}

    /*
    Set up the Action Bar SCAN ICON
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The scan item is inflated but always hidden.
        inflater.inflate(R.menu.menu_scan_badge, menu)
        menu.findItem(R.id.item_scan_badge)?.isVisible = false
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Recolours the first menu item's title white. This needs the inflated menu to have at
        // least one item.
        val menuItem = menu.getItem(0)
        val newTitle = SpannableString(menuItem.title)
        newTitle.setSpan(ForegroundColorSpan(Color.WHITE), 0, newTitle.length, 0)
        menuItem.title = newTitle
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_scan_badge) {
            openBottomSheetDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    /*
    Create the Link for the Live Streaming
     */
    private fun createLiveLectureUrl(): String {
        // The ids are joined as "registration-event-edition", so 42, 7 and 3 give "42-7-3", and
        // the lecture becomes "lecture-15". Each part is Base64 with NO_WRAP, so no line breaks
        // enter the path. The result is base URL + segment + "/live-session-lecture/" + session
        // part + "/" + id part.
        val combinedID = "$registrationNumber-$eventID-$editionID"
        val encodedUrl = Base64.encodeToString(combinedID.toByteArray(), Base64.NO_WRAP)
        val encodedSessionId = Base64.encodeToString("lecture-$lectureId".toByteArray(), Base64.NO_WRAP)
        return b2BBaseURL +  baseActivity.appEdition.b2bUrlSegment+ "/live-session-lecture/" + "$encodedSessionId/" + encodedUrl
    }

    /*
    Open Speaker Detail on Click
     */
    private fun handleSpeakerDetailClick(speakerId: Int, registrationId: Int) {
        // When B2B access is allowed, registrationId > 0 and the network is up, a locally stored
        // AllPeople row lets it navigate at once. Without that row, the presenter fetches the user
        // first. In all other cases it navigates directly.
        if (baseActivity.isB2BAccessAllowed() && registrationId.isGreaterThenZero() && isNetworkConnected()) {
            val count = RealmSingleton.checkCount(AllPeople::class.java, "registrationId", registrationId)
            if (count != 0L) navigateToDetailScreen(speakerId, registrationId, 3)
            else presenter?.fetchUserDetail(appToken, editionID, speakerId, registrationId, 3)
        } else navigateToDetailScreen(speakerId, registrationId, 3)
    }

    /**
     * Guarded by isAdded because it can be called back after an async fetch. It assumes the host
     * activity is HomePageActivity.
     */
    override fun navigateToDetailScreen(speakerId: Int, registrationId: Int, recommendation: Int) {
        if (!isAdded) {
            return
        }
        (requireActivity() as HomePageActivity).showFragment(SpeakerDetailActivity.newInstance(speakerId, registrationId))
    }

    /*
    Group the speakers by their role
     */
    private fun createSpeakersGroupPerRole(speakers: RealmList<RMSpeaker>): RealmList<ListItem> {
        // Flattens the grouping into a header-plus-rows list. For example, {"Chair":[A],
        // "Speaker":[B, C]} becomes [Chair header, A, Speaker header, B, C], with each header's
        // date field holding the role name.
        val exhibitorList = RealmList<ListItem>()
        val hashMap = groupDataIntoHashMap(speakers)
        for (key in hashMap.keys) {
            val dateGrope = DateGenericItem<RMSpeaker>()
            dateGrope.date = key
            exhibitorList.add(dateGrope)
            // Each key comes from hashMap.keys, so the error branch is never reached.
            for (exhibitor in hashMap[key] ?: error("Other")) {
                val generic = GeneralGenericItem<RMSpeaker>()
                generic.data = exhibitor
                exhibitorList.add(generic)
            }
        }
        return exhibitorList
    }

    /**
     * Collects the role names of a speaker's links that match this lectureId with a published
     * speaker. A null role becomes "Other". A speaker appears once under each of its roles, but
     * only if published. An unpublished speaker still creates its role key with an empty list. The
     * keys come out in natural String order.
     */
    private fun groupDataIntoHashMap(speakers: RealmList<RMSpeaker>): SortedMap<String, RealmList<RMSpeaker>> {
        val groupedHashMap: MutableMap<String, RealmList<RMSpeaker>> = HashMap()
        for (exhibitor in speakers) {
            val roleList = HashSet<String>()
            var lsRealmList = exhibitor.lectureSpeaker?.findRecords(arrayOf("lecture.lectureId", "speaker.published"), arrayOf(lectureId, 1))
            if (lsRealmList != null) {
                lsRealmList.forEach { LSmodelClass ->
                    roleList.add(LSmodelClass.role?.name ?: "Other")
                }
            }

            for (roleName in roleList) {
                if (groupedHashMap.containsKey(roleName)) {
                    if (!groupedHashMap[roleName]!!.contains(exhibitor) && exhibitor.published.isEqualTo(1)) {
                        groupedHashMap[roleName]!!.add(exhibitor)
                    }
                } else {
                    val list = RealmList<RMSpeaker>()
                    if(exhibitor.published.isEqualTo(1)) {
                        list.add(exhibitor)
                    }
                    groupedHashMap[roleName] = list
                }
            }
        }
        return groupedHashMap.toSortedMap()
    }

    /*
     Open the QR Scan Code to Set-Up the Attendance Dialog Scan Code
      */


    private fun onScanClick() {
        // Opens the QR scanner with the CME request code. The result comes back in
        // onActivityResult.
        navigateTo(QRScannerActivity::class.java, CMECodeDialogFragment.QR_CODE_REQ_CODE)
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the QR request code is handled. Null data or an empty
        // registration_id shows a toast. Otherwise the code is applied to the open attendance
        // dialog, and nothing happens if no dialog was opened.
        if (requestCode == CMECodeDialogFragment.QR_CODE_REQ_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                showToastMessage(getString(R.string.registration_number_not_found))
                return
            }
            val code = data.getStringExtra("registration_id")
            if (TextUtils.isEmpty(code)) {
                showToastMessage(getString(R.string.registration_id_null))
                return
            }
            code?.let { cmeCodeDialogFragment?.applyCMECode(it) }
        }
    }
}
