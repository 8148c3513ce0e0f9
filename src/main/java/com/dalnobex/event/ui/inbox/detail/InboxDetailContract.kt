package com.dalnobex.event.ui.inbox.detail

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.announcements.RMNotification

/**
 * Pairs a notification's detail screen with its presenter.
 */
interface InboxDetailContract {

    interface View : IBaseView {

        fun onBindInboxDetail(inboxDetail: RMNotification)

        fun closeActivity()
    }

    interface Presenter : IBasePresenter<View> {

        fun fetchInboxDetail(inboxId: Int)

        /** Marks the notification read on this device. */
        fun updateReadStatus(inboxId: Int)
    }
}
