package com.dalnobex.event.ui.home.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.MeetingParentObject
import com.dalnobex.event.ui.b2b.agenda.adapter.HomeUpcomingMeetingsAdapter
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.base.ReloadScreen
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.home.adapter.AllRecommendedPeopleAdapter
import com.dalnobex.event.ui.offers.callbacks.OfferCallback
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.MultiStateView
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.loadingLoaderTint
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.showLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call

class HomeFragment : BaseFragment(), OnRecyclerViewClickListener, View.OnClickListener, HomePageActivity.FragmentInterface,
    ReloadScreen, ReloadAttendees, OfferCallback {

    private var upcomingMeetingsRv: RecyclerView? = null
    private lateinit var multiStateMeetings: MultiStateView
    private var meetingsAdapter: HomeUpcomingMeetingsAdapter? = null
    private lateinit var multiStateRecommendedPeople: MultiStateView
    private var allRecommendedPeopleAdapter: AllRecommendedPeopleAdapter? = null
    private var callMeetingsApi: Call<BaseResponse<MeetingParentObject>>? = null
    /**
     * These are assigned only when a fetch starts, so reading them before that throws.
     */
    lateinit var pendingMeetingCount: Disposable
    lateinit var checkUpComingMeeting: Disposable
    lateinit var recommendedPeopleRxCall: Disposable

    private fun callRecommendedPeopleApiUsingRxJava() {
        show(multiStateRecommendedPeople)
        showLoader(multiStateRecommendedPeople)
        loadingLoaderTint(multiStateRecommendedPeople, mPrimaryColor)
        val refreshPeople = getEasyPreference().getBoolean("refresh", true)
        val allPeopleCount = RealmSingleton.getTableCountAsInt(AllPeople::class.java)

        // Fetch when no people are stored or the "refresh" flag is set; the flag is treated as
        // true when it has never been saved. Otherwise the stored rows are shown as they are.
        if (allPeopleCount == 0 || refreshPeople) {
            // Rows are cleared only if some exist, so a re-fetch replaces the stored people
            // instead of adding to them.
            if (allPeopleCount > 0) {
                if (baseActivity is HomePageActivity) {
                    allRecommendedPeopleAdapter?.clearItems()
                    (baseActivity as HomePageActivity).clearPeopleData()
                }
            }
            // The network work runs on the io scheduler and results arrive on the main thread.
            // They are written to Realm first and then read back, so the list always comes from
            // the database.
            recommendedPeopleRxCall = NetworkController.getInstance().b2BApi.fetchUserListingUsingRx(
                baseActivity.registrationNumber, baseActivity.editionID, 0, null
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    insertIntoRealm(response.data as MutableList<AllPeople>)
                }, {
                    // Reading a lateinit property before it is set throws, so the view is checked
                    // before it is hidden.
                    if (::multiStateRecommendedPeople.isInitialized)
                        gone(multiStateRecommendedPeople)
                })
        } else {
            fetchRecommendedPeople()
        }
    }

    private fun callMeetingsApiUsingRxJava() {
        val refreshMeetings = getEasyPreference().getBoolean("refresh_meetings_view", true)
        val meetingTableCount = RealmSingleton.getTableCountAsInt(Meeting::class.java)

        // This uses the same rule as the people list, with its own flag "refresh_meetings_view".
        if (meetingTableCount == 0 || refreshMeetings) {
            if (meetingTableCount > 0) {
                if (baseActivity is HomePageActivity) {
                    meetingsAdapter?.clearItems()
                    (baseActivity as HomePageActivity).clearMeetingData()
                }
            }
            // The loader is shown only when fetching. The cached path builds the view straight
            // away.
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


    /**
     * This follows the same flow as callMeetingsApiUsingRxJava, but uses a Retrofit Call kept in
     * callMeetingsApi.
     */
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

    private fun insertIntoRealm(listOfData: MutableList<AllPeople>) {
        RealmSingleton.copyListAsyncT(listOfData, object : RealmSingleton.RealmCallBack {
            override fun onSuccess() {
                fetchRecommendedPeople()
            }

            override fun onFailed(error: Throwable) {
            }
        })

    }

    private fun createUpComingMeetingsAdapter() {
        // Realm callbacks can arrive after the fragment is detached, and requireContext() throws
        // then.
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
                    // With stable ids, RecyclerView keeps item views across data changes. The
                    // adapter must return a unique id for each meeting.
                    setHasStableIds(true)
                };

        // The storage URL is passed only when one has been saved.
        appPreferenceManager.storageUrl?.let {
            meetingsAdapter?.setBaseStorageURL(it)
        }

        meetingsAdapter?.setPrimaryColor(mPrimaryColor)
        upcomingMeetingsRv?.setAdapter(meetingsAdapter)
        upcomingMeetingsRv?.setHasFixedSize(true)
        ControlUtil.getInstance().setUpRecyclerViewDivider(upcomingMeetingsRv, 1)
        // The list moves with its scrolling parent instead of scrolling on its own.
        upcomingMeetingsRv?.setNestedScrollingEnabled(false)
    }

    private fun insertMeetingsIntoRealm(meetings: MutableList<Meeting>) {
        // Each meeting's meetingDate is parsed from dateOfMeeting in place before the copy, so the
        // stored rows carry a Date.
        for (item in meetings) {
            val actualDate =
                DateTimeUtil.stringToDate(item.dateOfMeeting, DateTimeUtil.SERVICE_DATE_FORMAT)
            item.meetingDate = actualDate
        }
        // On success the view is rebuilt from Realm. On failure the meetings section is hidden.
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
}
