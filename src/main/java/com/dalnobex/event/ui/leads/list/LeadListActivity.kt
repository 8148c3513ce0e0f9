/*
 * Shows a list of RMLead records inside a fragment hosted by HomePageActivity, with sorting, a
 * bottom-sheet filter, text search, swipe-to-refresh and add/edit/chat actions. onViewCreated
 * binds the views, builds a LeadListAdapter wrapped by a LeadSectionAdapter, creates the presenter
 * and asks it to populateLeads. The presenter answers through onBindLeads, emptyLayoutVisibility
 * and refreshLayoutVisibility. sortById and myTitle are shared by every reload path: the menu, the
 * filter sheet, the receiver and the initial load. A refresh asks the host to sync, and a
 * SaveDataService local broadcast then reloads the list and stops the spinner.
 */
package com.dalnobex.event.ui.leads.list

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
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

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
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
import com.dalnobex.event.filter.FilterData
import com.dalnobex.event.filter.FilterModel
import com.dalnobex.event.filter.adapter.FilterListAdapter
import com.dalnobex.event.filter.adapter.FilterSectionAdapter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.leads.list.adapter.LeadHeaderSection
import com.dalnobex.event.ui.leads.list.adapter.LeadListAdapter
import com.dalnobex.event.ui.leads.list.adapter.LeadSectionAdapter
import com.dalnobex.event.ui.leads.registration.LeadRegistrationActivity
import com.dalnobex.event.ui.virtual.socket.SocketConstants
import com.dalnobex.event.ui.virtual.socket.chat.SocketChatActivity
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DimensionUtil
import com.dalnobex.event.utils.EditTextRichDrawable
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.StatefulRecyclerView
import com.dalnobex.event.utils.SyncLoader
import com.dalnobex.event.utils.afterTextChanged
import com.dalnobex.event.utils.getActionbarHeight
import com.dalnobex.event.utils.isZero

import io.realm.RealmList

/**
 * Although named as an activity, this is a BaseFragment. Its scroll and refresh handlers cast the
 * host to HomePageActivity, so any other host makes those casts throw ClassCastException.
 */
class LeadListActivity : BaseFragment(), LeadListContract.View,
    OnRecyclerViewClickListener {

    /**
     * Set only when onViewCreated receives a saved bundle. onApplyThemeAndFetchData reads it to
     * seed the bottom-bar listener with the restored visibility.
     */
    var fromSavedState = false
    /**
     * Restored from AppConstants.BOTTOM_BAR_STATE, which onSaveInstanceState fills from the
     * inherited bottomBarVisibilityState.
     */
    var isBottomBarHidden: Boolean = false
    /**
     * Created in onViewCreated only while still null, so one presenter serves every view this
     * fragment instance creates. onDestroy releases it through onViewDestroy.
     */
    private var presenter: LeadListContract.Presenter? = null
    private lateinit var fabAdd: FloatingTextButton


    /**
     * Holds the flat rows. sectionAdapter wraps this same instance, and onBindLeads decides which
     * of the two sits on the RecyclerView.
     */
    private var leadListAdapter: LeadListAdapter? = null
    private var sectionAdapter: LeadSectionAdapter? = null
    private var bManager: LocalBroadcastManager? = null
    /**
     * Only carried through the saved-state bundle in this class.
     */
    private var filterApplied = false
    var appBarLayout: AppBarLayout? = null

    /**
     * Restored from the bundle. A COLLAPSED value makes restorePreviousStates collapse the app
     * bar.
     */
    var isAppBarExpanded: Int = EnumAppBarState.EXPANDED.value
    /**
     * A menu item id that doubles as the sort key. It is passed to the presenter and both
     * adapters, and it is matched against FilterModel.sortById to pick the subtitle.
     */
    private var sortById = R.id.sort_by_alphabet
    private var sortItem: MenuItem? = null
    /**
     * Assigned in onCreateOptionsMenu. The filter sheet that touches it can only open from that
     * menu's action view, so it is set before any handler reads it.
     */
    private lateinit var badgeFilter: AppCompatTextView
    var filterText: String? = null
    var selectedFilterIndex = 0
    private var toolbarSubtitle: AppCompatTextView? = null
    lateinit var emptyLayout: EmptyStateLayout
    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Stays empty unless the title argument is exactly "My Connections". Every populateLeads call
     * checks it to pass the third argument true.
     */
    private var myTitle: String = ""

    /**
     * When attached to an activity, the adapter is cleared and notified on the UI thread.
     * Otherwise the data is only removed and no notify is sent.
     */
    override fun clearLoadedData() {
        Log.d("Clear", "${leadListAdapter?.items?.size}")
        Log.d("Clear", "${leadListAdapter?.backupList?.size}")
        if (isAdded && activity != null) {
            activity?.runOnUiThread {
                leadListAdapter?.removeAll()
                leadListAdapter?.notifyDataSetChanged()
            }
        } else {
            leadListAdapter?.removeAll()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked, so the filter action and its
        // badge would not exist.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_lead_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val hideShowScrollListener = object : HideShowScrollListener() {
            override fun onHide() {
                (activity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                (activity as HomePageActivity).showBottomBar()
            }
        }
        // The restore runs before the views below are looked up. The view passed in is already the
        // fragment's view at this point, so requireView() inside restorePreviousStates can find
        // the app bar.
        if (savedInstanceState != null) {
            fromSavedState = true
            restorePreviousStates(savedInstanceState)

            Log.d("BottomBar", isBottomBarHidden.toString())
            hideShowScrollListener.setControlsVisible(!isBottomBarHidden)
        }

        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh)
        recyclerView = requireView().findViewById<StatefulRecyclerView>(R.id.recycler_view)
        emptyLayout = requireView().findViewById(R.id.empty_layout)
        fabAdd = requireView().findViewById(R.id.fab_add)
        toolbarSubtitle = requireView().findViewById(R.id.toolbar_subtitle)
        fabAdd.setOnClickListener { onFabAddClick() }
        // The title comes from newInstance. If it is missing, the toolbar falls back to the
        // my_leads string and myTitle stays empty.
        val title = arguments?.getString("title", "")
        createThemedToolbar(
            requireView().findViewById<Toolbar>(R.id.toolbar),
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_title),
            requireView().findViewById<AppCompatImageButton>(R.id.imgBackButton),
            title ?: getString(R.string.my_leads),
            true
        )
        // An exact string match switches the FAB text, the empty-state title and connections mode.
        if (title == "My Connections") {
            fabAdd.setTitle("Add Connection")
            myTitle = title
            emptyLayout.setTitle("No Connections")
        }
        // The title and subtitle get a 56dp left margin and a right margin equal to the action bar
        // height. For example, at density 2 the left margin is 112px.
        val params =
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(
            DimensionUtil.dpToPx(
                requireContext(),
                56f
            ), 0, baseActivity!!.getActionbarHeight(), 0
        )
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams = params

        val params1 =
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams as ConstraintLayout.LayoutParams
        params1.setMargins(
            DimensionUtil.dpToPx(
                requireContext(),
                56f
            ), 0, baseActivity!!.getActionbarHeight(), 0
        )
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams = params1

        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle)?.text = ""
        // Paired with unRegisterReceiver in onDestroyView, so each created view registers exactly
        // once.
        registerReceiver()
        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, 1, true)
        leadListAdapter = LeadListAdapter(
            requireContext(),
            this as OnRecyclerViewClickListener
        )
        // The section adapter is attached first. onBindLeads may later swap in the flat adapter.
        sectionAdapter = LeadSectionAdapter(requireContext(), leadListAdapter!!)
        recyclerView.adapter = sectionAdapter
        if (presenter == null) {
            presenter = LeadListPresenter(this as LeadListContract.View)
        }
        // Attached here and again in onResume.
        presenter?.onViewAttached(this)

        // Must run after the adapters and presenter exist, because it triggers the first
        // populateLeads.
        onApplyThemeAndFetchData()
    }

    private fun onApplyThemeAndFetchData() {
        fabAdd.setCardBackgroundColor(mPrimaryColor)
        leadListAdapter?.setPrimaryColor(mPrimaryColor)
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // findFirstCompletelyVisibleItemPosition returns 0 only when the first row is
                // fully on screen. It returns NO_POSITION (-1) when no row fits entirely, for
                // instance a single row taller than the list, and in that case refresh stays
                // disabled.
                val topRowVerticalPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                val canRefresh = topRowVerticalPosition == 0

                // Posting defers the toggle until after the current scroll callback completes.
                recyclerView.post {
                    swipeRefreshLayout.isEnabled = canRefresh
                    leadListAdapter?.notifyDataSetChanged()
                }
            }
        })
        // A pull only asks the host to sync. The spinner is cleared when the reload broadcast
        // arrives in bReceiver.
        swipeRefreshLayout.setOnRefreshListener {
            (baseActivity as HomePageActivity).callSyncApi()
        }

        // The third argument true selects connections mode. The false flag marks this as a normal
        // load, while the receiver passes true after a sync.
        if (myTitle == "My Connections") {
            presenter?.populateLeads(sortById, false, true)
        } else {
            presenter?.populateLeads(sortById, false)
        }
        // Combined with the onScrolled listener above, the refresh gate is re-evaluated both on
        // every scroll step and on every change of scroll state.
        recyclerView.addOnScrollListener(onScrollListener)
        recyclerView.addOnScrollListener(object : HideShowScrollListener() {
            override fun onHide() {
                (activity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                (activity as HomePageActivity).showBottomBar()
            }
        }.apply {
            // After a restore, the listener starts with the saved bottom-bar visibility, so the
            // first scroll does not contradict what is already on screen.
            if (fromSavedState) setControlsVisible(!isBottomBarHidden)
        })
        searchViewEditText()
    }

    override fun onResume() {
        super.onResume()
        // Re-attaching on resume gives the presenter this view again after the fragment returns to
        // the foreground.
        presenter?.onViewAttached(this)
    }

    /** The receiver, registered with the view in onViewCreated, goes with it: a screen that a stack keeps has none. */
    override fun onDestroyView() {
        super.onDestroyView()
        unRegisterReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released only when the fragment itself is destroyed, not with its view,
        // which matches how it is reused in onViewCreated.
        presenter?.onViewDestroy()
    }

    /**
     * Passes myTitle so the registration screen opens in the same mode. REG_REQUEST_CODE routes
     * its result to onActivityResult.
     */
    private fun onFabAddClick() {
        val bundle = Bundle()
        bundle.putString("title", myTitle)
        navigateTo(LeadRegistrationActivity::class.java, bundle, REG_REQUEST_CODE)
    }


    /**
     * The filter item's action view must be a ConstraintLayout containing R.id.badge, otherwise
     * the cast throws. Tapping it opens the filter sheet directly instead of going through
     * onOptionsItemSelected. The badge starts out hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_exhibitor_list, menu)
        sortItem = menu.findItem(R.id.item_filter)
        val actionView = sortItem?.actionView as ConstraintLayout
        badgeFilter = actionView.findViewById(R.id.badge)
        badgeFilter.visibility = View.INVISIBLE
        actionView.setOnClickListener {
            showFiltersBottomDialog()
        }
    }

    /**
     * Any obj that is not an RMLead makes the cast throw. The id of the tapped view selects the
     * action.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        val lead = obj as RMLead
        when (view.id) {
            com.dalnobex.aeedc022019.R.id.layout_message -> {
                // Chat opens only for leads that have a registrationId.
                if (lead.registrationId != null) {
                    val bundle = Bundle()
                    // The channel is built from exhibitorId, or from registrationNumber when
                    // exhibitorId.isZero() holds. The second argument is true only when
                    // exhibitorId is non-zero.
                    val chatChannel: String = SocketConstants.getChannelName(
                        if (appPreferenceManager.exhibitorId.isZero()) registrationNumber else appPreferenceManager.exhibitorId,
                        appPreferenceManager.exhibitorId != 0
                    )
                    bundle.putString(
                        "channel_name",
                        chatChannel
                    )
                    bundle.putString(
                        "MSG_RECEIVED_FROM_NAME",
                        lead.name
                    )
                    bundle.putInt(
                        "TO_USER_ID",
                        lead.registrationId!!
                    )
                    bundle.putString("TYPE", "u")
                    navigateTo(SocketChatActivity::class.java, bundle)
                }
            }
            // Opens the registration screen with an update action and the lead id, for a result,
            // so a saved edit triggers a sync.
            com.dalnobex.aeedc022019.R.id.item_view -> {
                val intent = Intent(requireActivity(), LeadRegistrationActivity::class.java)
                intent.action = "com.dalnobex.aeedc022019.UPDATE_LEAD_ACTION"
                intent.putExtra(
                    "lead_detail_id",
                    lead.exhibitorLeadId
                )
                intent.putExtra("title", myTitle)
                startActivityForResult(intent, REG_REQUEST_CODE)
            }
        }
    }

    /**
     * An empty leadList returns at once and leaves the current rows and subtitle as they were. The
     * empty state is driven separately through emptyLayoutVisibility.
     */
    override fun onBindLeads(
        mSections: SparseArray<LeadHeaderSection>,
        leadList: RealmList<RMLead>
    ) {

        if (leadList.isEmpty()) {
            return
        }
        // The adapter is detached and then re-attached so the RecyclerView rebinds from scratch.
        // If the sort produced sections, for example A and B, the section adapter is used. With
        // zero sections the flat adapter is used, and search then filters whichever one is
        // attached.
        recyclerView.post {
            recyclerView.adapter = null
            val isSectionAvailable = mSections.size() > 0
            sectionAdapter?.enableSectionListener(isSectionAvailable)
            sectionAdapter?.setSortBy(sortById)
            leadListAdapter?.setSortBy(sortById)
            if (isSectionAvailable) {
                sectionAdapter?.addItems(mSections, leadList)
                recyclerView.adapter = sectionAdapter
            } else {
                leadListAdapter?.addItems(leadList)
                recyclerView.adapter = leadListAdapter
            }
        }
        // single throws if no FilterModel matches sortById, or if more than one does. Each sort id
        // used here must therefore appear exactly once in leadsFilterArray. This line runs
        // immediately, while the list update above is posted.
        val filter =
            FilterData.leadsFilterArray().single { it: FilterModel -> it.sortById == sortById }
        toolbarSubtitle?.text = filter.label
    }

    /**
     * Only the three sort ids are handled here. Each becomes sortById and triggers a non-refresh
     * reload. Anything else goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sort_by_alphabet, R.id.sort_by_date, R.id.sort_by_user -> {
                sortById = item.itemId
                presenter?.populateLeads(sortById, false)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The empty-state icon is recoloured with the primary color on every call, whether the layout
     * is being shown or hidden.
     */
    override fun emptyLayoutVisibility(visibility: Boolean) {
        Log.d("ABCD", visibility.toString())
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        emptyLayout.fillVectorColor(R.drawable.ic_no_visitor, mPrimaryColor)
    }

    override fun refreshLayoutVisibility(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }


    // Swipe-to-refresh is only enabled while the first row is fully visible
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        // Fires on state changes such as idle, dragging and settling, so the refresh gate is also
        // re-checked after a fling comes to rest.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val topRowVerticalPosition =
                (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            val canRefresh = topRowVerticalPosition == 0

            recyclerView.post {
                swipeRefreshLayout.isEnabled = canRefresh
                leadListAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The hint formats search_text with the toolbar title, falling back to search_leads when that
     * text is null.
     */
    private fun searchViewEditText() {
        if (requireView().findViewById<EditTextRichDrawable>(R.id.et_search) != null) {
            requireView().findViewById<EditTextRichDrawable>(R.id.et_search).setHint(
                java.lang.String.format(
                    getString(R.string.search_text),
                    requireView().findViewById<AppCompatTextView>(R.id.toolbar_title)?.text
                        ?: getString(R.string.search_leads)
                )
            );
        }
        // Each text change filters whichever adapter onBindLeads attached. The section adapter is
        // used for anything that is not the flat LeadListAdapter.
        requireView().findViewById<EditTextRichDrawable>(R.id.et_search)?.afterTextChanged {
            if (it != null) {
                if (recyclerView.adapter is LeadListAdapter) {
                    leadListAdapter?.filter(it)
                } else {
                    sectionAdapter?.filter(it)
                }
            }
        };
    }


    /**
     * Only a RESULT_OK from the registration screen while a presenter exists starts a sync. The
     * spinner is shown now and cleared by the reload broadcast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REG_REQUEST_CODE && resultCode == Activity.RESULT_OK && presenter != null) {
            swipeRefreshLayout.isRefreshing = true
            (baseActivity as HomePageActivity).callSyncApi()
        }
    }

    private var syncApi: CallAndParseSyncApi? = null

    /**
     * Listens only for the SaveDataService.TAG action on the app-local broadcast manager.
     */
    private fun registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(requireContext())
        var intentFilter = IntentFilter()
        intentFilter.addAction(SaveDataService.TAG)
        bManager!!.registerReceiver(bReceiver, intentFilter)
    }

    /**
     * IllegalArgumentException is thrown when the receiver is not registered. It is caught so a
     * repeated teardown does not crash.
     */
    private fun unRegisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * An "isShow" extra is checked first, so an intent carrying both extras is handled only as
     * show/hide. isShow=false hides the sync progress, while true only logs. A "reload" extra,
     * whatever its value, stops the spinner and repopulates with the refresh flag true.
     */
    private var bReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("LeadBug Broadcast", context.toString() + intent.action)
            if (intent.action.equals(SaveDataService.TAG)) {
                if (intent.hasExtra("isShow")) {
                    if (intent.getBooleanExtra("isShow", false)) {
                        Log.d("LeadBug Reload", "isShow")
                    } else {
                        Log.d("LeadBug Reload", "isHide")
                        activity?.let {
                            SyncLoader.hideSyncProgress(it, true)
                        }
                    }
                } else if (intent.hasExtra("reload")) {
                    Log.d("LeadBug Reload", intent.getBooleanExtra("reload", false).toString())
                    swipeRefreshLayout.isRefreshing = false
                    if (myTitle == "My Connections") {
                        presenter?.populateLeads(sortById, true, true)
                    } else {
                        presenter?.populateLeads(sortById, true)
                    }
                }

            }
        }
    }

    /**
     * Seeds FilterData with selectedFilterIndex so the adapter highlights that row.
     */
    private fun showFiltersBottomDialog() {
        FilterData.setSelectedPosition(selectedFilterIndex)
        val view = layoutInflater.inflate(R.layout.filter_dynamic_layout, null)
        val dialog = BottomSheetDialog(
            requireContext(),
            R.style.AppBottomSheetDialogTheme
        )


        dialog.setContentView(view)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val parentLayout: ConstraintLayout = view.findViewById(com.dalnobex.aeedc022019.R.id.parent_layout)
        val recyclerView: RecyclerView = view.findViewById(R.id.rv_filters)
        val close: AppCompatTextView = view.findViewById(com.dalnobex.aeedc022019.R.id.img_close)
        val txtClearAll: AppCompatTextView = view.findViewById(com.dalnobex.aeedc022019.R.id.txt_clear_all)
        txtClearAll.setTextColor(mPrimaryColor)
        close.setOnClickListener { v -> dialog.dismiss() }
        // The sheet's background must be a GradientDrawable, or the cast throws. It is recoloured
        // white in place.
        val background: Drawable = parentLayout.background
        (background as GradientDrawable).setColor(ContextCompat.getColor(requireContext(), R.color.white))
        parentLayout.background = background
        dialog.show()

        // The adapters are filled after show(), so the sheet appears first and its list populates
        // right after.
        prepareFilterAdapter(dialog, recyclerView, txtClearAll)
    }

    /**
     * Builds the filter list the same way onBindLeads builds the lead list: sectioned when
     * getFilterForCustomList yields sections, flat otherwise.
     */
    private fun prepareFilterAdapter(
        dialog: BottomSheetDialog,
        recyclerView: RecyclerView,
        txtClearAll: AppCompatTextView
    ) {
        val myObject: List<FilterModel> = FilterData.leadsFilterArray()
        val customItems = FilterData.getFilterForCustomList(myObject)
        val FilterListAdapter = FilterListAdapter(requireContext())
        val mSectionAdapter =
            FilterSectionAdapter(requireContext(), FilterListAdapter)
        // A tap applies the sort immediately, records the position in FilterData's selected set,
        // updates the badge and closes the sheet. For example, selecting row 2 sets
        // selectedFilterIndex to 2 and adds 2 to the set.
        FilterListAdapter.setRecyclerClickListener { `object`, parent, view, position ->
            if (`object` is FilterModel) {
                val filterModel: FilterModel = `object`
                sortById = filterModel.sortById
                if (myTitle == "My Connections") {
                    presenter?.populateLeads(sortById, false, true)
                } else {
                    presenter?.populateLeads(sortById, false)
                }
                if (filterModel.isSelected) {
                    selectedFilterIndex = position;
                    FilterData.getSelectedPositions().add(position)
                } else {
                    FilterData.getSelectedPositions().remove(position)
                }
                // The badge is shown only when the adapter reports a previous position other than
                // -1 and the selected set is non-empty. Clear all writes -1 to this field.
                val previousPosition = FilterListAdapter.previousPosition
                if (previousPosition == -1) {
                    badgeFilter.visibility = View.INVISIBLE
                } else {
                    if (FilterData.getSelectedPositions().size > 0) {
                        badgeFilter.visibility = View.VISIBLE
                    } else {
                        badgeFilter.visibility = View.INVISIBLE
                    }
                }
                dialog.dismiss()
            }
        }
        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, 1, true, true)
        val isSectionAvailable = customItems.size() > 0
        mSectionAdapter.enableSectionListener(isSectionAvailable)
        FilterListAdapter.setPrimaryColor(mPrimaryColor)
        if (isSectionAvailable) {
            mSectionAdapter.addItems(customItems, myObject)
            recyclerView.adapter = mSectionAdapter
        } else {
            FilterListAdapter.addItems(myObject)
            recyclerView.adapter = FilterListAdapter
        }
        // Highlights the row for FilterData's single selected position, which is either restored
        // or seeded from selectedFilterIndex.
        FilterListAdapter.selectItem(FilterData.getSelectedPosition())
        // Clears the selection set and every item's flag, hides the badge, and resets to position
        // 0 with alphabetical sort before reloading. The sheet stays open.
        txtClearAll.setOnClickListener {
            FilterData.getSelectedPositions().clear()
            FilterListAdapter.items.forEach {
                it.isSelected = false;
            }
            FilterListAdapter.notifyDataSetChanged()
            FilterListAdapter.previousPosition = -1
            badgeFilter.visibility = View.INVISIBLE
            FilterData.setSelectedPosition(0)
            sortById = R.id.sort_by_alphabet
            FilterListAdapter.selectItem(FilterData.getSelectedPosition())
            if (myTitle == "My Connections") {
                presenter?.populateLeads(sortById, false, true)
            } else {
                presenter?.populateLeads(sortById, false)
            }
        }

    }


    /**
     * Saves the base class's bottom-bar and app-bar state along with the sort id, the filter
     * position and the search text. restorePreviousStates reads back the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, bottomBarVisibilityState)
        outState.putBoolean(AppConstants.FILTER_APPLIED, filterApplied)
        outState.putInt(AppConstants.APP_BAR_STATE, appBarState.value)
        outState.putInt(AppConstants.APPLIED_FILTER, sortById)
        outState.putInt(AppConstants.APPLIED_FILTER_POSITION, FilterData.getSelectedPosition())
        outState.putString(
            AppConstants.FILTER_TEXT,
            view?.findViewById<EditTextRichDrawable>(R.id.et_search)?.text.toString()
        )
    }

    /**
     * Runs inside onViewCreated before the views are bound. It only needs the app bar, which it
     * looks up itself.
     */
    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isBottomBarHidden =
            savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        filterApplied =
            savedInstanceState.getBoolean(AppConstants.FILTER_APPLIED)
        isAppBarExpanded =
            savedInstanceState.getInt(AppConstants.APP_BAR_STATE)
        filterText = savedInstanceState.getString(AppConstants.FILTER_TEXT)
        sortById = savedInstanceState.getInt(AppConstants.APPLIED_FILTER)
        FilterData.setSelectedPosition(savedInstanceState.getInt(AppConstants.APPLIED_FILTER_POSITION))
        // Re-adding the restored position to the selected set lets the badge logic treat it as an
        // active filter.
        FilterData.getSelectedPositions().add(FilterData.getSelectedPosition())
        if (isAppBarExpanded == EnumAppBarState.COLLAPSED.value) {
            requireView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(false)
        }
        selectedFilterIndex = FilterData.getSelectedPosition()
    }


    companion object {

        private const val TAG = "LeadListActivity"
        /**
         * Shared by the FAB and by item edits, so the single check in onActivityResult covers
         * both.
         */
        const val REG_REQUEST_CODE = 2
        @JvmStatic
        fun newInstance(title: String): LeadListActivity {
            return LeadListActivity().apply {
                this.arguments = Bundle().apply {
                    putString("title", title)
                }
            }
        }

    }
}
