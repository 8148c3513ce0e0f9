/*
 * Shows a searchable, pull-to-refresh list of brochures for the exhibitor id passed in the
 * arguments, and opens each one for editing, opening or adding to the bag depending on who is
 * looking. onViewCreated reads the arguments, wires the views and adapter, creates the presenter
 * and asks it for the list; the presenter then drives the screen back through populateBrochures,
 * swipeRefreshing, emptyLayoutVisibility and localMyBagUpdated. A pull to refresh clears the
 * search and asks the host HomePageActivity to sync. Local broadcasts from SaveDataService,
 * received only while the view exists, then make the presenter fetch the list again.
 */
package com.dalnobex.event.ui.brochure.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.custom.fab.FloatingTextButton
import com.dalnobex.event.enums.EnumAppBarState
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.brochure.create.AddBrochureActivity
import com.dalnobex.event.ui.brochure.list.adapter.BrochureListAdapter
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.utils.AppBarStateChangeListener
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.NetworkUtil
import com.dalnobex.event.utils.StatefulRecyclerView
import com.dalnobex.event.utils.SyncLoader
import com.dalnobex.event.utils.afterTextChanged
import com.dalnobex.event.utils.getActionbarHeight
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.show

import io.realm.RealmResults

class FragmentBrochureList : BaseFragment(), BrochureListContract.View, OnRecyclerViewClickListener {

    companion object {
        const val TAG = "FragmentBrochureList"

        /**
         * Builds the fragment with its arguments in a Bundle, so they are restored with it.
         * exhibitorId defaults to -1, which onResume treats as not the logged-in exhibitor and
         * hides the add button.
         */
        @JvmStatic
        fun newInstance(title: String, exhibitorId: Int = -1): FragmentBrochureList {
            val fragmentBrochureList = FragmentBrochureList()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putInt("exhibitor_id", exhibitorId)
            fragmentBrochureList.arguments = bundle
            return fragmentBrochureList
        }
    }

    /**
     * Created once per fragment instance in onViewCreated and reused if the view is rebuilt; it is
     * told of the view in both onViewCreated and onResume and released in onDestroy.
     */
    private var presenter: BrochureListContract.Presenter? = null
    lateinit var emptyLayout: EmptyStateLayout
    lateinit var brochuresAdapter: BrochureListAdapter
    lateinit var rvBrochureList: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var searchEditText: EditText? = null
    private var refreshItem: MenuItem? = null
    var searchItem: MenuItem? = null
    private var toolBarTitle: String? = null
    var appBarLayout: AppBarLayout? = null

    /**
     * Filled from saved state, then passed inverted to the scroll controller so the bottom bar
     * starts in its saved state after recreation.
     */
    var isBottomBarHidden: Boolean = false
    private var subTitle =""

    var filterText: String? = null
    var fromSavedState: Boolean = false
    /**
     * Holds an EnumAppBarState value; only a COLLAPSED value saved earlier changes the layout, by
     * collapsing the app bar on restore.
     */
    var isAppBarExpanded: Int = EnumAppBarState.EXPANDED.value

    /**
     * Read from the arguments in onViewCreated before the adapter is set up and the first fetch,
     * because both depend on it.
     */
    private var exhibitorId = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_brochure_list, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered first so a reload broadcast sent while the view is being set up is not lost;
        // it is unregistered in onDestroyView.
        registerReceiver()
        rvBrochureList = requireView().findViewById<StatefulRecyclerView>(R.id.recycler_view)
        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh)
        emptyLayout = requireView().findViewById(R.id.empty_layout)
        searchEditText = requireView().findViewById(R.id.et_search)
        appBarLayout = requireView().findViewById(R.id.appbar)
        searchEditText?.show()
        // Keeps appBarState current on every offset change so onSaveInstanceState can store
        // whether the bar was collapsed.
        appBarLayout?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: EnumAppBarState, i: Int) {
                appBarState = state
            }
        })

        arguments?.let {
            // A missing or null "title" falls back to the brochure menu string, and the same title
            // is reused in the search hint.
            toolBarTitle = it.getString("title", null) ?: getString(R.string.menu_brochure)

            createThemedToolbar(requireView().findViewById<Toolbar>(R.id.toolbar), requireView().findViewById<AppCompatTextView>(R.id.toolbar_title), requireView().findViewById<AppCompatImageButton>(R.id.imgBackButton), toolBarTitle, true)
            exhibitorId = it.getInt("exhibitor_id", -1)
        }

        // Reserves a margin equal to the action bar height on the trailing side of the title: the
        // left margin in right-to-left layouts, the right margin otherwise. The subtitle below
        // gets the same treatment.
        val toolbarTitleParams = requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams as ConstraintLayout.LayoutParams
        if (baseActivity.isRtl()) {
            toolbarTitleParams.setMargins(getActionbarHeight(baseActivity), 0, 0, 0)
        } else {
            toolbarTitleParams.setMargins(0, 0, getActionbarHeight(baseActivity), 0)
        }

        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams = toolbarTitleParams

        val toolbarSubTitleParams = requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams as ConstraintLayout.LayoutParams
        if (baseActivity.isRtl()) {
            toolbarSubTitleParams.setMargins(getActionbarHeight(baseActivity), 0, 0, 0)
        } else {
            toolbarSubTitleParams.setMargins(0, 0, getActionbarHeight(baseActivity), 0)
        }
        requireView().findViewById<AppCompatTextView?>(R.id.toolbar_subtitle)?.text =  subTitle


        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).visibility = View.VISIBLE

        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams = toolbarSubTitleParams


        ControlUtil.getInstance().setUpLinearRecyclerView(rvBrochureList, 1,true)
        brochuresAdapter = BrochureListAdapter(requireContext(), this)
        brochuresAdapter.setBaseStorageURL(baseActivity?.storageUrl() ?: "")
        brochuresAdapter.setPrimaryColor(mPrimaryColor)
        // Brochures can only be managed when they belong to the logged-in exhibitor
        brochuresAdapter.isMyBrochure = (exhibitorId == getAppPreferenceManager().getExhibitorId())
        rvBrochureList.adapter = brochuresAdapter
        // Clearing the search text first means the refreshed list is not left filtered by an old
        // query. The sync result comes back through the "reload" broadcast handled in bReceiver.
        swipeRefreshLayout.setOnRefreshListener {
            filterText = null
            searchEditText?.text?.clear()
            (baseActivity as HomePageActivity).callSyncApi()
        }

        // The null check keeps the same presenter when the view is recreated while the fragment
        // survives, for example after returning from the back stack.
        if (presenter == null) presenter = BrochureListPresenter(this, this)
        presenter?.onViewAttached(this)

        // Hides or shows the host's bottom bar as the list scrolls, which assumes the host is a
        // HomePageActivity.
        val controller = object : HideShowScrollListener() {
            override fun onHide() {
                (activity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                (activity as HomePageActivity).showBottomBar()
            }
        }

        // Only on recreation: restore the saved bar states before the controller starts listening,
        // so its first state matches what was saved.
        if (savedInstanceState != null) {
            fromSavedState = true
            restorePreviousStates(savedInstanceState)
            controller.setControlsVisible(!isBottomBarHidden)
        }
        rvBrochureList.addOnScrollListener(controller)

        applyThemeAndFetchData()
    }

    private fun applyThemeAndFetchData() {
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        // This second scroll listener is added alongside the bottom-bar controller, so both run on
        // every scroll.
        rvBrochureList.addOnScrollListener(onScrollListener)

        baseActivity?.let {
            val actionColor = it.getActionColor()
            requireView().findViewById<FloatingTextButton>(R.id.fab_add).setCardBackgroundColor(actionColor)
        }
        // The false flag marks the first load; the broadcast-triggered reload passes true.
        presenter?.fetchBrochureList(getEditionID(), false, getRegistrationNumber(), exhibitorId)

        searchViewEditText()
        // Adding a brochure needs a connection, so offline taps only show a toast and never open
        // AddBrochureActivity.
        requireView().findViewById<FloatingTextButton>(R.id.fab_add).setOnClickListener {
            if (!isNetworkConnected) {
                showToastMessage(R.string.no_internet)
                return@setOnClickListener
            }
            navigateTo(AddBrochureActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.onViewAttached(this)

        // The add button stays only when an exhibitor id was passed (not -1) and it matches the
        // logged-in exhibitor's id; otherwise it is hidden on every resume.
        if (exhibitorId != -1 && exhibitorId == getAppPreferenceManager().getExhibitorId()) {
            // Do not do anything
        } else {
            requireView().findViewById<FloatingTextButton>(R.id.fab_add).gone()
        }
    }

    /** The receiver, registered with the view in onViewCreated, goes with it: a screen that a stack keeps has none. */
    override fun onDestroyView() {
        super.onDestroyView()
        unRegisterReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment itself goes, not just its view, matching the presenter's
        // lifetime.
        presenter?.onViewDestroy()

    }

    override fun populateBrochures(brochures: RealmResults<RMExhibitorBrochure>) {
        // Posted to the RecyclerView so the adapter is updated on the UI thread after any pending
        // layout pass, whichever thread the presenter calls from.
        rvBrochureList.post { brochuresAdapter.addRealmResultItems(brochures) }
    }


    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
        searchItem?.isEnabled = !refreshing
        refreshItem?.isEnabled = false
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
        // INVISIBLE rather than GONE keeps the empty layout's space in the layout; its icon colour
        // and texts are reapplied on every call.
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
        emptyLayout.fillVectorColor(R.drawable.ic_no_products, mPrimaryColor)
        emptyLayout.setTitle(getString(R.string.no_brochures_found))
        emptyLayout.setSubTitle(getString(R.string.tap_the_plus_add_prod_button_to_add_new_brochure))
    }

    override fun localMyBagUpdated(add: Boolean, message: String, position: Int) {
        showCustomMessage(message, add)
        brochuresAdapter.notifyItemChanged(position)
    }

    private fun searchViewEditText() {
        searchEditText?.let {
            // The hint is built from the toolbar title, e.g. a "Search %s" style format string
            // filled with the screen title.
            it.hint = String.format(getString(R.string.search_hint), toolBarTitle)
            it.afterTextChanged { editable -> performFilter(editable) }
        }
    }

    private fun performFilter(editable: String) {
        // Filtering only runs once the brochure adapter is attached; text typed before that is
        // ignored.
        if (rvBrochureList.adapter is BrochureListAdapter) {
            brochuresAdapter.filter(editable)
        }
    }

    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        // The owner taps any part of a row to edit that brochure in AddBrochureActivity and get a
        // result back. Other users get the bag button or the brochure file instead.
        if (exhibitorId == getAppPreferenceManager().getExhibitorId()) {
            if (obj is RMExhibitorBrochure) {
                val bundle = Bundle()
                bundle.putInt("id", obj.id)
                val intent = Intent(requireActivity(), AddBrochureActivity::class.java)
                intent.action = "com.dalnobex.aeedc022019.BROCHURE_EVENT"
                intent.putExtras(bundle)
                startActivityForResult(intent, AddBrochureActivity.UPDATE_BORCHURE_CODE)
            }
        } else {
            // The bag icon toggles the bag entry; a tap anywhere else on the row opens the
            // brochure's file URL in the browser, tinted with the primary colour.
            when (view.id) {
                R.id.img_add_to_bag -> if (obj is RMExhibitorBrochure) {
                    onAddToMyBagClick(obj, position)
                }
                else -> if (obj is RMExhibitorBrochure) {
                    NetworkUtil.openChromeBrowser(requireActivity(), NetworkController.getInstance().makeUrl(obj.files), mPrimaryColor)
                }
            }
        }
    }


    /**
     * Pull to refresh is allowed only while the list is at its very top. For example, with row 3
     * as the first fully visible row the position is 3, so refresh is disabled.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Also false for an empty list, where the layout manager reports no position.
            val pos = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0
            // Posted so the change is applied after the current scroll event has finished.
            recyclerView.post { swipeRefreshLayout.isEnabled = pos }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    private var bManager: LocalBroadcastManager? = null
    /**
     * Handles two actions: SaveDataService.TAG for sync progress and reloads, and this fragment's
     * TAG for requests to start a sync.
     */
    private val bReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, intent.action + "--")
            if (intent.action == SaveDataService.TAG) {
                // The "isShow" extra is checked first, so an intent carrying both extras only
                // affects the progress loader and never reloads.
                if (intent.hasExtra("isShow")) {
                    if (!intent.getBooleanExtra("isShow", false)) {
                        SyncLoader.hideSyncProgress(requireActivity(), false)
                    }
                } else if (intent.hasExtra("reload")) {
                    Log.d("reload", intent.getBooleanExtra("reload", false).toString())
                    swipeRefreshLayout.isRefreshing = false
                    presenter?.fetchBrochureList(getEditionID(), true, getRegistrationNumber(), exhibitorId)
                }
            } else if (intent.action == TAG) {
                // A missing or false "callSyncApi" extra does nothing; true shows the spinner and
                // asks the host activity to sync.
                if (intent.hasExtra("callSyncApi")) {
                    val callSyncApi = intent.getBooleanExtra("callSyncApi", false)
                    Log.d("callSyncApi", callSyncApi.toString())
                    if (callSyncApi) {
                        swipeRefreshLayout.isRefreshing = true
                        (baseActivity as HomePageActivity).callSyncApi()
                    }
                }
            }
        }
    }

    /**
     * Listens through LocalBroadcastManager, so only broadcasts sent inside this app process reach
     * bReceiver.
     */
    private fun registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(requireContext())
        val intentFilter = IntentFilter()
        intentFilter.addAction(SaveDataService.TAG)
        intentFilter.addAction(TAG)
        bManager!!.registerReceiver(bReceiver, intentFilter)
    }

    private fun unRegisterReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; it
            // is caught and only printed.
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These three keys are read back in restorePreviousStates on recreation.
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, getBottomBarVisibilityState())
        outState.putInt(AppConstants.APP_BAR_STATE, appBarState.value)
        outState.putString(AppConstants.FILTER_TEXT, searchEditText?.text.toString())
    }

    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        // getInt returns 0 if the key is absent, and only a value equal to COLLAPSED has any
        // effect below.
        isAppBarExpanded = savedInstanceState.getInt(AppConstants.APP_BAR_STATE)
        filterText = savedInstanceState.getString(AppConstants.FILTER_TEXT)

        // setExpanded(false) collapses the bar so the restored screen matches the saved app bar
        // state.
        if (isAppBarExpanded == EnumAppBarState.COLLAPSED.value)
            requireView().findViewById<AppBarLayout>(R.id.appbar)?.setExpanded(false)
    }

    /**
     * Guests are sent to login instead; for signed-in users a brochure already in the bag asks for
     * confirmation before removal, while adding happens at once.
     */
    private fun onAddToMyBagClick(rmExhibitorBrochure: RMExhibitorBrochure, changedPosition: Int) {
        try {
            // Both confirmation dialogs are made non-cancellable, so the user must choose one of
            // the two buttons.
            if (getEditionPreferences().isGuestUser()) {
                AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                        .setTitle(R.string.confirmation)
                        .setMessage(R.string.guest_fav_prompt_msg)
                        .setPositiveButton(R.string.str_continue) { _, _ -> LoginActivity.navigate(requireActivity()) }
                        .setNegativeButton(R.string.cancel, null)
                        .create().also {
                            it.setCancelable(false)
                            it.setCanceledOnTouchOutside(false)
                        }.show()
            } else {
                val myBag = rmExhibitorBrochure.myBag
                // The brochure counts as in the bag only when it has a bag entry whose id equals
                // its own id; otherwise the tap adds it.
                if (myBag != null && rmExhibitorBrochure.id == myBag.id) {
                    AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme_Remove)
                            .setTitle(R.string.confirmation)
                            .setMessage(R.string.remove_from_fav)
                            .setPositiveButton(R.string.remove) { _, _ ->
                                presenter?.addToMyBag(getEditionID(), false, rmExhibitorBrochure, changedPosition)
                            }.setNegativeButton(R.string.cancel, null)
                            .create().also {
                                it.setCanceledOnTouchOutside(false)
                                it.setCancelable(false)
                            }.show()
                } else {
                    // The presenter reports the outcome through localMyBagUpdated, which refreshes
                    // just the row at changedPosition.
                    presenter?.addToMyBag(getEditionID(), true, rmExhibitorBrochure, changedPosition)
                }
            }
        } catch (e: Exception) {
            // Any failure shows its message, or an empty toast if it has none, and then leaves the
            // screen through the activity's back handling.
            e.printStackTrace()
            showToastMessage(e.message ?: "")
            baseActivity.onBackPressed()
        }
    }
}
