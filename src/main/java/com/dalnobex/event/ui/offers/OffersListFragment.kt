/*
 * Shows a paged list of offers for the current event, with free-text search, a sort bottom sheet
 * and a horizontal row of category chips that narrow the results. Every change of sort, category
 * or search first brings paging back to the first page through resetFiltersAndValues, then calls
 * getOffers or searchOffers. Each of those sends one getOfferList request and hands the page to
 * setAdapter or setSearchAdapter. These either append the page, when the scroll listener set
 * loadingMore, or rebuild the adapter and reinstall a single paging scroll listener. The fields
 * offset, endReached, loadingMore and searching are the paging state these calls share, so the
 * order in which they are set matters.
 */
package com.dalnobex.event.ui.offers

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.dalnobex.event.R
import com.dalnobex.event.databinding.FragmentOffersBinding
import com.dalnobex.event.enums.EnumAppBarState
import com.dalnobex.event.filter.FilterData
import com.dalnobex.event.filter.FilterModel
import com.dalnobex.event.filter.adapter.FilterListAdapter
import com.dalnobex.event.filter.adapter.FilterSectionAdapter
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.offers.adapter.OfferCategoriesAdapter
import com.dalnobex.event.ui.offers.adapter.OffersListAdapter
import com.dalnobex.event.ui.offers.callbacks.CategoriesCallback
import com.dalnobex.event.ui.offers.models.CategoriesResponse
import com.dalnobex.event.ui.offers.models.Category
import com.dalnobex.event.ui.offers.models.Offer
import com.dalnobex.event.ui.offers.models.OffersResponse
import com.dalnobex.event.utils.AppBarStateChangeListener
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DimensionUtil
import com.dalnobex.event.utils.EditTextRichDrawable
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.OfferSortBottomSheet
import com.dalnobex.event.utils.addWatcher
import com.dalnobex.event.utils.getActionbarHeight
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.show

import java.util.ArrayList
import java.util.HashSet
import java.util.Locale

import retrofit2.Call

/**
 * Acts as the callback target for offer clicks, category chip clicks and the sort sheet, so the
 * adapters and the sheet all report back into the paging state held here.
 */
class OffersListFragment : BaseFragment(), OffersListCallback, CategoriesCallback,
    OfferSortBottomSheet.OnSortOptionSelectedListener {
    private val TAG = "Merchants/Offers"

    val FROM_BACK_STACK = "speaker_id"
    val TITLE = "title"

    lateinit var binding: FragmentOffersBinding
    var mListState: Parcelable? = null

    var offersListAdapter: OffersListAdapter? = null
    private var callOffersListing: Call<BaseResponse<OffersResponse>>? = null
    private var callOffersCategories: Call<BaseResponse<CategoriesResponse>>? = null
    /**
     * Set once a page comes back shorter than pageSize or empty; the paging listener then stops
     * asking for further pages until a reset sets it back to false.
     */
    var endReached = false
    var fromSavedState = false
    var filterText: String? = null
    var searchText: String? = null
    private var searchEditText: EditText? = null
    var reset = false
    /**
     * True while a next-page request is in flight. It blocks further page requests from the scroll
     * listener and tells setAdapter and setSearchAdapter to append rather than rebuild.
     */
    var loadingMore = false
    var filterApplied = false
    var searchAble = false
    /**
     * True after a search was submitted; the paging listeners check it, so search results stay a
     * single page and are never extended by scrolling.
     */
    var searching = false
    var isBottomBarHidden = false
    /**
     * Categories chosen from the chip row; their ids go with every listing request. resetSorting
     * clears this list, resetFiltersAndValues does not.
     */
    val selectedCategoryList = mutableListOf<Category>()
    private var pagingScrollListener: RecyclerView.OnScrollListener? = null

    var isAppBarExpanded = (EnumAppBarState.EXPANDED).value
    private lateinit var badgeFilter: AppCompatTextView
    var selectedPositions: HashSet<Int> = HashSet<Int>()
    var selectedFilterIndex = 0
    /**
     * Only passed to the adapter's addItems when a page is appended; the request itself is sorted
     * by sortByParam, which is derived from filtersSort.
     */
    var sortBy: Int? = R.id.sort_by_alphabet
    /**
     * Label of the current sort option. getOffers and searchOffers map it to the API sort key, and
     * it is passed to the sort sheet's newInstance.
     */
    var filtersSort: String = "Alphabetic"
    var sortItem: MenuItem? = null
    var sortByParam: String? = null
    var filterPosition = 0
    /**
     * Page counter starting at 1, raised by one for each further page and sent as the offset
     * argument; each page asks for up to pageSize offers.
     */
    var offset = 1
    var pageSize = 50
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Stores only whether scrolling had hidden the bottom bar; onViewCreated reads it back to put
     * the scroll listener in the same state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, isBottomBarHidden)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_offers, container, false)
        return binding.root
    }

    /**
     * Registers an app bar offset listener that keeps appBarState set to the latest state it
     * reports.
     */
    private fun applyThemeAndFetchData() {
        baseActivity?.primaryColor?.toInt()
        requireView().findViewById<AppBarLayout>(R.id.appbar)
            .addOnOffsetChangedListener(object : AppBarStateChangeListener() {
                override fun onStateChanged(appBarLayout: AppBarLayout, state: EnumAppBarState, i: Int) {
                    appBarState = state
                    Log.d("appBar", state.toString())
                }
            })
    }

    /**
     * Passes the current filtersSort into the sheet and registers this fragment for its callbacks.
     * baseActivity is set on the sheet class itself, so it is shared by every sheet instance.
     */
    private fun showSortBottomSheet() {
        // Show the OfferSortBottomSheet
        val sortBottomSheet = OfferSortBottomSheet.newInstance(filtersSort)
        OfferSortBottomSheet.baseActivity = baseActivity
        sortBottomSheet.setOnSortOptionSelectedListener(this)
        sortBottomSheet.show(parentFragmentManager, "OfferSortBottomSheet")
    }

    /**
     * A new sort choice restarts paging from the first page, since the server order changes and
     * pages already loaded would not line up with the new ones.
     */
    override fun onSortOptionSelected(sortOption: String) {
        // Handle the selected sort option here
        filtersSort = sortOption
        resetFiltersAndValues()
        getOffers()
    }

    /**
     * An empty filtersSort falls to the else branch in getOffers, so the request is sent with no
     * sort key at all.
     */
    override fun onClearAll() {
        filtersSort = ""
        resetFiltersAndValues()
        getOffers()
    }

    /**
     * The filter menu item uses a custom action view, so the click listener is set on that layout
     * rather than handled through onOptionsItemSelected; tapping it opens the sort sheet.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_speaker_list, menu)
        sortItem = menu.findItem(R.id.item_filter)
        val lay = sortItem?.actionView as ConstraintLayout
        badgeFilter = lay.findViewById(R.id.badge) as AppCompatTextView
        // The badge shows only when a filter was applied and at least one position is stored in
        // the shared FilterData. INVISIBLE keeps its space in the layout.
        if (filterApplied && FilterData.selectedPositions.size > 0) {
            badgeFilter.visibility = View.VISIBLE
        } else {
            badgeFilter.visibility = View.INVISIBLE
        }
        lay.setOnClickListener {
            showFiltersBottomDialog()
        }
    }

    private fun showFiltersBottomDialog() {
        showSortBottomSheet()
    }

    /**
     * Sets up the toolbar, sends the first category and offer requests, then wires up search and
     * scroll handling. resetFiltersAndValues and resetSorting run before getOffers, so the first
     * request starts at offset 1 with alphabetical order and no categories.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // Bundle.getString with a default returns index_choice when no title was passed, so
            // the toolbar gets a non-null title here.
            val title = if (arguments != null) requireArguments().getString(TITLE, getString(R.string.index_choice)) else null
            createThemedToolbar(
                requireView().findViewById(R.id.toolbar),
                requireView().findViewById(R.id.toolbar_title),
                requireView().findViewById(R.id.imgBackButton), if (title != null) title else getString(
                    R.string.merchant_offers
                ), true
            )
        }
        // Title and subtitle both get a 56dp left margin and a right margin equal to the action
        // bar height, which keeps the text clear of the back button and the menu action.
        var p = requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams as ConstraintLayout.LayoutParams
        p.setMargins(
            DimensionUtil.dpToPx(requireContext(), 56.0f),
            0,
            getActionbarHeight(baseActivity),
            0
        ) //substitute parameters for left, top, right, bottom
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams = p
        p = requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams as ConstraintLayout.LayoutParams
        p.setMargins(
            DimensionUtil.dpToPx(requireContext(), 56.0f),
            0,
            getActionbarHeight(baseActivity),
            0
        ) //substitute parameters for left, top, right, bottom
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams = p
        applyThemeAndFetchData()

        // Placeholder adapter with empty lists; the first successful response replaces it in
        // setAdapter or setSearchAdapter.
        offersListAdapter = OffersListAdapter(baseActivity, requireContext(), this, ArrayList(), ArrayList())
        resetFiltersAndValues()
        // The search field is cleared half a second later on the main thread, after the view and
        // its text watcher below are in place.
        Handler(Looper.getMainLooper()).postDelayed({ resetSearch() }, 500)
        resetSorting()
        getCategoreis()
        getOffers()
        requireView().findViewById<EditTextRichDrawable>(R.id.et_search).hint = getString(R.string.search_offers)
        searchEditText = requireView().findViewById(R.id.et_search)
        // Empty text, including after the field is cleared, reloads the unfiltered list from page
        // one and leaves search mode. Non-empty text only enables the search button and sends
        // nothing.
        requireView().findViewById<EditText>(R.id.et_search).addWatcher { s ->
            searchText = s
            if (searchText.isNullOrEmpty()) {
                resetFiltersAndValues()
                getOffers()
                searching = false
                searchAble = false
            } else {
                searchAble = true
            }
        }
        // Submitting resets paging and calls searchOffers. searching then stays true until the
        // text is emptied, which keeps the paging listeners from loading more pages.
        requireView().findViewById<AppCompatTextView>(R.id.search_button).setOnClickListener {
            if (searchAble) {
                resetFiltersAndValues()
                searchOffers()
                searching = true
            } else {
                showToastMessage("Please enter phrase to search")
            }
        }
        // Hides or shows the home activity's bottom bar as the list scrolls, and records the state
        // so onSaveInstanceState can keep it across recreation.
        val hideShowScrollListener: HideShowScrollListener = object : HideShowScrollListener() {
            override fun onHide() {
                isBottomBarHidden = true
                (baseActivity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                isBottomBarHidden = false
                (baseActivity as HomePageActivity).showBottomBar()
            }
        }
        // On recreation the saved flag puts the listener's controls in the same state; for
        // example, a hidden bar saved as true leads to setControlsVisible(false).
        if (savedInstanceState != null) {
            fromSavedState = true
            isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
            hideShowScrollListener.setControlsVisible(!isBottomBarHidden)
        }
        binding.rvOffers.addOnScrollListener(hideShowScrollListener)
    }

    /**
     * Case-insensitive substring match on offerTitle using the default locale. For example, the
     * query "spa" keeps "Day SPA Deal" but not "Dinner". An empty query keeps every offer, since
     * every string contains the empty string.
     */
    private fun filter(models: List<Offer>, query: String): List<Offer> {
        val query = query.lowercase(Locale.getDefault())
        val filteredModeList: MutableList<Offer> = ArrayList()
        for (model in models) {
            val text = model.offerTitle.lowercase(Locale.getDefault())
            if (text.contains(query)) {
                filteredModeList.add(model)
            }
        }
        return filteredModeList
    }

    /**
     * Builds the filter list inside a bottom sheet dialog from the shared FilterData, which keeps
     * the selection from one dialog to the next. A row click applies its sortById, records or
     * removes the position, updates the menu badge and closes the dialog; the two clear actions
     * drop the selection and reload.
     */
    private fun prepareFilterAdapter(dialog: BottomSheetDialog, recyclerView: RecyclerView, txtClearAll: AppCompatTextView) {
        val menuItemList: List<FilterModel> = FilterData.indexChoiceOffersFilterArray()
        val sectionItemList = FilterData.filtersAndSortBySections
        val filterListAdapter = FilterListAdapter(requireContext())
        val filterSectionAdapter = FilterSectionAdapter(requireContext(), filterListAdapter)

        // This clear action only drops sortBy and reloads; unlike txtClearAll below, it leaves
        // offset and the stored selection as they are.
        dialog.findViewById<TextView>(R.id.txt_clear_all)!!
            .setOnClickListener {
                sortBy = null
                getOffers()
                dialog.dismiss()

            }
        filterListAdapter.setRecyclerClickListener { item, _, _, position ->
            if (item is FilterModel) {
                sortBy = item.sortById
                filterApplied = true
                fromSavedState = false
                getOffers()
                // Multi-select keeps every chosen position in selectedPositions;
                // selectedFilterIndex remembers only the latest one.
                if (item.isSelected)
                {
                    FilterData.selectedPositions.add(position)
                    selectedFilterIndex = position
                }
                else
                    FilterData.selectedPositions.remove(position)
                // A previousPosition of -1 means the adapter has no current selection, so the
                // badge hides even if positions are still stored.
                if (filterListAdapter.previousPosition == -1) {
                    badgeFilter.visibility = View.INVISIBLE
                } else {
                    if (FilterData.selectedPositions.size > 0) {
                        badgeFilter.visibility = View.VISIBLE
                    } else {
                        badgeFilter.visibility = View.INVISIBLE
                    }
                }
                dialog.dismiss()
            }

        }
        recyclerView.let {
            ControlUtil.getInstance().setUpLinearRecyclerView(it, LinearLayoutManager.VERTICAL, false, true)
        }
        // When sections are defined, the section adapter wraps the list adapter and is shown
        // instead; otherwise the plain list adapter is shown directly.
        val isSectionVisible = FilterData.filtersAndSortBySections.size() > 0
        filterSectionAdapter.enableSectionListener(isSectionVisible)
        filterListAdapter.setPrimaryColor(mPrimaryColor)
        if (isSectionVisible) {
            filterSectionAdapter.addItems(sectionItemList, menuItemList)
            recyclerView.adapter = filterSectionAdapter

        } else {
            filterListAdapter.addItems(menuItemList)
            recyclerView.adapter = filterListAdapter
        }
        // Restores the earlier choice from FilterData: every stored position in multi-select mode,
        // or the single selectedPosition otherwise.
        if (filterListAdapter.isMultiSelect) {
            for (boolItem in FilterData.selectedPositions) {
                filterListAdapter.selectItem(boolItem)
            }
        } else {
            filterListAdapter.selectItem(FilterData.selectedPosition)
        }

        // Unselects every row, selects row 0 as the default, hides the badge and resets paging so
        // the reload starts from offset 1. Here sortBy becomes 0, not null.
        txtClearAll.setOnClickListener(View.OnClickListener {
            // make all list items are unselected
            FilterData.selectedPositions.clear()
            val items = filterListAdapter.items
            for (item in items) {
                item.isSelected = false
            }
            filterListAdapter.notifyDataSetChanged()
            filterListAdapter.previousPosition = -1
            badgeFilter.visibility = View.INVISIBLE
            FilterData.selectedPosition = 0
            FilterData.selectedPositions.clear()
            filterListAdapter.selectItem(FilterData.selectedPosition)

            sortBy = 0
            filterApplied = false
            offset = 1
            endReached = false
            loadingMore = false
            getOffers()
            dialog.dismiss()
        })
    }

    /**
     * Returns paging to page 1 and clears the filter selection and sortBy. filtersSort, the
     * selected categories and the search text are kept, so the next request still uses them. The
     * binding check lets it run before the view binding exists.
     */
    fun resetFiltersAndValues() {
        filterApplied = false
        offset = 1
        endReached = false
        loadingMore = false
        sortBy = null
        if (this::binding.isInitialized) gone(binding.emptyLayout)

        FilterData.selectedPositions.clear()
    }
    /**
     * Returns sorting and the category choice to their defaults: alphabetical order and no
     * categories.
     */
    fun resetSorting() {
        sortBy = null
        filtersSort = "Alphabetic"
        sortByParam = null
        selectedCategoryList.clear()
    }
    /**
     * Clears both the stored field reference and the view looked up by id. The try block keeps it
     * from failing when there is no view, for example when it is called from onDetach.
     */
    private fun resetSearch() {
        try {
            filterText = null
            if (searchEditText != null) {
                searchEditText!!.text?.clear()
            }
            searchText = null
            requireView().findViewById<EditTextRichDrawable>(R.id.et_search).text?.clear()
        } catch (e: Exception) {
            print(e.printStackTrace())
        }
    }

    /**
     * The append branch runs only when the scroll listener asked for the next page. Otherwise the
     * adapter, layout manager and paging listener are all replaced, which also drops what was
     * listed before. For example, with pageSize 50, a page of 12 offers sets endReached, so no
     * further request follows.
     */
    fun setAdapter(mResponse: OffersResponse) {
        if (mResponse.offers.size < pageSize) {
            endReached = true
        }
        if (offersListAdapter != null && loadingMore) {
            loadingMore = false
            if (mResponse.offers?.isNullOrEmpty() != false) {
                endReached = true
            } else {
                offersListAdapter?.addItems(mResponse.offers as ArrayList<Offer>, filterApplied, sortBy)
            }
            return
        }
        offersListAdapter = OffersListAdapter(
            baseActivity,
            baseActivity as Context,
            this@OffersListFragment,
            mResponse.offers,
            mResponse.offers
        )
        binding.rvOffers.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.rvOffers.adapter = offersListAdapter
        // Asks for the next page when the last item is visible, no request is running, paging has
        // not ended and no search is shown. loadingMore is set before the call, so scroll events
        // that come in meanwhile do nothing.
        setPagingScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (isLastVisibleItem(binding.rvOffers) && !endReached && !loadingMore && !searching) {
                    loadingMore = true
                    offset++
                    getOffers()
                }
            }
        })
    }

    /**
     * Same append-or-rebuild logic as setAdapter, used for search results and for empty category
     * results. An empty or missing first page clears both adapter lists and shows the empty layout
     * instead. It returns early when the fragment is not added, because the binding and context
     * are needed below.
     */
    fun setSearchAdapter(mResponse: OffersResponse) {
        if (!isAdded) return
        if (mResponse.offers?.isNullOrEmpty() != false && offset == 1) {
            offersListAdapter?.itemList?.clear()
            offersListAdapter?.mTasksDataFiltered?.clear()
            offersListAdapter?.notifyDataSetChanged()
            show(binding.emptyLayout)
            return
        }
        if (mResponse.offers != null && mResponse.offers.size < pageSize) {
            endReached = true
        }
        if (offersListAdapter != null && loadingMore) {
            loadingMore = false
            if (mResponse.offers?.isNullOrEmpty() != false) {
                endReached = true
            } else {
                offersListAdapter?.addItems(mResponse.offers as ArrayList<Offer>, filterApplied, sortBy)
            }
            return
        }
        offersListAdapter = OffersListAdapter(
            baseActivity,
            requireContext(),
            this@OffersListFragment,
            mResponse.offers,
            mResponse.offers
        )
        binding.rvOffers.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.rvOffers.adapter = offersListAdapter
        setPagingScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (isLastVisibleItem(binding.rvOffers) && !endReached && !loadingMore && !searching) {
                    loadingMore = true
                    offset++
                    getOffers()
                }
            }
        })
    }

    /**
     * Removes the previous paging listener before adding the new one, so each rebuild leaves one
     * paging listener on the list, next to the bottom-bar listener. Otherwise every rebuild would
     * add another, and a single scroll could fire several page requests.
     */
    private fun setPagingScrollListener(listener: RecyclerView.OnScrollListener) {
        pagingScrollListener?.let { binding.rvOffers.removeOnScrollListener(it) }
        pagingScrollListener = listener
        binding.rvOffers.addOnScrollListener(listener)
    }

    /**
     * Passes the offer to the detail screen as a JSON string and resets paging to the first page.
     */
    override fun onOfferClick(item: Offer?) {
        val gson = Gson()
        val jsonSpeaker = gson.toJson(item)
        val fragment = OfferDetailFragment.newInstance("Offer Details", jsonSpeaker)
       (requireActivity() as HomePageActivity).showFragment(fragment)
        offset=1
        endReached=false
        loadingMore=false
    }

    /**
     * Loads one page of offers for the current event using the current search text, sort and
     * categories. The response goes to setSearchAdapter when categories are selected and the page
     * is empty, and otherwise to setAdapter, which appends or rebuilds.
     */
    fun getOffers() {
        sortByParam = when (filtersSort) {
            null -> {
                null
            }

            "Alphabetic" -> {
                "offer_title"   //send alphabetic sorting
            }

            "Discount" -> {
                "offer_discount"
            }

            else -> {
                null
            }
        }
        // Ids are sent as one comma-separated string. For example, ids 3 and 7 give "[3, 7]",
        // which becomes "3, 7" once the brackets are removed. No categories give an empty string,
        // and a null id appears as "null".
        val categoryIds_List = mutableListOf<Int?>()
        for (category in selectedCategoryList) {
            categoryIds_List.add(category.categoryId)
        }
        callOffersListing =
            NetworkController.getInstance().b2BApi.getOfferList(
                baseActivity.editionID,
                baseActivity.registrationNumber,
                eventID,
                appToken,
                offset,
                pageSize,
                0,
                searchText,
                sortByParam,
                categoryIds_List.toString().replace("[", "").replace("]", "")
            )
        // The progress dialog is hidden in both callbacks, so each request started here is paired
        // with one hide.
        showProgressDialog("Please wait")
        NetworkController.getInstance().NetworkCall(callOffersListing, object : IApiResponse<BaseResponse<OffersResponse>> {
            override fun onSuccess(response: BaseResponse<OffersResponse>) {
                Log.d("getOffersListOffset", offset.toString())
                // With categories selected, an empty or missing page is shown as an empty result
                // through setSearchAdapter, and the setAdapter call below is skipped. Without
                // categories, endReached is set first.
                if (response.data.offers?.isEmpty() != false) {
                    if (!categoryIds_List.isNullOrEmpty()) setSearchAdapter(response.data) else endReached = true
                }

                // Without categories, a non-null empty list still reaches setAdapter, which either
                // ends paging or rebuilds the list as empty.
                if (response.data.offers != null && (response.data.offers?.isEmpty() == false || categoryIds_List.isEmpty())) setAdapter(response.data)
                hideProgressDialog()
            }

            override fun onError(throwable: Throwable) {
                showToastMessage("error")
                hideProgressDialog()
            }
        })
    }

    /**
     * Sends the same request as getOffers, but every response goes to setSearchAdapter, and an
     * empty page also ends paging.
     */
    fun searchOffers() {
        sortByParam = when (filtersSort) {
            null -> {
                null
            }

            "Alphabetic" -> {
                "offer_title"   //send alphabetic sorting
            }

            "Discount" -> {
                "offer_discount"
            }

            else -> {
                null
            }
        }
        val categoryIds_List = mutableListOf<Int?>()
        for (category in selectedCategoryList) {
            categoryIds_List.add(category.categoryId)
        }
        callOffersListing =
            NetworkController.getInstance().b2BApi.getOfferList(
                baseActivity.editionID,
                baseActivity.registrationNumber,
                eventID,
                appToken,
                offset,
                pageSize,
                0,
                searchText,
                sortByParam,
                categoryIds_List.toString().replace("[", "").replace("]", "")
            )
        showProgressDialog("Please wait")
        NetworkController.getInstance().NetworkCall(callOffersListing, object : IApiResponse<BaseResponse<OffersResponse>> {
            override fun onSuccess(response: BaseResponse<OffersResponse>) {
                Log.d("getOffersListOffset", offset.toString())
                if (response.data.offers?.isEmpty() != false) endReached = true
                setSearchAdapter(response.data)
                hideProgressDialog()
            }

            override fun onError(throwable: Throwable) {
                showToastMessage("error")
                hideProgressDialog()
            }
        })
    }

    /**
     * Fills the horizontal chip row; chip taps come back through onCategoryClick and
     * onClearCategoryFilter. Nothing is built when the fragment is not attached.
     */
    private fun setCategoriesAdapter(list: MutableList<Category>) {
        // Ensure fragment is attached before accessing context
        if (isAdded) {
            val offersCategoriesAdapter = OfferCategoriesAdapter(
                requireContext(),
                this@OffersListFragment,
                list,
                baseActivity
            )

            binding.categoriesRV.layoutManager = LinearLayoutManager(
                activity as Context?,
                LinearLayoutManager.HORIZONTAL, false
            )

            binding.categoriesRV.adapter = offersCategoriesAdapter
        } else {
            // Log an error or handle the situation where fragment is not attached
            Log.e("OffersListFragment", "Fragment is not attached to an activity yet.")
        }
    }

    /**
     * Called from onViewCreated. An empty or missing category list leaves the chip row without an
     * adapter, and an error only shows a toast.
     */
    fun getCategoreis() {
        callOffersCategories = NetworkController.getInstance().b2BApi.getMerchantCategories(appToken)

        NetworkController.getInstance().NetworkCall(callOffersCategories, object : IApiResponse<BaseResponse<CategoriesResponse>> {
            override fun onSuccess(response: BaseResponse<CategoriesResponse>) {
                Log.d("getOffersListOffset", offset.toString())
                if (response.data?.categories.isNullOrEmpty()==false)
                {
                    setCategoriesAdapter(response.data.categories)
                }
            }

            override fun onError(throwable: Throwable) {
                showToastMessage("error")
            }
        })
    }
    /**
     * Clears paging, search and sort state when the fragment is destroyed. searchEditText is
     * nulled first, so resetSearch only clears the field it looks up by id.
     */
    override fun onDestroy() {
        resetFiltersAndValues()
        searchEditText = null
        resetSearch()
        resetSorting()
        super.onDestroy()
    }

    override fun onDetach() {
        resetSearch()
        super.onDetach()
    }

    /**
     * A category that is already selected is ignored; otherwise it is added and the list reloads
     * from page 1 with all selected categories.
     */
    override fun onCategoryClick(item: Category, position: Int) {
        if (!selectedCategoryList.contains(item)) {
            selectedCategoryList.add(item)
            resetFiltersAndValues()
            getOffers()
        }
    }

    /**
     * Only a selected category can be removed; removing it reloads from page 1 with the remaining
     * categories, or with none.
     */
    override fun onClearCategoryFilter(item: Category, position: Int) {
        if (selectedCategoryList.contains(item)) {
            selectedCategoryList.remove(item)
            resetFiltersAndValues()
            getOffers()
        }
    }

    companion object {
        /**
         * An empty arguments bundle still makes arguments non-null, so onViewCreated builds the
         * toolbar with the default title.
         */
        fun newInstance(): OffersListFragment {
            val fragment = OffersListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(title: String): OffersListFragment {
            val args = Bundle()
            val fragment = OffersListFragment()
            args.putString("title", title)
            fragment.arguments = args
            return fragment
        }
    }
}
