/*
 * Shows the logged-in user's profile screen: a header with name, title and picture or initials,
 * four tabs of profile details, a booth availability switch and a join-meeting button. A presenter
 * loads the rows and calls back into this activity; onBindProfileRowDetail caches them, and every
 * tab change renders from that cache through populateProfileData. The profile itself, the reload
 * flag, the meeting data and the Zoom link are kept in easyPreference and read back at several
 * points. The theme hook onApplyTheme must run before the first fetch, because it creates the
 * matchmaking adapter and then asks the presenter for the rows.
 */
package com.dalnobex.event.ui.profile

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.tabs.TabLayout
import com.dalnobex.event.R
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.custom.fab.FloatingSquareTextButton
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.product.ProdCategoryResponse
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.dao.model.profile.UpdateBoothStatus
import com.dalnobex.event.databinding.UpdateStatusAlertDialogBinding
import com.dalnobex.event.helper.multiselect.MultiSelectDialogFragment
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.meeting.ValidateJoinMeeting
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMakingOptions
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.ui.b2b.onboarding.fragments.step1.ParentAdapter
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.base.BaseAnimationActivity
import com.dalnobex.event.ui.profile.dialog.EditInterestDialogFragment
import com.dalnobex.event.ui.profile.edit.EditProfileActivity
import com.dalnobex.event.utils.DividerItemDecoration
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.NetworkUtil
import com.dalnobex.event.utils.TextViewRichDrawable
import com.dalnobex.event.utils.addSingleClickListener
import com.dalnobex.event.utils.applyColor
import com.dalnobex.event.utils.disable
import com.dalnobex.event.utils.enable
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.getActionbarHeight
import com.dalnobex.event.utils.getTrimedText
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.isAllowed
import com.dalnobex.event.utils.isNotZero
import com.dalnobex.event.utils.isValidServerId
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.showOrHideViewIfNotEmpty
import com.dalnobex.event.utils.toggleVisibilityMultiple
import com.mikhaellopez.circularimageview.CircularImageView

import retrofit2.Call

/**
 * Acts as the presenter's view, as the listener for the multi-select interest dialog and as the
 * click listener handed to both row adapters.
 */
class ProfileDetailActivity : BaseAnimationActivity(), ProfileDetailContract.View,
        MultiSelectDialogFragment.MultiSelectDialogListener<ProdCategoryResponse.ProductCategoryDetail>,
        OnRecyclerViewClickListener {
    private var adapter: ProfileRowAdapter? = null
    /**
     * Holds the profile currently shown. It is overwritten from the stored
     * "user_registration_data" object in onApplyTheme and updateMatchmakingUi, and in
     * onBindProfileRowDetail while the reload flag is set.
     */
    var profileDetail: ProfileDetail? = null
    /**
     * Holds the last rows from the presenter, so a tab switch can render again without a new
     * fetch; it stays null until the first bind, and until then tab switches draw nothing.
     */
    private var profileRowList: List<ProfileRowDetail>? = null
    private var presenter: ProfileDetailContract.Presenter? = null
    private var parentAdapter: ParentAdapter? = null

    //views
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var rvInterest: RecyclerView
    private lateinit var rvMatchmaking: RecyclerView

    private var userProductCategoryAdapter: ViewProductCategoryAdapter? = null
    private lateinit var layoutProdInterest: ViewGroup
    private lateinit var layoutHeader: ViewGroup
    private lateinit var mTabs: TabLayout
    private lateinit var fabEditProfile: FloatingSquareTextButton
    private lateinit var fabMeetNow: FloatingSquareTextButton
    /**
     * Holds the position of the selected tab. Removing the matchmaking tab, which is the last one,
     * leaves positions 0 to 2 as they were.
     */
    private var selectedTabIndex = 0
    /**
     * Copies of the stored meeting preferences, loaded in handleMeetNowVisibility. onError reads
     * boothAvailability to put the switch back.
     */
    var boothAvailability = 0
    var meetingId = 0
    private var personalInfoTab: TabLayout.Tab? = null
    private var organizationInfoTab: TabLayout.Tab? = null
    private var interestedProductCategoriesTab: TabLayout.Tab? = null
    private var matchMakingTab: TabLayout.Tab? = null
    var canGoOnline = 0
    var zoomUrl = ""
    /**
     * Holds the matchmaking criteria. It is replaced by populateData and updateMatchmakingUi, and
     * createMatchMakingAdapter hands it to the new adapter.
     */
    var parentData: List<MatchMaking> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_v2)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController =
                WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController?.isAppearanceLightStatusBars = true
        swipeRefreshLayout = findViewById(R.id.swipe_refresh)
        recyclerView = findViewById(R.id.recycler_view)
        rvInterest = findViewById(R.id.rv_interest)
        rvMatchmaking = findViewById(R.id.match_making_recycler_view)
        layoutProdInterest = findViewById(R.id.layout_prod_interest)
        layoutHeader = findViewById(R.id.layout_header)

        // The tabs are read by position from the layout: 0 personal, 1 organization, 2 product
        // interests, 3 matchmaking.
        mTabs = findViewById(R.id.tabs)
        personalInfoTab = mTabs.getTabAt(0)
        organizationInfoTab = mTabs.getTabAt(1)
        interestedProductCategoriesTab = mTabs.getTabAt(2)
        matchMakingTab = mTabs.getTabAt(3)
        personalInfoTab?.select()
        // The stored B2B profile status decides whether the matchmaking tab survives when B2B
        // access is allowed.
        val value = easyPreference.getInt("b2bProfileStatus", 0)
        // Check if B2B access is allowed
        if (isB2BAccessAllowed()) {
            mTabs.tabMode = TabLayout.MODE_AUTO
            // If the profile status is not allowed, remove the "Matchmaking" tab
            if (!isAllowed(value)) {
                if (matchMakingTab != null)
                    mTabs.removeTab(matchMakingTab!!)
            }
        } else {
            // Remove the "Matchmaking" tab if the profile status is not allowed or the tab exists
            if (!isAllowed(value) || matchMakingTab != null) {
                mTabs.removeTab(matchMakingTab!!)
            }

        }
        // Starts with the same arrangement of views that populateProfileData uses for the
        // personal-info tab, which is selected at 131.
        toggleVisibilityMultiple(arrayOf(layoutProdInterest, rvMatchmaking), arrayOf(recyclerView))

        // The tab listener is added after the tab is selected at 131, so that first selection does
        // not trigger a render. The rows arrive later through onBindProfileRowDetail.
        prepareProfileTabs()
        findViewById<AppCompatImageButton>(R.id.img_add_interest).setOnClickListener {
            onAddInterestClick()
        }
        fabEditProfile = findViewById(R.id.fab_edit_profile)
        fabMeetNow = findViewById(R.id.fab_meet_now)
        fabEditProfile.show()
        fabEditProfile.enable()
        fabEditProfile.setOnClickListener {
            // Request code 100 opens the editor; the options menu and the "updateProfile" extra
            // use the same code.
            navigateTo(EditProfileActivity::class.java, 100)
        }

        handleIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent replaces the stored one, so handleIntent reads the new extras, such as
        // "updateProfile".
        this.intent = intent
        handleIntent()
    }

    private fun handleIntent() {
        // A user who is not logged in closes the screen before any adapter or presenter is set up.
        if (!isLoggedIn) {
            finish()
            return
        }

        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.isNestedScrollingEnabled = false
        // A new adapter is made on every call, so a new intent starts from empty lists.
        adapter = ProfileRowAdapter(this, this)
        recyclerView.adapter = adapter
        // handleIntent also runs from onNewIntent. The count check keeps a second divider from
        // being stacked on the same list.
        if (recyclerView.itemDecorationCount == 0) setDivider(linearLayoutManager, recyclerView)

        userProductCategoryAdapter = ViewProductCategoryAdapter(this, this)
        rvInterest.adapter = userProductCategoryAdapter
        // The layout manager of the main list is passed in only for its orientation, which is all
        // setDivider reads from it.
        if (rvInterest.itemDecorationCount == 0) setDivider(linearLayoutManager, rvInterest)
        // The presenter is created once and attached again on each call, so a new intent reuses
        // it.
        if (presenter == null) {
            presenter = ProfileDetailPresenter(this)
        }
        presenter!!.onViewAttached(this)
        getAppEditionDetail()

        // The "updateProfile" extra sends the user straight to the editor on top of this screen.
        if (intent.hasExtra("updateProfile")) {
            navigateTo(EditProfileActivity::class.java, 100)
        }
        Handler(Looper.getMainLooper()).postDelayed({
        }, 0)

    }

    /**
     * Builds a divider tinted with icon_bg_color. If the tinted drawable comes back null, the
     * decoration keeps its own default drawable.
     */
    private fun setDivider(linearLayoutManager: LinearLayoutManager, recyclerView: RecyclerView) {
        val mDividerItemDecoration = DividerItemDecoration(this, linearLayoutManager.orientation)
        val drawable = ContextCompat.getDrawable(this, R.drawable.simple_divider_line)
        val updatedDrawable = DrawableUtil.applyDrawableColor(drawable, ContextCompat.getColor(this, R.color.icon_bg_color))
        if (updatedDrawable != null) mDividerItemDecoration.setDrawable(updatedDrawable)
        recyclerView.addItemDecoration(mDividerItemDecoration)
    }

    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        // Builds the toolbar with the screen title and the edition's primary color.
        createThemedToolbar(findViewById(R.id.toolbar),
                findViewById(R.id.toolbar_title),
                getString(R.string.profile), true, mPrimaryColor)
        val params = findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams
                as ConstraintLayout.LayoutParams
        // The title is moved in by one action bar height on its leading side: the right side in
        // RTL layouts, the left side otherwise.
        if (isRtl) {
            params.setMargins(0, 0,
                    getActionbarHeight(this@ProfileDetailActivity), 0)
        } else {
            params.setMargins(getActionbarHeight(this@ProfileDetailActivity), 0, 0, 0)
        }
        findViewById<AppCompatTextView>(R.id.toolbar_title).layoutParams = params
        // createMatchMakingAdapter casts the layout manager of rvMatchmaking to
        // LinearLayoutManager. This class never sets one, so the layout must supply it.
        createMatchMakingAdapter()
        fabEditProfile.setAndRemoveColor(mPrimaryColor)
        fabEditProfile.visibility = View.VISIBLE
        // Color states are matched in order: a checked switch takes the primary color, and any
        // other state takes light grey.
        val trackStates = arrayOf(
                intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)
        )
        val trackColors = intArrayOf(
                mPrimaryColor,
                ContextCompat.getColor(this, R.color.md_grey_200)
        )

        val csB2BProfileStatus = ColorStateList(
                trackStates,
                trackColors
        )
        findViewById<SwitchMaterial>(R.id.switch_status)?.let { switchMaterial ->
            switchMaterial.thumbTintList = csB2BProfileStatus
        }
        mTabs.setSelectedTabIndicatorColor(mPrimaryColor)
        mTabs.setTabTextColors(ContextCompat.getColor(this, R.color.text_color_dark), mPrimaryColor)
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        layoutHeader.setBackgroundColor(mPrimaryColor)
        userProductCategoryAdapter?.setPrimaryColor(mPrimaryColor)
        // Login details come from the Realm registration record whose registrationId matches this
        // user's registration number.
        setLoginDetail(RealmSingleton.selectRecordAsJavaModel(RMRegistration::class.java, "registrationId", this.registrationNumber))
        // The stored profile is loaded before bindHeader, so the header shows it before the
        // presenter's fetch returns.
        profileDetail = easyPreference.getObject("user_registration_data", ProfileDetail::class.java)
        findViewById<View>(R.id.topView).setBackgroundColor(mPrimaryColor)
        bindHeader()
        swipeRefreshLayout.setOnRefreshListener {
            // A swipe starts the same fetch as the first load. The presenter stops the spinner
            // through onSwipeRefreshing.
            presenter?.fetchProfileRowDetail(this@ProfileDetailActivity as BaseActivity)
        }
        handleMeetNowVisibility()

        // This first fetch happens only here, so the rows and tabs stay empty until the theme has
        // been applied.
        presenter?.fetchProfileRowDetail(this@ProfileDetailActivity as BaseActivity)
    }

    /** The header: the profile's name and job title. */
    private fun bindHeader() {
        findViewById<AppCompatTextView>(R.id.txtFullName).text = String.format("%s %s %s",
                profileDetail?.salutation?.salutation, profileDetail?.firstName, profileDetail?.lastName)
        // A missing job title shows as empty text.
        findViewById<AppCompatTextView>(R.id.txtDesignation).text = profileDetail?.jobTitle?.name.orEmpty()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onViewAttached(this)
        // The "profile_reload" flag asks for a new fetch on return. onBindProfileRowDetail clears
        // it once the rows are bound.
        if (easyPreference.getBoolean("profile_reload", false)) {
            presenter?.fetchProfileRowDetail(this@ProfileDetailActivity as BaseActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter, so later callbacks have no view to reach.
        presenter?.onViewDestroy()
    }

    private fun onAddInterestClick() {
        try {
            val fragment = EditInterestDialogFragment.newInstance()
            // The dialog opens with the interests the adapter currently has checked.
            fragment.appendSelectedInterest(userProductCategoryAdapter?.getCheckedList())
            fragment.show(supportFragmentManager, "interest")
        } catch (e: Exception) {
            // Any failure while building or showing the dialog is reported as a toast with the
            // exception message instead of closing the screen.
            e.printStackTrace()
            this.showToastMessage(e.message)
        }
    }

    override fun onMultiSelectResponse(dialog: Dialog, viewId: Int, interestDetails: List<ProdCategoryResponse.ProductCategoryDetail>) {
        // The list is cleared and filled with the picked interests, so it shows exactly the new
        // choice.
        userProductCategoryAdapter!!.removeAll()
        userProductCategoryAdapter!!.addItems(interestDetails)
        // The picked interests are saved with the profile.
        profileDetail?.let { profile ->
            profile.interestedProductCategories = interestDetails
            // The result comes back as a Message whose bundle holds "SUCCESS" and "MESSAGE". Only
            // a failure is shown; returning true marks the message as handled.
            LoginDao(this).updateProfile(profile, null, Handler(Looper.getMainLooper()) { msg ->
                if (!msg.data.getBoolean("SUCCESS")) showToastMessage(msg.data.getString("MESSAGE"))
                true
            })
        }
    }

    override fun onBindProfileRowDetail(profileDetail: ProfileDetail, profileRowList: List<ProfileRowDetail>) {
        findViewById<SwitchMaterial>(R.id.switch_status)?.let {
            it.addSingleClickListener {
                // A switch flips its own checked state before its click listener runs, so that
                // flip is undone here. The switch then changes only when handleMeetNowVisibility
                // runs after a successful save, or when onError resets it.
                findViewById<SwitchMaterial>(R.id.switch_status).isChecked = !findViewById<SwitchMaterial>(R.id.switch_status).isChecked
                // The dialog opens preset to the last known booth availability, not to the state
                // the tap would give.
                showUpdateStatusDialog(isAllowed(boothAvailability))
            }
        }
        this.profileRowList = profileRowList
        // While the reload flag is set, the stored profile wins over the one the presenter passed
        // in.
        if (easyPreference.getBoolean("profile_reload", false)) {
            this.profileDetail = easyPreference.getObject("user_registration_data", ProfileDetail::class.java)
        } else {
            this.profileDetail = profileDetail
        }
        // An edited profile shows in the header too.
        bindHeader()
        handleMeetNowVisibility()
        // This logs the image of the profile passed in, which can differ from this.profileDetail
        // when the stored copy was chosen at 312.
        Log.d("PROFILE_IMAGE", "downloadData4: " + profileDetail.b2bProfileImage)
        // Without B2B access the picture is hidden and the initials circle is shown instead.
        if (!isB2BAccessAllowed()) {
            findViewById<CircularImageView>(R.id.imgProfilePicture)?.let {
                it.gone()
            }
            findViewById<AppCompatTextView>(R.id.text_initials)?.let {
                it.show()
            }
            // The initials are the first character of the first name and of the last name. Both
            // names add no character when missing or empty.
            val name = this.profileDetail?.firstName?.firstOrNull()?.toString().orEmpty() + this.profileDetail?.lastName?.firstOrNull()?.toString().orEmpty();

            val circleDrawable = findViewById<AppCompatTextView>(R.id.text_initials).background
            applyColor(circleDrawable, R.id.text_bg_color, mActionColor)
            // For example, a first name "alex" and a null last name give the text "a".
            findViewById<AppCompatTextView>(R.id.text_initials).text = name

        } else {
            findViewById<CircularImageView>(R.id.imgProfilePicture)?.let {
                it.show()
            }
            findViewById<AppCompatTextView>(R.id.text_initials)?.let {
                it.gone()
            }
            Log.d("ProfileDetail", "onBindProfileRowDetail: " + this.profileDetail?.b2bProfileImage)
            this.profileDetail?.let {
                // Glide shows the placeholder while the image loads, and also when b2bProfileImage
                // is empty or fails to load.
                Glide.with(this)
                        .load(it.b2bProfileImage)
                        .apply(RequestOptions().placeholder(R.drawable.profile_place_holder))
                        .into(findViewById<CircularImageView>(R.id.imgProfilePicture))

            }
        }
        // Renders the rows for whichever tab is selected now, not always the first one.
        populateProfileData(profileRowList)
        // Clears the reload flag, so the next onResume does not fetch again.
        easyPreference.addBoolean("profile_reload", false)?.save()
        Log.d("ProfileList", profileRowList.size.toString())
        Handler(Looper.getMainLooper()).postDelayed({
            // The tooltip is scheduled half a second after each bind. initToolTip returns at once
            // after the first dismissal.
            initToolTip()
        }, 500)

    }

    /**
     * Draws the selected tab from the cached rows and does nothing until rows exist.
     */
    private fun populateProfileData(profileRowList: List<ProfileRowDetail>?) {
        profileRowList?.let { rowList ->
            when (selectedTabIndex) {
                0 -> {
                    // Personal info
                    toggleVisibilityMultiple(arrayOf(layoutProdInterest, rvMatchmaking), arrayOf(recyclerView))
                    // The personal tab takes rows 0 to 7 and the organization tab takes row 8 to
                    // the end. The list therefore needs at least eight rows, or subList throws.
                    val personalInfoRows = rowList.subList(0, 8)
                    adapter?.addItems(personalInfoRows)
                }
                1 -> {
                    // Organization info
                    toggleVisibilityMultiple(arrayOf(layoutProdInterest, rvMatchmaking), arrayOf(recyclerView))
                    adapter?.addItems(rowList.subList(8, rowList.size))
                }
                2 -> {
                    // Product interest
                    toggleVisibilityMultiple(arrayOf(recyclerView, rvMatchmaking), arrayOf(layoutProdInterest))
                    // The empty message shows when the interest adapter has no items, and also
                    // when there is no adapter at all.
                    findViewById<AppCompatTextView>(R.id.emptyText).also { txtMessage ->
                        userProductCategoryAdapter?.let { productCategories ->
                            if (productCategories.itemCount == 0) {
                                txtMessage.show()
                            } else {
                                txtMessage.gone()
                            }
                        } ?: txtMessage.show()
                    }
                }
                else -> updateMatchmakingUi()
            }
        }
    }

    private fun updateMatchmakingUi() {
        // Retrieve data from preferences and update AdapterList
        toggleVisibilityMultiple(arrayOf(layoutProdInterest, recyclerView), arrayOf(rvMatchmaking))
        // The criteria are always read from the stored profile, not from the rows the presenter
        // passed in.
        profileDetail = easyPreference.getObject("user_registration_data", ProfileDetail::class.java)
        profileDetail?.let { profile ->
            profile.b2bMatchmakingCriteria?.let { criteria ->
                parentData = criteria
                // singleOrNull finds the single "industry" entry. With none, or with two or more,
                // it gives null and no "industry" entry is kept.
                val industryItem = parentData.singleOrNull { it.title == "industry" }
                val remainingItems = parentData.filter { it.title != "industry" }.toMutableList()

                // Puts "industry" first and sorts the rest by title. For example, titles [size,
                // industry, budget] become [industry, budget, size].
                remainingItems.sortBy { it.title }
                val sortedItemList = mutableListOf<MatchMaking>()
                industryItem?.let { sortedItemList.add(it) }
                sortedItemList.addAll(remainingItems)
                // The criteria list is cleared and refilled in place, so it must be mutable at
                // runtime. sortedItemList is a separate list, so clearing does not lose the items.
                val parentAdapterList = parentData as MutableList<MatchMaking>
                parentAdapterList.clear()
                parentAdapterList.addAll(sortedItemList)
                parentData.forEach { matchMaking ->
                    matchMaking.answers.forEach { i ->
                        val matchMakingOptions = MatchMakingOptions()
                        // A stored answer that is a valid server id is matched by option id; any
                        // other answer is matched by option value.
                        if (i.isValidServerId()) {
                            matchMakingOptions.id = i.toInt()
                        } else {
                            matchMakingOptions.value = i
                        }
                        // indexOf relies on the equals of MatchMakingOptions, so the probe built
                        // above must compare equal to the real option.
                        val optionIndex = matchMaking.options.indexOf(matchMakingOptions)
                        Log.d("ProfileDetail", "updateMatchmakingUi: $optionIndex")
                        if (optionIndex != -1) {
                            // Each matched option is added to checkedOptions, which the adapter
                            // uses to show the saved answers as selected.
                            matchMaking.checkedOptions.add(matchMaking.options[optionIndex])
                        }
                    }
                }
                parentAdapter?.reAddItems(parentData)
            }
        }

    }

    private fun prepareProfileTabs() {
        mTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTabIndex = tab.position
                // Each selection renders the cached rows for the new position; re-selecting the
                // same tab only logs.
                populateProfileData(profileRowList)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {
                Log.d("TabReselected", tab.toString())
            }
        })
    }

    /**
     * The categories are always added to the adapter, but the interest layout and its empty
     * message change only while the interest tab is selected.
     */
    override fun onBindContactProdCategoryList(productCategories: List<ProdCategoryResponse.ProductCategoryDetail>) {
        userProductCategoryAdapter?.addItems(productCategories)
        if (selectedTabIndex == 2) {
            layoutProdInterest.visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.emptyText).also { txtMessage ->
                showOrHideViewIfNotEmpty(productCategories, txtMessage)
            }
        }
    }

    override fun onSwipeRefreshing(refreshing: Boolean) {
        // The presenter controls the spinner for both the first load and a swipe refresh.
        swipeRefreshLayout.isRefreshing = refreshing
    }

    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {

    }

    companion object {
        private const val TAG = "ProfileDetail"
    }

    private fun createMatchMakingAdapter() {
        // A divider is added on every call, with no count check like the one in handleIntent.
        val linearLayoutManager = rvMatchmaking.layoutManager as LinearLayoutManager
        setDivider(linearLayoutManager, rvMatchmaking)
        // The adapter starts with whatever parentData holds at theme time, so data given earlier
        // through populateData is not lost.
        parentAdapter = ParentAdapter(isExpanded = true,
                showCount = true,
                dataList = parentData,
                showSubText = false,
                isProfile = true,
                primaryColor = mPrimaryColor,
                nestedRecyclerHiddenClicked =null,
                nestedRecyclerViewClickListener = null)
        rvMatchmaking.adapter = parentAdapter
    }

    override fun populateData(matchMakings: List<MatchMaking>) {
        this.parentData = matchMakings
        // If the adapter does not exist yet, the items are still kept in parentData for
        // createMatchMakingAdapter.
        parentAdapter?.addItems(matchMakings)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_edit) {
            navigateTo(EditProfileActivity::class.java, 100)
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    private fun initToolTip() {
        // The tutorial runs only until the user taps the target, taps outside it or dismisses it.
        // Each of these sets the shown flag.
        if (appPreferenceManager.isEditProfileTutorialShown) return
        // The overlay cannot be cancelled with back, so one of the listener callbacks below must
        // end it.
        TapTargetView.showFor(this,
                TapTarget.forView(fabEditProfile, getString(R.string.edit_your_profile), getString(R.string.tap_edit_btn_profile))
                        .cancelable(false)
                        .drawShadow(false)
                        .targetRadius(60)
                        .outerCircleColorInt(mPrimaryColor)
                        // Circle color
                        .titleTextColor(android.R.color.white)
                        // Specify the color of the title text
                        .descriptionTextColor(android.R.color.white)
                        // Specify the color of the description text
                        .titleTextDimen(R.dimen.text_font_size_sm)
                        .tintTarget(true)
                // Whether to tint the target view's color
                ,
                object : TapTargetView.Listener() {
                    override fun onTargetClick(view: TapTargetView) {
                        super.onTargetClick(view)
                        view.dismiss(true)
                        appPreferenceManager.isEditProfileTutorialShown = true
                    }

                    override fun onOuterCircleClick(view: TapTargetView) {
                        super.onOuterCircleClick(view)
                        view.dismiss(true)
                        Log.d(TAG, "####onOuterCircleClick :(")
                        appPreferenceManager.isEditProfileTutorialShown = true
                    }

                    override fun onTargetDismissed(view: TapTargetView, userInitiated: Boolean) {
                        Log.d(TAG, "####onTargetDismissed :(")
                        appPreferenceManager.isEditProfileTutorialShown = true
                    }
                })
    }

    private fun createCustomAlertDialog(isAvailable: Boolean = false) {
        val binding = UpdateStatusAlertDialogBinding.inflate(LayoutInflater.from(this))
        val thumbStates = arrayOf(
                intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)
        )
        val thumbColors = intArrayOf(
                mPrimaryColor,
                ContextCompat.getColor(this, R.color.md_grey_200)
        )

        val colorStateList = ColorStateList(
                thumbStates,
                thumbColors
        )


        binding.updateStatusSwitch.thumbTintList = colorStateList
        binding.updateStatusSwitch.isChecked = isAvailable
        AlertDialog.Builder(this, R.style.AlertDialogTheme).apply {
            setTitle(getString(R.string.update_status))
            setView(binding.root)
            // Disable the dialog from being cancelled by default
            setCancelable(false)
            setNegativeButton(R.string.cancel) { _, _ -> }
            setPositiveButton(R.string.save) { _, _ -> }
        }.create().apply {

            // Disable the dialog from being cancelled by default
            setCancelable(false)
            // Handle touch outside the dialog
            setCanceledOnTouchOutside(false)
        }.show()
    }

    /**
     * Builds the status dialog. The availability switch shows and enables the link-type radio
     * group, and the chosen radio decides which link, if any, is sent on save.
     */
    private fun showUpdateStatusDialog(isAvailable: Boolean = false) {
        val binding = UpdateStatusAlertDialogBinding.inflate(LayoutInflater.from(this))
        val thumbStates = arrayOf(
                intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)
        )
        val thumbColors = intArrayOf(
                mPrimaryColor,
                ContextCompat.getColor(this@ProfileDetailActivity, R.color.md_grey_200)
        )

        val colorStateList = ColorStateList(
                thumbStates,
                thumbColors
        )
        binding.updateStatusSwitch.thumbTintList = colorStateList
        binding.updateStatusSwitch.isChecked = isAvailable
        // The radio group is visible only while the switch is on. Its children are enabled here
        // but not disabled in the off case.
        if (isAvailable) {
            binding.meetingLinkType.show()
            for (i in 0 until binding.meetingLinkType.childCount) {
                val child = binding.meetingLinkType.getChildAt(i)
                child.enable()
            }
        } else {
            binding.meetingLinkType.hide()
        }

        val savedZoomUrl = easyPreference.getString("zoom_meeting_url", "") ?: ""
        // A saved Zoom link preselects the Zoom option and fills the field. An empty one
        // preselects the default option and hides the field.
        if (savedZoomUrl.isEmpty()) {
            binding.radioDefault.isChecked = true
            // Visibility is set by hand because the radio group listener is attached only at 618,
            // after these presets.
            binding.editZoomLink.gone()
        } else {
            binding.radioZoom.isChecked = true
            binding.editZoomLink.show()
        }
        binding.editZoomLink.setText(savedZoomUrl)

        binding.updateStatusSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.meetingLinkType.show()
                for (i in 0 until binding.meetingLinkType.childCount) {
                    val child = binding.meetingLinkType.getChildAt(i)
                    child.enable()
                }
            } else {
                binding.meetingLinkType.hide()
                for (i in 0 until binding.meetingLinkType.childCount) {
                    // Every child of the group is cast to RadioButton, so the group must contain
                    // only radio buttons.
                    val child = binding.meetingLinkType.getChildAt(i) as RadioButton
                    child.disable()
                }
            }
        }

        // Only the radio group's current checked id is used; the Zoom field is shown only while
        // the Zoom option is picked.
        binding.meetingLinkType.setOnCheckedChangeListener { _, checkedId ->
            if (binding.meetingLinkType.checkedRadioButtonId == R.id.radio_default) {
                binding.editZoomLink.gone()
            } else if (binding.meetingLinkType.checkedRadioButtonId == R.id.radio_zoom) {
                binding.editZoomLink.show()
            }
        }


        CompoundButtonCompat.setButtonTintList(binding.radioDefault, colorStateList)
        CompoundButtonCompat.setButtonTintList(binding.radioZoom, colorStateList)

        AlertDialog.Builder(this, R.style.AlertDialogTheme).apply {
            setTitle(R.string.update_status)
            setView(binding.root)
            // The default option saves with an empty link and the Zoom option sends the trimmed
            // field text. With neither option checked, the dialog closes and nothing is sent.
            setPositiveButton(R.string.save) { dialog, _ ->
                if (binding.meetingLinkType.checkedRadioButtonId == R.id.radio_default) {
                    callStatusUpdateApi(binding.updateStatusSwitch.isChecked)
                } else if (binding.meetingLinkType.checkedRadioButtonId == R.id.radio_zoom) {
                    callStatusUpdateApi(binding.updateStatusSwitch.isChecked, binding.editZoomLink.getTrimedText())
                }
            }
            setNegativeButton(R.string.cancel) { dialog, _ -> }
        }.create().apply {

            // Handle touch outside the dialog
            setCanceledOnTouchOutside(false)
            // Disable the dialog from being cancelled by default
            setCancelable(false)
        }.show()
    }

    private fun showUpdateStatusDialogPrompt(checkBox: SwitchMaterial, isAvailable: Boolean = false) {

        AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(R.string.confirmation)
                .setMessage("This will update your status to ${if (isAvailable) "Available" else "Not Available"}")
                .setPositiveButton(R.string.str_continue) { dialog, _ ->
                    callStatusUpdateApi(isAvailable)
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    checkBox.isChecked = !isAvailable
                }.create().apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }.show()
    }

    /**
     * The parameter hides the field of the same name, so the error path reaches the field with
     * this@.
     */
    private fun callStatusUpdateApi(boothAvailability: Boolean, zoomUrl: String = "") {

        showProgressDialog(getStringRes(R.string.please_wait))
        val obj = UpdateBoothStatus()
        obj.editionId = this.editionID
        obj.token = this.appToken
        obj.zoomLink = zoomUrl
        // The server takes availability as 1 or 0.
        obj.boothAvailability = if (boothAvailability) 1 else 0
        val call: Call<BaseResponse<ProfileDetail>> = NetworkController.getInstance().b2BApi.updateBoothAvailability(obj)
        NetworkController.getInstance().NetworkCall(call, object : IApiResponse<BaseResponse<ProfileDetail>> {
            override fun onSuccess(response: BaseResponse<ProfileDetail>) {
                hideProgressDialog()
                // Success stores the server's values and the link that was sent, then redraws the
                // switch and meeting button from those stored values.
                updateMeetNowPreferences(response.data, zoomUrl)
                handleMeetNowVisibility()
            }

            override fun onError(throwable: Throwable) {
                hideProgressDialog()
                showCustomMessage(throwable.localizedMessage, false)
                (findViewById<SwitchMaterial>(R.id.switch_status))?.isChecked = isAllowed(this@ProfileDetailActivity.boothAvailability)
            }

        })
    }

    /**
     * Saving an empty link makes the next status dialog preselect the default option.
     */
    private fun updateMeetNowPreferences(profileDetail: ProfileDetail, zoomUrl: String = "") {
        easyPreference.addInt("booth_availability", profileDetail.boothAvailability).save()
        easyPreference.addInt("can_go_online", profileDetail.canGoOnline).save()
        easyPreference.addInt("meet_now_meeting_id", profileDetail.meetingId).save()
        easyPreference.addString("zoom_meeting_url", zoomUrl).save()
    }

    /**
     * Reloads the meeting fields from preferences and shows the switch and the meeting button only
     * when the user has B2B access and the stored can-go-online value passes isAllowed.
     */
    private fun handleMeetNowVisibility() {
        boothAvailability = easyPreference.getInt("booth_availability", 0)
        canGoOnline = easyPreference.getInt("can_go_online", 0)
        meetingId = easyPreference.getInt("meet_now_meeting_id", 0)
        zoomUrl = easyPreference.getString("zoom_meeting_url", "") ?: ""
        if (isB2BAccessAllowed() && isAllowed(canGoOnline)) {
            findViewById<SwitchMaterial>(R.id.switch_status)?.let {
                it.show()
            }
            findViewById<View>(R.id.divider_top)?.let {
                it.show()
            }
            findViewById<SwitchMaterial>(R.id.switch_status)?.let { it.isChecked = isAllowed(boothAvailability) }
            var currentStatus = SpannableString("Current Status: Available")
            var currentStatusNotAvailable = SpannableString("Current Status: Not Available")
            if (isAllowed(boothAvailability)) {
                currentStatus.setSpan(ForegroundColorSpan(
                        mPrimaryColor), 16, currentStatus.length, 0)
                findViewById<SwitchMaterial>(R.id.switch_status)?.let { it.text = currentStatus }
            } else {
                currentStatusNotAvailable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.md_red_500)),
                        16, currentStatusNotAvailable.length, 0)
                findViewById<SwitchMaterial>(R.id.switch_status)?.let { it.text = currentStatusNotAvailable }
            }
            // The join button appears only when the booth is available and a nonzero meeting id is
            // stored. The meet-now button stays hidden in both cases.
            if (isAllowed(boothAvailability) && meetingId.isNotZero()) {
                findViewById<TextViewRichDrawable>(R.id.btn_go_to_meeting)?.let {
                    it.show()
                }
                fabMeetNow.gone()
                findViewById<View>(R.id.divider)?.let {
                    it.show()
                }
            } else {
                fabMeetNow.gone()
                findViewById<TextViewRichDrawable>(R.id.btn_go_to_meeting)?.let {
                    it.gone()
                }
            }
            findViewById<TextViewRichDrawable>(R.id.btn_go_to_meeting).addSingleClickListener {
                // The presenter checks the meeting first and answers through
                // navigateToMeetingScreen.
                presenter?.validateJoinMeeting(appToken, editionID, meetingId)
            }
        } else {
            findViewById<SwitchMaterial>(R.id.switch_status)?.let {
                it.gone()
            }
            findViewById<TextViewRichDrawable>(R.id.btn_go_to_meeting)?.let {
                it.gone()
            }
        }

    }

    override fun navigateToMeetingScreen(validateJoinMeeting: ValidateJoinMeeting) {
        // A valid meeting opens its URL in a browser tab colored with the primary color and titled
        // with the edition name; otherwise the user is told the meeting has not started.
        if (validateJoinMeeting.flag) {
            NetworkUtil.openChromeBrowser(this,
                validateJoinMeeting.url,
                mPrimaryColor, false, appEdition.name)
            showCustomMessage(getString(R.string.please_wait), true)
        } else {
            showCustomMessage(getString(R.string.meeting_not_started_yet), false)
        }
    }
}
