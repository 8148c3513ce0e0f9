package com.dalnobex.event.ui.inbox.message

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.messaging.RMExhibitorAppMessage

/**
 * Pairs the visitor's list of exhibitor conversations with its presenter.
 */
interface VisitorMessagingContract {

    interface View : IBaseView {

        /** The latest message of each exhibitor. */
        fun onBindMessages(list: MutableList<RMExhibitorAppMessage>)

        fun emptyLayoutVisibility(visibility: Boolean)

        fun refreshLayoutVisibility(refreshing: Boolean)
    }

    interface Presenter : IBasePresenter<View> {

        fun fetchVisitorMessages(appEditionId: Int, refresh: Boolean, swipeRefresh: Boolean)
    }
}
