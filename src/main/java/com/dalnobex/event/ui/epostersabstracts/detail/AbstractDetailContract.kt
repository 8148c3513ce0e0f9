/*
 * Declares the calls between the abstract detail screen and its presenter. The screen asks for an
 * author's detail or a meeting check, and the presenter answers through onUserDetailSaved or
 * navigateToMeetingScreen.
 */
package com.dalnobex.event.ui.epostersabstracts.detail

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.b2b.meeting.ValidateJoinMeeting

interface AbstractDetailContract {

    interface View : IBaseView {
        /** An author's detail is stored; the screen opens it. */
        fun onUserDetailSaved(registrationId: Int, recommendation: Int)
        fun navigateToMeetingScreen(validateJoinMeeting: ValidateJoinMeeting)
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchUserDetail(token: String, editionId: Int, registrationId: Int, recommendation: Int)
        /**
         * AbstractDetailActivity calls this from onDestroyView, before onViewDestroy.
         */
        fun cancelApiCalls()
        fun validateJoinMeeting(token: String, editionId: Int, meetingId: Int)
    }
}
