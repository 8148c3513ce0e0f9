/*
 * Shows the user's saved brochures ("my bag") in a RecyclerView with pull-to-refresh, an empty
 * state and add/remove actions, acting as the View half of MyBagListContract. onResume attaches
 * the view to MyBagListPresenter and asks it to fetch, and the presenter answers through
 * populateMyBags, swipeRefreshing, emptyLayoutVisibility and localMyBagUpdated. Pull-to-refresh
 * hands off to the host activity's sync, while a local broadcast tagged SaveDataService.TAG with a
 * "reload" extra triggers a fresh fetch. Bottom bar, app bar and filter text state are written in
 * onSaveInstanceState and read back in onViewCreated before the scroll listeners are set up.
 * Several paths cast the host to HomePageActivity, so the fragment needs that activity.
 */
package com.dalnobex.event.ui.bag.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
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
import com.dalnobex.event.ui.bag.list.adapter.MyBagListAdapter
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.brochure.create.AddBrochureActivity
import com.dalnobex.event.ui.customWebView.CustomWebViewActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.utils.AppBarStateChangeListener
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.SyncLoader
import com.dalnobex.event.utils.afterTextChanged
import com.dalnobex.event.utils.getActionbarHeight
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.isZero
import io.realm.RealmResults

class FragmentMyBagList : BaseFragment(), MyBagListContract.View, OnRecyclerViewClickListener {

    /**
     * Created only when null in onViewCreated, so a view recreated on the same fragment instance
     * keeps the same presenter.
     */
    private var presenter: MyBagListContract.Presenter? = null

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var refreshItem: MenuItem? = null

    var searchItem: MenuItem? = null

    private var searchEditText: EditText? = null

    lateinit var rvMyBagList: RecyclerView

    var appBarLayout: AppBarLayout? = null

    lateinit var bagsAdapter: MyBagListAdapter
    /**
     * Restored from saved state and cleared on pull-to-refresh; performFilter works on the text it
     * is given, not on this field.
     */
    var filterText: String? = null

    lateinit var emptyLayout: EmptyStateLayout

    /**
     * Written into the toolbar subtitle view, which is made visible even when this is empty.
     */
    private var subTitle = ""

    /**
     * Allows pull-to-refresh only while the first item is fully visible, so a downward swipe in
     * the middle of the list scrolls instead of refreshing.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The !! below throws if no layout manager is set; with no items
            // findFirstCompletelyVisibleItemPosition returns -1, which leaves refresh disabled.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            val enabled =
                layoutManager!!.findFirstCompletelyVisibleItemPosition() == 0
            // Posted so the refresh layout's enabled flag changes after the current scroll
            // callback has finished.
            recyclerView.post { swipeRefreshLayout.isEnabled = enabled }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_brochure_list, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No options menu; the toolbar is built by hand in onViewCreated.
        setHasOptionsMenu(false)
    }

    /**
     * Order matters: the views are looked up first because every later step uses them, and
     * fromSavedState must be set before applyThemeAndFetchData reads it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvMyBagList = requireView().findViewById(R.id.recycler_view)
        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh)
        emptyLayout = requireView().findViewById(R.id.empty_layout)
        searchEditText = requireView().findViewById(R.id.et_search)
        appBarLayout = requireView().findViewById(R.id.appbar)
        searchEditText?.gone()

        // Keeps appBarState current so onSaveInstanceState can store whether the app bar was
        // collapsed.
        appBarLayout?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: EnumAppBarState, i: Int) {
                appBarState = state
            }
        })
        // newInstance always sets arguments; a missing or null title falls back to the menu_my_bag
        // string.
        if (arguments != null) {
            val title = requireArguments().getString(ARG_TITLE, null)


            createThemedToolbar(
                this.requireView().findViewById<Toolbar>(R.id.toolbar),
                this.requireView().findViewById<AppCompatTextView>(R.id.toolbar_title),
                this.requireView().findViewById<AppCompatImageButton>(R.id.imgBackButton),
                title ?: this.getString(R.string.menu_my_bag), true
            )
        }

        val toolbarTitle = requireView().findViewById<AppCompatTextView>(R.id.toolbar_title)
        var params = toolbarTitle.layoutParams as ConstraintLayout.LayoutParams

        // Gives the title an end-side margin one action bar tall, left in right-to-left layouts
        // and right otherwise.
        if (this.baseActivity.isRtl()) {
            params.setMargins(getActionbarHeight(this.baseActivity), 0, 0, 0)
        } else {
            params.setMargins(0, 0, getActionbarHeight(this.baseActivity), 0)
        }
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams = params

        val subTitleView = requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle)
        // The same params variable is reused for the subtitle, with the same mirrored margin rule.
        params = subTitleView.layoutParams as ConstraintLayout.LayoutParams

        if (this.baseActivity.isRtl()) {
            params.setMargins(getActionbarHeight(this.baseActivity), 0, 0, 0)
        } else {
            params.setMargins(0, 0, getActionbarHeight(this.baseActivity), 0)
        }
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).apply {
            this@apply.text = subTitle
            visibility = View.VISIBLE
            layoutParams = params
        }

        ControlUtil.getInstance().setUpLinearRecyclerView(rvMyBagList, 1, true)
        bagsAdapter = MyBagListAdapter(requireContext(), this@FragmentMyBagList)
        // An empty base URL is used when there is no base activity.
        bagsAdapter.setBaseStorageURL(this.baseActivity?.storageUrl() ?: "")
        bagsAdapter.setPrimaryColor(mPrimaryColor)
        rvMyBagList.adapter = bagsAdapter

        // A refresh drops the current filter and starts the host's sync; the list itself is
        // fetched again when bReceiver gets a "reload" broadcast.
        swipeRefreshLayout.setOnRefreshListener {
            filterText = null
            searchEditText?.text?.clear()

            (this@FragmentMyBagList.baseActivity as HomePageActivity).callSyncApi()
        }

        if (presenter == null) {
            presenter = MyBagListPresenter(this, this)
        }
        presenter?.onViewAttached(this)

        // Hides the host's bottom bar when scrolling one way and shows it the other way; on
        // restore its starting visibility follows the saved bottom bar state.
        val hideShowScrollListener: HideShowScrollListener =
            object : HideShowScrollListener() {
                override fun onHide() {
                    (activity as HomePageActivity).hideBottomBar()
                }

                override fun onShow() {
                    (activity as HomePageActivity).showBottomBar()
                }
            }
        // Marks the restore so the second scroll listener added in applyThemeAndFetchData is
        // seeded the same way.
        if (savedInstanceState != null) {
            fromSavedState = true
            restorePreviousStates(savedInstanceState)
            hideShowScrollListener.setControlsVisible(!isBottomBarHidden)
        }
        rvMyBagList.addOnScrollListener(hideShowScrollListener)

        applyThemeAndFetchData()
    }

    /**
     * Sets colours, scroll listeners and the add button; the fetch itself runs in onResume.
     */
    private fun applyThemeAndFetchData() {
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        rvMyBagList.addOnScrollListener(onScrollListener)

        rvMyBagList.addOnScrollListener(object : HideShowScrollListener() {
            override fun onHide() {
                (activity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                (activity as HomePageActivity).showBottomBar()
            }
        }.apply {
            // Seeded from restored state only when the fragment was recreated, otherwise it keeps
            // its default visibility.
            if (fromSavedState) setControlsVisible(!isBottomBarHidden)
        })

        baseActivity?.let {
            (requireView().findViewById<FloatingTextButton>(R.id.fab_add))?.setCardBackgroundColor(
                it.getActionColor()
            )
        }
        (requireView().findViewById<FloatingTextButton>(R.id.fab_add))?.setOnClickListener {
            // Offline taps show a toast and stay on this screen instead of opening the create
            // screen.
            if (!isNetworkConnected) {
                showToastMessage(R.string.no_internet)
                return@setOnClickListener
            }
            navigateTo(AddBrochureActivity::class.java)
        }
    }

    /**
     * Runs after every return to this screen, re-attaching the view that onPause detached and
     * fetching again so the list reflects changes made elsewhere.
     */
    override fun onResume() {
        super.onResume()
        presenter?.onViewAttached(this)
        presenter?.fetchMyBagList(editionID, false, getRegistrationNumber())
        // The add button is hidden on every resume, after its tint and click handler were already
        // set up.
        requireView().findViewById<FloatingTextButton>(R.id.fab_add)?.gone()

    }

    /**
     * Mirrors onResume, so each resume and pause pair attaches and detaches the view once and adds
     * and removes the change listener once.
     */
    override fun onPause() {
        super.onPause()
        presenter?.onViewDestroy()
        presenter?.removeChangeListener()
    }

    override fun populateMyBags(brochures: RealmResults<RMExhibitorBrochure>) {
        // The adapter update waits on the RecyclerView's message queue, while the logging loop
        // below runs at once over the same results.
        rvMyBagList.post { bagsAdapter.addRealmResultItems(brochures) }
        for (rm in brochures) {
            Log.d("BagsAdapter", "${rm.myBag?.id}")
        }
    }


    /**
     * Search is enabled only while no refresh is running; the refresh menu item is disabled in
     * both states.
     */
    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
        searchItem?.isEnabled = !refreshing
        refreshItem?.isEnabled = false
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
        // INVISIBLE keeps the empty layout's space in the layout rather than collapsing it.
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
        emptyLayout.fillVectorColor(R.drawable.ic_no_products, mPrimaryColor)
        emptyLayout.setTitle(getString(R.string.no_brochures_found))
        // Showing the empty state also clears the adapter so old rows are not left behind.
        if (visibility) bagsAdapter.removeAll()
    }

    override fun localMyBagUpdated(add: Boolean, message: String, position: Int) {
        showCustomMessage(message, add)
        // Only the row at the position reported by the presenter is rebound.
        bagsAdapter.notifyItemChanged(position)
    }

    private fun searchViewEditText() {
        // The hint is built from the current toolbar title, or from menu_brochures when no title
        // is found.
        searchEditText?.hint = String.format(
            getString(R.string.search_text),
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_title)?.text
                ?: getString(R.string.menu_brochures)
        )
        searchEditText?.apply {
            afterTextChanged { filterText ->
                performFilter(filterText)
            }
        }
    }

    private fun performFilter(filterText: String) {
        // Filtering applies only while the attached adapter is a MyBagListAdapter.
        if (rvMyBagList.adapter is MyBagListAdapter) {
            bagsAdapter.filter(filterText)
        }

    }

    override fun onItemViewClick(`object`: Any, parent: ViewGroup, view: View, pos: Int) {
        // The bag icon toggles membership; a tap anywhere else opens the brochure's file in the
        // web view.
        when (view.id) {
            R.id.img_add_to_bag -> {
                if (`object` is RMExhibitorBrochure) {
                    onAddToMyBagClick(`object`, pos)
                }
            }

            else -> {
                if (`object` is RMExhibitorBrochure) {
                    // An exhibitor id of zero becomes -1; for example a stored id of 0 against a
                    // brochure exhibitorId of 42 passes true as the fifth argument below, which is
                    // true whenever the ids differ.
                    val logedUserId = if (isZero(appPreferenceManager.getExhibitorId()))
                        -1
                    else
                        appPreferenceManager.getExhibitorId()
                    CustomWebViewActivity.openCustomWebView(
                        requireContext(),
                        `object`.id,
                        NetworkController.getInstance().makeUrl(`object`.files),
                        `object`.exhibitorList?.firstOrNull()?.catalogName
                            ?: getStringRes(R.string.app_name),
                        `object`.exhibitorId != logedUserId,
                        hasFavAction = true
                    )
                    // Stores the bottom bar state before leaving so it can be reapplied on return.
                    isBottomBarHidden = bottomBarVisibilityState
                }
            }
        }

    }

    /**
     * Receiving only between onStart and onStop means broadcasts reach the fragment only while it
     * is started.
     */
    override fun onStart() {
        super.onStart()
        registerReceiver()
    }

    override fun onStop() {
        super.onStop()
        unRegisterReceiver()
    }


    // will broadcast save data service message
    private var bManager: LocalBroadcastManager? = null
    /**
     * "isShow" is checked before "reload": isShow false hides the sync loader, isShow true does
     * nothing, and reload stops the spinner and fetches the list again.
     */
    private var bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(SaveDataService.TAG)) {
                if (intent.hasExtra("isShow")) {
                    if (!intent.getBooleanExtra("isShow", false)) {
                        SyncLoader.hideSyncProgress(requireActivity(), false)
                    }
                } else if (intent.hasExtra("reload")) {
                    Log.d("reload", intent.getBooleanExtra("reload", false).toString())
                    swipeRefreshLayout.isRefreshing = false
                    presenter?.fetchMyBagList(editionID,true,getRegistrationNumber())
                }
            }
        }
    }

    private fun registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(requireContext())
        val intentFilter = IntentFilter()
        intentFilter.addAction(SaveDataService.TAG)
        bManager?.registerReceiver(bReceiver, intentFilter)
    }

    /**
     * Any IllegalArgumentException from unregistering is printed and ignored.
     */
    private fun unRegisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Saves the three values restorePreviousStates reads back on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, bottomBarVisibilityState)
        outState.putInt(AppConstants.APP_BAR_STATE, appBarState.value)
        outState.putString(AppConstants.FILTER_TEXT, searchEditText?.text.toString())
    }

    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        // Holds the saved int value, not the enum; if it matches COLLAPSED the app bar is
        // collapsed again without waiting for user input.
        isAppBarExpanded = savedInstanceState.getInt(AppConstants.APP_BAR_STATE)
        filterText = savedInstanceState.getString(AppConstants.FILTER_TEXT)
        if (isAppBarExpanded == EnumAppBarState.COLLAPSED.value)
            requireView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(false)
    }


    /**
     * Set from saved state and when opening a brochure; read when seeding the scroll listeners'
     * starting visibility.
     */
    var isBottomBarHidden = false
    var fromSavedState = false
    var isAppBarExpanded = EnumAppBarState.EXPANDED.value



    companion object {
        private const val ARG_TITLE = "title"

        /**
         * The title is carried in the arguments bundle so it survives fragment recreation.
         */
        @JvmStatic
        fun newInstance(title: String): FragmentMyBagList {
            val args = Bundle()
            val fragment = FragmentMyBagList()
            args.putString(ARG_TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Guests get a login prompt; otherwise a brochure counts as already in the bag when myBag is
     * set and shares its id, and removing it needs confirmation while adding does not.
     */
    private fun onAddToMyBagClick(rmExhibitorBrochure: RMExhibitorBrochure, position: Int) {
        try {
            if (editionPreferences.isGuestUser()) {
                AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).setTitle(R.string.confirmation)
                    .setMessage(R.string.guest_fav_prompt_msg)
                    .setPositiveButton(R.string.str_continue) { _: DialogInterface?, _: Int ->
                        LoginActivity.navigate(requireActivity())
                    }
                    .setNegativeButton(R.string.cancel, null).create().apply {
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        show()
                    }
            } else {
                // For example a brochure with id 7 whose myBag has id 7 goes to the remove dialog;
                // if myBag is null or has another id, it is added straight away.
                if (rmExhibitorBrochure.myBag != null && rmExhibitorBrochure.id == rmExhibitorBrochure.myBag!!.id) {
                    AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme_Remove)
                        .setTitle(R.string.confirmation)
                        .setMessage(R.string.remove_from_fav)
                        .setPositiveButton(R.string.remove) { _: DialogInterface?, _: Int ->
                            presenter?.addToMyBag(editionID, false, rmExhibitorBrochure, position)
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .create().apply {
                            setCanceledOnTouchOutside(false)
                            setCancelable(false)
                            show()
                        }
                } else {
                    presenter?.addToMyBag(editionID, true, rmExhibitorBrochure, position)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToastMessage(e.message ?: "")
            baseActivity.onBackPressed()
        }

    }

}
