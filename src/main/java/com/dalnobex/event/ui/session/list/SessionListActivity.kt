/*
 * Shows an event's sessions or lectures, grouped into categories by a chosen sort (course, date,
 * track or location), with prev/next buttons and a popup to step through categories, a search box,
 * a filter bottom sheet that switches the sort, and agenda toggling on lecture rows. onViewCreated
 * builds the views and both adapters, attaches the presenter, restores any saved bundle and then
 * calls fetchSessionList, which asks the presenter for categories. Results come back through the
 * SessionListContract.View overrides: updateCategoryList picks a category and requests its
 * lectures, and updateLectureList or updateSessionList swap the RecyclerView adapter, reapply
 * search text and restore the saved scroll position once. State shared across these paths is
 * sort_by, categoryList, mSelectedItemPosition, filterText and the static selections in
 * FilterData. A local broadcast receiver, registered in onStart and removed in onStop, refetches
 * the current category when a sync reports new data.
 */
package com.dalnobex.event.ui.session.list

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.util.SparseArray
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.PopupWindowCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.model.agenda.RegistrationLecture
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.enums.EnumAppBarState
import com.dalnobex.event.filter.FilterBottomDialog
import com.dalnobex.event.filter.FilterData
import com.dalnobex.event.filter.FilterModel
import com.dalnobex.event.filter.FilterSection
import com.dalnobex.event.filter.adapter.FilterListAdapter
import com.dalnobex.event.filter.adapter.FilterSectionAdapter
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.BottomOffsetDecoration
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.response.syncresponse.lectures.RMAgenda
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.session.detail.SessionDetailActivity
import com.dalnobex.event.ui.session.lecture.detail.LectureDetailActivity
import com.dalnobex.event.ui.session.list.adapter.LectureListAdapter
import com.dalnobex.event.ui.session.list.adapter.SessionFilterAdapter
import com.dalnobex.event.ui.session.list.adapter.SessionListAdapter
import com.dalnobex.event.utils.AppBarStateChangeListener
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DimensionUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.EditTextRichDrawable
import com.dalnobex.event.utils.FullSizePopupSpinner
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.KeyboardUtils
import com.dalnobex.event.utils.ScrollStateHolder
import com.dalnobex.event.utils.SyncLoader
import com.dalnobex.event.utils.delayedTextChanged
import com.dalnobex.event.utils.getActionbarHeight
import com.rd.utils.DensityUtils
import io.realm.RealmList
import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A Fragment despite its name. It implements the contract's View so the presenter can push results
 * back, and it listens to AppBarLayout offsets to decide when pull-to-refresh is allowed.
 */
class SessionListActivity : BaseFragment(), SessionListContract.View,
    AppBarLayout.OnOffsetChangedListener {

    private var agendaTask: AsyncTask<Int, Void, RegistrationLecture>? = null
    private var mGestureDetector: GestureDetector? = null

    /**
     * Created only when null in onViewCreated, so the same presenter is kept when the view is
     * rebuilt for this fragment instance. onViewAttached is called again on every view creation,
     * and onViewDestroy runs in onDestroy.
     */
    private var presenter: SessionListContract.Presenter? = null

    /**
     * The RecyclerView shows either this adapter or mLectureListAdapter, depending on which update
     * callback ran last. Search, reset and agenda refresh check the attached adapter's type to
     * decide which one to act on.
     */
    private var mSessionListAdapter: SessionListAdapter? = null
    private var mLectureListAdapter: LectureListAdapter? = null

    /**
     * Last search query. It is set from the saved bundle and reapplied by updateSessionList after
     * new session items are added. resetSearch and swipe refresh clear it.
     */
    var filterText: String? = null
    /**
     * Position of the chosen option in the filter bottom sheet. onCreate and "clear all" both set
     * it to 1. It is copied into FilterData.selectedPosition before the sheet is shown.
     */
    var selectedFilterIndex: Int = 0

    /**
     * Holds a menu or filter id such as R.id.sort_by_location. It is passed to every presenter
     * fetch and to both adapters as sortBy. updateFilterLabel also needs exactly one filter entry
     * whose sortById equals it.
     */
    private var sort_by: Int = R.id.sort_by_course
    /**
     * Categories for the current sort, in display order. The prev/next buttons and the popup index
     * into it directly. When it is empty they return without doing anything.
     */
    private var categoryList: MutableList<SessionFilterDetail> = Collections.emptyList()
    /**
     * Index into categoryList, -1 until the first category list arrives. It is saved under
     * SORTING_POSITION and restored from the bundle so a rebuilt view reopens the same category.
     */
    private var mSelectedItemPosition = -1
    /**
     * Kept so a second tap on the filter layout first dismisses the popup that is already open
     * before building a new one.
     */
    private var mPopupWindow: FullSizePopupSpinner.SpinnerPopupWindow? = null

    private lateinit var filterLayout: ViewGroup
    private lateinit var textFilter: TextView
    private lateinit var btnNext: ImageButton
    private lateinit var btnPrev: ImageButton
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyLayout: EmptyStateLayout
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var searchEditText: EditText? = null
    var appBarLayout: AppBarLayout? = null

    /**
     * The category most recently bound by onBindFilterText. The broadcast receiver refetches
     * lectures for it after a sync reload.
     */
    private var sessionFilterDetail = SessionFilterDetail()
    private lateinit var badgeFilter: AppCompatTextView
    var sortItem: MenuItem? = null
    private var trackCount: Int = 0
    /**
     * True once the user picks a filter option, false after "clear all". The toolbar badge shows
     * only when this is true and FilterData.selectedPositions is not empty.
     */
    var filterApplied = false
    /**
     * True when the view was rebuilt from a bundle. It makes updateCategoryList keep the restored
     * category index instead of the computed default, and it lets the saved scroll state be
     * applied once. Picking a new filter sets it back to false.
     */
    var fromSavedState = false
    /**
     * Guards the delayed scroll-state restore so it runs once per fragment instance. It is reset
     * in onDestroy.
     */
    private var positionRestored: Boolean = false
    /**
     * Restored from the bundle. onResume reapplies it by hiding or showing the bottom bar.
     */
    var isBottomBarHidden: Boolean = false

    /**
     * When above zero, trackId (track sort) and locationId (location sort) preselect the category
     * with that id. At zero the first category is used.
     */
    private var trackId = 0
    private var locationId = 0

    private lateinit var showCaseView: ViewGroup
    private var mToolbar: Toolbar? = null
    private var bManager: LocalBroadcastManager? = null
    var filterPosition: Int = 0
    /**
     * Shared by the lecture adapter and the session adapter for lecture rows. A tap on the agenda
     * icon toggles the agenda entry, and a tap anywhere else opens the lecture detail fragment
     * with the lecture's id, name and row position.
     */
    private val onItemLectureClickListener = OnRecyclerViewClickListener { data, _, view, position ->
        if (data !is RMLecture) return@OnRecyclerViewClickListener
        val lecture: RMLecture = data
        val id = lecture.id
        // The clicked view's id tells an agenda-icon tap apart from a tap elsewhere in the row.
        if (view.id == com.dalnobex.aeedc022019.R.id.img_agenda) {
            // Guests cannot change the agenda. They get a confirmation that leads to LoginActivity
            // on "continue", and cancel just closes the dialog.
            if (editionPreferences.isGuestUser) {
                val alertDialog =
                    AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                        .setTitle(R.string.confirmation)
                        .setMessage(R.string.guest_agenda_prompt_msg)
                        .setPositiveButton(R.string.str_continue) { _, _ ->
                            LoginActivity.navigate(requireActivity())
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                // Not cancelable by back press or an outside tap, so only the two buttons close
                // the dialog.
                alertDialog.setCancelable(false)
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.show()
            } else {
                // Offline taps only show a no-internet toast. No presenter call is made.
                if (isNetworkConnected) {
                    Log.d("SessionListActivityId", lecture.id.toString())
                    Log.d("SessionListActivityName", lecture.name)
                    val agenda: RMAgenda? = lecture.agenda

                    // An existing agenda entry with status 1 asks for confirmation through a
                    // remove-styled dialog, and confirming calls updateAgenda with 3. With no
                    // agenda or any other status, updateAgenda is called right away with 1.
                    if (agenda != null && agenda.status == 1) {
                        val alertDialog =
                            AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme_Remove)
                                .setTitle(R.string.confirmation)
                                .setMessage(R.string.update_agenda_confirmation).setPositiveButton(
                                    R.string.remove
                                ) { _, _ ->
                                    if (lecture.agenda?.canBeRemoved == 0) {
                                        return@setPositiveButton
                                    }
                                    // The row position is passed along and comes back in
                                    // updateAgendaSuccess, which refreshes the whole attached
                                    // adapter.
                                    presenter?.updateAgenda(
                                        editionID,
                                        lecture,
                                        3,
                                        position
                                    )
                                }
                                .setNegativeButton(R.string.cancel, null).create()
                        alertDialog.setCancelable(false)
                        alertDialog.setCanceledOnTouchOutside(false)
                        alertDialog.show()

                    } else {
                        presenter?.updateAgenda(
                            editionID,
                            lecture,
                            1,
                            position
                        )
                    }

                } else {
                    showToastMessage(R.string.no_internet)
                }
            }

        } else {
            // Move to detail page of the lecture
            val sessionDetailFragment = LectureDetailActivity.newInstance(id, lecture.name, position)
            (activity as HomePageActivity).showFragment(sessionDetailFragment)
        }
    }

    /**
     * Hides the soft keyboard first, since the search field may still hold focus. Only RMSession
     * data opens the session detail fragment, and any other data type is ignored after the
     * keyboard is hidden.
     */
    private val onItemSessionClickListener =
        OnRecyclerViewClickListener { data, viewHolder, view, position ->
            KeyboardUtils.hideSoftInput(requireActivity(), searchEditText)
            if (data is RMSession) {
                val session: RMSession = data
                val sessionDetailFragment =
                    SessionDetailActivity.newInstance(session.id, session.name)
                (activity as HomePageActivity).showFragment(sessionDetailFragment)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setHasOptionsMenu makes onCreateOptionsMenu and onOptionsItemSelected run for this
        // fragment. selectedFilterIndex starts at 1, the same default that "clear all" restores.
        super.onCreate(savedInstanceState)
        // Set Toolbar Options menu
        setHasOptionsMenu(true)
        // Set default position of category
        selectedFilterIndex = 1
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Rebuilt from the bundle on every view creation. Its state is written back in
        // onSaveInstanceState.
        scrollStateHolder = ScrollStateHolder(savedInstanceState)
        return inflater.inflate(R.layout.activity_session_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getString with a default returns "" when the key is missing, so the sessions label
        // fallback below only applies when there are no arguments at all. For example,
        // newInstance("Workshops") gives the title "Workshops".
        val title = if (arguments != null) {
            arguments!!.getString("title", "")
        } else null
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = view.findViewById<AppCompatTextView>(R.id.toolbar_title)
        val backButton = view.findViewById<AppCompatImageButton>(R.id.imgBackButton)
        createThemedToolbar(
            toolbar,
            toolbarTitle,
            backButton,
            title ?: getString(R.string.sessions),
            true
        )
        // Read from the DELAY argument, defaulting to true when the argument or the arguments
        // bundle is missing.
        addDelay = if (arguments != null) {
            arguments!!.getBoolean("DELAY", true)
        } else true
        val params =
            toolbarTitle.layoutParams as ConstraintLayout.LayoutParams
        // Left margin is 56dp converted to pixels and right margin is the action bar height. The
        // subtitle below gets the same insets so the two lines stay aligned.
        params.setMargins(
            DimensionUtil.dpToPx(requireContext(), 56f),
            0,
            getActionbarHeight(baseActivity as Activity),
            0
        )
        toolbarTitle.layoutParams = params

        val toolbarSubtitle = view.findViewById<AppCompatTextView>(R.id.toolbar_subtitle)
        val params1 =
            toolbarSubtitle.layoutParams as ConstraintLayout.LayoutParams
        params1.setMargins(
            DimensionUtil.dpToPx(requireContext(), 56f),
            0,
            getActionbarHeight(baseActivity as Activity),
            0
        )
        toolbarSubtitle.layoutParams = params1

        // The first view of this fragment starts in location sort; when savedInstanceState exists,
        // restorePreviousStates below replaces this with the saved sort.
        if (presenter == null) sort_by = R.id.sort_by_location
        // Initialization of all views
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // These lateinit views are assigned here on every view creation. Any method that touches
        // them, including presenter callbacks, must run after this point.
        emptyLayout = view.findViewById<EmptyStateLayout>(R.id.empty_layout)
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        filterLayout = view.findViewById<LinearLayout>(R.id.layout_filter)
        textFilter = view.findViewById<AppCompatTextView>(R.id.text_filter)
        btnNext = view.findViewById<AppCompatImageButton>(R.id.btn_next)
        btnPrev = view.findViewById<AppCompatImageButton>(R.id.btn_prev)
        showCaseView = view.findViewById<FrameLayout>(R.id.show_case_container)
        searchEditText = view.findViewById<EditTextRichDrawable>(R.id.et_search)
        appBarLayout = view.findViewById<AppBarLayout>(R.id.appbar)
        btnNext.setOnClickListener { onNextClick() }
        btnPrev.setOnClickListener { onPrevClick() }
        filterLayout.setOnClickListener { view -> onClickFilter(view) }
        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, RecyclerView.VERTICAL, true)
        // isLoggedIn is copied once, when the adapter is created. A later login is not reflected
        // until the view is rebuilt.
        mLectureListAdapter =
            LectureListAdapter(requireContext(), onItemLectureClickListener).also {
                it.isLoggedIn = baseActivity.isLoggedIn
            }
        mSessionListAdapter = SessionListAdapter(
            requireContext(),
            onItemSessionClickListener,
            onItemLectureClickListener
        ).also {
            it.isLoggedIn = baseActivity.isLoggedIn
        }
        // Stable ids are enabled only on the session adapter.
        mSessionListAdapter?.setHasStableIds(true)
        // Adds 72dp (converted by DensityUtils) of bottom spacing through BottomOffsetDecoration.
        val bottomOffsetDecoration = DensityUtils.dpToPx(72).let {
            BottomOffsetDecoration(
                it
            )
        }
        recyclerView.addItemDecoration(bottomOffsetDecoration)

        (recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.itemAnimator = null

        // A positive locationId forces location sort before the presenter is attached and data is
        // fetched.
        if (locationId > 0) sort_by = R.id.sort_by_location
        if (presenter == null)
            presenter = SessionListPresenter(this)
        presenter?.onViewAttached(this)


        // Every app bar state change is recorded in appBarState, which onSaveInstanceState stores
        // under APP_BAR_STATE.
        appBarLayout?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: EnumAppBarState, offset: Int) {
                appBarState = state
            }
        })
        // Hides or shows the host's bottom bar as the list scrolls.
        val hideShowScrollListener: HideShowScrollListener = object : HideShowScrollListener() {
            override fun onHide() {
                hideBottomBar()
            }

            override fun onShow() {
                showBottomBar()
            }
        }
        // The bundle is restored here, before applyThemeAndFetchData, so the first fetch uses the
        // saved sort_by and category index. The scroll listener also starts with the restored
        // bottom bar visibility. onViewStateRestored runs the same restore again afterwards.
        if (savedInstanceState != null) {
            fromSavedState = true
            restorePreviousStates(savedInstanceState)
            Log.d("BottomBar", isBottomBarHidden.toString())
            hideShowScrollListener.setControlsVisible(!isBottomBarHidden)
        }
        recyclerView.addOnScrollListener(hideShowScrollListener)
        // Theming and the first fetch come last, after the presenter is attached and the saved
        // state is in place.
        applyThemeAndFetchData()
    }

    /**
     * Apply theme and fetch session data
     */
    private fun applyThemeAndFetchData() {
        // Theme colours are applied only when baseActivity is non-null. The refresh listener and
        // the fetch below run either way.
        baseActivity?.let {
            filterLayout.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.pop_up_drop_shadow_selectable
            )
            textFilter.setTextColor(it.primaryColor)
            btnNext.setColorFilter(it.primaryColor)
            btnPrev.setColorFilter(it.primaryColor)
            btnNext.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.btn_selectable_background
            )
            btnPrev.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.btn_selectable_background
            )
            swipeRefreshLayout.setColorSchemeColors(it.primaryColor)
            mLectureListAdapter?.primaryColor = it.primaryColor
            mSessionListAdapter?.primaryColor = it.primaryColor
        }
        // A pull clears the search and asks HomePageActivity to sync. The spinner is stopped and
        // lectures refetched later by bReceiver when SaveDataService broadcasts with a "reload"
        // extra.
        swipeRefreshLayout.setOnRefreshListener {
            filterText = null
            resetSearch()
            (baseActivity as HomePageActivity).callSyncApi()
        }
        // Not a forced sync: the presenter is asked for categories with refresh false.
        fetchSessionList(false)
        // The tutorial overlay is posted 300ms later on the main looper, not added during view
        // setup.
        Handler(Looper.getMainLooper()).postDelayed({ initShowCaseView() }, 300)
        // Sets the hint and starts the delayed text watcher that drives performFilter.
        searchViewEditText()
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the saved bottom bar state each time the fragment resumes.
        if (isBottomBarHidden) {
            hideBottomBar()
        } else {
            showBottomBar()
        }
        // Paired with the removal in onPause, so offset events update pull-to-refresh only while
        // the fragment is resumed.
        appBarLayout?.addOnOffsetChangedListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter. positionRestored is cleared so a new instance restores its
        // scroll state again.
        presenter?.onViewDestroy()
        positionRestored = false
    }

    /**
     * Method to notify adapter about updated item entry in agendas
     */
    override fun updateAgendaSuccess(position: Int, lecture: RMLecture) {
        (recyclerView.adapter as BaseRealmRecyclerViewAdapter<*, *>).notifyDataSetChanged()
    }

    /**
     * Update track count here. So that we know the validation regarding sort by
     * menu item in top header
     */
    override fun onTrackMenuItemValidate(trackCount: Int) {
        this.trackCount = trackCount
    }

    /**
     * Click is registered for next
     */
    private fun onNextClick() {
        // With no categories, nothing happens: no search reset and no scroll.
        if (categoryList.isEmpty()) return
        val maxIndex = categoryList.size - 1
        // reset search options session/lecture
        resetSearch()

        // Stops at the last category. For 3 categories at index 2 the index stays 2, but the
        // search is still cleared and the list still scrolls to the top.
        if (mSelectedItemPosition < maxIndex) {
            mSelectedItemPosition++
            setSelectedItemPosition(mSelectedItemPosition)
        }
        recyclerView.scrollToPosition(0)
    }

    /**
     * Empties the search field, clears the keyword on whichever adapter is currently attached, and
     * forgets filterText so the next updateSessionList does not reapply it.
     */
    private fun resetSearch() {
        searchEditText?.text?.clear()
        if (recyclerView.adapter is LectureListAdapter)
            mLectureListAdapter?.setFilterKeyword("")
        else if (recyclerView.adapter is SessionListAdapter)
            mSessionListAdapter?.setFilterKeyword("")
        filterText = null
    }

    private fun searchViewEditText() {
        // The hint is built from the search_text format with the toolbar title, falling back to
        // the search-sessions label when the title view is missing.
        searchEditText?.hint =
            String.format(
                getString(R.string.search_text),
                requireView().findViewById<AppCompatTextView>(R.id.toolbar_title)?.text ?: getString(R.string.search_sessions_label)
            )
        // delayedTextChanged hands each settled text to performFilter, which filters whichever
        // adapter is attached.
        searchEditText?.delayedTextChanged { performFilter(it) }
    }

    /**
     * Click is registered for previous
     */
    private fun onPrevClick() {
        // Mirror of onNextClick: it stops at index 0 and still resets the search and scrolls to
        // the top.
        if (categoryList.isEmpty()) return
        resetSearch()

        if (mSelectedItemPosition > 0) {
            mSelectedItemPosition--
            setSelectedItemPosition(mSelectedItemPosition)
        }
        recyclerView.scrollToPosition(0)
    }

    /**
     * On click show popup for category listing
     */
    private fun onClickFilter(anchorView: View) {
        // With fewer than two categories there is nothing to choose from, so no popup opens.
        if (categoryList.isEmpty() || categoryList.size == 1) {
            return
        }
        // dismissRightAway closes an earlier popup before a new one replaces mPopupWindow.
        if (mPopupWindow != null) {
            mPopupWindow?.dismissRightAway()
        }
        val popupView = LayoutInflater.from(requireContext())
            .inflate(R.layout.spinner_drop_down_popup, null, false)
        val mRecyclerView =
            popupView.findViewById<View>(R.id.spinner_drop_down_popup__recyclerView) as RecyclerView
        mRecyclerView.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.layoutManager = linearLayoutManager
        val dividerItemDecoration =
            DividerItemDecoration(requireContext(), linearLayoutManager.orientation)
        val dividerLine = DrawableUtil.applyDrawableColor(
            ContextCompat.getDrawable(requireContext(), R.drawable.simple_divider_line),
            ContextCompat.getColor(requireContext(), R.color.md_grey_100)
        )
        // The divider is added only when the tinted drawable could be created.
        if (dividerLine != null) {
            dividerItemDecoration.setDrawable(dividerLine)
            mRecyclerView.addItemDecoration(dividerItemDecoration)
        }
        val overlayView = popupView.findViewById<View>(R.id.spinner_drop_down_popup__overlay)
        val itemsContainer =
            popupView.findViewById<View>(R.id.spinner_drop_down_popup__itemsContainer)
        // The item container grows from its top edge, scaling Y from 0 to 1 over 150ms, so the
        // list unfolds downward.
        itemsContainer.pivotY = 0f
        itemsContainer.scaleY = 0f
        itemsContainer.animate().scaleY(1f).setDuration(150).start()
        mPopupWindow =
            FullSizePopupSpinner.SpinnerPopupWindow(popupView, overlayView, itemsContainer)
        mPopupWindow?.isOutsideTouchable = true
        mPopupWindow?.isTouchable = true
        mPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val isSelectedFlag = AtomicBoolean(false)
        popupView.findViewById<View>(R.id.spinner_drop_down_popup__preLollipopShadow).visibility =
            View.GONE
        mRecyclerView.setBackgroundColor(Color.WHITE)
        // A choice clears the search, closes the popup and selects that category. The popup is
        // filled from categoryList in the same order, so itemPosition is used directly as the
        // category index.
        val adapter = SessionFilterAdapter(requireContext(), OnRecyclerViewClickListener { data, _, itemView, itemPosition ->
            isSelectedFlag.set(true)
            // reset search
            resetSearch()
            if (mPopupWindow != null) {
                mPopupWindow?.dismiss()
            }
            setSelectedItemPosition(itemPosition)
        })
        adapter.addItems(categoryList)
        mRecyclerView.adapter = adapter
        // A tap on the dimmed overlay outside the items closes the popup without changing the
        // selection.
        overlayView.setOnClickListener { view ->
            if (mPopupWindow != null) {
                mPopupWindow?.dismiss()
            }
        }
        // The overlay fades in over the same 150ms as the item container.
        overlayView.alpha = 0f
        overlayView.animate().alpha(1f).setDuration(150).start()
        if (mPopupWindow != null) {
            mPopupWindow?.setOnDismissListener {  }
        }
        if (mPopupWindow != null) {
            // animationStyle 0 turns off the window's own animation, leaving only the view
            // animations above.
            mPopupWindow?.animationStyle = 0
        }
        if (mPopupWindow != null) {
            mPopupWindow?.let {
                // Anchored to the filter layout with no offset, using TOP gravity.
                PopupWindowCompat.showAsDropDown(
                    it,
                    anchorView,
                    0,
                    0,
                    Gravity.TOP
                )
            }
        }
    }

    /**
     * Update selected index of category item and fetch its respective data
     * @param position : Integer position
     */
    private fun setSelectedItemPosition(position: Int) {
        // The index is stored even when it is out of range, but only an in-range index fetches and
        // binds. For 4 categories, position 4 is stored as 4 and nothing is fetched.
        this.mSelectedItemPosition = position
        val sessionFilterDetail = if (position in 0 until categoryList.size)
            categoryList[mSelectedItemPosition]
        else
            null
        sessionFilterDetail?.let { categoryDetail ->
            presenter?.fetchLectureList(sort_by, categoryDetail, false)
            onBindFilterText(categoryDetail)
        }
    }

    /**
     * Method to set the filter text of currently active chip and fetch its respective data
     * @param categoryDetail
     */
    private fun onBindFilterText(categoryDetail: SessionFilterDetail?) {
        // The prev button is hidden on the first category and the next button on the last. With a
        // single category, both are hidden.
        btnPrev.visibility = if (mSelectedItemPosition == 0) View.INVISIBLE else View.VISIBLE
        btnNext.visibility =
            if (mSelectedItemPosition == categoryList.size - 1) View.INVISIBLE else View.VISIBLE
        // Prepare filter label
        if (categoryDetail != null) {
            // The SPANNABLE buffer type lets the text be cast to Spannable below to add the
            // underline.
            textFilter.setText(categoryDetail.name, TextView.BufferType.SPANNABLE)

            val paint = Paint()
            val textPaint = TextPaint(paint)
            textPaint.baselineShift = 10
            val f = UnderlineSpan()
            f.updateDrawState(textPaint)

            // Underlines the whole category name. An empty name gets no span, which avoids a
            // zero-length span.
            if (!TextUtils.isEmpty(categoryDetail.name)) {
                (textFilter.text as Spannable).setSpan(
                    f,
                    0,
                    categoryDetail.name.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Remembers the category for the broadcast receiver's refetch.
            sessionFilterDetail = categoryDetail
        }
    }

    /**
     * Fetch session list
     * @param forceSync : Boolean, passed to the presenter as the refresh flag
     */
    private fun fetchSessionList(forceSync: Boolean) {
        // Expands the app bar and scrolls to the top before asking for categories, so new results
        // start at the head of the list. forceSync is passed as the presenter's refresh flag.
        requireView().findViewById<AppBarLayout>(R.id.appbar)?.setExpanded(true, true)
        recyclerView.scrollToPosition(0)
        presenter?.fetchCategoryList(sort_by, forceSync)
    }

    /**
     * Method to update category chip listing and fetch data for first chip's data
     * @param optionId
     * @param categoryList
     */
    override fun updateCategoryList(optionId: Int, categoryList: MutableList<SessionFilterDetail>) {
        // Update track valid
        baseActivity?.let { it1 -> presenter?.isTrackAvailable(it1.selectedAppEditionId) }
        Log.d("CategoryList1", categoryList.size.toString())
        this.categoryList.clear()
        // Stores the reference the presenter passed, not a copy.
        this.categoryList = categoryList
        Log.d("CategoryList2", categoryList.size.toString())
        categoryList.forEach {
            Log.d("DataCount", it.dataCount.toString())
        }
        // For Category listing bind the first category data
        if (categoryList.isNotEmpty()) {
            // Find position
            var position = 0
            // Location and track sorts preselect the category matching locationId or trackId when
            // those are positive. Every other sort, or an id of 0, starts at category 0.
            when (optionId) {
                R.id.sort_by_location -> position =
                    if (locationId > 0) findSelectionById(locationId) else 0

                R.id.sort_by_track -> position =
                    if (trackId > 0) findSelectionById(trackId) else 0
            }
            // After a restore, the saved index wins over the computed one. A rotation on category
            // 2 therefore reopens category 2 instead of 0.
            if (!fromSavedState)
                mSelectedItemPosition = position
            setSelectedItemPosition(mSelectedItemPosition)
        } else {
            // For No category
            // Select zero position object to bind filter text
            mSelectedItemPosition = 0
            when (optionId) {
                R.id.sort_by_course -> updateSessionList(
                    trackId,
                    optionId,
                    RealmList<RMSession>()
                )
                R.id.sort_by_date -> updateSessionList(
                    trackId,
                    optionId,
                    RealmList<RMSession>()
                )
                R.id.sort_by_track -> updateSessionList(
                    trackId,
                    optionId,
                    RealmList<RMSession>()
                )
                R.id.sort_by_location -> updateSessionList(
                    trackId,
                    optionId,
                    RealmList<RMSession>()
                )
            }
            sessionEmptyVisibility(true)
        }
    }

    /**
     * Method to find the position of the first category with the given id
     * @param id
     * @return selectedPosition
     */
    private fun findSelectionById(id: Int): Int {
        // Linear search for the first category with a matching id. Both no match and id 0 give 0.
        // For ids [5, 9, 12], id 9 gives 1 and id 7 gives 0.
        var selectedPosition = 0
        if (id == 0) return selectedPosition
        for (position in 0 until categoryList.size)
            if (id == categoryList[position].id) {
                selectedPosition = position
                break
            }
        return selectedPosition
    }

    /**
     * Update lectures list
     * @param optionId : Integer
     * @param lectureDetails : List<Lecture>
     */
    override fun updateLectureList(optionId: Int, lectureDetails: RealmList<RMLecture>) {
        // Posted so the adapter swap and item update run on the RecyclerView's queue. sortBy is
        // set before items are added. The saved layout state is applied once, 50ms later, so the
        // new items are in place first.
        recyclerView.post {
            mLectureListAdapter?.sortBy = optionId
            if (recyclerView.adapter !is LectureListAdapter) recyclerView.adapter = mLectureListAdapter
            mLectureListAdapter?.addItems(lectureDetails)
            if (fromSavedState && !positionRestored) {
                recyclerView.postDelayed({
                        positionRestored = true
                        recyclerView.layoutManager?.onRestoreInstanceState(mListState)
                },50)
            }

        }
        // The subtitle updates at once, outside the posted block.
        updateFilterLabel()
        Log.d("LecturesList", lectureDetails.size.toString())
    }

    /**
     * Update sessions list
     * @param trackId : Integer This is track id associate with list of sessions
     * @param optionId : Integer
     * @param sessionDetails : List<Session>
     */
    override fun updateSessionList(
        trackId: Int,
        optionId: Int,
        sessionDetails: RealmList<RMSession>
    ) {
        Log.d("TrackId", trackId.toString())
        // Same flow as updateLectureList for sessions, with trackId also passed to the adapter. A
        // stored filterText is reapplied after the items are added so a restored search still
        // filters the reloaded data.
        recyclerView.post {
            mSessionListAdapter?.sortBy = optionId
            mSessionListAdapter?.trackId = trackId
            if (recyclerView.adapter !is SessionListAdapter) recyclerView.adapter = mSessionListAdapter
            mSessionListAdapter?.addItems(sessionDetails)
            filterText?.let { performFilter(it) }
            if (fromSavedState && !positionRestored) {
                recyclerView.postDelayed({
                    positionRestored = true
                    recyclerView.layoutManager?.onRestoreInstanceState(mListState)
                },50)
            }
        }
        updateFilterLabel()
        Log.d("SessionsList", sessionDetails.size.toString())
    }

    /**
     * Update filter label in top header view when switching here and there
     * of filter option fetch its respective data
     */
    private fun updateFilterLabel() {
        // single needs exactly one filter entry whose sortById equals sort_by. If none or several
        // match, it throws.
        val label = FilterData.sessionsFilterArray(
            requireContext(),
            editionID
        ).single { it.sortById == sort_by }.label
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle)?.text = label
    }

    /**
     * SwipeRefreshing state
     * @param refreshing : Boolean
     */
    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
        // The sort menu item is disabled while a refresh is running.
        sortItem?.isEnabled = !refreshing
    }

    /**
     * Enable / Disable all drop down controls
     * @param enabled : Boolean
     */
    override fun dropDownEnabled(enabled: Boolean) {
        // Enables or disables the category controls without hiding them. filterVisibility, below,
        // also hides them.
        filterLayout.isEnabled = enabled
        textFilter.isEnabled = enabled
        btnNext.isEnabled = enabled
        btnPrev.isEnabled = enabled
    }

    /**
     * Method to hide/show filter layout for categories (includes Drop Down and Buttons).
     * @param visibility : Boolean
     */
    override fun filterVisibility(visibility: Boolean) {
        btnNext.isEnabled = visibility
        btnPrev.isEnabled = visibility
        // GONE removes the filter bar from layout entirely rather than leaving a gap.
        filterLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Method to show/hide empty view
     * If no category or sessions are available show empty view
     * else hide empty view & load details
     * @param visibility : Boolean
     */
    override fun sessionEmptyVisibility(visibility: Boolean) {
        // Both adapters are emptied on every call, whichever value is passed. The subtitle label
        // is refreshed too.
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE

        // Tints the empty-state vector with the primary colour.
        emptyLayout.fillVectorColors(R.drawable.ic_no_sessions, mPrimaryColor)

        mSessionListAdapter?.removeAll()
        mLectureListAdapter?.removeAll()
        updateFilterLabel()
    }

    /**
     * Create action menu additional of sorting happening in list
     * @param menu : Menu
     * @param menuInflater : MenuInflater
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_session_list, menu)

        // Attach listener for filter menu item

        sortItem = menu.findItem(R.id.item_filter)
        // The filter item uses a custom action view, so the click listener is set on that layout
        // and onOptionsItemSelected does not see it.
        val menuLayout = sortItem?.actionView as ConstraintLayout
        badgeFilter = menuLayout.findViewById<View>(R.id.badge) as AppCompatTextView
        // The badge shows only when a filter was applied and at least one position is recorded in
        // FilterData.selectedPositions.
        if (filterApplied && FilterData.selectedPositions.size > 0) badgeFilter.visibility =
            View.VISIBLE else badgeFilter.visibility = View.INVISIBLE
        menuLayout.setOnClickListener { showFiltersBottomDialog() }
    }

    /**
     * Method to handle menu item selection in Toolbar
     * @param item: MenuItem
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Refresh runs a forced fetch. A sort id checks its item, becomes the new sort_by and
            // triggers a normal fetch of that sort's categories.
            R.id.item_refresh -> {
                fetchSessionList(true)
                true
            }

            R.id.sort_by_course, R.id.sort_by_date, R.id.sort_by_location, R.id.sort_by_track -> {
                // Update checked state
                item.isChecked = true
                sort_by = item.itemId
                // When sort by is different
                // Get session list again/ lecture list again
                fetchSessionList(false)
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Method to show instructions for filter and navigation next/previous
     */
    private fun initShowCaseView() {
        // The tutorial is skipped once the preference is set. Otherwise the container is emptied
        // and a single overlay is added.
        if (appPreferenceManager.isSessionTutorialShown) return
        showCaseView.removeAllViews()
        val layoutInflater =
            baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view =
            layoutInflater.inflate(R.layout.layout_show_case, showCaseView, false)

        // Exceptions from the view lookups are only printed, and the inflated view is still added
        // below.
        try {
            view?.apply {
                (view.findViewById<View>(com.dalnobex.aeedc022019.R.id.text_title) as TextView).setText(R.string.refresh_and_navigate)
                (view.findViewById<View>(com.dalnobex.aeedc022019.R.id.text_sub_title) as TextView).setText(R.string.swipe_down_refresh)
                val buttonGrtIt: AppCompatButton = this.findViewById(R.id.btn_got_it)
                ViewCompat.setBackgroundTintList(buttonGrtIt, ColorStateList.valueOf(mActionColor))

                // "Got it" persists the flag so the tutorial never returns, then clears and hides
                // the container.
                buttonGrtIt.setOnClickListener {
                    appPreferenceManager.setSessionTutorialShown(true)
                    showCaseView.removeAllViews()
                    showCaseView.visibility = View.GONE
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        showCaseView.addView(view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for REQ_LECTURE_CODE refreshes the session adapter's nested
        // lecture adapter.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_LECTURE_CODE) {
            mSessionListAdapter?.lectureListAdapter?.notifyDataSetChanged()
        }
        Log.d("SortBy", sort_by.toString())
    }

    private fun createSyncApiCall() {
        val caller = CallAndParseSyncApi(
            requireActivity(),
            mPrimaryColor,
            appToken,
            editionID,
            registrationNumber
        )
        caller.callSyncWebApi(false, null, true, false)
    }

    /**
     * Register the sync receiver when the fragment starts
     */
    override fun onStart() {
        // Receiver registration follows onStart and onStop, so sync broadcasts reach the fragment
        // only while it is started.
        super.onStart()
        registerReceiver()
    }

    /**
     * Unregister the sync receiver when the fragment stops
     */
    override fun onStop() {
        super.onStop()
        unRegisterReceiver()
    }

    //register broadcast receiver to get sync reload data
    private fun registerReceiver() {
        // Listens only for the SaveDataService.TAG action on the local broadcast manager.
        bManager = LocalBroadcastManager.getInstance(requireContext())
        val intent = IntentFilter()
        intent.addAction(SaveDataService.TAG)
        bManager!!.registerReceiver(bReceiver, intent)
    }

    //unregister receiver
    private fun unRegisterReceiver() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which is caught and printed.
        try {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    private var bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // An "isShow" extra equal to false hides the sync progress, and true is ignored.
            // Without "isShow", any "reload" extra, true or false, stops the refresh spinner and
            // refetches lectures for the last bound category with the current sort.
            if (intent.action == SaveDataService.TAG) {
                if (intent.hasExtra("isShow")) {
                    val check = intent.getBooleanExtra("isShow", false)
                    if (!check) {
                        SyncLoader.hideSyncProgress(requireActivity(), false)
                    }
                } else {
                    if (intent.hasExtra("reload")) {
                        val reloadData = intent.getBooleanExtra("reload", false)
                        Log.d("reload", reloadData.toString())
                        swipeRefreshLayout.isRefreshing = false
                        presenter?.fetchLectureList(sort_by, sessionFilterDetail, false)
                    }
                }
            }
        }
    }

    private fun showFiltersBottomDialog() {
        // The selection is copied into FilterData before the sheet is shown. The sheet's
        // RecyclerView and "clear all" view are then read after showDialog and asserted non-null.
        FilterData.selectedPosition = selectedFilterIndex
        val filterBottomDialog = FilterBottomDialog(mPrimaryColor, requireContext())
        filterBottomDialog.showDialog()

        prepareFilterAdapter(filterBottomDialog, filterBottomDialog.filtersRecyclerView!!, filterBottomDialog.txtClearAll!!)
    }

    private fun prepareFilterAdapter(dialog: BottomSheetDialog, recyclerView: RecyclerView, txtClearAll: AppCompatTextView) {
        // Filter options come from FilterData for this edition. When they form sections, a section
        // adapter wraps the item adapter; otherwise the item adapter is used directly.
        val mList = FilterData.sessionsFilterArray(requireContext(), editionID)

        val list: SparseArray<FilterSection> = FilterData.getFilterForCustomList(mList)

        val mAdapterFilter = FilterListAdapter(requireContext())
        val mSectionAdapter = FilterSectionAdapter(requireContext(), mAdapterFilter)

        FilterData.selectedPosition = selectedFilterIndex
        // Tapping an option switches sort_by, marks the filter as applied, leaves saved-state mode
        // so the default category is chosen, clears the search and refetches. The position is then
        // recorded or removed, the badge updated and the sheet closed.
        mAdapterFilter.setRecyclerClickListener { model: Any, _, _, filterPosition: Int ->
            if (model is FilterModel) {
                sort_by = model.sortById
                Log.d("PrepareFilter", sort_by.toString()+"--"+R.id.sort_by_filter)
                filterApplied = true
                fromSavedState = false
                resetSearch()
                fetchSessionList(false)

                if (model.isSelected) {
                    FilterData.selectedPositions.add(filterPosition)
                    selectedFilterIndex = filterPosition
                } else {
                    FilterData.selectedPositions.remove(filterPosition)
                }

                // previousPosition -1 means no option is selected, so the badge is hidden whatever
                // selectedPositions holds.
                if (mAdapterFilter.previousPosition == -1) {
                    badgeFilter.visibility = View.INVISIBLE
                } else {
                    if (FilterData.selectedPositions.size > 0) badgeFilter.visibility = View.VISIBLE
                    else badgeFilter.visibility = View.INVISIBLE
                }
                dialog.dismiss()
            }
        }
        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, RecyclerView.VERTICAL, false, true)
        mSectionAdapter.enableSectionListener(list.size() > 0)
        mAdapterFilter.setPrimaryColor(mPrimaryColor)
        if (list.size() > 0) {
            mSectionAdapter.addItems(list, mList)
            recyclerView.adapter = mSectionAdapter
        } else {
            mAdapterFilter.addItems(mList)
            recyclerView.adapter = mAdapterFilter
        }
        mAdapterFilter.selectItem(FilterData.selectedPosition)
        // "Clear all" unselects every option and restores the defaults: position 1, location sort,
        // no applied filter and an empty search. It then runs a forced fetch.
        txtClearAll.setOnClickListener {
            FilterData.selectedPositions.clear()
            val it: MutableIterator<FilterModel> = mAdapterFilter.items.iterator()
            while (it.hasNext()) {
                val `object`: FilterModel = it.next()
                `object`.isSelected = false
            }
            mAdapterFilter.notifyDataSetChanged()
            mAdapterFilter.previousPosition = -1
            badgeFilter.visibility = View.INVISIBLE
            FilterData.selectedPosition = 1
            selectedFilterIndex = FilterData.selectedPosition
            sort_by = R.id.sort_by_location
            mAdapterFilter.selectItem(FilterData.selectedPosition)
            filterApplied = false
            resetSearch()
            fetchSessionList(true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Bottom bar, filter flag, app bar state, sort id, filter position, search text and
        // category index are all saved. restorePreviousStates reads them back under the same keys.
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, getBottomBarVisibilityState())
        outState.putBoolean(AppConstants.FILTER_APPLIED, filterApplied)
        outState.putInt(AppConstants.APP_BAR_STATE, appBarState.value)
        outState.putInt(AppConstants.APPLIED_FILTER, sort_by)
        outState.putInt(AppConstants.APPLIED_FILTER_POSITION, FilterData.selectedPosition)
        outState.putString(AppConstants.FILTER_TEXT, searchEditText?.text.toString())
        outState.putInt(AppConstants.SORTING_POSITION, mSelectedItemPosition)
        scrollStateHolder?.onSaveInstanceState(outState)
        // Also updates mListState, so the in-memory copy matches the saved one.
        saveScrollPositions(outState)
        Log.d("Session", "Saved"+mSelectedItemPosition)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs the restore a second time, after the one in onViewCreated. Both passes read the
        // same bundle.
        savedInstanceState?.let { restorePreviousStates(it) }
    }

    private fun restorePreviousStates(bundle: Bundle) {
        isBottomBarHidden = bundle.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        filterApplied = bundle.getBoolean(AppConstants.FILTER_APPLIED)
        // Saved as an EnumAppBarState value. When it matches COLLAPSED, the app bar is collapsed
        // again.
        isAppBarExpanded = bundle.getInt(AppConstants.APP_BAR_STATE)
        filterText = bundle.getString(AppConstants.FILTER_TEXT)
        sort_by = bundle.getInt(AppConstants.APPLIED_FILTER)
        filterPosition = bundle.getInt(AppConstants.SORTING_POSITION)
        FilterData.selectedPosition = bundle.getInt(AppConstants.APPLIED_FILTER_POSITION)
        // The restored filter position is added back so the toolbar badge can show again after a
        // rebuild.
        FilterData.selectedPositions.add(FilterData.selectedPosition)
        if (isAppBarExpanded == EnumAppBarState.COLLAPSED.value) {
            appBarLayout?.setExpanded(false)
        }
        // The saved category index is put back here. Because fromSavedState is true,
        // updateCategoryList keeps it instead of picking the default.
        mSelectedItemPosition = filterPosition
        selectedFilterIndex = FilterData.selectedPosition
        restore(bundle)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
        // Pull-to-refresh is allowed only at offset 0, when the app bar is fully expanded, so a
        // pull does not fire while the bar is collapsing.
        swipeRefreshLayout.isEnabled = i == 0
    }

    override fun onPause() {
        super.onPause()
        appBarLayout?.removeOnOffsetChangedListener(this)
    }

    private fun performFilter(query: String) {
        if (recyclerView.adapter is LectureListAdapter)
            // Queries are lowercased with the English locale and trimmed. For example, "  Ortho "
            // becomes "ortho". The session path uses the session-and-lecture filter on the session
            // adapter.
            mLectureListAdapter?.filter(query.lowercase(Locale.ENGLISH).trim { it <= ' ' })
        else if (recyclerView.adapter is SessionListAdapter)
            mSessionListAdapter?.filterSessionsAndLecturesNew(query.lowercase(Locale.ENGLISH).trim())
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {}

    private fun saveScrollPositions(outState: Bundle) {
        // Save the layout manager state.
        mListState = recyclerView.layoutManager?.onSaveInstanceState()
        // Stores the layout manager's state under KEY_RECYCLER_STATE. restore reads it back, and
        // the update callbacks apply it once.
        outState.putParcelable(KEY_RECYCLER_STATE, mListState)
    }

    /**
     * Layout manager state waiting to be applied by updateLectureList or updateSessionList after a
     * restore.
     */
    private var mListState: Parcelable? = null

    private fun restore(savedInstanceState: Bundle) {
        mListState = savedInstanceState.getParcelable(KEY_RECYCLER_STATE)
    }

    companion object {

        /**
         * Request code checked in onActivityResult to refresh the nested lecture list.
         */
        const val REQ_LECTURE_CODE = 10
        const val SESSION_LOCATION_ID = "session_location_id"

        private const val TAG = "SessionListActivity"

        @JvmStatic
        fun newInstance(title: String, addDelay: Boolean = true): SessionListActivity {
            val fragment = SessionListActivity()
            val args = Bundle()
            args.putString("title", title)
            args.putBoolean("DELAY", addDelay)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds an EnumAppBarState value read from the bundle. It starts as EXPANDED.
     */
    var isAppBarExpanded: Int = EnumAppBarState.EXPANDED.value

    var addDelay = true
    private var scrollStateHolder: ScrollStateHolder? = null


    /**
     * Bundle key for the saved RecyclerView layout state.
     */
    private val KEY_RECYCLER_STATE = "recycler_state"

}
