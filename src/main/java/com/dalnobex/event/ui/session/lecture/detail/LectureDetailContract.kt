/*
 * Declares the lecture detail screen and its presenter. As on the session screen, a speaker is
 * opened only after its user detail is fetched and stored; UserDetailCallBack then calls
 * navigateToDetailScreen.
 */
package com.dalnobex.event.ui.session.lecture.detail

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture

/**
 * A lecture's detail: its header, date, place and speakers, and adding it to My agenda.
 */
interface LectureDetailContract {

    interface View : IBaseView {
        fun onBindLectureDetail(lectureDetail: RMLecture)
        fun onUpdateAgendaStatus(lectureDetail: RMLecture)
        fun openBottomSheetDialog()
        fun progressBarVisibility(visibility: Boolean)
        fun navigateToDetailScreen(speakerId: Int, registrationId: Int, recommendation: Int)
        fun closeActivity()
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchLectureDetail(lectureId: Int)
        /**
         * Unlike the session screen's call, this one takes the lecture's id and no list position.
         */
        fun updateAgenda(editionID: Int, lectureId: Int, status: Int, add: Boolean)
        fun fetchUserDetail(token: String, editionId: Int, speakerId: Int, registrationId: Int, recommendation: Int)
        fun cancelApiCalls()
    }
}
