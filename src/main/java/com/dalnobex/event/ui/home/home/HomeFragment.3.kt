package com.dalnobex.event.ui.home.home

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dalnobex.event.R
import com.dalnobex.event.custom.AutoScrollViewPager
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.enums.EnumMobilePersona
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.syncresponse.ads.RMAds
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.base.ReloadScreen
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.offers.callbacks.OfferCallback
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
import com.rd.PageIndicatorView

class HomeFragment : BaseFragment(),
    OnRecyclerViewClickListener, View.OnClickListener,
    HomePageActivity.FragmentInterface, ReloadScreen, ReloadAttendees, OfferCallback {

    private lateinit var profileGroup: androidx.constraintlayout.widget.Group
    private lateinit var profileProgress: ProgressBar
    private lateinit var textInitials: TextView
    private lateinit var toolbarTitle: AppCompatTextView
    private lateinit var btnLogin: AppCompatButton
    private var sliderContainer: View? = null
    private lateinit var mToolbar: Toolbar
    private lateinit var viewPager: AutoScrollViewPager
    private lateinit var mPageIndicatorView: PageIndicatorView
    private lateinit var homeSliders: ArrayList<RMAds>
    private val TAG = HomeFragment::class.java.simpleName

    private fun createOrUpdateHomeUI(from: String) {
        // Callers may refresh after the fragment is detached, and requireView() or
        // requireContext() below would throw then.
        if (!isAdded) return
        Log.d("RefreshHomeCAlled",from)
        createSlider()
        createToolsMenuRecyclerView()
        val registrationDetail = baseActivity.fetchRegistrationDetails()
        Log.d(TAG, "upcomingLecturesView: "+baseActivity.editionID)
        fetchHomeRecyclerList()
        val userType = baseActivity.userType
        val homeToolbarTitle = createHomeToolbarTitle(userType)
        createToolbarWithToggle(mToolbar, toolbarTitle, btnLogin, homeToolbarTitle)
        val params = requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams as ConstraintLayout.LayoutParams

// Using actionHeight to calculate desired margin
        val actionHeight = baseActivity.getActionbarHeight().div(2)

        // The title is offset by half the action bar height on the start side, so a 112 px action
        // bar gives a 56 px margin, placed on the right in RTL.
        if (baseActivity.isRtl) {
            params.setMargins(0, 0, actionHeight, 0)
        } else {
            params.setMargins(actionHeight, 0, 0, 0)
        }
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams = params

        Log.d("LoginButtonWidth",requireView().findViewById<AppCompatButton>(R.id.button_login).width.toString())
        Log.d("LoginButtonHeight",requireView().findViewById<AppCompatButton>(R.id.button_login).height.toString())

        // Guests get the login button and logged-in users get the initials badge. If neither case
        // applies, both visibilities stay as they were.
        if (editionPreferences.isGuestUser && baseActivity.userType == EnumMobilePersona.GUEST.string){
            btnLogin.visibility = View.VISIBLE
            profileGroup.visibility = View.GONE
        }else if (editionPreferences.isUserLoggedIn) {
            btnLogin.visibility = View.INVISIBLE
            profileGroup.visibility = View.VISIBLE
            profileProgress.visibility = View.INVISIBLE
            val initialChars = "" + baseActivity.loginDetail?.firstName?.get(0) + baseActivity.loginDetail?.lastName?.get(
                0)
            val background: Drawable = textInitials.background
            background.applyColor(R.id.text_bg_color, mActionColor)
            textInitials.text = initialChars

            // Without registration details the completion is 0, so the progress ring stays hidden
            // and the initials remain.
            val percentage = registrationDetail?.profileCompletion?.completion ?: 0

            // Only exhibitors with a completion above 0 see the percentage in place of the
            // initials, for example 75 becomes "75%".
            if (percentage > 0 && baseActivity.userType == EnumMobilePersona.EXHIBITOR.name) {
                profileProgress.visibility = View.VISIBLE
                profileProgress.progress = percentage
                textInitials.text = String.format("%d%s", percentage, "%")
                textInitials.setTypeface(textInitials.typeface, Typeface.BOLD)
                textInitials.elevation = 50f
            }
            // With no registration details the B2B profile counts as inactive.
            val isActive = if (registrationDetail != null) registrationDetail.b2bProfileStatus!!.isAllowed else false
            // When B2B access is not gated, the profile always opens. When it is gated, it opens
            // only for an active B2B profile, and otherwise the badge is disabled.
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
        // On the first call the container is only looked up. It is tinted with the primary color
        // on later calls.
        sliderContainer?.let {
            it.setBackgroundColor(mPrimaryColor)
        } ?: run {
            sliderContainer = requireView().findViewById(R.id.slider_container)

        }

        if (mAppEdition != null) {
            // The list is rebuilt on every refresh so repeated calls do not duplicate ads.
            homeSliders = ArrayList()
            // This holds up to three edition slider images. They are used only as a static
            // fallback banner when there are no ads.
            val hSliders = ArrayList<RMAds>()
            if (mAppEdition?.isValid == true) {
                val eHomeSlider1 = mAppEdition?.homeSlider1
                val eHomeSlider2 = mAppEdition?.homeSlider2
                val eHomeSlider3 = mAppEdition?.homeSlider3
                if (eHomeSlider1!!.length > 0) {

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

            // Only ads of type 1 for the current edition go into the slider.
            val rmAds = RealmSingleton.fetchAsMutableList(RMAds::class.java, arrayOf("editionId", "type"), arrayOf(editionID, 1))

            if (rmAds.isNotEmpty()) {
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

                viewPager.adapter = HeaderPagerAdapter(this, childFragmentManager, mAppEdition!!, homeSliders)
                // Keeping every page offscreen stops auto-scroll from recreating pages as it
                // cycles.
                viewPager.offscreenPageLimit = homeSliders.size
                // Each page stays for 5000 ms, and the scroll animation runs three times slower
                // than the default.
                viewPager.setInterval(5000)
                viewPager.setScrollDurationFactor(3.0)
                viewPager.startAutoScroll()

                if (homeSliders.size > 0) {
                    viewPager.currentItem = 0
                }

                mPageIndicatorView.count = homeSliders.size
                mPageIndicatorView.setSelectedColor(mPrimaryColor)
                mPageIndicatorView.unselectedColor = Color.WHITE
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.placeHolder).show()
                requireView().findViewById<AutoScrollViewPager>(R.id.view_pager).hide()
                requireView().findViewById<PageIndicatorView>(R.id.page_indicator_view).hide()
                requireView().findViewById<AppCompatTextView>(R.id.txtAdLabel).hide()
                if (hSliders.isNotEmpty()) {
                    // Only the first edition slider is shown, loaded at 600x300 with the animated
                    // loader in the primary color as its placeholder.
                    val bannerImageUrl = NetworkController.getInstance().makeUrl(hSliders[0].image)
                    val letterDrawable = requireContext().createLoader(mPrimaryColor)
                    letterDrawable.start()
                    loadImageCustomSize(bannerImageUrl, 600, 300, requireView().findViewById<AppCompatImageView>(R.id.placeHolder), roundedCorner = 6, placeholder = letterDrawable)
                }
            }
        }
    }

}
