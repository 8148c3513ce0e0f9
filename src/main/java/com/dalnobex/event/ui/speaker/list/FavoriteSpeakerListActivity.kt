/*
 * Shows the user's favorite speakers as a fragment inside HomePageActivity. onViewCreated builds a
 * sectioned adapter wrapping a flat adapter, attaches the presenter, restores saved state and asks
 * the presenter for favorites; the results come back through populateSpeakerList, which attaches
 * one of the two adapters. Pull-to-refresh starts the host activity's sync, and a local broadcast
 * receiver, registered only between onStart and onStop, stops the spinner when the sync service
 * reports back. Bottom bar visibility is passed to the parent FavoriteActivity in onPause and read
 * back in onResume.
 */
package com.dalnobex.event.ui.speaker.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.enums.EnumAppBarState
import com.dalnobex.event.filter.FilterData
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.b2b.agenda.model.ListItem
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.favorite.FavoriteActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.speaker.detail.SpeakerDetailActivity
import com.dalnobex.event.ui.speaker.list.adapter.SpeakerListAdapter
import com.dalnobex.event.ui.speaker.list.adapter.SpeakerSection
import com.dalnobex.event.ui.speaker.list.adapter.SpeakerSectionAdapter
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.HideShowScrollListener
import com.dalnobex.event.utils.isGreaterThenZero
import com.dalnobex.event.utils.StatefulRecyclerView
import com.dalnobex.event.utils.SyncLoader

import io.realm.RealmList
import io.realm.RealmResults

/**
 * Implements the speaker list view contract so the presenter can push data and UI state, and the
 * click listener so adapter rows report taps back here.
 */
class FavoriteSpeakerListActivity : BaseFragment(), SpeakerListContract.View, OnRecyclerViewClickListener {

    lateinit var rvSpeaker: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var sectionAdapter: SpeakerSectionAdapter? = null
    private var speakerListAdapter: SpeakerListAdapter? = null
    private var presenter: SpeakerListContract.Presenter? = null
    lateinit var emptyLayout: EmptyStateLayout
    /**
     * Search text applied after each repopulation. Pull-to-refresh sets it to null, so the list
     * that comes back after a sync is unfiltered.
     */
    var filterText: String? = null
    var isBottomBarHidden: Boolean = false
    private lateinit var badgeFilter: AppCompatTextView
    /**
     * Menu item id used as the sort key. It is handed to both adapters on every repopulation,
     * saved in onSaveInstanceState and restored from it.
     */
    var sortBy = R.id.sort_by_alphabet
    var filtersSort = R.id.sort_by_course
    private var trackCount = 0
    /**
     * Set to true only when onViewCreated receives a saved bundle.
     */
    var fromSavedState = false

    var isAppBarExpanded = EnumAppBarState.EXPANDED.value


    /**
     * Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
     * invoked.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(logTag, "onCreateView")
        return inflater.inflate(R.layout.activity_favorite_speaker_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        rvSpeaker = view.findViewById<StatefulRecyclerView>(R.id.rv_speaker)
        emptyLayout = view.findViewById(R.id.empty_layout)

        ControlUtil.getInstance().setUpLinearRecyclerView(rvSpeaker, 1, true)

        // Stable ids let the RecyclerView match rows across data changes by id instead of by
        // position.
        speakerListAdapter =
            SpeakerListAdapter(requireContext(), this)
                .apply {
                    setHasStableIds(true)
                }

        appPreferenceManager.storageUrl?.let {
            speakerListAdapter?.setBaseStorageURL(it)
        }

        // The sectioned adapter wraps the flat one, so the flat adapter must be built first; the
        // !! throws if it is null.
        sectionAdapter = SpeakerSectionAdapter(requireContext(), speakerListAdapter!!)
            .apply {
                setHasStableIds(true)
            }
        sectionAdapter?.setBaseStorageURL(appPreferenceManager.storageUrl)

        rvSpeaker.adapter = sectionAdapter

        // The presenter is created once per fragment instance and reused when the view is
        // recreated. It is re-attached on every new view.
        if (presenter == null) {
            presenter = SpeakerListPresenter(this)
        }
        presenter?.onViewAttached(this)
        Log.d(logTag, "ViewCreated$savedInstanceState")

        // Both callbacks cast the host to HomePageActivity, so hosting this fragment in any other
        // activity throws ClassCastException on scroll.
        val scrollListener = object : HideShowScrollListener() {
            override fun onHide() {

                (activity as HomePageActivity).hideBottomBar()
            }

            override fun onShow() {
                (activity as HomePageActivity).showBottomBar()
            }
        }
        // Seeds the scroll listener with the restored bottom bar state. Its first hide or show
        // decision then starts from what the user last saw.
        savedInstanceState?.let {
            fromSavedState = true
            restorePreviousStates(it)
            Log.d("BottomBar", isBottomBarHidden.toString())
            scrollListener.setControlsVisible(!isBottomBarHidden)
        }
        rvSpeaker.addOnScrollListener(scrollListener)
        applyThemeAndFetchData()
    }

    private fun applyThemeAndFetchData() {
        // The action color is applied only inside the primary color branch, so it is skipped
        // whenever the primary color is null.
        baseActivity?.primaryColor?.let {
            swipeRefreshLayout.setColorSchemeColors(it)
            speakerListAdapter?.setPrimaryColor(it)
            baseActivity?.actionColor?.let {
                speakerListAdapter?.setActionColor(it)
            }
        }
        swipeRefreshLayout.setOnRefreshListener {
            filterText = null
            (baseActivity as HomePageActivity).callSyncApi()
        }
        presenter?.fetchFavoriteSpeakers(editionID)
    }

    /**
     * Runs on the UI thread through post. It detaches the adapter, pushes sortBy into both
     * adapters, then attaches exactly one. For example, 3 sections attach the sectioned adapter
     * with its section listener on, while 0 sections attach the flat adapter filled from the
     * results. Any pending filterText is then re-applied to whichever adapter was attached.
     */
    override fun populateSpeakerList(mSections: SparseArray<SpeakerSection>, speakers: RealmResults<RMSpeaker>) {
        rvSpeaker.post {
            Log.d("populateList", "onApplyThemeAndFetchData$sortBy")
            rvSpeaker.adapter = null
            val enableSection = mSections.size() > 0
            sectionAdapter?.enableSectionListener(enableSection)
            sectionAdapter?.setSortBy(sortBy)
            speakerListAdapter?.setSortBy(sortBy)
            if (enableSection) {
                sectionAdapter?.addItems(mSections, speakers)
                rvSpeaker.adapter = sectionAdapter
            } else {
                speakerListAdapter?.addRealmResultItems(speakers)
                rvSpeaker.adapter = speakerListAdapter
            }
            filterText?.let {
                performFilter(it)
            }
        }
    }

    override fun populateSpeakerList(mSections: SparseArray<SpeakerSection>, speakers: RealmList<RMSpeaker>) {

    }

    override fun populateSpeakerList(speakers: RealmList<ListItem>) {

    }

    /**
     * Disables sorting while a refresh runs. sortItem stays null until the options menu is
     * created, so the safe call skips it before then.
     */
    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
        sortItem?.isEnabled = !refreshing
    }

    /**
     * On the empty state only the flat adapter is cleared. The empty illustration is tinted with
     * the primary color in both cases.
     */
    override fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        emptyLayout.fillVectorColor(R.drawable.ic_no_favorite, mPrimaryColor)
        if (visibility) {
            speakerListAdapter?.removeAll()
        }
    }

    /**
     * Expects the adapter to pass an RMSpeaker. Any other object makes the cast throw.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        obj as RMSpeaker
        handleSpeakerDetailClick(obj.id, obj.registrationId)

    }


    /**
     * The badge is set from filterApplied and the shared FilterData selections. The last two lines
     * then hide the filter item and the badge anyway, so neither ends up visible.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_speaker_list, menu)
        sortItem = menu.findItem(R.id.item_filter)
        val view = sortItem?.actionView
        badgeFilter = (view as ConstraintLayout).findViewById(R.id.badge) as AppCompatTextView
        if (filterApplied && FilterData.selectedPositions.size > 0) {
            badgeFilter.visibility = View.VISIBLE
        } else {
            badgeFilter.visibility = View.INVISIBLE
        }
        sortItem?.isVisible = false
        badgeFilter.visibility = View.INVISIBLE
    }

    var sortItem: MenuItem? = null
    var filterApplied = false
    var filterPosition = 0


    /**
     * Sends the search text to the adapter currently attached to the list. If neither adapter type
     * is attached, nothing is filtered.
     */
    private fun performFilter(text: String) {
        if (rvSpeaker.adapter is SpeakerListAdapter) {
            speakerListAdapter?.filter(text)
        } else if (rvSpeaker.adapter is SpeakerSectionAdapter) {
            sectionAdapter?.filter(text)
        }
    }

    /**
     * Sort choices only update sortBy, and the list is not re-sorted here; the new order shows on
     * the next populateSpeakerList. The refresh id is consumed with no action, and unknown ids go
     * to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_refresh -> {
            }
            R.id.sort_by_all,
            R.id.sort_by_alphabet,
            R.id.sort_by_country,
            R.id.sort_by_track -> {

                if (sortBy != item.itemId) {
                    sortBy = item.itemId
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true

    }

    override fun onTrackMenuItemValidate(count: Int) {
        this.trackCount = count
    }

    override fun updateCategoryList(sortByTypeId: Int, categoryList: MutableList<SessionFilterDetail>) {


    }

    /**
     * This can be reached after an asynchronous user-detail fetch, so it returns early if the
     * fragment is no longer added. The recommendation value is not passed on to the detail screen.
     */
    override fun navigateToDetailScreen(speakerId: Int, registrationId: Int, recommendation: Int) {
        if (!isAdded)
            return
        val fragment = SpeakerDetailActivity.newInstance(speakerId, registrationId)
        (requireActivity() as HomePageActivity).showFragment(fragment)
    }

    override fun dropDownEnabled(enabled: Boolean) {

    }

    private fun createSyncApiCall() {
        CallAndParseSyncApi(requireActivity(), mPrimaryColor, appToken, editionID, registrationNumber)
            .callSyncWebApi(false, null, true, false)
    }


    // Pull-to-refresh is only allowed while the list is scrolled to the top
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        // findFirstCompletelyVisibleItemPosition returns 0 only when the first row is fully on
        // screen. The enable flag is set in a post so it is not changed during the scroll
        // callback.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val completelyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition() == 0
            recyclerView.post { swipeRefreshLayout.isEnabled = completelyVisibleItem }
        }
    }

    private lateinit var bManager: LocalBroadcastManager
    /**
     * Reacts only to the SaveDataService.TAG action. An isShow extra of false hides the sync
     * progress. A reload extra stops the pull-to-refresh spinner. If both extras are present, only
     * isShow is handled.
     */
    private val bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(SaveDataService.TAG, ignoreCase = false)) {
                if (intent.hasExtra("isShow")) {
                    val boolean = intent.getBooleanExtra("isShow", false)
                    if (!boolean)
                        SyncLoader.hideSyncProgress(requireActivity(), false)
                } else if (intent.hasExtra("reload")) {

                    val boolean = intent.getBooleanExtra("reload", false)
                    Log.d("reload", boolean.toString())
                    swipeRefreshLayout.isRefreshing = false
                }
            }
        }
    }

    /**
     * Registering here and unregistering in onStop means broadcasts sent while the fragment is
     * stopped are not received.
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
        bManager = LocalBroadcastManager.getInstance(requireContext())
        val intentFilter = IntentFilter()
        intentFilter.addAction(SaveDataService.TAG)
        bManager.registerReceiver(bReceiver, intentFilter)
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * caught and only printed.
     */
    private fun unRegisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    var mListState: Parcelable? = null
    /**
     * Saves bottom bar, filter flag, app bar, sort and shared filter position state under
     * AppConstants keys for restorePreviousStates to read back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("SCROLL_STATE", mListState)
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, bottomBarVisibilityState)
        outState.putBoolean(AppConstants.FILTER_APPLIED, filterApplied)
        outState.putInt(
            AppConstants.APP_BAR_STATE,
            appBarState.value
        )
        outState.putInt(AppConstants.APPLIED_FILTER, sortBy)
        outState.putInt(AppConstants.APPLIED_FILTER_POSITION, FilterData.selectedPosition)
        Log.d(logTag, "onSave")
    }

    private val logTag = "FavoriteSpeakerListActivity"

    /**
     * For keys missing from the bundle, getBoolean returns false, getInt returns 0 and getString
     * returns null. The restored FilterData.selectedPosition is also appended to the shared
     * selectedPositions list.
     */
    private fun restorePreviousStates(it: Bundle) {
        isBottomBarHidden =
            it.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        filterApplied = it.getBoolean(AppConstants.FILTER_APPLIED)
        isAppBarExpanded = it.getInt(AppConstants.APP_BAR_STATE)
        filterText = it.getString(AppConstants.FILTER_TEXT)
        sortBy = it.getInt(AppConstants.APPLIED_FILTER)
        filterPosition = it.getInt(AppConstants.SORTING_POSITION)
        FilterData.selectedPosition = it.getInt(AppConstants.APPLIED_FILTER_POSITION)
        FilterData.selectedPositions.add(FilterData.selectedPosition)
    }

    override fun filterVisibility(visibility: Boolean) {

    }

    /**
     * Reads the bottom bar state that onPause stored in the parent FavoriteActivity and re-applies
     * it.
     */
    override fun onResume() {
        super.onResume()
        if (parentFragment is FavoriteActivity) {
            isBottomBarHidden =
                (parentFragment as FavoriteActivity).isBottomBarHidden
            (parentFragment as FavoriteActivity).toggleBottomBar(isBottomBarHidden)
        }
    }


    companion object {
        private const val TAG = "SpeakerListActivitu"
        const val FROM_BACK_STACK = "speaker_id"
        const val TITLE = "title"


        /**
         * Stores the title in the arguments bundle under TITLE, so it survives fragment
         * recreation.
         */
        @JvmStatic
        fun newInstance(title: String): FavoriteSpeakerListActivity {
            val args = Bundle()
            val fragment = FavoriteSpeakerListActivity()
            args.putString(TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The presenter is detached and its calls are cancelled before super.onDestroy, so pending
     * responses do not reach a destroyed view.
     */
    override fun onDestroy() {
        this.presenter?.onViewDestroy()
        presenter?.cancelApiCalls()
        super.onDestroy()
    }

    /**
     * Stores the current bottom bar visibility in the parent FavoriteActivity so onResume can
     * restore it.
     */
    override fun onPause() {
        super.onPause()
        if (parentFragment is FavoriteActivity) {
            (parentFragment as FavoriteActivity).isBottomBarHidden =
                bottomBarVisibilityState
        }
    }

    /**
     * A detail fetch happens only when B2B access is allowed, registrationId is above zero and the
     * network is connected. A local AllPeople row with that registrationId then means direct
     * navigation; otherwise the presenter fetches the user detail first. For example,
     * registrationId 0 always navigates directly. The !! throws if baseActivity is null.
     */
    private fun handleSpeakerDetailClick(speakerId: Int, registrationId: Int) {
        if (baseActivity!!.isB2BAccessAllowed && registrationId.isGreaterThenZero && isNetworkConnected) {
            if (RealmSingleton.checkCount(AllPeople::class.java, "registrationId", registrationId) != 0L) {
                navigateToDetailScreen(speakerId, registrationId, 3)
            } else {
                presenter?.fetchUserDetail(appToken, editionID, speakerId, registrationId, 3)
            }
        } else {
            navigateToDetailScreen(speakerId, registrationId, 3)
        }
    }
}
