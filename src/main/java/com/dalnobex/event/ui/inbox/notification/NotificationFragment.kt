/*
 * Shows one edition's inbox notifications in a pull-to-refresh list and refreshes it in response
 * to local broadcasts. newInstance stores the ids, onViewCreated reads them and builds the list,
 * and onActivityCreated attaches a presenter that reports back through the
 * NotificationContract.View methods. A pull-to-refresh or an InboxReceiver broadcast starts the
 * host activity's sync. When SaveDataService then broadcasts "reload", bReceiver fetches the list
 * again after delay milliseconds. The inbox receiver is registered from onResume to onPause and
 * bReceiver from onStart to onStop, and marking all items read writes each item through its own
 * Realm.
 */
package com.dalnobex.event.ui.inbox.notification

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.PopupMenu
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.intrfaces.FragmentLifecycle
import com.dalnobex.event.networking.request.sync.CallAndParseSyncApi
import com.dalnobex.event.networking.response.announcements.RMNotification
import com.dalnobex.event.receiver.InboxReceiver
import com.dalnobex.event.service.SaveDataService
import com.dalnobex.event.ui.announcement.AnnouncementListActivity
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.announcement.AnnouncementListAdapter
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.inbox.detail.InboxDetailActivity
import com.dalnobex.event.ui.inbox.list.InboxActivity
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.ScrollListenerWithState
import com.dalnobex.event.utils.SyncLoader
import com.dalnobex.event.utils.addScrollListenerWithScrollState2

import io.realm.RealmList

/**
 * Serves as the presenter's view, the adapter's click listener and a FragmentLifecycle page, so
 * its callbacks can arrive from the presenter, the list or the parent.
 */
class NotificationFragment : BaseFragment(), OnRecyclerViewClickListener, NotificationContract.View,
    FragmentLifecycle {

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyLayout: EmptyStateLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Created in onViewCreated; the calls that use ?. do nothing before that point.
     */
    private var announcementListAdapter: AnnouncementListAdapter? = null
    /**
     * Bundle.getInt returns 0 when the key is absent, so both ids stay 0 without arguments.
     */
    private var selectedAppEditionId: Int = 0
    /**
     * Scopes the inbox broadcast action and every presenter fetch and unread count.
     */
    private var appEditionId: Int = 0
    private var presenter: NotificationContract.Presenter? = null
    private var bManager: LocalBroadcastManager? = null
    private val TAG: String = "NotificationFragment"
    /**
     * Set from the parent InboxActivity in onResume, or from getBottomBarVisibilityState in
     * onStart.
     */
    var isBottomBarHidden = false
    private var inboxReceiver: InboxReceiver? = null
    /**
     * Milliseconds the reload waits after a SaveDataService broadcast. It is 0 after a
     * pull-to-refresh, 750 after an inbox broadcast, and goes back to 0 once a reload has run.
     */
    private var delay: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.notification_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The keys match those written by newInstance.
        arguments?.let {
            selectedAppEditionId = it.getInt("selected_app_edition_id")
            appEditionId = it.getInt("edition_id")
        }
        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh)
        recyclerView = requireView().findViewById(R.id.recycler_view)
        emptyLayout = requireView().findViewById(R.id.empty_layout)
        ControlUtil.getInstance().setUpLinearRecyclerView(recyclerView, 1, true, true)
        swipeRefreshLayout.setColorSchemeColors(baseActivity.primaryColor)

        // Passing this as the listener routes item taps to onItemViewClick.
        announcementListAdapter = AnnouncementListAdapter(
            baseActivity,
            this
        )
        announcementListAdapter!!.setPrimaryColor(baseActivity.primaryColor)

        recyclerView.adapter = announcementListAdapter

        // Scrolling up shows the bottom bar and scrolling down hides it.
        recyclerView.addScrollListenerWithScrollState2(object : ScrollListenerWithState {
            override fun scrolledUp(scrollState: Int) {
                Log.d("TAGGING", "scrolledUp: $scrollState")
                showBottomBar()
            }

            override fun scrolledDown(scrollState: Int) {
                Log.d("TAGGING", "scrolledDown: $scrollState")
                hideBottomBar()
            }
        })

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Builds the presenter only once, so a recreated view reuses the existing presenter and
        // just re-attaches to it.
        if (presenter == null) {
            presenter = NotificationPresenter(this)
        }
        presenter?.onViewAttached(this)
        // A delay of 0 makes the reload run as soon as the sync reports it. The host activity must
        // be a HomePageActivity, or the cast throws.
        swipeRefreshLayout.setOnRefreshListener {
            delay = 0
            (baseActivity as HomePageActivity).callSyncApi()
        }


    }

    override fun onItemViewClick(obj: Any?, parent: ViewGroup?, view: View?, position: Int) {
        // obj must be an RMNotification, or the cast throws. Only its id is passed on, under
        // INBOX_ID, with request code 10.
        val notification = obj as RMNotification
        val bundle = Bundle()
        bundle.putInt("INBOX_ID", notification.id)
        baseActivity.navigateTo(InboxDetailActivity::class.java, bundle, 10)
    }

    override fun onResume() {
        super.onResume()
        // Takes the bottom bar state from the parent so it matches what the parent last stored in
        // onPause.
        if (parentFragment is InboxActivity) {
            isBottomBarHidden = (parentFragment as InboxActivity).isBottomBarHidden()
            (parentFragment as InboxActivity).toggleBottomBar(isBottomBarHidden)
        }
        presenter?.onViewAttached(this)
        AnnouncementListActivity.cancelNotification(baseActivity)
        // The action is scoped to the edition, so edition 12 listens on
        // "com.dalnobex.aeedc022019.ANNOUNCEMENT.12". The sender must append the same id.
        val intentFilter =
            IntentFilter("com.dalnobex.aeedc022019.ANNOUNCEMENT." + appEditionId)
        // The same receiver instance is reused, so the registration here and the unregister call
        // in onPause refer to one object.
        if (inboxReceiver == null) {
            inboxReceiver = InboxReceiver(notificationRefreshListener)
        }
        LocalBroadcastManager.getInstance(baseActivity).registerReceiver(
            inboxReceiver!!, intentFilter
        )
        // This fetch passes false, while the reload path in bReceiver passes true.
        presenter?.fetchInboxList(appEditionId, false)
        presenter?.getUnReadCount(appEditionId)
    }

    override fun onPause() {
        super.onPause()
        // From here until the next onResume, broadcasts on the edition action do not reach this
        // receiver.
        if (inboxReceiver != null) {
            LocalBroadcastManager.getInstance(baseActivity).unregisterReceiver(inboxReceiver!!)
        }
        // Writes the current bottom bar state back to the parent, which onResume reads later.
        if (parentFragment is InboxActivity) {
            (parentFragment as InboxActivity).setBottomBarHidden(getBottomBarVisibilityState())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the view only; the presenter stays in its field and is reattached by
        // onActivityCreated or onResume.
        presenter?.onViewDestroy()
    }

    override fun onBindInboxList(inboxDetailList: RealmList<RMNotification>) {

        announcementListAdapter?.addItems(inboxDetailList)

    }

    override fun emptyLayoutVisibility(visibility: Boolean) {

        // The icon is tinted with mPrimaryColor on every call, whether the layout is shown or
        // hidden.
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        emptyLayout.fillVectorColor(
            R.drawable.ic_no_messages,
            mPrimaryColor
        )
    }

    override fun toggleBadgeVisibility(visibility: Boolean) {
        // Badge changes are applied only when the host is a HomePageActivity and are ignored
        // otherwise.
        if (baseActivity is HomePageActivity) {
            if (visibility)
                showNotificationBadge()
            else
                hideNotificationBadge()
        }
    }

    override fun refreshLayoutVisibility(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The menu must already contain item_mark_all_read; findItem returns null otherwise and
        // setting isVisible throws.
        menu.findItem(R.id.item_mark_all_read).isVisible = true
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_mark_all_read) {
            // Each item is written in its own transaction on its own Realm. An empty list writes
            // nothing, but the list is still redrawn so read states refresh.
            announcementListAdapter?.getItems()?.let {
                for (notification in it) {
                    notification.realm.executeTransaction {
                        notification.isRead = true
                    }
                }
            }


            announcementListAdapter?.notifyDataSetChanged()
        }
        // Returns the superclass result even when the item was handled here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Anchors menu_inbox_list to v and applies the same mark-all-read writes. The listener returns
     * true for every item, including ones it ignores.
     */
    fun showPopup(v: View) {
        val popup = PopupMenu(requireContext(), v)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.menu_inbox_list, popup.menu)
        popup.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.item_mark_all_read) {
                announcementListAdapter?.getItems()?.let {
                    for (notification in it) {
                        notification.realm.executeTransaction {
                            notification.isRead = true
                        }
                    }
                }

                announcementListAdapter?.notifyDataSetChanged()
            }
            true
        }

        popup.show()
    }

    /**
     * Returns true only for mark-all-read, so other items stay unconsumed for other handlers.
     */
    fun onMenuItemClick(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.item_mark_all_read) {
            announcementListAdapter?.getItems()?.let {
                for (notification in it) {
                    notification.realm.executeTransaction {
                        notification.isRead = true
                    }
                }
            }

            announcementListAdapter?.notifyDataSetChanged()
            return true
        }
        return false
    }

    /**
     * Example: an inbox broadcast sets delay to 750 and starts the sync. When the sync broadcasts
     * reload, the list is fetched 750 ms later and delay goes back to 0, so a following
     * pull-to-refresh reloads at once.
     */
    private val notificationRefreshListener = object :
        InboxReceiver.INotificationRefreshListener {
        override fun refreshInbox(intent: Intent) {
            delay = 750
            (baseActivity as HomePageActivity).callSyncApi()
        }
    }

    /**
     * Builds a sync request from the host's primary color, app token, editionID and
     * registrationNumber, then starts it with fixed flags.
     */
    private fun createSyncApiCall() {
        CallAndParseSyncApi(
            baseActivity as Activity,
            baseActivity.primaryColor,
            baseActivity.appToken,
            baseActivity.editionID,
            registrationNumber
        ).callSyncWebApi(
            false,
            null,
            true,
            false
        )
    }

    companion object {
        /**
         * The argument keys here must match the ones onViewCreated reads.
         */
        fun newInstance(selectedAppEditionId: Int, appEditionId: Int) = NotificationFragment().apply {
                arguments = Bundle().apply {
                    putInt("selected_app_edition_id", selectedAppEditionId)
                    putInt("edition_id", appEditionId)
                }
            }
    }

    override fun onStart() {
        super.onStart()
        // Reads the state before the parent-based value from onResume overrides it.
        isBottomBarHidden = getBottomBarVisibilityState()
        registerReceiver()
    }

    override fun onStop() {
        super.onStop()
        unRegisterReceiver()
    }

    private fun registerReceiver() {
        /*===========================REGISTER BROADCAST RECEIVER=============================*/
        if (activity != null) {
            bManager = LocalBroadcastManager.getInstance(activity!!)
            val intentFilter = IntentFilter()
            intentFilter.addAction(SaveDataService.TAG)
            intentFilter.addAction("com.dalnobex.aeedc022019.HOME_PAGE." + editionID)
            bManager!!.registerReceiver(bReceiver, intentFilter)
        }
    }

    private fun unRegisterReceiver() {
        // Also skips when detached. An IllegalArgumentException is printed and otherwise ignored.
        try {
            if (activity != null) {
                LocalBroadcastManager.getInstance(activity!!)
                    .unregisterReceiver(bReceiver)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }

    private val bReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(SaveDataService.TAG, ignoreCase = false)) {
                // Only isShow=false acts here, by hiding the sync progress; true is ignored.
                if (intent.hasExtra("isShow")) {
                    val showSyncProgress = intent.getBooleanExtra("isShow", false)
                    if (!showSyncProgress) {
                        SyncLoader.hideSyncProgress(baseActivity, false)
                    }
                } else if (intent.hasExtra("reload")) {
                    Log.d("reload", intent.getBooleanExtra("reload", false).toString())
                    // Posted to the main thread after delay. The isAdded check skips the reload
                    // when the fragment has been detached in the meantime, since the view fields
                    // could then be stale.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (isAdded) {
                            swipeRefreshLayout.isRefreshing = false
                            presenter?.fetchInboxList(appEditionId, true)
                            delay = 0
                        }
                    }, delay)
                }
            } else if (intent.action.equals(
                    "com.dalnobex.aeedc022019.HOME_PAGE." + editionID,
                    ignoreCase = false
                )
            ) {

            }
        }
    }

    /**
     * Only logs; this fragment takes no action on page changes from FragmentLifecycle.
     */
    override fun onPauseFragment() {
        Log.i(TAG, "onPauseFragment()")
    }

    override fun onResumeFragment() {
        Log.i(TAG, "onResumeFragment()")
    }

}
