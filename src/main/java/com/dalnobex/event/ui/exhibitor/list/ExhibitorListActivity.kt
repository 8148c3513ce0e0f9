/*
 * Shows an edition's exhibitors inside HomePageActivity, either grouped into sections or as a flat
 * list, with a search box, a sort/filter bottom sheet and pull-to-refresh. The presenter is
 * created and attached in onViewCreated and asked for data with the current sortByTypeId. It
 * answers through populateExhibitorList, which swaps the RecyclerView between the section adapter
 * and the flat list adapter and then reapplies any stored search text. Pull-to-refresh asks the
 * host activity to sync, and a local broadcast from SaveDataService, received only while the
 * fragment is started, triggers a refetch. Sort choice, filter badge state, search text and app
 * bar and bottom bar state go into the saved-state bundle and are restored before the first fetch;
 * selected filter positions are shared through the static FilterData.
 */
package com.dalnobex.event.ui.exhibitor.list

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
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.enums.EnumAppBarState
import com.dalnobex.event.filter.FilterData
import com.dalnobex.event.filter.FilterModel
import com.dalnobex.event.filter.adapter.FilterListAdapter
import com.dalnobex.event.filter.adapter.FilterSectionAdapter
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.BottomOffsetDecoration
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.exhibitor.detail.ExhibitorDetailActivity
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorListAdapter
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorSection
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorSectionAdapter
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.AppBarStateChangeListener
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DimensionUtil
import com.dalnobex.event.utils.EditTextRichDrawable
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.KeyboardUtils
import com.dalnobex.event.utils.StatefulRecyclerView
import com.dalnobex.event.utils.SyncLoader
import com.dalnobex.event.utils.afterTextChanged
import com.dalnobex.event.utils.getActionbarHeight
import com.rd.utils.DensityUtils
import io.realm.RealmList
import io.realm.RealmResults
import java.util.Locale

class ExhibitorListActivity : BaseFragment(), ExhibitorListContract.View, OnRecyclerViewClickListener {

    lateinit var rvExhibitor: RecyclerView
    lateinit var swipeRefreshLayout : SwipeRefreshLayout
    lateinit var emptyLayout :EmptyStateLayout

    private var exhibitorListAdapter: ExhibitorListAdapter? = null
    private var sectionAdapter: ExhibitorSectionAdapter? = null
    private var presenter: ExhibitorListContract.Presenter? = null
    private var sortItem: MenuItem? = null
    /**
     * Holds a menu item id that doubles as the sort key: it is passed to the presenter and matched
     * against FilterModel.sortById. It starts at sort_by_type, and "clear all" resets it there.
     */
    private var sortByTypeId = R.id.sort_by_type
    var isBottomBarHidden = false
    /**
     * Holds the Int value of an EnumAppBarState restored from saved state, not a Boolean; it is
     * compared with COLLAPSED.value in restorePreviousStates.
     */
    var isAppBarExpanded = EnumAppBarState.EXPANDED.value
    var appBarLayout: AppBarLayout? = null
    private lateinit var badgeFilter: AppCompatTextView
    private var filterApplied = false
    /**
     * Set when the view is rebuilt from saved state so fetchData leaves the restored app bar
     * position alone. A filter pick clears it.
     */
    var fromSavedState = false

    /**
     * Allows pull-to-refresh only when item 0 is the first fully visible row. When no row is fully
     * visible the position is -1, so refresh stays disabled. The change is posted so it runs after
     * the current scroll pass.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val topRowVerticalPosition =
                (recyclerView.getLayoutManager() as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

            recyclerView.post {
                swipeRefreshLayout.setEnabled(topRowVerticalPosition == 0)
            }
        }
    }
    var title = ""
    private var searchEditText: EditText? = null
    /**
     * Last search query typed by the user, reapplied after every repopulation; null means no
     * search. Refresh, filter picks and "clear all" reset it.
     */
    var filterText :String?= null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_exhibitor_list, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rvExhibitor = requireView().findViewById<StatefulRecyclerView>(R.id.recycler_view)
        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh)
        emptyLayout =  requireView().findViewById(R.id.empty_layout)
        searchEditText = requireView().findViewById<EditTextRichDrawable>(R.id.et_search)
        appBarLayout = requireView().findViewById(R.id.appbar)
        // When arguments exist but lack "title", getString returns the empty default. The string
        // resource is used only when arguments are null.
        title = arguments?.getString("title", "")?: getString(R.string.exhibitors)
        createThemedToolbar(requireView().findViewById<View>(R.id.toolbar) as Toolbar,
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_title),
            requireView().findViewById<AppCompatImageButton>(R.id.imgBackButton), title, true
        );
        // Gives the title and subtitle 56dp at the start and one action-bar height at the end,
        // keeping them clear of the back button and the menu action.
        val titleLayoutParams = requireView().findViewById<View>(R.id.toolbar_title)
            .layoutParams as ConstraintLayout.LayoutParams
        titleLayoutParams.setMargins(
            DimensionUtil.dpToPx(requireContext(),56F), 0,getActionbarHeight(baseActivity), 0
        );
        requireView().findViewById<View>(R.id.toolbar_title).layoutParams = titleLayoutParams
        val subtitleLayoutParams = requireView().findViewById<View>(R.id.toolbar_subtitle)
            .layoutParams as ConstraintLayout.LayoutParams
        subtitleLayoutParams.setMargins(
            DimensionUtil.dpToPx(requireContext(),56F), 0, getActionbarHeight(baseActivity), 0
        );
        requireView().findViewById<View>(R.id.toolbar_subtitle).layoutParams = subtitleLayoutParams
        ControlUtil.getInstance().setUpLinearRecyclerView(rvExhibitor, LinearLayoutManager.VERTICAL, true)
        // Both adapters are kept. The section adapter wraps the list adapter, and
        // populateExhibitorList decides which one is attached.
        exhibitorListAdapter = ExhibitorListAdapter(requireActivity(), this,baseActivity)
        exhibitorListAdapter?.setHasStableIds(true)
        appPreferenceManager.storageUrl?.let { exhibitorListAdapter?.setBaseStorageURL(it) }
        sectionAdapter = ExhibitorSectionAdapter(requireActivity(),exhibitorListAdapter!!)
        sectionAdapter?.setHasStableIds(true)
        sectionAdapter?.setBaseStorageURL(appPreferenceManager.storageUrl)
        rvExhibitor.adapter = sectionAdapter
        val mBottomOffsetDecoration =
            BottomOffsetDecoration(DensityUtils.dpToPx(72))
        rvExhibitor.addItemDecoration(mBottomOffsetDecoration)
        // The presenter field outlives view recreation while the fragment instance exists, so one
        // presenter is reused and only re-attached to the new view.
        if (presenter == null) {
            presenter = ExhibitorListPresenter(this)
        }

        presenter?.onViewAttached(this)
        // Stores each reported state in appBarState, which onSaveInstanceState writes out. Null
        // states are ignored.
        appBarLayout?.addOnOffsetChangedListener (object:AppBarStateChangeListener(){
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: EnumAppBarState?, verticalOffset: Int) {
               state?.let { appBarState = it }
            }
        })
      val hideShowScrollListener =  object : HideShowScrollListener() {
            override fun onHide() {
               (activity as HomePageActivity).hideBottomBar()
            }
            override fun onShow() {
               (activity as HomePageActivity).showBottomBar()
           }
      }
        // Restoring here, before fetchData, lets the restored sort id and search text drive the
        // first fetch. fromSavedState stops fetchData from re-expanding the app bar. The scroll
        // listener starts with the bottom bar in the restored state.
        if(savedInstanceState != null){
            fromSavedState = true
            restorePreviousStates(savedInstanceState)
            Log.d("BottomBar",isBottomBarHidden.toString())
            hideShowScrollListener.setControlsVisible(!isBottomBarHidden)
        }
        rvExhibitor.addOnScrollListener(hideShowScrollListener)

        fetchData()
    }

    /**
     * Runs once per view creation. It wires the refresh gesture and the scroll listener, requests
     * the list with the current sort, and installs the search watcher.
     */
    private fun fetchData() {
        exhibitorListAdapter?.setPrimaryColor(mPrimaryColor)
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        // Pull-to-refresh drops the search before asking HomePageActivity to sync. The new data
        // comes back through the "reload" broadcast handled by bReceiver.
        swipeRefreshLayout.setOnRefreshListener {
            filterText = null
            searchEditText?.text?.clear()
            (baseActivity as HomePageActivity).callSyncApi()
        }
        rvExhibitor.addOnScrollListener(onScrollListener)
        if(!fromSavedState)
        (requireView().findViewById<View>(R.id.appbar) as AppBarLayout).setExpanded(true, true);
        // This path passes false as the third argument; only the refresh menu items pass true.
        presenter?.fetchExhibitorList(baseActivity.editionID, sortByTypeId, false)
        searchViewEditText()
    }

    /**
     * Called by the presenter with the results as RealmResults; the overload below takes a
     * RealmList. The adapter is detached and re-attached inside a post so the swap happens on the
     * next UI pass. A non-empty section array selects sectioned mode, and an empty one selects the
     * flat list. Any stored search is then reapplied, because new data would otherwise show
     * unfiltered.
     */
    override fun populateExhibitorList(filterType:Int,mSections: SparseArray<ExhibitorSection>, exhibitorsRealmResults: RealmResults<RMExhibitor>) {
        rvExhibitor.post{
            rvExhibitor.adapter = null

            val mIsSectionEnabled = mSections.size() >0
            sectionAdapter?.enableSectionListener(mIsSectionEnabled)
            exhibitorListAdapter?.setSortBy(filterType)
            sectionAdapter?.sortBy = filterType
            if(mIsSectionEnabled){
                sectionAdapter?.addItems(mSections, exhibitorsRealmResults)
                rvExhibitor.adapter = sectionAdapter
            }else{
                exhibitorListAdapter?.addRealmResultAllItem(exhibitorsRealmResults)
                rvExhibitor.adapter = exhibitorListAdapter
            }

            filterText?.let { performFilter(it) }
        }
        // single needs exactly one filter model whose sortById equals the current sortByTypeId;
        // none or several throw. The subtitle is set immediately, before the posted list swap
        // runs.
        val mModel = FilterData.exhibitorFiltersArray(requireContext()).single { it.sortById == sortByTypeId }
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle)?.text = mModel.label
    }
    /**
     * Same flow as the RealmResults overload, but the flat list is filled through addItems.
     */
    override fun populateExhibitorList(filterType:Int,mSections: SparseArray<ExhibitorSection>, exhibitorsRealmList: RealmList<RMExhibitor>) {
        rvExhibitor.post{
            rvExhibitor.adapter = null

            val mIsSectionEnabled = mSections.size() >0
            sectionAdapter?.enableSectionListener(mIsSectionEnabled)
            exhibitorListAdapter?.setSortBy(filterType)
            sectionAdapter?.sortBy = filterType
            if(mIsSectionEnabled){
                sectionAdapter?.addItems(mSections, exhibitorsRealmList)
                rvExhibitor.adapter = sectionAdapter
            }else{
                exhibitorListAdapter?.addItems(exhibitorsRealmList)
                rvExhibitor.adapter = exhibitorListAdapter
            }

            filterText?.let { performFilter(it) }
        }
        val mModel = FilterData.exhibitorFiltersArray(requireContext()).single { it.sortById == sortByTypeId }
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle)?.text = mModel.label
    }
    /**
     * The hint inserts the screen title into the search_hint format. Every text change is stored
     * in filterText and applied at once.
     */
    private fun searchViewEditText() {
        searchEditText?.let {
            it.hint = String.format(getString(R.string.search_hint), title)
            it.afterTextChanged{
                filterText = it
                performFilter(it)
            }
        }
    }

    /**
     * Lower-cases with a fixed locale and strips leading and trailing characters at or below
     * space. For example, "  Dent " becomes "dent". Whichever adapter is attached gets the query:
     * a BaseRecyclerViewAdapter means the flat list, and anything else goes to the section
     * adapter.
     */
    private fun performFilter(s: String){
        val query = s.lowercase(Locale.ENGLISH).trim { it <= ' ' }
        if (rvExhibitor.adapter is BaseRecyclerViewAdapter<*, *>) {
            exhibitorListAdapter?.filter(query)
        } else
            sectionAdapter?.filter(query)
    }

    /**
     * Disables the sort/filter menu item while a refresh runs. Before the menu is created sortItem
     * is null and only the spinner changes.
     */
    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
        sortItem?.isEnabled = !refreshing
    }

    /**
     * INVISIBLE rather than GONE keeps the layout's space. The three named vector paths are tinted
     * with the primary colour on every call.
     */
    override fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility)
            View.VISIBLE else View.INVISIBLE

        emptyLayout.fillVectorColors(
            R.drawable.ic_no_exhibitor,
            mPrimaryColor,
            arrayOf("path1","path2","path3")
        )
    }

    /**
     * The filter item needs a ConstraintLayout action view holding a badge; the cast fails
     * otherwise. badgeFilter is first assigned here. The filter dialog opens only from this action
     * view, so the badge exists before the dialog code uses it. The badge shows only when a filter
     * was applied and at least one position is still selected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_exhibitor_list, menu)
        sortItem = menu.findItem(R.id.item_filter)
        val actionView = sortItem?.actionView as ConstraintLayout
        badgeFilter= actionView.findViewById<AppCompatTextView>(R.id.badge)
        if(filterApplied && FilterData.selectedPositions.size>0)
        badgeFilter.visibility = View.VISIBLE
        else badgeFilter.visibility = View.INVISIBLE
        actionView.setOnClickListener {
            showFiltersBottomDialog()
        }
    }

    /**
     * Sort items store the chosen id and refetch. Refresh refetches with the current sort and
     * true. Every click is reported as handled.
     */
    private fun showProfileMenuPopup(v: View) {
        val popupMenu = PopupMenu(requireContext(), v)
        val inflater = popupMenu.menuInflater
        inflater.inflate(R.menu.menu_exhibitor_sort, popupMenu.menu)

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.item_refresh -> presenter?.fetchExhibitorList(editionID, sortByTypeId, true)
                R.id.sort_by_alphabet, R.id.sort_by_country, R.id.sort_by_product_category, R.id.sort_by_type -> {
                    sortByTypeId = item.itemId
                    presenter?.fetchExhibitorList(editionID, sortByTypeId, false)
                }

            }
            true
        }
        popupMenu.show()
    }

    /**
     * Same dispatch as the popup. Handled ids return true, and any other id goes to the base
     * class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            R.id.item_refresh -> run {
                presenter?.fetchExhibitorList(editionID, sortByTypeId, true)
                true
            }
            R.id.sort_by_alphabet, R.id.sort_by_country, R.id.sort_by_product_category, R.id.sort_by_type -> run {
                sortByTypeId = item.itemId
                presenter?.fetchExhibitorList(editionID, sortByTypeId, false)
                true
            }
            else ->super.onOptionsItemSelected(item)
        }
    }

    /**
     * Hides the keyboard first so it does not stay over the detail screen. obj must be an
     * RMExhibitor or the cast throws. The detail fragment is shown through the host activity,
     * which must be a HomePageActivity.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        KeyboardUtils.hideSoftInput(requireActivity(),searchEditText)
        val exhibitorInfo = obj as RMExhibitor
        val fragment : Fragment = ExhibitorDetailActivity.newInstance(exhibitorInfo.exhibitorId)
        (activity as HomePageActivity).showFragment(fragment)
    }




    private fun createSyncApiCall() {
        val mCallSyncApi =  CallAndParseSyncApi(requireActivity(), mPrimaryColor,appToken,baseActivity.editionID,registrationNumber)
        mCallSyncApi.callSyncWebApi(false,null,true,false)
    }
    private var bManager: LocalBroadcastManager? = null
    /**
     * Reacts only to SaveDataService.TAG broadcasts. An "isShow" extra takes precedence: a false
     * value hides the sync loader, and a true value does nothing. Only intents without "isShow"
     * but with "reload" stop the spinner and refetch with the current sort.
     */
    private var bReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == SaveDataService.TAG) {
                if (intent.hasExtra("isShow")) {
                    val show = intent.getBooleanExtra("isShow", false)
                    if (!show) {
                        SyncLoader.hideSyncProgress(requireActivity(), false)
                    }
                } else if (intent.hasExtra("reload")) {
                    Log.d("reload", intent.getBooleanExtra("reload", false).toString())
                    swipeRefreshLayout.isRefreshing = false
                    presenter?.fetchExhibitorList(baseActivity.editionID, sortByTypeId, false)
                }
            }
        }
    }

    /**
     * Registration is paired with onStop, so broadcasts arrive only while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        registerReceiver()
    }

    override fun onStop() {
        super.onStop()
        unRegisterReceiver()
    }

    private fun registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(requireActivity())
        val intentFilter = IntentFilter()
        intentFilter.addAction(SaveDataService.TAG)
        bManager!!.registerReceiver(bReceiver, intentFilter)
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException; it is
     * caught and logged so onStop continues.
     */
    private fun unRegisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(bReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
    /**
     * Position of the last filter row the user selected. It is copied into
     * FilterData.selectedPosition each time the dialog opens, so the dialog highlights it.
     */
    var  selectedFilterIndex = 0
    /**
     * Builds the filter bottom sheet fully expanded. The parent layout's background must be a
     * GradientDrawable; recolouring it to white keeps its shape. The adapter is prepared after
     * show().
     */
    private fun showFiltersBottomDialog() {

        FilterData.selectedPosition =selectedFilterIndex
        val view: View = layoutInflater.inflate(R.layout.filter_dynamic_layout, null)
        val dialog = BottomSheetDialog(requireContext(),R.style.AppBottomSheetDialogTheme)
        dialog.setContentView(view)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val parentLayout = view.findViewById<ConstraintLayout>(com.dalnobex.aeedc022019.R.id.parent_layout)
        val rvFilter: RecyclerView = view.findViewById<RecyclerView>(R.id.rv_filters)
        val imgClose=view.findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.img_close)
        val txtClearAll=view.findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.txt_clear_all)
        txtClearAll.setTextColor(mPrimaryColor)
        imgClose.setOnClickListener{
            dialog.dismiss()
        }
        val background = parentLayout.background as GradientDrawable
        background.setColor(ContextCompat.getColor(requireContext(),R.color.white))
        parentLayout.background = background


        dialog.show()
        prepareFilterAdapter(dialog, rvFilter,txtClearAll)
    }
    /**
     * Fills the sheet from FilterData.exhibitorFiltersArray, grouped by
     * FilterData.filtersAndSortBySections when that array is non-empty and flat otherwise.
     */
    private fun prepareFilterAdapter(
        dialog: BottomSheetDialog,
        recyclerView: RecyclerView,
        txtClearAll: AppCompatTextView
    ) {
        val arrayList = FilterData.exhibitorFiltersArray(requireContext())
        val filterAndListingName = FilterData.filtersAndSortBySections

        val filterListAdapter=FilterListAdapter(requireContext())
        val mSectionAdapter = FilterSectionAdapter(requireContext(), filterListAdapter)

       // A pick sets the sort, marks a filter as applied, drops the search and refetches, then
       // updates the shared selection. For example, tapping a row at position 2 whose model
       // reports isSelected adds 2 and sets selectedFilterIndex to 2. The badge stays hidden
       // whenever the adapter's previousPosition is -1, even if positions remain selected.
       filterListAdapter.setRecyclerClickListener { item, parent, itemView, position ->
        if(item is FilterModel){
            sortByTypeId = item.sortById
            filterApplied =true
            fromSavedState =false
            filterText = null
            searchEditText?.text?.clear()

            presenter?.fetchExhibitorList(editionID, sortByTypeId, false)
            if (item.isSelected) {
                FilterData.selectedPositions.add(position)
                selectedFilterIndex = position
            } else {
                FilterData.selectedPositions.remove(position)
            }

            if (filterListAdapter.previousPosition== -1) {
                badgeFilter.visibility = View.INVISIBLE
            } else if (FilterData.selectedPositions.size > 0)
                badgeFilter.visibility = View.VISIBLE
            else  badgeFilter.visibility = View.INVISIBLE

            searchEditText?.text?.clear()
            dialog.dismiss()

        }
       }

        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, LinearLayoutManager.VERTICAL, false, true)
        val mIsSectionEnabled = FilterData.filtersAndSortBySections.size() > 0
        mSectionAdapter.enableSectionListener(mIsSectionEnabled)
        filterListAdapter.setPrimaryColor(mPrimaryColor)

        if(mIsSectionEnabled){
            mSectionAdapter.addItems(filterAndListingName, arrayList)
            recyclerView.adapter = mSectionAdapter
        } else{
            filterListAdapter.addItems(arrayList)
            recyclerView.adapter = filterListAdapter
        }
        // Highlights the stored selection, which is position 0 unless a pick or restored state
        // changed it.
        filterListAdapter.selectItem(FilterData.selectedPosition)

        // Resets everything the picks and search changed: selection, badge, sort id back to
        // sort_by_type, the applied flag and the search text. It then refetches. previousPosition
        // is set to -1 after the items are deselected, so the badge logic treats nothing as
        // selected.
        txtClearAll.setOnClickListener {
            FilterData.selectedPositions.clear()
            filterListAdapter.items.forEach {
                it.isSelected =false
            }
            filterListAdapter.notifyDataSetChanged()
            filterListAdapter.previousPosition = -1

            badgeFilter.visibility = View.INVISIBLE
            FilterData.selectedPosition = 0

            selectedFilterIndex = 0
            sortByTypeId= R.id.sort_by_type
            filterApplied= false
            filterText =null
            searchEditText?.text?.clear()
            filterListAdapter.selectItem(FilterData.selectedPosition)
            presenter?.fetchExhibitorList(editionID, sortByTypeId, false)
            searchEditText?.text?.clear()

        }
    }

    companion object {
        /**
         * Stores both values in the fragment arguments; "title" is read back in onViewCreated.
         */
        fun newInstance(fromBackStack:Boolean = true,title:String): ExhibitorListActivity {
            val args = Bundle()
            val fragment = ExhibitorListActivity()
            args.putBoolean("FROM_BACK_STACK", fromBackStack)
            args.putString("title", title)
           fragment.arguments = args

            return fragment
        }
    }


    /**
     * Each key written here has a matching read in restorePreviousStates.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE,getBottomBarVisibilityState())
        outState.putBoolean(AppConstants.FILTER_APPLIED,filterApplied)
        outState.putInt(AppConstants.APP_BAR_STATE,appBarState.value)
        outState.putInt(AppConstants.APPLIED_FILTER,sortByTypeId)
        outState.putInt(AppConstants.APPLIED_FILTER_POSITION,FilterData.selectedPosition)
        outState.putString(AppConstants.FILTER_TEXT,searchEditText?.text.toString())
    }

    /**
     * Runs only when onViewCreated received a saved bundle. The restored position is added to
     * FilterData.selectedPositions and copied to selectedFilterIndex, so the badge and dialog
     * match the restored sort. The app bar is collapsed only when it was saved as COLLAPSED.
     */
    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
         filterApplied = savedInstanceState.getBoolean(AppConstants.FILTER_APPLIED)
        isAppBarExpanded = savedInstanceState.getInt(AppConstants.APP_BAR_STATE)
         filterText = savedInstanceState.getString(AppConstants.FILTER_TEXT)
        sortByTypeId = savedInstanceState.getInt(AppConstants.APPLIED_FILTER)
        FilterData.selectedPosition = savedInstanceState.getInt(AppConstants.APPLIED_FILTER_POSITION)
        FilterData.selectedPositions.add(FilterData.selectedPosition)
        if(isAppBarExpanded == EnumAppBarState.COLLAPSED.value)
        (requireView().findViewById<View>(R.id.appbar) as AppBarLayout).setExpanded(false)


        selectedFilterIndex = FilterData.selectedPosition
    }


    /**
     * Reapplies the bottom bar state each time the fragment resumes; isBottomBarHidden is set only
     * by restored state.
     */
    override fun onResume() {
        super.onResume()
        if (isBottomBarHidden) {
            hideBottomBar()
        } else {
            showBottomBar()
        }
    }
    /**
     * Detaches the view from the presenter when the fragment itself is destroyed, not merely its
     * view.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onViewDestroy()
    }
}
