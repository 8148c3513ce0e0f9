/*
 * Declares the session detail screen and its presenter. The presenter loads the session and
 * changes the agenda status of the session or of one lecture, with position naming the row to
 * redraw. It also fetches a speaker's user detail before the speaker is opened.
 */
package com.dalnobex.event.ui.session.detail

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession

/**
 * A session's detail: its header, lectures and speakers, and adding it or its lectures to My agenda.
 */
interface SessionDetailContract {

    interface View : IBaseView {
        fun onBindSessionDetail(sessionDetail: RMSession)
        fun setSpeakerListErrorMsg(msg: String?)
        fun setSessionListErrorMsg(msg: String?)
        fun onUpdateAgendaStatus(lectureDetail: RMLecture, position: Int)
        fun onUpdateAgendaSessionStatus(sessionDetail: RMSession, position: Int)
        fun openBottomSheetDialog()
        fun progressBarVisibility(visibility: Boolean)
        fun navigateToDetailScreen(speakerId: Int, registrationId: Int, recommendation: Int)
        fun closeActivity()
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchSessionDetail(sessionId: Int)
        fun updateAgenda(editionId: Int, lecture: RMLecture, status: Int, position: Int, add: Boolean)
        fun updateAgendaSession(editionId: Int, session: RMSession, status: Int, position: Int, add: Boolean)
        /**
         * token and editionId go into the fetch. speakerId, registrationId and recommendation are
         * handed on to navigateToDetailScreen once the detail is stored, as
         * UserDetailSavedCallback does.
         */
        fun fetchUserDetail(token: String, editionId: Int, speakerId: Int, registrationId: Int, recommendation: Int)
        fun cancelApiCalls()
    }
}
