package com.dalnobex.event.ui.home.home

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.custom.AutoScrollViewPager
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.ui.b2b.agenda.adapter.HomeUpcomingMeetingsAdapter
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.base.ReloadScreen
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.home.adapter.AllRecommendedPeopleAdapter
import com.dalnobex.event.ui.offers.callbacks.OfferCallback
import com.dalnobex.event.utils.InteractiveNestedScrollView
import com.dalnobex.event.utils.MultiStateView
import com.rd.PageIndicatorView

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
class HomeFragment : BaseFragment(),
    OnRecyclerViewClickListener,
    View.OnClickListener, HomePageActivity.FragmentInterface,
    ReloadScreen, ReloadAttendees, OfferCallback {

    /**
     * Used as the tag for every log call in this class.
     */
    private val TAG = HomeFragment::class.simpleName

    /**
     * Each lateinit view is assigned in onViewCreated. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var btnLogin: AppCompatButton
    private lateinit var txtViewAll: TextView
    private lateinit var textInitials: TextView

    private lateinit var multiStateView: MultiStateView
    private lateinit var multiStateViewLectures: MultiStateView
    private lateinit var multiStateMyProductsLayout: MultiStateView
    private lateinit var multiStateRecommendedPeople: MultiStateView
    private lateinit var multiStateMeetings: MultiStateView

    private lateinit var recommendedPeopleRv: RecyclerView
    private lateinit var upcomingMeetingsRv: RecyclerView

    private lateinit var mToolbar: Toolbar
    private lateinit var toolbarTitle: androidx.appcompat.widget.AppCompatTextView

    private lateinit var viewPager: AutoScrollViewPager
    private lateinit var mPageIndicatorView: PageIndicatorView
    private lateinit var homeRecyclerView: RecyclerView
    private lateinit var homeRecyclerViewProducts: RecyclerView
    private lateinit var homeRecyclerViewLectures: RecyclerView
    private lateinit var homeindexChoiceRecyclerView: RecyclerView
    private lateinit var profileProgress: ProgressBar
    private lateinit var sliderContainer: View
    private lateinit var contentFrame: RelativeLayout
    private lateinit var profileGroup: Group
    private lateinit var indexChoiceLayout: ConstraintLayout

    private lateinit var menuTools: RecyclerView
    private lateinit var textExToolTitle: androidx.appcompat.widget.AppCompatTextView

    private var allRecommendedPeopleAdapter: AllRecommendedPeopleAdapter? = null
    private var meetingsAdapter: HomeUpcomingMeetingsAdapter? = null

    private var fromSavedState = false
    private var nestedScrollView: InteractiveNestedScrollView? = null
    private lateinit var textSectionTitle: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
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
        // These views are looked up with ?., so a layout without one of these ids skips that
        // listener instead of throwing.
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

        // A failure while reading the stored token is swallowed, so the rest of view setup is
        // never interrupted by it.
        try {
            val fcmToken = getEasyPreference().getString("fcm_token", "")
            // Only whether a token is stored gets logged, never its value
            Log.d(TAG, "FCM TOKEM: ${if (fcmToken.isNullOrEmpty()) "<empty>" else "<set>"}")

        } catch (e: Exception) {

        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val args: Bundle? = arguments
        // Saved state is restored before any loading or UI building, so the steps below run
        // against the restored values.
        if (savedInstanceState != null) {
            fromSavedState = true
            restorePreviousStates(savedInstanceState)
        }
        val profileDetail = baseActivity.fetchRegistrationDetails()
        // This guard is repeated around the meetings call below. The people request starts before
        // the home UI is built, and the meetings request starts after it.
        if (!getEditionPreferences().isGuestUser && profileDetail != null && baseActivity.isB2BAccessAllowed()) {
            callRecommendedPeopleApi()
        }
        createOrUpdateHomeUI("activity_created")
        if (!getEditionPreferences().isGuestUser && profileDetail != null && baseActivity.isB2BAccessAllowed()) {
            callMeetingsApiUsing()
        }

        // The scroll position is restored only on recreation, and only after the sections have
        // been set up.
        if (fromSavedState) {
            restoreNestedScrollState()

        }
        // When logged in, the host is assumed to be HomePageActivity. The cast throws for any
        // other activity.
        if (baseActivity.isLoggedIn) {
            (baseActivity as HomePageActivity).checkProfile()
        }
    }

    /**
     * Uses the same guard as onActivityCreated but does not rebuild the home UI.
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
        // The flag is cleared even when the guard skipped both requests.
        getEasyPreference().addBoolean("reload_home_for_b2b", false).save()
    }

    @Throws(WebServiceException::class)
    private fun callHomeSingleApi(){
        // A missing "refresh" entry reads as true, so people are reloaded unless the flag was
        // explicitly set to false.
        val refresh = getEasyPreference().getBoolean("refresh", true)
        val peopleCount = RealmSingleton.getTableCountAsInt(AllPeople::class.java)
        // People are reloaded when the table is empty or a refresh is requested. For example, 0
        // rows reloads whatever the flag says, 12 rows with refresh=false keeps the stored rows,
        // and 12 rows with refresh=true clears and reloads them.
        var reloadPeople = if ((peopleCount == 0)|| refresh)  true else false

      // Stored people are cleared only when they are going to be reloaded
      if(reloadPeople && peopleCount>0 &&
              baseActivity is HomePageActivity)
      {
          // The adapter is emptied together with the stored data, so rows about to be replaced are
          // not shown.
          allRecommendedPeopleAdapter?.clearItems()
          (baseActivity as HomePageActivity).clearPeopleData()
      }

      // A missing entry reads as true, the same default as "refresh".
      val refreshMeetingView = getEasyPreference().getBoolean("refresh_meetings_view", true)
        val meetingCount = RealmSingleton.getTableCountAsInt(Meeting::class.java)
        // The same rule applies as for people. For example, 0 meetings, or
        // refresh_meetings_view=true, triggers a reload.
        var reloadMeeting = if ((meetingCount == 0)|| refreshMeetingView)  true else false
        if(reloadMeeting && meetingCount>0 &&
            baseActivity is HomePageActivity)
        {
            meetingsAdapter?.clearItems()
            (baseActivity as HomePageActivity).clearMeetingData()
        }
        // With nothing to reload, both sections are filled from stored data and no request is
        // made.
        if(!reloadPeople && !reloadMeeting)
        {
            fetchRecommendedPeople()
            createUpComingMeetingsView()

        }
        else {

            // A section that is not being reloaded is filled from stored data right away. Only the
            // sections flagged for reload are passed on to callAllHomeRelatedData.
            if(!reloadPeople){
                fetchRecommendedPeople()
            }

            if(!reloadMeeting) createUpComingMeetingsView()
            Log.d(TAG, "callHomeSingleApi: $reloadPeople--$refreshMeetingView")
            callAllHomeRelatedData(reloadPeople,reloadMeeting)
        }

    }

    private fun reloadAttendees() {
        val profileDetail = baseActivity.fetchRegistrationDetails()
        if (!getEditionPreferences().isGuestUser && profileDetail != null) {
            // The access check runs, but no reload is triggered from here
            baseActivity.isB2BAccessAllowed()
        }
    }

}
