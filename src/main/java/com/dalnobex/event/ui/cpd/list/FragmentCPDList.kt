/*
 * Shows a delegate's CPD sessions or lectures in one list and lets them enter, update or scan a
 * CME code for a row in a dialog. onViewCreated picks cpdFor from the edition's CPD configuration
 * and builds the matching adapter and the presenter. applyThemeAndFetchData then asks the
 * presenter for data, which comes back through populateCPDSessions or populateCPDLectures,
 * swipeRefreshing and emptyLayoutVisibility. A refresh from the menu, a swipe, a delete or a saved
 * code starts the home activity's sync. A local broadcast from SaveDataService carrying "reload"
 * then fetches the list again. The receiver lives between onStart and onStop, and the presenter is
 * attached on resume and detached on pause.
 */
package com.dalnobex.event.ui.cpd.list

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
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
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.enums.EnumAppBarState
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.intrfaces.CMECodeListener
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeLecture
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeSession
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseDialogFragment
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.cpd.list.adapter.CPDLecturesAdapter
import com.dalnobex.event.ui.cpd.list.adapter.CPDSessionsAdapter
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.leads.QRScannerActivity
import com.dalnobex.event.utils.AppBarStateChangeListener
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.NetworkUtil
import com.dalnobex.event.utils.StatefulRecyclerView
import com.dalnobex.event.utils.SyncLoader
import com.dalnobex.event.utils.afterTextChanged
import com.dalnobex.event.utils.getActionbarHeight
import com.dalnobex.event.utils.gone
import io.realm.RealmResults

/**
 * Passed to each adapter twice, once for each listener parameter, so row clicks and the CME code
 * callbacks below all land in this fragment.
 */
class FragmentCPDList : BaseFragment(), CPDListContract.View, OnRecyclerViewClickListener,
    CMECodeListener {
    /**
     * Created only when null in onViewCreated, so one presenter outlives view re-creation;
     * onViewAttached is called both there and in onResume.
     */
    private var presenter: CPDListContract.Presenter? = null
    lateinit var rvCpdList: RecyclerView
    lateinit var cpdSessionListAdapter: CPDSessionsAdapter
    lateinit var cpdLectureListAdapter: CPDLecturesAdapter
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var emptyLayout: EmptyStateLayout
    /**
     * Restored from the saved bundle and set back to null whenever a sync is started.
     */
    var filterText: String? = null
    private var searchEditText: EditText? = null
    var appBarLayout: AppBarLayout? = null
    var syncNow: TextView? = null
    /**
     * Holds the int value of an EnumAppBarState; restorePreviousStates compares it with
     * COLLAPSED.value to decide whether to collapse the app bar.
     */
    var isAppBarExpanded = EnumAppBarState.EXPANDED.value

    /**
     * That determines "you can see sessions" (1) or "you can see lectures" (2)
     */
    private var cpdFor: Int = 1
    var searchItem: MenuItem? = null
    private var refreshItem: MenuItem? = null
    var onRefreshListener: SwipeRefreshLayout.OnRefreshListener? = null
    /**
     * Read from the saved bundle; onViewCreated passes its negation to setControlsVisible so the
     * bottom bar comes back as it was.
     */
    var isBottomBarHidden = false
    var fromSavedState = false
    /**
     * Handles only the SaveDataService.TAG action. Because of the else-if, an intent carrying
     * "isShow" never triggers a reload, even if it also carries "reload".
     */
    private val bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(SaveDataService.TAG)) {
                if (intent.hasExtra("isShow")) {
                    if (!intent.getBooleanExtra("isShow", false)) {
                        // The receiver is registered only between onStart and onStop, so
                        // requireActivity has an attached activity here.
                        SyncLoader.hideSyncProgress(requireActivity(), false)
                    }
                } else if (intent.hasExtra("reload")) {
                    Log.d("reload",intent.getBooleanExtra("reload",false).toString())
                    swipeRefreshLayout.isRefreshing = false
                    // The reload path passes true as the second argument, while the first load in
                    // applyThemeAndFetchData passes false.
                    presenter?.fetchCPDList(editionID, true, registrationNumber, cpdFor)
                }
            }
        }
    }

    private var bManager: LocalBroadcastManager? = null
    /**
     * The most recently shown dialog, kept so a scanned QR result in onActivityResult can be
     * handed to it.
     */
    private var cmeCodeDialogFragment: CMECodeDialogFragment? = null
    /**
     * Overwritten on every row click with that row's code before the dialog opens.
     */
    private var cmeCode: String? = null
    /**
     * Stays empty unless the user is a delegate with a matching configuration flag; it fills the
     * search hint.
     */
    private var subTitle: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cpd_list, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment receives no onCreateOptionsMenu or onOptionsItemSelected
        // callbacks.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_floor_plan, menu)
        // The menu resource is shared, so the refresh item is made visible explicitly here.
        menu.findItem(R.id.item_refresh).isVisible = true
        super.onCreateOptionsMenu(menu, menuInflater)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Refresh needs a network. It clears the search, starts the activity's sync and shows the
        // spinner, which the "reload" broadcast later turns off. The item counts as handled either
        // way.
        if (item.itemId == R.id.item_refresh) {
            if (NetworkUtil.isNetworkAvailable()) {
                filterText = null
                searchEditText?.text?.clear()
                (baseActivity as HomePageActivity).callSyncApi()
                swipeRefreshLayout.isRefreshing = true
            } else {
                showCustomMessage(getString(R.string.no_internet), false)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        rvCpdList = requireView().findViewById<StatefulRecyclerView>(R.id.recycler_view)
        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh)
        emptyLayout = requireView().findViewById(R.id.empty_layout)
        searchEditText = requireView().findViewById(R.id.et_search)
        appBarLayout = requireView().findViewById(R.id.appbar)
        searchEditText?.gone()
        // The session check runs after the lecture check. With both lectureBased and sessionBased
        // equal to 1, cpdFor ends as 1 (sessions). With neither flag set, cpdFor keeps its default
        // of 1 and subTitle stays empty.
        if (baseActivity.getUserType() == "Delegate") {
            if (baseActivity.getAppEdition().cpdConfiguration?.lectureBased == 1) {
                cpdFor = 2
                subTitle = getString(R.string.lectures)
            }
            if (baseActivity.getAppEdition().cpdConfiguration?.sessionBased == 1) {
                cpdFor = 1
                subTitle = getString(R.string.sessions)
            }
        }
        // Keeps appBarState current on every offset change so onSaveInstanceState can store it.
        appBarLayout?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: EnumAppBarState,
                offset: Int
            ) {
                appBarState = state
            }
        })
        // newInstance always sets arguments, so a fragment made through it always gets the themed
        // toolbar with its title.
        if (arguments != null) {
            val title = arguments?.getString(
                "title",
                ""
            ) ?: getString(R.string.your_cme_codes)
            createThemedToolbar(
                requireView().findViewById(
                    R.id.toolbar
                ),
                requireView().findViewById(R.id.toolbar_title),
                requireView().findViewById(
                    R.id.imgBackButton
                ),
                title,
                true
            )
        }
        val params =
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams as ConstraintLayout.LayoutParams
        if (baseActivity.isRtl())
            params.setMargins(getActionbarHeight(baseActivity), 0, 0, 0)
        else
            params.setMargins(0, 0, getActionbarHeight(baseActivity), 0)
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams = params
        val params1 =
            requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams as ConstraintLayout.LayoutParams
        if (baseActivity.isRtl())
            params1.setMargins(getActionbarHeight(baseActivity), 0, 0, 0)
        else
            params1.setMargins(0, 0, getActionbarHeight(baseActivity), 0)
        // The subtitle text is set, but the next line hides the view.
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle)?.text = subTitle
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_subtitle).layoutParams = params1
        ControlUtil.getInstance().setUpLinearRecyclerView(rvCpdList, 1, true)
        // Only a "Delegate" gets an adapter here. The lateinit adapters are read later by cpdFor
        // or by the adapter's type, so this branch must have run before those uses. cpdFor picks
        // the adapter, so the list that is fetched always has its adapter.
        if (baseActivity.getUserType() == "Delegate") {
            if (cpdFor == 1) {
                cpdSessionListAdapter =
                    CPDSessionsAdapter(
                        baseActivity,
                        requireContext(),
                        this,
                        this
                    )
                // A null storage URL is replaced by an empty string before it reaches the adapter.
                cpdSessionListAdapter.setBaseStorageURL(baseActivity?.storageUrl() ?: "")
                rvCpdList.adapter = cpdSessionListAdapter
            } else {
                cpdLectureListAdapter =
                    CPDLecturesAdapter(
                        baseActivity,
                        requireContext(),
                        this,
                        this
                    )
                cpdLectureListAdapter.setBaseStorageURL(baseActivity?.storageUrl() ?: "")
                rvCpdList.adapter = cpdLectureListAdapter
            }
        }
        // Same steps as the menu refresh except the spinner, which the swipe gesture itself
        // already shows.
        onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
            if (NetworkUtil.isNetworkAvailable()) {
                filterText = null
                searchEditText?.text?.clear()
                (baseActivity as HomePageActivity).callSyncApi()
            } else {
                showCustomMessage(getString(R.string.no_internet), false)
            }
        }
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener)
        if (presenter == null) {
            presenter =
                CPDListPresenter(this, this)
        }
        presenter?.onViewAttached(this)
        val hideShowScrollListener: HideShowScrollListener = object : HideShowScrollListener() {
            override fun onHide() {
                (activity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                (activity as HomePageActivity).showBottomBar()
            }
        }
        if (savedInstanceState != null) {
            fromSavedState = true
            // Must run after the views are looked up, because it may collapse the app bar found
            // through requireView.
            restorePreviousStates(savedInstanceState)
            hideShowScrollListener.setControlsVisible(!isBottomBarHidden)
        }
        rvCpdList.addOnScrollListener(hideShowScrollListener)
        applyThemeAndFetchData()
    }

    /**
     * Colors only the adapter that is on the list; for non-delegates no adapter is set, so both
     * branches are skipped. After the colors, it adds the scroll listeners, makes the first fetch
     * and wires up search.
     */
    private fun applyThemeAndFetchData(){
        if (rvCpdList.adapter is CPDSessionsAdapter)
            cpdSessionListAdapter.setPrimaryColor(mPrimaryColor)
        else if (rvCpdList.adapter is CPDLecturesAdapter)
            cpdLectureListAdapter.setPrimaryColor(mPrimaryColor)
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        // Adding scroll listener
        rvCpdList.addOnScrollListener(onScrollListener)
        rvCpdList.addOnScrollListener(object : HideShowScrollListener() {
            override fun onHide() {
                (activity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                (activity as HomePageActivity).showBottomBar()
            }
        })
        presenter?.fetchCPDList(editionID, false, registrationNumber, cpdFor)
        searchViewEditText()
    }

    // Pull-to-refresh is only enabled while the list is scrolled to the top
    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        // findFirstCompletelyVisibleItemPosition returns 0 only when the first row is fully shown,
        // and -1 when no row is fully shown, which disables refresh. The change is posted so it
        // runs after the current scroll callback.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            val firstVisibleItemPosition =
                layoutManager!!.findFirstCompletelyVisibleItemPosition()
            val enabled = firstVisibleItemPosition == 0
            recyclerView.post(Runnable { swipeRefreshLayout.isEnabled = enabled })
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-attaches the view that onPause detached.
        presenter?.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()
        // The presenter must not call back into this view while the fragment is paused.
        presenter?.onViewDestroy()
    }

    override fun populateCPDSessions(cmeSessions: RealmResults<RMCmeSession>) {
        // Posted so the adapter change runs on the list's message queue, outside any layout pass.
        // It needs the session adapter, which exists only when cpdFor was 1.
        rvCpdList.post { cpdSessionListAdapter.addRealmResultItems(cmeSessions) }
    }

    override fun populateCPDLectures(cmeLectures: RealmResults<RMCmeLecture>) {
        // Needs the lecture adapter, which exists only when cpdFor was 2.
        rvCpdList.post { cpdLectureListAdapter.addRealmResultItems(cmeLectures) }
    }

    override fun swipeRefreshing(isRefreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = isRefreshing
        // Search is disabled while a refresh runs and enabled again when it stops.
        searchItem?.isEnabled = !isRefreshing
        refreshItem?.isEnabled = false
    }

    override fun emptyLayoutVisibility(isVisible: Boolean) {
        // INVISIBLE keeps the empty layout's space in the layout, unlike GONE.
        emptyLayout.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        // The artwork and texts depend on the configuration's sessionBased flag, not on cpdFor.
        // The lecture drawable has its four named paths recolored.
        if (baseActivity.getAppEdition().cpdConfiguration?.sessionBased == 1) {
            emptyLayout.fillVectorColors(R.drawable.ic_no_sessions, mPrimaryColor)
            emptyLayout.setTitle(getString(R.string.no_code_found))
            emptyLayout.setSubTitle(getString(R.string.add_cme_session_detail))
        } else {
            emptyLayout.fillVectorColors(
                R.drawable.ic_no_lectures,
                mPrimaryColor,
                arrayOf("path0", "path1", "path2", "path3")
            )
            emptyLayout.setTitle(getString(R.string.no_code_found))
            emptyLayout.setSubTitle(getString(R.string.add_cme_from_lectures))
        }
        // An empty result clears the adapter set on the list, so rows from an earlier load are
        // not left on screen.
        if (isVisible) if (rvCpdList.adapter is CPDLecturesAdapter) cpdLectureListAdapter.clearItems() else if (rvCpdList.adapter is CPDSessionsAdapter) cpdSessionListAdapter.clearItems()
    }

    private fun searchViewEditText() {
        // The hint is the search_hint format filled with subTitle, e.g. "Sessions" for a
        // session-based delegate.
        searchEditText?.hint = String.format(getString(R.string.search_hint), subTitle)
        searchEditText?.afterTextChanged { text: String ->
            performFilter(text)
        }
    }

    /**
     * Passes the text to whichever adapter is on the list; with no adapter it does nothing.
     */
    private fun performFilter(text: String) {
        if (rvCpdList.adapter is CPDSessionsAdapter) {
            cpdSessionListAdapter.filter(text)
        } else if (rvCpdList.adapter is CPDLecturesAdapter) {
            cpdLectureListAdapter.filter(text)
        }
    }

    override fun onItemViewClick(
        obj: Any,
        parent: ViewGroup,
        view: View,
        position: Int
    ) {
        // Rows without a linked session or lecture open no dialog, though cmeCode is still
        // overwritten. The row position travels into the dialog and comes back as listPosition.
        if (obj is RMCmeSession) {
            cmeCode = obj.getCmeCode()
            val cmeEndCode = obj.getCmeEndCode()
            val session = obj.session
            if (session != null) showCMEDialog(
                position, session.id, session.name,
                cmeCode, cmeEndCode
            )
        } else if (obj is RMCmeLecture) {
            cmeCode = obj.getCmeCode()
            val cmeEndCode = obj.getCmeEndCode()
            val lecture = obj.lecture
            if (lecture != null) showCMEDialog(
                position, lecture.id, lecture.name,
                cmeCode, cmeEndCode
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop so broadcasts are received only while the fragment is started.
        registerReceiver()
    }

    override fun onStop() {
        super.onStop()
        unRegisterReceiver()
    }

    private fun registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(requireContext())
        val intentFilter = IntentFilter()
        intentFilter.addAction(SaveDataService.TAG)
        bManager?.registerReceiver(bReceiver, intentFilter)
    }

    private fun unRegisterReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; this catch logs it instead of crashing onStop.
        try {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bReceiver)
        } catch (ignored: IllegalArgumentException) {
            ignored.printStackTrace()
        }
    }

    /**
     * On Save instance
     * Save bottom bar visibility state
     * Save app bar state
     * Save filter text
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These three values are what restorePreviousStates reads back in onViewCreated.
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, getBottomBarVisibilityState())
        outState.putInt(AppConstants.APP_BAR_STATE, appBarState.value)
        outState.putString(AppConstants.FILTER_TEXT, searchEditText?.text.toString())
    }

    /**
     *  Restore states
     *  @param savedInstanceState { @link Bundle }
     */
    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        isAppBarExpanded = savedInstanceState.getInt(AppConstants.APP_BAR_STATE)
        filterText = savedInstanceState.getString(AppConstants.FILTER_TEXT)
        // Only a saved COLLAPSED state changes the app bar, which otherwise stays as laid out.
        if (isAppBarExpanded == EnumAppBarState.COLLAPSED.value) requireView().findViewById<AppBarLayout>(
            R.id.appbar
        ).setExpanded(false)
    }

    private fun showCMEDialog(
        position: Int,
        id: Int,
        name: String?,
        cmeCode: String?,
        cmeEndCode: String?
    ) {
        // Any dialog already under the "cmeDialog" tag is dismissed first, so at most one code
        // dialog is open.
        val ft = childFragmentManager
        val fragment = ft.findFragmentByTag("cmeDialog")
        if (fragment is BaseDialogFragment) {
            fragment.dismiss()
        }
        val cmeDialog =
            CMECodeDialogFragment.newInstance(
                position,
                id,
                name,
                cmeCode,
                cmeEndCode,
                cpdFor,
                editionID,
                registrationNumber
            )
        // A new code shows "saved". An update shows "updated" and redraws its row through
        // refreshStatus. Both then show the spinner, run the swipe refresh steps and start the
        // sync. Any exception there is only logged, and the dialog is still dismissed.
        cmeDialog.setAuthResult(object :
            CMECodeDialogFragment.IAuthResult {
            override fun onAuthResponse(
                listPosition: Int,
                dialog: DialogFragment,
                subjectId: Int,
                isCreated: Boolean,
                authCode: String
            ) {
                if (isCreated) {
                    cmeDialog.showCustomMessage(
                        cmeDialog.getString(R.string.cme_saved),
                        true
                    )
                } else {
                    cmeDialog.showCustomMessage(
                        cmeDialog.getString(R.string.cme_updated),
                        true
                    )
                    refreshStatus(listPosition)

                }
                try {
                    swipeRefreshLayout.isRefreshing = true
                    onRefreshListener?.onRefresh()
                    (baseActivity as HomePageActivity).callSyncApi()
                } catch (e: Exception) {
                    Log.d("TAG", "onAuthResponseException: ")
                }
                Log.d("DialogDismiss", "$position/$listPosition")
                dialog.dismiss()
            }
        })
        // The scan is started from this fragment so its result arrives in onActivityResult below,
        // not in the dialog.
        cmeDialog.setIScanClick(object : CMECodeDialogFragment.IScanClick {
            override fun onScanClick() {
                this@FragmentCPDList.onScanClick()

            }
        })
        cmeDialog.show(ft, "cmeDialog")
        cmeCodeDialogFragment = cmeDialog
    }

    /**
     * Redraws one row of whichever adapter is on the list; the position is the one captured when
     * the row was clicked.
     */
    internal fun refreshStatus(position: Int) {
        if (rvCpdList.adapter is CPDSessionsAdapter) {
            cpdSessionListAdapter.notifyItemChanged(position)
        } else if (rvCpdList.adapter is CPDLecturesAdapter) {
            cpdLectureListAdapter.notifyItemChanged(position)
        }
    }

    private fun onScanClick() {
        // Uses the dialog's request code, which onActivityResult checks before it reads the
        // result.
        navigateTo(QRScannerActivity::class.java, CMECodeDialogFragment.QR_CODE_REQ_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Missing data and an empty registration id each end with a toast. A usable id is passed
        // to the last shown dialog; if none was shown, nothing happens.
        if (requestCode == CMECodeDialogFragment.QR_CODE_REQ_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                showToastMessage(getString(R.string.registration_number_not_found))
                return
            }
            val registrationID = data.getStringExtra("registration_id")
            if (TextUtils.isEmpty(registrationID)) {
                showToastMessage(getString(R.string.registration_id_null))
                return
            }
            registrationID?.let { cmeCodeDialogFragment?.applyCMECode(it) }
        }
    }

    /**
     * The id is not used: the whole list is fetched again with true and a sync is started.
     */
    override fun onDeleteItem(id: String) {
        presenter?.fetchCPDList(editionID, true, registrationNumber, cpdFor)
        callSync()
    }

    /**
     * Same steps as the menu refresh: it needs a network, clears the search, starts the sync and
     * shows the spinner.
     */
    private fun callSync(){
        if (NetworkUtil.isNetworkAvailable()) {
            filterText = null
            searchEditText?.text?.clear()
            (baseActivity as HomePageActivity).callSyncApi()
            swipeRefreshLayout.isRefreshing = true
        } else {
            showCustomMessage(getString(R.string.no_internet), false)
        }
    }

    /**
     * The title is stored under "title", the key onViewCreated reads for the toolbar.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided title.
         *
         * @return A new instance of fragment FragmentCPDList.
         */
        @JvmStatic
        fun newInstance(title: String): FragmentCPDList {
            val fragment = FragmentCPDList()
            val args = Bundle()
            args.putString("title", title)
            fragment.arguments = args
            return fragment
        }
    }
}
