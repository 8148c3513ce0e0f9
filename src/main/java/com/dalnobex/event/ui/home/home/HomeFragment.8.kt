package com.dalnobex.event.ui.home.home

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.JsonObject
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.home.HomeResponse
import com.dalnobex.event.enums.EnumMobilePersona
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.MeetingParentObject
import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductCategory
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.base.ReloadScreen
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.offers.callbacks.OfferCallback
import com.dalnobex.event.ui.session.list.adapter.HomeSessionListAdapter
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.MultiStateSingleTon
import com.dalnobex.event.utils.MultiStateView
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.show
import io.realm.RealmChangeListener
import io.realm.RealmResults
import retrofit2.Call

class HomeFragment : BaseFragment(),
    OnRecyclerViewClickListener,
    View.OnClickListener,
    HomePageActivity.FragmentInterface,
    ReloadScreen,
    ReloadAttendees,
    OfferCallback {
    private var sessionListAdapter: HomeSessionListAdapter? = null
    private lateinit var multiStateMyProductsLayout: MultiStateView
    private lateinit var upcomingLectures: RealmResults<RMLecture>
    private lateinit var upcomingLecturesChangeListener: RealmChangeListener<RealmResults<RMLecture>>
    private lateinit var upcomingSessions: RealmResults<RMSession>
    private lateinit var upcomingSessionsChangeListener: RealmChangeListener<RealmResults<RMSession>>
    private var textSectionTitle: TextView? = null


    override fun onDestroyView() {
        super.onDestroyView()
        // Each lateinit query is assigned only when its section is loaded, so the isInitialized
        // checks let this run even when the view is destroyed before some sections ever loaded.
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

        // Cancels any in-flight Retrofit calls so their responses are abandoned instead of
        // reaching a view that no longer exists; the calls stay null until started.
        checkMeetingCount?.cancel()

        callMeetingsApi?.cancel()

        callPeopleListing?.cancel()

        homeAllDetail?.cancel()

        // The meetings listener is detached last among the Realm queries, after the network calls
        // are cancelled.
        if (::meetings.isInitialized)
            meetings.removeChangeListener(meetingsChangeListener)
        (baseActivity as HomePageActivity).setOnDataListener(null)
        (baseActivity as HomePageActivity).setForceRefreshListener(null)
    }

    /*====================================Sessions Lectures============================================*/


    private fun upcomingSessionsView() {
        // getString and the views below need an attached fragment, so nothing is built when it is
        // detached.
        if (!isAdded)
            return
        // The lectures container is reused to show sessions, so the other two sections are hidden
        // first.
        multiStateView.gone()
        multiStateMyProductsLayout.gone()
        multiStateViewLectures.show()
        createSessionsRecyclerView()
        // The loading state is set before the query and is switched to 0 by the listener once
        // results arrive.
        multiStateViewLectures.setViewState(3)
        MultiStateSingleTon.loadingLoaderTint(multiStateViewLectures, mPrimaryColor)
        // The field-name array and the value array are paired by position, so both must keep the
        // same length and order when a filter is added or removed.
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
        // Removes itself on first delivery, so only the first result set is rendered and later
        // Realm updates to this query are ignored until the view is rebuilt.
        upcomingSessionsChangeListener = RealmChangeListener { results ->
            upcomingSessions.removeChangeListener(upcomingSessionsChangeListener)
            if (isAdded && results.size > 0) {
                if (!isAdded) {
                    return@RealmChangeListener
                }
                multiStateViewLectures.setViewState(0)
                // A result set whose Realm was closed is skipped, so nothing is bound from it.
                if (results.isValid) {
                    view!!.findViewById<AppCompatTextView>(R.id.text_upcoming_lectures)?.text =
                        String.format(
                            getString(R.string.upcming_live_se_le),
                            getString(R.string.sessions)
                        )
                    // The sessions section has no "view all" link, and the shared section title is
                    // hidden as well.
                    view!!.findViewById<AppCompatTextView>(R.id.text_lectures_view_all)
                        ?.hide()
                    textSectionTitle?.gone()
                    applyBottomMargin(multiStateViewLectures.layoutParams)
                    sessionListAdapter?.addRealmResultItems(results)
                }
            }
            // Sits outside the isAdded check, so an empty first result always falls back to the
            // lectures section, whether or not the fragment is still added.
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
        val appModuleList = mutableListOf<RMAppModule>()
        val newAppModule = RMAppModule().apply {
            this.appModuleId = 20
            this.editionId = appEditionId
            this.moduleOrder = 18
            this.name = "Leads"
            this.type = type
            this.loginReq = 1
            this.moduleIdentifier = getString(R.string.leads)
            // On a freshly created module the Arabic label is normally empty, so it falls back to
            // the English label just set above.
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
        // This module is built here, but the list below never adds it.
        val newAppModuleMyProducts = RMAppModule().apply {
            this.appModuleId = 21
            this.editionId = appEditionId
            this.moduleOrder = 19
            this.name = "My Products"
            this.type = type
            this.loginReq = 1
            this.desc = getString(R.string.view_my_products)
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
        // The persona is compared with EnumMobilePersona.EXHIBITOR.string, so any other value,
        // including an empty one, takes the non-exhibitor branch.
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
        appModuleList.add(newAppModule5)
        // Each module goes through updateAppEditionModule only after the whole list is assembled,
        // so every persona branch is handled the same way.
        appModuleList.forEach {
            updateAppEditionModule(it)
        }
        return appModuleList
    }

    private lateinit var multiStateViewLectures: MultiStateView

    private lateinit var multiStateView: MultiStateView

    private lateinit var categrories: RealmResults<RMProductCategory>
    private lateinit var categoriesChangeListener: RealmChangeListener<RealmResults<RMProductCategory>>

    private lateinit var exhibitors: RealmResults<RMExhibitor>
    private lateinit var exhibitorChangeListener: RealmChangeListener<RealmResults<RMExhibitor>>

    private lateinit var recommendedPeople: RealmResults<AllPeople>
    private lateinit var recommendedPeopleChangeListener: RealmChangeListener<RealmResults<AllPeople>>

    private lateinit var meetings: RealmResults<Meeting>
    private lateinit var meetingsChangeListener: RealmChangeListener<RealmResults<Meeting>>

    private var checkMeetingCount: Call<BaseResponse<JsonObject>>? = null
    private var callMeetingsApi: Call<BaseResponse<MeetingParentObject>>? = null
    private var callPeopleListing: Call<BaseResponse<List<AllPeople>>>? = null
    private var homeAllDetail: Call<BaseResponse<HomeResponse>>? = null


}
