package com.dalnobex.event.ui.home

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.dalnobex.event.databinding.DrawerLayoutBinding
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.appmodules.RMAppExtraModule
import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.ui.customWebView.CustomWebViewActivity
import com.dalnobex.event.ui.home.adapter.MenuGridAdapter
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.PermissionUtil
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.andrognito.flashbar.Flashbar
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.ashokvarma.bottomnavigation.ShapeBadgeItem
import com.dalnobex.event.R
import com.dalnobex.event.annotations.MenuActions
import com.dalnobex.event.ui.voting.subject.SubjectListActivity
import com.dalnobex.event.ui.bag.list.FragmentMyBagList
import com.dalnobex.event.ui.brochure.list.FragmentBrochureList
import com.dalnobex.event.ui.epostersabstracts.list.AbstractListActivity
import com.dalnobex.event.ui.notes.NotesFragment
import com.dalnobex.event.ui.setting.SettingActivity
import com.dalnobex.event.ui.support.SupportActivity
import com.dalnobex.event.ui.sponsors.list.FragmentSponsorList
import com.dalnobex.event.ui.partners.list.FragmentPartnerList
import com.dalnobex.event.ui.favorite.FavoriteActivity
import com.dalnobex.event.ui.agenda.list.MyAgendaListV2Fragment
import com.dalnobex.event.ui.leads.list.LeadListActivity
import com.dalnobex.event.ui.b2b.allpeople.list.AllPeopleFragment
import com.dalnobex.event.ui.home.home.connect.ConnectFragment
import com.dalnobex.event.ui.map.interactive.InteractiveFloorPlanActivity
import com.dalnobex.event.ui.product.list.ProductListActivity
import com.dalnobex.event.ui.cpd.list.FragmentCPDList
import com.dalnobex.event.ui.exhibitor.list.ExhibitorListActivity
import com.dalnobex.event.ui.offers.OffersListFragment
import com.dalnobex.event.ui.product.userlist.MyProductListActivity
import com.dalnobex.event.ui.session.list.SessionListActivity
import com.dalnobex.event.ui.speaker.list.SpeakerListActivity
import com.dalnobex.event.ui.ebadge.ActivityEBadge
import com.dalnobex.event.ui.guide.EventGuideActivity
import com.dalnobex.event.ui.home.home.HomeFragment
import com.dalnobex.event.ui.inbox.list.InboxActivity
import com.dalnobex.event.ui.inbox.detail.InboxDetailFromNotificationActivity
import com.dalnobex.event.ui.inbox.message.VisitorMessagingFragment
import com.dalnobex.event.ui.directory.message.ExMessagingFragment
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.intrfaces.ShowEbadge
import com.dalnobex.event.networking.response.syncresponse.ads.RMAds
import com.dalnobex.event.networking.response.syncresponse.fencing.RMGeoFence
import com.dalnobex.event.receiver.GeofenceReceiver
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseAdsActivity
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.b2b.onboarding.activities.OnBoardingActivity
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.networking.response.user.UserSession
import com.dalnobex.event.utils.getObject
import org.parceler.Parcels
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices

/**
 * Hosts the home screen and the screens that open from it: a fragment container above the bottom
 * navigation bar. Each tab keeps its own stack of screens; a tab shows the top of its stack.
 */
class HomePageActivity : BaseAdsActivity(), ShowEbadge, HomePageContract.View {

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
    private var drawerBinding: DrawerLayoutBinding? = null
    private val presenter = HomePagePresenter(this)

    /** The selected tab, one of AppConstants' *_TAB_INDEX. */
    var curTabId: Int = AppConstants.HOME_TAB_INDEX

    private val tabStacks = mutableMapOf<Int, MutableList<Fragment>>()
    /** The stacks' screens that the container holds, shown or detached. */
    private val hostedFragments = mutableSetOf<Fragment>()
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
        drawerBinding = DrawerLayoutBinding.bind(findViewById(R.id.drawer_view)).apply {
            include.headerEventName.text = mAppEdition.name
            include.headerEventDatetime.text = mAppEdition.edition?.let { "${it.startDateMonth} - ${it.endDateMonth} ${it.endYear}" }
            include.switchEdition.setOnClickListener { navigateToExSelectionAffinity() }
            ControlUtil.getInstance().setUpLinearRecyclerView(navRecyclerView)
            root.findViewById<View>(R.id.text_settings).setOnClickListener { closeDrawer(); navigateTo(SettingActivity::class.java) }
            root.findViewById<View>(R.id.text_support).setOnClickListener { closeDrawer(); navigateTo(SupportActivity::class.java) }
        }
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
        if (savedInstanceState != null) supportFragmentManager.beginTransaction().apply {
            supportFragmentManager.fragments.filter { it.id == R.id.container }.forEach { remove(it) }
        }.commitNow()
        pushFragments(curTabId)
        handOnUserDetails()
        presenter.validateExhibition()
        presenter.fetchAppModules(isLoggedIn, selectedAppEditionId)
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, IntentFilter(InboxDetailFromNotificationActivity.NOTIFY_ACTION + "." + editionID))
        LocalBroadcastManager.getInstance(this).registerReceiver(geofencesChanged, IntentFilter(AppConstants.GEO_FENCE_UPDATED))
    }

    /** The signed-in user's registration, which a sign-in stores, is handed on to the profile. */
    private fun handOnUserDetails() {
        if (isLoggedIn && RealmSingleton.selectRecordAsJavaModel(RMRegistration::class.java, "registrationId", registrationNumber) != null) {
            presenter.fetchUserDetails(selectedAppEditionId)
        }
    }

    /** A sign-in over the guest's home brings it back: the user's details and modules are handed on as at its start. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handOnUserDetails()
        presenter.fetchAppModules(isLoggedIn, selectedAppEditionId)
    }

    override fun onDestroy() {
        adSequence.removeCallbacksAndMessages(null)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(geofencesChanged)
        presenter.onViewDestroy()
        super.onDestroy()
    }

    /** A pushed notification shows as a banner, whose tap opens it. */
    private val pushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val title = intent.getStringExtra("title")
            val body = intent.getStringExtra("body")
            val listener = BannerClickedListener(this@HomePageActivity, editionID, title, body)
            Flashbar(this@HomePageActivity, title, body) { listener.onBannerClicked(it) }.show()
        }
    }

    /** A sync brought new, changed or deleted geofences: they are registered again. */
    private val geofencesChanged = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = addGeofences()
    }

    /**
     * The side menu lists the modules, then the edition's extra modules (links and attachments) in
     * their order; a tap opens the module's screen, or the extra module's page in the app's web view.
     */
    override fun onBindAppModules(modules: List<RMAppModule>, extraModules: List<RMAppExtraModule>) {
        val extras = extraModules.map { extra ->
            extra to RMAppModule().apply { name = extra.label; loginReq = extra.loginReq; action = MenuActions.EXTRA_MODULES }
        }
        drawerBinding?.navRecyclerView?.adapter = MenuGridAdapter(this) { module, _, _, _ ->
            module as RMAppModule
            closeDrawer()
            val extra = extras.firstOrNull { it.second === module }?.first
            if (module.loginReq == 1 && getEditionPreferences().isGuestUser) showLoginAlertDialog()
            else if (extra != null) CustomWebViewActivity.openCustomWebView(this, extra.id,
                NetworkController.getInstance().makeUrl(extra.linkAttachment), extra.label, false)
            else replaceFragmentsFromSideMenu(module.action, module.name)
        }.apply { addItems(modules + extras.map { it.second }) }
        indexChoiceEnabled.value = modules.any { menuKey(it.action) == MenuActions.INDEX_CHOICE }
    }

    private fun menuKey(action: String?) = MENU_ACTIONS.firstOrNull { action == it || action?.endsWith("_$it") == true }

    override fun onAppModulesFailed(message: String?) {
        message?.let { showToastMessage(it) }
    }

    override fun onNotificationRegistered(enabled: Boolean, message: String?) {}

    override fun invalidateNavigationMenu(showSwitchEdition: Boolean) {
        drawerBinding?.include?.switchEdition?.visibility = if (showSwitchEdition) View.VISIBLE else View.GONE
    }

    /**
     * The signed-in user's registration; the profile that the profile screens read is the user's, from
     * the edition's session (as choosing the edition stores it) unless it is stored already.
     */
    override fun onBindUserDetail(userDetail: RMRegistration) {
        loginDetail = userDetail
        if (easyPreference.getObject("user_registration_data", ProfileDetail::class.java)?.email == userDetail.email) return
        RealmSingleton.selectRecordAsJavaModel(UserSession::class.java, "appId", selectedAppEditionId)?.profileDetail?.let {
            easyPreference.addObject("user_registration_data", getObject(it, ProfileDetail::class.java)).save()
        }
    }

    override fun onUpdateUserDetail(userDetail: RMRegistration) {}

    /** Shows the top screen of the tab's stack; the e-badge tab opens the e-badge screen. */
    fun pushFragments(tabId: Int) {
        if (tabId == AppConstants.EBADGE_TAB_INDEX) {
            navigateTo(ActivityEBadge::class.java)
            selectTab(curTabId)
            return
        }
        curTabId = tabId
        val stack = tabStacks.getOrPut(tabId) { mutableListOf() }
        if (stack.isEmpty()) tabRoot(tabId)?.let { stack.add(it) }
        val fragment = stack.lastOrNull()
        val transaction = supportFragmentManager.beginTransaction()
        // A screen that stays in a stack is detached, keeping its child screens (a pager's pages) for its return.
        val stacked = { screen: Fragment -> tabStacks.values.any { screen in it } }
        for (hosted in hostedFragments.filter { it !== fragment }) {
            if (stacked(hosted)) transaction.detach(hosted) else transaction.remove(hosted)
        }
        hostedFragments.retainAll { it === fragment || stacked(it) }
        if (fragment != null) {
            if (fragment in hostedFragments) transaction.attach(fragment) else transaction.add(R.id.container, fragment)
            hostedFragments.add(fragment)
        }
        transaction.commitNow()
    }

    /** The first screen of a tab. */
    private fun tabRoot(tabId: Int): Fragment? = when (tabId) {
        AppConstants.HOME_TAB_INDEX -> HomeFragment.newInstance()
        AppConstants.INFO_TAB_INDEX -> EventGuideActivity.newInstance()
        AppConstants.NOTIFICATIONS_TAB_INDEX -> InboxActivity.newInstance()
        AppConstants.EBADGE_TAB_INDEX + 1 -> OffersListFragment.newInstance(getString(R.string.choice)) // the offers tab that home adds
        else -> null
    }

    /** Marks the tab on the bar; with callListener the tab's screen is shown too. */
    @JvmOverloads
    fun selectTab(tabId: Int, callListener: Boolean = false) {
        bottomNavBar?.selectTab(tabId, callListener)
        if (!callListener) curTabId = tabId
    }

    /**
     * Opens a module's screen over the current tab's first screen. action is the module's
     * MenuActions key, alone (from the home's links) or after the module's type, as MenuDao makes
     * it (VISITOR_EXHIBITORS); title is the screen's title.
     */
    fun replaceFragmentsFromSideMenu(action: String?, title: String?) {
        val name = title ?: ""
        val screen: Fragment? = when (menuKey(action)) {
            MenuActions.VOTING -> SubjectListActivity.newInstance(name)
            MenuActions.E_NOTES, MenuActions.OFFLINE_NOTES -> NotesFragment.newInstance(name)
            MenuActions.MY_BAG -> FragmentMyBagList.newInstance(name)
            MenuActions.MY_BROCHURES -> FragmentBrochureList.newInstance(name, getAppPreferenceManager().exhibitorId)
            MenuActions.ABSTRACTS -> AbstractListActivity.newInstance(name)
            MenuActions.EXHIBITORS -> ExhibitorListActivity.newInstance(title = name)
            MenuActions.SESSIONS -> SessionListActivity.newInstance(name)
            MenuActions.SPEAKERS -> SpeakerListActivity.newInstance(title = name)
            MenuActions.MY_PRODUCTS -> MyProductListActivity.newInstance(name)
            MenuActions.CME_CODE -> FragmentCPDList.newInstance(name)
            MenuActions.SPONSORS -> FragmentSponsorList.newInstance(name)
            MenuActions.PARTNERS -> FragmentPartnerList.newInstance(name)
            MenuActions.INDEX_CHOICE -> OffersListFragment.newInstance(name)
            MenuActions.EXHIBITOR_PRODUCTS -> ProductListActivity.newInstance(-1, name)
            MenuActions.MY_FAVORITES -> FavoriteActivity()
            MenuActions.MY_AGENDA -> MyAgendaListV2Fragment.newInstance(name)
            MenuActions.LEADS -> LeadListActivity.newInstance(name)
            MenuActions.ALL_PEOPLE, MenuActions.ATTENDEES -> AllPeopleFragment.newInstance(title = name)
            // The connections stand on the second tab, which their screen marks on the bar.
            MenuActions.MY_CONNECTIONS -> ConnectFragment.newInstance().also { selectTab(AppConstants.INFO_TAB_INDEX) }
            // The messaging of the inbox: an exhibitor's with its visitors, a visitor's with the exhibitors.
            MenuActions.MESSAGING ->
                if (getAppPreferenceManager().exhibitorId != 0) ExMessagingFragment.newInstance() else VisitorMessagingFragment.newInstance(editionID)
            MenuActions.FLOOR_PLAN -> {
                startActivity(InteractiveFloorPlanActivity.createIntent(this))
                null
            }
            MenuActions.E_BADGE, MenuActions.E_BADGE_SIDE_MENU -> {
                show()
                null
            }
            else -> null
        }
        screen?.let {
            // The module opens over the tab's first screen, so back returns there.
            tabStacks[curTabId]?.let { stack -> while (stack.size > 1) stack.removeAt(stack.size - 1) }
            showFragment(it)
        }
    }

    /** Opens the screen on top of the current tab. */
    fun showFragment(fragment: Fragment) {
        tabStacks.getOrPut(curTabId) { mutableListOf() }.add(fragment)
        pushFragments(curTabId)
    }

    /** Opens the screen on top of the current tab, as showFragment does. */
    fun showNewFragment(fragment: Fragment) {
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
        drawerLayout?.openDrawer(GravityCompat.START, false)
    }

    fun closeDrawer() {
        drawerLayout?.closeDrawer(GravityCompat.START, false)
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
     * for its stay time (BaseAdsActivity's SHOW_FULL_SCREEN_BANNER shows one while home is in
     * sight); restart begins again from the first.
     */
    fun startOrRestartFullScreenAds(restart: Boolean) {
        finishTimer()
        adSequence.removeCallbacksAndMessages(null)
        fullScreenAds = RealmSingleton.fetchAsMutableList(RMAds::class.java, arrayOf("editionId", "type"), arrayOf(editionID, 2))
        if (restart || adIndex >= fullScreenAds.size) adIndex = 0
        showNextFullScreenAd()
    }

    private fun showNextFullScreenAd() {
        val ad = fullScreenAds.getOrNull(adIndex) ?: return
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("SHOW_FULL_SCREEN_BANNER").putExtra("show", true)
            .putExtra("current_index", adIndex++).putExtra("last_index", fullScreenAds.size - 1).putExtra("ads_object", Parcels.wrap(ad)))
        adSequence.postDelayed({ showNextFullScreenAd() }, ad.stayTime * 1000L)
    }

    /** Times the next full-screen ad; the banner's own timer (finishTimer) only closes the one shown. */
    private val adSequence = Handler(Looper.getMainLooper())

    /**
     * Registers the edition's geofences with the device's location services, which tell
     * GeofenceReceiver of each entry and exit, and drops the deleted ones; the location permission
     * is asked for first.
     */
    fun addGeofences() {
        if (!PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return PermissionUtil.requestPermission(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), GEOFENCE_PERMISSION_REQUEST)
        }
        val (deleted, fences) = RealmSingleton.fetchAsMutableListActiveOnly(RMGeoFence::class.java, "editionId", editionID).partition { it.status == 3 }
        val client = LocationServices.getGeofencingClient(this)
        if (deleted.isNotEmpty()) client.removeGeofences(deleted.map { it.id.toString() })
        if (fences.isEmpty()) return
        val receiver = PendingIntent.getBroadcast(this, 0, Intent(this, GeofenceReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        client.addGeofences(GeofencingRequest.Builder().addGeofences(fences.map {
            Geofence.Builder().setRequestId(it.id.toString()).setCircularRegion(it.latitude, it.longitude, it.radius.toFloat())
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT).build()
        }).build(), receiver)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == GEOFENCE_PERMISSION_REQUEST && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) addGeofences()
    }

    /** The tutorial's skip: the same check as at the start. */
    fun checkProfile(fromTutorial: Boolean) = checkProfile()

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

    /** Drops the stored people, before they are loaded again. */
    fun clearPeopleData() {
        RealmSingleton.deleteRealmTable(AllPeople::class.java)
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
        private const val GEOFENCE_PERMISSION_REQUEST = 21

        /** MenuActions' keys, the longer first so that a key is not taken for the end of another. */
        private val MENU_ACTIONS = listOf(
            MenuActions.EXHIBITOR_PRODUCTS, MenuActions.MY_PRODUCTS, MenuActions.MY_BROCHURES, MenuActions.MY_FAVORITES,
            MenuActions.MY_CONNECTIONS, MenuActions.MY_AGENDA, MenuActions.MY_BAG, MenuActions.ALL_PEOPLE,
            MenuActions.ATTENDEES, MenuActions.EXHIBITORS, MenuActions.SPONSORS, MenuActions.SPEAKERS,
            MenuActions.SESSIONS, MenuActions.PARTNERS, MenuActions.E_BADGE, MenuActions.E_BADGE_SIDE_MENU,
            MenuActions.E_NOTES, MenuActions.OFFLINE_NOTES, MenuActions.MESSAGING, MenuActions.CERTIFICATES,
            MenuActions.CME_CODE, MenuActions.TWITTER_FEEDS, MenuActions.FLOOR_PLAN, MenuActions.ABSTRACTS,
            MenuActions.VOTING, MenuActions.LEADS, MenuActions.SWITCH_LANGUAGE, MenuActions.INDEX_CHOICE,
            MenuActions.EXTRA_MODULES
        )

        /**
         * Closes the caller's screens of this task, a home below it too, and then opens home. A
         * caller that has left already (a login to the onboarding, or back with its result) opens
         * nothing more.
         */
        @JvmStatic
        fun navigateToAffinity(activity: Activity) {
            if (activity.isFinishing) return
            activity.finishAffinity()
            navigateToSingleInstance(activity)
        }

        /** Opens home, reusing the one on the back stack if there is one. */
        @JvmStatic
        fun navigateToSingleInstance(activity: Activity) {
            activity.startActivity(Intent(activity, HomePageActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }
}
