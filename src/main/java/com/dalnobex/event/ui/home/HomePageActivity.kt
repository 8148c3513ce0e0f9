package com.dalnobex.event.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.ashokvarma.bottomnavigation.ShapeBadgeItem
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.intrfaces.ShowEbadge
import com.dalnobex.event.networking.response.syncresponse.ads.RMAds
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.b2b.onboarding.activities.OnBoardingActivity
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.ui.login.LoginActivity

/**
 * Hosts the home screen and the screens that open from it: a fragment container above the bottom
 * navigation bar. Each tab keeps its own stack of screens; a tab shows the top of its stack.
 */
class HomePageActivity : BaseActivity(), ShowEbadge {

    /** The screen that takes the data after a sync. */
    interface FragmentInterface {
        fun sendDataMethod()
    }

    /** The answer to the login dialog. */
    interface DialogButtonClick {
        fun onPositiveButtonClick()
        fun onNegativeButtonClick() {}
    }

    var bottomNavBar: BottomNavigationBar? = null

    /** The side menu: the edition's header and its modules. */
    private var drawerLayout: DrawerLayout? = null

    /** The selected tab, one of AppConstants' *_TAB_INDEX. */
    var curTabId: Int = AppConstants.HOME_TAB_INDEX

    private val tabStacks = mutableMapOf<Int, MutableList<Fragment>>()
    private var onDataListener: FragmentInterface? = null
    private var forceRefreshListener: FragmentInterface? = null
    private var reloadAttendees: ReloadAttendees? = null

    /** The dot on the notifications tab that tells of unread notifications. */
    private val notificationBadge = ShapeBadgeItem().setShapeColorResource(R.color.md_red_500).setHideOnSelect(true).hide()

    /** Module switches that the home screen follows to show or hide its entries and tabs. */
    val myConnectionsEnabled = MutableLiveData<Boolean>()
    val eBadgeEnabled = MutableLiveData<Boolean>()
    val indexChoiceEnabled = MutableLiveData<Boolean>()

    /** The CPD type that the sync asks for; -1 for none. */
    var cpdValue: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_page)
        drawerLayout = findViewById(R.id.drawer_layout_home)
        bottomNavBar = findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).apply {
            setMode(BottomNavigationBar.MODE_FIXED)
            addItem(BottomNavigationItem(R.drawable.ic_bottom_tab, R.string.bottom_menu_home).setActiveColor(mPrimaryColor))
            addItem(BottomNavigationItem(R.drawable.ic_bottom_tab, R.string.info).setActiveColor(mPrimaryColor))
            addItem(BottomNavigationItem(R.drawable.ic_bottom_tab, R.string.bottom_menu_notifications).setActiveColor(mPrimaryColor).setBadgeItem(notificationBadge))
            addItem(BottomNavigationItem(R.drawable.ic_bottom_tab, R.string.bottom_menu_ebadge).setActiveColor(mPrimaryColor))
            setFirstSelectedPosition(curTabId)
            initialise()
            setTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener {
                override fun onTabSelected(position: Int) = pushFragments(position)
                override fun onTabUnselected(position: Int) {}
                override fun onTabReselected(position: Int) {}
            })
        }
    }

    /** Shows the top screen of the tab's stack. */
    fun pushFragments(tabId: Int) {
        curTabId = tabId
        val fragment = tabStacks[tabId]?.lastOrNull()
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment != null) {
            transaction.replace(R.id.container, fragment)
        } else {
            supportFragmentManager.findFragmentById(R.id.container)?.let { transaction.remove(it) }
        }
        transaction.commitNow()
    }

    /** Marks the tab on the bar; with callListener the tab's screen is shown too. */
    @JvmOverloads
    fun selectTab(tabId: Int, callListener: Boolean = false) {
        bottomNavBar?.selectTab(tabId, callListener)
        if (!callListener) curTabId = tabId
    }

    /** Opens the screen on top of the current tab. */
    fun showFragment(fragment: Fragment) {
        tabStacks.getOrPut(curTabId) { mutableListOf() }.add(fragment)
        pushFragments(curTabId)
    }

    /** Opens the screen as the only one of the current tab. */
    fun showNewFragment(fragment: Fragment) {
        tabStacks[curTabId]?.clear()
        showFragment(fragment)
    }

    override fun onBackPressed() {
        val stack = tabStacks[curTabId]
        if (stack != null && stack.size > 1) {
            stack.removeAt(stack.size - 1)
            pushFragments(curTabId)
        } else if (curTabId != AppConstants.HOME_TAB_INDEX) {
            selectTab(AppConstants.HOME_TAB_INDEX, true)
        } else {
            super.onBackPressed()
        }
    }

    fun openDrawer() {
        drawerLayout?.openDrawer(GravityCompat.START)
    }

    fun closeDrawer() {
        drawerLayout?.closeDrawer(GravityCompat.START)
    }

    fun hideBottomBar() {
        bottomNavBar?.hide()
    }

    fun showBottomBar() {
        bottomNavBar?.show()
    }

    fun setBottomBarAutoHide(autoHide: Boolean) {
        bottomNavBar?.setAutoHideEnabled(autoHide)
    }

    fun setOnDataListener(listener: FragmentInterface?) {
        onDataListener = listener
    }

    fun setForceRefreshListener(listener: FragmentInterface?) {
        forceRefreshListener = listener
    }

    fun setReloadAttendees(listener: ReloadAttendees?) {
        reloadAttendees = listener
    }

    fun showNotificationBadge() {
        notificationBadge.show()
    }

    fun hideNotificationBadge() {
        notificationBadge.hide()
    }

    /** Shows the e-badge tab. */
    override fun show() {
        selectTab(AppConstants.EBADGE_TAB_INDEX, true)
    }

    /**
     * Reads the edition's full-screen ads (type 2) again and shows them one after another, each
     * for its stay time; restart begins again from the first.
     */
    fun startOrRestartFullScreenAds(restart: Boolean) {
        finishTimer()
        fullScreenAds = RealmSingleton.fetchAsMutableList(RMAds::class.java, arrayOf("editionId", "type"), arrayOf(editionID, 2))
        if (restart || adIndex >= fullScreenAds.size) adIndex = 0
        showNextFullScreenAd()
    }

    private fun showNextFullScreenAd() {
        val ad = fullScreenAds.getOrNull(adIndex++) ?: return
        showFullScreenAd(storageUrl() + ad.image, ad.isSkippable(), ad.stayTime)
        hideFullScreenAd(ad.stayTime) { showNextFullScreenAd() }
    }

    /**
     * Registers the edition's geofences with the device's location services. This host has no
     * location services, so none are registered here.
     */
    fun addGeofences() {
        Log.d("HomePageActivity", "addGeofences: no location services on this host")
    }

    /** Opens the B2B onboarding, as the start does, while the user's B2B profile needs it. */
    fun checkProfile() {
        val type = fetchRegistrationDetails()?.b2bStatus ?: 0
        val profileComplete = easyPreference.getInt("profile_complete_b2b", 1)
        if (type != 0 && (type != 1 || profileComplete != 1)) {
            navigateTo(OnBoardingActivity::class.java, Bundle().apply {
                putBoolean("is_initial_request", true)
                putString(OnBoardingActivity.SELECTED_TIME_ZONE, getEventTimeZone())
            })
        }
    }

    /** Drops the stored meetings, before they are loaded again. */
    fun clearMeetingData() {
        RealmSingleton.deleteRealmTable(Meeting::class.java)
    }

    /** Syncs the edition's data with the server. */
    fun callSyncApi() {
        AppConstants.syncInProcess = true
        CallAndParseSyncApi(this, mPrimaryColor, getEditionPreferences().token ?: "", editionID,
            easyPreference.getInt("reg_no", 0), cpdValue, getEditionPreferences().isUserLoggedIn
        ).callSyncWebApi(false, null, false, false)
    }

    /** Asks a guest to sign in; the default answer opens login. */
    @JvmOverloads
    fun showLoginAlertDialog(listener: DialogButtonClick = object : DialogButtonClick {
        override fun onPositiveButtonClick() = openLoginActivity()
    }) {
        AlertDialog.Builder(this).setMessage(R.string.login_required)
            .setPositiveButton(R.string.ok) { _, _ -> listener.onPositiveButtonClick() }
            .setNegativeButton(R.string.cancel) { _, _ -> listener.onNegativeButtonClick() }
            .show()
    }

    fun openLoginActivity() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    companion object {
        /** Opens home and closes the caller's screens of this task. */
        @JvmStatic
        fun navigateToAffinity(activity: Activity) {
            activity.startActivity(Intent(activity, HomePageActivity::class.java))
            activity.finishAffinity()
        }

        /** Opens home, reusing the one on the back stack if there is one. */
        @JvmStatic
        fun navigateToSingleInstance(activity: Activity) {
            activity.startActivity(Intent(activity, HomePageActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }
}
