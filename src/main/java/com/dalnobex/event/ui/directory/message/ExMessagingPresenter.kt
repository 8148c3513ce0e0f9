/*
 * Loads the exhibitor message list through DirectoryDao and hands the result to the view on the
 * main thread. The view is cast to both IDataManager and ICredentialCallback, so it must implement
 * both. The swipeRefresh flag only decides whether the spinner is shown when the load starts. The
 * spinner is cleared when the result arrives, and the empty layout is shown when the load fails or
 * returns an empty list.
 */
package com.dalnobex.event.ui.directory.message

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.dalnobex.event.dao.local.DirectoryDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.ICredentialCallback
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.response.messaging.RMExhibitorAppMessage

class ExMessagingPresenter(view: ExMessagingContract.View): BasePresenter<ExMessagingContract.View>(view),
    ExMessagingContract.Presenter {

    override fun fetchMessageList(appEditionId: Int, isRefresh: Boolean, swipeRefresh: Boolean) {

        // A call made while no view is attached does nothing.
        if(!isViewAttached())
            return

        val directoryDao = DirectoryDao(view!! as IDataManager)
        if (swipeRefresh) {
            view?.setSwipeRefreshing(true)
        }
        // The handler runs on the main looper, so the result callback runs on the UI thread
        // whichever thread the DAO posts from.
        directoryDao.getExhibitorMessaging(appEditionId, isRefresh, Handler(Looper.getMainLooper(),
            object : MyHandlerImpl(view as ICredentialCallback) {

                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    // The view may detach while the request is running, so it is checked again
                    // before any UI update.
                    if (!isViewAttached()) return

                    var hasData = false
                    // The result only counts when isSuccess holds and msg.obj is not null. The
                    // cast requires the DAO to send a list of messages.
                    if (isSuccess && null != msg.obj) {
                        val messages = msg.obj as MutableList<RMExhibitorAppMessage>
                        hasData = messages.isNotEmpty()
                        view?.onBindMessages(messages)
                        if (swipeRefresh) {
                            view?.setSwipeRefreshing(false)
                        }
                    } else
                        view?.showToastMessage(message)
                    // For example, a successful load with zero messages leaves hasData false, so
                    // the empty layout is shown.
                    view?.emptyLayoutVisibility(!hasData)
                    view?.setSwipeRefreshing(false)
                }
            }))
    }
}
