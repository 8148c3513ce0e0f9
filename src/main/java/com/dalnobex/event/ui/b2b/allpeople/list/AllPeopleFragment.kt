/*
 * Shows a paged, searchable and sortable list of people inside the home screen, where the list
 * fetches data, then applies the results and shows loaders and the empty state. The presenter
 * delivers pages through populateAllPeople, updatePeopleList and updateSearchResult, and offset
 * tracks how many people are held locally so the next fetch continues from there. The RecyclerView
 * switches between a sectioned adapter and a flat adapter, depending on whether the presenter
 * returned sections. A blank footer row acts as "load more", and a row with registrationId -1 acts
 * as the paging loader. Sort, filter, search text, scroll and bar states are saved to the Bundle
 * and restored, and a restored fragment reloads through the presenter's loadDataFromRealm instead
 * of a fresh fetch.
 */
package com.dalnobex.event.ui.b2b.allpeople.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.putAll
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonArray
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.enums.EnumAppBarState
import com.dalnobex.event.filter.FilterData
import com.dalnobex.event.helper.recyclerview.BottomOffsetDecoration
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.onboarding.request.UserInterestRequest
import com.dalnobex.event.networking.b2b.onboarding.response.AnswerB2B
import com.dalnobex.event.ui.b2b.allpeople.detail.PeopleDetailActivity
import com.dalnobex.event.ui.b2b.allpeople.list.adapter.AllPeopleAdapter
import com.dalnobex.event.ui.b2b.allpeople.list.adapter.AllPeopleSection
import com.dalnobex.event.ui.b2b.allpeople.list.adapter.AllPeopleSectionAdapter
import com.dalnobex.event.ui.b2b.allpeople.list.filter.FiltersActivity
import com.dalnobex.event.ui.b2b.allpeople.list.filter.PeopleFilterSelection
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.AppBarStateChangeListener
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DimensionUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.EditTextRichDrawable
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.addSingleClickListener
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.getActionbarHeight
import com.dalnobex.event.utils.getAsJsonElement
import com.dalnobex.event.utils.getObject
import com.dalnobex.event.utils.getString
import com.dalnobex.event.utils.getTrimedText
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.sortedWithMutable
import com.rd.utils.DensityUtils

import kotlin.comparisons.compareBy

import org.parceler.Parcels

/**
 * Expects its host activity to be a HomePageActivity, because the bottom-bar listener, item clicks
 * and data clearing all cast baseActivity or requireActivity to it.
 */
class AllPeopleFragment : BaseFragment(), AllPeopleContract.View, OnRecyclerViewClickListener {

    companion object {

       /**
        * Only declared here; the logging in this class uses fragmentTag instead.
        */
       private const val TAG: String = "AllPeopleActivity"

        /**
         * Argument key for the isFromStack flag; the key text does not match the flag's meaning,
         * so always refer to it through this constant.
         */
        const val FROM_BACK_STACK = "speaker_id"
        const val TITLE = "title"

        /**
         * Builds the fragment with its arguments; onViewCreated reads TITLE to title the toolbar
         * and fill the search hint.
         */
        @JvmStatic
        fun newInstance(isFromStack: Boolean = true, title:String): AllPeopleFragment {
            val args = Bundle()
            val fragment = AllPeopleFragment()
            args.putBoolean(FROM_BACK_STACK,isFromStack)
            args.putString(TITLE,title)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Holds the inflated root view returned from onCreateView.
     */
    private var cachedView: View? = null
    lateinit var rvAllPeople: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Active sort as a menu item id; onActivityResult narrows it to alphabet, company or
     * recommendation, and updateSubtitle requires it to match exactly one entry of
     * FilterData.allPeopleFilterArray().
     */
    var sortBy = R.id.sort_by_recommendation
    private var allPeopleListAdapter: AllPeopleAdapter? = null
    private var sectionAdapter: AllPeopleSectionAdapter? = null
    private var presenter: AllPeopleContract.Presenter? = null
    lateinit var emptyLayout: EmptyStateLayout
    /**
     * Sections and people accumulated over every page received since the last resetLocalRecords.
     */
    var peopleSections: SparseArray<AllPeopleSection> = SparseArray()
    var allPeoples: MutableList<AllPeople> = mutableListOf()
    var title: String = ""
    /**
     * Count of people held locally, rewritten to allPeoples.size after each page, and passed to
     * the presenter as the start of the next page.
     */
    var offset: Int = 0
    /**
     * Number of rows to reload from the local store after a restore; it is taken from the flat
     * adapter's item count at save time.
     */
    var limit: Long = 0
    /**
     * Last fully visible row at save time, passed to loadDataFromRealm so the restored list can
     * scroll back to it.
     */
    var scrolledPosition: Int = 0
    /**
     * Set when a saved Bundle exists, so applyThemeAndFetchData loads locally instead of calling
     * the network, and populateAllPeople leaves the app bar as restored.
     */
    var fromSavedState: Boolean = false
    var sortItem: MenuItem? = null
    private var badgeFilter: AppCompatTextView? = null
    var isBottomBarHidden: Boolean = false
    private var btnLoadMore: AppCompatButton? = null
    private var txtLoader: AppCompatTextView? = null
    /**
     * Layout manager state captured on every scroll by initScrollListener and written out in
     * onSaveInstanceState.
     */
    var mListState: Parcelable? = null
    var filterApplied: Boolean = false
    var filterPosition: Int = 0
    private var userSelection: UserInterestRequest? = null
    private var filterSelections: PeopleFilterSelection? = null
    private var searchEditText: EditTextRichDrawable? = null
    /**
     * Current search keyword; null or empty means no search is active, which also picks detail
     * mode 2 rather than 3 in onItemViewClick.
     */
    var filterText: String? = null
    /**
     * Answers chosen in FiltersActivity that are non-empty JSON arrays with an id other than -1;
     * they are sent with each initial fetch.
     */
    var filters: MutableList<AnswerB2B>? = null
    private val fragmentTag = "AllPeopleFragment"
    var isAppBarExpanded: Int = EnumAppBarState.EXPANDED.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu runs and the filter action view with its badge gets
        // created.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        cachedView = inflater.inflate(R.layout.activity_people_list, container, false)
        return cachedView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchEditText = requireView().findViewById(R.id.et_search)
        // Shows the search action label only while the field holds at least one character, and
        // hides it again when the field is emptied.
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(txt: CharSequence?, start: Int, before: Int, count: Int) {
                if (txt?.length ?: 0 > 0) {
                    show(requireView().findViewById(R.id.txtSearch))
                } else {
                    gone(requireView().findViewById(R.id.txtSearch))
                }
            }
            override fun afterTextChanged(p0: Editable?) {}
        })

        // Submitting a search stores the trimmed keyword and passes it to the flat adapter. It
        // then restarts paging from zero, with lastItemPosition 0, so the result begins at the
        // top.
        requireView().findViewById<TextView>(R.id.txtSearch).addSingleClickListener {
            filterText = searchEditText?.getTrimedText()
            allPeopleListAdapter?.apply {
                setFilterKeyword(filterText)
            }
            offset = 0
            presenter?.fetchAllPeople(registrationNumber, editionID, sortBy, offset, filterText,0)
        }

        arguments?.let {
            // Reads the title argument with an empty default; the same title is later inserted
            // into the search hint.
            title= it.getString(AllPeopleFragment.TITLE, "")?: getString(R.string.all_people)
            createThemedToolbar(
                    requireView().findViewById(R.id.toolbar),
                    requireView().findViewById(R.id.toolbar_title),
                    requireView().findViewById(R.id.imgBackButton),
                    title,
                    true)
        }

        // Insets the title and subtitle by 56dp at the start and by the action bar height at the
        // end, so the text clears the back button and the menu actions.
        val y = requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams as ConstraintLayout.LayoutParams
        y.setMargins(DimensionUtil.dpToPx(requireContext(), 56f),
                0,
                baseActivity.getActionbarHeight(),
                0)
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams = y

        val s = requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams as ConstraintLayout.LayoutParams
        s.setMargins(DimensionUtil.dpToPx(requireContext(), 56f),
                0,
                baseActivity.getActionbarHeight(),
                0)
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams = s
        this.swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh)
        this.rvAllPeople = requireView().findViewById(R.id.rv_all_people)
        this.emptyLayout = requireView().findViewById(R.id.empty_layout)
        this.btnLoadMore = requireView().findViewById(R.id.btn_load_more)
        this.txtLoader = requireView().findViewById(R.id.txtLoading)
        rvAllPeople.addOnScrollListener(onScrollListener)
        // Sets up the list as vertical through ControlUtil before any adapter is attached; the
        // layout manager fetched later is assumed to be a LinearLayoutManager.
        ControlUtil.getInstance().setUpLinearRecyclerView(rvAllPeople, LinearLayoutManager.VERTICAL, true)
        // The adapters and presenter are fields, so they survive a view being recreated; they are
        // built only once, and later views reuse them.
        if (allPeopleListAdapter == null) {
            allPeopleListAdapter = AllPeopleAdapter(requireContext(), this)
            allPeopleListAdapter?.setHasStableIds(true)
            appPreferenceManager.storageUrl.takeIf { it != null }?.let { allPeopleListAdapter?.setBaseStorageURL(it) }
        }
        val bottomOffsetDecoration = BottomOffsetDecoration(DensityUtils.dpToPx(72))
        rvAllPeople.addItemDecoration(bottomOffsetDecoration)

        // The sectioned adapter wraps the flat adapter and is attached only when first created; on
        // a recreated view the list has no adapter until populateAllPeople or updateSearchResult
        // attaches one.
        if (sectionAdapter == null) {
            sectionAdapter = AllPeopleSectionAdapter(requireContext(), allPeopleListAdapter!!)
            sectionAdapter?.setHasStableIds(true)
            sectionAdapter?.setBaseStorageURL(appPreferenceManager.storageUrl)
            rvAllPeople.adapter = sectionAdapter
        }

        // The presenter is created once, but it is re-attached on every new view so its callbacks
        // reach the current widgets.
        if (presenter == null) presenter = AllPeoplePresenter(this)

        presenter?.onViewAttached(this)

        Log.d(fragmentTag, "ViewCreated"+ savedInstanceState)
        /**
         * Hides/shows the bottom bar while scrolling
         *     */
        val hideShowScrollListener = object : HideShowScrollListener() {
            // Each callback casts baseActivity to HomePageActivity; a different host would throw a
            // ClassCastException here.
            override fun onHide() {
                Log.d(fragmentTag, "onHide: ")
                (baseActivity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                Log.d(fragmentTag, "onShow: ")
                (baseActivity as HomePageActivity).showBottomBar()
            }
        }
        // Restoring must happen before applyThemeAndFetchData, because that call reads
        // fromSavedState, limit, offset, sortBy and filterText to choose between a local reload
        // and a network fetch.
        savedInstanceState?.let {
            fromSavedState = true
            restorePreviousStates(it)
            Log.d("BottomBar",isBottomBarHidden.toString())
            // Syncs the listener's internal visibility with the restored bottom bar, so the first
            // scroll does not toggle it the wrong way.
            hideShowScrollListener.setControlsVisible(!isBottomBarHidden)

        }
        rvAllPeople.addOnScrollListener(hideShowScrollListener)
        applyThemeAndFetchData()
        searchEditText?.run {
            val matterDetailsString = getString(R.string.search_hint)
            // The search_hint string is a format pattern that receives the screen title.
            val foramattedtext = String.format(matterDetailsString, title)
            hint = foramattedtext
        }
        requireView().findViewById<TextView>(R.id.txtSearch).setTextColor(mPrimaryColor)
        val layoutManager = rvAllPeople.layoutManager as LinearLayoutManager?
        btnLoadMore?.setOnClickListener {
            // Fetches the next page starting at the current offset. It passes the last fully
            // visible row, so the presenter can hand back a position to scroll to once the page is
            // merged.
            presenter?.fetchAllPeople(registrationNumber, editionID, sortBy, offset,
                    lastItemPosition = layoutManager?.findLastCompletelyVisibleItemPosition() ?: 0)
        }
    }

    /**
     * Applies the primary and action colours, and wires refresh, app bar state and clear-search
     * callbacks. It then fetches from the network or reloads locally, depending on fromSavedState.
     */
    private fun applyThemeAndFetchData() {
        baseActivity?.primaryColor?.let {
            this.swipeRefreshLayout.setColorSchemeColors(it)
            allPeopleListAdapter?.setPrimaryColor(it)
            baseActivity?.let { activity ->
                allPeopleListAdapter?.setActionColor(activity.actionColor)
            }
        }
        // Pull-to-refresh clears the search box and restarts from page zero with no keyword,
        // keeping the current sort and filters.
        swipeRefreshLayout.setOnRefreshListener {
            searchEditText?.text?.clear()

            initialWebCall()
        }
        btnLoadMore?.run {
            background = DrawableUtil.setButtonStrokeDrawable(this, mPrimaryColor, 10f)
            setTextColor(mPrimaryColor)
        }

        txtLoader?.setTextColor(mPrimaryColor)
        // Records every app bar state change in appBarState, which onSaveInstanceState stores as
        // APP_BAR_STATE.
        requireView().findViewById<AppBarLayout>(R.id.appbar)?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: EnumAppBarState, verticalOffset: Int) {
                appBarState = state
            }
        })

        // A restored fragment empties its local lists first, then asks the presenter to reload
        // limit rows from the local store with the saved sort, offset, keyword, position and
        // filters.
        if (!fromSavedState) initialWebCall() else {
            resetLocalRecords()
            presenter?.loadDataFromRealm(limit,sortBy,offset,filterText,scrolledPosition,filters)
        }

        // The callback's flag decides the reload: only true triggers initialWebCall, which resets
        // paging and drops the keyword.
        searchEditText?.setDataClear {
            Log.d(fragmentTag, "onViewCreated: reset data array$it")
            if (it) initialWebCall()

        }
        initScrollListener()
    }

    /**
     * Starts over from the first page: it zeroes offset and scrolledPosition, drops the keyword,
     * clears the host's cached people data and fetches with the current sort and filters.
     */
    private fun initialWebCall() {
        offset = 0
        scrolledPosition = 0
        filterText = null
        (baseActivity as? HomePageActivity)?.clearPeopleData()
        presenter?.fetchAllPeople(registrationNumber, editionID, sortBy, offset, filters = filters)
    }

    /**
     * Replaces the whole list with a fresh result. It ignores the call once the fragment is
     * detached, clears local records and the footer, and picks the sectioned or flat adapter by
     * whether any sections arrived. It then refreshes the subtitle and sets offset to the new
     * count, so 20 people received makes the next page start at 20.
     */
    override fun populateAllPeople(mSections: SparseArray<AllPeopleSection>, allPeoples: List<AllPeople>, offset: Int, lastItemPosition: Int, searchedString: String?,filters: List<AnswerB2B>?) {
        if (!isAdded) return
        // Runs before the new data is merged, so results from an earlier sort or search do not mix
        // with this one.
        resetLocalRecords()
        removeLoadMore()
        peopleSections.putAll(mSections)
        this.allPeoples.addAll(allPeoples)
        val isSections = mSections.size() > 0
        sectionAdapter?.enableSectionListener(isSections)
        sectionAdapter?.setSortBy(sortBy)
        allPeopleListAdapter?.setSortBy(sortBy)
        if (isSections) {
            // Swaps adapters only when none is attached or the wrong kind is attached;
            // resetAdapter detaches first, so the list never briefly holds the old adapter with
            // new data.
            if (rvAllPeople.adapter == null || rvAllPeople.adapter is AllPeopleAdapter) {
                resetAdapter()
                rvAllPeople.adapter = sectionAdapter
            }
            sectionAdapter?.addItems(mSections, allPeoples)
        } else {
            if (rvAllPeople.adapter == null || rvAllPeople.adapter is AllPeopleSectionAdapter) {
                resetAdapter()
                rvAllPeople.adapter = allPeopleListAdapter
            }
            allPeopleListAdapter?.addItems(allPeoples)
        }
        updateSubtitle()
        // Expands the app bar only for a fresh first load with no target row, and leaves the
        // restored or scrolled state alone in every other case.
        if (lastItemPosition == 0 && !fromSavedState) {
            reloadAppBar()
        }
        this.offset = this.allPeoples.size
        Log.d(fragmentTag, "populateAllPeople: ${this.offset}")
        if (lastItemPosition != 0) scrollToPosition(lastItemPosition)

        // The load-more footer is added only for unsearched and unfiltered lists, so search and
        // filter results show no paging row.
        if (searchedString == null && (filters == null || filters.isEmpty())){
            addLoadMoreItem()
        }

    }

    private fun reloadAppBar() {
        if (!isAdded) return
        val mAppBarLayout = requireView().findViewById<AppBarLayout>(R.id.appbar)
        mAppBarLayout?.setExpanded(true, true)
    }

    /**
     * Appends a further page. Under recommendation sort, only the new page goes to the adapter.
     * Under any other sort, the adapter is cleared, and the whole accumulated list is re-sorted
     * and regrouped before being pushed again; for example, 20 held plus 10 received gives 30 rows
     * reordered by company, and offset becomes 30.
     */
    override fun updatePeopleList(mSections: SparseArray<AllPeopleSection>, allPeoples: List<AllPeople>, offset: Int, lastItemPosition: Int) {
        if (!isAdded) return
        // Clears the attached adapter before the merge, because the full re-sorted list is about
        // to be pushed back into it.
        if (sortBy != R.id.sort_by_recommendation) resetAdapterValues()
        peopleSections.putAll(mSections)
        this.allPeoples.addAll(allPeoples)
        if (sortBy != R.id.sort_by_recommendation) {
            this.allPeoples = reSortData(this.allPeoples)
            peopleSections = reCreateSections(this.allPeoples)
        }
        // The choice of sectioned or flat display follows the incoming page's sections, not the
        // rebuilt peopleSections.
        val isSections = mSections.size() > 0
        sectionAdapter?.enableSectionListener(isSections)
        sectionAdapter?.setSortBy(sortBy)
        allPeopleListAdapter?.setSortBy(sortBy)
        if (isSections) {
            if (sortBy != R.id.sort_by_recommendation)
                sectionAdapter?.updateItems(peopleSections, this.allPeoples)
            else
                sectionAdapter?.updateItems(mSections, allPeoples)
        } else {
            if (sortBy != R.id.sort_by_recommendation)
                allPeopleListAdapter?.updateItems(this.allPeoples)
            else
                allPeopleListAdapter?.updateItems(allPeoples)
        }
        // Scrolls back to the row the user was viewing when Load more was pressed, then adds a new
        // footer for the next page.
        scrollToPosition(lastItemPosition)
        this.offset = this.allPeoples.size
        Log.d(fragmentTag, "updatePeopleList: ${this.offset}//$lastItemPosition//${rvAllPeople.adapter?.itemCount.toString()}")

        addLoadMoreItem()
    }

    /**
     * Shows search results without touching allPeoples or offset. The adapter is detached while
     * its items are replaced, then reattached, and no load-more footer is added.
     */
    override fun updateSearchResult(mSections: SparseArray<AllPeopleSection>, allPeoples: List<AllPeople>, offset: Int, lastItemPosition: Int) {
        if (!isAdded) return
        removeLoadMore()
        val isSections = mSections.size() > 0
        rvAllPeople.adapter = null
        sectionAdapter?.enableSectionListener(isSections)
        sectionAdapter?.setSortBy(sortBy)
        allPeopleListAdapter?.setSortBy(sortBy)
        if (isSections) {
            sectionAdapter?.addItems(mSections, allPeoples)
            rvAllPeople.adapter = sectionAdapter
        } else {
            allPeopleListAdapter?.addItems(allPeoples)
            rvAllPeople.adapter = allPeopleListAdapter
        }
        scrollToPosition(lastItemPosition)
        Log.d(fragmentTag, "updateSearchResult: ${this.offset}")
    }

    /**
     * Disables the filter menu item while a refresh is running, so filters cannot be changed
     * mid-load.
     */
    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
        if (sortItem != null) {
            sortItem?.isEnabled = refreshing != true
        }
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        // The empty-state icon is tinted with the primary colour on every call, whether the layout
        // ends up shown or hidden.
        emptyLayout.fillVectorColor(R.drawable.ic_no_speakers, mPrimaryColor)
        if (visibility) {
            // An empty result also drops any leftover rows, footers included, from the flat
            // adapter, which the list then shows in place of the last sort's sections.
            allPeopleListAdapter?.removeAll()
            rvAllPeople.adapter = allPeopleListAdapter
        }
    }

    /**
     * Offsets 0 and 1 count as first loads and show the blocking dialog plus the refresh spinner;
     * any larger offset, for example 20, shows an inline loader row at the list's end.
     */
    override fun showLoader(offset: Int, message: String) {
        when (offset) {
            0, 1 -> {
                swipeRefreshLayout.isRefreshing = true
                showProgressDialog(getStringRes(R.string.please_wait))
            }
            else -> {
                addLoadMoreLoader()
            }
        }
    }

    /**
     * Mirrors showLoader, so the offset passed must match the one used to show the loader, or the
     * wrong indicator is removed.
     */
    override fun hideLoader(offset: Int) {
        when (offset) {
            0, 1 -> {
                hideProgressDialog()
                swipeRefreshLayout.isRefreshing = false
            }
            else -> {
                removeLoadMoreLoader()
            }
        }
    }

    /**
     * Handles taps on list rows, including the footer row.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {

        Log.d(fragmentTag, "onItemViewClick: $obj")
        // Every clicked item must be an AllPeople; any other object throws here.
        val allPeople = obj as AllPeople
        // A registrationId of 0 is routed to the Load more button instead of a detail screen.
        allPeople.registrationId.takeIf { it != 0 }?.run {
            // Opens the detail screen in mode 3 while a search keyword is active, and in mode 2
            // otherwise.
            val activity = when{
                filterText.isNullOrEmpty() -> PeopleDetailActivity.newInstance(this,2)
                else ->PeopleDetailActivity.newInstance(this,3)

            }

            (requireActivity() as HomePageActivity).showFragment(activity)

        }?: run {btnLoadMore?.performClick()}

    }


    /**
     * The filter item uses a custom ConstraintLayout action view, so clicks go to that view's
     * listener rather than to onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_speaker_list, menu)

        // The cast below throws if the filter item has no action view.
        sortItem = menu.findItem(R.id.item_filter)
        (sortItem?.actionView as ConstraintLayout).run {
            badgeFilter = findViewById(R.id.badge)
            // Passes the current selection as JSON and the previous filter state as a parcel, so
            // FiltersActivity reopens with the user's earlier choices.
            setOnClickListener{
                val bundle: Bundle = Bundle()

                userSelection?.run {
                    bundle.putString(FiltersActivity.FILTER_DATA, this.getString())
                }
                filterSelections?.run {
                    bundle.putParcelable(FiltersActivity.FILTERS_SELECTIONS, Parcels.wrap(this))
                }

                // Request code 1993 must match the check in onActivityResult, or the chosen
                // filters are ignored.
                navigateTo(FiltersActivity::class.java, bundle, 1993, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }

        }

    }

    private fun searchViewEditText() {
        searchEditText?.setHint(getString(R.string.search_speakers))
    }

    /**
     * Handles the menu's sort and refresh items.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sort_by_all, R.id.sort_by_alphabet, R.id.sort_by_country, R.id.sort_by_track -> {



                // These sort items only record the new sortBy; this branch starts no fetch and no
                // re-sort.
                if (sortBy != item.itemId) {
                    sortBy = item.itemId
                }
                true
            }
            R.id.item_refresh -> {


                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Saves what restorePreviousStates and the local reload need: scroll and bar states, sort,
     * keyword, offset, row limit, last visible row and the filter selections.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(AppConstants.SCROLL_STATE, mListState)
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, bottomBarVisibilityState)
        outState.putBoolean(AppConstants.FILTER_APPLIED, filterApplied)
        outState.putInt(AppConstants.APP_BAR_STATE, appBarState?.value ?: 0)
        outState.putInt(AppConstants.APPLIED_FILTER, sortBy)
        outState.putInt(AppConstants.APPLIED_FILTER_POSITION, FilterData.selectedPosition)
        outState.putString(AppConstants.FILTER_TEXT, filterText)
        outState.putInt(AppConstants.OFFSET, offset)
        Log.d(fragmentTag, "loadDataFromRealm: ${rvAllPeople.adapter?.itemCount.toString()} ${allPeopleListAdapter?.itemCount} ${sectionAdapter?.itemCount.toString()} ")
        // The limit counts the flat adapter's items, and that count is what the local reload asks
        // for on restore.
        outState.putLong(AppConstants.LIMIT, allPeopleListAdapter?.itemCount?.toLong()?:0)
        // Saved as LAST_ITEM_POSITION and restored into scrolledPosition.
        outState.putInt(AppConstants.LAST_ITEM_POSITION, (rvAllPeople.layoutManager as LinearLayoutManager?)?.findLastCompletelyVisibleItemPosition() ?: 0)
        userSelection?.run { outState.putString(FiltersActivity.FILTER_DATA, this.getString()) }
        filterSelections?.run { outState.putParcelable(FiltersActivity.FILTERS_SELECTIONS, Parcels.wrap(this)) }
    }

    /**
     * Reads back the values written by onSaveInstanceState. It needs the view to exist, because it
     * may collapse the app bar.
     */
    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        filterApplied = savedInstanceState.getBoolean(AppConstants.FILTER_APPLIED)
        isAppBarExpanded = savedInstanceState.getInt(AppConstants.APP_BAR_STATE)
        filterText = savedInstanceState.getString(AppConstants.FILTER_TEXT)
        sortBy = savedInstanceState.getInt(AppConstants.APPLIED_FILTER)
        filterPosition = savedInstanceState.getInt(AppConstants.SORTING_POSITION)
        offset = savedInstanceState.getInt(AppConstants.OFFSET)
        scrolledPosition = savedInstanceState.getInt(AppConstants.LAST_ITEM_POSITION)
        limit = savedInstanceState.getLong(AppConstants.LIMIT)
        // FilterData is shared state outside this fragment, so restoring also pushes the saved
        // position into its selectedPositions collection.
        FilterData.selectedPosition = savedInstanceState.getInt(AppConstants.APPLIED_FILTER_POSITION)
        FilterData.selectedPositions.add(FilterData.selectedPosition)
        // Collapses the app bar only when the saved state was COLLAPSED; otherwise the layout
        // keeps its default expansion.
        if (isAppBarExpanded == EnumAppBarState.COLLAPSED.value) {
            val mAppBarLayout = requireView().findViewById<AppBarLayout>(R.id.appbar)
            mAppBarLayout?.setExpanded(false)
        }
        // The selection was stored as JSON text and is parsed back into a UserInterestRequest, so
        // the next filter screen opens pre-filled.
        userSelection = savedInstanceState.getString(FiltersActivity.FILTER_DATA)?.run {
            getObject(this, UserInterestRequest::class.java)
        }
        filterSelections = Parcels.unwrap(savedInstanceState.getParcelable(FiltersActivity.FILTERS_SELECTIONS))


    }
    /**
     * Reapplies the bottom bar visibility restored from saved state each time the fragment
     * resumes.
     */
    override fun onResume() {

        super.onResume()
        Log.d(fragmentTag, "onResume")
        Log.d("ABCD","Alex Morgan Resume" + isBottomBarHidden)
        if (isBottomBarHidden)
            hideBottomBar()
        else
            showBottomBar()

    }

    /**
     * Detaches the presenter and cancels its requests before the fragment goes, so late responses
     * do not reach a destroyed view.
     */
    override fun onDestroy() {
        presenter?.onViewDestroy()
        presenter?.cancelApiCalls()
        super.onDestroy()
    }

    /***
     * Adds the scroll listeners of the list
     * */
    private fun initScrollListener() {
        // The layout manager is read once, so this listener keeps using the manager that was set
        // in onViewCreated.
        val linearLayoutManager = rvAllPeople.layoutManager as LinearLayoutManager?
        rvAllPeople.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Captures the list position on every scroll, so it is always current when
                // onSaveInstanceState runs.
                mListState = linearLayoutManager?.onSaveInstanceState()
            }
        })
        rvAllPeople.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
    }

    /**
     * Enables swipe-to-refresh only while the first item is fully visible
     * */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        // Enables pull-to-refresh only while the first row is fully visible.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Allows refresh only when row 0 is completely visible; a partly shown first row, or
            // any lower row, keeps the gesture off.
            val swipeRefresh = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0
            // Posted so the enable flag changes after the current scroll pass, not inside
            // RecyclerView's callback.
            recyclerView.post { swipeRefreshLayout.isEnabled = swipeRefresh }
        }
    }

    /**
     * Applies the result of FiltersActivity: it parses the chosen answers into filters, reads the
     * sort from the returned selections, updates the subtitle and reloads from page zero.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 1993 changes anything; a cancelled filter screen leaves
        // the current list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1993) {
            data?.extras?.run {
                // The selection arrives as JSON and replaces the stored selection only when
                // present.
                getString(FiltersActivity.FILTER_DATA)?.let {
                    userSelection = getObject(it, UserInterestRequest::class.java)
                }
                userSelection?.run {
                     // Rebuilt from scratch on each result, so answers removed in the filter
                     // screen drop out of the next fetch.
                     filters = mutableListOf()
                     for(i in 0 until answers.size){

                         if (i!=answers.size){
                             val b:AnswerB2B = answers[i]
                             Log.d(fragmentTag, "onActivityResult: ${b.id}")
                             // Keeps only answers that are non-empty JSON arrays with an id other
                             // than -1.
                             if (b.answer is JsonArray && b.id != -1 && (b.answer as JsonArray).size() != 0){
                                 filters?.add(b)
                             }
                         }
                     }
                     // convert arraylist filters to json
                     Log.d("Meeting_Created", "Filters Only Array: ${filters?.getString()}")
                     var o = filters?.getString()?.getAsJsonElement()
                     Log.d("Meeting_Created", "Filters Only Array: $o")
                 }
                Log.d(fragmentTag, "onActivityResult: Without SortBy$userSelection")
                var sortedByIsUpdated = false
                // A reload happens only when the selections parcel is present; without it, the new
                // filters wait for the next fetch.
                Parcels.unwrap<PeopleFilterSelection>(getParcelable<Parcelable>(FiltersActivity.FILTERS_SELECTIONS))?.let { it ->
                    filterSelections = it
                    // Sort choices are stored under question key -1, and the first one becomes
                    // sortBy; no entry falls back to recommendation.
                    val sortByFilters = it.questionsAndAnswers?.get(-1)

                    when{
                        sortByFilters.isNullOrEmpty() -> sortBy = R.id.sort_by_recommendation
                        else -> {
                            sortedByIsUpdated = sortBy == sortByFilters.first()
                            sortBy = sortByFilters.first()

                        }
                    }
                    // Narrows the sort to alphabet or company, and maps every other id to
                    // recommendation; for example, a country choice ends up as recommendation.
                    sortBy = when(sortBy){
                        R.id.sort_by_alphabet -> R.id.sort_by_alphabet
                        R.id.sort_by_company  -> R.id.sort_by_company
                        else -> R.id.sort_by_recommendation
                    }

                    // A non-recommendation sort also sets the stored "refresh" preference to true.
                    if (sortBy != R.id.sort_by_recommendation) {
                        easyPreference.addBoolean("refresh", true).save()
                    }

                    updateSubtitle()

                    Log.d(fragmentTag, "onActivityResult: $sortedByIsUpdated")

                    // Restarts paging from zero with the new filters and sort, and drops any
                    // search keyword.
                    initialWebCall()
                }
            }
        } else {
            Log.d(fragmentTag, "onActivityResult: FILTERS CANCELLED")

        }

    }

    private fun handleReloadFromFiltersApplied() {
        resetLocalRecords()
        resetAdapter()
        reloadAppBar()
        presenter?.loadDataFromRealm(0, sortBy, offset, filterText, 0)
    }

    /**
     * Zeroes offset and empties the accumulated sections and people. Of the two adapters, only the
     * flat one is cleared here.
     */
    override fun resetLocalRecords() {
        offset = 0
        peopleSections.clear()
        allPeoples.clear()
        allPeopleListAdapter?.run { clearItems() }
    }

    /**
     * Shows the label of the active sort as the toolbar subtitle. The badge on the filter icon
     * stays visible unless sortBy is -1.
     */
    private fun updateSubtitle() {
        if (!isAdded) return
        // single throws unless exactly one filter entry has this sortById, so sortBy must always
        // hold an id from that array.
        val op = FilterData.allPeopleFilterArray().single { it.sortById == sortBy }
        (requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle))?.text =op.label

        badgeFilter?.run { if (sortBy != -1) show(this) else hide(this) }

    }

    private fun performFilter(text: String) {}
    /**
     * Detaches whichever adapter is attached, so the next assignment starts clean.
     */
    override fun resetAdapter() {
        if (rvAllPeople.adapter != null) rvAllPeople.adapter = null
    }

    /**
     * Delegates to the list; positions count every row the adapter shows, so the number may need
     * to account for headers.
     */
    override fun scrollToPosition(position: Int) {
        rvAllPeople.scrollToPosition(position)
    }

    /**
     *  Add StaticEmpty Item to dataArray for Load More Item
     * */
    private fun addLoadMoreItem() {
        // Appends a blank person as the footer to whichever adapter is attached. If neither
        // adapter is attached, nothing is added.
        Log.d(fragmentTag, "addLoadMoreItem: Add Load More Item Called")
        when {
            rvAllPeople.adapter is AllPeopleAdapter -> {
                allPeopleListAdapter?.addItem(AllPeople())
            }
            rvAllPeople.adapter is AllPeopleSectionAdapter -> {
                allPeopleListAdapter?.run {
                    sectionAdapter?.addItem(AllPeople())
                }?: run { null }
            }
        }
    }

    /**
     * Shows the paging loader as a last row with registrationId -1, after removing any existing
     * footer so the two never stack.
     */
    private fun addLoadMoreLoader() {
        removeLoadMore()

        when {
            rvAllPeople.adapter is AllPeopleAdapter -> {
                val allPeopleLoader = AllPeople()
                allPeopleLoader.registrationId = -1
                allPeopleListAdapter?.addItem(allPeopleLoader)
            }
            rvAllPeople.adapter is AllPeopleSectionAdapter -> {
                allPeopleListAdapter?.run {
                    val allPeopleLoader = AllPeople()
                    allPeopleLoader.registrationId = -1
                    sectionAdapter?.addItem(allPeopleLoader)
                }?: run { null }
            }
        }
    }

    /**
     * Removes the loader row from the attached adapter; this is skipped when the list is empty or
     * has no adapter.
     */
    private fun removeLoadMoreLoader() {
        if (rvAllPeople.adapter?.itemCount?:0> 0) {

            when {
                rvAllPeople.adapter is AllPeopleAdapter -> {
                    allPeopleListAdapter?.run { removeLoadMoreItem() }
                }
                rvAllPeople.adapter is AllPeopleSectionAdapter -> {
                    allPeopleListAdapter?.run {
                        sectionAdapter?.removeLoadMoreSection()
                    }?: run { null }
                }
            }
        }
    }

    /**
     *  Remove StaticEmpty Item from dataArray if it exists for Load More Item
     * */
    private fun removeLoadMore() {
        // Removes the footer row from the attached adapter, but only if the adapter has items;
        // with no adapter attached, this does nothing.
        if (rvAllPeople.adapter?.itemCount?:0 > 0) {
            when {
                rvAllPeople.adapter is AllPeopleAdapter -> {
                    allPeopleListAdapter?.run { removeLoadMoreItem() }
                    Log.d(fragmentTag, "removeLoadMore: Load More Removed Normal")
                }
                rvAllPeople.adapter is AllPeopleSectionAdapter -> {
                    allPeopleListAdapter?.run {
                        sectionAdapter?.removeLoadMoreSection()
                        Log.d(fragmentTag, "removeLoadMore: Load More Removed Sections")
                    }?: run { null }
                }
            }
        }
    }

    /**
     *  Clear all the adapter data before applying the new list
     *
     * */
    private fun resetAdapterValues() {
        // Clears the items of whichever adapter is attached; with no adapter attached, nothing is
        // cleared.
        when {
            rvAllPeople.adapter is AllPeopleAdapter -> {
                allPeopleListAdapter?.run { clearItems() }
            }
            rvAllPeople.adapter is AllPeopleSectionAdapter -> {
                allPeopleListAdapter?.run { sectionAdapter?.clearSectionsAndData() }
            }
        }

    }

    /**
     * Re-Sort the received list based on the selected sortBy ID
     *
     * */
    private fun reSortData(response: MutableList<AllPeople>): MutableList<AllPeople> {
        // Sorts a copy of the list by country, then first and last name, or by company, then first
        // name, all lowercased. Any other sort returns the list in its existing order. compareBy
        // puts null keys first, so people without a country or company lead the list.
        var sortedArray = response

        when (sortBy) {
            R.id.sort_by_country -> {
                sortedArray =  sortedArray.sortedWithMutable(
                                compareBy<AllPeople>(
                                        {it.registrationAttributes?.getString("country")?.toLowerCase()},
                                        {it.registrationAttributes?.getString("firstName")?.toLowerCase()},
                                        {it.registrationAttributes?.getString("lastName")?.toLowerCase()}))
            }

            R.id.sort_by_company -> {
                sortedArray =  sortedArray.sortedWithMutable(
                                compareBy<AllPeople>(
                                        {it.registrationAttributes?.getString("company")?.toLowerCase()},
                                        {it.registrationAttributes?.getString("firstName")?.toLowerCase()}))
            }
        }
        return sortedArray
    }

    /**
     * Re-Create the sections from sortedList
     * sections are built by alphabet, company or country
     * depending on the sortBy variable
     * @return [SparseArray<AllPeopleSection>]  that is used for rebuilding
     * the RecyclerView in [AllPeopleSectionAdapter]
     *
     * */
    private fun reCreateSections(sortedList: MutableList<AllPeople>): SparseArray<AllPeopleSection> {
        // Asks the presenter to group the sorted list by country, alphabet or company; with any
        // other sort, or no presenter, it returns an empty SparseArray.
        return presenter?.let {
            when (sortBy) {
                R.id.sort_by_country -> it.createSectionsByCountry(sortedList)
                R.id.sort_by_alphabet -> it.createAlphabeticalSections(sortedList)
                R.id.sort_by_company -> it.createSectionsByCompany(sortedList)
                else -> SparseArray()
            }
        } ?: run { SparseArray() }

    }

}
