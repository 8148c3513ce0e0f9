/*
 * Lets the user pick people from a paged list fetched through a presenter, within minimum and
 * maximum counts passed in the launching intent, and returns their registration ids. onCreate
 * reads the limits and already-chosen ids, builds the flat list adapter and the section adapter
 * that receives it, attaches the presenter, and triggers the first fetch at offset 0. The
 * presenter answers through populateAllPeople for a fresh first page, updatePeopleList for an
 * appended page and updateSearchResult for a search. Each of these drops the invitee and pre-marks
 * earlier selections. The shared offset field counts loaded records and is sent as the start of
 * each load-more request, and the submit menu item returns the checked people with RESULT_OK.
 */
package com.dalnobex.event.ui.b2b.allpeople.list

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.SparseArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.util.putAll
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.filter.FilterData
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.onboarding.request.UserInterestRequest
import com.dalnobex.event.networking.b2b.onboarding.response.AnswerB2B
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.b2b.allpeople.list.adapter.AllPeopleAdapter
import com.dalnobex.event.ui.b2b.allpeople.list.adapter.AllPeopleSection
import com.dalnobex.event.ui.b2b.allpeople.list.adapter.AllPeopleSectionAdapter
import com.dalnobex.event.ui.b2b.allpeople.list.filter.FiltersActivity
import com.dalnobex.event.ui.b2b.allpeople.list.filter.PeopleFilterSelection
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.base.BaseAnimationActivity
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DimensionUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.EditTextRichDrawable
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.StatefulRecyclerView
import com.dalnobex.event.utils.addSingleClickListener
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.getActionbarHeight
import com.dalnobex.event.utils.getObject
import com.dalnobex.event.utils.getStringAllFields
import com.dalnobex.event.utils.getTrimedText
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.show

import org.parceler.Parcels

/**
 * Acts as the View side of AllPeopleContract: the presenter is created and attached in onCreate,
 * and is told to detach and cancel its calls in onDestroy.
 */
class AllPeopleSelectionActivity : BaseAnimationActivity(), AllPeopleContract.View,OnRecyclerViewClickListener {

    /**
     * Required by OnRecyclerViewClickListener but left empty; which people are picked is read from
     * the adapter's checkedList on submit.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {}

    private var presenter: AllPeopleContract.Presenter? = null
    /**
     * Count of records received from the presenter so far, before the invitee is filtered out. It
     * is reset to 0 by initialWebCall and resetLocalRecords, set to the first page's size in
     * populateAllPeople, and increased per page in updatePeopleList. For example, a first page of
     * 20 that includes the invitee shows 19 rows but leaves offset at 20.
     */
    var offset: Int = 0
    /**
     * Last visible adapter position, refreshed on every scroll event and reset to 0 before a fresh
     * first-page load.
     */
    var scrolledPosition = 0

    lateinit var rvAllPeople: RecyclerView


    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Sort option id; updateSubtitle requires exactly one FilterData.allPeopleFilterArray entry
     * with this sortById, so any value stored here must match one.
     */
    var sortBy: Int = R.id.sort_by_recommendation
    /**
     * Sections and people accumulated across pages; populateAllPeople clears them first,
     * updatePeopleList only appends.
     */
    var peopleSections = SparseArray<AllPeopleSection>()
    var allPeoples = mutableListOf<AllPeople>()

    private var userSelection: UserInterestRequest? = null
    private var filterSelections: PeopleFilterSelection? = null

    lateinit var emptyLayout: EmptyStateLayout
    private var badgeFilter:AppCompatTextView? = null

    private var searchEditText: EditTextRichDrawable? = null
    private var allPeopleListAdapter: AllPeopleAdapter? = null
    private var sectionAdapter: AllPeopleSectionAdapter? = null
    private var btnLoadMore: AppCompatButton? = null
    private var txtLoader: AppCompatTextView? = null
    /**
     * The selection limits and ids below come from the launching intent and fall back to 0 when an
     * extra is missing.
     */
    var minimumParticipants: Int = 0
    var maxAllowedSelections: Int = 0
    var remainingSelections: Int = 0
    var inviteeId: Int = 0
    var hostId: Int = 0

    private val logTag = "AllPeopleSelectionActivity"

    /**
     * Ids already chosen before this screen opened; every loaded page sets isSelected on people
     * whose registrationId is in this list.
     */
    var selectedIds = arrayListOf<Int>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BaseActivity.statusBarLightMode(this, false)

        setContentView(R.layout.participants_selection_activity)

        getAppEditionDetail()

        searchEditText = findViewById(R.id.et_search)

        // Shows the txtSearch action only while the field holds at least one character, and hides
        // it when the field is emptied.
        searchEditText?.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if ((s?.length ?: 0) > 0){
                    findViewById<TextView>(R.id.txtSearch).show()
                }else{
                    findViewById<TextView>(R.id.txtSearch).gone()
                }

            }
        })

        // Runs a search from offset 0 with the trimmed query and no scroll position to restore.
        findViewById<TextView>(R.id.txtSearch).addSingleClickListener {
            presenter?.fetchAllPeople(
                getRegistrationNumber(),
                getEditionID(),
                sortBy,
                0,
                searchEditText?.getTrimedText(),
                0,
                false
            )
        }


        swipeRefreshLayout = findViewById(R.id.swipe_refresh)

        rvAllPeople = findViewById<StatefulRecyclerView>(R.id.rv_all_people)

        emptyLayout = findViewById(R.id.empty_layout)
        btnLoadMore = findViewById(R.id.btn_load_more)

        txtLoader = findViewById(R.id.txtLoading)

        // Runs before rvAllPeople.layoutManager is read below and in initScrollListener, where it
        // is cast to LinearLayoutManager.
        ControlUtil.getInstance().setUpLinearRecyclerView(rvAllPeople, 1, true)


        // With no MIN_SELECTION extra the minimum is 0, so the size check on submit always passes.
        minimumParticipants = intent.getIntExtra(MIN_SELECTION, 0)
        maxAllowedSelections = intent.getIntExtra(MAX_SELECTION, 0)
        remainingSelections = intent.getIntExtra(REMAINING_SELECTIONS, 0)
        inviteeId = intent.getIntExtra(INVITEE_ID, 0)
        hostId = intent.getIntExtra(HOST_ID, 0)

        // A missing extra becomes an empty list, and the pre-marking step on each page is then
        // skipped.
        selectedIds = intent.getIntegerArrayListExtra(SELECTED_IDS) ?: arrayListOf()

        // Built before the section adapter because that adapter takes this instance in its
        // constructor.
        allPeopleListAdapter = AllPeopleAdapter(this,this)

        allPeopleListAdapter?.isInSelectionMode = true
        allPeopleListAdapter?.minSelection = minimumParticipants
        allPeopleListAdapter?.maxSelection = maxAllowedSelections
        allPeopleListAdapter?.remainingSelection = remainingSelections
        // Shows how many of the maximum are left, computed as maximum minus checked count; with a
        // maximum of 5 and 5 checked the message is formatted with 5 and 0.
        allPeopleListAdapter?.maxReached = object : AllPeopleAdapter.MaxSelectionDone{
            override fun onMaxReached() {
                val maxSelection = maxAllowedSelections
                val remain = allPeopleListAdapter?.checkedList?.size?:0
                val remaining = maxSelection-remain
                showCustomMessage(String.format(getString(R.string.you_already_selected), maxAllowedSelections, remaining), false)
            }
        }

        // Writes the adapter's count as "count/max" into the subtitle, e.g. "3/5", and makes the
        // subtitle visible.
        allPeopleListAdapter?.remaining = object : AllPeopleAdapter.RemainingCount {
            override fun onRemainingCount(count: Int) {
                updateSubtitle(String.format("%d/%d",count, maxAllowedSelections))
            }
        }

        // set the base storage url to adapter
        getAppPreferenceManager().getStorageUrl()?.let { allPeopleListAdapter?.setBaseStorageURL(it) }

        // Receives the flat list adapter built above and is the first adapter attached to the
        // list.
        sectionAdapter = AllPeopleSectionAdapter(this,allPeopleListAdapter!!)
        sectionAdapter?.setBaseStorageURL(getAppPreferenceManager().getStorageUrl())
        rvAllPeople.adapter = sectionAdapter
        if (presenter == null) presenter = AllPeoplePresenter(this)
        // Must come before applyThemeAndFetchData, whose first fetch goes through presenter?. and
        // would be skipped while presenter is null.
        presenter?.onViewAttached(this)

        applyThemeAndFetchData()

        searchEditText?.setHint(getString(R.string.search_peoples))

        findViewById<TextView>(R.id.txtSearch).setTextColor(mPrimaryColor)
        // Captured once here and read on each load-more tap to pass the last fully visible row.
        val linearLayoutManager = rvAllPeople.layoutManager as LinearLayoutManager?

        btnLoadMore?.setOnClickListener {
            // Requests the next page starting at offset, with no search term. The last fully
            // visible position is passed so that updatePeopleList can scroll back to it; with 40
            // records loaded, the request starts at 40.
            presenter?.fetchAllPeople(
                getRegistrationNumber(),
                getEditionID(),
                sortBy,
                offset,
                null,
                linearLayoutManager?.findLastCompletelyVisibleItemPosition() ?: 0,
                false
            )
        }

    }

    /**
     * Applies theme colours, starts the first-page fetch, reloads when the search box reports a
     * clear, and installs the scroll listeners.
     */
    private fun applyThemeAndFetchData() {

        swipeRefreshLayout.setColorSchemeColors(primaryColor)
        allPeopleListAdapter?.setPrimaryColor(primaryColor)

        allPeopleListAdapter?.setActionColor(actionColor)

        // The pull gesture is disabled and its listener does nothing; the spinner is still driven
        // from showLoader, hideLoader and swipeRefreshing.
        swipeRefreshLayout.setOnRefreshListener { }
        swipeRefreshLayout.isEnabled = false

        with(btnLoadMore) {
            this?.background = DrawableUtil.setButtonStrokeDrawable(this, mPrimaryColor, 10F)
            this?.setTextColor(mPrimaryColor)
        }
        txtLoader?.setTextColor(mPrimaryColor)
        initialWebCall()
        // When the search box reports reset = true, the list is reloaded from offset 0 without a
        // query.
        searchEditText?.setDataClear { reset ->
            Log.d(logTag, "onViewCreated: reset data array$reset")
            if (reset) {
                initialWebCall()
            }
        }

        initScrollListener()

    }

    /**
     * Resets paging state before the fetch so that the first page is requested from offset 0 with
     * no search term.
     */
    private fun initialWebCall(){
        offset = 0
        scrolledPosition = 0
        presenter?.fetchAllPeople(getRegistrationNumber(),getEditionID(), sortBy, offset, null, 0, false)
    }

    /**
     * Handles a fresh first page, replacing all local data and choosing between the section
     * adapter and the flat adapter.
     */
    override fun populateAllPeople(
        mSections: SparseArray<AllPeopleSection>,
        allPeoples: List<AllPeople>,
        offset: Int,
        lastItemPosition: Int,
        searchedString: String?,
        filters: List<AnswerB2B>?
    ) {

        // The invitee never appears as a selectable row.
        val filteredPeoples = allPeoples.filter { it.registrationId!= inviteeId  }

        if (selectedIds.isNotEmpty()) {
            filteredPeoples.forEach { people ->
                people.isSelected = selectedIds.contains(people.registrationId)
            }
        }

        resetLocalRecords()
        peopleSections.putAll(mSections)
        this.allPeoples.addAll(filteredPeoples)

        // Runs after this method returns, so the updateSubtitle call below sets and hides the sort
        // label first, and updateCountTitle inside the post then replaces it with the visible
        // count.
        rvAllPeople.post {
            rvAllPeople.adapter = null
            val isSectionAvailable = mSections.size() > 0

            sectionAdapter?.enableSectionListener(isSectionAvailable)
            sectionAdapter?.sortBy = sortBy

            allPeopleListAdapter?.sortBy = sortBy

            // A non-empty section map selects the sectioned adapter; otherwise the flat list
            // adapter shows the people directly.
            if (isSectionAvailable) {
                sectionAdapter?.addItems(mSections,filteredPeoples)
                rvAllPeople.adapter = sectionAdapter
            } else {
                allPeopleListAdapter?.addItems(filteredPeoples)
                rvAllPeople.adapter = allPeopleListAdapter
            }

            updateCountTitle()

        }

        updateSubtitle()

        // Uses the unfiltered page size, so the next request starts after every record the server
        // sent, including a removed invitee.
        this.offset = allPeoples.size
        Log.d(logTag, "Offset populateAllPeople: ${this.offset}")

    }

    /**
     * Appends a load-more page to the adapters already attached, restores the scroll position sent
     * with the request, and advances offset by the page size; for example, 20 plus a page of 20
     * gives 40.
     */
    override fun updatePeopleList(
        mSections: SparseArray<AllPeopleSection>,
        allPeoples: List<AllPeople>,
        offset: Int,
        lastItemPosition: Int
    ) {

        val filteredPeoples = allPeoples.filter { it.registrationId!= inviteeId  }

        if (selectedIds.isNotEmpty()) {
            filteredPeoples.forEach { people ->
                people.isSelected = selectedIds.contains(people.registrationId)
            }
        }

        peopleSections.putAll(mSections)
        this.allPeoples.addAll(filteredPeoples)

        val isSectionAvailable = mSections.size() > 0

        sectionAdapter?.enableSectionListener(isSectionAvailable)
        sectionAdapter?.sortBy = sortBy
        allPeopleListAdapter?.sortBy = sortBy

        if (isSectionAvailable) {
            sectionAdapter?.updateItems(mSections,filteredPeoples)
        } else {
            allPeopleListAdapter?.updateItems(filteredPeoples)
        }

        scrollToPosition(lastItemPosition)
        this.offset = this.offset + allPeoples.size
        Log.d(logTag, "Offset updatePeopleList: ${this.offset}")
        updateCountTitle()
    }

    /**
     * Shows search results by reloading the adapters. Unlike populateAllPeople, it leaves offset,
     * peopleSections and allPeoples as they are.
     */
    override fun updateSearchResult(
        mSections: SparseArray<AllPeopleSection>,
        allPeoples: List<AllPeople>,
        offset: Int,
        lastItemPosition: Int
    ) {
        val filteredPeoples = allPeoples.filter { it.registrationId!= inviteeId  }

        if (selectedIds.isNotEmpty()) {
            filteredPeoples.forEach { people ->
                people.isSelected = selectedIds.contains(people.registrationId)
            }

        }
        val isSectionAvailable = mSections.size() > 0
        rvAllPeople.adapter = null

        sectionAdapter?.enableSectionListener(isSectionAvailable)
        sectionAdapter?.sortBy = sortBy
        allPeopleListAdapter?.sortBy = sortBy
        if (isSectionAvailable) {
            sectionAdapter?.addItems(mSections,filteredPeoples)
            rvAllPeople.adapter = sectionAdapter
        } else {
            allPeopleListAdapter?.addItems(filteredPeoples)
            rvAllPeople.adapter = sectionAdapter
        }
        scrollToPosition(lastItemPosition)
        updateCountTitle()
    }

    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    /**
     * Re-tints the empty-state icon on every call; showing the empty state also removes all rows
     * from the flat adapter.
     */
    override fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        emptyLayout.fillVectorColor(R.drawable.ic_no_speakers,mPrimaryColor)
        if (visibility){
            allPeopleListAdapter?.removeAll()
        }
    }

    /**
     * Offsets 0 and 1 count as a first-page load, which gets a blocking progress dialog plus the
     * refresh spinner. Later pages only show the footer loader, e.g. a load more at offset 40. The
     * load-more footer is hidden in both cases.
     */
    override fun showLoader(offset: Int, message: String) {
        findViewById<ConstraintLayout>(R.id.footerLayout).gone()
        if (offset == 0 || offset == 1) {
            swipeRefreshLayout.isRefreshing = true
            showProgressDialog(getStringRes(R.string.please_wait))
        } else {
            findViewById<ConstraintLayout>(R.id.footerLoaderLayout).show()
        }
    }

    /**
     * Mirrors showLoader's offset rule; the load-more footer is not restored here and reappears
     * only through the scroll listener.
     */
    override fun hideLoader(offset: Int) {
        if (offset == 0 || offset == 1) {
            hideProgressDialog()
            swipeRefreshLayout.isRefreshing = false
        } else {
            findViewById<ConstraintLayout>(R.id.footerLoaderLayout).gone()
        }
    }

    /**
     * Detaches and cancels presenter work before the activity is torn down.
     */
    override fun onDestroy() {
        presenter?.onViewDestroy()
        presenter?.cancelApiCalls()
        super.onDestroy()
    }

    /**
     * Installs three listeners: one tracks the last visible row, one reveals the load-more footer
     * at the bottom, and one hides it again.
     */
    private fun initScrollListener() {
        val linearLayoutManager = rvAllPeople.layoutManager as LinearLayoutManager?

        // Keeps track of the last visible position while scrolling
        rvAllPeople.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrolledPosition = linearLayoutManager?.findLastVisibleItemPosition() ?: 0
            }
        })

        // The footer appears only when the list cannot scroll further down and scrolling has come
        // to rest.
        rvAllPeople.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!recyclerView.canScrollVertically(1)) {
                     if (newState==RecyclerView.SCROLL_STATE_IDLE) {
                         findViewById<ConstraintLayout>(R.id.footerLayout).show()
                     }
                }
            }
        })


        // Whenever HideShowScrollListener calls onShow, a visible load-more footer is hidden
        // again; onHide does nothing.
        val hideShowScrollListener: HideShowScrollListener = object : HideShowScrollListener() {
            override fun onHide() {}
            override fun onShow() {
                if (findViewById<ConstraintLayout>(R.id.footerLayout).visibility == View.VISIBLE) {
                    findViewById<ConstraintLayout>(R.id.footerLayout).gone()
                }
            }
        }

        rvAllPeople.addOnScrollListener(hideShowScrollListener)


    }

    /**
     * Builds the themed toolbar with the add-participants title. It then gives the title and
     * subtitle a 56dp start margin and an end margin equal to the action bar height.
     */
    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)

        createThemedToolbar(findViewById<Toolbar>(R.id.toolbar),
            findViewById<AppCompatTextView>(R.id.toolbar_title),
            getString(R.string.add_participants), true)

        //Adjusting margin for Start
        var params = findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(DimensionUtil.dpToPx(this, 56F), 0, getActionbarHeight(this), 0)
        findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams = params


        //Adjusting margin for Start
        params = findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(DimensionUtil.dpToPx(this, 56F), 0, getActionbarHeight(this), 0)
        findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams = params

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_submit, menu)
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * Recolours the submit title white by spanning the whole title text.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.item_submit)
        val s = SpannableString(item.title)
        s.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 0, s.length, 0)
        item.title = s
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * On submit, maps the checked people to registration ids. If the count is at least
     * minimumParticipants, it returns them under SELECTED_IDS, with their fields as a string under
     * "SELECTED_PEOPLE", and finishes. With a minimum of 2 and one checked, the screen stays open
     * and shows a message. The event is consumed in both cases.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_submit) {
            val selectedList: List<AllPeople>? = allPeopleListAdapter?.checkedList
            val ids = selectedList?.map { it.registrationId} as ArrayList<Int>
            if (ids.size >= minimumParticipants) {
                val intent = Intent()
                intent.putIntegerArrayListExtra(SELECTED_IDS, ids)
                intent.putExtra("SELECTED_PEOPLE",allPeopleListAdapter?.checkedList?.getStringAllFields())
                setResult(RESULT_OK, intent)
                finish()
            } else {
                showCustomMessage(String.format(getString(R.string.minimum_selected_participants),minimumParticipants),false)
            }

            return true
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Reports RESULT_CANCELED with an empty intent.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_CANCELED,Intent())
    }

    /**
     * Handles the filter screen's result for request code 1993. It keeps the parsed
     * UserInterestRequest and the unwrapped PeopleFilterSelection. sortBy becomes the first value
     * stored under key -1 in questionsAndAnswers, or the recommendation sort when that entry is
     * absent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == 1993) {
            data?.let {  intent ->
                intent.extras?.let {
                    (it.getString(FiltersActivity.FILTER_DATA))?.run {
                        userSelection = this.getObject(UserInterestRequest::class.java)
                        Log.d("Meeting_Created","onActivityResult: "+userSelection)
                    }

                    val selections: PeopleFilterSelection? =
                        Parcels.unwrap(it.getParcelable(FiltersActivity.FILTERS_SELECTIONS))
                    if (selections != null) {
                        Log.d("Meeting_Created","onActivityResult: "+selections)
                        filterSelections = selections
                        val questionsAndAnswers = selections.questionsAndAnswers?.get(-1)
                        if(questionsAndAnswers != null) {
                            sortBy = questionsAndAnswers.first()
                        }
                        else{
                            sortBy = R.id.sort_by_recommendation
                        }
                        updateSubtitle()
                    }
                }
            }
        } else {
            Log.d(logTag, "onActivityResult: FILTERS CANCELLED")
        }
    }

    /**
     * single throws unless exactly one filter entry matches sortBy; the label is written into the
     * subtitle and the subtitle is then hidden.
     */
    private fun updateSubtitle(){

        FilterData.allPeopleFilterArray().single { it.sortById == sortBy }.run {
            findViewById<AppCompatTextView>(R.id.toolbar_subtitle)?.text  = label
        }
        findViewById<AppCompatTextView>(R.id.toolbar_subtitle).hide()
    }

    /**
     * Replaces the subtitle text with the given count string and makes it visible.
     */
    private fun updateSubtitle(count: String){
        findViewById<AppCompatTextView>(R.id.toolbar_subtitle)?.text  = count
        findViewById<AppCompatTextView>(R.id.toolbar_subtitle)?.show()
    }

    /**
     * Writes the adapter's selected count against the maximum, e.g. "2/5" with two selected and a
     * maximum of 5.
     */
    private fun updateCountTitle(){
        when{
            rvAllPeople.adapter is AllPeopleSectionAdapter ->{
                updateSubtitle(String.format("%d/%d",allPeopleListAdapter?.selectedItems(),maxAllowedSelections))
            }else ->{
            updateSubtitle(String.format("%d/%d",allPeopleListAdapter?.selectedItems(),maxAllowedSelections))
        }
        }
    }

    /**
     * Clears offset, the accumulated sections and people, and the flat adapter's items, so that
     * the next populate starts from nothing.
     */
    override fun resetLocalRecords() {
        this.offset = 0
        this.peopleSections.clear()
        this.allPeoples.clear()
        allPeopleListAdapter?.clearItems()
    }

     override fun scrollToPosition(position: Int) {
        rvAllPeople.scrollToPosition(position)
     }

    /**
     * Detaches the current adapter only when one is set.
     */
    override fun resetAdapter(){
        if (rvAllPeople.adapter != null) rvAllPeople.adapter = null
    }

    /**
     * Intent keys shared with the caller; SELECTED_IDS is read as input in onCreate and written
     * again as the result on submit.
     */
    companion object{
        private const val TAG = "AllPeopleActivity"
        const val TITLE = "title"
        const val PARTICIPANTS_SELECTION_CODE = 999
        const val MIN_SELECTION = "MIN_SELECTION"
        const val SELECTED_IDS = "SELECTED_IDS"
        const val MAX_SELECTION = "MAX_SELECTION"
        const val REMAINING_SELECTIONS = "REMAINING_SELECTIONS"
        const val INVITEE_ID = "INVITEE_ID"
        const val HOST_ID = "HOST_ID"
    }
}
