package com.dalnobex.event.ui.inbox.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import com.dalnobex.event.R
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.inbox.notification.NotificationFragment

/**
 * The inbox tab: the edition's notifications. It keeps whether its pages had the bottom bar hidden,
 * and its menu holds their mark-all-read action.
 */
class InboxActivity : BaseFragment() {

    private var bottomBarHidden = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_inbox, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.inbox_container) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.inbox_container, NotificationFragment.newInstance(selectedAppEditionID(), editionID))
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_inbox_list, menu)
    }

    fun isBottomBarHidden(): Boolean = bottomBarHidden

    fun setBottomBarHidden(hidden: Boolean) {
        bottomBarHidden = hidden
    }

    fun toggleBottomBar(hidden: Boolean) = if (hidden) hideBottomBar() else showBottomBar()

    companion object {
        @JvmStatic
        fun newInstance() = InboxActivity()
    }
}
