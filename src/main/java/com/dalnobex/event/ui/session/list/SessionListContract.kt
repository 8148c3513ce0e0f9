/*
 * Declares the programme list screen and its presenter. The presenter fetches the filter
 * categories, then the lectures or sessions for one category, checks whether tracks exist and
 * updates a lecture's agenda status. The view receives each list tagged with the option id it was
 * fetched for, plus the refresh, dropdown, filter and empty states.
 */
package com.dalnobex.event.ui.session.list

import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import io.realm.RealmList

interface SessionListContract {

    interface View : IBaseView {
        fun updateAgendaSuccess(position: Int, lecture: RMLecture)
        fun onTrackMenuItemValidate(trackCount: Int)
        fun updateCategoryList(optionId: Int, categoryList: MutableList<SessionFilterDetail>)
        fun updateLectureList(optionId: Int, lectureDetails: RealmList<RMLecture>)
        /**
         * LectureListCallback passes the filter's id as trackId and the sort type as optionId.
         */
        fun updateSessionList(trackId: Int, optionId: Int, sessionDetails: RealmList<RMSession>)
        fun swipeRefreshing(refreshing: Boolean)
        fun dropDownEnabled(enabled: Boolean)
        fun filterVisibility(visibility: Boolean)
        fun sessionEmptyVisibility(visibility: Boolean)
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchCategoryList(sortByTypeId: Int, isRefresh: Boolean)
        fun fetchLectureList(sortByTypeId: Int, sessionFilterDetail: SessionFilterDetail, isRefresh: Boolean)
        fun updateAgenda(editionId: Int, lecture: RMLecture, status: Int, position: Int)
        fun isTrackAvailable(appEditionId: Int)
    }
}
