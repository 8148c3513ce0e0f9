/*
 * Loads one inbox message and updates its read state through InboxDao, reporting back to the
 * attached view. Both calls are asynchronous callbacks, and the fetch checks that the view is
 * still attached before using it.
 */
package com.dalnobex.event.ui.inbox.detail

import com.dalnobex.event.dao.local.InboxDao
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.networking.response.announcements.RMNotification

class InboxDetailPresenter (view: InboxDetailContract.View) : BasePresenter<InboxDetailContract.View>(view),
    InboxDetailContract.Presenter {
    private val inboxDao = InboxDao(view)

    override fun fetchInboxDetail(inboxId: Int) {
        inboxDao.getInboxDetail(inboxId, object : IPassData<RMNotification?> {
            override fun handleData(response: PassDataObject<RMNotification?>) {
                // The DAO answers through a callback, so the view may already be gone; in that
                // case nothing is shown.
                if (!this@InboxDetailPresenter.isViewAttached) return
                if (response.isSuccess) {
                    // A success that carries null data does nothing, so the screen stays empty.
                    response.data?.run {
                        view!!.onBindInboxDetail(this)
                    }
                } else {
                    // On failure the message is shown to the user and the screen is closed.
                    view!!.showToastMessage(response.message)
                    view!!.closeActivity()
                }
            }
        })
    }

    override fun updateReadStatus(inboxId: Int) {
        // The result is ignored, so a failed update leaves the view unchanged and is not reported.
        inboxDao.updateReadStatus(inboxId, object : IPassData<RMNotification?> {
            override fun handleData(response: PassDataObject<RMNotification?>) {
                // Nothing to update in the view
            }
        })
    }

    companion object {
        private const val TAG = "InboxDetailPresenter"
    }

}
