package com.dalnobex.event.ui.home.home

import android.graphics.Bitmap
import android.os.Handler
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.setMargins
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.databinding.EbadgeBottomSheetFullNewBinding
import com.dalnobex.event.enums.EnumMobilePersona
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.base.ReloadScreen
import com.dalnobex.event.ui.exhibitor.list.ExhibitorListActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.offers.callbacks.OfferCallback
import com.dalnobex.event.utils.ColorUtil
import com.dalnobex.event.utils.MultiStateView
import com.dalnobex.event.utils.MyCountDownTimer
import com.dalnobex.event.utils.QRCodeGenerator
import com.dalnobex.event.utils.getActionbarHeight
import com.dalnobex.event.utils.getRoundedCornerBitmap
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.isZero
import com.dalnobex.event.utils.setEmptySate
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.squareprogressbar.SquareProgressView
import com.rd.utils.DensityUtils
import io.realm.RealmResults
import kotlin.jvm.internal.Ref

class HomeFragment : BaseFragment(), OnRecyclerViewClickListener, View.OnClickListener,
    HomePageActivity.FragmentInterface, ReloadScreen, ReloadAttendees, OfferCallback {


    private val TAG = HomeFragment::class.simpleName

    private lateinit var multiStateView: MultiStateView
    private lateinit var contentFrame: RelativeLayout
    private var reloadHome: Boolean = true
    private var fromSavedState = false
    private var upcomingMeetingsRv: RecyclerView? = null
    private lateinit var meetings: RealmResults<Meeting>



    private fun showEmptyState(emptyDesc: String) {
        multiStateView.viewState = 2
        multiStateView.setEmptySate(
            R.drawable.ic_no_exhibitor,
            mPrimaryColor, emptyDesc
        )
        applyBottomMargin(multiStateView)


    }

    private fun showEmptyStateWithCustomLayout(emptyDesc: String) {
        // The custom layout must be installed before the lookups below, because the title and link
        // views exist only inside it.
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

    /**
     * The margin is 0 only when meetings has been loaded, is non-empty and this is not the meeting
     * view; otherwise it is 72 dp. The isInitialized check avoids reading meetings before it is
     * assigned. Only FrameLayout and RelativeLayout parents are adjusted.
     */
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
        multiStateView.viewState = 3
    }

    private fun showContent(it: MultiStateView) {
        it.viewState = 0
        val layoutParams = it.layoutParams
        // Counts as 0 when the list or its adapter is not set yet, which brings in the 72 dp and
        // action-bar bottom gaps.
        val adapterSize = upcomingMeetingsRv?.adapter?.itemCount ?: 0
        // Check if layoutParams is an instance of LayoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            // Width 0 makes the view fill the space between its constraints.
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
            layoutParams.bottomMargin =
                if (adapterSize.isZero()) baseActivity.getActionbarHeight() else 0
            it.layoutParams = layoutParams
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            com.dalnobex.aeedc022019.R.id.text_view_all -> {
                // The module name looked up for the current edition becomes the screen title. The
                // string resource is used when no module matches.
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

            // The view-all link and the empty-state container both open the people list.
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

            com.dalnobex.aeedc022019.R.id.button_login -> {
                LoginActivity.navigate(requireActivity())
                // Stored after starting login, so the flag is in place when the home screen is
                // shown again.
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
        val mobilePersaona =
            EnumMobilePersona.values().filter { it.string == userType }

        val uniqueName = mAppEdition.name

        val spannable = SpannableString("$uniqueName")


        spannable.setSpan(
            ForegroundColorSpan(
                ColorUtil.adjustAlpha(
                    ContextCompat.getColor(requireContext(), R.color.white),
                    0.6f
                )
            ),
            uniqueName.length,
            uniqueName.length + 0,
            0
        )

        return spannable
    }

    override fun sendDataMethod() {
        Log.d("Create", "Reload Called for Home")
        // Storing false means the next refreshScreen skips the full home rebuild.
        getEasyPreference().addBoolean("home_reload", false).save()
    }

    fun refreshScreen() {
        // Defaults to true, so the first refresh does a full rebuild until something stores false.
        reloadHome = getEasyPreference().getBoolean("home_reload", true)
        // After a restore from saved state, the slider is kept once and the flag is reset, so the
        // next refresh recreates it.
        if (!fromSavedState) {
            createSlider()
        } else {
            fromSavedState = false
        }

        if (reloadHome) {

            // Both flags are cleared before the rebuild, so a later refresh skips the rebuild
            // unless one of them is set true again.
            getEasyPreference().addBoolean("home_reload", false).save()
            getEasyPreference().addBoolean("reload_persona_based_elements", false).save()
            createOrUpdateHomeUI("refresh")
        }
        Log.d("Home_RELOAD_SEQUENCE", "1" + reloadHome)
    }


    /**
     * The default empty map means no section-specific reload flags.
     */
    fun reloadPersonaBasedSectionsOnly(personaReloadMap: HashMap<String, HashMap<Int, Boolean>> = hashMapOf()) {
        restoreNestedScrollState()
        fetchHomeRecyclerList(personaReloadMap)
    }



    companion object {

        private fun scrollEbadgeStep(binding: EbadgeBottomSheetFullNewBinding,mHandler: Ref.ObjectRef<Handler?>, mAction:Ref.ObjectRef<Runnable?>,delay:Long) {
            val scrollX = binding.horizontalScrollView.scrollX
            val scrollY = binding.horizontalScrollView.scrollY
            binding.horizontalScrollView.smoothScrollTo(scrollX + 10, scrollY)
            // Re-posts itself, so the view keeps scrolling 10 px per step every delay ms until
            // mHandler.element is set to null. mAction.element must be non-null while a handler is
            // set, or the !! throws.
            mHandler.element?.postDelayed(mAction.element!!, delay)
        }

        /**
         * Both branches flip isDtcm, and it is a shared Ref, so the caller sees the new state on
         * the next toggle.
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

                // The barcode view was only just shown, so its measured size is not ready yet.
                // Posting waits for layout so the code is drawn at the real width and height
                // instead of 0.
                binding.barcodeNew.post {

                    val width = binding.barcodeNew.measuredWidth
                    val height = binding.barcodeNew.measuredHeight
                    // Throws if detail.dtcmCode is null, so the code may only be shown for
                    // profiles that have one. A failed generation or rounding leaves the previous
                    // image in place.
                    QRCodeGenerator.createBarCode(data = detail.dtcmCode!!, height = height, width = width)?.let {
                        val bitmap =
                            it.getRoundedCornerBitmap(10)
                        bitmap?.let {
                            binding.barcodeNew.setImageBitmap(it)
                        }
                    }

                }

            } else {

                // The timer is cancelled only when hiding. Showing the code does not start or
                // restart it.
                timer?.cancel()
                binding.btnViewDtcmCodeIcon.setImageResource(R.drawable.ic_outline_visibility)
                isDtcm.element = false
                binding.titleGroup.show()
                binding.barcodeNew.hide()


            }
        }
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
                // Progress climbs from 0 to 100 as the 10000 ms run elapses; with 2500 ms left it
                // is (10000 - 2500) / 100.0 = 75.0.
                squareProgressBar.setProgress((10000L - millisUntilFinished) / 100.0)
            }

            override fun onFinish() {
                // The timer can finish after the fragment is detached, so view updates are skipped
                // once it is no longer added.
                if (!isAdded) return
                imageView.setImageBitmap(bitmap)
                imageView.layoutParams = params
                constraint.gone()
            }
        }
        // Returned already running, so the caller can cancel it before the 10 seconds are up.
        countDownTimer.start()

        return countDownTimer
    }
}
