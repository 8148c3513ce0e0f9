package com.dalnobex.event.ui.home.home

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.google.gson.Gson
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.home.HomeRequest
import com.dalnobex.event.dao.model.home.HomeResponse
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.enums.EnumMeetingStatus
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.intrfaces.ShowEbadge
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.ui.b2b.agenda.adapter.HomeUpcomingMeetingsAdapter
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.base.ReloadScreen
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.home.adapter.ExToolGridAdapter
import com.dalnobex.event.ui.offers.OfferDetailFragment
import com.dalnobex.event.ui.offers.callbacks.OfferCallback
import com.dalnobex.event.ui.offers.models.Offer
import com.dalnobex.event.ui.offers.models.OffersResponse
import com.dalnobex.event.utils.checkViewIsVisible
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.MultiStateView
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort
import retrofit2.Call

class HomeFragment :
    BaseFragment(), OnRecyclerViewClickListener, View.OnClickListener, HomePageActivity.FragmentInterface,
    ReloadScreen, ReloadAttendees, OfferCallback {
    private val TAG = HomeFragment::class.simpleName
    private lateinit var multiStateMyProductsLayout: MultiStateView
    private lateinit var multiStateMeetings: MultiStateView
    private lateinit var multiStateViewLectures: MultiStateView
    private lateinit var multiStateView: MultiStateView
    private var exToolGridAdapter: ExToolGridAdapter? = null
    private var meetingsAdapter: HomeUpcomingMeetingsAdapter? = null
    private var showEbagdeDialog: ShowEbadge? = null
    private lateinit var meetings: RealmResults<Meeting>
    private lateinit var homeAllDetail: Call<BaseResponse<HomeResponse>>
    var pendingCount = 0
    private lateinit var meetingsChangeListener: RealmChangeListener<RealmResults<Meeting>>

    private lateinit var upcomingSessions: RealmResults<RMSession>
    private lateinit var upcomingLectures: RealmResults<RMLecture>
    private lateinit var exhibitors: RealmResults<RMExhibitor>


    private fun createUpComingMeetingsView() {
        if (!isAdded)
            return

        createUpComingMeetingsAdapter()

        // The async query returns results that are empty until loaded, so the adapter is filled in
        // the change listener, not here. At most 10 meetings are fetched, newest meetingDate
        // first.
        meetings = RealmSingleton.fetchRealmResultWithOutStatusASync(Meeting::class.java, "meetingStatus", EnumMeetingStatus.CONFIRMED.value,
            "meetingDate", Sort.DESCENDING, 10L, "meetingDate")

        meetingsChangeListener = RealmChangeListener { meetings ->
            this.meetings.removeChangeListener(meetingsChangeListener)
            // The async result can arrive after the fragment is detached, and view and preference
            // access would then fail.
            if (!isAdded)
                return@RealmChangeListener
            if (meetings.size > 0 && isAdded) {
                multiStateMeetings.show()
                multiStateMeetings.viewState = 0
                // copyFromRealm gives unmanaged copies, so the adapter's items stay usable
                // independently of the live Realm results.
                val copyList = RealmSingleton.getRealm().copyFromRealm(meetings)
                meetingsAdapter?.addItems(copyList)
                // Cleared only after meetings were shown, so an empty result leaves the refresh
                // request pending.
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

    /**
     * Only FrameLayout and RelativeLayout params are changed. Views with any other params keep
     * their margin.
     */
    private fun removeMargin(multiStateView : MultiStateView) {
        val params = multiStateView.layoutParams
        when (params) {
            is FrameLayout.LayoutParams -> {
                params.bottomMargin = 0
                // Assigning the params back requests a new layout, so the changed margin takes
                // effect.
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
            // Sent as 1 when B2B access is allowed and 0 otherwise.
            b2bStatus = if (baseActivity.isB2BAccessAllowed()) 1 else 0
            deviceId = baseActivity.appUniqueId
            fcmToken = baseActivity.appPreferenceManager.fcmToken
            // Guest users send category 0 and registration 0 instead of their login details.
            val catID = if (baseActivity.editionPreferences.isGuestUser) null else baseActivity.loginDetail.registrationCategoryId
            registrationCategoryId = catID ?: 0
            registrationId = if (baseActivity.editionPreferences.isGuestUser) 0 else getRegistrationNumber()
        }

        homeAllDetail = NetworkController.getInstance().b2BApi.getAllHomeRelatedData(homeRequest)

        NetworkController.getInstance().NetworkCall(homeAllDetail,
            object : IApiResponse<BaseResponse<HomeResponse>> {
                override fun onSuccess(response: BaseResponse<HomeResponse>) {
                    // The network reply can arrive after the fragment is detached.
                    if (!isAdded) return
                    val responseData = response.data

                    // update my agenda count
                    updatePendingMeetingCount(responseData.meetingsCount)

                    // Empty lists skip the insert, so rows already in Realm stay as they are. The
                    // reload flags let callers refresh only one of the two sections.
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
        if (!isAdded)
            return

        val list = getLocalModuleList(baseActivity.selectedAppEditionId, "Visitor", baseActivity.userType)

        val modelInList = RMAppModule().apply {
            action = "MY_AGENDA"
        }

        // Gives -1 when MY_AGENDA is not in the local module list, and then nothing is updated.
        val index = list.indexOf(modelInList)

        // isAdded is checked again because getString needs an attached fragment.
        if (baseActivity.isB2BAccessAllowed() && index != -1 && isAdded) {
            // The same index is used for items and backupList, so both must keep the order of the
            // local module list.
            exToolGridAdapter?.items?.get(index)?.desc =
                String.format(this@HomeFragment.getString(R.string.agenda_count), pendingCount)
            exToolGridAdapter?.backupList?.get(index)?.desc =
                String.format(this@HomeFragment.getString(R.string.agenda_count), pendingCount)
            exToolGridAdapter?.notifyItemChanged(index)
        }
    }

    override fun reloadRecommendedPeople() {
        Log.d(TAG, "reloadRecommendedPeople: CALLED")
        // Resets the flag so the attendees module is checked again.
        getEasyPreference().addBoolean("check_attendees_module", false).save()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a HomePageActivity host supplies the ebadge callback. With any other host
        // showEbagdeDialog stays null.
        if (context is HomePageActivity)
            showEbagdeDialog = context as ShowEbadge
    }

    var indexOffers : MutableList<Offer> = arrayListOf()
    private var callOffersListing: Call<BaseResponse<OffersResponse>>? = null
    fun getIndexChoiceOffers() {
        callOffersListing = NetworkController.getInstance().b2BApi.getOfferList(baseActivity.editionID, baseActivity.registrationNumber, getEventID(), getAppToken(), 1, 10, 1)

        NetworkController.getInstance().NetworkCall(callOffersListing, object : IApiResponse<BaseResponse<OffersResponse>> {
            override fun onSuccess(response: BaseResponse<OffersResponse>) {
                if (response.data.offers != null && response.data.offers!!.isNotEmpty()) {
                    // Keeps at most the first five offers. For example, 8 offers returned gives 5
                    // shown, and 3 returned gives 3.
                    indexOffers = response.data.offers!!.take(5).toMutableList()
                    if (indexOffers.isNotEmpty()) {
                        createINDEXChoiceView()
                    }
                }
            }

            override fun onError(throwable: Throwable) {
                showToastMessage("error")
            }
        })
    }

    override fun onOfferClick(item: Any, position: Int) {
        // The clicked item is passed to the detail screen as a JSON string, so it must be
        // serializable by Gson.
        val jsoString = Gson().toJson(item)
        val fragment = OfferDetailFragment.newInstance("Offer Details", jsoString)
        (requireActivity() as HomePageActivity).showFragment(fragment)
    }

}
