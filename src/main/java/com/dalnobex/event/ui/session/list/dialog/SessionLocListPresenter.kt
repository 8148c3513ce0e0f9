/*
 * Loads the lectures for one location filter through SessionDao and reports the outcome to the
 * dialog's view. fetchSessionList does nothing unless a view is attached. Otherwise it shows the
 * progress bar and hides it again in the callback whether or not the query succeeded. On success
 * the list is bound; on failure the message is toasted and the empty state follows whether the
 * returned list is empty.
 */
package com.dalnobex.event.ui.session.list.dialog

import com.dalnobex.event.dao.local.SessionDao
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassRealmList
import com.dalnobex.event.helper.mvp.PassRealmList
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture

class SessionLocListPresenter(view: SessionLocListContract.View) : BasePresenter<SessionLocListContract.View>(view), SessionLocListContract.Presenter {

    /**
     * The view must also implement IDataManager, or this cast throws while the presenter is being
     * built.
     */
    private val sessionDao: SessionDao = SessionDao(view as IDataManager)

    override fun fetchSessionList(sortBy: Int, sessionFilterDetail: SessionFilterDetail, isRefresh: Boolean) {
        if (!isViewAttached) return

        view?.progressBarVisibility(true)

        // The callback uses null-safe calls on view, so a result that arrives when no view is
        // present does nothing.
        sessionDao.getLectureByLocationList(sortBy, sessionFilterDetail, object: IPassRealmList<RMLecture> {
            override fun handleData(response: PassRealmList<RMLecture>) {
                if (response.isSuccess) {
                    view?.onBindLectureList(sortBy, response.list)
                } else {
                    view?.showToastMessage(response.message)
                    view?.sessionEmptyVisibility(response.list.isEmpty())
                }
                view?.progressBarVisibility(false)
            }

        })

    }


}
