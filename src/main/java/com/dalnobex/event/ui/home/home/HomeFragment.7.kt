package com.dalnobex.event.ui.home.home

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonObject
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.base.ReloadScreen
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.home.adapter.ExToolGridAdapter
import com.dalnobex.event.ui.offers.callbacks.OfferCallback
import com.dalnobex.event.ui.session.list.adapter.HomeLectureListAdapter
import com.dalnobex.event.utils.AppLogger
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.MultiStateSingleTon
import com.dalnobex.event.utils.MultiStateView
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.isGreaterThenZero
import com.dalnobex.event.utils.setEmptySate
import com.dalnobex.event.utils.show
import com.rd.utils.DensityUtils
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort
import java.util.Collections
import java.util.Comparator
import java.util.function.Function
import retrofit2.Call

class HomeFragment : BaseFragment(),
    OnRecyclerViewClickListener,
    View.OnClickListener, HomePageActivity.FragmentInterface,
    ReloadScreen,
    ReloadAttendees,
    OfferCallback {

    private val TAG = HomeFragment::class.simpleName
    private lateinit var contentFrame: RelativeLayout
    private var textSectionTitle: TextView? = null
    private var lecturesListAdapter: HomeLectureListAdapter? = null
    private var exToolGridAdapter: ExToolGridAdapter? = null
    private lateinit var multiStateView: MultiStateView
    private lateinit var multiStateViewLectures: MultiStateView
    private lateinit var multiStateMyProductsLayout: MultiStateView
    private lateinit var upcomingLectures: RealmResults<RMLecture>

    private lateinit var upcomingLecturesChangeListener: RealmChangeListener<RealmResults<RMLecture>>
    private var meetings: RealmResults<Meeting>? = null

    var checkMeetingCount: Call<BaseResponse<JsonObject>>? = null

    /**
     * Shows the lectures section in place of the other two sections and fills it with at most five
     * lectures; isLive picks the live query, and an empty live result falls back to the upcoming
     * query.
     */
    private fun upcomingLecturesView(isLive: Boolean) {
        if (!isAdded) {
            return
        }

        multiStateView.gone()
        multiStateMyProductsLayout.gone()
        multiStateViewLectures.show()

        createLecturesRecyclerView()

        multiStateViewLectures.viewState = 3
        MultiStateSingleTon.loadingLoaderTint(multiStateViewLectures, mPrimaryColor)

        upcomingLectures = if (isLive) {
            // The live query filters on edition and three fixed video field values, compares end
            // time with the current date, and sorts by start then end time.
            RealmSingleton.fetchRealmListWithBackLinkMultiple(
                RMLecture::class.java, arrayOf("editionId", "isVirtual", "videoIdLink", "videoStatus"),
                arrayOf(baseActivity.editionID, 1, 1, 2), "endtime",
                DateTimeUtil.getInstance().currentDate, "starttime", "endtime", numberOfResults = 5
            )
        } else {
            // The upcoming query matches the edition, compares end time with the current date, and
            // sorts ascending by start then end time.
            RealmSingleton.fetchRealmResultsContains(
                RMLecture::class.java, "editionId", baseActivity.editionID, "endtime",
                DateTimeUtil.getInstance().currentDate, arrayOf("starttime", "endtime"),
                arrayOf(Sort.ASCENDING, Sort.ASCENDING), 5
            )
        }

        if (upcomingLectures.size > 0)
            Collections.sort(upcomingLectures, Comparator.comparing(Function<RMLecture, String> {
                it.getLectureStartDate()
            }))

        upcomingLecturesChangeListener = RealmChangeListener { lectures ->
            upcomingLectures.removeChangeListener(upcomingLecturesChangeListener)
            // The delivery can arrive after the fragment has been detached, and getString and
            // requireView need it attached.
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
                        // The section title takes the start date of the first result left after
                        // filtering on distinct start times.
                        val lectureList = lectures.where().distinct("starttime").findFirst()
                        if (lectureList != null) {
                            textSectionTitle?.text = lectureList.startUIDate
                        }
                    }
                    lecturesListAdapter?.addRealmResultItems(lectures)
                }
            } else if (isAdded) {
                if (isLive) {
                    // With no live lectures, the upcoming list is loaded instead. That call passes
                    // false, so this fallback runs at most once.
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
                        paths = *arrayOf(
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
        // A failure to register is only logged, and the section then keeps the loading state set
        // above.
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
        val layoutParam = contentFrame.layoutParams
        // Any other parent layout type leaves the content frame untouched.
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

    private fun hideAllViews() {
        multiStateView.gone()
        multiStateViewLectures.gone()
        multiStateMyProductsLayout.gone()
    }

    private fun applyBottomMargin(layoutParams: ViewGroup.LayoutParams) {
        // The margin is 0 dp only when meetings is non-null and non-empty, otherwise 72 dp. Other
        // layout param types are left unchanged.
        val margin = if (meetings != null && meetings?.size != 0) 0 else 72
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.bottomMargin = DensityUtils.dpToPx(margin)
        } else if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.bottomMargin = DensityUtils.dpToPx(margin)
        }
    }

    private fun fetchToolsMenuList() {
        val selectedAppEditionId = baseActivity.selectedAppEditionId
        val userType = baseActivity.userType
        val exToolsMenuList =
            getLocalModuleList(selectedAppEditionId, "Visitor", userType)
        AppLogger.d("Home Fragment", "SIZE:>>>>>>>" + exToolsMenuList.size)
        updateMeetingCount(exToolsMenuList)
        exToolGridAdapter?.addItems(exToolsMenuList)
    }

    private fun updateMeetingCount(exToolsMenuList: List<RMAppModule>) {
        val myAgenda = RMAppModule().apply { action = "MY_AGENDA" }
        // The probe object is matched through RMAppModule equality, and the same index is used
        // later to refresh that grid cell.
        val index = exToolsMenuList.indexOf(myAgenda)
        // Without B2B access or a MY_AGENDA tile, no meeting count request is made.
        if (!baseActivity.isB2BAccessAllowed || index == -1) return
        checkMeetingCount =
            NetworkController.getInstance().b2BApi.getMeetingsCount(appToken, editionID, registrationNumber)

        NetworkController.getInstance().NetworkCall(
            checkMeetingCount,
            object : IApiResponse<BaseResponse<JsonObject>> {
                override fun onSuccess(response: BaseResponse<JsonObject>) {
                    pendingCount = response.data.get("count").asInt
                    // A count of zero or less leaves the tile description as it was.
                    if (pendingCount.isGreaterThenZero()) {
                        val get = exToolsMenuList[index]
                        // The response can arrive after the fragment is detached. The description
                        // is updated and the cell refreshed only while it is attached.
                        if (isAdded) {
                            get.desc = String.format(getString(R.string.agenda_count), pendingCount)
                            exToolGridAdapter?.notifyItemChanged(index)
                        }
                    }
                }

                // Errors are ignored, so the tile keeps its current description.
                override fun onError(throwable: Throwable) {
                }
            }
        )
    }
}
