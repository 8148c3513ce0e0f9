/*
 * Shows the details of one event session inside the home screen's fragment stack. The session id
 * arrives as a fragment argument, the presenter fetches the session, and onBindSessionDetail fills
 * these parts of the screen: the header, the join button, the CPD card, the date, time and
 * location cards, and two tabs. The lectures tab is filled at once. The speakers tab is filled
 * later, by an asynchronous Realm query whose results are grouped by role. The adapters and
 * presenter must exist before the bind, so onViewCreated sets them up before onActivityCreated
 * asks for data. Agenda changes go through the presenter, and a local broadcast refreshes single
 * lecture rows.
 */
package com.dalnobex.event.ui.session.detail

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.dalnobex.event.R
import com.dalnobex.event.custom.CardAgendaView
import com.dalnobex.event.custom.fab.FloatingTextButton
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeSession
import com.dalnobex.event.networking.response.syncresponse.floor_plan.RMFloorPlan
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.pivot.RMLectureSpeaker
import com.dalnobex.event.networking.response.syncresponse.pivot.RMSessionSpeaker
import com.dalnobex.event.networking.response.syncresponse.sessions.RMAgendaSession
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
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
import com.dalnobex.event.ui.map.FloorPlanFragment
import com.dalnobex.event.ui.session.lecture.detail.LectureDetailActivity
import com.dalnobex.event.ui.session.list.adapter.LectureListAdapter
import com.dalnobex.event.ui.speaker.detail.SpeakerDetailActivity
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.InteractiveNestedScrollView
import com.dalnobex.event.utils.NestedScrollViewBehaviour
import com.dalnobex.event.utils.NetworkUtil
import com.dalnobex.event.utils.SessionDetailDialog
import com.dalnobex.event.utils.addSingleClickListener
import com.dalnobex.event.utils.checkVisibilityAndGone
import com.dalnobex.event.utils.checkVisibilityAndShow
import com.dalnobex.event.utils.findRecords
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.isAllowed
import com.dalnobex.event.utils.isEqualTo
import com.dalnobex.event.utils.isGreaterThenZero
import com.dalnobex.event.utils.parseAsHtml
import com.dalnobex.event.utils.show
import com.rd.utils.DensityUtils

import io.realm.RealmChangeListener
import io.realm.RealmList
import io.realm.RealmResults

import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.SortedMap

/**
 * A fragment, despite its name, and also the presenter's view. It gets its data from
 * onBindSessionDetail and sends agenda, CPD and speaker actions back to the presenter or to other
 * screens.
 */
class SessionDetailActivity : BaseFragment(), SessionDetailContract.View, ActionBottomDialogFragment.ItemClickListener {

    /**
     * Read from the arguments in onActivityCreated. A value of 0 is treated as a missing session,
     * and the screen closes.
     */
    private var sessionId = 0
    private var sessionName: String? = null
    /**
     * Set to the first entry of the bound session's itemIds when that list has any entries;
     * otherwise it stays 0.
     */
    var itemId = 0

    /**
     * Kept across view recreation: onViewCreated only builds a new presenter when this is still
     * null.
     */
    private var presenter: SessionDetailContract.Presenter? = null

    private lateinit var rvLecture: RecyclerView
    private lateinit var rvSpeaker: RecyclerView
    private lateinit var btnScan: FloatingActionButton
    private lateinit var btnJoin: FloatingTextButton
    private lateinit var layoutHeader: ViewGroup
    var lectureListAdapter: LectureListAdapter? = null
    private lateinit var layoutDateTime: ViewGroup
    private lateinit var layoutLocation: ViewGroup
    private lateinit var layoutDescription: CardAgendaView
    internal lateinit var layoutCme: CardAgendaView

    private lateinit var textSessionMsg: TextView
    private lateinit var textSessionName: TextView
    private lateinit var nestedScrollView: InteractiveNestedScrollView
    private lateinit var layoutSessions: ConstraintLayout

    private lateinit var mTabs: TabLayout
    /**
     * Captured by position in onViewCreated, so the layout's tab order must be lectures first and
     * speakers second. Their views are hidden or shown, rather than the tabs being removed.
     */
    private var lectureTab: TabLayout.Tab? = null
    private var speakerTab: TabLayout.Tab? = null

    private var bManager: LocalBroadcastManager? = null

    /**
     * The fields from here to fromSavedState are filled by restorePreviousStates. fromSavedState
     * then tells the bind step to restore the tab and scroll position instead of selecting the
     * first tab.
     */
    var isBottomBarHidden: Boolean = false
    var scrollX: Int = 0
    var scrollY: Int = 0
    var activeTabIndex: Int = 0
    var fromSavedState = false

    /**
     * Copied from the stored CME record each time the CPD card is clicked, then passed to the code
     * dialog.
     */
    private var cmeCode: String? = null
    private var cmeEndCode: String? = null
    /**
     * Kept so that a QR result from onActivityResult can be passed into the dialog that is open.
     */
    private var cmeCodeDialogFragment: CMECodeDialogFragment? = null
    private var tapTargetView: TapTargetView? = null
    private val TAG = "SessionDetailActivity"

    var seSpListAdapter: SessionSpeakerListPerRoleAdapter? = null

    /**
     * The last session handed to onBindSessionDetail. The agenda click listener reads its
     * agendaSession, and does nothing while this is null.
     */
    var session: RMSession? = null
    /**
     * True only when the join button is visible. It decides whether the scroll listener that hides
     * and shows the button gets installed.
     */
    var joinAllowed: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_session_detail, container, false)
    }

    /**
     * The menu starts off here. onApplyThemeAndFetchData turns it on for logged-in users once the
     * view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        createThemedToolbar(
            requireView().findViewById<Toolbar>(R.id.toolbar),
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_title),
            getString(R.string.session_details),
            true
        )

        // Views are bound here, not in onCreateView, because every later step uses requireView().
        // Calling requireView() before the view is returned would throw.
        rvLecture = requireView().findViewById(R.id.rv_lecture)
        rvSpeaker = requireView().findViewById(R.id.rv_speaker)

        layoutHeader = requireView().findViewById(R.id.layout_header)
        layoutDateTime = requireView().findViewById(R.id.layout_date_time)
        layoutLocation = requireView().findViewById(R.id.layout_location)
        layoutDescription = requireView().findViewById(R.id.layout_description)
        layoutCme = requireView().findViewById(R.id.layout_cpd_attendance)
        textSessionMsg = requireView().findViewById(R.id.text_error_msg)
        textSessionName = requireView().findViewById(R.id.text_session_name)
        btnScan = requireView().findViewById(R.id.btn_scan)
        btnJoin = requireView().findViewById(R.id.fab_join_meeting)
        nestedScrollView = requireView().findViewById(R.id.nested_scroll)
        layoutSessions = requireView().findViewById(R.id.layout_sessions)

        mTabs = requireView().findViewById(R.id.tabs)

        lectureTab = mTabs.getTabAt(0)
        speakerTab = mTabs.getTabAt(1)

        // Registered for each view and removed in onDestroyView, so the receiver and the adapter
        // it refreshes belong to the same view.
        registerReceiver()

        ControlUtil.getInstance().setUpLinearRecyclerView(
            rvLecture,
            LinearLayoutManager.VERTICAL,
            false,
            true
        )
        // The adapter is told it sits on the session detail screen, and whether the user is logged
        // in, before it is attached to the list.
        lectureListAdapter = LectureListAdapter(requireContext(), onItemLectureClickListener)
            .apply {
                setFromSessionDetail(true)
            }
        lectureListAdapter?.setLoggedIn(baseActivity.isLoggedIn)
        rvLecture.adapter = lectureListAdapter

        ControlUtil.getInstance().setUpLinearRecyclerView(
            rvSpeaker,
            LinearLayoutManager.VERTICAL,
            false,
            true
        )
        // Speaker rows are section headers and items built by createSpeakersGroupPerRole. The
        // storage URL given here is the base the adapter uses for images.
        seSpListAdapter = SessionSpeakerListPerRoleAdapter(requireContext(), onItemSpeakerClickListener)
            .apply {
                setBaseStorageURL(baseActivity.storageUrl())
            }
        rvSpeaker.adapter = seSpListAdapter

        // This is replaced when the session binds, because the header block writes the name and
        // heading into the same view.
        textSessionName.text = sessionName

        // A presenter that outlived the previous view is reused and re-attached, so calls it has
        // in flight can still reach this fragment.
        presenter = if (presenter == null) {
            SessionDetailPresenter(this)
        } else {
            presenter
        }

        presenter?.onViewAttached(this)

        // Only a recreated fragment has a bundle. Its values must be read before
        // onBindSessionDetail, which checks fromSavedState and activeTabIndex.
        savedInstanceState?.let {
            fromSavedState = true
            restorePreviousStates(it)
            Log.d("BottomBar", isBottomBarHidden.toString())
        }

        onApplyThemeAndFetchData()
    }

    /**
     * Applies the primary colour to the header and both adapters, and turns the options menu on or
     * off by login state. The data itself is requested from onActivityCreated.
     */
    private fun onApplyThemeAndFetchData() {
        layoutHeader.setBackgroundColor(mPrimaryColor)
        lectureListAdapter?.setPrimaryColor(mPrimaryColor)
        seSpListAdapter?.setPrimaryColor(mPrimaryColor)

        if (baseActivity.isLoggedIn) {
            setHasOptionsMenu(true)
            btnScan.backgroundTintList = ColorStateList.valueOf(mActionColor)

            btnScan.gone()
        } else {
            setHasOptionsMenu(false)
            btnScan.gone()
        }
    }

    /**
     * Runs after onViewCreated, so the adapters and the presenter already exist when the fetch
     * starts and its result binds.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        arguments?.let {
            sessionId = it.getInt(SESSION_ID)
            sessionName = it.getString(SESSION_NAME)
            // An id of 0 is also what getInt returns when the key is missing. Both cases show a
            // toast and leave the screen.
            if (sessionId == 0) {
                showToastMessage(getString(R.string.session_detail_not_found))
                baseActivity.onBackPressed()
            } else {
                presenter?.fetchSessionDetail(sessionId)
            }
        }
    }

    /**
     * Puts back the bottom bar state saved in the bundle, or the default of shown.
     */
    override fun onResume() {
        super.onResume()
        if (isBottomBarHidden) {
            hideBottomBar()
        } else {
            showBottomBar()
        }
    }

    /** The receiver, registered with the view in onViewCreated, goes with it: a screen that a stack keeps has none. */
    override fun onDestroyView() {
        super.onDestroyView()
        unRegisterReceiver()
    }

    /** The presenter is released and its calls are cancelled. */
    override fun onDestroy() {
        presenter?.onViewDestroy()
        presenter?.cancelApiCalls()
        super.onDestroy()
    }

    /**
     * Called by the presenter with the fetched session. It sets the join button and then posts the
     * header, date and location cards. It sets the CPD card and collects speaker ids from the
     * session and its lectures, then starts the speaker query and sets up the tabs. The posted
     * blocks and the speaker callback run after this method returns.
     */
    override fun onBindSessionDetail(sessionDetail: RMSession) {
        Log.d(TAG, "" + createLiveSessionUrl())
        try {
            // The try block only logs a failure, such as a null first entry hitting the !!
            // operator, and binding goes on with itemId unchanged.
            if (!sessionDetail.itemIds.isNullOrEmpty()) {
                itemId = sessionDetail.itemIds[0]!!
            }
        } catch (e: Exception) {
            Log.d(TAG, "ItemIdException: ${e.message}")
        }

        // Stored before any listener is attached, because the agenda click listener reads this
        // field instead of the parameter.
        session = sessionDetail

        val isVirtual = sessionDetail.isVirtual.isAllowed()
        val isVideoLinkAvailable = sessionDetail.videoIdLink.isAllowed()
        val videoStatus = sessionDetail.videoStatus
        val isVideoOnDemand = sessionDetail.videoOnDemand.isAllowed()

        // The join button can only appear when all of these hold: a network connection, a
        // logged-in user, a virtual session with a video link, and a non-empty B2B base URL and
        // edition segment. If any one fails, the button is hidden.
        val isVideoURLAvailable = isNetworkConnected() &&
                baseActivity.isLoggedIn &&
                isVirtual &&
                (getB2BBaseURL().isNotEmpty() &&
                        baseActivity.appEdition.b2bUrlSegment.isNotEmpty() && isVideoLinkAvailable)

        if (isVideoURLAvailable) {
            btnJoin.show()
            joinAllowed = true

            // Status 2 shows the join title and status 1 the watch title. Status 3 shows the watch
            // title only when video on demand is allowed. Any other value, or 3 without on demand,
            // hides the button and clears joinAllowed.
            when (videoStatus) {
                2 -> {
                    btnJoin.setTitle(getStringRes(R.string.join_now))
                }

                1 -> {
                    btnJoin.setTitle(getString(R.string.watch_now))
                }

                3 -> {
                    if (isVideoOnDemand) {
                        btnJoin.setTitle(getString(R.string.watch_now))
                    } else {
                        btnJoin.gone()
                        joinAllowed = false
                    }
                }

                else -> {
                    btnJoin.gone()
                    joinAllowed = false
                }
            }

            if (joinAllowed) {
                // The listener lets the button hide and show as the content scrolls. onStop
                // removes it from the scroll view.
                nestedScrollView.setOnScrollChangeListener(object : NestedScrollViewBehaviour() {
                    override fun onHide() {
                        hideView(btnJoin)
                    }

                    override fun onShow() {
                        showView(btnJoin)
                    }
                })
            }

            btnJoin.setCardBackgroundColor(mPrimaryColor)
            // Each click checks the connection again. The browser opens only when the user is
            // logged in with a registration number above 0; otherwise only the please-wait message
            // shows.
            btnJoin.addSingleClickListener {

                if (isNetworkConnected()) {
                    showCustomMessage(getString(R.string.please_wait), true)

                    val sessionURL = createLiveSessionUrl()
                    if (baseActivity.isLoggedIn && getRegistrationNumber() > 0) {
                        Log.d(TAG, "onBindSessionDetail: $sessionURL")

                        NetworkUtil.openChromeBrowser(
                            requireActivity(),
                            sessionURL,
                            mPrimaryColor,
                            false,
                            baseActivity.appEdition.name
                        )
                    }
                } else {
                    showCustomMessage(getStringRes(R.string.no_internet), false)
                }
            }
        } else {
            btnJoin.gone()
            joinAllowed = false
        }

        // Posted so the block runs after the current layout pass. The header stays hidden until
        // its text and course line are set.
        layoutHeader.post {
            // A heading is added after a colon. For example, name "Opening" with heading "Keynote"
            // gives "Opening: Keynote", which is then shown as HTML.
            var titleWithHeading = sessionDetail.name
            if (sessionDetail.heading != null) {
                val heading = sessionDetail.heading
                titleWithHeading = "$titleWithHeading: $heading"
            }
            requireView().findViewById<AppCompatTextView>(R.id.text_session_name)
                .text = parseAsHtml(titleWithHeading)

            // The card and its divider are both hidden when the description is null or empty. The
            // read-more action opens the full description in loadGeneralMessageDialog.
            layoutDescription.visibility = if (TextUtils.isEmpty(sessionDetail.description)) View.GONE else View.VISIBLE
            requireView().findViewById<View>(R.id.viewDescription).visibility = if (TextUtils.isEmpty(sessionDetail.description)) View.GONE else View.VISIBLE
            layoutDescription.addReadMoreAsHtml(
                sessionDetail.description,
                mPrimaryColor,
                object : CardAgendaView.ReadMoreClick {
                    override fun onReadMoreClick() {
                        loadGeneralMessageDialog(sessionDetail.description)
                    }
                }
            )

            // The course line shows the name of the first linked item. It is hidden when there is
            // no item or the name is empty.
            val firstOrNull = sessionDetail.itemsList.firstOrNull()
            val courseName = firstOrNull?.name
            requireView().findViewById<AppCompatTextView>(R.id.text_course)
                .visibility = if (!TextUtils.isEmpty(
                    courseName
                )
            ) View.VISIBLE else View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.text_course).text = courseName
            val view = requireView().findViewById<AppCompatTextView>(R.id.text_course)
            DrawableUtil.changeDrawableColor(view, mPrimaryColor)
            layoutHeader.visibility = View.VISIBLE
        }

        // The CPD card needs all three: user type "Delegate", CPD type "code", and a
        // sessionOrLecture setting of "session", compared in lower case. In every other case the
        // card is hidden.
        if (baseActivity.userType == "Delegate") {
                if (baseActivity.appEdition.cpdConfiguration?.cpdType == "code" && baseActivity.appEdition.cpdConfiguration?.sessionOrLecture?.lowercase() == "session") {
                    layoutCme.toggleIconVisibility()
                    val title: String
                    // The subtitle shows the stored code only when the session has a CME code and
                    // a CME record exists for this session, edition and user. Otherwise it shows
                    // the enter-code prompt.
                    title = if (sessionDetail.sessionCmeCode?.firstOrNull() != null) {
                        val fields = arrayOf("session.id", "editionId", "userId")
                        val values = arrayOf(sessionId, getEditionID(), getRegistrationNumber())
                        val cme = RealmSingleton.fetchRealmModelDynamic(RMCmeSession::class.java, fields, values)
                        if (cme != null) {
                            cme.cmeCode ?: getString(R.string.enter_cme)
                        } else {
                            getString(R.string.enter_cme)
                        }
                    } else {
                        getString(R.string.enter_cme)
                    }
                    layoutCme.setSubTitle(title)

                    // Guests get a login prompt. Other users cause the CME record to be read again
                    // at click time, so a code saved since the bind is the one handed to the
                    // dialog.
                    layoutCme.setOnClickListener {
                        if (getEditionPreferences().isGuestUser()) {
                            val alertDialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                                .setTitle(R.string.confirmation)
                                .setMessage(R.string.guest_agenda_prompt_msg)
                                .setPositiveButton(R.string.str_continue) { _, _ ->
                                    LoginActivity.navigate(requireActivity())
                                }
                                .setNegativeButton(R.string.cancel, null)
                                .create()
                            alertDialog.apply {
                                setCancelable(false)
                                setCanceledOnTouchOutside(false)
                                show()
                            }
                        } else {
                            val fields = arrayOf("session.id", "editionId", "userId")
                            val values = arrayOf(sessionId, getEditionID(), getRegistrationNumber())
                            val cme = RealmSingleton.fetchRealmModelDynamic(RMCmeSession::class.java, fields, values)
                            cmeCode = cme?.cmeCode
                            cmeEndCode = cme?.cmeEndCode

                            showCMEDialog(sessionDetail.id, getString(R.string.cme_code), cmeCode, cmeEndCode)
                        }
                    }
                } else {
                    layoutCme.gone()
                }

        } else {
            layoutCme.gone()
        }

        // The date card shows one day when the start and end dates match, and "start - end" days
        // when they differ. The subtitle always shows the start and end times.
        layoutDateTime.post {
            with(layoutDateTime.findViewById<CardAgendaView>(com.dalnobex.aeedc022019.R.id.layout_date_time)) {
                setIconColor(mPrimaryColor)
                val strStartEndDate = if (sessionDetail.isSameDate) {
                    String.format("%s", sessionDetail.startUIDateDay)
                } else {
                    String.format("%s - %s", sessionDetail.startUIDateDay, sessionDetail.endUIDateDay)
                }
                setTitle(strStartEndDate)
                val strStartEndTime = String.format("%s - %s", sessionDetail.startUITime, sessionDetail.endUITime)
                setSubTitle(strStartEndTime)

                val startTime: Date = sessionDetail.startTime
                val endTime: Date = sessionDetail.endTime
                // Duration example: 10:00 to 11:30 gives 5,400,000 ms. That is 1 whole hour, and
                // 90 minutes mod 60 gives 30, so the card reads the hr string followed by ", 30"
                // and the mins string.
                val timeDiffInMillis = endTime.time - startTime.time
                val numberDiffInHours: Int = (timeDiffInMillis / (1000 * 60 * 60)).toInt()
                val numberDiffInMinutes: Int = (timeDiffInMillis / (1000 * 60)).toInt() % 60
                var strHoursWithMinutes = ""
                // Zero parts are left out. Exactly two hours shows only "2" with the hr string,
                // and 45 minutes shows "45" with the min string. A duration under one minute
                // leaves the text empty.
                if (numberDiffInHours > 0) {
                    strHoursWithMinutes += "$numberDiffInHours ${getString(R.string.hr)}"
                }
                if (numberDiffInMinutes > 0) {
                    strHoursWithMinutes += if (strHoursWithMinutes == "") {
                        "$numberDiffInMinutes ${getString(R.string.min)}"
                    } else {
                        ", $numberDiffInMinutes ${getString(R.string.mins)}"
                    }
                }

                // Used only in the log below; the card uses strHoursWithMinutes.
                val timeDifference: String = "$numberDiffInHours:$numberDiffInMinutes"
                Log.d("DATE_DIFFERENCE", "onBindSessionDetail: $timeDifference")
                setTime(strHoursWithMinutes, mPrimaryColor)
                setAgendaText(getString(R.string.add_to_agenda), mPrimaryColor)
                visibility = View.VISIBLE
                // Any status other than 3 shows the remove label in red, and status 3 shows the
                // add label. With no agendaSession, the add label set just above stays.
                val agendaSession = sessionDetail.agendaSession
                if (agendaSession != null) {
                    if (agendaSession.status != 3) {
                        setAgendaText(
                            getString(R.string.remove_from_agenda),
                            ContextCompat.getColor(requireContext(), R.color.md_red_500)
                        )
                    } else {
                        setAgendaText(getString(R.string.add_to_agenda), mPrimaryColor)
                    }
                }

                // The shared listener decides between adding and removing from the session's
                // current agendaSession at click time, not from the label shown here.
                txtAddToMyAgenda.setOnClickListener(onAgendaClickListener)

                txtAddToMyAgenda.show()
            }
        }

        // The location card is filled only when the location has an id above 0 and a non-empty
        // name. Otherwise layoutLocation keeps the visibility set in the layout.
        layoutLocation.post {
            val sessionLocation = sessionDetail.sessionLocation
            val sessionLocationId = sessionLocation?.sessionLocationId ?: 0
            val strLocationName = sessionLocation?.name ?: ""
            if (sessionLocationId > 0 && strLocationName.isNotEmpty()) {
                with(layoutLocation.findViewById<CardAgendaView>(com.dalnobex.aeedc022019.R.id.layout_location)) {
                    setIconColor(mPrimaryColor)
                    setTitle(strLocationName)
                    setSubTitle(getString(R.string.view_location))
                    toggleIconVisibility()

                    var isFloorPlanAvailable = false
                    val editionID = getEditionID()
                    val floorPlanId = sessionLocation?.floorPlanId ?: 0
                    // A floor plan counts as available only when a stored RMFloorPlan matches both
                    // this edition and the location's floorPlanId. Only then is the card
                    // clickable, with a right icon.
                    val count = RealmSingleton.checkValueExist(
                        RMFloorPlan::class.java,
                        "editionId",
                        editionID,
                        "floorPlanId",
                        floorPlanId
                    )
                    if (count > 0) isFloorPlanAvailable = true
                    if (isFloorPlanAvailable) {
                        setClickable(true)
                        setOnClickListener {
                            if (sessionLocation != null) {
                                // The cast means this screen must be hosted by HomePageActivity;
                                // any other host throws a ClassCastException on click.
                                val fragment: Fragment = FloorPlanFragment.newInstance(
                                    sessionLocation.floorPlanId ?: 0,
                                    false,
                                    0,
                                    sessionLocationId
                                )
                                (baseActivity as HomePageActivity).showFragment(fragment)
                            } else {
                                showCustomMessage(getString(R.string.location_not_available), false)
                                hideRightIcon()
                                setClickable(false)
                                setSubTitle("")
                            }
                        }
                        setRightIconColor(mPrimaryColor)
                    } else {
                        hideRightIcon()
                        setSubTitle("")
                        setClickable(false)
                    }
                }

                layoutLocation.visibility = View.VISIBLE
            }
        }
        // Only speakers linked for the current edition whose link status is not 3 add their ids.
        val sessionSpeakerList: List<RMSessionSpeaker>? = sessionDetail.sessionSpeaker?.filter { speaker ->
            speaker.editionId == getEditionID() && speaker.status != 3
        }

        sessionSpeakerList?.let {
            for (sessionSpeaker in it) {
                val speaker = sessionSpeaker.speaker
                Log.d("SessionSpeakerRoleDeta1", "${speaker?.id}---${sessionId}")
                // Ids go into the shared speakerIds set, which is never cleared. A second bind,
                // for example after a CME code succeeds, adds to the ids already collected.
                speaker?.let { speakerIds.add(it.id) }
            }
        }

        seSpListAdapter?.sessionId = sessionId

        // Lectures are sorted by "starttime" before the adapter gets them. The same sorted results
        // also supply the lecture speaker ids below.
        val lectures: RealmResults<RMLecture> = sessionDetail.lecturesList.sort("starttime")
        if (lectures.isEmpty()) {
            hideLecturesTab()
        } else {
            showLecturesTab()
            lectureListAdapter?.addRealmResultItems(lectures)
        }
        for (lecture in lectures) {
            val lectureSpeakers = lecture.lectureSpeaker
            if (lectureSpeakers != null) {
                for (speaker in lectureSpeakers) {
                    speakerIds.add(speaker.speakerId)
                }
            }
        }

        // The query keeps speakers whose id is in speakerIds and who match this edition with
        // published set to 1, ordered by first name. Results arrive later through the callback.
        val query = arrayOf("editionId", "published")
        val values = arrayOf(getEditionID(), 1)
        RealmSingleton.inQueryAsync(
            RMSpeaker::class.java,
            "id",
            speakerIds.toTypedArray(),
            query, values,
            "speakerFirstName",
            object : RealmSingleton.CallBackWithChangeListener<RealmResults<RMSpeaker>> {
                override fun onChange(
                    t: RealmResults<RMSpeaker>,
                    changeListener: RealmChangeListener<RealmResults<RMSpeaker>>
                ) {
                    // The callback can fire after the fragment has left its activity, so it stops
                    // there instead of touching views.
                    if (!isAdded) return

                    toggleTabVisibility()

                    // Runs again after the results arrive, so the restored tab stays selected once
                    // the speaker tab's visibility has changed.
                    if (fromSavedState) {
                        val tabAt = mTabs.getTabAt(activeTabIndex)
                        tabAt?.select()
                    }

                    if (t.isEmpty()) {
                        hideSpeakersTab()
                    } else {
                        // With no lectures, the speakers tab is selected and shown. For example,
                        // lectures empty and activeTabIndex 0 moves the user to tab 1.
                        if (lectures.isEmpty()
                            && (activeTabIndex == 0 || activeTabIndex == 1)
                        ) {
                            mTabs.getTabAt(1)?.select()
                            showSpeakersTab()
                        }
                        val speakerGroupedDataList = createSpeakersGroupPerRole(t)
                        Log.d(TAG, "sections: $speakerGroupedDataList")
                        seSpListAdapter?.addItems(speakerGroupedDataList)
                    }
                }
            }
        )

        mTabs.setSelectedTabIndicatorColor(mPrimaryColor)

        // Both lists start hidden. The tab selection below shows the one that matches the selected
        // tab.
        rvLecture.hide()
        rvSpeaker.hide()

        // Added before any select() call, so the selections below, and any made by the speaker
        // callback, go through selectLecturesTab or selectSpeakersTab.
        mTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                Log.d(TAG, "onTabSelected: $tab")
                if (tab.position == 0) selectLecturesTab()
                if (tab.position == 1) selectSpeakersTab()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                Log.d("TabReselected", tab.toString())
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
        // The select is posted so that it runs after the tabs are laid out. The lectures list is
        // shown at once for index 0, and the scroll position from the bundle is applied.
        if (fromSavedState) {
            mTabs.post {
                val tabAt = mTabs.getTabAt(activeTabIndex)
                tabAt?.select()
            }
            if (activeTabIndex == 0) {
                selectLecturesTab()
            }
            nestedScrollView.scrollTo(scrollX, scrollY)
        } else {
            // Tab 0 is usually already selected, and TabLayout then reports a reselect rather than
            // a select. So the lectures list is shown directly as well.
            mTabs.getTabAt(0)?.select()
            selectLecturesTab()
        }

        // At this point the speaker adapter is usually still empty, because its query has not
        // answered. The speaker callback runs this check again.
        toggleTabVisibility()

        btnScan.setOnClickListener {
            openBottomSheetDialog()
        }
    }

    /**
     * Hides the tab strip only when both adapters report zero items. A null adapter never matches,
     * and showLecturesTab or showSpeakersTab makes the strip visible again.
     */
    private fun toggleTabVisibility() {
        if (lectureListAdapter?.itemCount == 0 && seSpListAdapter?.itemCount == 0) {
            mTabs.hide()
        }
    }

    /**
     * Checks both lists. The one-argument form below checks only the list at tab index 0 or 1.
     */
    private fun toggleSelection() {
        toggleLecturesSelection()
        toggleSpeakersSelection()
    }

    private fun toggleSelection(index: Int) {
        if (index == 0) toggleLecturesSelection()
        if (index == 1) toggleSpeakersSelection()
    }

    /**
     * Switches to lectures only when lectures exist and speakers do not.
     */
    private fun toggleLecturesSelection() {
        if (lectureListAdapter?.itemCount != 0 && seSpListAdapter?.itemCount == 0) {
            selectLecturesTab()
        }
    }

    /**
     * The mirror case: switches to speakers only when speakers exist and lectures do not.
     */
    private fun toggleSpeakersSelection() {
        if (lectureListAdapter?.itemCount == 0 && seSpListAdapter?.itemCount != 0) {
            selectSpeakersTab()
        }
    }

    /**
     * Shows the lecture list and hides the speaker list. An empty lecture adapter instead shows
     * the fixed text in the shared message view and hides the list again.
     */
    private fun selectLecturesTab() {
        Log.d(TAG, "selectLecturesTab: ")
        rvLecture.show()
        if (lectureListAdapter?.itemCount == 0) {
            setSessionListErrorMsg("No Lectures found")
        }
        rvSpeaker.gone()
    }

    private fun selectSpeakersTab() {
        Log.d(TAG, "selectSpeakersTab: ")
        rvLecture.gone()
        if (seSpListAdapter?.itemCount == 0) {
            setSpeakerListErrorMsg("No Speakers found")
        }
        rvSpeaker.show()
    }

    /**
     * A null or empty message makes the message view INVISIBLE rather than GONE, so it still takes
     * up its space.
     */
    override fun setSpeakerListErrorMsg(msg: String?) {
        rvSpeaker.gone()

        textSessionMsg.visibility = if (TextUtils.isEmpty(msg)) View.INVISIBLE else View.VISIBLE
        textSessionMsg.text = msg
    }

    /**
     * Hides the speaker tab's own view, its list and the shared message view. The tab strip and
     * the lectures tab stay as they are.
     */
    private fun hideSpeakersTab() {
        speakerTab?.view?.gone()
        rvSpeaker.gone()
        textSessionMsg.gone()
    }

    /**
     * Also shows the whole tab strip, in case toggleTabVisibility hid it earlier.
     */
    private fun showSpeakersTab() {
        mTabs.show()

        speakerTab?.view?.show()
        checkVisibilityAndShow(rvSpeaker)
        textSessionMsg.gone()
        checkVisibilityAndGone(rvLecture)
    }

    private fun showLecturesTab() {
        mTabs.show()

        lectureTab?.view?.show()
        checkVisibilityAndShow(rvLecture)
        textSessionMsg.gone()
        checkVisibilityAndGone(rvSpeaker)
    }

    private fun hideLecturesTab() {
        lectureTab?.view?.gone()
        checkVisibilityAndGone(rvLecture)
        textSessionMsg.gone()
    }

    /**
     * Uses the same message view as the speaker list, so the last call to either setter decides
     * the text.
     */
    override fun setSessionListErrorMsg(msg: String?) {
        checkVisibilityAndGone(rvLecture)
        textSessionMsg.visibility = if (TextUtils.isEmpty(msg)) View.INVISIBLE else View.VISIBLE
        textSessionMsg.text = msg
    }

    /**
     * Refreshes only the row at the given position. The lecture object is only logged; the adapter
     * redraws from its own data.
     */
    override fun onUpdateAgendaStatus(lectureDetail: RMLecture, position: Int) {
        Log.d("UpdateAgendA", "$lectureDetail--$position")
        lectureListAdapter?.notifyItemChanged(position)
    }

    /**
     * Here only status 1 shows the remove label, and any other status or a missing agendaSession
     * shows the add label.
     */
    override fun onUpdateAgendaSessionStatus(sessionDetail: RMSession, position: Int) {
        layoutDateTime.post {
            val view = layoutDateTime.findViewById<CardAgendaView>(com.dalnobex.aeedc022019.R.id.layout_date_time)
            if (sessionDetail.agendaSession != null && sessionDetail.agendaSession?.status == 1) {
                view.setAgendaText(
                    getString(R.string.remove_from_agenda),
                    ContextCompat.getColor(requireContext(), R.color.md_red_500)
                )
            } else {
                view.setAgendaText(
                    getString(R.string.add_to_agenda),
                    mPrimaryColor
                )
            }
        }
    }

    /**
     * Opens the action sheet for this session, with 0 passed as the lecture argument. This
     * fragment receives its item clicks in onItemClick.
     */
    override fun openBottomSheetDialog() {
        val loginDetail: RMRegistration = baseActivity.loginDetail
        val actionBottomDialogFragment: ActionBottomDialogFragment = ActionBottomDialogFragment.newInstance(
            loginDetail,
            mPrimaryColor,
            sessionId,
            0,
            getEditionID()
        )
        actionBottomDialogFragment.setOnItemCLickListener(this)
        actionBottomDialogFragment.show(childFragmentManager, "BOTTOM_DIALOG")
    }

    /**
     * Listens only for LECTURE_UI_UPDATE on the local broadcast manager, which delivers within
     * this app process.
     */
    private fun registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(requireActivity())
        val intentFilter = IntentFilter()
        intentFilter.addAction(LECTURE_UI_UPDATE)
        bManager!!.registerReceiver(bReceiver, intentFilter)
    }

    /**
     * Any IllegalArgumentException from unregistering is printed and not rethrown, so tearing down
     * the view goes on.
     */
    private fun unRegisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(bReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Refreshes one lecture row. A broadcast without a "position" extra is ignored.
     */
    private val bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("INTENT", "${intent.action}${intent.extras}")
            if (intent.action.equals(LECTURE_UI_UPDATE, ignoreCase = false)) {
                if (intent.hasExtra("position")) {
                    val position = intent.getIntExtra("position", -1)
                    lectureListAdapter?.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Guests get a login prompt. When session is null nothing happens. Status 1 asks before
     * passing 3 to the presenter, and any other status passes 1 at once.
     */
    private val onAgendaClickListener = View.OnClickListener {
        if (getEditionPreferences().isGuestUser()) {
            val alertDialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                .setTitle(R.string.confirmation)
                .setMessage(R.string.guest_agenda_prompt_msg)
                .setPositiveButton(R.string.str_continue) { _, _ ->
                    LoginActivity.navigate(requireActivity())
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
            alertDialog.apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                show()
            }
        } else if (session != null) {
            val agendaSession: RMAgendaSession? = session!!.agendaSession
            if ((agendaSession?.status ?: 0) == 1) {
                val alertDialog = AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme_Remove)
                    .setTitle(R.string.confirmation)
                    .setMessage(R.string.update_agenda_confirmation)
                    .setPositiveButton(R.string.remove) { _, _ ->
                        if (agendaSession?.canBeRemoved != 0) {
                            presenter?.updateAgendaSession(getEditionID(), session!!, 3, 0, false)
                        } else {
                            showCustomMessage(getString(R.string.sorry_cannot_remove), false)
                        }
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                alertDialog.apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    show()
                }
            } else {
                presenter?.updateAgendaSession(getEditionID(), session!!, 1, 0, true)
            }
        }
    }

    /**
     * A tap on the agenda icon adds or removes the lecture, using its row position. A tap anywhere
     * else in the row opens the lecture detail screen in the host activity.
     */
    private val onItemLectureClickListener: OnRecyclerViewClickListener =
        OnRecyclerViewClickListener { model, _, view, position ->
        if (model is RMLecture) {
            Log.d("OnPosition", model.toString())
            val id: Int = model.id
            if (view.id == com.dalnobex.aeedc022019.R.id.img_agenda) {
                if (getEditionPreferences().isGuestUser()) {
                    val alertDialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                        .setTitle(R.string.confirmation)
                        .setMessage(R.string.guest_agenda_prompt_msg)
                        .setPositiveButton(R.string.str_continue) { _, _ ->
                            LoginActivity.navigate(requireActivity())
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                    alertDialog.apply {
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        show()
                    }
                } else {
                    // Agenda changes need a connection. Without one only a toast shows, and no
                    // dialog opens.
                    if (isNetworkConnected()) {
                        val hasAdded = model.agenda?.status == 1
                        if (hasAdded) {
                            val alertDialog = AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme_Remove)
                                .setTitle(R.string.confirmation)
                                .setMessage(R.string.update_agenda_confirmation)
                                .setPositiveButton(R.string.remove) { _, _ ->
                                    if (model.agenda?.canBeRemoved != 0) {
                                        presenter?.updateAgenda(getEditionID(), model, 3, position, false)
                                    }
                                }
                                .setNegativeButton(R.string.cancel, null)
                                .create()
                            alertDialog.apply {
                                setCancelable(false)
                                setCanceledOnTouchOutside(false)
                                show()
                            }
                        } else {
                            presenter?.updateAgenda(getEditionID(), model, 1, position, true)
                        }
                    } else {
                        showToastMessage(R.string.no_internet)
                    }
                }
            } else {
                Log.d("OnPositionElse", id.toString())
                val fragment: Fragment = LectureDetailActivity.newInstance(
                    id,
                    model.name,
                    position
                )
                (activity as HomePageActivity).showFragment(fragment)
            }
        }
    }

    /**
     * Saves the state that restorePreviousStates reads back under the same keys. The tab stored is
     * the selected position at save time.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, bottomBarVisibilityState)
        outState.putInt(AppConstants.SCROLL_X, nestedScrollView.scrollX)
        outState.putInt(AppConstants.SCROLL_Y, nestedScrollView.scrollY)
        outState.putInt(AppConstants.ACTIVE_TAB, mTabs.selectedTabPosition)
    }

    /**
     * Only copies values into fields. The tab and scroll position are applied later by
     * onBindSessionDetail, and the bottom bar by onResume.
     */
    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        scrollX = savedInstanceState.getInt(AppConstants.SCROLL_X)
        scrollY = savedInstanceState.getInt(AppConstants.SCROLL_Y)
        activeTabIndex = savedInstanceState.getInt(AppConstants.ACTIVE_TAB)
    }

    /**
     * Sets the sessions block to a 72 dp bottom margin and keeps its other margins. Setting
     * layoutParams again makes the new margin take effect.
     */
    private fun bottomMarginToContent() {

        (layoutSessions.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            setMargins(
                this.leftMargin,
                this.topMargin,
                this.rightMargin,
                DensityUtils.dpToPx(72)
            )
            layoutSessions.layoutParams = this
        }
    }

    /**
     * Any dialog already shown under the "detail_message" tag is dismissed first, so only one
     * description dialog is open. Both dialog buttons just close it.
     */
    internal fun loadGeneralMessageDialog(description: String?) {
        val currentFragment = childFragmentManager.findFragmentByTag("detail_message")
        if (currentFragment is BaseDialogFragment) {
            currentFragment.dismiss()
        }

        val sessionDetailDialog = SessionDetailDialog.newInstance(
            description = description
        )
        sessionDetailDialog.setIDialogClickCallBack(object : SessionDetailDialog.IDialogClickCallBack {
            override fun onClickLeftAction(customDialog: CustomDialog) {
                customDialog.dismiss()
            }

            override fun onClickRightAction(customDialog: CustomDialog) {
                customDialog.dismiss()
            }
        })
        sessionDetailDialog.show(childFragmentManager, "detail_message")
    }

    /**
     * Replaces an open "cmeDialog" before showing a new one. A successful code refetches the
     * session, so the bind runs again and the card subtitle shows the saved code.
     */
    private fun showCMEDialog(cpdId: Int, title: String, cmeCode: String?, cmeEndCode: String?) {
        val fragment = childFragmentManager.findFragmentByTag("cmeDialog")
        if (fragment is BaseDialogFragment) {
            fragment.dismiss()
        }
        val alertFragment: CMECodeDialogFragment = CMECodeDialogFragment.newInstance(
            0,
            cpdId,
            title,
            cmeCode,
            cmeEndCode,
            1,
            getEditionID(),
            getRegistrationNumber()
        )
        alertFragment.setAuthResult(object : CMECodeDialogFragment.IAuthResult {
            override fun onSuccess() {
                alertFragment.dismiss()
                presenter?.fetchSessionDetail(sessionId)
            }
        })
        alertFragment.setIScanClick(object : CMECodeDialogFragment.IScanClick {
            override fun onScanClick() {
                this@SessionDetailActivity.onScanClick()
            }
        })
        alertFragment.show(childFragmentManager, "cmeDialog")
        // Kept so that onActivityResult can pass a scanned registration id into this dialog.
        cmeCodeDialogFragment = alertFragment
    }

    /**
     * The scan badge item is inflated but hidden at once. initToolTip points at this item id.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_scan_badge, menu)
        val itemBadge = menu.findItem(R.id.item_scan_badge)
        itemBadge?.isVisible = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_scan_badge) {
            openBottomSheetDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shown at most once per install: the preference is set on a target click, an outer click or
     * any dismissal. It is also skipped when the fragment is not attached.
     */
    private fun initToolTip() {
        if (getAppPreferenceManager().isSessionScanShown()) return

        if (!isAdded) return

        tapTargetView = TapTargetView.showFor(
            requireActivity(),
            TapTarget.forToolbarMenuItem(
                requireView().findViewById<Toolbar>(R.id.toolbar),
                R.id.item_scan_badge,
                getString(R.string.scan_badge),
                getString(R.string.scan_qr_code)
            )
                .cancelable(false)
                .drawShadow(false)
                .outerCircleColorInt(mPrimaryColor)
                .titleTextColor(android.R.color.white)
                .descriptionTextColor(android.R.color.white)
                .titleTextDimen(R.dimen.text_font_size_sm)
                .tintTarget(true),
            object : TapTargetView.Listener() {
                override fun onTargetClick(view: TapTargetView) {
                    super.onTargetClick(view)
                    view.dismiss(true)
                    getAppPreferenceManager().setSessionScanShown(true)
                }

                override fun onOuterCircleClick(view: TapTargetView?) {
                    super.onOuterCircleClick(view)
                    view?.dismiss(true)
                    getAppPreferenceManager().setSessionScanShown(true)
                }

                override fun onTargetDismissed(view: TapTargetView, userInitiated: Boolean) {
                    getAppPreferenceManager().setSessionScanShown(true)
                }
            }
        )
    }

    /**
     * The tooltip is dismissed and the scroll listener removed here, so neither stays active while
     * the screen is not visible.
     */
    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop SessionDetail: ${tapTargetView?.isVisible.toString()}")
        tapTargetView?.dismiss(true)

        nestedScrollView.removeScrollListener()
    }

    // Builds the live session link: <b2b base><edition segment>/live-session-lecture/<base64 session>/<base64 user>
    private fun createLiveSessionUrl(): String {
        val registrationNumber = getRegistrationNumber()
        val eID = getEventID()
        val selectedEditionID = getEditionID()
        val strParam = "$registrationNumber-$eID-$selectedEditionID"
        val base64E = Base64.encodeToString(
            strParam.toByteArray(charset("UTF-8")),
            Base64.NO_WRAP
        )

        val strSession = "session-$sessionId"
        val base64Session = Base64.encodeToString(
            strSession.toByteArray(charset("UTF-8")),
            Base64.NO_WRAP
        )
        return "${getB2BBaseURL()}${baseActivity.appEdition.b2bUrlSegment}" + "/live-session-lecture/" +
                base64Session + "/" + base64E
    }

    override fun progressBarVisibility(visibility: Boolean) {
    }

    /**
     * With B2B access, a registration id above 0 and a connection, a locally stored AllPeople
     * record opens the detail screen directly; otherwise the presenter fetches the user first.
     * Without all three, it navigates at once.
     */
    private fun handleSpeakerDetailClick(speakerId: Int, registrationId: Int) {
        if (baseActivity.isB2BAccessAllowed() && registrationId.isGreaterThenZero() && isNetworkConnected()) {
            val recordCount: Long = RealmSingleton.checkCount(
                AllPeople::class.java,
                "registrationId",
                registrationId
            )
            if (recordCount != 0L) {
                navigateToDetailScreen(speakerId, registrationId, 3)
            } else {
                presenter?.fetchUserDetail(getAppToken(), getEditionID(), speakerId, registrationId, 3)
            }
        } else {
            navigateToDetailScreen(speakerId, registrationId, 3)
        }
    }

    /**
     * Can be called by the presenter after its request finishes, so it returns when the fragment
     * is no longer attached.
     */
    override fun navigateToDetailScreen(speakerId: Int, registrationId: Int, recommendation: Int) {
        if (!isAdded) return
        val fragment: Fragment = SpeakerDetailActivity.newInstance(speakerId, registrationId)
        (requireActivity() as HomePageActivity).showFragment(fragment)
    }

    /**
     * Rows give either a GeneralGenericItem wrapping a speaker or a bare speaker. Any other model
     * type fails the cast.
     */
    private val onItemSpeakerClickListener = OnRecyclerViewClickListener { model, _, _, _ ->
        val speaker: RMSpeaker = if (model is GeneralGenericItem<*>) {
            model.data as RMSpeaker
        } else {
            model as RMSpeaker
        }
        handleSpeakerDetailClick(speaker.id, speaker.registrationId)
    }

    /**
     * Turns the role map into one flat list: each role gets a DateGenericItem header, with the
     * role name in its date field, followed by that role's speakers. For example, {Chair:[A],
     * Speaker:[B, C]} gives Chair, A, Speaker, B, C.
     */
    private fun createSpeakersGroupPerRole(list: RealmResults<RMSpeaker>): RealmList<ListItem> {

        val groupDataList = RealmList<ListItem>()

        val speakerGroupPerRoleMap = groupDataIntoHashMap(list)
        for (date in speakerGroupPerRoleMap.keys) {
            val dateItem = DateGenericItem<RMSpeaker>()
            dateItem.date = date
            groupDataList.add(dateItem)
            // The key comes from the same map, and every key is stored with a list, so the lookup
            // always succeeds.
            val speakerList = speakerGroupPerRoleMap[date] ?: throw IllegalStateException("Other")
            speakerList.forEach { speaker ->
                val item = GeneralGenericItem<RMSpeaker>()
                item.data = speaker
                groupDataList.add(item)
            }
        }

        return groupDataList
    }

    /**
     * For each speaker, role names are collected from its session links for this session and its
     * lecture links for lectures in this session, in both cases only where the speaker is
     * published. A missing role becomes "Other". The result is sorted by role name.
     */
    private fun groupDataIntoHashMap(speakers: RealmResults<RMSpeaker>): SortedMap<String, RealmList<RMSpeaker>> {
        val speakerGroupList: HashMap<String, RealmList<RMSpeaker>> =
            HashMap<String, RealmList<RMSpeaker>>()
        var speakerRole: String
        for (speaker in speakers) {
            // A set, so a speaker with the same role on the session and on a lecture is listed
            // once under that role.
            val roleNames: HashSet<String> = hashSetOf()
            val result: RealmResults<RMSessionSpeaker>?
            var sessionSpeakers: RealmResults<RMSessionSpeaker>? = null

            if (speaker.sessionSpeaker != null) {
                sessionSpeakers = findRecords(
                    speaker.sessionSpeaker!!,
                    arrayOf("sessionId", "speaker.published"),
                    arrayOf(sessionId, 1)
                )
            }
            result = sessionSpeakers

            // A speaker with no matching session or lecture links gets no roles, so it appears in
            // no group, even though the query returned it.
            if (result != null) {
                for (item: RMSessionSpeaker in result) {
                    speakerRole = item.role?.name ?: "Other"
                    roleNames.add(speakerRole)
                    Log.d(TAG, "Speaker Role : ${item.role?.name}")
                }
            }

            val lectureSpeakers: RealmResults<RMLectureSpeaker>? = if (speaker.lectureSpeaker != null) {
                findRecords(
                    speaker.lectureSpeaker!!,
                    arrayOf("lecture.sessionId", "speaker.published"),
                    arrayOf(sessionId, 1)
                )
            } else null
            if (lectureSpeakers != null) {
                val lectureSpeaker = lectureSpeakers
                for (item: RMLectureSpeaker in lectureSpeaker) {
                    speakerRole = item.role?.name ?: "Other"
                    roleNames.add(speakerRole)
                }
            }
            if (isEqualTo(speaker.published, 1)) {
                for (role in roleNames) {
                    // A speaker with several roles appears once in each of those groups. The
                    // contains check stops the same speaker being added twice to one group.
                    if (speakerGroupList.containsKey(role)) {
                        val speakerRoleGroup: RealmList<RMSpeaker>? = speakerGroupList[role]
                        if (speakerRoleGroup != null && !speakerRoleGroup.contains(speaker) && isEqualTo(speaker.published, 1)) {
                            speakerRoleGroup.add(speaker)
                        }
                    } else {
                        val speakerList: RealmList<RMSpeaker> = RealmList()
                        if (isEqualTo(speaker.published, 1)) {
                            speakerList.add(speaker)
                        }
                        speakerGroupList[role] = speakerList
                    }
                }
            }
        }

        // The map is sorted by the natural String order of the role names, so section order is
        // alphabetical and case-sensitive.
        return speakerGroupList.toSortedMap()
    }

    /**
     * Starts the scanner with the CME request code, which onActivityResult checks for.
     */
    private fun onScanClick() {
        navigateTo(QRScannerActivity::class.java, CMECodeDialogFragment.QR_CODE_REQ_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful scanner result with this request code is handled. Missing data or an
        // empty registration_id shows a toast, and a valid id goes to the open CME dialog, if
        // there is one.
        if (requestCode == CMECodeDialogFragment.QR_CODE_REQ_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                showToastMessage(getString(R.string.registration_number_not_found))
            } else {
                val registrationId = data.getStringExtra("registration_id")
                if (TextUtils.isEmpty(registrationId)) {
                    showToastMessage(getString(R.string.registration_id_null))
                } else {
                    if (registrationId != null) {
                        cmeCodeDialogFragment?.applyCMECode(registrationId)
                    }
                }
            }
        }
    }

    private fun googleTranslate() {
    }

    override fun onItemClick(item: String) {
    }

    companion object {

        const val SESSION_ID = "SESSION_ID"
        const val SESSION_NAME = "session_name"

        /**
         * Senders must use this action string and put the row position in a "position" int extra,
         * or bReceiver ignores the broadcast.
         */
        const val LECTURE_UI_UPDATE = "LECTURE_ADDED"

        /**
         * The only setup the fragment needs: the id is read in onActivityCreated, and 0 closes the
         * screen.
         */
        @JvmStatic
        fun newInstance(sessionID: Int, sessionName: String?): SessionDetailActivity {
            val fragment = SessionDetailActivity()
            val bundle = Bundle()
            bundle.putInt(SESSION_ID, sessionID)
            bundle.putString(SESSION_NAME, sessionName)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Built from session speakers and lecture speakers during each bind, then used as the id
     * filter of the speaker query. It lives as long as the fragment.
     */
    val speakerIds: HashSet<Int> = hashSetOf()

}
