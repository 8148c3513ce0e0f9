/*
 * Pairs the meeting detail screen with MeetingDetailPresenter. On success each Presenter call
 * reports back through one View method: callApi to updateMeetingStatus, validateJoinMeeting to
 * navigateToMeetingScreen, checkInAndCheckOutPhysicalMeeting to physicalMeetingResponse, and
 * fetchUserDetail to navigateToDetailScreen. Every failure goes to showErrorMessage.
 */
package com.dalnobex.event.ui.b2b.agenda.detail

import com.dalnobex.event.enums.EnumMeetingStatus
import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.PhysicalMeetingResponse
import com.dalnobex.event.networking.b2b.meeting.ValidateJoinMeeting
import com.dalnobex.event.networking.b2b.meeting.request.PhysicalMeetingRequest

interface MeetingDetailContract {

    interface View : IBaseView {
        fun showErrorMessage(message: String?)
        fun showSuccessMessage(message: String)
        /**
         * MeetingDetailPresenter passes only the status and reason, so cancelledUserId stays null
         * on that path.
         */
        fun updateMeetingStatus(meetingStatus: EnumMeetingStatus, reason: String? = null, cancelledUserId: Int? = null)
        fun navigateToDetailScreen(registrationId: Int, recommendation: Int)
        fun navigateToMeetingScreen(validateJoinMeeting: ValidateJoinMeeting)
        /**
         * The role and request come back with the response so the view can match it to the action
         * it sent.
         */
        fun physicalMeetingResponse(meetingRole: Int, request: PhysicalMeetingRequest, response: PhysicalMeetingResponse)
        fun updateMeetingObject(meeting: Meeting)
    }

    interface Presenter : IBasePresenter<View> {
        fun callApi(token: String, editionId: Int, meetingId: Int, meetingStatus: EnumMeetingStatus, reason: String?)
        fun validateJoinMeeting(token: String, editionId: Int, meetingId: Int)
        fun checkInAndCheckOutPhysicalMeeting(meetingRole: Int, request: PhysicalMeetingRequest)
        fun fetchUserDetail(token: String, editionId: Int, registrationId: Int, recommendation: Int)
    }
}
