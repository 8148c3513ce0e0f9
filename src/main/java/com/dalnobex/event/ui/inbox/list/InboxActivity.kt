/*
 * Hosts the inbox pages in a child container and replaces the page when another tab is chosen.
 * Only a signed-in user who is not a guest gets tabs: notifications, then messaging, then visitors
 * when an exhibitor id is stored. The messaging page depends on that id as well. The bottom-bar
 * flag is only stored here, through its setter, and read through two getters; toggleBottomBar acts
 * on the bar through the base class.
 */
package com.dalnobex.event.ui.inbox.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalnobex.event.R
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.directory.message.ExMessagingFragment
import com.dalnobex.event.ui.directory.visitor.VisitorFragment
import com.dalnobex.event.ui.inbox.message.VisitorMessagingFragment
import com.dalnobex.event.ui.inbox.notification.NotificationFragment
import com.google.android.material.tabs.TabLayout

/**
 * The inbox tab: the edition's notifications and, for a signed-in user, the messages exchanged
 * with exhibitors (an exhibitor's member sees its visitors' messages and its visitor directory).
 * It keeps whether its pages had the bottom bar hidden, and its menu holds their mark-all-read
 * action.
 */
class InboxActivity : BaseFragment() {

    /**
     * Only setBottomBarHidden changes this; toggleBottomBar leaves it as it is.
     */
    private var bottomBarHidden = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_inbox, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore, the container still holds its child page, so the first page is added
        // only on a fresh start.
        if (childFragmentManager.findFragmentById(R.id.inbox_container) == null) show(0)
        val tabs = view.findViewById<TabLayout>(R.id.inbox_tabs)
        // Guests and signed-out users get only the notifications page, with no tabs added and no
        // listener set.
        if (editionPreferences.isGuestUser || !editionPreferences.isUserLoggedIn) return
        val exhibitor = appPreferenceManager.exhibitorId != 0
        tabs.visibility = View.VISIBLE
        tabs.addTab(tabs.newTab().setText(R.string.notifications))
        tabs.addTab(tabs.newTab().setText(R.string.messaging_label))
        // With three tabs, the positions are 0 for notifications, 1 for messages and 2 for
        // visitors; show maps any position above 1 to visitors.
        if (exhibitor) tabs.addTab(tabs.newTab().setText(R.string.visitors))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = show(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /** Shows the page of the tab at the position: notifications, messages, visitors. */
    private fun show(position: Int) {
        // Read again on each call, so the messaging page follows the stored exhibitor id; an id of
        // 0 gives the visitor's page.
        val exhibitor = appPreferenceManager.exhibitorId != 0
        val page: Fragment = when (position) {
            0 -> NotificationFragment.newInstance(selectedAppEditionID(), editionID)
            1 -> if (exhibitor) ExMessagingFragment.newInstance() else VisitorMessagingFragment.newInstance(editionID)
            else -> VisitorFragment.newInstance()
        }
        // Uses replace rather than add, so the container holds one page at a time.
        childFragmentManager.beginTransaction().replace(R.id.inbox_container, page).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_inbox_list, menu)
    }

    fun isBottomBarHidden(): Boolean = bottomBarHidden

    /**
     * The JvmName keeps this getter from clashing on the JVM with isBottomBarHidden() above; both
     * return the same flag.
     */
    val isBottomBarHidden: Boolean
        @JvmName("bottomBarHiddenValue") get() = bottomBarHidden

    fun setBottomBarHidden(hidden: Boolean) {
        bottomBarHidden = hidden
    }

    fun toggleBottomBar(hidden: Boolean) = if (hidden) hideBottomBar() else showBottomBar()

    companion object {
        @JvmStatic
        fun newInstance() = InboxActivity()
    }
}
