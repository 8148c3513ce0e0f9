package com.dalnobex.event.ui.session.list

import com.dalnobex.event.R
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.helper.mvp.IPassRealmList
import com.dalnobex.event.helper.mvp.PassRealmList
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession

/**
 * Hands the programme's sessions for the chosen filter to the list: the sessions (empty state when
 * there are none), the end of the refresh, and on a user's refresh without a network the toast.
 */
class LectureListCallback(private val sortByTypeId: Int, private val presenter: SessionListPresenter,
                          private val sessionFilterDetail: SessionFilterDetail, private val isRefresh: Boolean) :
    IPassRealmList<RMSession> {

    override fun handleData(response: PassRealmList<RMSession>) {
        val view = presenter.view ?: return
        view.updateSessionList(sessionFilterDetail.id, sortByTypeId, response.list)
        view.sessionEmptyVisibility(!response.isSuccess)
        view.swipeRefreshing(false)
        if (isRefresh && !view.isNetworkConnected) view.showToastMessage(R.string.no_internet)
    }
}
