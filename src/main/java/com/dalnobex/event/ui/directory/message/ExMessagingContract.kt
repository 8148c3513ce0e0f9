package com.dalnobex.event.ui.directory.message

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.messaging.RMExhibitorAppMessage

/**
 * Pairs the exhibitor's list of visitor conversations with its presenter.
 */
interface ExMessagingContract {

    interface View : IBaseView {

        /** The latest message of each visitor. */
        fun onBindMessages(list: MutableList<RMExhibitorAppMessage>)

        fun setSwipeRefreshing(refresh: Boolean)

        fun emptyLayoutVisibility(visibility: Boolean)
    }

    interface Presenter : IBasePresenter<View> {

        fun fetchMessageList(appEditionId: Int, isRefresh: Boolean, swipeRefresh: Boolean)
    }
}
