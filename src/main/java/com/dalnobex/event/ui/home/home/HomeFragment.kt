/*
 * Builds the event app's home screen: a header slider, a section that depends on the user's
 * persona (recommended exhibitors, the exhibitor's own products, or upcoming lectures or live
 * sessions), a tools menu, recommended people, upcoming meetings, offers, and a full-screen
 * e-badge dialog. Realm async queries feed the adapters through change listeners that remove
 * themselves on their first delivery. Network results are copied into Realm and then the matching
 * query is rebuilt. A local broadcast from the sync service, registered from onStart to onStop,
 * drives reloads. Shared preference flags such as "home_reload", "refresh" and
 * "refresh_meetings_view" decide which sections are rebuilt or refetched.
 */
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
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.remote.exception.WebServiceException
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.dalnobex.event.enums.EnumMobilePersona
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.ui.profile.ProfileDetailActivity
import com.dalnobex.event.utils.applyColor
import com.dalnobex.event.utils.applyColorFilterIn
import com.dalnobex.event.utils.createLoader
import com.dalnobex.event.utils.disable
import com.dalnobex.event.utils.getActionbarHeight
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.isAllowed
import com.dalnobex.event.utils.loadImageCustomSize
import com.dalnobex.event.utils.show
import androidx.core.view.ViewCompat
import com.dalnobex.event.ui.offers.OffersListFragment
import com.dalnobex.event.utils.ControlUtil
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.ashokvarma.bottomnavigation.getmBottomNavigationItems
import com.ashokvarma.bottomnavigation.mTitleResource
import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.dalnobex.event.utils.AppSession
import com.dalnobex.event.utils.MultiStateSingleTon
import com.dalnobex.event.utils.gone
import io.realm.RealmList
import com.dalnobex.event.ui.product.create.AddProductActivity
import com.dalnobex.event.ui.product.terms.ProductTermsActivity
import com.dalnobex.event.utils.setEmptySateWithConstraint
import android.widget.FrameLayout
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.utils.AppLogger
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.isGreaterThenZero
import com.dalnobex.event.utils.setEmptySate
import com.rd.utils.DensityUtils
import io.realm.Sort
import java.util.Collections
import java.util.Comparator
import java.util.function.Function
import android.text.TextUtils
import android.app.Dialog
import android.app.DownloadManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import androidx.cardview.widget.CardView
import com.dalnobex.event.databinding.FullscreenEbadgeDialogBinding
import com.dalnobex.event.ui.b2b.agenda.detail.MeetingDetailFragment
import com.dalnobex.event.ui.b2b.allpeople.detail.PeopleDetailActivity
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.base.BottomSheetDialog
import com.dalnobex.event.ui.exhibitor.detail.ExhibitorDetailActivity
import com.dalnobex.event.ui.product.detail.ProductDetailActivity
import com.dalnobex.event.ui.session.detail.SessionDetailActivity
import com.dalnobex.event.ui.session.lecture.detail.LectureDetailActivity
import com.dalnobex.event.utils.QRCodeGenerator
import com.dalnobex.event.utils.firstCapitalOnly
import java.io.File
import java.util.Locale
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dalnobex.event.dao.dataclasses.EBadgeSponsorsAndPartners
import com.dalnobex.event.databinding.EbadgeBottomSheetFullNewBinding
import com.dalnobex.event.databinding.SponsorsEbadgeItemBinding
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartner
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsor
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.MyCountDownTimer
import com.dalnobex.event.utils.RoundedBackgroundSpan
import com.dalnobex.event.utils.addSingleClickListener
import com.dalnobex.event.utils.getRoundedCornerBitmap
import com.dalnobex.event.utils.isZero
import com.dalnobex.event.utils.loadImageAsBitmap
import com.dalnobex.event.utils.visibleOrGone
import kotlin.jvm.internal.Ref
import android.text.style.ForegroundColorSpan
import androidx.core.view.setMargins
import androidx.fragment.app.Fragment
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.ui.exhibitor.list.ExhibitorListActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.utils.ColorUtil
import com.dalnobex.event.utils.squareprogressbar.SquareProgressView
import android.app.Activity
import android.content.IntentFilter
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApiUsingAsync
import com.dalnobex.event.ui.customWebView.CustomWebViewActivity
import com.dalnobex.event.utils.loadingLoaderTint
import com.dalnobex.event.utils.showLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.google.gson.Gson
import com.dalnobex.event.dao.model.home.HomeRequest
import com.dalnobex.event.enums.EnumMeetingStatus
import com.dalnobex.event.ui.offers.OfferDetailFragment
import com.dalnobex.event.utils.checkViewIsVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.home.header.HeaderFragment
import kotlin.jvm.JvmStatic

/**
 * Each implemented interface lets something call back into this fragment: the adapters report item
 * clicks, the views report plain clicks, the host activity triggers reloads, and the offers list
 * reports offer clicks. The code casts baseActivity and requireActivity() to HomePageActivity in
 * many places, so it assumes that activity is the host.
 */
class HomeFragment : BaseFragment(), OnRecyclerViewClickListener, View.OnClickListener, HomePageActivity.FragmentInterface, ReloadScreen, ReloadAttendees, OfferCallback {

    /**
     * Assigned in registerReceiver on every onStart. unRegisterReceiver looks the manager up again
     * instead of reading this field.
     */
    private lateinit var bManager: LocalBroadcastManager

    /**
     * Set in onAttach only when the host context is a HomePageActivity. When it is set, a tap on
     * an E_BADGE module goes through it instead of opening showFullScreenEbadge.
     */
    private var showEbagdeDialog: ShowEbadge? = null
    /**
     * The receiver writes it: it takes the value of the "reload" extra, then goes back to true
     * once the sync-progress broadcast arrives.
     */
    private var clickAllowed = true
    /**
     * Snapshot of the "home_reload" preference taken by refreshScreen. It defaults to true, so a
     * full rebuild happens unless something has cleared the flag.
     */
    private var reloadHome: Boolean = true

    private lateinit var menuTools: RecyclerView
    private lateinit var homeRecyclerView: RecyclerView
    private lateinit var homeRecyclerViewProducts: RecyclerView
    private lateinit var homeRecyclerViewLectures: RecyclerView
    private lateinit var homeindexChoiceRecyclerView: RecyclerView
    /**
     * Holds the exhibitor section. The view states used with these MultiStateViews are 0 for
     * content, 2 for empty and 3 for loading.
     */
    private lateinit var multiStateView: MultiStateView
    /**
     * Shared by the lectures list and the sessions list. Whichever view was built last owns it.
     */
    private lateinit var multiStateViewLectures: MultiStateView

    /**
     * Holds the exhibitor persona's own product list, together with its empty state that invites
     * the user to add a product.
     */
    private lateinit var multiStateMyProductsLayout: MultiStateView

    private lateinit var viewPager: AutoScrollViewPager
    private lateinit var mPageIndicatorView: PageIndicatorView
    private var exToolGridAdapter: ExToolGridAdapter? = null
    private var sessionListAdapter: HomeSessionListAdapter? = null
    private var exhibitorListAdapter: ExhibitorHomeListAdapter? = null

    private var productsListAdapter: HomeProductListAdapter? = null

    private var lecturesListAdapter: HomeLectureListAdapter? = null
    /**
     * Rebuilt by createSlider before it is handed to HeaderPagerAdapter. onViewPagerItemClick
     * indexes it with the pager's current item, so it must stay the same list the adapter shows.
     */
    private lateinit var homeSliders: ArrayList<RMAds>
    private lateinit var btnLogin: AppCompatButton
    /**
     * The Retrofit call for the pending-meeting count. onDestroyView cancels it.
     */
    private var checkMeetingCount: Call<BaseResponse<JsonObject>>? = null
    private lateinit var indexChoiceLayout: ConstraintLayout
    /**
     * Set by callMeetingsApiUsingRxJava when it subscribes to the meetings request.
     */
    lateinit var checkUpComingMeeting: Disposable
    lateinit var pendingMeetingCount: Disposable

    private var recommendedPeopleRv: RecyclerView? = null

    /**
     * Every listener is replaced each time its section is rebuilt and detaches itself on its first
     * delivery. onDestroyView also removes it, guarded by whether the matching results field is
     * initialized.
     */
    private lateinit var upcomingSessionsChangeListener: RealmChangeListener<RealmResults<RMSession>>
    private lateinit var productsChangeListener: RealmChangeListener<RealmResults<RMExhibitorProduct>>
    private lateinit var categoriesChangeListener: RealmChangeListener<RealmResults<RMProductCategory>>

    private lateinit var upcomingLecturesChangeListener: RealmChangeListener<RealmResults<RMLecture>>
    private lateinit var exhibitorChangeListener: RealmChangeListener<RealmResults<RMExhibitor>>
    private lateinit var recommendedPeopleChangeListener: RealmChangeListener<RealmResults<AllPeople>>
    private lateinit var meetingsChangeListener: RealmChangeListener<RealmResults<Meeting>>
    /**
     * The RealmResults are kept in fields so their listeners can be detached later. The fields
     * also let hideIrrelevantSpacing, hideAllEmptyViews and the margin helpers check their sizes.
     */
    private lateinit var upcomingSessions: RealmResults<RMSession>
    private lateinit var products: RealmResults<RMExhibitorProduct>
    private lateinit var upcomingLectures: RealmResults<RMLecture>
    //Exhibitor Listerner
    private lateinit var exhibitors: RealmResults<RMExhibitor>
    private lateinit var meetings: RealmResults<Meeting>
    //region Home ChangeListener
    private lateinit var categrories: RealmResults<RMProductCategory>
    /**
     * The top entries of the stored AllPeople table, limited to 5 by fetchRecommendedPeople.
     */
    private lateinit var recommendedPeople: RealmResults<AllPeople>
    private var sliderContainer: View? = null
    private var allRecommendedPeopleAdapter: AllRecommendedPeopleAdapter? = null
    lateinit var recommendedPeopleRxCall: Disposable

    private var nestedScrollView: InteractiveNestedScrollView? = null

    private lateinit var mToolbar: Toolbar
    private lateinit var profileGroup: Group
    private lateinit var textInitials: TextView

    /**
     * Restored from the saved state and set when the user leaves to add a product.
     * toggleBottomBarVisibility reads it on resume to hide or show the bar.
     */
    private var isBottomBarHidden = false
    private lateinit var contentFrame: RelativeLayout

    private lateinit var profileProgress: ProgressBar
    /**
     * The combined home request. onDestroyView cancels it together with the meeting and people
     * calls.
     */
    private var homeAllDetail: Call<BaseResponse<HomeResponse>>? = null
    private var callOffersListing: Call<BaseResponse<OffersResponse>>? = null
    private var indexChoiceListAdapter: IndexChoiceListAdapter? = null
    /**
     * At most five offers from getIndexChoiceOffers. They are handed to IndexChoiceListAdapter
     * when the offers row is built.
     */
    private var indexOffers: MutableList<Offer> = mutableListOf()
    /**
     * The latest count returned by the meeting-count API. When it is above zero, it becomes the My
     * Agenda tool's description.
     */
    private var pendingCount: Int = 0

    /**
     * Set when state is restored. The next refreshScreen skips one slider rebuild and then resets
     * the flag.
     */
    private var fromSavedState = false

    /**
     * Both flags are set by the LiveData observers in onCreateView. Each change rebuilds the tools
     * menu.
     */
    var isEBadgeModuleEnable = false
    var isConnectionModuleEnable = false

    private lateinit var textExToolTitle: androidx.appcompat.widget.AppCompatTextView
    private var callPeopleListing: Call<BaseResponse<List<AllPeople>>>? = null
    private var callMeetingsApi: Call<BaseResponse<MeetingParentObject>>? = null
    private var meetingsAdapter: HomeUpcomingMeetingsAdapter? = null

    /**
     * Scroll offsets read back from the saved bundle by restorePreviousStates.
     */
    private var scrollX = 0
    private var scrollY = 0
    private var upcomingMeetingsRv: RecyclerView? = null
    private lateinit var multiStateMeetings: MultiStateView
    private lateinit var txtViewAll: TextView
    private lateinit var multiStateRecommendedPeople: MultiStateView
    private lateinit var toolbarTitle: androidx.appcompat.widget.AppCompatTextView
    private var textSectionTitle: TextView? = null

    private val TAG = HomeFragment::class.simpleName

    // Reacts to the sync progress and reload maps broadcast by SaveDataService
    private val bReceiver = object : BroadcastReceiver() {
        // The extras "reload", "isShow" and "isException" mark three kinds of message and are
        // tested in that order. An intent that carries "reload" is therefore never treated as a
        // progress or error message.
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("HOME_PAGE_INTENT", "FRAGMENT " + intent.action + intent.extras)
            if (intent.action.equals(SaveDataService.TAG)) {
                if (intent.hasExtra("reload")) {
                    val reload = intent.getBooleanExtra("reload", false)
                    clickAllowed = reload
                    // When "home_reload" is true, a full rebuild is already pending. Each of the
                    // three partial-reload blocks below requires it to be false.
                    val homeReload = easyPreference.getBoolean("home_reload", true)

                    // The extra must be present: if it is missing, the cast to a non-null HashMap
                    // throws. Each value is expected to be an inner map from an Int type to a
                    // Boolean.
                    val reloadAds = intent.getSerializableExtra("reload_ads") as HashMap<*, *>
                    if (reloadAds.isNotEmpty() && !homeReload) {
                        var adsTypeOne = false
                        var adsTypeTwo = false
                        var adsTypeThree = false
                        // The outer keys are ignored. Any inner entry whose key is 1, 2 or 3 and
                        // whose value is true sets the matching flag. Example: {"a": {2: false},
                        // "b": {3: true}} sets only adsTypeThree.
                        for ((_, typeMap) in reloadAds) {
                            for ((key, flag) in typeMap as HashMap<*, *>) {
                                val type = key as Int
                                val enabled = flag as Boolean
                                adsTypeOne = adsTypeOne || (type == 1 && enabled)
                                adsTypeTwo = adsTypeTwo || (type == 2 && enabled)
                                adsTypeThree = adsTypeThree || (type == 3 && enabled)
                            }
                        }
                        // If any ad type is enabled, the host restarts its full-screen ads (only
                        // when it is a HomePageActivity) and the header slider is rebuilt.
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
                        // The three "enabled" flags are OR-ed across all entries.
                        // typeThreeDisabled is reassigned on every entry, so it reflects only the
                        // last inner entry visited: it is true just when that entry is key 3
                        // mapped to false.
                        for ((_, typeMap) in reloadMap) {
                            for ((key, flag) in typeMap as HashMap<*, *>) {
                                val type = key as Int
                                val enabled = flag as Boolean
                                typeOneEnabled = typeOneEnabled || (type == 1 && enabled)
                                typeThreeEnabled = typeThreeEnabled || (type == 3 && enabled)
                                typeThreeDisabled = type == 3 && !enabled
                                typeTwoEnabled = typeTwoEnabled || (type == 2 && enabled)
                            }
                        }
                        // Marks persona elements for reload. refreshScreen clears this preference
                        // when it performs a full rebuild.
                        if (!typeThreeDisabled) {
                            easyPreference.addBoolean("reload_persona_based_elements", true).save()
                        }
                        Log.d(
                            "HOME_RECALL_SEQUENCE",
                            "OnActivityResult" + homeReload + easyPreference.getBoolean("reload_persona_based_elements", false)
                        )
                        // Rebuilds only the persona section, not the slider or toolbar, with an
                        // empty reload map.
                        if (typeOneEnabled || typeTwoEnabled || typeThreeEnabled) {
                            reloadPersonaBasedSectionsOnly()
                        }
                    }
                    Log.d(TAG, "HOME_FRAGMENT_INTENT: $reloadMap $reload")

                    // Only an inner entry with key 1 mapped to true raises the notification badge.
                    // Other keys are read but do not count.
                    val notificationBadgeMap = intent.getSerializableExtra("notification_badge_map") as HashMap<*, *>
                    if (notificationBadgeMap.isNotEmpty() && !homeReload) {
                        var showBadge = false
                        for ((_, typeMap) in notificationBadgeMap) {
                            for ((key, flag) in typeMap as HashMap<*, *>) {
                                val type = key as Int
                                val enabled = flag as Boolean
                                showBadge = showBadge || (type == 1 && enabled)
                            }
                        }
                        if (showBadge) {
                            showNotificationBadge()
                        }
                    }
                } else if (intent.hasExtra("isShow")) {
                    // An "isShow" value of false means the sync has finished. The sync progress is
                    // hidden (while the fragment is attached) and the screen is refreshed.
                    val isShow = intent.getBooleanExtra("isShow", false)
                    intent.getBooleanExtra("isSuccess", false)
                    val showSyncSaveLoader = easyPreference.getBoolean("show_sync_save_loader", false)
                    if (!isShow) {
                        if (isAdded) {
                            SyncLoader.hideSyncProgress(requireActivity(), false)
                        }
                        refreshScreen()
                    }
                    // Geofences are added only when the sync-save loader flag was set. The flag is
                    // cleared right after, so this happens once each time it is set.
                    if (showSyncSaveLoader && isAdded) {
                        (requireActivity() as HomePageActivity).addGeofences()
                    }
                    Log.d("ADS_RELOAD", "onReceiveHomeFragment: $showSyncSaveLoader--$isShow")
                    easyPreference.addBoolean("show_sync_save_loader", false).save()
                    // Clicks are allowed again once the sync has reported progress, whatever the
                    // "reload" extra said earlier.
                    clickAllowed = true
                } else if (intent.hasExtra("isException")) {
                    val isException = intent.getBooleanExtra("isException", false)
                    val message = getString(R.string.please_contact_event)
                    // Only a true "isException" shows the error dialog. The dialog uses the
                    // please_contact_event text rather than anything carried in the intent.
                    if (isException) {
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
     * Registers this fragment with the host as the data, force-refresh and reload-attendees
     * listener. onDestroyView clears the first two of these. The two module flags are observed
     * with the view's lifecycle. LiveData delivers values only once that owner is started, so
     * menuTools is already bound by then.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (baseActivity as HomePageActivity).setOnDataListener(this)
        (baseActivity as HomePageActivity).setForceRefreshListener(this)
        (baseActivity as HomePageActivity).setReloadAttendees(this)
        (baseActivity as HomePageActivity).myConnectionsEnabled.observe(
            viewLifecycleOwner, { isEnable ->
                isConnectionModuleEnable = isEnable
                // Rebuilding the whole tools menu makes sure the connections module change is
                // reflected.
                createToolsMenuRecyclerView()
            })
        (baseActivity as HomePageActivity).eBadgeEnabled.observe(
            viewLifecycleOwner, { isEnable ->
                isEBadgeModuleEnable = isEnable
                createToolsMenuRecyclerView()
            })
        // Only inflates the layout here. All view lookups happen in onViewCreated.
        return inflater.inflate(R.layout.home_fragment, container, false)
    }
    /**
     * newInstance attaches an empty argument bundle. The two private helpers below work on the
     * e-badge dialog binding.
     */
    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            val bundle = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Scrolls the logo strip 10 px right from its current position, then reposts itself after
         * the delay. It keeps repeating until the handler is cleared or its callbacks are removed.
         */
        private fun scrollEbadgeStep(binding: EbadgeBottomSheetFullNewBinding,mHandler: Ref.ObjectRef<Handler?>, mAction:Ref.ObjectRef<Runnable?>,delay:Long) {
            val scrollX = binding.horizontalScrollView.scrollX
            val scrollY = binding.horizontalScrollView.scrollY
            binding.horizontalScrollView.smoothScrollTo(scrollX + 10, scrollY)
            mHandler.element?.postDelayed(mAction.element!!, delay)
        }

        /**
         * Flips between the title group and a barcode of the DTCM code. isDtcm records which one
         * is showing. The shown branch requires detail.dtcmCode to be non-null, because the !!
         * throws otherwise.
         */
        private fun toggleDtcmCode(
            isDtcm: Ref.BooleanRef,barCodeParams: ConstraintLayout.LayoutParams,
            binding: EbadgeBottomSheetFullNewBinding, timer: MyCountDownTimer?, detail: ProfileDetail, view: View,
        ) {
            if (!isDtcm.element) {
                barCodeParams.setMargins(DensityUtils.dpToPx(0))
                binding.btnViewDtcmCodeIcon.setImageResource(R.drawable.ic_outline_visibility_off)
                isDtcm.element = true
                binding.titleGroup.hide()
                binding.barcodeNew.show()

                // post defers drawing until after layout, so the barcode is generated at the
                // view's measured size instead of 0 by 0.
                binding.barcodeNew.post {

                    val width = binding.barcodeNew.measuredWidth
                    val height = binding.barcodeNew.measuredHeight
                    QRCodeGenerator.createBarCode(text = detail.dtcmCode!!, height = height, width = width)?.let {
                        val bitmap =
                            it.getRoundedCornerBitmap(10)
                        bitmap?.let {
                            binding.barcodeNew.setImageBitmap(it)
                        }
                    }

                }

            } else {

                // Hiding the barcode also cancels the timer passed in, if there is one.
                timer?.cancel()
                binding.btnViewDtcmCodeIcon.setImageResource(R.drawable.ic_outline_visibility)
                isDtcm.element = false
                binding.titleGroup.show()
                binding.barcodeNew.hide()


            }
        }
    }

    // View setup after creation, the activity-created flow, and the helpers that
    // reload home data. Members used here but declared elsewhere in the class:
    //   private fun createOrUpdateHomeUI(from: String)
    //   private fun restorePreviousStates(savedInstanceState: Bundle)
    //   private fun fetchRecommendedPeople()
    //   private fun callRecommendedPeopleApi()
    //   private fun callMeetingsApiUsing()
    //   private fun createUpComingMeetingsView()
    //   private fun callAllHomeRelatedData(reloadPeople: Boolean, reloadMeeting: Boolean)
    //   private fun restoreNestedScrollState()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binds every lateinit view used later. This must run before onActivityCreated, which
        // builds the UI from these fields.
        super.onViewCreated(view, savedInstanceState)
        mToolbar = requireView().findViewById(R.id.toolbar)
        toolbarTitle = requireView().findViewById(R.id.toolbar_title)
        btnLogin = requireView().findViewById(R.id.button_login)
        multiStateView = requireView().findViewById(R.id.multistate_layout)
        multiStateViewLectures = requireView().findViewById(R.id.multistate_lecture_layout)
        multiStateMyProductsLayout = requireView().findViewById(R.id.multistate_myproducts_layout)

        multiStateRecommendedPeople = requireView().findViewById(R.id.multi_state_recommended_people)
        recommendedPeopleRv = requireView().findViewById(R.id.home_recyclerview_recommended_people)
        upcomingMeetingsRv = requireView().findViewById(R.id.home_meetings_recyclerview)
        multiStateMeetings = requireView().findViewById(R.id.multistate_meetings_layout)

        txtViewAll = requireView().findViewById(R.id.text_view_all)
        textInitials = requireView().findViewById(R.id.text_initials)
        contentFrame = requireView().findViewById(R.id.content_frame)
        profileProgress = requireView().findViewById(R.id.progress_bar)
        profileGroup = requireView().findViewById(R.id.profile_group)

        txtViewAll.setOnClickListener(this)
        // These optional links are looked up with ?. so a layout without them is skipped. Their
        // taps go to onClick, which tells them apart by id.
        requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.text_view_all_products)?.setOnClickListener(this)
        requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.text_lectures_view_all)?.setOnClickListener(this)
        requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.text_view_all_products_error)?.setOnClickListener(this)
        requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.text_view_all_recommended_people)?.setOnClickListener(this)
        requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.text_upcoming_meetings_view_all)?.setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.recommended_empty_parent)?.setOnClickListener(this)
        btnLogin.setOnClickListener(this)

        viewPager = requireView().findViewById(R.id.view_pager)
        mPageIndicatorView = requireView().findViewById(R.id.page_indicator_view)
        sliderContainer = requireView().findViewById(R.id.slider_container)

        homeRecyclerView = requireView().findViewById(R.id.home_recyclerview)
        homeRecyclerViewProducts = requireView().findViewById(R.id.home_recyclerview_products)
        homeRecyclerViewLectures = requireView().findViewById(R.id.home_lectures_recyclerview)
        homeindexChoiceRecyclerView = requireView().findViewById(R.id.offersRV)
        indexChoiceLayout = requireView().findViewById(R.id.index_choice_layout)
        menuTools = requireView().findViewById(R.id.rv_tools)
        textExToolTitle = requireView().findViewById(R.id.text_ex_tool_title)
        nestedScrollView = requireView().findViewById(R.id.nested_scroll)

        textSectionTitle = requireView().findViewById(R.id.text_section_title)
        nestedScrollView?.setAddListener(true)

        // Any exception while reading the preference is swallowed, so logging cannot stop view
        // setup.
        try {
            val fcmToken = getEasyPreference().getString("fcm_token", "")
            // Only whether a token is stored gets logged, never its value
            Log.d(TAG, "FCM TOKEM: ${if (fcmToken.isNullOrEmpty()) "<empty>" else "<set>"}")

        } catch (e: Exception) {

        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The saved state is restored first, so bottom-bar and scroll values exist before the UI
        // is built. The people request starts before createOrUpdateHomeUI and the meetings request
        // after it. Both need a non-guest user, a registration record and B2B access.
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            fromSavedState = true
            restorePreviousStates(savedInstanceState)
        }
        val profileDetail = baseActivity.fetchRegistrationDetails()
        if (!getEditionPreferences().isGuestUser && profileDetail != null && baseActivity.isB2BAccessAllowed()) {
            callRecommendedPeopleApi()
        }
        createOrUpdateHomeUI("activity_created")
        if (!getEditionPreferences().isGuestUser && profileDetail != null && baseActivity.isB2BAccessAllowed()) {
            callMeetingsApiUsing()
        }

        if (fromSavedState) {
            restoreNestedScrollState()

        }
        // Only logged-in users have their profile checked by the host.
        if (baseActivity.isLoggedIn) {
            (baseActivity as HomePageActivity).checkProfile()
        }
    }

    /**
     * onResume runs this when "reload_home_for_b2b" is set, which the login button does. The flag
     * is cleared at the end, so the reload happens once per login. Both requests repeat the same
     * guest, registration and access checks.
     */
    private fun reloadB2BApis() {
        Log.d(TAG, "reloadB2BApis: RELOAD_b2b_apis_called")
        val profileDetail = baseActivity.fetchRegistrationDetails()
        if (!getEditionPreferences().isGuestUser && profileDetail != null && baseActivity.isB2BAccessAllowed()) {
            callRecommendedPeopleApi()
        }

        if (!getEditionPreferences().isGuestUser && profileDetail != null && baseActivity.isB2BAccessAllowed()) {
            callMeetingsApiUsing()
        }
        getEasyPreference().addBoolean("reload_home_for_b2b", false).save()
    }

    @Throws(WebServiceException::class)
    private fun callHomeSingleApi(){
        val refresh = getEasyPreference().getBoolean("refresh", true)
        val peopleCount = RealmSingleton.getTableCountAsInt(AllPeople::class.java)
        var reloadPeople = if ((peopleCount == 0)|| refresh)  true else false

      // Stored people are cleared only when they are going to be reloaded
      if(reloadPeople && peopleCount>0 &&
              baseActivity is HomePageActivity)
      {
          // Stored rows are cleared only when a reload will replace them: the adapter is emptied
          // first, then the host drops the data. An empty table has nothing to clear.
          allRecommendedPeopleAdapter?.clearItems()
          (baseActivity as HomePageActivity).clearPeopleData()
      }

      val refreshMeetingView = getEasyPreference().getBoolean("refresh_meetings_view", true)
        val meetingCount = RealmSingleton.getTableCountAsInt(Meeting::class.java)
        var reloadMeeting = if ((meetingCount == 0)|| refreshMeetingView)  true else false
        if(reloadMeeting && meetingCount>0 &&
            baseActivity is HomePageActivity)
        {
            meetingsAdapter?.clearItems()
            (baseActivity as HomePageActivity).clearMeetingData()
        }
        // When neither list needs reloading, both come from Realm and no network call is made.
        if(!reloadPeople && !reloadMeeting)
        {
            fetchRecommendedPeople()
            createUpComingMeetingsView()

        }
        else {

            // Any list not being reloaded is shown from Realm at once. The combined request then
            // receives the flags, so it writes only the lists being reloaded.
            if(!reloadPeople){
                fetchRecommendedPeople()
            }

            if(!reloadMeeting) createUpComingMeetingsView()
            Log.d(TAG, "callHomeSingleApi: $reloadPeople--$refreshMeetingView")
            callAllHomeRelatedData(reloadPeople,reloadMeeting)
        }

    }

    private fun reloadAttendees() {
        // Only a non-guest user with a registration record reaches the access check.
        val profileDetail = baseActivity.fetchRegistrationDetails()
        if (!getEditionPreferences().isGuestUser && profileDetail != null) {
            // The access check runs, but no reload is triggered from here
            baseActivity.isB2BAccessAllowed()
        }
    }

    private fun createOrUpdateHomeUI(from: String) {
        // Rebuilds the slider, the tools menu, the persona section, the toolbar and the profile
        // avatar, in that order. The early return matters because each step uses requireView or
        // requireContext.
        if (!isAdded) return
        Log.d("RefreshHomeCAlled",from)
        createSlider()
        createToolsMenuRecyclerView()
        val registrationDetail = baseActivity.fetchRegistrationDetails()
        Log.d(TAG, "upcomingLecturesView: "+baseActivity.editionID)
        fetchHomeRecyclerList()
        val userType = baseActivity.userType
        val homeToolbarTitle = createHomeToolbarTitle(userType)
        // The toolbar is built from the edition name and wired to the login button.
        createToolbarWithToggle(mToolbar, toolbarTitle, btnLogin, homeToolbarTitle)
        val params = requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams as ConstraintLayout.LayoutParams

// Using actionHeight to calculate desired margin
        val actionHeight = baseActivity.getActionbarHeight().div(2)

        // The title gets half the action bar height as a margin on its leading side. Example: a
        // 112 px action bar gives 56 px, on the right in RTL and on the left otherwise.
        if (baseActivity.isRtl) {
            params.setMargins(0, 0, actionHeight, 0)
        } else {
            params.setMargins(actionHeight, 0, 0, 0)
        }
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams = params

        Log.d("LoginButtonWidth",requireView().findViewById<AppCompatButton>(R.id.button_login).width.toString())
        Log.d("LoginButtonHeight",requireView().findViewById<AppCompatButton>(R.id.button_login).height.toString())

        // A guest with the guest persona sees the login button. A logged-in user sees the avatar
        // group. If neither case holds, both visibilities are left as they were.
        if (editionPreferences.isGuestUser && baseActivity.userType == EnumMobilePersona.GUEST.string){
            btnLogin.visibility = View.VISIBLE
            profileGroup.visibility = View.GONE
        }else if (editionPreferences.isUserLoggedIn) {
            btnLogin.visibility = View.INVISIBLE
            profileGroup.visibility = View.VISIBLE
            profileProgress.visibility = View.INVISIBLE
            // The initials are the first character of the first and last names. A null name adds
            // the text "null" through string concatenation, and an empty name makes get(0) throw.
            val initialChars = "" + baseActivity.loginDetail?.firstName?.get(0) + baseActivity.loginDetail?.lastName?.get(
                0)
            val background: Drawable = textInitials.background
            // The avatar background's text_bg_color layer is tinted with the action color.
            background.applyColor(R.id.text_bg_color, mActionColor)
            textInitials.text = initialChars

            // Profile completion falls back to 0 when there is no registration or no completion
            // data.
            val percentage = registrationDetail?.profileCompletion?.completion ?: 0

            // For the exhibitor persona with some completion, the avatar shows a percentage over a
            // progress ring instead of the initials. Example: completion 65 gives "65%" in bold
            // and progress 65.
            if (percentage > 0 && baseActivity.userType == EnumMobilePersona.EXHIBITOR.name) {
                profileProgress.visibility = View.VISIBLE
                profileProgress.progress = percentage
                textInitials.text = String.format("%d%s", percentage, "%")
                textInitials.setTypeface(textInitials.typeface, Typeface.BOLD)
                textInitials.elevation = 50f
            }
            // Requires b2bProfileStatus to be non-null whenever a registration exists, because the
            // !! throws otherwise. Without a registration, the user counts as inactive.
            val isActive = if (registrationDetail != null) registrationDetail.b2bProfileStatus!!.isAllowed() else false
            // Without B2B access the avatar opens the profile. With access it does so only for an
            // active profile; otherwise it is made unclickable and disabled.
            if (!baseActivity.isB2BAccessAllowed) {
                textInitials.setOnClickListener {
                    baseActivity?.navigateTo(ProfileDetailActivity::class.java)
                }
            } else {
                if (isActive) {
                    textInitials.setOnClickListener {
                        baseActivity?.navigateTo(ProfileDetailActivity::class.java)
                    }
                } else {
                    textInitials.isClickable = false
                    textInitials.disable()
                }
            }
            Log.d(TAG, "createOrUpdateHomeUI: $registrationDetail")
            Log.d(TAG, "createOrUpdateHomeUI: ${registrationDetail?.b2bProfileStatus}")
        }
    }

    private fun createSlider() {

        Log.d(TAG, "createSlider: CREATE_SLIDER_CALLED")
        mPrimaryColor = baseActivity.primaryColor
        mAppEdition = baseActivity.mAppEdition
        // When the container is not yet known, it is looked up, and in that pass its background is
        // not tinted.
        sliderContainer?.let {
            it.setBackgroundColor(mPrimaryColor)
        } ?: run {
            sliderContainer = requireView().findViewById(R.id.slider_container)

        }

        // Without an edition nothing is rebuilt, and homeSliders keeps its previous value.
        if (mAppEdition != null) {
            homeSliders = ArrayList()
            val hSliders = ArrayList<RMAds>()
            if (mAppEdition?.isValid == true) {
                val eHomeSlider1 = mAppEdition?.homeSlider1
                val eHomeSlider2 = mAppEdition?.homeSlider2
                val eHomeSlider3 = mAppEdition?.homeSlider3
                // Each non-empty banner of the edition becomes an ad holding only an image.
                // Example: only homeSlider2 set gives one entry.
                if (!eHomeSlider1.isNullOrEmpty()) {

                    val ads = RMAds()
                    ads.image = eHomeSlider1
                    hSliders.add(ads)
                }
                if (!eHomeSlider2.isNullOrEmpty()) {
                    val ads = RMAds()
                    ads.image = eHomeSlider2
                    hSliders.add(ads)
                }
                if (!eHomeSlider3.isNullOrEmpty()) {
                    val ads = RMAds()
                    ads.image = eHomeSlider3
                    hSliders.add(ads)
                }
            }

            // Looks up the ads for the current edition with type 1.
            val rmAds = RealmSingleton.fetchAsMutableList(RMAds::class.java, arrayOf("editionId", "type"), arrayOf(editionID, 1))

            if (rmAds.isNotEmpty()) {
                // A missing placeholder view is only logged, so slider setup goes on.
                val placeHolder = view?.findViewById<View>(com.dalnobex.aeedc022019.R.id.placeHolder)
                if (placeHolder != null) {
                    placeHolder.hide()
                } else {
                    Log.w(TAG, "placeHolder is null \u2014 maybe not in layout?")
                }
                requireView().findViewById<AutoScrollViewPager>(R.id.view_pager).show()
                requireView().findViewById<PageIndicatorView>(R.id.page_indicator_view).show()
                requireView().findViewById<AppCompatTextView>(R.id.txtAdLabel).hide()

                requireView().findViewById<AppCompatTextView>(R.id.txtAdLabel).background.applyColorFilterIn(ContextCompat.getColor(requireContext(), R.color.md_red_500))

                for (ad in rmAds) {
                    homeSliders.add(ad)
                }

                // The pages are hosted by the child fragment manager. offscreenPageLimit equals
                // the number of ads, so every page stays alive: 3 ads give a limit of 3. The pager
                // moves on every 5000 ms, and its scroll animation is stretched by a factor of
                // 3.0.
                viewPager.adapter = HeaderPagerAdapter(this, childFragmentManager, mAppEdition!!, homeSliders)
                viewPager.offscreenPageLimit = homeSliders.size
                viewPager.setInterval(5000)
                viewPager.setScrollDurationFactor(3.0)
                viewPager.startAutoScroll()

                if (homeSliders.size > 0) {
                    viewPager.currentItem = 0
                }

                // The indicator gets one dot per ad, white for unselected dots and the primary
                // color for the selected one.
                mPageIndicatorView.count = homeSliders.size
                mPageIndicatorView.setSelectedColor(mPrimaryColor)
                mPageIndicatorView.unselectedColor = Color.WHITE
            } else {
                // With no ads, only the placeholder image is shown. It loads the first edition
                // banner at 600 by 300 with corners of 6, and an animated loader tinted with the
                // primary color is shown while it loads.
                requireView().findViewById<AppCompatImageView>(R.id.placeHolder).show()
                requireView().findViewById<AutoScrollViewPager>(R.id.view_pager).hide()
                requireView().findViewById<PageIndicatorView>(R.id.page_indicator_view).hide()
                requireView().findViewById<AppCompatTextView>(R.id.txtAdLabel).hide()
                if (hSliders.isNotEmpty()) {
                    val bannerImageUrl = NetworkController.getInstance().makeUrl(hSliders[0].image)
                    val letterDrawable = requireContext().createLoader(mPrimaryColor)
                    letterDrawable.start()
                    loadImageCustomSize(bannerImageUrl, 600, 300, requireView().findViewById<AppCompatImageView>(R.id.placeHolder), roundedCorner = 6, placeholder = letterDrawable)
                }
            }
        }
    }

    /**
     * Home screen fragment. Sets up the recycler views on the home screen:
     * exhibitors, products, index choices, lectures, sessions and the tools menu.
     */


    private fun createIndexChoiceRecyclerView() {

        // Builds a horizontal list of indexOffers. This fragment is passed as the OfferCallback,
        // so item taps arrive in onOfferClick.
        if (!isAdded) {
            return
        }

        ControlUtil.getInstance().setUpLinearRecyclerView(homeindexChoiceRecyclerView, RecyclerView.HORIZONTAL, false, false)

        indexChoiceListAdapter = IndexChoiceListAdapter(requireContext(), indexOffers, this, baseActivity).apply {
            this.setHasStableIds(true)

        }
        homeindexChoiceRecyclerView.adapter = indexChoiceListAdapter
        homeindexChoiceRecyclerView.setHasFixedSize(true)

        // Sections that already have data lose their bottom margin, now that the offers row sits
        // below them.
        hideIrrelevantSpacing()

        // "View all" opens the full offers list through the host, titled with the merchant offers
        // label.
        requireView().findViewById<AppCompatTextView>(R.id.view_all_offers).setOnClickListener {
            val listFragment = OffersListFragment.newInstance(getString(R.string.merchant_offers))
            (requireActivity() as HomePageActivity).showFragment(listFragment)
        }
    }


    private fun createHomeRecyclerView() {

        if (!isAdded) {
            return
        }

        ControlUtil.getInstance().setUpLinearRecyclerView(homeRecyclerView, RecyclerView.HORIZONTAL, false, false)

        exhibitorListAdapter = ExhibitorHomeListAdapter(requireContext(), this).apply {
            this.setHasStableIds(true)
            getAppPreferenceManager().storageUrl?.let { this.setBaseStorageURL(it) }
        }
        homeRecyclerView.adapter = exhibitorListAdapter
        homeRecyclerView.setHasFixedSize(true)
    }

    private fun createProductsRecyclerView() {

        if (!isAdded) {
            return
        }

        ControlUtil.getInstance().setUpLinearRecyclerView(homeRecyclerViewProducts, RecyclerView.HORIZONTAL, false, false)

        productsListAdapter = HomeProductListAdapter(requireContext(), this).apply {
            this.setHasStableIds(true)
            getAppPreferenceManager().storageUrl?.let { this.setBaseStorageURL(it) }
        }
        homeRecyclerViewProducts.adapter = productsListAdapter
        homeRecyclerViewProducts.setHasFixedSize(true)
    }


    private fun createLecturesRecyclerView() {

        if (!isAdded) {
            return
        }

        ControlUtil.getInstance().setUpLinearRecyclerView(homeRecyclerViewLectures, RecyclerView.VERTICAL, true)
        homeRecyclerViewLectures.isNestedScrollingEnabled = false

        lecturesListAdapter = HomeLectureListAdapter(requireContext(), this).apply {
            this.fromHome = true
            this.isLoggedIn = baseActivity.isLoggedIn
            this.setPrimaryColor(mPrimaryColor)

        }
        lecturesListAdapter?.setHasStableIds(true)
        getAppPreferenceManager().storageUrl?.let { lecturesListAdapter?.setBaseStorageURL(it) }
        homeRecyclerViewLectures.adapter = lecturesListAdapter
        homeRecyclerViewLectures.setHasFixedSize(true)
    }


    private fun createSessionsRecyclerView() {

        if (!isAdded) {
            return
        }

        ControlUtil.getInstance().setUpLinearRecyclerView(homeRecyclerViewLectures, RecyclerView.VERTICAL, true)
        homeRecyclerViewLectures.isNestedScrollingEnabled = false

        sessionListAdapter = HomeSessionListAdapter(requireContext(), this).apply {
            this.isLoggedIn = baseActivity.isLoggedIn
        }
        sessionListAdapter?.setPrimaryColor(mPrimaryColor)
        sessionListAdapter?.setHasStableIds(true)
        getAppPreferenceManager().storageUrl?.let { sessionListAdapter?.setBaseStorageURL(it) }
        homeRecyclerViewLectures.adapter = sessionListAdapter
        homeRecyclerViewLectures.setHasFixedSize(true)
    }

    private fun createToolsMenuRecyclerView() {

        if (!isAdded) {
            return
        }
        ControlUtil.getInstance().setUpLinearRecyclerView(menuTools, RecyclerView.VERTICAL, true)
        exToolGridAdapter = ExToolGridAdapter(editionPreferences.isGuestUser, requireContext(), this)
        exToolGridAdapter?.loggedIn = baseActivity.isLoggedIn
        exToolGridAdapter?.isRtl = baseActivity.isRtl()
        exToolGridAdapter?.type = baseActivity.userType
        menuTools.adapter = exToolGridAdapter
        exToolGridAdapter?.setPrimaryColor(mPrimaryColor)
        menuTools.setHasFixedSize(true)
        fetchToolsMenuList()
        ViewCompat.setNestedScrollingEnabled(menuTools, false)
    }

    private fun fetchHomeRecyclerList(reload: HashMap<String, HashMap<Int, Boolean>> = hashMapOf()) {
        // Chooses the persona section: visitor, guest, exhibitor or delegate. Any other persona
        // hides every section and falls back to the guest view. The reload map passed in is not
        // read.
        val mType = baseActivity.getUserType()

        if (mType == EnumMobilePersona.VISITOR.getString()) {
            createVisitorView()
        } else if (mType == EnumMobilePersona.GUEST.getString()) {
            createGuestView()
        } else if (mType == EnumMobilePersona.EXHIBITOR.getString()) {
            createExhibitorView()
        } else if (mType == EnumMobilePersona.DELEGATE.getString()) {
            // For delegates, isSessionBase 1 gives live sessions, 2 gives live lectures and
            // anything else (0 when missing) gives upcoming lectures. Example: with 2 and no live
            // lectures, the lectures view retries without the live filter.
            val panelBase = mAppEdition.edition?.isSessionBase ?: 0
            when (panelBase) {
                1 -> {
                    upcomingSessionsView()
                }
                2 -> {
                    upcomingLecturesView(true)
                }
                else -> {
                    upcomingLecturesView()
                }
            }
        } else {
            hideAllViews()
            createGuestView()
        }
        //INDEX Choice tab Show & Hide
        if (baseActivity is HomePageActivity) {
            // Earlier observers of this fragment are removed first, so each call leaves exactly
            // one index-choice observer tied to the fragment's lifecycle.
            baseActivity.let {
                (it as HomePageActivity).indexChoiceEnabled.removeObservers(this@HomeFragment)
                (it as HomePageActivity).indexChoiceEnabled.observe(this@HomeFragment, { isEnabled ->
                    // The value can come while another screen has taken the tab's place: the home
                    // applies it when it is shown again.
                    if (!isAdded) return@observe
                    // Looks for a bottom navigation item titled with the choice string, so the tab
                    // is added or removed only when its presence needs to change.
                    val bottomNav = (baseActivity as HomePageActivity).bottomNavBar
                    bottomNav?.let { nav ->
                        val hasOfferTitle = nav.getmBottomNavigationItems().firstOrNull { it.mTitleResource == R.string.choice } != null
                        if (isEnabled) {
                            // The stored flag makes onResume fetch offers again while the feature
                            // is enabled.
                            AppSession.put(
                                "INDEX Choice",
                                true
                            )
                            getIndexChoiceOffers()
                            if (!hasOfferTitle) {
                                val item =
                                    BottomNavigationItem(R.drawable.ic_offers_, R.string.choice)
                                // initialise() is called after each add or remove so the bar
                                // redraws with the new set of items.
                                nav.addItem(item).initialise()
                            }
                        } else {
                            AppSession.put(
                                "INDEX Choice",
                                false
                            )
                            if (hasOfferTitle) {
                                val offers =
                                    nav.getmBottomNavigationItems().firstOrNull { it.mTitleResource == R.string.choice }
                                offers?.let { offer -> nav.removeItem(offer).initialise() }
                            }
                        }
                    }
                })
            }
        }
        //E-Badge tab Show & Hide
        if (baseActivity is HomePageActivity) {
            baseActivity.let {
                (it as HomePageActivity).eBadgeEnabled.observe(requireActivity() as LifecycleOwner, { isEnabled ->
                    // The value can come while another screen has taken the tab's place: the home
                    // applies it when it is shown again.
                    if (!isAdded) return@observe
                    val bottomNav = (baseActivity as HomePageActivity).bottomNavBar
                    bottomNav?.let { nav ->
                        val hasEBadgeEnabled =
                            nav.getmBottomNavigationItems().firstOrNull { it.mTitleResource == R.string.bottom_menu_ebadge } != null
                        if (isEnabled) {
                            if (!hasEBadgeEnabled) {
                                val item = BottomNavigationItem(
                                    R.drawable.ic_e_badge,
                                    R.string.bottom_menu_ebadge
                                )
                                nav.addItem(item).initialise()
                            }
                        } else {
                            if (hasEBadgeEnabled) {
                                val badge =
                                    nav.getmBottomNavigationItems().firstOrNull { it.mTitleResource == R.string.bottom_menu_ebadge }
                                badge?.let { offer -> nav.removeItem(offer).initialise() }
                            }
                        }
                    }
                })
            }
        }
    }

    private fun createVisitorView() {
        // When the edition has an Exhibitors module, recommended exhibitors come from the
        // registration's interested product categories. Otherwise upcoming lectures are shown.
        // Categories load asynchronously, their products give exhibitor ids, and those ids load
        // the exhibitors asynchronously.
        if (!isAdded) return
        val exhibitorModule = RealmSingleton.checkContains<RMAppModule>(
            RMAppModule::class.java,
            "editionId",
            selectedAppEditionID(),
            "name",
            "Exhibitors"
        )
        if (exhibitorModule > 0) {
            multiStateView.show()
            multiStateViewLectures.gone()
            multiStateMyProductsLayout.gone()
            createHomeRecyclerView()
            // The section starts in the loading state (3), with the loader tinted with the primary
            // color.
            multiStateView.viewState = 3
            MultiStateSingleTon.loadingLoaderTint(multiStateView, mPrimaryColor)
            val text = multiStateView.findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.text_ex_tool_title)
            text.text = getStringRes(R.string.home_recommended_exhibitor)
            // Holds the ids of the registration's interested categories. It stays empty when there
            // is no registration, and the category query then matches none.
            val isCategorySelected = ArrayList<Int>()
            val nonEmptyList: HashSet<Int> = HashSet()
            val registration = baseActivity.fetchRegistrationDetails()
            registration?.let {
                it.interestedProductCategories?.forEach { category ->
                    isCategorySelected.add(category.productCategoryId)
                }
            }
            Log.d(TAG, "interestedCategoryids: ${isCategorySelected.size}")
            categrories = RealmSingleton.inQueryAsync(
                RMProductCategory::class.java,
                "productCategoryId",
                isCategorySelected.toTypedArray(),
                "editionId",
                getEditionID(),
            )
            Log.d(TAG, "ProductCategories : ${categrories.size}")
            categoriesChangeListener =
                RealmChangeListener<RealmResults<RMProductCategory>> { categoryModule ->
                    if (!isAdded) return@RealmChangeListener
                    // Categories that match but hold no products give an empty id set. In that
                    // case every published exhibitor of the edition is listed instead.
                    if (categoryModule.size > 0 && isAdded) {
                        categrories.removeChangeListener(categoriesChangeListener)
                        Log.d("TotalProducts", categrories.size.toString())
                        // Collect the exhibitors behind every product of the matching categories
                        categoryModule.forEach { category ->
                            category.listofProducts.forEach { product ->
                                nonEmptyList.add(product.exhibitorId)
                            }
                        }
                        if (nonEmptyList.isNotEmpty()) {
                            // Exhibitors are matched on the collected ids together with edition
                            // and publish 1, ordered by catalogName and limited to 50.
                            exhibitors = RealmSingleton.inQueryAsync(
                                RMExhibitor::class.java,
                                "exhibitorId",
                                nonEmptyList.toTypedArray(),
                                arrayOf("editionId", "publish"),
                                arrayOf(baseActivity.getEditionID(), 1),
                                "catalogName",
                                50L
                            )
                        } else {
                            exhibitors = RealmSingleton.fetchRealmResultsAsync(
                                RMExhibitor::class.java,
                                arrayOf("editionId", "publish"),
                                arrayOf(baseActivity.getEditionID(), 1),
                                "catalogName"
                            )
                        }
                        exhibitorChangeListener =
                            RealmChangeListener<RealmResults<RMExhibitor>> { exhibitorsCount ->
                                exhibitorsCount.removeChangeListener(exhibitorChangeListener)
                                if (exhibitorsCount.size > 0 && isAdded) {
                                    text.text = getStringRes(R.string.exhibitors)
                                    try {
                                        showContent(multiStateView)
                                        // The sort is ascending, so featured 0 comes before 1,
                                        // then priority and package membership break ties. The
                                        // featured filter below is what narrows the list. Example:
                                        // 25 exhibitors with 3 featured show those 3; with none
                                        // featured, the first 10 in sort order are shown.
                                        val heightSortedList =
                                            exhibitorsCount.toList().sortedWith(
                                                compareBy({ it.featured }, { it.is_priority }, { it.isInExhibitorPackage })
                                            )
                                        // Featured exhibitors first; otherwise the first ten of the sorted list
                                        val featuredItems = heightSortedList.filter { it.featured == 1 }
                                        val recommendedList = RealmList<RMExhibitor>()
                                        if (featuredItems.isNotEmpty()) {
                                            recommendedList.addAll(featuredItems)
                                        } else {
                                            recommendedList.addAll(heightSortedList.take(10))
                                        }
                                        exhibitorListAdapter?.setNewITems(recommendedList)
                                        exhibitorListAdapter?.notifyDataSetChanged()
                                    } catch (exception: Exception) {
                                        Log.d(TAG, "exhibitorListException: ${exception.printStackTrace()}")
                                    }
                                } else {
                                    // No exhibitors gives the standard empty state with the
                                    // no_recommendations text.
                                    showEmptyState(getString(R.string.no_recommendations))
                                }
                            }
                        exhibitors.addChangeListener(exhibitorChangeListener)

                    } else {
                        // No matching categories gives the custom empty layout, which keeps the
                        // recommended-exhibitor title.
                        showEmptyStateWithCustomLayout(getString(R.string.no_recommendations))
                    }
                }
            // Adding the listener can throw. The exception is logged and the section stays in the
            // loading state.
            try {
                categrories.addChangeListener(categoriesChangeListener)
            } catch (e: Exception) {
                Log.d(TAG, "createVisitorViewProductCategory: ${e.message}")
            }

        } else {
            upcomingLecturesView()
        }
    }

    private fun createExhibitorView() {
        // Lists up to 10 of the exhibitor's own products (owned 1), sorted by name. The exhibitor
        // id comes from the "exhibitor_id" preference and defaults to 0.
        if (!isAdded) {
            return
        }
        multiStateView.gone()
        multiStateViewLectures.gone()
        multiStateMyProductsLayout.show()
        createProductsRecyclerView()
        products = RealmSingleton.fetchRealmResultsAsyncThree(RMExhibitorProduct::class.java!!,
                arrayOf("exhibitorId","owned","editionId"),
                arrayOf(getEasyPreference().getInt("exhibitor_id",0),1,baseActivity.editionID),
                "name", 10)
        productsChangeListener = RealmChangeListener { results ->
            // The listener only has to react to the first delivery of the async query
            products.removeChangeListener(productsChangeListener)
            if (!isAdded) {
                return@RealmChangeListener
            }

            // When there are products, the section shows content and gets its bottom margin before
            // the adapter receives the live results.
            if (results.size > 0 && isAdded) {
                // 0 = content state
                multiStateMyProductsLayout.viewState = 0
                applyBottomMargin(multiStateMyProductsLayout)
                productsListAdapter?.addRealmResultItems(results)
            } else {
                // 2 = empty state
                multiStateMyProductsLayout.viewState = 2
                multiStateMyProductsLayout.setEmptySateWithConstraint(
                    R.drawable.ic_no_products,
                    mPrimaryColor,
                    "vector_icon",
                    getString(R.string.no_products),
                    getString(R.string.click_here_to_start_adding))
                // When the user has chosen not to see the terms again, tapping the empty state
                // opens the add-product screen directly. It shows a toast when offline but opens
                // the screen anyway. Otherwise the terms screen comes first. Both are opened with
                // request code 10.
                multiStateMyProductsLayout.setOnClickListener {
                    if(getEditionPreferences().termsNoShowAgain){
                        if (!isNetworkConnected) {
                            showToastMessage(R.string.no_internet)
                        }
                        navigateTo(AddProductActivity::class.java, 10)
                    }else{
                        navigateTo(ProductTermsActivity::class.java, 10)
                    }
                    // Records the current bottom bar state, so returning to home restores it
                    // through onResume.
                    isBottomBarHidden = bottomBarVisibilityState
                }
            }
        }
        products.addChangeListener(productsChangeListener)
    }

    private fun createINDEXChoiceView() {
        if (!isAdded) {
            return
        }
        // Shows the offers row and builds its list. The lectures section is hidden only when the
        // lectures adapter's second backup list is null or empty.
        homeindexChoiceRecyclerView.show()
        indexChoiceLayout.show()
        if(lecturesListAdapter?.backupList_2.isNullOrEmpty()){
            multiStateViewLectures.gone()
            createIndexChoiceRecyclerView()
        }else{
            createIndexChoiceRecyclerView()
        }

    }

    private fun createGuestView() {
        // With an Exhibitors module, the guest sees the edition's published exhibitors. Without
        // one, every section is hidden and upcoming lectures are shown.
        if (!isAdded) {
            return
        }

        val checkContains = RealmSingleton.checkContains(RMAppModule::class.java,
            "editionId",
            selectedAppEditionID(),
            "name",
            "Exhibitors")
        if (checkContains > 0){
            multiStateView.show()
            multiStateViewLectures.gone()
            multiStateMyProductsLayout.gone()
            createHomeRecyclerView()
            exhibitors = RealmSingleton.fetchRealmResultsAsync(RMExhibitor::class.java!!,
                    arrayOf("editionId","publish"),
                    arrayOf(baseActivity.editionID,1),
                    "catalogName")
            exhibitorChangeListener = RealmChangeListener { results ->
                // The listener only has to react to the first delivery of the async query
                exhibitors.removeChangeListener(exhibitorChangeListener)
                if (!isAdded) {
                    return@RealmChangeListener
                }

                if (results.size > 0 && isAdded) {
                    try {
                        showContent(multiStateView)
                        // Sorts by order: exhibitors that have one come first (false sorts before
                        // true), then by order type and order number. Example: {type 1, order 2},
                        // then {type 1, order 5}, then exhibitors with no order.
                        val list1: List<RMExhibitor> = results.toList().sortedWith(
                            compareBy({ it.order == null }, { it.order?.type }, { it.order?.order }))

                        val featuredList = list1.filter { it.featured == 1 }

                        // This loop only logs fields of the live results and leaves the list
                        // unchanged.
                        val exhibitorCategories = exhibitors

                        for(exhibitor in exhibitorCategories) {
                            Log.d(TAG, "ExibitorCatalognamee : ${exhibitor.catalogName}")
                            Log.d(TAG, "Exibitorfeatured : ${exhibitor.featured}")
                            Log.d(TAG, "Exibitor Order: ${exhibitor.linkOfExhibitorType?.order ?: "No Order"}")

                            if (exhibitor.catalogName.equals("Acme Pharma", ignoreCase = true)) {
                                Log.d(TAG, "prefebId: ${exhibitor.linkOfExhibitorType?.order}")
                            }
                        }

                        // Show the featured exhibitors, or the first ten when none are featured
                        val exhibitorRealmList = RealmList<RMExhibitor>()
                        if (featuredList.isNotEmpty()) {
                            exhibitorRealmList.addAll(featuredList)
                        }
                        else {
                            exhibitorRealmList.addAll(list1.take(10))
                        }

                        exhibitorListAdapter?.setNewITems(exhibitorRealmList)
                        exhibitorListAdapter?.notifyDataSetChanged()
                    }catch (e: Exception){
                        Log.d(TAG, "exhibitorListException: ${e.printStackTrace()}")
                    }
                } else {
                    // With no exhibitors, the empty state is set first. A logged-in user then has
                    // every section hidden and upcoming lectures shown in their place.
                    showEmptyState(getString(R.string.no_exhibitors))
                    if (baseActivity.isLoggedIn) {
                        hideAllViews()
                        upcomingLecturesView()
                    }
                }
            }
            exhibitors.addChangeListener(exhibitorChangeListener)
        }else{
            hideAllViews()
            upcomingLecturesView()
        }
    }

    private fun upcomingLecturesView(isLive: Boolean = false) {
        // Shows up to five lectures that end after the current date. The live filter adds
        // isVirtual 1, videoIdLink 1 and videoStatus 2.
        if (!isAdded) {
            return
        }

        multiStateView.gone()
        multiStateMyProductsLayout.gone()
        multiStateViewLectures.show()

        createLecturesRecyclerView()

        // The section shows the loading state (3) until the listener fires.
        multiStateViewLectures.viewState = 3
        MultiStateSingleTon.loadingLoaderTint(multiStateViewLectures, mPrimaryColor)

        upcomingLectures = if (isLive) {
            RealmSingleton.fetchRealmListWithBackLinkMultiple(
                RMLecture::class.java, arrayOf("editionId", "isVirtual", "videoIdLink", "videoStatus"),
                arrayOf(baseActivity.editionID, 1, 1, 2), "endtime",
                DateTimeUtil.getInstance().currentDate, "starttime", "endtime", numberOfResults = 5
            )
        } else {
            RealmSingleton.fetchRealmResultsContains(
                RMLecture::class.java, "editionId", baseActivity.editionID, "endtime",
                DateTimeUtil.getInstance().currentDate, arrayOf("starttime", "endtime"),
                arrayOf(Sort.ASCENDING, Sort.ASCENDING), 5
            )
        }

        // Sorting returns new RealmResults. The listener is attached to that sorted instance, so
        // it is the one detached later.
        if (upcomingLectures.size > 0)
            upcomingLectures = upcomingLectures.sort("starttime", Sort.ASCENDING)

        // Detaches on first delivery. For live lectures the header switches to the live wording,
        // and "view all" and the date title are hidden. Otherwise the date title takes the start
        // date of the first lecture.
        upcomingLecturesChangeListener = RealmChangeListener { lectures ->
            upcomingLectures.removeChangeListener(upcomingLecturesChangeListener)
            if (!isAdded) {
                return@RealmChangeListener
            }
            if (lectures.size > 0 && isAdded) {
                multiStateViewLectures.viewState = 0
                if (lectures.isValid) {
                    if (isLive) {
                        requireView().findViewById<AppCompatTextView>(R.id.text_upcoming_lectures)?.text =
                            String.format(
                                getString(R.string.upcming_live_se_le),
                                getString(R.string.lectures)
                            )

                        val viewLectures = requireView().findViewById<AppCompatTextView>(R.id.text_lectures_view_all)
                        if (viewLectures != null) {
                            viewLectures.hide()
                        }

                        textSectionTitle?.let {
                            it.gone()
                        }
                    } else {
                        // distinct on starttime followed by findFirst picks the first lecture in
                        // query order, which gives the earliest start date shown.
                        val lectureList = lectures.where().distinct("starttime").findFirst()
                        if (lectureList != null) {
                            textSectionTitle?.text = lectureList.startUIDate
                        }
                    }
                    lecturesListAdapter?.addRealmResultItems(lectures)
                }
            } else if (isAdded) {
                // No live lectures falls back to the normal upcoming lectures. An empty normal
                // list shows the empty state with four tinted vector paths.
                if (isLive) {
                    upcomingLecturesView(false)
                } else {
                    multiStateViewLectures.viewState = 2
                    multiStateViewLectures.setEmptySate(
                        R.drawable.ic_no_lectures,
                        mPrimaryColor,
                        if (isLive) {
                            String.format(
                                getString(R.string.no_live_se_le_available),
                                getString(R.string.lectures)
                            )
                        } else {
                            getString(R.string.no_upcoming_lectures)
                        }
                        ,
                        pathNames = arrayOf(
                            "path0",
                            "path1",
                            "path2",
                            "path3"
                        )
                    )
                    applyBottomMargin(multiStateViewLectures.layoutParams)
                }
            }
        }
        try {
            upcomingLectures.addChangeListener(upcomingLecturesChangeListener)
        } catch (e: Exception) {
            Log.d(TAG, "upcomingLecturesViewException: ${e.message}")
        }

    }

    /**
     * Adds a bottom margin to the content frame when it is laid out in a ConstraintLayout.
     */
    private fun bottomMarginToContent() {
        // Only a ConstraintLayout parent gets this: width match-constraint, wrap-content height,
        // and 72 dp at the bottom. The other margins are kept.
        val layoutParam = contentFrame.layoutParams
        if (layoutParam is ConstraintLayout.LayoutParams) {
            layoutParam.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            layoutParam.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            layoutParam.setMargins(
                layoutParam.leftMargin,
                layoutParam.topMargin,
                layoutParam.rightMargin,
                DensityUtils.dpToPx(72)
            )
            contentFrame.layoutParams = layoutParam
            Log.d("DevUser", contentFrame.layoutParams.toString())
        }
    }

    /**
     * Hides all three persona sections. The caller then picks which one to show again.
     */
    private fun hideAllViews() {
        multiStateView.gone()
        multiStateViewLectures.gone()
        multiStateMyProductsLayout.gone()
    }

    private fun applyBottomMargin(layoutParams: ViewGroup.LayoutParams) {
        // The margin is 0 dp only when meetings has been loaded and is non-empty, otherwise 72 dp.
        // Other layout param types are left unchanged.
        val margin = if (::meetings.isInitialized && meetings.size != 0) 0 else 72
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.bottomMargin = DensityUtils.dpToPx(margin)
        } else if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.bottomMargin = DensityUtils.dpToPx(margin)
        }
    }

    private fun fetchToolsMenuList() {
        // The list is always built with type "Visitor", whatever the persona. Only the userType
        // argument changes which modules it contains.
        val selectedAppEditionId = baseActivity.selectedAppEditionId
        val userType = baseActivity.userType
        val exToolsMenuList =
            getLocalModuleList(selectedAppEditionId, "Visitor", userType)
        AppLogger.d("Home Fragment", "SIZE:>>>>>>>" + exToolsMenuList.size)
        updateMeetingCount(exToolsMenuList)
        exToolGridAdapter?.addItems(exToolsMenuList)
    }

    private fun updateMeetingCount(exToolsMenuList: List<RMAppModule>) {
        // The probe module carries only the MY_AGENDA action. indexOf finds the tool only if
        // RMAppModule equality treats such a module as equal; otherwise the index is -1. Without
        // B2B access or without the tool, no request is made.
        val myAgenda = RMAppModule().apply { action = "MY_AGENDA" }
        val index = exToolsMenuList.indexOf(myAgenda)
        if (!baseActivity.isB2BAccessAllowed || index == -1) return
        checkMeetingCount =
            NetworkController.getInstance().b2BApi.getMeetingsCount(appToken, editionID, registrationNumber)

        NetworkController.getInstance().NetworkCall(
            checkMeetingCount,
            object : IApiResponse<BaseResponse<JsonObject>> {
                override fun onSuccess(response: BaseResponse<JsonObject>) {
                    // The response must contain a "count" field, because reading asInt fails
                    // otherwise. Example: count 3 makes the My Agenda description read
                    // agenda_count formatted with 3. A count of 0 leaves the description
                    // unchanged.
                    pendingCount = response.data.get("count").asInt
                    if (pendingCount.isGreaterThenZero()) {
                        val get = exToolsMenuList[index]
                        if (isAdded) {
                            get.desc = String.format(getString(R.string.agenda_count), pendingCount)
                            exToolGridAdapter?.notifyItemChanged(index)
                        }
                    }
                }

                // Errors are ignored, so the description keeps its default text.
                override fun onError(throwable: Throwable) {
                }
            }
        )
    }


    override fun onDestroyView() {
        // Each Realm listener is removed only when its results field was assigned. The products
        // listener is not included. Several of the pending Retrofit calls are cancelled, and the
        // host's data and force-refresh listeners are reset to null.
        super.onDestroyView()
        if (::categrories.isInitialized)
            categrories.removeChangeListener(categoriesChangeListener)
        if (::exhibitors.isInitialized)
            exhibitors.removeChangeListener(exhibitorChangeListener)
        if (::upcomingLectures.isInitialized)
            upcomingLectures.removeChangeListener(upcomingLecturesChangeListener)
        if (::recommendedPeople.isInitialized)
            recommendedPeople.removeChangeListener(recommendedPeopleChangeListener)
        if (::upcomingSessions.isInitialized)
            upcomingSessions.removeChangeListener(upcomingSessionsChangeListener)

        checkMeetingCount?.cancel()

        callMeetingsApi?.cancel()

        callPeopleListing?.cancel()

        homeAllDetail?.cancel()

        if (::meetings.isInitialized)
            meetings.removeChangeListener(meetingsChangeListener)
        (baseActivity as HomePageActivity).setOnDataListener(null)
        (baseActivity as HomePageActivity).setForceRefreshListener(null)
    }

    /*====================================Sessions Lectures============================================*/


    private fun upcomingSessionsView() {
        // Shows up to five live sessions (isVirtual 1, videoIdLink 1, videoStatus 2) that end
        // after now, ordered by startTime.
        if (!isAdded)
            return
        multiStateView.gone()
        multiStateMyProductsLayout.gone()
        multiStateViewLectures.show()
        createSessionsRecyclerView()
        multiStateViewLectures.setViewState(3)
        MultiStateSingleTon.loadingLoaderTint(multiStateViewLectures, mPrimaryColor)
        upcomingSessions = RealmSingleton.fetchRealmListWithBackLinkMultiple(
            RMSession::class.java,
            arrayOf("editionId", "isVirtual", "videoIdLink", "videoStatus"),
            arrayOf(
                baseActivity.editionID,
                1,
                1,
                2
            ),
            "endTime",
            DateTimeUtil.getInstance().currentDate,
            "startTime",
            5
        )
        upcomingSessionsChangeListener = RealmChangeListener { results ->
            upcomingSessions.removeChangeListener(upcomingSessionsChangeListener)
            // With results, the header switches to the live sessions wording, and "view all" and
            // the date title are hidden before the adapter receives the results.
            if (isAdded && results.size > 0) {
                if (!isAdded) {
                    return@RealmChangeListener
                }
                multiStateViewLectures.setViewState(0)
                if (results.isValid) {
                    view!!.findViewById<AppCompatTextView>(R.id.text_upcoming_lectures)?.text =
                        String.format(
                            getString(R.string.upcming_live_se_le),
                            getString(R.string.sessions)
                        )
                    view!!.findViewById<AppCompatTextView>(R.id.text_lectures_view_all)
                        ?.hide()
                    textSectionTitle?.gone()
                    applyBottomMargin(multiStateViewLectures.layoutParams)
                    sessionListAdapter?.addRealmResultItems(results)
                }
            }
            // With no live sessions, the section falls back to the upcoming lectures, built
            // without the live filter.
            if (results.isEmpty()) {
                upcomingLecturesView(false)
            }
        }
        upcomingSessions.addChangeListener(upcomingSessionsChangeListener)
    }

    /*====================================End=====================================================*/

    /*
    * Builds the locally defined home modules for the given persona.
    * */

    private fun getLocalModuleList(
        appEditionId: Int,
        type: String,
        userType: String
    ): List<RMAppModule> {
        // Every module here needs login (loginReq 1) and has status 1. When the Arabic label is
        // empty, it falls back to the English label, so RTL users still get text.
        val appModuleList = mutableListOf<RMAppModule>()
        val newAppModule = RMAppModule().apply {
            this.appModuleId = 20
            this.editionId = appEditionId
            this.moduleOrder = 18
            this.name = "Leads"
            this.type = type
            this.loginReq = 1
            this.moduleIdentifier = getString(R.string.leads)
            this.moduleIdentifierArabic = if (TextUtils.isEmpty(this.moduleIdentifierArabic))
                this.moduleIdentifier else this.moduleIdentifierArabic
            this.desc = getString(R.string.check_your_leads)
            this.status = 1
        }
        val newAppModule1 = RMAppModule().apply {
            this.appModuleId = 21
            this.editionId = appEditionId
            this.moduleOrder = 19
            this.name = "Messaging"
            this.type = type
            this.loginReq = 1
            this.moduleIdentifier = getString(R.string.messaging_label)
            this.moduleIdentifierArabic = if (TextUtils.isEmpty(this.moduleIdentifierArabic))
                this.moduleIdentifier else this.moduleIdentifierArabic
            this.desc = getString(R.string.view_your_messages)
            this.status = 1
        }
        val newAppModule2 = RMAppModule().apply {
            this.appModuleId = 17
            this.editionId = appEditionId
            this.moduleOrder = 15
            this.name = "E-Badge"
            this.type = type
            this.loginReq = 1
            this.moduleIdentifier = getString(R.string.e_badge)
            this.moduleIdentifierArabic = if (TextUtils.isEmpty(this.moduleIdentifierArabic))
                this.moduleIdentifier else this.moduleIdentifierArabic
            this.desc = getString(R.string.check_your_e_badge)
            this.status = 1
        }
        val newAppModule3 = RMAppModule().apply {
            this.appModuleId = 18
            this.editionId = appEditionId
            this.moduleOrder = 16
            this.name = "My Agenda"
            this.type = type
            this.loginReq = 1
            this.moduleIdentifier = getString(R.string.my_agenda)
            this.moduleIdentifierArabic = if (TextUtils.isEmpty(this.moduleIdentifierArabic))
                this.moduleIdentifier else this.moduleIdentifierArabic
            this.desc = getString(R.string.check_your_agenda)
            this.status = 1
        }
        val newAppModule4 = RMAppModule().apply {
            this.appModuleId = 19
            this.editionId = appEditionId
            this.moduleOrder = 17
            this.type = type
            this.loginReq = 1
            this.name = "My Favorites"
            this.moduleIdentifier = getString(R.string.my_favorite)
            this.moduleIdentifierArabic = if (TextUtils.isEmpty(this.moduleIdentifierArabic))
                this.moduleIdentifier else this.moduleIdentifierArabic
            this.desc = getString(R.string.view_your_favorite_items)
            this.status = 1
        }
        // Only the E-Badge line sits in the else branch. Exhibitors get Leads and Messaging; other
        // personas get E-Badge. My Agenda, My Favorites and My Connections are added for everyone.
        // Example: an exhibitor gets 5 modules, a visitor 4.
        if (userType == EnumMobilePersona.EXHIBITOR.string) {
            appModuleList.add(newAppModule)
            appModuleList.add(newAppModule1)
        } else
            appModuleList.add(newAppModule2)
        appModuleList.add(newAppModule3)
        appModuleList.add(newAppModule4)
        val newAppModule5 = RMAppModule().apply {
            this.appModuleId = 1
            this.editionId = appEditionId
            this.moduleOrder = 17
            this.type = type
            this.loginReq = 1
            this.name = "My Connections"
            this.moduleIdentifier = getString(R.string.my_Connections)
            this.moduleIdentifierArabic = if (TextUtils.isEmpty(this.moduleIdentifierArabic))
                this.moduleIdentifier else this.moduleIdentifierArabic
            this.desc = ""
            this.status = 1
        }
        // My Connections starts with an empty description, which updateAppEditionModule fills in
        // below.
        appModuleList.add(newAppModule5)
        // Decorating each module also sets its action, which the click and agenda-count code match
        // on.
        appModuleList.forEach {
            updateAppEditionModule(it)
        }
        return appModuleList
    }


    private fun updateAppEditionModule(appEditionModule: RMAppModule) {
        // The RTL-aware label is worked out only for the log line below.
        val moduleIdentifier = if (baseActivity.isRtl()) {
            if (TextUtils.isEmpty(appEditionModule.moduleIdentifierArabic))
                appEditionModule.moduleIdentifier
            else
                appEditionModule.moduleIdentifierArabic
        } else {
            appEditionModule.moduleIdentifier
        }
        val name = appEditionModule.name
        // A module without a type returns before its icon, description or action are set.
        if (appEditionModule.type == null) {
            return
        }
        when {
            // Names are matched exactly. A name outside this list keeps its icon and description
            // and still gets an action.
            name.contentEquals("Leads") -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_visitor_home
                appEditionModule.desc = getString(R.string.check_your_leads)
            }
            name.contentEquals("My Connections") -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_connections
                appEditionModule.desc = getString(R.string.check_your_connection)
            }
            name.contentEquals("E-Badge") -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_e_badge
            }
            name.contentEquals("My Products") ||
                    name.contentEquals("Products") -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_my_products_svg
                appEditionModule.desc = getStringRes(R.string.menu_my_products_sub_title)
            }
            name.contentEquals("Messaging") -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_messaging_home
                appEditionModule.desc = getString(R.string.connect_with_visitors)
            }
            name.contentEquals("My Favorites") -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_favorites_svg
            }
            name.contentEquals("My Agenda") -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_my_agenda_svg
            }
        }
        // The action is the name with each run of spaces or hyphens replaced by "_", in upper
        // case. Examples: "My Agenda" gives MY_AGENDA, "E-Badge" gives E_BADGE, "My Connections"
        // gives MY_CONNECTIONS.
        appEditionModule.action = "$name".replace("[\\s-]+".toRegex(), "_").uppercase(
            Locale.ENGLISH)
        Log.d("Modules2Identifier", moduleIdentifier)
        Log.d("Modules2String", name)
        Log.d("Modules2Action", appEditionModule.action.toString())
    }


    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        // Dispatches on the type of the tapped item. Detail items open through the host's
        // showFragment with the item's id. Modules open either the e-badge or a side-menu screen
        // named by the module's action.
        when (obj) {
            is RMAppModule -> {
                Log.d("Action", obj.action)
                when {
                    (editionPreferences.isGuestUser()) -> {
                        // A guest tapping a module that needs login gets the host's login dialog
                        // instead of the module.
                        if (obj.loginReq == 1) {
                            (baseActivity as HomePageActivity).showLoginAlertDialog()
                        } else {
                            when (obj.action) {
                                "E_BADGE" -> {
                                    // The host's e-badge handler takes priority. The full-screen
                                    // dialog is opened only when no handler was attached.
                                    showEbagdeDialog?.let {
                                        it.show()
                                    } ?: run {
                                        showFullScreenEbadge()
                                    }
                                }
                                else -> {
                                    (requireActivity() as HomePageActivity).replaceFragmentsFromSideMenu(
                                        obj.action,
                                        if (this.baseActivity.isRtl())
                                            if (TextUtils.isEmpty(obj.moduleIdentifierArabic))
                                                obj.moduleIdentifier
                                            else
                                                obj.moduleIdentifierArabic
                                        else
                                            obj.moduleIdentifier
                                    )
                                }
                            }
                        }
                    }
                    else -> {
                        when (obj.action) {
                            "E_BADGE" -> {
                                showEbagdeDialog?.let {
                                    it.show()
                                } ?: run {
                                    showFullScreenEbadge()
                                }
                            }

                            else -> {
                                (requireActivity() as HomePageActivity).replaceFragmentsFromSideMenu(
                                    obj.action,
                                    if (this.baseActivity.isRtl())
                                        if (TextUtils.isEmpty(obj.moduleIdentifierArabic))
                                            obj.moduleIdentifier
                                        else
                                            obj.moduleIdentifierArabic
                                    else
                                        obj.moduleIdentifier
                                )
                            }
                        }
                    }
                }
            }

            is RMExhibitor -> {
                // Each detail screen is built from the tapped item's id and shown inside the host.
                val exhibitorDetailFragment =
                    ExhibitorDetailActivity.newInstance(obj.exhibitorId)
                (requireActivity() as HomePageActivity).showFragment(exhibitorDetailFragment)
            }

            is RMExhibitorProduct -> {
                val productDetailActivity =
                    ProductDetailActivity.newInstance(obj.exhibitorProductId, "", false)
                (requireActivity() as HomePageActivity).showFragment(productDetailActivity)
            }

            is RMLecture -> {
                // Lectures also pass the tapped list position to their detail screen.
                val lectureDetailActivity =
                    LectureDetailActivity.newInstance(obj.id, obj.name, position)
                (requireActivity() as HomePageActivity).showFragment(lectureDetailActivity)
            }

            is RMSession -> {
                val sessionDetailActivity = SessionDetailActivity.newInstance(obj.id, obj.name)
                (requireActivity() as HomePageActivity).showFragment(sessionDetailActivity)
            }

            is AllPeople -> {
                val peopleDetailActivity = PeopleDetailActivity.newInstance(obj.registrationId)
                (requireActivity() as HomePageActivity).showFragment(peopleDetailActivity)
            }

            is Meeting -> {
                val meetingDetailFragment = MeetingDetailFragment.newInstance(obj.meetingId)
                (requireActivity() as HomePageActivity).showFragment(meetingDetailFragment)
            }
        }
    }

    override fun onResume() {
        // Asks the host to sync when no sync is in progress and the device is online. Then it runs
        // the pending B2B reload, selects the home tab, restores the bottom bar and, when index
        // choice is enabled, fetches offers again.
        super.onResume()
        if (!AppConstants.syncInProcess && isNetworkConnected()) {
            (baseActivity as HomePageActivity).callSyncApi()
        } else {
            Log.d("SyncApiAsync", "Method Not Called")
        }

        if (easyPreference.getBoolean("reload_home_for_b2b", false)) {
            reloadB2BApis()
        }
        Log.d("Inbox", "onResume: 1" + (baseActivity as HomePageActivity).curTabId)
        if (baseActivity is HomePageActivity) {
            (baseActivity as HomePageActivity).selectTab(AppConstants.HOME_TAB_INDEX)
        }
        toggleBottomBarVisibility("on_resume")
        if (AppSession.getBoolean("INDEX Choice", false)) {
            getIndexChoiceOffers()
        }
    }

    private fun toggleBottomBarVisibility(calledFrom: String = "from_on_resume") {
        // The bar's visibility follows isBottomBarHidden, which restored state and the add-product
        // flow set.
        Log.d("HomeResume", "onResume: 1" + isBottomBarHidden + " " + calledFrom)
        if (isBottomBarHidden) {
            hideBottomBar()
        } else {
            showBottomBar()
        }

    }


    private fun downloadCertificate() {
        // The fixed document URL is split into name and extension. The name stops at the first dot
        // and the extension starts at the last one. Example: "terms-conditions.pdf" gives
        // "terms-conditions" and ".pdf"; "a.b.pdf" gives "a" and ".pdf".
        val uri =
            Uri.parse("https://files.example/uploads/terms-conditions.pdf")
        val filename = uri.lastPathSegment
        val startIndexOfExtension = filename?.lastIndexOf(".")
        val endIndexOfFileName = filename?.indexOf(".")
        val extension = filename?.substring(startIndexOfExtension!!)
        val fileName = filename?.substring(0, endIndexOfFileName!!)
        val downloadManager =
            requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(uri)
        // Downloads may use Wi-Fi or mobile data, but not roaming.
        request.setAllowedNetworkTypes(
            DownloadManager.Request.NETWORK_WIFI
                    or DownloadManager.Request.NETWORK_MOBILE
        )
        request.setAllowedOverRoaming(false)
        request.setTitle("Certificate Downloading $fileName$extension")
        request.setDescription("Downloading $fileName$extension")
        // From API level 29 the file goes to the app's own external Downloads folder; before that,
        // to the public Downloads folder. Both use a subfolder named after the edition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            request.setDestinationInExternalFilesDir(
                requireContext(), Environment.DIRECTORY_DOWNLOADS,
                "/" + mAppEdition.name + "//" + fileName + extension
            )
        } else {
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                "/" + mAppEdition.name + "//" + fileName + extension
            )
        }
        downloadManager.enqueue(request)
        val fileNameNew = URLUtil.guessFileName(
            "https://files.example/uploads/terms-conditions.pdf",
            null,
            MimeTypeMap.getFileExtensionFromUrl(
                "https://files.example/uploads/terms-conditions.pdf"
            )
        )
        val file =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "$fileNameNew"
            ) else File(requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileNameNew)
    }


    private fun showBottomSheetDialog() {
        // Builds a bottom-sheet badge with a QR code of the registration number and the user's
        // capitalised name. If the QR code cannot be made, the sheet is dismissed, but show() is
        // still called at the end.
        if (!isAdded) return

        val dialogView = layoutInflater.inflate(R.layout.ebadge_bottom_sheet, null)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(dialogView)
        val txtName = dialogView.findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.txt_name)
        val imgQrCode: AppCompatImageView = dialogView.findViewById(com.dalnobex.aeedc022019.R.id.img_qr_code)
        val cardQrCode = dialogView.findViewById<CardView>(com.dalnobex.aeedc022019.R.id.card_qrcode)
        val imgClose = dialogView.findViewById<AppCompatImageView>(com.dalnobex.aeedc022019.R.id.img_close)

        val screenColor = baseActivity?.loginDetail?.screenColorInt ?: mPrimaryColor
        cardQrCode.setCardBackgroundColor(screenColor)
        val mRegistrationSt = baseActivity.registrationNumber.toString()
        val qrCodeBitmap = QRCodeGenerator.createQrCode(text = mRegistrationSt)
        val firstName = baseActivity?.loginDetail?.firstName?.firstCapitalOnly()
        val lastName = baseActivity?.loginDetail?.lastName?.firstCapitalOnly()
        val fullName = String.format("%s %s", firstName, lastName)
        txtName.text = fullName
        qrCodeBitmap?.let {
            imgQrCode.setImageBitmap(it)
        } ?: run {
            dialog.dismiss()
        }

        imgClose.setOnClickListener {
            dialog.dismiss()
        }

        // Tapping the card opens the e-badge tab and closes the sheet.
        cardQrCode.setOnClickListener {
            (baseActivity as HomePageActivity).selectTab(AppConstants.EBADGE_TAB_INDEX, true)
            dialog.dismiss()
        }
        dialog.show()
    }
    private fun showEbadge(){
        // A full-screen dialog with a fade style. Only its close button is wired.
        val binding = FullscreenEbadgeDialogBinding.inflate(LayoutInflater.from(context))
        val dialog = Dialog(requireContext(), R.style.FullScreenDialogWithFadeAnimation)
        dialog.setContentView(binding.root)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Show the dialog
        dialog.show()


        binding.btnIvClose.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Shows the full-screen e-badge dialog with the QR code, the DTCM barcode and the
     * sponsor and partner logos.
     */
    private fun showFullScreenEbadge() {
        if (!isAdded) return
        val binding = EbadgeBottomSheetFullNewBinding.inflate(LayoutInflater.from(context))

        val eBadgeDialog =
            Dialog(requireContext(), R.style.FullScreenDialogStyleLikeBottomSheet)

        // Shows the split logo row with the event logo and hides the full-width row.
        binding.linearTopLogosSplit.visibility = View.VISIBLE
        binding.linearTopLogosFull.visibility = View.GONE
        loadImageAsBitmap(requireContext(), baseActivity.storageUrl() + baseActivity.getAppEdition()?.logo, binding.imgEventLogoSplit)

        Glide.with(requireContext()).load(R.drawable.ic_guest_of_honour).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(binding.icHonourImage)

        eBadgeDialog.setContentView(binding.root)
        eBadgeDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        eBadgeDialog.setCancelable(true)
        eBadgeDialog.setCanceledOnTouchOutside(true)
        eBadgeDialog.show()

        // Records whether the barcode layout (true) or the DTCM text layout (false) is showing.
        // The DTCM icon's click flips it.
        val flag = Ref.BooleanRef()
        // The frame around the QR code starts full (100). handlerTimer then runs it from 0 up to
        // 100 over ten seconds.
        binding.squareProgressBar.setColor(mPrimaryColor)
        binding.squareProgressBar.setOutline(false)
        binding.squareProgressBar.progress = 100.0
        binding.squareProgressBar.setRoundedCorners(true, 13f)
        binding.cardQrcode.radius = 15f
        binding.squareProgressBar.setWidthInDp(10)

        // The QR code gets 6 dp margins. The same params object goes to the timer and is applied
        // again when the timer finishes.
        val params = (binding.qrcode.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(DensityUtils.dpToPx(6), DensityUtils.dpToPx(6), DensityUtils.dpToPx(6), DensityUtils.dpToPx(6))
        }

        // The QR code encodes the registration number. If it cannot be made, the dialog is
        // dismissed. Otherwise the rounded bitmap is kept so it can be shown again after an
        // overlay tap.
        val bitmap = QRCodeGenerator.createQrCode(text = this.baseActivity.getRegistrationNumber().toString())
        val roundCorners: Bitmap?
        if (bitmap != null) {
            roundCorners = bitmap.getRoundedCornerBitmap(10)
            binding.qrcode.setImageBitmap(roundCorners)
            val qrcodeOverlayLayout = binding.overlayInclude.qrcodeOverlayLayout
            qrcodeOverlayLayout.gone()
        } else {
            roundCorners = null
            eBadgeDialog.dismiss()
        }

        val cardBackGroundColor = this.baseActivity?.loginDetail?.screenColorInt ?: mPrimaryColor
        binding.cardbackground.setCardBackgroundColor(cardBackGroundColor)

        val clickQRCodeForMoreDetail = "\n\n" + this.getString(R.string.click_qr_code_for_more_details)
        // The registration number is bold, drawn at 1.5 times size on a rounded white and black
        // background, and followed by the tap hint after two line breaks. Example: number 10234
        // gives spans over characters 0 to 5.
        val spanText = SpannableString("$registrationNumber$clickQRCodeForMoreDetail")
        spanText.setSpan(StyleSpan(Typeface.BOLD), 0, "$registrationNumber".length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spanText.setSpan(RelativeSizeSpan(1.5f), 0, "$registrationNumber".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val whiteColor = ContextCompat.getColor(requireContext(), R.color.white)
        val blackColor = ContextCompat.getColor(requireContext(), R.color.black)
        val rs = RoundedBackgroundSpan(whiteColor, blackColor)
        spanText.setSpan(rs, 0, "$registrationNumber".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.txtClickQrCode.text = spanText

        val isExhibitorZero = isZero(this.appPreferenceManager.getExhibitorId())
        binding.txtFullName.text = String.format("%s %s", this.baseActivity?.loginDetail?.firstName?.firstCapitalOnly(), this.baseActivity?.loginDetail?.lastName?.firstCapitalOnly())
        // The company is the linked exhibitor's catalog name when the exhibitor id is non-zero.
        // Otherwise it is the entity name, or empty, in which case the line is hidden.
        val companyName = if (this.baseActivity?.loginDetail?.exhibitor != null && !isExhibitorZero) {
            this.baseActivity?.loginDetail?.exhibitor!!.catalogName
                ?: this.baseActivity?.loginDetail?.entityName
                ?: ""
        } else {
            this.baseActivity?.loginDetail?.entityName
                ?: ""
        }
        if (!TextUtils.isEmpty(companyName)) {
            binding.txtCompanyName.text = companyName
        } else {
            binding.txtCompanyName.hide()
        }

        val registrationDetails = this.baseActivity.fetchRegistrationDetails()
        var countryName = ""
        if (!TextUtils.isEmpty(registrationDetails?.country?.country ?: "")) {
            countryName = registrationDetails?.country?.country.toString()
        }
        binding.txtCompanyName.text = companyName
        binding.txtViewCountry.text = countryName
        if (TextUtils.isEmpty(countryName)) {
            binding.txtViewSeparator.hide()
        }
        binding.txtViewSeparator.gone()

        if (registrationDetails != null) {
            if (!TextUtils.isEmpty(registrationDetails.categoryAlias)) {
                binding.txtPersonaType.text = registrationDetails.categoryAlias
            } else {
                binding.txtPersonaType.gone()
            }

            // The DTCM icon is shown only when the registration has a DTCM code.
            if (registrationDetails.dtcmCode == null) {
                binding.btnViewDtcmCode.disable()
                binding.btnViewDtcmCodeIcon.hide()
            } else {
                binding.btnViewDtcmCode.disable()
                binding.btnViewDtcmCodeIcon.show()
            }
            DrawableUtil.applyRadius(binding.btnViewDtcmCode, 10f)
        } else {
            binding.txtPersonaType.gone()
        }

        // The countdown starts at once, so the progress frame begins filling as soon as the dialog
        // opens.
        val timer = handlerTimer(
            params,
            roundCorners,
            binding.squareProgressBar,
            binding.qrcode,
            binding.overlayInclude.qrcodeOverlayLayout
        )
        val barCodeTimer: MyCountDownTimer? = null
        // Tapping the QR code opens the e-badge tab inside the host, closes the dialog and stops
        // the timer.
        binding.qrcode.setOnClickListener {
            (this.baseActivity as HomePageActivity).selectTab(AppConstants.EBADGE_TAB_INDEX)
            (this.baseActivity as HomePageActivity).pushFragments(AppConstants.EBADGE_TAB_INDEX)
            eBadgeDialog.dismiss()
            timer.cancel()
        }
        // Tapping the overlay restores the QR code at its margins and full frame, hides the
        // overlay and starts the countdown again.
        binding.overlayInclude.qrcodeOverlayLayout.setOnClickListener {
            params.setMargins(DensityUtils.dpToPx(6), DensityUtils.dpToPx(6), DensityUtils.dpToPx(6), DensityUtils.dpToPx(6))
            binding.squareProgressBar.progress = 100.0
            binding.qrcode.setImageBitmap(roundCorners)
            val qrcodeOverlayLayout = binding.overlayInclude.qrcodeOverlayLayout
            qrcodeOverlayLayout.gone()
            timer.start()
        }
        binding.btnIvClose.setOnClickListener {
            eBadgeDialog.dismiss()
            timer.cancel()
            barCodeTimer?.cancel()
        }

        // While a button is held, the logo strip scrolls 10 px per step: first after 300 ms, then
        // every 100 ms. Example: a 1-second hold gives steps at 300, 400 up to 1000 ms, 8 in all,
        // so 80 px.
        val mHandlerRight = Ref.ObjectRef<Handler?>()
        val mActionRight = Ref.ObjectRef<Runnable>()
        mActionRight.element = Runnable {
            val scrollX = binding.horizontalScrollView.getScrollX()
            val scrollY = binding.horizontalScrollView.getScrollY()
            binding.horizontalScrollView.smoothScrollTo(scrollX + 10, scrollY)
            mHandlerRight.element?.postDelayed(mActionRight.element!!, 100)
        }

        // Keeps scrolling the logos while the button is held down
        binding.btnRight.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // A second down event while a handler exists is consumed, so only one
                        // repeating runnable runs at a time.
                        if (mHandlerRight.element != null) return true
                        mHandlerRight.element = Handler(Looper.getMainLooper())
                        mHandlerRight.element?.postDelayed(mActionRight.element!!, 300L)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (mHandlerRight.element == null) return true
                        mHandlerRight.element?.removeCallbacks(mActionRight.element!!)
                        mHandlerRight.element = null
                    }
                }
                // Returning false lets the button's own touch handling see the event as well.
                return false
            }
        })

        // The left button works the same way, but each step moves the strip 10 px left.
        val mHandlerLeft = Ref.ObjectRef<Handler?>()
        val mActionLeft = Ref.ObjectRef<Runnable>()
        mActionLeft.element = Runnable {
            val scrollX = binding.horizontalScrollView.getScrollX()
            val scrollY = binding.horizontalScrollView.getScrollY()
            binding.horizontalScrollView.smoothScrollTo(scrollX - 10, scrollY)
            mHandlerLeft.element?.postDelayed(mActionLeft.element!!, 100)
        }
        binding.btnLeft.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (mHandlerLeft.element != null) return true
                        mHandlerLeft.element = Handler(Looper.getMainLooper())
                        mHandlerLeft.element?.postDelayed(mActionLeft.element!!, 300L)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (mHandlerLeft.element == null) return true
                        mHandlerLeft.element?.removeCallbacks(mActionLeft.element!!)
                        mHandlerLeft.element = null
                    }
                }
                return false
            }
        })

        // The barcode image has no margins, for both the initial and the toggled layout.
        val codeParams = binding.barcode.layoutParams as ConstraintLayout.LayoutParams
        codeParams.setMargins(DensityUtils.dpToPx(0), DensityUtils.dpToPx(0), DensityUtils.dpToPx(0), DensityUtils.dpToPx(0))

        binding.btnViewDtcmCodeIcon.setOnClickListener {
            // Each tap clears the barcode image, shows the barcode overlay and hides the logo
            // strip and QR overlay, so the barcode is drawn only after the overlay is tapped. True
            // gives a horizontal layout with the code under the barcode; false gives a vertical
            // layout with the code as text.
            flag.element = !flag.element
            binding.overlayIncludeBarCode.barcodeOverlayLayout.show()
            binding.barcodeNew.setImageResource(0)
            binding.horizontalScrollView.gone()
            binding.overlayInclude.qrcodeOverlayLayout.hide()
            if (flag.element) {
                codeParams.setMargins(DensityUtils.dpToPx(0), DensityUtils.dpToPx(0), DensityUtils.dpToPx(0), DensityUtils.dpToPx(0))
                binding.llMain.orientation = LinearLayout.HORIZONTAL
                binding.horizontalScrollViewDtcm.visibleOrGone(true)
                binding.barcode.visibleOrGone(true)
                binding.txtBarcode.visibleOrGone(true)
                binding.txtBarcodeNew.show()
                binding.txtBarcodeNew2.show()

                binding.txtDtcm.visibleOrGone(false)
                binding.dtcmCode.visibleOrGone(false)

                binding.squareProgressBarCodeNew.progress = 100.0
                binding.squareProgressBarCodeNew.setColor(mPrimaryColor)
                binding.txtBarcodeNew2.text = registrationDetails?.dtcmCode
                barCodeTimer?.start()
            } else {
                binding.llMain.orientation = LinearLayout.VERTICAL
                binding.horizontalScrollViewDtcm.visibleOrGone(false)
                binding.barcode.visibleOrGone(false)
                binding.txtBarcode.visibleOrGone(false)
                binding.txtBarcodeNew.gone()
                binding.txtBarcodeNew2.gone()

                binding.txtDtcm.visibleOrGone(true)
                binding.dtcmCode.visibleOrGone(true)

                binding.squareProgressBarCode.progress = 100.0
                binding.squareProgressBarCode.setColor(mPrimaryColor)
                binding.dtcmCode.text = registrationDetails?.dtcmCode
                barCodeTimer?.cancel()
            }
            // The width of 0 is replaced right away: the barcode gets a fixed 300 by 100 dp box
            // with 10 dp margins, anchored to the parent's start and above llMain.
            val layoutBuilder = ConstraintLayout.LayoutParams(
                0,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            layoutBuilder.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutBuilder.bottomToTop = binding.llMain.id
            layoutBuilder.width = DensityUtils.dpToPx(300)
            layoutBuilder.height = DensityUtils.dpToPx(100)
            layoutBuilder.setMargins(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10))
            binding.barcodeNew.layoutParams = layoutBuilder
        }

        // Generates the barcode at barcodeNew's measured size. It requires a non-null DTCM code,
        // because the !! throws otherwise. If no bitmap or rounded bitmap comes back, the old
        // image stays.
        binding.overlayIncludeBarCode.barcodeOverlayLayout.setOnClickListener {
            binding.squareProgressBarCode.progress = 100.0
            val measuredWidth = binding.barcodeNew.measuredWidth
            val measuredHeight = binding.barcodeNew.measuredHeight
            val bitmap = QRCodeGenerator.createBarCode(
                text = registrationDetails?.dtcmCode!!,
                height = measuredHeight,
                width = measuredWidth
            )
            if (bitmap != null) {
                val roundCorners = bitmap.getRoundedCornerBitmap(10)
                if (roundCorners != null) {
                    binding.barcodeNew.setImageBitmap(roundCorners)
                }
            }
            binding.overlayIncludeBarCode.barcodeOverlayLayout.gone()
        }

        // Closing the dialog in any way stops the QR countdown and any barcode timer.
        eBadgeDialog.setOnDismissListener {
            timer.cancel()
            barCodeTimer?.cancel()
        }

        // Only sponsors and partners of this edition flagged ePoster 1 appear on the badge. The
        // strip is hidden when both lists are empty.
        val sponsorList = RealmSingleton.fetchAsMutableList(RMSponsor::class.java, "editionId",
            editionID, "ePoster", 1)
        val partnerList = RealmSingleton.fetchAsMutableList(RMPartner::class.java, "editionId",
            editionID, "ePoster", 1)

        if (partnerList.isEmpty() && sponsorList.isEmpty()) {
            binding.horizontalScrollView.gone()
        } else {
            binding.horizontalScrollView.show()
        }

        val collectiveSponsorPartnerList = ArrayList<EBadgeSponsorsAndPartners>()
        for (sponsor in sponsorList) {
            collectiveSponsorPartnerList.add(
                EBadgeSponsorsAndPartners(
                    sponsor.name,
                    AppConstants.SPONSOR,
                    sponsor = sponsor
                )
            )
        }

        for (partner in partnerList) {
            collectiveSponsorPartnerList.add(
                EBadgeSponsorsAndPartners(
                    partner.name,
                    AppConstants.PARTNER,
                    partner = partner
                )
            )
        }

        // Sponsors and partners are merged and sorted by name. Example: sponsor "Beta" and partner
        // "Alpha" give Alpha first.
        if (collectiveSponsorPartnerList.size > 1) {
            collectiveSponsorPartnerList.sortWith(compareBy { it.name })
        }

        for (sponsorOrPartner in collectiveSponsorPartnerList) {
            val binding2 = SponsorsEbadgeItemBinding.inflate(LayoutInflater.from(context))
            when {
                sponsorOrPartner.sponsor != null -> {
                    // Each logo is tagged with its id. Clicks are switched off and the listener
                    // attached does nothing.
                    binding2.imgSponsor.tag = sponsorOrPartner.sponsor.sponsorId
                    val url = NetworkController.getInstance().makeUrl(sponsorOrPartner.sponsor.logoThumbnail)
                    loadImageAsBitmap(requireContext(), url, binding2.imgSponsor)
                    binding.imagesLayout.addView(binding2.root)

                    binding2.imgSponsor.isClickable = false

                    binding2.imgSponsor.addSingleClickListener {
                    }
                }
                sponsorOrPartner.partner != null -> {
                    binding2.imgSponsor.tag = sponsorOrPartner.partner!!.partnerId
                    val url = NetworkController.getInstance().makeUrl(sponsorOrPartner.partner!!.logoThumbnail)
                    loadImageAsBitmap(requireContext(), url, binding2.imgSponsor)
                    binding.imagesLayout.addView(binding2.root)

                    binding2.imgSponsor.isClickable = false

                    binding2.imgSponsor.addSingleClickListener {
                    }
                }
            }
        }
    }



    private fun showEmptyState(emptyDesc: String) {
        // Empty state (2) with the exhibitor icon tinted with the primary color, followed by the
        // meetings-aware bottom margin.
        multiStateView.viewState = 2
        multiStateView.setEmptySate(
            R.drawable.ic_no_exhibitor,
            mPrimaryColor, emptyDesc
        )
        applyBottomMargin(multiStateView)


    }

    private fun showEmptyStateWithCustomLayout(emptyDesc: String) {
        // Swaps in the custom empty layout before switching to the empty state, so the title and
        // link lookups find views in it. The view-all link gets a click handler but is hidden.
        multiStateView.setEmptyView(R.layout.home_recommended_exhibitor_empty_layout)
        multiStateView.viewState = 2
        val emptyTitle = multiStateView.findViewById<AppCompatTextView>(R.id.text_ex_tool_title_empty)
        val viewAllPeople =
            multiStateView.findViewById<AppCompatTextView>(R.id.text_view_all_exhibitor_error)
        emptyTitle.text = getStringRes(R.string.home_recommended_exhibitor)
        viewAllPeople.gone()
        viewAllPeople.setOnClickListener {
            val exhibitorList: Fragment = ExhibitorListActivity()
            (activity as HomePageActivity).showFragment(exhibitorList)
        }
        multiStateView.setEmptySate(
            R.drawable.ic_no_exhibitor,
            mPrimaryColor, emptyDesc)
        applyBottomMargin(multiStateView)
    }

    private fun applyBottomMargin(multiStateView: MultiStateView, isMeetingView: Boolean = false) {
        // Keep room at the bottom unless there are meetings listed below
        val bottomMargin = if (this::meetings.isInitialized && !isMeetingView && meetings.size != 0) 0 else 72

        val layoutParams = multiStateView.layoutParams
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.bottomMargin = DensityUtils.dpToPx(bottomMargin)

        } else if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.bottomMargin = DensityUtils.dpToPx(bottomMargin)

        }


    }

    private fun showLoadingState() {
        // 3 is the loading state.
        multiStateView.viewState = 3
    }

    private fun showContent(it: MultiStateView) {
        // Switches to content (0). In a ConstraintLayout the section is stretched to
        // match-constraint width and parent height. The content frame's bottom margin depends on
        // the meetings list: 72 dp when it has no items, 0 otherwise. Example: no meetings adapter
        // yet gives 72 dp.
        it.viewState = 0
        val layoutParams = it.layoutParams
        val adapterSize = upcomingMeetingsRv?.adapter?.itemCount ?: 0
        // Check if layoutParams is an instance of LayoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.width = 0
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            val margin = layoutParams.leftMargin
            layoutParams.setMargins(margin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin)
            it.layoutParams = layoutParams
        }

        val frameParentLayoutParam = contentFrame.layoutParams
        if (frameParentLayoutParam is ConstraintLayout.LayoutParams) {
            val width = frameParentLayoutParam.width
            val height = frameParentLayoutParam.height
            frameParentLayoutParam.width = width
            frameParentLayoutParam.height = height

            val margin = frameParentLayoutParam.leftMargin
            frameParentLayoutParam.setMargins(
                margin,
                frameParentLayoutParam.topMargin,
                frameParentLayoutParam.rightMargin,
                if (adapterSize.isZero()) DensityUtils.dpToPx(72) else 0
            )
            contentFrame.layoutParams = frameParentLayoutParam
        }
        if (frameParentLayoutParam is RelativeLayout.LayoutParams) {
            val width = frameParentLayoutParam.width
            val height = frameParentLayoutParam.height
            frameParentLayoutParam.width = width
            frameParentLayoutParam.height = height

            val margin = frameParentLayoutParam.leftMargin
            frameParentLayoutParam.setMargins(
                margin,
                frameParentLayoutParam.topMargin,
                frameParentLayoutParam.rightMargin,
                if (adapterSize.isZero()) DensityUtils.dpToPx(72) else 0
            )
            contentFrame.layoutParams = frameParentLayoutParam
        }


        // For FrameLayout
        if (layoutParams is FrameLayout.LayoutParams) {
            // In a FrameLayout the section's bottom margin is the action bar height when there are
            // no meetings, 0 otherwise.
            layoutParams.bottomMargin =
                if (adapterSize.isZero()) baseActivity.getActionbarHeight() else 0
            it.layoutParams = layoutParams
        }

    }

    override fun onClick(v: View) {
        // Each "view all" opens a side-menu screen. The title is taken from the edition's module
        // of that name, or from a fallback string when the module is missing.
        when (v.id) {
            com.dalnobex.aeedc022019.R.id.text_view_all -> {
                val mAppModule =
                    RealmSingleton.getModuleIdentifier(
                        RMAppModule::class.java,
                        "Exhibitors",
                        selectedAppEditionID()
                    )
                (requireActivity() as HomePageActivity).replaceFragmentsFromSideMenu(
                    "EXHIBITORS",
                    mAppModule?.name ?: getString(R.string.exhibitors)
                )
            }


            com.dalnobex.aeedc022019.R.id.text_lectures_view_all -> {
                val mAppModule =
                    RealmSingleton.getModuleIdentifier(
                        RMAppModule::class.java,
                        "Sessions",
                        selectedAppEditionID()
                    )
                (requireActivity() as HomePageActivity).replaceFragmentsFromSideMenu(
                    "SESSIONS",
                    mAppModule?.name ?: getString(R.string.sessions)
                )
            }


            com.dalnobex.aeedc022019.R.id.text_upcoming_meetings_view_all -> {
                val mAppModule =
                    RealmSingleton.getModuleIdentifier(
                        RMAppModule::class.java,
                        "My Agenda",
                        selectedAppEditionID()
                    )
                (requireActivity() as HomePageActivity).replaceFragmentsFromSideMenu(
                    "MY_AGENDA",
                    mAppModule?.name ?: getString(R.string.my_agenda)
                )
            }

            com.dalnobex.aeedc022019.R.id.text_view_all_recommended_people, com.dalnobex.aeedc022019.R.id.recommended_empty_parent -> {
            val mAppModule =
                RealmSingleton.getModuleIdentifier(
                    RMAppModule::class.java,
                    "Attendees",
                    selectedAppEditionID()
                )

            Log.d(TAG, "onClick: ${mAppModule?.name}")

            (requireActivity() as HomePageActivity).replaceFragmentsFromSideMenu(
                "ALL_PEOPLE",
              mAppModule?.name ?:   getString(R.string.all_people)
            )

        }

            // Setting the flag before login makes the next onResume reload recommended people and
            // meetings.
            com.dalnobex.aeedc022019.R.id.button_login -> {
                LoginActivity.navigate(requireActivity())
                getEasyPreference().addBoolean("reload_home_for_b2b", true).save()
            }

            com.dalnobex.aeedc022019.R.id.text_view_all_products, com.dalnobex.aeedc022019.R.id.text_view_all_products_error -> {

                (requireActivity() as HomePageActivity).replaceFragmentsFromSideMenu(
                    "MY_PRODUCTS",
                    getString(R.string.my_products_label)
                )

            }
        }

    }


    private fun createHomeToolbarTitle(userType: String?): SpannableString {
        // The title is the edition name as a spannable. The color span runs from the end of the
        // name to the same point, so it covers no characters.
        val uniqueName = mAppEdition.name

        val spannable = SpannableString("$uniqueName")


        spannable.setSpan(
            ForegroundColorSpan(
                ColorUtil.adjustAlpha(
                    ContextCompat.getColor(requireContext(), R.color.white),
                    0.6f
                )
            ),
            uniqueName.orEmpty().length,
            uniqueName.orEmpty().length + 0,
            0
        )

        return spannable
    }

    override fun sendDataMethod() {
        // Clearing "home_reload" makes the next refreshScreen skip the full rebuild.
        Log.d("Create", "Reload Called for Home")
        getEasyPreference().addBoolean("home_reload", false).save()
    }

    fun refreshScreen() {
        // The slider is rebuilt unless state was just restored; that skip happens once. A full
        // rebuild runs only when "home_reload" is true (the default), and both reload flags are
        // cleared first.
        reloadHome = getEasyPreference().getBoolean("home_reload", true)
        if (!fromSavedState) {
            createSlider()
        } else {
            fromSavedState = false
        }

        if (reloadHome) {

            getEasyPreference().addBoolean("home_reload", false).save()
            getEasyPreference().addBoolean("reload_persona_based_elements", false).save()
            createOrUpdateHomeUI("refresh")
        }
        Log.d("Home_RELOAD_SEQUENCE", "1" + reloadHome)
    }


    fun reloadPersonaBasedSectionsOnly(personaReloadMap: HashMap<String, HashMap<Int, Boolean>> = hashMapOf()) {
        // Rebuilds only the persona section, leaving the slider, toolbar and menu as they are.
        restoreNestedScrollState()
        fetchHomeRecyclerList(personaReloadMap)
    }

    private fun handlerTimer(
        params: ConstraintLayout.LayoutParams,
        bitmap: Bitmap?,
        squareProgressBar: SquareProgressView,
        imageView: AppCompatImageView,
        constraint: ConstraintLayout
    ): MyCountDownTimer {
        // Runs for 10 seconds, advancing the progress frame, then reveals the code
        val countDownTimer = object : MyCountDownTimer(10000L, 1L) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: with 4000 ms left, progress is (10000 − 4000) / 100.0 = 60.0. It
                // reaches 100 at the end. Ticks are requested every 1 ms.
                squareProgressBar.setProgress((10000L - millisUntilFinished) / 100.0)
            }

            override fun onFinish() {
                // When the countdown ends, the image and margins are put back and the overlay view
                // passed in is hidden, as long as the fragment is still added.
                if (!isAdded) return
                imageView.setImageBitmap(bitmap)
                imageView.layoutParams = params
                constraint.gone()
            }
        }
        countDownTimer.start()

        return countDownTimer
    }

    // This file holds one section of the HomeFragment class: the slider click, the
    // recommended people list and its adapter, the sync calls, the receiver registration,
    // and the saving and restoring of scroll and bottom bar state. Members used here but
    // declared in other sections of the class:
    //   private val bReceiver: BroadcastReceiver
    //   fun refreshScreen()
    //   private fun insertIntoRealm(list: List<AllPeople>)

    /** Opens the URL of the currently shown slider in the web view screen */
    fun onViewPagerItemClick() {
        Log.d("PageSelected", "Position" + viewPager.currentItem)
        // homeSliders is the list createSlider gave the pager, so the current item selects the
        // tapped ad. If the slider was never built, the lateinit throws.
        Log.d("PageSelected", "Position" + homeSliders[viewPager.currentItem].url)
        val bundle = Bundle()
        bundle.putInt("ID", 0)
        bundle.putString("URL", homeSliders[viewPager.currentItem].url)
        bundle.putString("TITLE", getStringRes(com.dalnobex.event.R.string.app_name))
        bundle.putBoolean("ADD_TO_BAG", false)
        bundle.putBoolean("SHOW_DOWNLOAD", false)
        bundle.putBoolean("SHOW_BROCHURE_DETAILS", false)
        baseActivity.navigateTo(CustomWebViewActivity::class.java, bundle)
    }

    private fun callSyncApi() {
        // Marks a sync as running before it starts, so onResume will not start another. The
        // sync-loader and first-launch flags are then cleared, so the loader shows at most once
        // each time the flag is set.
        AppConstants.syncInProcess = true
        CallAndParseSyncApi(
            baseActivity as Activity,
            mPrimaryColor,
            appToken,
            editionID,
            registrationNumber,
            (baseActivity as HomePageActivity).cpdValue,
            baseActivity.isLoggedIn
        ).callSyncWebApi(easyPreference.getBoolean("show_sync_loader", false),null,true,false)
        easyPreference.addBoolean("show_sync_loader", false).save()
        easyPreference.addBoolean("app_first_launch", false).save()
    }

    private fun callSyncApiUsingAsync() {
        // Passes the same values as callSyncApi, plus the loader flag, to the async sync class,
        // then clears the same two preferences.
        Log.d("SyncApiAsync", "Method Called")
        AppConstants.syncInProcess = true
        val showSyncLoader = easyPreference.getBoolean("show_sync_loader", false)
        CallAndParseSyncApiUsingAsync(
            baseActivity as Activity,
            mPrimaryColor,
            appToken,
            editionID,
            registrationNumber,
            (baseActivity as HomePageActivity).cpdValue,
            baseActivity.isLoggedIn,
            showSyncLoader, true, false
        )
        easyPreference.addBoolean("show_sync_loader", false).save()
        easyPreference.addBoolean("app_first_launch", false).save()
    }

    override fun onStart() {
        // The receiver listens only while the fragment is started. Bottom bar auto-hide is off
        // during that time and back on after onStop.
        super.onStart()
        registerReceiver()
        setBottomBarAutoHide(false)
    }

    override fun onStop() {
        super.onStop()
        unRegisterReceiver()
        setBottomBarAutoHide(true)
    }

    /**
     * Register Broadcast Receiver
     */
    private fun registerReceiver() {
        // Listens only for the sync service's action, so the download-complete branch in the
        // receiver is not fed by this registration.
        bManager = LocalBroadcastManager.getInstance(requireContext())
        val intentFilter = IntentFilter()
        intentFilter.addAction(SaveDataService.TAG)
        bManager.registerReceiver(bReceiver, intentFilter)
    }

    /**
     * Unregister broadcast manager
     */
    private fun unRegisterReceiver() {
        // An IllegalArgumentException on unregistering is printed and not rethrown.
        try {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }


    // Save Activity's State
    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the bottom bar state and the scroll offsets. The offsets are 0 when the scroll
        // view is null.
        super.onSaveInstanceState(outState)
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, bottomBarVisibilityState)
        outState.putInt(AppConstants.SCROLL_X, nestedScrollView?.scrollX?:0)
        outState.putInt(AppConstants.SCROLL_Y, nestedScrollView?.scrollY?:0)
        val scrollXValue = nestedScrollView?.scrollX
        val scrollYValue = nestedScrollView?.scrollY
        Log.d(TAG, "onSaveInstanceState: $scrollXValue//$scrollYValue")
    }

    // Restore Activity's State
    private fun restorePreviousStates(savedInstanceState: Bundle) {
        // Missing keys read as false and 0, so a bundle without them leaves the bar shown and the
        // offsets at the top.
        isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        scrollX = savedInstanceState.getInt(AppConstants.SCROLL_X)
        scrollY = savedInstanceState.getInt(AppConstants.SCROLL_Y)
        Log.d("ScrollX", scrollX.toString())
        Log.d("ScrollY", scrollY.toString())
    }

    override fun reloadScreen() {
        // A host-triggered reload goes through the same flag checks as a sync-driven refresh.
        refreshScreen()
    }

    private fun createRecommendedPeopleAdapter() {
        // A new adapter is created on every fetch, replacing the previous items. Its storage URL
        // is set only when the preference has one.
        if (!isAdded) return
        recommendedPeopleRv?.setHasFixedSize(true)
        allRecommendedPeopleAdapter =
            AllRecommendedPeopleAdapter(requireContext(), this@HomeFragment).apply {
                this.setHasStableIds(true)
            }
        appPreferenceManager.storageUrl?.let { allRecommendedPeopleAdapter?.setBaseStorageURL(it) }
        allRecommendedPeopleAdapter?.setPrimaryColor(mPrimaryColor)
        recommendedPeopleRv?.adapter = allRecommendedPeopleAdapter
        recommendedPeopleRv?.setHasFixedSize(true)
    }

    /** This method is for Fetching all people */
    private fun fetchRecommendedPeople() {
        // Shows up to five stored people. The listener copies them out of Realm before handing
        // them to the adapter. On content it clears "refresh", so later loads use the stored rows;
        // with no people the section is hidden.
        createRecommendedPeopleAdapter()
        multiStateRecommendedPeople.show()
        recommendedPeople = RealmSingleton.fetchRealmResultWithOutStatusAndSort(
            AllPeople::class.java, null, 5
        )
        recommendedPeopleChangeListener = RealmChangeListener { results ->
            recommendedPeople.removeChangeListener(recommendedPeopleChangeListener)
            if(!isAdded)
                return@RealmChangeListener
            if (results.size > 0) {
                val list = RealmSingleton.getRealm().copyFromRealm(results)
                if(isAdded) {
                    multiStateRecommendedPeople.setViewState(0)
                    allRecommendedPeopleAdapter?.addItems(list)
                    easyPreference.addBoolean("refresh", false).save()
                }
            } else {
                multiStateRecommendedPeople.gone()
            }
        }
        recommendedPeople.addChangeListener(recommendedPeopleChangeListener)
    }


    /** This method is for Calling ALL People Api */
    private fun callRecommendedPeopleApi() {
        // Stops and hides the section when the edition has no Attendees module. Otherwise it shows
        // a tinted loader, then either refetches (table empty or "refresh" set) or shows the
        // stored people.
        if(checkAttendeesModule())
            return
        multiStateRecommendedPeople.show()
        multiStateRecommendedPeople.showLoader()
        multiStateRecommendedPeople.loadingLoaderTint(mPrimaryColor)
        val refresh = easyPreference.getBoolean("refresh", true)
        val tableCount = RealmSingleton.getTableCountAsInt(AllPeople::class.java)
        if (tableCount == 0 || refresh) {
            // Stored people are dropped before the request so the insert replaces them. The
            // request fails the !! in onSuccess when data is null.
            if (tableCount > 0 && baseActivity is HomePageActivity)
                (baseActivity as HomePageActivity).clearPeopleData()
            callPeopleListing = NetworkController.getInstance().b2BApi.fetchUserListing(
                baseActivity.registrationNumber, baseActivity.editionID, 0, null
            )
            NetworkController.getInstance().NetworkCall(callPeopleListing,
                    object : IApiResponse<BaseResponse<List<AllPeople>?>> {
                    override fun onSuccess(response: BaseResponse<List<AllPeople>?>) {
                        insertIntoRealm(response.data!!)
                    }
                    override fun onError(throwable: Throwable) {
                        if (::multiStateRecommendedPeople.isInitialized) {
                            multiStateRecommendedPeople.gone()
                        }
                    }
                }
            )
        } else {
            fetchRecommendedPeople()
        }
    }


    /**
     * Returns true, after hiding the people section, when the edition has no Attendees module.
     * Callers skip their work on true.
     */
    private fun checkAttendeesModule() : Boolean {
        val attendeesModule =
            RealmSingleton.getModuleIdentifier(RMAppModule::class.java,"Attendees",selectedAppEditionID())
        if(attendeesModule == null ) {
            multiStateRecommendedPeople.gone()
            return true
        }
        return false
    }

    private fun callRecommendedPeopleApiUsingRxJava() {
        // The same decision as callRecommendedPeopleApi, but through RxJava: the request runs on
        // the io scheduler and results arrive on the main thread. The disposable is stored in
        // recommendedPeopleRxCall.
        show(multiStateRecommendedPeople)
        showLoader(multiStateRecommendedPeople)
        loadingLoaderTint(multiStateRecommendedPeople, mPrimaryColor)
        val refreshPeople = getEasyPreference().getBoolean("refresh", true)
        val allPeopleCount = RealmSingleton.getTableCountAsInt(AllPeople::class.java)

        if (allPeopleCount == 0 || refreshPeople) {
            if (allPeopleCount > 0) {
                if (baseActivity is HomePageActivity) {
                    allRecommendedPeopleAdapter?.clearItems()
                    (baseActivity as HomePageActivity).clearPeopleData()
                }
            }
            recommendedPeopleRxCall = NetworkController.getInstance().b2BApi.fetchUserListingUsingRx(
                baseActivity.registrationNumber, baseActivity.editionID, 0, null
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    insertIntoRealm(response.data as MutableList<AllPeople>)
                }, {
                    if (::multiStateRecommendedPeople.isInitialized)
                        gone(multiStateRecommendedPeople)
                })
        } else {
            fetchRecommendedPeople()
        }
    }

    private fun callMeetingsApiUsingRxJava() {
        // Meetings are refetched when the table is empty or "refresh_meetings_view" is set;
        // otherwise the stored meetings are shown. Existing rows and adapter items are cleared
        // before the request.
        val refreshMeetings = getEasyPreference().getBoolean("refresh_meetings_view", true)
        val meetingTableCount = RealmSingleton.getTableCountAsInt(Meeting::class.java)

        if (meetingTableCount == 0 || refreshMeetings) {
            if (meetingTableCount > 0) {
                if (baseActivity is HomePageActivity) {
                    meetingsAdapter?.clearItems()
                    (baseActivity as HomePageActivity).clearMeetingData()
                }
            }
            show(multiStateMeetings)
            showLoader(multiStateMeetings)
            loadingLoaderTint(multiStateMeetings, mPrimaryColor)
            checkUpComingMeeting = NetworkController.getInstance().b2BApi
                .getMeetingsRx(appToken, editionID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ meetingParentObject ->
                    insertMeetingsIntoRealm((meetingParentObject.data as MeetingParentObject).meetings)
                }, { error ->
                    error.printStackTrace()
                    if (::multiStateMeetings.isInitialized) {
                        gone(multiStateMeetings)
                    }
                })
        } else {
            createUpComingMeetingsView()
        }
    }


    private fun callMeetingsApiUsing() {

        val refreshMeetings = getEasyPreference().getBoolean("refresh_meetings_view", true)
        val meetingTableCount = RealmSingleton.getTableCountAsInt(Meeting::class.java)

        if (meetingTableCount == 0 || refreshMeetings) {

            if (meetingTableCount > 0) {
                if (baseActivity is HomePageActivity) {
                    meetingsAdapter?.clearItems()
                    (baseActivity as HomePageActivity).clearMeetingData()
                }
            }
            show(multiStateMeetings)
            showLoader(multiStateMeetings)
            loadingLoaderTint(multiStateMeetings, mPrimaryColor)
            callMeetingsApi = NetworkController.getInstance().b2BApi.getMeetings(appToken, editionID)
            NetworkController.getInstance().NetworkCall(callMeetingsApi, object :
                IApiResponse<BaseResponse<MeetingParentObject>> {
                override fun onSuccess(response: BaseResponse<MeetingParentObject>) {
                    insertMeetingsIntoRealm(response.data.meetings)
                }

                override fun onError(throwable: Throwable) {

                    if (::multiStateMeetings.isInitialized) {
                        gone(multiStateMeetings)
                    }
                }
            })
        } else {
            createUpComingMeetingsView()
        }
    }

    private fun insertIntoRealm(listOfData: List<AllPeople>) {
        // Writes the people asynchronously, then builds the list again from Realm. A failed write
        // is ignored, and the loader stays as it is.
        RealmSingleton.copyListAsyncT(listOfData, object : RealmSingleton.RealmCallBack {
            override fun onSuccess() {
                fetchRecommendedPeople()
            }

            override fun onFailed(error: Throwable) {
            }
        })

    }

    private fun createUpComingMeetingsAdapter() {
        // Meeting times are shown in the selected time zone, without attendee details, with
        // dividers. Nested scrolling is off so the outer scroll view scrolls.
        if (!isAdded)
            return
        val timeZoneId = getSelectedTimeZone()
        meetingsAdapter =
                HomeUpcomingMeetingsAdapter(
                    timeZoneId,
                    attendeeVisible = false,
                    context = requireContext(),
                    recyclerViewClickListener = this
                ).apply {
                    setHasStableIds(true)
                };

        appPreferenceManager.storageUrl?.let {
            meetingsAdapter?.setBaseStorageURL(it)
        }

        meetingsAdapter?.setPrimaryColor(mPrimaryColor)
        upcomingMeetingsRv?.setAdapter(meetingsAdapter)
        upcomingMeetingsRv?.setHasFixedSize(true)
        ControlUtil.getInstance().setUpRecyclerViewDivider(upcomingMeetingsRv, 1)
        upcomingMeetingsRv?.setNestedScrollingEnabled(false)
    }

    private fun insertMeetingsIntoRealm(meetings: MutableList<Meeting>) {
        // Each meeting's dateOfMeeting string is parsed with the service date format into
        // meetingDate before the write, because the meetings query sorts on it.
        for (item in meetings) {
            val actualDate =
                DateTimeUtil.stringToDate(item.dateOfMeeting, DateTimeUtil.SERVICE_DATE_FORMAT)
            item.meetingDate = actualDate
        }
        RealmSingleton.copyListAsyncT(meetings, object : RealmSingleton.RealmCallBack {
            override fun onSuccess() {
                createUpComingMeetingsView()
            }

            override fun onFailed(error: Throwable) {
                error.printStackTrace()
                gone(multiStateMeetings)
            }
        })
    }


    private fun createUpComingMeetingsView() {
        // Shows up to 10 confirmed meetings, newest meetingDate first. The listener copies them
        // out of Realm, clears "refresh_meetings_view", removes spacing from sections with data
        // and keeps 72 dp below the meetings.
        if (!isAdded)
            return

        createUpComingMeetingsAdapter()

        meetings = RealmSingleton.fetchRealmResultWithOutStatusASync(Meeting::class.java, "meetingStatus", EnumMeetingStatus.CONFIRMED.value,
            "meetingDate", Sort.DESCENDING, 10L, "meetingDate")

        meetingsChangeListener = RealmChangeListener { meetings ->
            this.meetings.removeChangeListener(meetingsChangeListener)
            if (!isAdded)
                return@RealmChangeListener
            if (meetings.size > 0 && isAdded) {
                multiStateMeetings.show()
                multiStateMeetings.viewState = 0
                val copyList = RealmSingleton.getRealm().copyFromRealm(meetings)
                meetingsAdapter?.addItems(copyList)
                getEasyPreference().addBoolean("refresh_meetings_view", false).save()
                hideIrrelevantSpacing()
                applyBottomMargin(multiStateMeetings,true)
            } else {
                multiStateMeetings.gone()
            }
        }


        this.meetings.addChangeListener(meetingsChangeListener)
    }

    private fun hideAllEmptyViews() {
        // hide sections where no data available
        if (::exhibitors.isInitialized) {
            if (exhibitors.size == 0)
                multiStateView.gone()
        }
        if (::upcomingLectures.isInitialized) {
            if (upcomingLectures.size == 0)
                multiStateViewLectures.gone()
        }
        if (::upcomingSessions.isInitialized) {
            if (upcomingSessions.size == 0)
                multiStateViewLectures.gone()
        }

        if (multiStateView.checkViewIsVisible() && multiStateViewLectures.checkViewIsVisible() &&
            multiStateViewLectures.checkViewIsVisible()) {

            val personasSectionLayout = view!!.findViewById<FrameLayout?>(R.id.personas_section)
            if (personasSectionLayout != null)
                personasSectionLayout.gone()
        }
    }

    private fun hideIrrelevantSpacing() {
        // Sections whose loaded results are not empty lose their bottom margin. The personas
        // container is hidden when all four visibility checks pass.
        if (::exhibitors.isInitialized) {
            if (!exhibitors.isEmpty())
                removeMargin(multiStateView)
        }
        if (::upcomingLectures.isInitialized) {
            if (!upcomingLectures.isEmpty())
                removeMargin(multiStateViewLectures)
        }
        if (::upcomingSessions.isInitialized) {
            if (!upcomingSessions.isEmpty())
                removeMargin(multiStateViewLectures)
        }

        if (multiStateView.checkViewIsVisible() && multiStateViewLectures.checkViewIsVisible() &&
            multiStateViewLectures.checkViewIsVisible() && multiStateMyProductsLayout.checkViewIsVisible()) {

            val personasSectionLayout = view!!.findViewById<FrameLayout?>(R.id.personas_section)
            if (personasSectionLayout != null)
                personasSectionLayout.gone()
        }
    }

    private fun removeMargin(multiStateView : MultiStateView) {
        // Only FrameLayout and RelativeLayout parents are changed. Params are assigned back so the
        // view lays out again.
        val params = multiStateView.layoutParams
        when (params) {
            is FrameLayout.LayoutParams -> {
                params.bottomMargin = 0
                multiStateView.layoutParams = params
            }
            is RelativeLayout.LayoutParams -> {
                params.bottomMargin = 0
                multiStateView.layoutParams = params
            }
        }
    }

    @Throws(WebServiceException::class)
    private fun callAllHomeRelatedData(reloadPeople: Boolean = true, reloadMeeting: Boolean = true) {
        val homeRequest = HomeRequest().apply {
            token = getAppToken()
            editionId = getEditionID()
            b2bStatus = if (baseActivity.isB2BAccessAllowed()) 1 else 0
            deviceId = baseActivity.appUniqueId
            fcmToken = baseActivity.appPreferenceManager.fcmToken
            val catID = if (baseActivity.editionPreferences.isGuestUser) null else baseActivity.loginDetail.registrationCategoryId
            registrationCategoryId = catID ?: 0
            registrationId = if (baseActivity.editionPreferences.isGuestUser) 0 else getRegistrationNumber()
        }

        homeAllDetail = NetworkController.getInstance().b2BApi.getAllHomeRelatedData(homeRequest)

        NetworkController.getInstance().NetworkCall(homeAllDetail,
            object : IApiResponse<BaseResponse<HomeResponse>> {
                override fun onSuccess(response: BaseResponse<HomeResponse>) {
                    if (!isAdded) return
                    val responseData = response.data

                    // update my agenda count
                    updatePendingMeetingCount(responseData.meetingsCount)

                    // Empty lists, or lists the caller did not ask to reload, are not written, so
                    // the stored rows remain.
                    if (responseData.getTopUsers.isNotEmpty() && reloadPeople)
                        insertIntoRealm(responseData.getTopUsers)
                    if (responseData.meetings.meetings.isNotEmpty() && reloadMeeting)
                        insertMeetingsIntoRealm(responseData.meetings.meetings)
                }

                override fun onError(throwable: Throwable) {
                    Log.d(TAG, "onError: ERROR")
                }
            })
    }

    /**
     * used for refresh module modification
     */
    private fun updatePendingMeetingCount(pendingCount: Int) {
        // Builds the local module list again to find the My Agenda index, then updates both the
        // adapter's items and its backup list at that index. This assumes the adapter holds the
        // modules in the same order. Example: count 2 gives agenda_count formatted with 2.
        if (!isAdded)
            return

        val list = getLocalModuleList(baseActivity.selectedAppEditionId, "Visitor", baseActivity.userType)

        val modelInList = RMAppModule().apply {
            action = "MY_AGENDA"
        }

        val index = list.indexOf(modelInList)

        if (baseActivity.isB2BAccessAllowed() && index != -1 && isAdded) {
            exToolGridAdapter?.items?.get(index)?.desc =
                String.format(this@HomeFragment.getString(R.string.agenda_count), pendingCount)
            exToolGridAdapter?.backupList?.get(index)?.desc =
                String.format(this@HomeFragment.getString(R.string.agenda_count), pendingCount)
            exToolGridAdapter?.notifyItemChanged(index)
        }
    }

    override fun reloadRecommendedPeople() {
        // Only clears the "check_attendees_module" preference; it does not fetch again itself.
        Log.d(TAG, "reloadRecommendedPeople: CALLED")
        getEasyPreference().addBoolean("check_attendees_module", false).save()
    }

    override fun onAttach(context: Context) {
        // Only a HomePageActivity host is cast and stored as the e-badge handler.
        super.onAttach(context)
        if (context is HomePageActivity)
            showEbagdeDialog = context as ShowEbadge
    }
    fun getIndexChoiceOffers() {
        // Keeps at most the first five offers. Example: 8 returned gives 5 in the row. The row is
        // built only when there is at least one. createINDEXChoiceView checks isAdded, so a late
        // success does nothing.
        callOffersListing = NetworkController.getInstance().b2BApi.getOfferList(baseActivity.editionID, baseActivity.registrationNumber, getEventID(), getAppToken(), 1, 10, 1)

        NetworkController.getInstance().NetworkCall(callOffersListing, object : IApiResponse<BaseResponse<OffersResponse>> {
            override fun onSuccess(response: BaseResponse<OffersResponse>) {
                if (response.data.offers != null && response.data.offers!!.isNotEmpty()) {
                    indexOffers = response.data.offers!!.take(5).toMutableList()
                    if (indexOffers.isNotEmpty()) {
                        createINDEXChoiceView()
                    }
                }
            }

            override fun onError(throwable: Throwable) {
                // The answer may come after home was left, as the success path's isAdded check allows for.
                if (isAdded) showToastMessage("error")
            }
        })
    }

    override fun onOfferClick(item: Any?, position: Int) {
        // The tapped offer is serialised with Gson and passed to the detail screen as a JSON
        // string.
        val jsoString = Gson().toJson(item)
        val fragment = OfferDetailFragment.newInstance("Offer Details", jsoString)
        (requireActivity() as HomePageActivity).showFragment(fragment)
    }


    private fun restoreNestedScrollState() {

    }

    /**
     * Builds one header page per slider; a click on a page is forwarded to the
     * fragment while it is still added.
     */
    class HeaderPagerAdapter constructor(
            var homeFragment: HomeFragment,
            fm: FragmentManager,
            private val mAppEdition: RMAppEdition,
            private val homeSliders: List<RMAds>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * One page per ad. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach
         * the resumed state.
         */
        override fun getCount(): Int {
            return homeSliders.size
        }

        override fun getItem(position: Int): Fragment {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position.
            // The click callback checks isAdded, so a tap after the home fragment has been
            // detached is ignored.
            return HeaderFragment.newInstance(homeSliders[position], position, object : HeaderFragment.OnImageClicked {
                override fun methodCalled() {
                    if (homeFragment.isAdded) {
                        homeFragment.onViewPagerItemClick()
                    }
                }

            })
        }


    }
}
