/*
 * Declares the location lecture dialog's single presenter request and the view callbacks that take
 * back its lectures, progress and empty state.
 */
package com.dalnobex.event.ui.session.list.dialog

import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import io.realm.RealmList

interface SessionLocListContract {

    interface View : IBaseView {
        fun onBindLectureList(filterType: Int, lectureDetails: RealmList<RMLecture>)
        fun progressBarVisibility(visibility: Boolean)
        fun sessionEmptyVisibility(visibility: Boolean)
    }

    interface Presenter : IBasePresenter<View> {
        /** The lectures of the location that sessionFilterDetail names. */
        fun fetchSessionList(sortBy: Int, sessionFilterDetail: SessionFilterDetail, isRefresh: Boolean)
    }
}
