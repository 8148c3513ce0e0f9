/*
 * Shows a searchable list of abstracts inside HomePageActivity and opens a detail screen when an
 * item is tapped. The presenter is attached on resume and detached on pause; fetchAbstracts calls
 * back into populateAbstracts, which puts either the section adapter or the plain list adapter on
 * the RecyclerView. Search text is passed to whichever adapter is attached. A local broadcast from
 * SaveDataService, received only between onStart and onStop, stops the refresh spinner and fetches
 * again. Bottom bar visibility, app bar state and filter text are saved in onSaveInstanceState and
 * applied again in onViewCreated.
 */
package com.dalnobex.event.ui.epostersabstracts.list

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.enums.EnumAppBarState
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAbstract
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.epostersabstracts.detail.AbstractDetailActivity
import com.dalnobex.event.ui.epostersabstracts.list.adapter.AbstractHeaderSection
import com.dalnobex.event.ui.epostersabstracts.list.adapter.AbstractListAdapter
import com.dalnobex.event.ui.epostersabstracts.list.adapter.AbstractSectionAdapter
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.AppBarStateChangeListener
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.KeyboardUtils
import com.dalnobex.event.utils.SyncLoader
import com.dalnobex.event.utils.afterTextChanged
import com.dalnobex.event.utils.getActionbarHeight

import io.realm.RealmResults

class AbstractListActivity : BaseFragment(),
    AbstractListContract.View, OnRecyclerViewClickListener {

    lateinit var recyclerView: RecyclerView

    lateinit var emptyLayout: EmptyStateLayout

    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private var refreshItem: MenuItem? = null

    var searchItem: MenuItem? = null

    private var searchEditText: EditText? = null

    var appBarLayout: AppBarLayout? = null

    lateinit var listAdapter: AbstractListAdapter

    /**
     * Wraps listAdapter and is the adapter attached at first; populateAbstracts may swap it for
     * listAdapter.
     */
    private var sectionAdapter: AbstractSectionAdapter? = null

    private var presenter: AbstractListContract.Presenter? = null

    /**
     * Set only from saved state and cleared by pull-to-refresh; when not null, populateAbstracts
     * applies it again after each data load.
     */
    var filterText: String? = null

    /**
     * Restored from saved state and read in onResume to decide whether the bottom bar is hidden or
     * shown.
     */
    var isBottomBarHidden = false

    private var bManager: LocalBroadcastManager? = null

    /**
     * Holds an EnumAppBarState int value, not a boolean; restorePreviousStates compares it with
     * COLLAPSED.value.
     */
    var isAppBarExpanded = EnumAppBarState.EXPANDED.value
    var fromSavedState = false

    companion object {

        /**
         * The title goes into the arguments bundle under "title", which onViewCreated reads back
         * to build the toolbar.
         */
        @JvmStatic
        fun newInstance(title: String) =
            AbstractListActivity().apply {
                val bundle = Bundle()
                bundle.putString("title", title)
                arguments = bundle
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_abstract_list, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = requireView().findViewById(R.id.recycler_view)
        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh)
        emptyLayout = requireView().findViewById(R.id.empty_layout)
        searchEditText = requireView().findViewById(R.id.et_search)
        appBarLayout = requireView().findViewById(R.id.appbar)

        // Keeps the inherited appBarState up to date so onSaveInstanceState writes the app bar
        // state as it is at that moment.
        appBarLayout?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: EnumAppBarState, verticalOffset: Int) {
                appBarState = state
            }
        })

        if (arguments != null) {
            val title = arguments?.getString("title", "")
            val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
            val toolbarTitle: AppCompatTextView = requireView().findViewById(R.id.toolbar_title)
            val imgBack: AppCompatImageButton = requireView().findViewById(R.id.imgBackButton)
            createThemedToolbar(toolbar, toolbarTitle, imgBack, title ?: getString(R.string.menu_abstracts), true)
        }

        // Adds a margin the height of the action bar on the left in RTL and on the right
        // otherwise, on the side opposite the reading start.
        val titleParams: ConstraintLayout.LayoutParams =
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams as ConstraintLayout.LayoutParams
        if (baseActivity.isRtl()) {
            titleParams.setMargins(baseActivity.getActionbarHeight(), 0, 0, 0)
        } else {
            titleParams.setMargins(0, 0, baseActivity.getActionbarHeight(), 0)
        }
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams = titleParams

        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).visibility = View.GONE

        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, RecyclerView.VERTICAL, true)

        // Both adapters get the same storage URL; the section adapter wraps listAdapter, so a
        // click from either one reaches onItemViewClick.
        listAdapter = AbstractListAdapter(requireContext(), this)
        listAdapter.setBaseStorageURL(baseActivity.storageUrl())
        listAdapter.abstractBaseUrl = baseActivity.storageUrl()
        sectionAdapter = AbstractSectionAdapter(requireContext(), listAdapter)
        sectionAdapter?.setAbstractBaseUrl(baseActivity.storageUrl())
        recyclerView.adapter = sectionAdapter

        // Clears the filter and the search box before asking the host to sync, so the reloaded
        // list is not filtered; the re-fetch itself comes from the reload broadcast handled by
        // bReceiver.
        swipeRefreshLayout.setOnRefreshListener {
            filterText = null
            searchEditText?.text?.clear()
            (baseActivity as HomePageActivity).callSyncApi()
        }

        // The presenter is created once per fragment instance and reused if the view is created
        // again; onResume attaches it again after each onPause.
        if (presenter == null) {
            presenter = AbstractListPresenter(this, this)
        }
        presenter?.onViewAttached(this)

        val hideShowScrollListener = object : HideShowScrollListener() {
            override fun onHide() {
                (activity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                (activity as HomePageActivity).showBottomBar()
            }
        }

        // On restore, the scroll listener is told the current control visibility so its first hide
        // or show matches the restored bottom bar.
        if (savedInstanceState != null) {
            fromSavedState = true
            restorePreviousStates(savedInstanceState)
            hideShowScrollListener.setControlsVisible(!isBottomBarHidden)
        }
        recyclerView.addOnScrollListener(hideShowScrollListener)

        applyThemeAndFetchData()
    }

    /**
     * Colors are applied before the first fetch; the sort is always by category, and false is
     * passed here while the reload broadcast passes true.
     */
    private fun applyThemeAndFetchData() {
        listAdapter.setPrimaryColor(mPrimaryColor)
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)

        recyclerView.addOnScrollListener(onScrollListener)

        presenter?.fetchAbstracts(R.id.sort_by_category, getEditionID(), false)

        searchViewEditText()
    }

    /**
     * Attaches the presenter again and applies the stored bottom bar state, because onPause
     * detached the presenter.
     */
    override fun onResume() {
        super.onResume()
        presenter?.onViewAttached(this)
        if (isBottomBarHidden) {
            hideBottomBar()
        } else {
            showBottomBar()
        }
    }

    override fun onPause() {
        super.onPause()
        presenter?.onViewDestroy()
    }

    // Pull-to-refresh is only allowed while the list is scrolled to the top
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        // Pull-to-refresh is enabled only when item 0 is fully visible; for example, if item 0 is
        // partly scrolled off, the position is 1 or -1 and refresh is turned off. The change is
        // posted so it runs after the scroll callback.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val enable = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0
            recyclerView.post { swipeRefreshLayout.isEnabled = enable }
        }
    }

    /**
     * Runs on the RecyclerView's message queue; the adapter is detached first, then refilled and
     * attached again.
     */
    override fun populateAbstracts(sections: SparseArray<AbstractHeaderSection>, abtracts: RealmResults<RMAbstract>) {
        recyclerView.post {
            recyclerView.adapter = null
            // Despite the name, any section at all selects the section adapter; with zero sections
            // the plain list adapter shows the results.
            val isContainMoreThanOneSection = sections.size() > 0
            sectionAdapter?.enableSectionListener(isContainMoreThanOneSection)
            if (isContainMoreThanOneSection) {
                sectionAdapter?.addItems(sections, abtracts)
                recyclerView.adapter = sectionAdapter
            } else {
                listAdapter.addRealmResultItems(abtracts)
                recyclerView.adapter = listAdapter
            }

            // Filters the newly attached adapter with the restored text, because a new adapter
            // starts unfiltered.
            filterText?.let {
                performFilter(it)
            }
        }
    }

    /**
     * The search item is disabled while a refresh runs and enabled when it ends.
     */
    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
        searchItem?.isEnabled = !refreshing
        refreshItem?.isEnabled = false
    }

    /**
     * INVISIBLE rather than GONE keeps the empty layout's space in the layout; the title is the
     * placeholder string filled with the current toolbar title.
     */
    override fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
        emptyLayout.fillVectorColor(R.drawable.ic_no_sponsors, mPrimaryColor)

        val text = String.format(
            getString(R.string.empty_place_holder),
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_title)?.text ?: getString(R.string.menu_abstracts)
        )
        emptyLayout.setTitle(text)
    }

    /**
     * The hint uses the same toolbar-title fallback as the empty state; every text change then
     * filters right away, without storing the text in filterText.
     */
    private fun searchViewEditText() {
        searchEditText?.let {
            val hint = String.format(
                getString(R.string.search_text),
                requireView().findViewById<AppCompatTextView>(R.id.toolbar_title)?.text ?: getString(R.string.menu_abstracts)
            )
            it.hint = hint
        }

        searchEditText?.afterTextChanged { s ->
            performFilter(s)
        }
    }

    private fun performFilter(s: String) {
        // Chooses by the adapter currently attached: a plain AbstractListAdapter filters itself,
        // and any other adapter sends the filter to sectionAdapter.
        if (recyclerView.adapter is AbstractListAdapter) listAdapter.filter(s) else sectionAdapter?.filter(s)
    }

    /**
     * Hides the keyboard before navigating. obj must be an RMAbstract, since the cast throws
     * otherwise; its abstractId opens the detail fragment through the host.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        KeyboardUtils.hideSoftInput(requireActivity() as Activity, searchEditText)
        val rmAbstracts: RMAbstract = obj as RMAbstract
        val fragment: Fragment = AbstractDetailActivity.newInstance(rmAbstracts.abstractId)
        (activity as HomePageActivity).showFragment(fragment)
    }

    private fun createSyncApiCall() {
        val syncApi =
            CallAndParseSyncApi(requireActivity() as Activity, mPrimaryColor, appToken, getEditionID(), getRegistrationNumber())
        syncApi.callSyncWebApi(false, null, true, false)
    }

    /**
     * Registering in onStart and unregistering in onStop means broadcasts arrive only while the
     * fragment is started.
     */
    override fun onStart() {
        super.onStart()
        registerReceiver()
    }

    override fun onStop() {
        super.onStop()
        unRegisterReceiver()
    }

    // Listens for sync progress and reload events from SaveDataService
    private val bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // isShow is checked before reload, so an intent carrying both extras is handled only as
        // isShow, and isShow=true does nothing. A reload stops the spinner and fetches the
        // abstracts again.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == SaveDataService.TAG) {
                if (intent.hasExtra("isShow")) {
                    if (!intent.getBooleanExtra("isShow", false)) {
                        SyncLoader.hideSyncProgress(requireActivity() as Activity, false)
                    }
                } else if (intent.hasExtra("reload")) {
                    val reload = intent.getBooleanExtra("reload", false)
                    Log.d("reload", reload.toString())
                    swipeRefreshLayout.isRefreshing = false
                    presenter?.fetchAbstracts(R.id.sort_by_category, getEditionID(), true)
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
     * The IllegalArgumentException is caught so an unregister without a matching register does not
     * crash onStop.
     */
    private fun unRegisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Saves the inherited bottom bar and app bar state and the current search text;
     * restorePreviousStates reads the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, bottomBarVisibilityState)
        outState.putInt(AppConstants.APP_BAR_STATE, appBarState.value)
        outState.putString(AppConstants.FILTER_TEXT, searchEditText?.text.toString())
    }

    /**
     * The app bar is collapsed only when the saved value equals COLLAPSED; any other value leaves
     * the app bar as the layout sets it.
     */
    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        isAppBarExpanded = savedInstanceState.getInt(AppConstants.APP_BAR_STATE)
        filterText = savedInstanceState.getString(AppConstants.FILTER_TEXT)
        if (isAppBarExpanded == EnumAppBarState.COLLAPSED.value) {
            requireView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(false)
        }
    }
}
