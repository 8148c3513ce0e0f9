/*
 * Lists the products of one category passed in the arguments, on a screen hosted by
 * HomePageActivity. onViewCreated builds the views, the adapters and the presenter.
 * onActivityCreated, which the lifecycle runs after it, reads the category and asks the presenter
 * for data, and the presenter answers through onBindProductList, with or without section headers.
 * Search text filters the bound adapter locally, while sort choices from the menu or the filter
 * bottom sheet change sortById and fetch again. Reloads come from a SaveDataService local
 * broadcast received between onStart and onStop, and sort, search, app bar and bottom bar state
 * are kept across recreation through the saved-instance bundle and the shared FilterData
 * selection.
 */
package com.dalnobex.event.ui.product.list

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.custom.fab.FloatingTextButton
import com.dalnobex.event.enums.EnumAppBarState
import com.dalnobex.event.enums.EnumMobilePersona
import com.dalnobex.event.filter.FilterData
import com.dalnobex.event.filter.FilterModel
import com.dalnobex.event.filter.adapter.FilterListAdapter
import com.dalnobex.event.filter.adapter.FilterSectionAdapter
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.interfaces.ReloadData
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.product.detail.ProductDetailActivity
import com.dalnobex.event.ui.product.list.adapter.ProductListAdapter
import com.dalnobex.event.ui.product.list.adapter.ProductSection
import com.dalnobex.event.ui.product.list.adapter.ProductSectionAdapter
import com.dalnobex.event.utils.AppBarStateChangeListener
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DimensionUtil
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.KeyboardUtils
import com.dalnobex.event.utils.SyncLoader
import com.dalnobex.event.utils.afterTextChanged
import com.dalnobex.event.utils.getActionbarHeight

import java.util.Locale

/**
 * Serves as the presenter's view through ProductListContract.View, receives row taps as
 * OnRecyclerViewClickListener, and exposes reloadData through ReloadData, which the sync broadcast
 * receiver also calls.
 */
class ProductListActivity : BaseFragment(), ProductListContract.View, OnRecyclerViewClickListener, ReloadData {
    /**
     * Built once per instance in onViewCreated and kept when the view is recreated; the view is
     * re-attached in every onViewCreated and onResume, and the presenter is released in onDestroy.
     */
    private var presenter: ProductListContract.Presenter? = null
    /**
     * Plain list adapter, also wrapped by productSectionAdapter, so one item store backs both the
     * flat and the sectioned mode.
     */
    private var productListAdapter: ProductListAdapter? = null
    private var productSectionAdapter: ProductSectionAdapter? = null
    lateinit var recyclerView: RecyclerView
    lateinit var emptyLayout: EmptyStateLayout
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var fabAdd: FloatingTextButton
    private var searchEditText: EditText? = null
    var appBarLayout: AppBarLayout? = null
    private var bManager: LocalBroadcastManager? = null
    private lateinit var badgeFilter : AppCompatTextView
    /**
     * Pending search query, re-applied by onBindProductList after every rebind and cleared
     * whenever the sort changes or the list is refreshed by hand.
     */
    var filterText : String? = null
    /**
     * Zero means no category was supplied, which stops loading in onActivityCreated.
     */
    private var categoryId: Int = 0
    private var categoryName: String? = null
    /**
     * Index of the chosen entry in the filter sheet, kept in step with
     * FilterData.selectedPosition; it starts at 2 when a category is given and at 0 otherwise.
     */
    var selectedFilterIndex = 0
    private var sortItem: MenuItem? = null
    private var filterApplied = false
    /**
     * Sort id sent to the presenter; onBindProductList needs exactly one FilterData products
     * filter carrying this id.
     */
    private var sortById = R.id.sort_by_type
    var isBottomBarHidden = false
    /**
     * Set on restore so applyThemeAndFetchData does not re-expand an app bar that was saved
     * collapsed; choosing a filter clears it.
     */
    var fromSavedState = false
    /**
     * Holds an EnumAppBarState value read back from the bundle.
     */
    var isAppBarExpanded = EnumAppBarState.EXPANDED.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the framework calls onCreateOptionsMenu, which is where badgeFilter gets its
        // value.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        return inflater.inflate(R.layout.activity_product_list, container, false)
    }

    /**
     * Empties the list adapter at once but runs notifyDataSetChanged on the UI thread, so the view
     * update happens there whatever thread calls this.
     */
    override fun clearLoadedData() {
        productListAdapter?.removeAll()
        requireActivity().runOnUiThread { productListAdapter?.notifyDataSetChanged() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Arguments come from newInstance. A positive category id makes sorting by product
        // category the default and pre-selects the third filter entry (index 2).
        arguments?.run {
            categoryId = getInt(PROD_CATEGORY_ID)
            categoryName = getString(PROD_CATEGORY_NAME)
            if (categoryId > 0) {
                sortById = R.id.sort_by_product_category
                selectedFilterIndex = 2
            }
        }
        // Without a category a toast is shown and the method returns early, so nothing is fetched
        // and neither the refresh listener nor the search box is set up.
        if (categoryId == 0) {
            showToastMessage(getString(R.string.product_detail_not_found))
            return
        }
        applyThemeAndFetchData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The elvis fallback replaces only a null name, so newInstance called with "" gives an
        // empty title, not the products label.
        val toolbartitle = arguments?.getString(PROD_CATEGORY_NAME, null)

        createThemedToolbar(
           requireView().findViewById(R.id.toolbar),
                requireView().findViewById(R.id.toolbar_title),
                requireView().findViewById(R.id.imgBackButton), titleString = toolbartitle?: getString(R.string.products_label),
                isShowBackNavigation = true)

        // Title and subtitle each get a start margin of 48 dp converted to pixels and an end
        // margin equal to the action bar height; the params are read, changed and assigned back so
        // the layout takes them up.
        var params = requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(DimensionUtil.dpToPx(requireContext() , SIZE_48_DP), 0, (baseActivity as Activity).getActionbarHeight(), 0)
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams = params

        params = requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(DimensionUtil.dpToPx(requireContext() , SIZE_48_DP), 0, (baseActivity as Activity).getActionbarHeight(), 0)
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams= params

        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh)
        recyclerView = requireView().findViewById(R.id.recycler_view)
        emptyLayout = requireView().findViewById(R.id.empty_layout)
        fabAdd = requireView().findViewById(R.id.fab_add)
        searchEditText = requireView().findViewById(R.id.et_search)
        appBarLayout = requireView().findViewById(R.id.appbar)
        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView,RecyclerView.VERTICAL,true)
        // The presenter is created only on the first view creation; later recreations reuse it and
        // only re-attach the view.
        if (presenter == null)
            presenter = ProductListPresenter(this)
        presenter?.onViewAttached(this)
        // This listener switches pull-to-refresh on and off; the second listener added below hides
        // and shows the host's bottom bar.
        recyclerView.addOnScrollListener(onScrollListener)

        // Keeps appBarState current so onSaveInstanceState can store whether the bar was
        // collapsed.
        appBarLayout?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: EnumAppBarState, i: Int) {
                appBarState = state
            }
        })

        // Hides or shows the HomePageActivity bottom bar as the list scrolls; the cast fails if
        // any other activity hosts this screen.
        val scrollListener : HideShowScrollListener = object : HideShowScrollListener() {
            override fun onHide() {
                (activity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                (activity as HomePageActivity).showBottomBar()
            }
        }
        // Restoring here, before onActivityCreated, sets fromSavedState and the saved sort before
        // the first fetch. The scroll listener is seeded with the saved bar visibility, so its
        // next hide or show starts from that state.
        savedInstanceState?.run {
            fromSavedState = true
            restorePreviousStates(this)
            Log.d("BottomBar", isBottomBarHidden.toString())
            scrollListener.setControlsVisible(!isBottomBarHidden)
        }
        recyclerView.addOnScrollListener(scrollListener)

        // The list adapter must exist before the section adapter that wraps it; the section
        // adapter attached here is replaced for each result in onBindProductList.
        productListAdapter = ProductListAdapter(requireContext(), this@ProductListActivity)
        productListAdapter?.setBaseStorageURL(appPreferenceManager.storageUrl)
        productSectionAdapter = ProductSectionAdapter(requireContext(), productListAdapter!!)
        recyclerView.adapter = productSectionAdapter


        if(easyPreference.getString("USER_TYPE",EnumMobilePersona.GUEST.string) == EnumMobilePersona.EXHIBITOR.string) {
            fabAdd.visibility = View.GONE
        }else{
            fabAdd.visibility = View.GONE
        }

    }

    /**
     * Reached only once a category is known, and relies on the views found in onViewCreated, which
     * the lifecycle runs earlier.
     */
    private fun applyThemeAndFetchData() {
        // Pull-to-refresh drops the search query and asks the host to sync; the new data comes
        // later through the broadcast receiver and reloadData.
        swipeRefreshLayout.setOnRefreshListener {
            filterText = null
            searchEditText?.text?.clear()
            (baseActivity as HomePageActivity).callSyncApi()
        }
        fabAdd.setCardBackgroundColor(mActionColor)
        productListAdapter?.setPrimaryColor(mPrimaryColor)
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        // Fetches started from this screen or by a sort change pass false as the last argument,
        // while reloadData and the update result pass true.
        presenter?.fetchProductList(editionID, categoryId, sortById, false)
        // Only a fresh start forces the app bar open; after a restore, restorePreviousStates may
        // already have collapsed it.
        if(!fromSavedState)
        requireView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(true, true)
        searchViewEditText()
    }

    /**
     * Re-attaches the presenter's view and re-applies the bottom bar state held in
     * isBottomBarHidden.
     */
    override fun onResume() {
        super.onResume()
        presenter?.onViewAttached(this)
        if (isBottomBarHidden)
            hideBottomBar()
        else
            showBottomBar()
    }

    /**
     * The receiver is registered from onStart to onStop, so broadcast reloads are handled only
     * while the screen is started.
     */
    override fun onStart() {
        super.onStart()
        registerReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onViewDestroy()
    }

    override fun onStop() {
        super.onStop()
        unRegisterReceiver()
    }

    override fun progressBarVisibility(visibility: Boolean) {
        swipeRefreshLayout.isRefreshing = visibility
    }

    /**
     * The adapter swap runs inside recyclerView.post, so it waits for the view's message queue,
     * while the subtitle update below runs at once. An empty mSection selects the plain list
     * adapter; otherwise the section adapter receives both the headers and the items.
     */
    override fun onBindProductList(filterType: Int, mSection: SparseArray<ProductSection>, productDetails: MutableList<RMExhibitorProduct>) {
        recyclerView.post {
            // The RecyclerView holds no adapter while the items are replaced and the mode is
            // chosen.
            recyclerView.adapter = null
            val enableSections = mSection.size() > 0
            productSectionAdapter!!.enableSectionListener(enableSections)
            productListAdapter?.setSortBy(filterType)
            if(enableSections) {
                productSectionAdapter?.addItems(mSection, productDetails)
                recyclerView.adapter = productSectionAdapter
            } else {
                productListAdapter?.addItems(productDetails)
                recyclerView.adapter = productListAdapter
            }
            // Re-applies the current or restored query so the newly bound items follow the search
            // text.
            filterText?.run {
                performFilter(this)
            }
        }
        // single throws when no filter, or more than one, matches sortById, so every sort id used
        // here must appear exactly once in productsFiltersArray.
        val filter = FilterData.productsFiltersArray().single {
            it.sortById == sortById
        }
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle)?.run {
            text = filter.label
        }
    }

    /**
     * Only taps on the view with id item_view open details, and obj must be an RMExhibitorProduct
     * or the cast throws. The keyboard is hidden before the host activity shows the detail screen.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        val productID = (obj as RMExhibitorProduct).exhibitorProductId
        when(view.id) {
            com.dalnobex.aeedc022019.R.id.item_view -> {
                KeyboardUtils.hideSoftInput(requireActivity() as Activity, searchEditText)
                val fragment = ProductDetailActivity.newInstance(productID, "", false)
                (activity as HomePageActivity).showFragment(fragment)
            }
        }
    }

    /**
     * Sets badgeFilter, which the filter sheet updates later. The sheet opens only from this
     * action view's click listener, so the badge always exists by then.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_exhibitor_list, menu)
        sortItem = menu.findItem(R.id.item_filter)
        val actionView = sortItem?.actionView as ConstraintLayout
        badgeFilter = actionView.findViewById(R.id.badge)
        // The badge shows only while a filter is applied and at least one position is recorded;
        // INVISIBLE keeps its space in the layout.
        if(filterApplied && FilterData.selectedPositions.size > 0) {
            badgeFilter.visibility = View.VISIBLE
        } else {
            badgeFilter.visibility = View.INVISIBLE
        }

        actionView.setOnClickListener { showFiltersBottomDialog() }
    }

    /**
     * The hint fills the search_text format with the toolbar title, falling back to
     * search_products only when no title view or text is found; every text change then filters the
     * attached adapter.
     */
    private fun searchViewEditText() {
        searchEditText?.run {
                hint = String.format(getString(R.string.search_text) ,requireView().findViewById<AppCompatTextView>(R.id.toolbar_title)?.text?: getString(R.string.search_products))
        }
        searchEditText?.afterTextChanged { string ->
            performFilter(string)
        }
    }
    /**
     * A type check on the attached adapter decides which adapter gets the query: the list adapter
     * when it is a BaseRecyclerViewAdapter, the section adapter otherwise. The query is
     * lower-cased with the English locale, so results do not depend on the device language, and
     * trimmed of spaces and control characters; for example "  Crown " becomes "crown".
     */
    private fun performFilter(string : String) {
        if (recyclerView.adapter is BaseRecyclerViewAdapter<*, *>)
            productListAdapter?.run {
                filter(string.toLowerCase(Locale.ENGLISH).trim { it <= ' ' })
            }
        else
            productSectionAdapter?.run {
                filter(string.toLowerCase(Locale.ENGLISH).trim { it <= ' ' })
            }
    }
    /**
     * The four sort ids set sortById and fetch again; every other item goes to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sort_by_alphabet,
            R.id.sort_by_product_category,
            R.id.sort_by_exhibitor,
            R.id.sort_by_type -> {
                sortById = item.itemId
                presenter?.fetchProductList(editionID, categoryId, sortById, false)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The two codes are joined with no separator, so request 10 with RESULT_OK (-1) logs
        // "10-1".
        Log.d("ProductList", "" + requestCode + resultCode)
        // Only a successful result for REQ_UPDATE_PROD fetches again.
        if (requestCode == REQ_UPDATE_PROD && resultCode == Activity.RESULT_OK) {
            presenter?.fetchProductList(editionID, categoryId, sortById, true)
        }
    }

    /**
     * The empty-state icon is tinted with the primary colour on every call, whether the layout
     * ends up shown or hidden.
     */
    override fun productEmptyVisibility(visibility: Boolean) {
        val setVisibility = when(visibility) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        emptyLayout.visibility = setVisibility
        emptyLayout.fillVectorColor(R.drawable.ic_no_products, mPrimaryColor)
    }


    private fun createSyncApiCall() {
        CallAndParseSyncApi(requireActivity(),
                mPrimaryColor,
                appToken,
                editionID,
                registrationNumber).callSyncWebApi(false, null, true, false)
    }

    /**
     * The manager is kept in bManager, but unRegisterReceiver fetches it again with getInstance.
     */
    private fun registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(requireContext())
        val intentFilter = IntentFilter()
        intentFilter.addAction(SaveDataService.TAG)
        bManager!!.registerReceiver(bReceiver, intentFilter)
    }
    private fun unRegisterReceiver() {
        // An IllegalArgumentException while unregistering is printed and swallowed, so onStop
        // still completes.
        try {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }

    /**
     * Reacts only to the SaveDataService.TAG action. An "isShow" extra wins: false hides the sync
     * progress and true does nothing. Otherwise a "reload" extra stops the refresh spinner and
     * reloads, whatever its boolean value, which is only logged.
     */
    private var bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(SaveDataService.TAG)) {
                if (intent.hasExtra("isShow")) {
                    if (!intent.getBooleanExtra("isShow", false)) {
                        SyncLoader.hideSyncProgress(requireActivity() as Activity, true)
                    }
                } else if (intent.hasExtra("reload")) {
                    Log.d("reload", intent.getBooleanExtra("reload", false).toString())
                    swipeRefreshLayout.isRefreshing = false
                    reloadData()
                }
            }
        }
    }

    /**
     * Called by the broadcast receiver and through the ReloadData interface; reloads pass true as
     * the last argument.
     */
    override fun reloadData() {
        presenter?.fetchProductList(editionID, categoryId, sortById, true)
    }

    /**
     * Seeds FilterData.selectedPosition from selectedFilterIndex so the sheet highlights the
     * current choice, opens the sheet fully expanded and paints its background white. The
     * background of parent_layout must be a GradientDrawable or the cast throws. The list is
     * filled only after show().
     */
    private fun showFiltersBottomDialog() {
        FilterData.selectedPosition = selectedFilterIndex
        val view = layoutInflater.inflate(R.layout.filter_dynamic_layout, null)
        val dialog = BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme)
        dialog.setContentView(view)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val constraintLayout: ConstraintLayout = view.findViewById(com.dalnobex.aeedc022019.R.id.parent_layout)
        val recyclerFilters: RecyclerView = view.findViewById(R.id.rv_filters)
        val closeButton: AppCompatTextView = view.findViewById(com.dalnobex.aeedc022019.R.id.img_close)
        val txtClearAll: AppCompatTextView = view.findViewById(com.dalnobex.aeedc022019.R.id.txt_clear_all)
        txtClearAll.setTextColor(mPrimaryColor)
        closeButton.setOnClickListener { dialog.dismiss() }
        val gradientDrawable = constraintLayout.background as GradientDrawable
        gradientDrawable.setColor(ContextCompat.getColor(requireContext(), R.color.white))
        constraintLayout.background = gradientDrawable

        dialog.show()

        prepareFilterAdapter(dialog, recyclerFilters, txtClearAll)

    }

    /**
     * Builds the sheet from the products filter set, adding section headers when
     * getFilterForCustomList yields any.
     */
    private fun prepareFilterAdapter(dialog: BottomSheetDialog, recyclerView: RecyclerView, txtClearAll: AppCompatTextView) {

        val filtersList = FilterData.productsFiltersArray()
        val sectionFilterList = FilterData.getFilterForCustomList(filtersList)


        val filterListAdapter = FilterListAdapter(requireContext())
        val filterSectionAdapter = FilterSectionAdapter(requireContext(), filterListAdapter)


        // Picking a filter applies its sort at once, marks a filter as applied, clears
        // fromSavedState and the search text, and fetches again. A selected item stores its
        // position as the current index and in selectedPositions, and a deselected one is removed.
        // The badge hides when the adapter reports previousPosition -1 and otherwise follows
        // whether any position remains; the sheet then closes.
        filterListAdapter.setRecyclerClickListener { item, _, _, position ->
            if (item is FilterModel) {
                val filters = item
                sortById = filters.sortById
                filterApplied = true
                fromSavedState = false
                filterText = null
                searchEditText?.text?.clear()
                presenter?.fetchProductList(editionID, categoryId, sortById, false)
                if (filters.isSelected)
                {
                    selectedFilterIndex = position
                    FilterData.selectedPositions.add(position)
                }
                else
                    FilterData.selectedPositions.remove(position)
                if (filterListAdapter.previousPosition == -1)
                    badgeFilter.visibility = View.INVISIBLE
                else
                if (FilterData.selectedPositions.size > 0)
                    badgeFilter.visibility = View.VISIBLE
                else
                    badgeFilter.visibility = View.INVISIBLE
                dialog.dismiss()
            }
        }

        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, RecyclerView.VERTICAL, false, true)
        val enableSection = sectionFilterList.size() > 0
        filterSectionAdapter.enableSectionListener(enableSection)
        filterListAdapter.setPrimaryColor(mPrimaryColor)

        if(enableSection) {
            filterSectionAdapter.addItems(sectionFilterList, filtersList)
            recyclerView.adapter = filterSectionAdapter
        } else {
            filterListAdapter.addItems(filtersList)
            recyclerView.adapter = filterListAdapter
        }

        // Highlights the entry that showFiltersBottomDialog stored before building the sheet.
        filterListAdapter.selectItem(FilterData.selectedPosition)

        // Clear all returns to the defaults: no recorded positions, every item deselected,
        // previousPosition -1, index 0, sort_by_type, no filter applied and no search text. It
        // then fetches again and leaves the sheet open.
        txtClearAll.setOnClickListener {
            FilterData.selectedPositions.clear()
            val items = filterListAdapter.items
            items.forEach {
                it.isSelected = false
            }
            filterListAdapter.notifyDataSetChanged()
            filterListAdapter.previousPosition = -1
            badgeFilter.visibility = View.INVISIBLE
            FilterData.selectedPosition = 0
            selectedFilterIndex = 0
            sortById = R.id.sort_by_type
            filterApplied = false
            filterText = null
            searchEditText?.text?.clear()
            filterListAdapter.selectItem(FilterData.selectedPosition)
            presenter?.fetchProductList(editionID, categoryId, sortById, false)
        }
    }

    /**
     * Stores bottom bar visibility, the applied flag, the app bar state value, the sort id, the
     * shared filter position and the search text under the keys restorePreviousStates reads. An
     * empty search box is saved as "", so after restore filterText is non-null and
     * onBindProductList applies an empty query.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE , getBottomBarVisibilityState())
        outState.putBoolean(AppConstants.FILTER_APPLIED, filterApplied)
        outState.putInt(AppConstants.APP_BAR_STATE, appBarState.value)
        outState.putInt(AppConstants.APPLIED_FILTER, sortById)
        outState.putInt(AppConstants.APPLIED_FILTER_POSITION, FilterData.selectedPosition)
        outState.putString(AppConstants.FILTER_TEXT , searchEditText?.text.toString())
    }
    /**
     * Runs from onViewCreated, before onActivityCreated, whose category default can replace the
     * restored sort. Missing keys read as false, 0 or null. The restored position is also added to
     * the shared selectedPositions, which drives the menu badge, and a saved COLLAPSED value
     * collapses the app bar again.
     */
    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        filterApplied = savedInstanceState.getBoolean(AppConstants.FILTER_APPLIED)
        isAppBarExpanded = savedInstanceState.getInt(AppConstants.APP_BAR_STATE)
        filterText = savedInstanceState.getString(AppConstants.FILTER_TEXT)
        sortById = savedInstanceState.getInt(AppConstants.APPLIED_FILTER)
        FilterData.selectedPosition = savedInstanceState.getInt(AppConstants.APPLIED_FILTER_POSITION)
        FilterData.selectedPositions.add(FilterData.selectedPosition)
        if(isAppBarExpanded == EnumAppBarState.COLLAPSED.value)
        requireView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(false)
        selectedFilterIndex = FilterData.selectedPosition

    }

    // Pull-to-refresh is only enabled while the first item is fully visible
    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // findFirstCompletelyVisibleItemPosition returns 0 only at the top; an empty list
            // gives NO_POSITION (-1), which turns pull-to-refresh off. The cast needs a
            // LinearLayoutManager.
            val scrolledToStart = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0
            recyclerView.post { swipeRefreshLayout.isEnabled = scrolledToStart }
        }
    }

    companion object {
        const val PROD_CATEGORY_ID = "prod_category_id"
        const val PROD_CATEGORY_NAME = "prod_category_name"
        const val SHOW_CATEGORY_OR_EXHIBITOR = "show_category_or_exhibitor"
        /**
         * Request code matched in onActivityResult.
         */
        private const val REQ_UPDATE_PROD = 10
        private const val TAG = "ExhibitorDetailActivity"
        /**
         * Start margin of the toolbar title and subtitle, in dp.
         */
        private const val SIZE_48_DP = 48f

        /**
         * The first argument is stored under PROD_CATEGORY_ID and becomes categoryId, so it must
         * be positive for a list to load, and catName becomes the toolbar title.
         */
        @JvmStatic
        fun newInstance(productID: Int, catName : String, showCatOrExFilter: Int = 0): ProductListActivity {
            val bundle = Bundle()
            bundle.apply {
                putInt(PROD_CATEGORY_ID, productID)
                putString(PROD_CATEGORY_NAME, catName)
                putInt(SHOW_CATEGORY_OR_EXHIBITOR, showCatOrExFilter)
            }
            return ProductListActivity().apply {
                arguments = bundle
            }
        }

    }
}
