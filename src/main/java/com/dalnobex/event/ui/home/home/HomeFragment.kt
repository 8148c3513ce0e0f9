package com.dalnobex.event.ui.home.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.dalnobex.event.R
import com.dalnobex.event.custom.AutoScrollViewPager
import com.dalnobex.event.dao.model.home.HomeResponse
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.intrfaces.ShowEbadge
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.MeetingParentObject
import com.dalnobex.event.networking.response.syncresponse.ads.RMAds
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductCategory
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.b2b.agenda.adapter.HomeUpcomingMeetingsAdapter
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.base.ReloadScreen
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorHomeListAdapter
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.home.adapter.AllRecommendedPeopleAdapter
import com.dalnobex.event.ui.home.adapter.ExToolGridAdapter
import com.dalnobex.event.ui.offers.adapter.IndexChoiceListAdapter
import com.dalnobex.event.ui.offers.callbacks.OfferCallback
import com.dalnobex.event.ui.offers.models.Offer
import com.dalnobex.event.ui.offers.models.OffersResponse
import com.dalnobex.event.ui.product.list.adapter.HomeProductListAdapter
import com.dalnobex.event.ui.session.list.adapter.HomeLectureListAdapter
import com.dalnobex.event.ui.session.list.adapter.HomeSessionListAdapter
import com.dalnobex.event.utils.InteractiveNestedScrollView
import com.dalnobex.event.utils.MessageType
import com.dalnobex.event.utils.MultiStateView
import com.dalnobex.event.utils.SyncLoader
import com.dalnobex.event.utils.loadGeneralMessageDialog
import com.rd.PageIndicatorView
import io.reactivex.disposables.Disposable
import io.realm.RealmChangeListener
import io.realm.RealmResults
import retrofit2.Call

/**
 * This is the home screen fragment. It reacts to sync broadcasts from SaveDataService and to
 * callbacks from HomePageActivity, and it refreshes its sections from Realm results.
 */
class HomeFragment : BaseFragment(), OnRecyclerViewClickListener, View.OnClickListener, HomePageActivity.FragmentInterface, ReloadScreen, ReloadAttendees, OfferCallback {

    private var bManager: LocalBroadcastManager? = null

    private var showEbagdeDialog: ShowEbadge? = null
    /**
     * Clicks are ignored while false. The flag is driven by the reload and isShow broadcasts.
     */
    private var clickAllowed = true
    private var reloadHome = true

    private var menuTools: RecyclerView? = null
    private var homeRecyclerView: RecyclerView? = null
    private var homeRecyclerViewProducts: RecyclerView? = null
    private var homeRecyclerViewLectures: RecyclerView? = null
    private var homeindexChoiceRecyclerView: RecyclerView? = null
    private var multiStateView: MultiStateView? = null
    private var multiStateViewLectures: MultiStateView? = null

    private var multiStateMyProductsLayout: MultiStateView? = null

    private var viewPager: AutoScrollViewPager? = null
    private var mPageIndicatorView: PageIndicatorView? = null
    private var exToolGridAdapter: ExToolGridAdapter? = null
    private var sessionListAdapter: HomeSessionListAdapter? = null
    private var exhibitorListAdapter: ExhibitorHomeListAdapter? = null

    private var productsListAdapter: HomeProductListAdapter? = null

    private var lecturesListAdapter: HomeLectureListAdapter? = null
    private var homeSliders: ArrayList<RMAds>? = null
    private var btnLogin: AppCompatButton? = null
    private var checkMeetingCount: Call<BaseResponse<JsonObject>>? = null
    private var indexChoiceLayout: ConstraintLayout? = null
    var checkUpComingMeeting: Disposable? = null
    var pendingMeetingCount: Disposable? = null

    private var recommendedPeopleRv: RecyclerView? = null

    /**
     * Each listener is paired with the RealmResults field of the same type below. A listener must
     * stay referenced for as long as its results are observed.
     */
    private var upcomingSessionsChangeListener: RealmChangeListener<RealmResults<RMSession>>? = null
    private var productsChangeListener: RealmChangeListener<RealmResults<RMExhibitorProduct>>? = null
    private var categoriesChangeListener: RealmChangeListener<RealmResults<RMProductCategory>>? = null

    private var upcomingLecturesChangeListener: RealmChangeListener<RealmResults<RMLecture>>? = null
    private var exhibitorChangeListener: RealmChangeListener<RealmResults<RMExhibitor>>? = null
    private var recommendedPeopleChangeListener: RealmChangeListener<RealmResults<AllPeople>>? = null
    private var meetingsChangeListener: RealmChangeListener<RealmResults<Meeting>>? = null
    private var upcomingSessions: RealmResults<RMSession>? = null
    private var products: RealmResults<RMExhibitorProduct>? = null
    private var upcomingLectures: RealmResults<RMLecture>? = null
    private var exhibitors: RealmResults<RMExhibitor>? = null
    private var meetings: RealmResults<Meeting>? = null
    private var categrories: RealmResults<RMProductCategory>? = null
    private var recommendedPeople: RealmResults<AllPeople>? = null
    private var sliderContainer: View? = null
    private var allRecommendedPeopleAdapter: AllRecommendedPeopleAdapter? = null
    var recommendedPeopleRxCall: Disposable? = null

    private var nestedScrollView: InteractiveNestedScrollView? = null

    private var mToolbar: Toolbar? = null
    private var profileGroup: Group? = null
    private var textInitials: TextView? = null

    private var isBottomBarHidden = false
    private var contentFrame: RelativeLayout? = null

    private var profileProgress: ProgressBar? = null
    private var homeAllDetail: Call<BaseResponse<HomeResponse>>? = null
    private var callOffersListing: Call<BaseResponse<OffersResponse>>? = null
    private var indexChoiceListAdapter: IndexChoiceListAdapter? = null
    /**
     * This starts as an empty list so it is never null before offers are loaded.
     */
    var indexOffers: List<Offer> = ArrayList()
    private var pendingCount: Int = 0

    var fromSavedState: Boolean = false

    var isEBadgeModuleEnable = false
    var isConnectionModuleEnable = false

    private var textExToolTitle: AppCompatTextView? = null
    private var callPeopleListing: Call<BaseResponse<List<AllPeople>>>? = null
    private var callMeetingsApi: Call<BaseResponse<MeetingParentObject>>? = null
    private var meetingsAdapter: HomeUpcomingMeetingsAdapter? = null

    /**
     * These hold the last scroll position so it can be restored when the view is recreated.
     */
    var scrollX: Int = 0
    var scrollY: Int = 0
    private var upcomingMeetingsRv: RecyclerView? = null
    private var multiStateMeetings: MultiStateView? = null
    private var txtViewAll: TextView? = null
    private var multiStateRecommendedPeople: MultiStateView? = null
    private var toolbarTitle: AppCompatTextView? = null
    private var textSectionTitle: TextView? = null

    private val TAG = HomeFragment::class.simpleName

    // Reacts to the sync progress and reload maps broadcast by SaveDataService
    private val bReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("HOME_PAGE_INTENT", "FRAGMENT " + intent.action + intent.extras)
            // Only one branch runs per intent, checked in the order reload, isShow, isException.
            // An intent carrying several of these keys is handled by the first match only.
            if (intent.action.equals(SaveDataService.TAG)) {
                if (intent.hasExtra("reload")) {
                    val reload = intent.getBooleanExtra("reload", false)
                    // Clicks stay blocked while a reload is in progress. A later isShow intent
                    // sets clickAllowed back to true.
                    clickAllowed = reload
                    // The home_reload preference defaults to true. While it is true, the ads,
                    // persona and badge maps below are all ignored, because each block requires
                    // !homeReload.
                    val homeReload = easyPreference.getBoolean("home_reload", true)

                    // The reload_ads extra is read as a map whose values are maps from an Int type
                    // to a Boolean. A key that is not an Int, or a value that is not a Boolean,
                    // throws ClassCastException here.
                    val reloadAds = intent.getSerializableExtra("reload_ads") as HashMap<*, *>
                    if (reloadAds.isNotEmpty() && !homeReload) {
                        var adsTypeOne = false
                        var adsTypeTwo = false
                        var adsTypeThree = false
                        for ((_, typeMap) in reloadAds) {
                            for ((key, flag) in typeMap as HashMap<*, *>) {
                                val type = key as Int
                                val enabled = flag as Boolean
                                adsTypeOne = type == 1 && enabled
                                adsTypeTwo = type == 2 && enabled
                                adsTypeThree = type == 3 && enabled
                            }
                        }
                        // The full-screen ads restart only when the host is HomePageActivity. The
                        // slider is rebuilt either way.
                        if (adsTypeOne || adsTypeTwo || adsTypeThree) {
                            if (baseActivity is HomePageActivity) {
                                (baseActivity as HomePageActivity).startOrRestartFullScreenAds(true)
                            }
                            createSlider()
                        }
                    }

                    val reloadMap = intent.getSerializableExtra("reload_map") as HashMap<*, *>
                    if (reloadMap.isNotEmpty() && !homeReload) {
                        var typeThreeDisabled = false
                        var typeOneEnabled = false
                        var typeTwoEnabled = false
                        var typeThreeEnabled = false
                        for ((_, typeMap) in reloadMap) {
                            for ((key, flag) in typeMap as HashMap<*, *>) {
                                val type = key as Int
                                val enabled = flag as Boolean
                                typeOneEnabled = type == 1 && enabled
                                typeThreeEnabled = type == 3 && enabled
                                typeThreeDisabled = type == 3 && !enabled
                                typeTwoEnabled = type == 2 && enabled
                            }
                        }
                        // This block only ever sets reload_persona_based_elements to true. It is
                        // skipped only when the last entry examined is type 3 with a false flag.
                        if (!typeThreeDisabled) {
                            easyPreference.addBoolean("reload_persona_based_elements", true).save()
                        }
                        Log.d(
                            "HOME_RECALL_SEQUENCE",
                            "OnActivityResult" + homeReload + easyPreference.getBoolean("reload_persona_based_elements", false)
                        )
                        // Only the persona-based sections are reloaded here, not the whole screen.
                        if (typeOneEnabled || typeTwoEnabled || typeThreeEnabled) {
                            reloadPersonaBasedSectionsOnly()
                        }
                    }
                    Log.d(TAG, "HOME_FRAGMENT_INTENT: $reloadMap $reload")

                    val notificationBadgeMap = intent.getSerializableExtra("notification_badge_map") as HashMap<*, *>
                    if (notificationBadgeMap.isNotEmpty() && !homeReload) {
                        var showBadge = false
                        for ((_, typeMap) in notificationBadgeMap) {
                            for ((key, flag) in typeMap as HashMap<*, *>) {
                                val type = key as Int
                                val enabled = flag as Boolean
                                showBadge = type == 1 && enabled
                            }
                        }
                        if (showBadge) {
                            showNotificationBadge()
                        }
                    }
                } else if (intent.hasExtra("isShow")) {
                    val isShow = intent.getBooleanExtra("isShow", false)
                    intent.getBooleanExtra("isSuccess", false)
                    val showSyncSaveLoader = easyPreference.getBoolean("show_sync_save_loader", false)
                    // When isShow is false, the loader is hidden and the screen is refreshed. The
                    // hide is guarded by isAdded because requireActivity() throws
                    // IllegalStateException once the fragment is detached.
                    if (!isShow) {
                        if (isAdded) {
                            SyncLoader.hideSyncProgress(requireActivity(), false)
                        }
                        refreshScreen()
                    }
                    // Geofences are added only when the show_sync_save_loader flag was set. The
                    // flag is cleared just after, so each setting triggers at most one call.
                    if (showSyncSaveLoader && isAdded) {
                        (requireActivity() as HomePageActivity).addGeofences()
                    }
                    Log.d("ADS_RELOAD", "onReceiveHomeFragment: $showSyncSaveLoader--$isShow")
                    easyPreference.addBoolean("show_sync_save_loader", false).save()
                    // This re-enables clicks whatever isShow was, undoing a false set by an
                    // earlier reload intent.
                    clickAllowed = true
                } else if (intent.hasExtra("isException")) {
                    val isException = intent.getBooleanExtra("isException", false)
                    val message = getString(R.string.please_contact_event)
                    if (isException) {
                        // The dialog appears only when isException is true. A false value is
                        // received and ignored.
                        baseActivity.loadGeneralMessageDialog(MessageType.ERROR, null, message)
                    }
                }
            } else if (intent.action.equals("android.intent.action.DOWNLOAD_COMPLETE")) {
                Log.d("Download", "DONE")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The fragment registers itself with HomePageActivity as its data, force-refresh and
     * attendee-reload listener. This relies on the cast, so hosting it in any other activity
     * throws ClassCastException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (baseActivity as HomePageActivity).setOnDataListener(this)
        (baseActivity as HomePageActivity).setForceRefreshListener(this)
        (baseActivity as HomePageActivity).setReloadAttendees(this)
        (baseActivity as HomePageActivity).myConnectionsEnabled.observe(
            requireActivity() as LifecycleOwner, { isEnable ->
                isConnectionModuleEnable = isEnable
                createToolsMenuRecyclerView()
            })
        (baseActivity as HomePageActivity).eBadgeEnabled.observe(
            requireActivity() as LifecycleOwner, { isEnable ->
                isEBadgeModuleEnable = isEnable
                createToolsMenuRecyclerView()
            })
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.home_fragment, container, false)
    }
    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            val args = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
