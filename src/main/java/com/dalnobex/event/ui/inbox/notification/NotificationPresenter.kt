/*
 * Loads inbox notifications through InboxDao and turns each asynchronous result into view updates:
 * refresh spinner, empty layout, list binding, toasts and an unread badge. fetchInboxList first
 * hides the empty layout and shows the spinner, and the DAO callback then decides what to show.
 * Each callback checks isViewAttached before touching the view.
 */
package com.dalnobex.event.ui.inbox.notification

import com.dalnobex.event.R
import com.dalnobex.event.dao.local.InboxDao
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.IPassRealmList
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.helper.mvp.PassRealmList
import com.dalnobex.event.networking.response.announcements.RMNotification

class NotificationPresenter(view: NotificationContract.View) : BasePresenter<NotificationContract.View>(view), NotificationContract.Presenter {


    private val inboxDao: InboxDao = InboxDao(dataManager = view)

    override fun fetchInboxList(appEditionId: Int, refresh: Boolean) {
        view!!.emptyLayoutVisibility(isVisible = false)
        view!!.refreshLayoutVisibility(isRefreshing = true)
        inboxDao.getInboxList(
            appEditionId = appEditionId,
            iPassList = object : IPassRealmList<RMNotification> {
                override fun handleData(response: PassRealmList<RMNotification>) {
                    // The DAO answers later, so the view may be gone by then; returning early
                    // stops the view!! calls below from throwing on a detached view.
                    if (!isViewAttached) return
                    if (response.isSuccess) {
                        // A successful but empty list is shown as the empty layout rather than
                        // binding zero rows.
                        if (response.list.isNotEmpty())
                            view!!.onBindInboxList(tabList = response.list)
                        else
                            view!!.emptyLayoutVisibility(isVisible = true)

                    } else {
                        view!!.showToastMessage(view?.getStringRes(R.string.no_record_found))
                        view!!.emptyLayoutVisibility(isVisible = true)
                    }
                    // The spinner is stopped on both success and failure, so it cannot stay
                    // spinning after any response.
                    view!!.refreshLayoutVisibility(isRefreshing = false)
                    // The connectivity check runs after the result is shown, so the no-internet
                    // toast can appear on top of a bound list.
                    if (!view!!.isNetworkConnected())
                        view!!.showToastMessage(R.string.no_internet)

                }
            })
    }

    override fun getUnReadCount(appEditionId: Int) {
        inboxDao.getUnReadCount(appEditionId, object : IPassData<Long?> {
            override fun handleData(response: PassDataObject<Long?>) {
                if (!isViewAttached) return
                // A null count counts as 0, so the badge shows only for a nonzero count: 3 shows
                // it, while 0 or null hides it.
                view?.toggleBadgeVisibility(isVisible = (response.data ?: 0L) != 0L)
            }
        })
    }

    override fun markAllAsRead(appEditionId: Int) {

    }

}
