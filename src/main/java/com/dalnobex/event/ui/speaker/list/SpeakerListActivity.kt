/*
 * Shows the event's speakers inside a HomePageActivity host, as a fragment that acts as the View
 * for a SpeakerListContract presenter. onViewCreated finds the views, builds three adapters,
 * attaches the presenter and restores saved state, then applyThemeAndFetchData asks for the
 * category list. The presenter answers with updateCategoryList, whose selected entry triggers
 * fetchSpeakers, and one of the populateSpeakerList overloads then swaps the matching adapter into
 * the RecyclerView. Categories can be stepped with the prev/next buttons or picked from a popup,
 * and sorting is chosen in a bottom-sheet dialog. The selection is shared with the dialog through
 * FilterData's selectedPosition and selectedPositions, and it survives recreation through the
 * saved-instance bundle. A local broadcast receiver, registered only between onStart and onStop,
 * reloads the list when SaveDataService reports a finished sync.
 */
package com.dalnobex.event.ui.speaker.list

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.PopupWindowCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.enums.EnumAppBarState
import com.dalnobex.event.filter.FilterBottomDialog
import com.dalnobex.event.filter.FilterData
import com.dalnobex.event.filter.FilterModel
import com.dalnobex.event.filter.adapter.FilterListAdapter
import com.dalnobex.event.filter.adapter.FilterSectionAdapter
import com.dalnobex.event.helper.recyclerview.BottomOffsetDecoration
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.b2b.agenda.model.GeneralGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.ListItem
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.session.list.adapter.SessionFilterAdapter
import com.dalnobex.event.ui.speaker.detail.SpeakerDetailActivity
import com.dalnobex.event.ui.speaker.list.adapter.SpeakerListAdapter
import com.dalnobex.event.ui.speaker.list.adapter.SpeakerRolesSectionedAdapter
import com.dalnobex.event.ui.speaker.list.adapter.SpeakerSection
import com.dalnobex.event.ui.speaker.list.adapter.SpeakerSectionAdapter
import com.dalnobex.event.utils.AppBarStateChangeListener
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DimensionUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.EditTextRichDrawable
import com.dalnobex.event.utils.FullSizePopupSpinner
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.KeyboardUtils
import com.dalnobex.event.utils.StatefulRecyclerView
import com.dalnobex.event.utils.SyncLoader
import com.dalnobex.event.utils.afterTextChanged
import com.dalnobex.event.utils.getActionbarHeight
import com.dalnobex.event.utils.isGreaterThenZero
import com.rd.utils.DensityUtils
import io.realm.RealmList
import io.realm.RealmResults
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements the contract View so the presenter can push lists, the refresh state and categories
 * back in. It also acts as OnRecyclerViewClickListener, so taps on speaker rows arrive in
 * onItemViewClick.
 */
class SpeakerListActivity : BaseFragment(), SpeakerListContract.View, OnRecyclerViewClickListener {
    private lateinit var btnNext: ImageButton
    private lateinit var btnPrev: ImageButton
    lateinit var emptyLayout: EmptyStateLayout
    private lateinit var filterLayout: ViewGroup
    private lateinit var textFilter: TextView
    lateinit var rvSpeaker: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var presenter: SpeakerListContract.Presenter? = null
    /**
     * Id of the category currently selected in categoryList. It is sent with every fetchSpeakers
     * call and stays 0 until onBindFilterText assigns it.
     */
    var sessionCourseId: Int = 0
    var sortItem: MenuItem? = null
    /**
     * Sort id passed to fetchCategoryList at startup; nothing in this class reassigns it.
     */
    var filtersSort = R.id.sort_by_course
    /**
     * Current sort/filter id. It decides the adapters' sort mode, the toolbar subtitle and the
     * bundle value. It must match exactly one entry of FilterData.speakersFilterArray(), or the
     * single() lookups in populateSpeakerList throw.
     */
    var sortBy: Int = R.id.sort_by_alphabet
    /**
     * Position of the filter row last selected in the dialog. showFiltersBottomDialog copies it
     * into FilterData.selectedPosition before the dialog's adapter is built.
     */
    var selectedFilterIndex = 0
    private var mPopupWindow: FullSizePopupSpinner.SpinnerPopupWindow? = null
    /**
     * Categories for the prev/next buttons and the popup. It starts empty and is replaced in
     * updateCategoryList; while it is empty, the buttons and the popup do nothing.
     */
    private var categoryList: MutableList<SessionFilterDetail> = Collections.emptyList()
    /**
     * Index into categoryList, or -1 before the first selection. It is saved under
     * SORTING_POSITION and restored through restorePreviousStates.
     */
    private var mSelectedItemPosition = -1
    private var trackCount: Int = 0
    /**
     * When above zero and the categories are sorted by location, updateCategoryList preselects the
     * category whose id equals this value.
     */
    private var  locationId: Int = 0
    private lateinit var badgeFilter: AppCompatTextView
    /**
     * speakerListAdapter is the flat list, speakerRolesSectionedAdapter shows role groups and
     * sectionAdapter wraps speakerListAdapter to add headers. Only one of them is attached to
     * rvSpeaker at a time.
     */
    private var speakerListAdapter: SpeakerListAdapter? = null
    private var speakerRolesSectionedAdapter: SpeakerRolesSectionedAdapter? = null
    private var sectionAdapter: SpeakerSectionAdapter? = null

    private var searchEditText: EditText? = null

    /**
     * Restored from the bundle. onResume hides or shows the bottom bar from it, and the scroll
     * listener's controlsVisible is set to its inverse.
     */
    var isBottomBarHidden: Boolean = false
    var mListState: Parcelable? = null
    /**
     * True after restoring from a bundle. It stops updateCategoryList from overwriting the
     * restored category index and stops populateSpeakerList from expanding the app bar. A filter
     * pick in the dialog sets it back to false.
     */
    var fromSavedState: Boolean = false
    /**
     * Together with a non-empty FilterData.selectedPositions, this decides whether the badge on
     * the filter action is shown.
     */
    var filterApplied: Boolean = false
    var filterPosition = 0
    /**
     * Holds an EnumAppBarState value. When it is restored as COLLAPSED, restorePreviousStates
     * collapses the app bar.
     */
    var isAppBarExpanded: Int = EnumAppBarState.EXPANDED.value
    /**
     * Search text restored from the bundle and re-applied after each list population. resetSearch
     * sets it to null so later populations skip it.
     */
    var filterText: String? = null
    /**
     * Filter positions restored from the bundle. They are merged into FilterData.selectedPositions
     * on restore and again each time the dialog opens.
     */
    var selectedPositions= HashSet<Int>()

    // Pull-to-refresh is only enabled while the list is scrolled to its top
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val atTop =
                (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0
            recyclerView.post { swipeRefreshLayout.isEnabled = atTop }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment receives no onCreateOptionsMenu call, so the filter action and
        // its badge would never be created.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(logTag,"onCreateView")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_speaker_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchEditText = requireView().findViewById<EditTextRichDrawable>(R.id.et_search)

        // The toolbar is themed only when arguments were passed. If TITLE is missing, getString
        // returns the empty-string default.
        if (arguments != null) {
            val title = arguments?.getString(TITLE, "") ?: getString(R.string.speakers)
            val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
            val textViewTitle = requireView().findViewById<AppCompatTextView>(R.id.toolbar_title)
            val back = requireView().findViewById<AppCompatImageButton>(R.id.imgBackButton)
            createThemedToolbar(toolbar, textViewTitle, back, title, true)
        }


        //title app bar
        val title_params =
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_title)
                .layoutParams as ConstraintLayout.LayoutParams
        // Title and subtitle both get a 56dp start margin and an end margin equal to the action
        // bar height.
        val left_margin_title_bar =
            DimensionUtil.dpToPx(requireContext(), 56.0f)
        title_params.setMargins(left_margin_title_bar, 0, getActionbarHeight(baseActivity), 0)
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title)
            .layoutParams = title_params

        // subtitle app bar
        val sutitle_params =
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle)
                .layoutParams as ConstraintLayout.LayoutParams
        val left_margin_sub_title_bar =
            DimensionUtil.dpToPx(requireContext(), 56.0f)
        sutitle_params.setMargins(
            left_margin_sub_title_bar,
            0,
            getActionbarHeight(baseActivity),
            0
        )
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle)
            .layoutParams = sutitle_params



        swipeRefreshLayout =  requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        rvSpeaker =  requireView().findViewById<StatefulRecyclerView>(R.id.rv_speaker)
        emptyLayout =  requireView().findViewById<EmptyStateLayout>(R.id.empty_layout)

        filterLayout = requireView().findViewById<LinearLayout>(R.id.layout_filter)
        textFilter = requireView().findViewById<AppCompatTextView>(R.id.text_filter)

        btnNext = requireView().findViewById<AppCompatImageButton>(R.id.btn_next)
        btnPrev = requireView().findViewById<AppCompatImageButton>(R.id.btn_prev)

        btnNext.setOnClickListener { onNextClick() }
        btnPrev.setOnClickListener { onPrevClick() }
        filterLayout.setOnClickListener { onClickFilter(it) }
        //recyclerView init
        ControlUtil.getInstance().setUpLinearRecyclerView(rvSpeaker, RecyclerView.VERTICAL, true)
        // Both speaker adapters receive this fragment as their click listener, so their taps reach
        // onItemViewClick.
        speakerListAdapter = SpeakerListAdapter(requireContext(), this)
        speakerRolesSectionedAdapter = SpeakerRolesSectionedAdapter(requireContext(), this)
        speakerListAdapter?.setHasStableIds(true)
        appPreferenceManager.storageUrl?.let { speakerListAdapter?.setBaseStorageURL(it) }
        appPreferenceManager.storageUrl?.let { speakerRolesSectionedAdapter?.setBaseStorageURL(it) }
        // The header-adding adapter wraps the flat adapter just created, so the non-null assertion
        // holds here. It is the adapter shown first, before any data arrives.
        sectionAdapter = SpeakerSectionAdapter(requireContext(),speakerListAdapter!!)
            .apply { setHasStableIds(true) }
        sectionAdapter?.setBaseStorageURL(appPreferenceManager.storageUrl)
        rvSpeaker.adapter = sectionAdapter
        // The presenter is created once per fragment instance, and every view creation attaches it
        // to the new view.
        if (presenter == null) presenter = SpeakerListPresenter(this)
        presenter?.onViewAttached(this)
        Log.d(logTag,"ViewCreated"+ savedInstanceState)
        // Hides or shows the host's bottom bar as the list scrolls. The casts require the host
        // activity to be HomePageActivity.
        val hideShowScrollListener = object : HideShowScrollListener() {
            override fun onHide() {
                (activity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                (activity as HomePageActivity).showBottomBar()
            }
        }
        // State is restored before the scroll listener is added, so the listener starts with
        // controlsVisible matching the restored bottom bar state.
        if (savedInstanceState != null) {
            fromSavedState = true
            restorePreviousStates(savedInstanceState)
            Log.d("BottomBar",isBottomBarHidden.toString())
            hideShowScrollListener.controlsVisible = isBottomBarHidden.not()
        }

        rvSpeaker.addOnScrollListener(hideShowScrollListener)

        // Must run after the views, adapters and presenter above exist, because it uses all of
        // them and starts the first data request.
        applyThemeAndFetchData()
    }

    private fun applyThemeAndFetchData() {
        // The theming and the 72dp bottom item offset are applied only when the host activity
        // provides a primary color.
        baseActivity?.primaryColor?.let { primaryColor ->
            filterLayout.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.pop_up_drop_shadow_selectable)
            btnNext.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.btn_selectable_background)
            btnPrev.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.btn_selectable_background)
            textFilter.setTextColor(primaryColor)
            btnNext.setColorFilter(primaryColor)
            btnPrev.setColorFilter(primaryColor)
            swipeRefreshLayout.setColorSchemeColors(primaryColor)
            speakerListAdapter?.primaryColor = primaryColor
            speakerRolesSectionedAdapter?.primaryColor = primaryColor
            baseActivity?.actionColor?.let {
                speakerListAdapter?.actionColor = it
            }
            val offsetDecoration = BottomOffsetDecoration(DensityUtils.dpToPx(72))
            rvSpeaker.addItemDecoration(offsetDecoration)
        }

        // A pull first clears the search, then asks the host to run the sync. The refreshed list
        // arrives later through the receiver's "reload" broadcast.
        swipeRefreshLayout.setOnRefreshListener {
            resetSearch()
            (baseActivity as HomePageActivity).callSyncApi()
        }

        // Only the category list is requested here. updateCategoryList then selects a category,
        // and that selection triggers the speaker fetch.
        presenter?.fetchCategoryList(filtersSort, false)

        val appBarLayout =  requireView().findViewById<AppBarLayout>(R.id.appbar)
        // Each reported state is stored in appBarState, which onSaveInstanceState writes under
        // APP_BAR_STATE.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: EnumAppBarState?,i:Int) {
                state?.let { appBarState = it }
                Log.d("appBar",state.toString())
            }
        })
    }

    /**
     * For RealmResults data, a non-empty section map selects sectionAdapter and an empty one
     * selects the flat speakerListAdapter. For example, a map holding 3 headers gives the
     * sectioned list, and size 0 gives plain rows.
     */
    override fun populateSpeakerList(
        mSections: SparseArray<SpeakerSection>,
        speakers: RealmResults<RMSpeaker>
    ) {

        rvSpeaker.post { //calling post will allow us to execute this code in the next frame cycle
            Log.d("populateList","onApplyThemeAndFetchData"+sortBy)

            // The adapter is detached first, so the RecyclerView drops the views bound by the
            // previous adapter even when the same adapter is set again.
            rvSpeaker.adapter = null
            //setup the sectionAdapter
            val hasSection = mSections.size() > 0
            sectionAdapter?.enableSectionListener(hasSection)
            sectionAdapter?.setSortBy(sortBy)
            speakerListAdapter?.setSortBy(sortBy)
            if (hasSection) {
                sectionAdapter?.addItems(mSections, speakers)
                rvSpeaker.adapter = sectionAdapter
            } else {
                //setup the adapter
                speakerListAdapter?.addRealmResultItems(speakers)
                rvSpeaker.adapter = speakerListAdapter
            }
            // Re-applies the restored search text to whichever adapter was just attached.
            filterText?.let { performFilter(it) }
        }

        // Runs right away, not in the post, so the subtitle changes before the list does. single()
        // throws unless exactly one filter entry has this sortBy.
        val filter = FilterData.speakersFilterArray().single { it.sortById == sortBy }
        val titleSubTitleTextView =
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle)
        titleSubTitleTextView?.text = filter.label

        // Skipped after a restore, so an app bar that was saved as collapsed stays collapsed.
        if (!fromSavedState) {
            requireView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(true, true)
        }

        // Sets the search hint from the toolbar title and routes text changes to performFilter.
        searchViewEditText()
    }

    /**
     * Same flow as the RealmResults overload, except that the flat adapter is filled through
     * addItems instead of addRealmResultItems.
     */
    override fun populateSpeakerList(
        mSections: SparseArray<SpeakerSection>,
        speakers: RealmList<RMSpeaker>
    ) {

        rvSpeaker.post { //calling post will allow us to execute this code in the next frame cycle

            rvSpeaker.adapter = null
            //setup the sectionAdapter
            val hasSection = mSections.size() > 0
            sectionAdapter?.enableSectionListener(hasSection)
            sectionAdapter?.setSortBy(sortBy)
            speakerListAdapter?.setSortBy(sortBy)
            if (hasSection) {
                sectionAdapter?.addItems(mSections, speakers)
                rvSpeaker.adapter = sectionAdapter
            } else {
                //setup the adapter
                speakerListAdapter?.addItems(speakers)
                rvSpeaker.adapter = speakerListAdapter
            }
            filterText?.let { performFilter(it) }
        }

        val filter = FilterData.speakersFilterArray().single { it.sortById == sortBy }
        val titleSubTitleTextView =
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle)
        titleSubTitleTextView?.text = filter.label

        if (!fromSavedState) {
            requireView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(true, true)
        }

      searchViewEditText()
    }

    /**
     * The role-grouped result always goes to speakerRolesSectionedAdapter; this overload takes no
     * section map.
     */
    override fun populateSpeakerList(speakers: RealmList<ListItem>) {
        rvSpeaker.post { //calling post will allow us to execute this code in the next frame cycle
            rvSpeaker.adapter = null
            //setup the adapter
            speakerRolesSectionedAdapter?.addItems(speakers)
            rvSpeaker.adapter = speakerRolesSectionedAdapter
            filterText?.let { performFilter(it) }

        }

        val filter = FilterData.speakersFilterArray().single { it.sortById == sortBy }
        val titleSubTitleTextView =
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle)
        titleSubTitleTextView?.text = filter.label

        if (!fromSavedState) {
            requireView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(true, true)
        }

        searchViewEditText()
    }

    /**
     * While a refresh runs, the sort/filter menu item is disabled so the sort cannot change
     * mid-sync.
     */
    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
        //disable sort menu while sync call processing
        sortItem?.isEnabled = !refreshing
    }

    /**
     * The empty-state icon is re-tinted on every call. When the empty state is shown, only the
     * flat adapter is emptied.
     */
    override fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        emptyLayout.fillVectorColor(R.drawable.ic_no_speakers, mPrimaryColor)
        if (visibility) {
            //clear list view data as well if found no data
            speakerListAdapter?.removeAll()
        }
    }

    /**
     * Saves this fragment's state and hides the keyboard. It then unwraps the speaker: role-list
     * rows arrive as GeneralGenericItem, other rows as RMSpeaker itself, and any other object
     * fails the cast.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        requireActivity().supportFragmentManager.saveFragmentInstanceState(this)

        KeyboardUtils.hideSoftInput(requireActivity(), searchEditText)

        val speaker: RMSpeaker = if (obj is GeneralGenericItem<*>) {
            obj.data as RMSpeaker
        } else {
            obj as RMSpeaker
        }
        handleSpeakerDetailClick(speaker.id, speaker.registrationId)
    }

    /**
     * The filter item uses a custom action view, so taps on it go to the listener set below rather
     * than to onOptionsItemSelected. The action view must be a ConstraintLayout holding
     * R.id.badge. badgeFilter is assigned only here, yet the dialog callbacks use it.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_speaker_list, menu)
        sortItem = menu.findItem(R.id.item_filter)

        val actionView = sortItem?.actionView as ConstraintLayout

        badgeFilter = actionView.findViewById<AppCompatTextView>(R.id.badge)

        if (filterApplied && FilterData.selectedPositions.size > 0) {
            badgeFilter.visibility = View.VISIBLE
        } else {
            badgeFilter.visibility = View.INVISIBLE
        }

        actionView.setOnClickListener {
            showFiltersBottomDialog()
        }
    }

    /**
     * The hint is built by formatting the search_text string with the toolbar title's text. The
     * search_speakers string is used only if the title view lookup gives null.
     */
    private fun searchViewEditText() {
        if (searchEditText != null) {
            val hintFormat: String = getString(R.string.search_text)
            val searchSpeakers = requireView().findViewById<AppCompatTextView>(R.id.toolbar_title)
            val heading = searchSpeakers?.text ?: getString(R.string.search_speakers)
            val searchText = String.format(hintFormat, heading)
            searchEditText!!.hint = searchText
        }
        searchEditText?.afterTextChanged { s -> performFilter(s) }

    }

    /**
     * Sends the query to whichever adapter is currently attached. With no adapter, or an adapter
     * of another type, nothing is filtered.
     */
    private fun performFilter(s: String) {
        val adapter = rvSpeaker.adapter
        when (adapter) {
            is SpeakerListAdapter -> {
                speakerListAdapter?.filter(s)
            }
            is SpeakerSectionAdapter -> {
                if (sortBy != R.id.sort_by_role) sectionAdapter?.filter(s) else sectionAdapter?.filter(
                    s
                )
            }
            is SpeakerRolesSectionedAdapter -> {
                speakerRolesSectionedAdapter?.filter(s)
            }
        }
    }

    /**
     * Refresh always re-fetches with the force flag true. A sort item re-fetches only when it
     * differs from the current sortBy, so choosing the active sort again does nothing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_refresh -> {
                presenter?.fetchSpeakers(sessionCourseId, editionID, sortBy, true)
                true
            }
            R.id.sort_by_all,
            R.id.sort_by_alphabet,
            R.id.sort_by_country,
            R.id.sort_by_track -> {
                if (sortBy != item.itemId) {
                    sortBy = item.itemId
                    presenter?.fetchSpeakers(sessionCourseId, editionID, sortBy, false)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The position stops at the last index. For example, with 3 categories at position 2 nothing
     * is fetched, but the search is still cleared and the list still scrolls to the top.
     */
    private fun onNextClick() {
        if (categoryList.isEmpty()) {
            return
        }
        resetSearch()
        if (mSelectedItemPosition < categoryList.size - 1) {
            setSelectedItemPosition(++mSelectedItemPosition)
        }
        rvSpeaker.scrollToPosition(0)
    }

    /**
     * The position stops at 0. At the first category, only the search reset and the scroll to the
     * top happen.
     */
    private fun onPrevClick() {
        if (categoryList.isEmpty()) {
            return
        }
        resetSearch()
        if (mSelectedItemPosition > 0)
            setSelectedItemPosition(--mSelectedItemPosition)
        rvSpeaker.scrollToPosition(0)
    }

    /**
     * The popup opens only when there are at least two categories. Any popup still showing is
     * dismissed at once, so only one popup exists.
     */
    private fun onClickFilter(view: View) {
        if (categoryList.isEmpty() || categoryList.size == 1) return
        mPopupWindow?.dismissRightAway()

        val contentView = LayoutInflater.from(requireContext())
            .inflate(R.layout.spinner_drop_down_popup, null, false)

        val mRecyclerViewTypeSelection: RecyclerView =
            contentView.findViewById<RecyclerView>(R.id.spinner_drop_down_popup__recyclerView)
        mRecyclerViewTypeSelection.setHasFixedSize(true)
        mRecyclerViewTypeSelection.layoutManager = LinearLayoutManager(requireContext())
        val dividerItemDecoration =
            DividerItemDecoration(
                requireContext(),
                (mRecyclerViewTypeSelection.layoutManager as LinearLayoutManager).orientation
            )
        val drawableGrey100: Drawable? = DrawableUtil.applyDrawableColor(
            ContextCompat.getDrawable(
                requireContext(), R.drawable.simple_divider_line
            ), ContextCompat.getColor(requireContext(), R.color.md_grey_100)
        )
        drawableGrey100?.let {
            dividerItemDecoration.setDrawable(it)
            mRecyclerViewTypeSelection.addItemDecoration(dividerItemDecoration)
        }

        val overlay: View = contentView.findViewById<View>(R.id.spinner_drop_down_popup__overlay)
        val itemsContainer: View =
            contentView.findViewById<View>(R.id.spinner_drop_down_popup__itemsContainer)

        // With the pivot at the top, the item list grows downward from scale 0 to 1 over 150 ms.
        itemsContainer.pivotY = 0f
        itemsContainer.scaleY = 0f
        itemsContainer.animate()
            .scaleY(1f)
            .setDuration(150)
            .start()

        mPopupWindow = FullSizePopupSpinner.SpinnerPopupWindow(
            contentView, overlay, itemsContainer
        )
        mPopupWindow?.isOutsideTouchable = true
        mPopupWindow?.isTouchable = true
        mPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val isSelectionDone = AtomicBoolean(false)

        contentView.findViewById<View>(R.id.spinner_drop_down_popup__preLollipopShadow).visibility =
            View.GONE
        mRecyclerViewTypeSelection.setBackgroundColor(Color.WHITE)

        // Picking a row clears the search, closes the popup and selects that category, which
        // triggers a new speaker fetch.
        val dropDownAdapter =
            SessionFilterAdapter(requireContext(), OnRecyclerViewClickListener { obj, parent, view, position ->
                isSelectionDone.set(true)
                resetSearch()
                mPopupWindow?.dismiss()
                setSelectedItemPosition(position)
            })
        dropDownAdapter.addItems(categoryList)
        mRecyclerViewTypeSelection.adapter = dropDownAdapter

        // A tap on the dimmed overlay closes the popup without changing the selection.
        overlay.setOnClickListener { mPopupWindow?.dismiss() }

        overlay.alpha = 0f
        overlay.animate()
            .alpha(1f)
            .setDuration(150)
            .start()

        mPopupWindow?.setOnDismissListener {

        }

        // Style 0 turns off the window's own animation, so the scale and fade above are the only
        // motion.
        mPopupWindow?.animationStyle = 0
        PopupWindowCompat.showAsDropDown(mPopupWindow!!, view, 0, 0, Gravity.TOP)
    }

    /**
     * The index is stored even when it is out of range. For example, -1 or categoryList.size is
     * kept, but no category text is bound and no fetch happens.
     */
    private fun setSelectedItemPosition(selectedItemPosition: Int) {
        mSelectedItemPosition = selectedItemPosition
        val detail = if (selectedItemPosition >= 0 && selectedItemPosition < categoryList.size) categoryList[selectedItemPosition] else null
        if (detail != null) onBindFilterText(detail)
    }

    /**
     * Hides prev at the first index and next at the last, so with a single category both are
     * hidden. It then shows the name underlined, stores the category id and fetches its speakers.
     * A null argument fails at the non-null assertion.
     */
    private fun onBindFilterText(sessionFilterDetail: SessionFilterDetail?) {
        Log.d(logTag, "onBindFilterText: " + sessionFilterDetail?.id + " " + sessionFilterDetail?.name)
        btnPrev.visibility = if (mSelectedItemPosition == 0) View.INVISIBLE else View.VISIBLE
        btnNext.visibility =
            if (mSelectedItemPosition == categoryList.size - 1) View.INVISIBLE else View.VISIBLE

        if (sessionFilterDetail != null) {
            textFilter.setText(sessionFilterDetail.name, TextView.BufferType.SPANNABLE)
            val arrowSpan = UnderlineSpan()
            var textPaint = TextPaint(Paint())
            textPaint.baselineShift = 10
            arrowSpan.updateDrawState(textPaint)
            if (!TextUtils.isEmpty(sessionFilterDetail.name)) {
                (textFilter.text as Spannable).setSpan(
                    arrowSpan, 0, sessionFilterDetail.name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        sessionCourseId = sessionFilterDetail!!.id
        presenter?.fetchSpeakers(sessionCourseId, editionID, sortBy, false)
    }

    /**
     * Enables or disables the category controls while keeping them visible.
     */
    override fun dropDownEnabled(enabled: Boolean) {
        filterLayout.isEnabled = enabled
        textFilter.isEnabled = enabled
        btnNext.isEnabled = enabled
        btnPrev.isEnabled = enabled
    }

    /**
     * Unlike dropDownEnabled, this hides the whole filter bar. It also changes the enabled state
     * of the prev/next buttons, but not their visibility.
     */
    override fun filterVisibility(visibility: Boolean) {
        btnNext.isEnabled = visibility
        btnPrev.isEnabled = visibility
        filterLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Selects the first category by default, or the location match when locationId is set. After a
     * restore, the restored index is kept instead. An empty list only resets the index to 0 and
     * fetches nothing.
     */
    override fun updateCategoryList(
        sortByTypeId: Int, categoryList: MutableList<SessionFilterDetail>
    ) {
        presenter?.isTrackAvailable(editionID)
        this.categoryList.clear()
        this.categoryList = categoryList
        var selection = 0 //select first item as default
        if (categoryList.isNotEmpty()) {
            if (sortByTypeId == R.id.sort_by_location && this.locationId > 0) {
                selection = findSelectionById(this.locationId)
            }
            if (!fromSavedState) mSelectedItemPosition = selection
            setSelectedItemPosition(mSelectedItemPosition)
        } else {
            mSelectedItemPosition = 0
        }
    }

    /**
     * Returns the index of the first category whose id matches, and 0 when there is no match or
     * the id is 0. For example, ids [4, 9, 12] with id 9 give 1, and id 7 gives 0.
     */
    private fun findSelectionById(id: Int): Int {
        if (id == 0) return 0

        var selection = 0 //select first item if not selected earlier
        for (i in categoryList.indices) {
            if (id == categoryList[i].id) {
                selection = i
                break
            }
        }
        return selection
    }

    /**
     * Stores the count reported by the presenter.
     */
    override fun onTrackMenuItemValidate(count: Int) {
        trackCount = count
    }

    private fun createSyncApiCall() {
        val callSyncApi = CallAndParseSyncApi(
            requireActivity(),
            mPrimaryColor,
            appToken,
            editionID,
            registrationNumber
        )
        callSyncApi.callSyncWebApi(false, null, true, false)
    }

    /**
     * The receiver is registered only while the fragment is started, so sync broadcasts that
     * arrive while it is stopped are not handled.
     */
    override fun onStart() {
        super.onStart()
        registerReceiver()
    }

    override fun onStop() {
        super.onStop()
        unRegisterReceiver()
    }

    private var bManager: LocalBroadcastManager? = null
    private val logTag = "SpeakerListActivity"
    /**
     * Handles only SaveDataService.TAG broadcasts. "isShow" set to false hides the sync loader,
     * and "isShow" set to true does nothing. "reload" stops the refresh spinner and forces a
     * speaker fetch; "isShow" is checked first.
     */
    private var bReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            with(intent) {
                if (action.equals(SaveDataService.TAG)) {
                    if (hasExtra("isShow")) {
                        if (!getBooleanExtra("isShow", false)) SyncLoader.hideSyncProgress(requireActivity() as Activity?, false)
                    } else if (hasExtra("reload")) {
                        Log.d("reload", getBooleanExtra("reload", false).toString())
                        swipeRefreshLayout.isRefreshing = false
                        presenter?.fetchSpeakers(sessionCourseId, editionID, sortBy, true)
                    }
                }
            }
        }
    }

    private fun registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(requireContext())
        val intentFilter = IntentFilter()
        intentFilter.addAction(SaveDataService.TAG)
        bManager!!.registerReceiver(bReceiver, intentFilter)
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException; here
     * that exception is caught and only printed.
     */
    private fun unRegisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bReceiver)
        } catch (ie: IllegalArgumentException) {
            ie.printStackTrace()
        }
    }

    /**
     * The fragment's selection is copied into FilterData first, because prepareFilterAdapter
     * preselects rows from FilterData.
     */
    private fun showFiltersBottomDialog() {
        FilterData.selectedPosition = selectedFilterIndex
        FilterData.selectedPositions.addAll(selectedPositions)

        val bottomSheetDialog = FilterBottomDialog(mPrimaryColor,requireContext())
        bottomSheetDialog.showDialog()
        prepareFilterAdapter(bottomSheetDialog, bottomSheetDialog.filtersRecyclerView, bottomSheetDialog.txtClearAll)
    }
    /**
     * Builds the dialog's filter list, sectioned when FilterData has sections. A row tap adopts
     * that row's sortById, marks a filter as applied, clears the search, re-fetches, records or
     * removes the position, updates the badge and closes the dialog.
     */
    private fun prepareFilterAdapter(
        dialog: BottomSheetDialog,
        recyclerView: RecyclerView,
        txtClearAll: AppCompatTextView
    ) {
        val list = FilterData.speakersFilterArray()
        val filtersAndSortBySections = FilterData.filtersAndSortBySections
        val adapter = FilterListAdapter(requireContext())

        val sectionAdapter = FilterSectionAdapter(requireContext(), adapter)
        adapter.setRecyclerClickListener(OnRecyclerViewClickListener { obj, parent, view, position ->
            if (obj !is FilterModel) return@OnRecyclerViewClickListener

            with(obj) {
                sortBy = sortById
                filterApplied = true
                fromSavedState = false
                resetSearch()
                presenter?.fetchSpeakers(sessionCourseId, editionID, sortBy, false)
                if (isSelected) {
                    FilterData.selectedPositions.add(position)
                    this@SpeakerListActivity.selectedFilterIndex = position
                } else {
                    FilterData.selectedPositions.remove(position)
                }
                // A previousPosition of -1 means the adapter has no selected row, so the badge is
                // hidden whatever the selected-positions set holds.
                val previousPosition = adapter.previousPosition
                //Make Badge Invisible if No filter selected
                if (previousPosition == -1) {
                    badgeFilter.visibility = View.INVISIBLE
                } else if (FilterData.selectedPositions.size > 0) {
                    badgeFilter.visibility = View.VISIBLE
                } else {
                    badgeFilter.visibility = View.INVISIBLE
                }
                dialog.dismiss()
            }
        })
        ControlUtil.getInstance().setUpLinearRecyclerView(
            recyclerView,
            RecyclerView.VERTICAL,
            false,
            true
        )

        val sectionEnabled = filtersAndSortBySections.size() > 0
        sectionAdapter.enableSectionListener(sectionEnabled)

        adapter.primaryColor = mPrimaryColor

        //set up adapter to list
        if (sectionEnabled) {
            sectionAdapter.addItems(filtersAndSortBySections, list)
            recyclerView.adapter = sectionAdapter
        } else {
            adapter.addItems(list)
            recyclerView.adapter = adapter
        }

        //select item or items from pre applied selection
        if (adapter.isMultiSelect) {
            for (i in FilterData.selectedPositions) {
                adapter.selectItem(i)
            }
        } else {
            adapter.selectItem(FilterData.selectedPosition)
        }

        //Clear All click from filter Dialog
        txtClearAll.setOnClickListener {
            FilterData.selectedPositions.clear()
            for (item in adapter.items) item.isSelected = false
            adapter.notifyDataSetChanged()
            adapter.previousPosition = -1
            badgeFilter.visibility = View.INVISIBLE
            FilterData.selectedPosition = 0
            FilterData.selectedPositions.clear()
            selectedFilterIndex = 0
            selectedPositions.clear()
            adapter.selectItem(FilterData.selectedPosition)
            sortBy = R.id.sort_by_alphabet
            filterApplied = false
            presenter?.fetchSpeakers(sessionCourseId, editionID, sortBy, false)
        }

    }

    /**
     * These keys are the ones restorePreviousStates reads back. Note that SORTING_POSITION holds
     * the category index, while APPLIED_FILTER holds sortBy.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("SCROLL_STATE",mListState)
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE,getBottomBarVisibilityState())
        outState.putBoolean(AppConstants.FILTER_APPLIED,filterApplied)
        outState.putInt(AppConstants.APP_BAR_STATE,appBarState.value)
        outState.putInt(AppConstants.APPLIED_FILTER,sortBy)
        outState.putInt(AppConstants.APPLIED_FILTER_POSITION,FilterData.selectedPosition)
        outState.putIntArray(AppConstants.SELECTED_POSITIONS,FilterData.selectedPositions.toIntArray())
        outState.putString(AppConstants.FILTER_TEXT,searchEditText?.text.toString())
        outState.putInt(AppConstants.SORTING_POSITION,mSelectedItemPosition)
        Log.d(logTag, "onSave")
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        Log.d(logTag, "onRestore" + savedInstanceState)
    }

    /**
     * Restores the bar, filter, search and category state. The single selected position is also
     * added to the selected-positions set. mSelectedItemPosition is set to the saved index, which
     * updateCategoryList then keeps because fromSavedState is true.
     */
    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        filterApplied = savedInstanceState.getBoolean(AppConstants.FILTER_APPLIED)
        isAppBarExpanded = savedInstanceState.getInt(AppConstants.APP_BAR_STATE)
        filterText = savedInstanceState.getString(AppConstants.FILTER_TEXT)

        sortBy = savedInstanceState.getInt(AppConstants.APPLIED_FILTER)
        filterPosition = savedInstanceState.getInt(AppConstants.SORTING_POSITION)
        FilterData.selectedPosition = savedInstanceState.getInt(AppConstants.APPLIED_FILTER_POSITION)
        savedInstanceState.getIntArray(AppConstants.SELECTED_POSITIONS)?.let { list ->
            selectedPositions.addAll(list.toHashSet())
            FilterData.selectedPositions.addAll(selectedPositions)
        }
        FilterData.selectedPositions.add(FilterData.selectedPosition)
        if (isAppBarExpanded == EnumAppBarState.COLLAPSED.value) requireView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(false)

        mSelectedItemPosition = filterPosition
        selectedFilterIndex = FilterData.selectedPosition
        Log.d(logTag,"SelectetedPostions"+ selectedPositions)
    }
    /**
     * Re-applies the saved bottom bar state each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        Log.d(logTag, "onResume")
        Log.d("ABCD", "ALEX Miller Resume" + isBottomBarHidden)
        if (isBottomBarHidden) {
            hideBottomBar()

        } else {
            showBottomBar()
        }
    }
    companion object {
        private const val TAG = "SpeakerListActivitu"
        const val TITLE = "title"
        const val FROM_BACK_STACK = "speaker_id"
        /**
         * Stores the back-stack flag under FROM_BACK_STACK and the toolbar title under TITLE;
         * onViewCreated reads only the title.
         */
        @JvmStatic
        fun newInstance(
            isFromStack: Boolean = true,
            title: String        ): SpeakerListActivity {
            val args = Bundle()
            val fragment = SpeakerListActivity()
            args.putBoolean(FROM_BACK_STACK, isFromStack)
            args.putString(TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * When B2B access is allowed, the registration id is above zero and the device is online, the
     * local AllPeople table is checked first. If a matching record exists, the detail screen opens
     * directly; otherwise the presenter fetches the user. In every other case the detail screen
     * opens directly.
     */
    private fun handleSpeakerDetailClick(speakerId: Int, registrationId: Int) {
        if (baseActivity.isB2BAccessAllowed && registrationId.isGreaterThenZero() && isNetworkConnected()) {
            val checkCount =
                RealmSingleton.checkCount(AllPeople::class.java, "registrationId", registrationId)
            if (checkCount != 0L) navigateToDetailScreen(speakerId, registrationId, 3)
            else
                presenter?.fetchUserDetail(appToken, editionID, speakerId,registrationId,3)
        } else {
            navigateToDetailScreen(speakerId, registrationId, 3)
        }
    }


    /**
     * Returns early when the fragment is no longer added, since this may be called back after an
     * asynchronous fetch. The recommendation value is not passed on to the detail screen.
     */
    override fun navigateToDetailScreen(speakerId: Int, registrationId: Int, recommendation: Int) {
        if (!isAdded) return
        (requireActivity() as HomePageActivity).showFragment(SpeakerDetailActivity.newInstance(speakerId,registrationId))
    }
    /**
     * The presenter is detached and its calls cancelled before super.onDestroy, so pending
     * responses are not delivered into a destroyed fragment.
     */
    override fun onDestroy() {
        presenter?.onViewDestroy()
        presenter?.cancelApiCalls()
        super.onDestroy()
    }


    /**
     * Clearing filterText stops the next population from re-applying the old query; the keyword is
     * also cleared on the flat adapter.
     */
    private fun resetSearch() {
        filterText=null
        searchEditText?.text?.clear()
        speakerListAdapter?.filterKeyword = ""
    }




}
