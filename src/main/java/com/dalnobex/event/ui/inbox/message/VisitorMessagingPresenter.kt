/*
 * Loads visitor messages through DirectoryDao and reports the result to the attached view. Each
 * fetch hides the empty state and shows the spinner only for swipe refreshes. The main-thread
 * reply then either binds the list or shows an error toast, and finally sets the empty layout and
 * stops the spinner.
 */
package com.dalnobex.event.ui.inbox.message

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.dalnobex.event.dao.local.DirectoryDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.response.messaging.RMExhibitorAppMessage

class VisitorMessagingPresenter(view: VisitorMessagingContract.View) : BasePresenter<VisitorMessagingContract.View>(view), VisitorMessagingContract.Presenter {
    override fun fetchVisitorMessages(appEditionId: Int, refresh: Boolean, swipeRefresh: Boolean) {
        if (!isViewAttached)
            return
        view?.emptyLayoutVisibility(false)
        if (swipeRefresh)
            view?.refreshLayoutVisibility(true)
        // The view must also implement IDataManager or this cast throws; the handler runs on the
        // main looper so view updates happen on the UI thread.
        DirectoryDao(view!! as IDataManager).getVisitorMessaging(appEditionId, refresh, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                // The view can detach while the load runs, so attachment is checked again before
                // any UI call.
                if (!isViewAttached)
                    return
                val hasItems: Boolean
                if (isSuccess() && null != msg.obj) {
                    val items = msg.obj as MutableList<RMExhibitorAppMessage>
                    hasItems = items.isNotEmpty()
                    view?.onBindMessages(items)
                } else {
                    view?.showToastMessage(message)
                    hasItems = false
                }
                // A successful but empty list is still bound, yet the empty layout is shown, as it
                // is for any failure.
                view?.emptyLayoutVisibility(!hasItems)
                view?.refreshLayoutVisibility(false)
            }
        }))
    }
}
