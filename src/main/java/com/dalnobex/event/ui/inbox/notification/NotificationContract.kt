/*
 * Declares the exchange for the notification list. The presenter loads the edition's
 * notifications, counts the unread ones and marks them all read. The view receives the list, the
 * empty state, the badge and the refresh indicator.
 */
package com.dalnobex.event.ui.inbox.notification

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.announcements.RMNotification
import io.realm.RealmList

/**
 * Pairs the inbox's notification list with its presenter.
 */
interface NotificationContract {

    interface View : IBaseView {

        fun onBindInboxList(tabList: RealmList<RMNotification>)

        fun emptyLayoutVisibility(isVisible: Boolean)

        /** Shows the unread badge on the inbox tab. */
        fun toggleBadgeVisibility(isVisible: Boolean)

        fun refreshLayoutVisibility(isRefreshing: Boolean)
    }

    interface Presenter : IBasePresenter<View> {

        fun fetchInboxList(appEditionId: Int, refresh: Boolean)

        fun getUnReadCount(appEditionId: Int)

        fun markAllAsRead(appEditionId: Int)
    }
}
