package com.dalnobex.event.ui.home.home

import android.app.Activity
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.custom.AutoScrollViewPager
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApiUsingAsync
import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.dalnobex.event.networking.response.syncresponse.ads.RMAds
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.base.ReloadScreen
import com.dalnobex.event.ui.customWebView.CustomWebViewActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.home.adapter.AllRecommendedPeopleAdapter
import com.dalnobex.event.ui.offers.callbacks.OfferCallback
import com.dalnobex.event.utils.InteractiveNestedScrollView
import com.dalnobex.event.utils.MultiStateView
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.loadingLoaderTint
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.showLoader
import io.realm.RealmChangeListener
import io.realm.RealmResults
import retrofit2.Call

// This file holds one section of the HomeFragment class: the slider click, the
// recommended people list and its adapter, the sync calls, the receiver registration,
// and the saving and restoring of scroll and bottom bar state. Members used here but
// declared in other sections of the class:
//   private val bReceiver: BroadcastReceiver
//   fun refreshScreen()
//   private fun insertIntoRealm(list: List<AllPeople>)
class HomeFragment : BaseFragment(), OnRecyclerViewClickListener, View.OnClickListener,
    HomePageActivity.FragmentInterface, ReloadScreen, ReloadAttendees, OfferCallback {
    private val TAG = HomeFragment::class.java.simpleName
    private lateinit var multiStateRecommendedPeople: MultiStateView
    private lateinit var recommendedPeople: RealmResults<AllPeople>
    private lateinit var recommendedPeopleChangeListener: RealmChangeListener<RealmResults<AllPeople>>
    private var allRecommendedPeopleAdapter: AllRecommendedPeopleAdapter? = null
    private var callPeopleListing: Call<BaseResponse<List<AllPeople>?>>? = null
    private lateinit var bManager: LocalBroadcastManager
    private lateinit var homeSliders: ArrayList<RMAds>
    private lateinit var viewPager: AutoScrollViewPager
    var isBottomBarHidden = false

    private var nestedScrollView: InteractiveNestedScrollView? = null
    private var scrollX = 0
    private var scrollY = 0
    private var recommendedPeopleRv: RecyclerView? = null

    /** Opens the URL of the currently shown slider in the web view screen */
    fun onViewPagerItemClick() {
        Log.d("PageSelected", "Position" + viewPager.currentItem)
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
        // Marked before the sync call is made.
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
        // The loader flag and first launch flag are cleared after the sync is started, so later
        // syncs run without the loader.
        easyPreference.addBoolean("show_sync_loader", false).save()
        easyPreference.addBoolean("app_first_launch", false).save()
    }

    private fun callSyncApiUsingAsync() {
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
        super.onStart()
        // Receiver registration is paired with onStop, so broadcasts reach the fragment only while
        // it is started.
        registerReceiver()
        // Bottom bar auto hide is off while this screen is visible and turned back on in onStop.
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
        bManager = LocalBroadcastManager.getInstance(requireContext())
        val intentFilter = IntentFilter()
        intentFilter.addAction(SaveDataService.TAG)
        bManager.registerReceiver(bReceiver, intentFilter)
    }

    /**
     * Unregister broadcast manager
     */
    private fun unRegisterReceiver() {
        // An IllegalArgumentException here is logged and ignored, so onStop still goes on to
        // restore bottom bar auto hide.
        try {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(bReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }


    // Save Activity's State
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, bottomBarVisibilityState)
        // Saves 0 when the scroll view has not been created.
        outState.putInt(AppConstants.SCROLL_X, nestedScrollView?.scrollX?:0)
        outState.putInt(AppConstants.SCROLL_Y, nestedScrollView?.scrollY?:0)
        val scrollXValue = nestedScrollView?.scrollX
        val scrollYValue = nestedScrollView?.scrollY
        Log.d(TAG, "onSaveInstanceState: $scrollXValue//$scrollYValue")
    }

    // Restore Activity's State
    private fun restorePreviousStates(savedInstanceState: Bundle) {
        // Missing keys give false and 0, so a bundle without these entries restores a shown bar at
        // the top.
        isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
        scrollX = savedInstanceState.getInt(AppConstants.SCROLL_X)
        scrollY = savedInstanceState.getInt(AppConstants.SCROLL_Y)
        Log.d("ScrollX", scrollX.toString())
        Log.d("ScrollY", scrollY.toString())
    }

    override fun reloadScreen() {
        refreshScreen()
    }

    private fun createRecommendedPeopleAdapter() {
        // requireContext below throws when the fragment is not attached.
        if (!isAdded) return
        recommendedPeopleRv?.setHasFixedSize(true)
        allRecommendedPeopleAdapter =
            AllRecommendedPeopleAdapter(requireContext(), this@HomeFragment).apply {
                // Stable ids require the adapter to return a unique, unchanging id for each item.
                this.setHasStableIds(true)
            }
        appPreferenceManager.storageUrl?.let { allRecommendedPeopleAdapter?.setBaseStorageURL(it) }
        allRecommendedPeopleAdapter?.setPrimaryColor(mPrimaryColor)
        recommendedPeopleRv?.adapter = allRecommendedPeopleAdapter
        recommendedPeopleRv?.setHasFixedSize(true)
    }

    /** This method is for Fetching all people */
    private fun fetchRecommendedPeople() {
        createRecommendedPeopleAdapter()
        multiStateRecommendedPeople.show()
        recommendedPeople = RealmSingleton.fetchRealmResultWithOutStatusAndSort(
            AllPeople::class.java, null, 5
        )
        // One-shot listener: it removes itself on the first delivery, so later Realm writes to
        // AllPeople do not add the same people to the adapter again.
        recommendedPeopleChangeListener = RealmChangeListener { results ->
            recommendedPeople.removeChangeListener(recommendedPeopleChangeListener)
            // The listener can fire after the fragment is detached, when views and requireContext
            // are no longer usable.
            if(!isAdded)
                return@RealmChangeListener
            if (results.size > 0) {
                // copyFromRealm gives the adapter detached copies, so the list stays usable after
                // the Realm results change or close.
                val list = RealmSingleton.getRealm().copyFromRealm(results)
                if(isAdded) {
                    multiStateRecommendedPeople.setViewState(0)
                    allRecommendedPeopleAdapter?.addItems(list)
                    // Clearing "refresh" only after items are shown means the next
                    // callRecommendedPeopleApi reads from Realm instead of calling the network.
                    easyPreference.addBoolean("refresh", false).save()
                }
            } else {
                // With no rows the section is hidden and "refresh" keeps its value, so the next
                // call can try the network again.
                multiStateRecommendedPeople.gone()
            }
        }
        recommendedPeople.addChangeListener(recommendedPeopleChangeListener)
    }


    /** This method is for Calling ALL People Api */
    private fun callRecommendedPeopleApi() {
        // Returns early with the section hidden when there is no "Attendees" module for the
        // selected edition.
        if(checkAttendeesModule())
            return
        multiStateRecommendedPeople.show()
        multiStateRecommendedPeople.showLoader()
        multiStateRecommendedPeople.loadingLoaderTint(mPrimaryColor)
        val refresh = easyPreference.getBoolean("refresh", true)
        val tableCount = RealmSingleton.getTableCountAsInt(AllPeople::class.java)
        // Goes to the network when the table is empty or "refresh" is set. The default of true
        // makes a fresh install fetch.
        if (tableCount == 0 || refresh) {
            // Stored people are cleared before a refetch only when rows already exist, so the new
            // listing does not mix with old rows.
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


    private fun checkAttendeesModule() : Boolean {
        val attendeesModule =
            RealmSingleton.getModuleIdentifier(RMAppModule::class.java,"Attendees",selectedAppEditionID())
        val allPeopleModule =
            RealmSingleton.getModuleIdentifier(RMAppModule::class.java,"All People",selectedAppEditionID())
        if(attendeesModule == null ) {
            multiStateRecommendedPeople.gone()
            return true
        }
        return false
    }


}
