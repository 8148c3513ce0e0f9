/*
 * PeopleDetailActivity implements View and drives the presenter. insertIntoRealm takes the view
 * explicitly to match InsertIntoRealmCallback. That callback hides the progress dialog, then calls
 * populateMeeting once the meetings are stored, or showErrorMessage if storing fails.
 */
package com.dalnobex.event.ui.b2b.allpeople.detail

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.ValidateJoinMeeting
import com.dalnobex.event.networking.b2b.schedulemeeting.ScheduleMeeting

/**
 * A B2B participant's profile: favourite, meeting type, meetings with this person and joining one.
 */
interface PeopleDetailContract {

    interface View : IBaseView {
        fun showSuccessMessage(message: String?)
        fun showErrorMessage(message: String?)
        fun updateFavoriteIcon(isFavorite: Boolean)
        fun proceedToScheduleMeeting(scheduleMeeting: ScheduleMeeting)
        fun populateMeeting(meetings: List<Meeting>)
        fun navigateToMeetingScreen(validateJoinMeeting: ValidateJoinMeeting)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * PeopleDetailActivity sends 1 when the person is already a favourite and 0 otherwise.
         */
        fun callFavoriteApi(token: String, editionId: Int, userId: Int, favorite: Int)
        fun callGetMeetingTypeApi(token: String, editionId: Int, userId: Int)
        fun getMeetingHistory(token: String, editionId: Int, userId: Int)
        /**
         * Called from PeopleDetailActivity.onDestroy.
         */
        fun cancelApiCall()
        fun insertIntoRealm(view: View?, userId: Int, list: List<Meeting>)
        fun fetchDataFromRealm(userId: Int)
        fun validateJoinMeeting(token: String, editionId: Int, meetingId: Int)
    }
}
