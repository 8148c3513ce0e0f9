/*
 * Asks DirectoryDao for the visitor directory and gets the outcome as a message on a main-thread
 * Handler. The handler unwraps both parcelled lists and binds them. It shows the empty state
 * unless either list has items, and a failure turns the message into a toast.
 */
package com.dalnobex.event.ui.directory.visitor

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.DirectoryDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.response.visitordirectory.RMVisitorsFavExhibitor
import com.dalnobex.event.networking.response.visitordirectory.RMVisitorsFavProduct
import org.parceler.Parcels

/**
 * Loads the visitor directory through DirectoryDao (downloading it on a refresh or while nothing is
 * stored) and hands both lists to the view; the empty state shows when both are empty.
 */
class VisitorListPresenter(view: VisitorContract.View) : BasePresenter<VisitorContract.View>(view), VisitorContract.Presenter {

    override fun fetchFavoriteBy(isRefresh: Boolean) {
        if (!isViewAttached) return
        // The empty state is hidden while loading and is decided again once the handler runs.
        view?.emptyStateVisibility(false)
        view?.setSwipeRefreshing(true)
        DirectoryDao(view as IDataManager).getVisitors(isRefresh, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                // The base handler's receiveMessage runs first; isSuccess() and message are read
                // after it.
                super.receiveMessage(msg)
                // If the view detached during the load, nothing is bound and the spinner is not
                // stopped.
                if (!isViewAttached) return
                var hasItems = false
                if (isSuccess()) {
                    val exhibitors: List<RMVisitorsFavExhibitor> = Parcels.unwrap(msg.data.getParcelable(DirectoryDao.V_FAV_EX))
                    val products: List<RMVisitorsFavProduct> = Parcels.unwrap(msg.data.getParcelable(DirectoryDao.V_FAV_PROD))
                    hasItems = exhibitors.isNotEmpty() || products.isNotEmpty()
                    view?.onBindExhibitorFavoriteByList(exhibitors)
                    view?.onBindFavoriteByList(products)
                } else {
                    view?.showToastMessage(message)
                }
                // On failure hasItems stays false, so the empty state shows along with the toast.
                view?.emptyStateVisibility(!hasItems)
                view?.setSwipeRefreshing(false)
            }
        }))
    }
}
