/*
 * Every method follows the same order: read the view once, show a progress dialog and send one
 * b2BApi call through NetworkController. On success it hides the dialog and hands the result to a
 * single View method, and any failure goes to error. Inside the callbacks the view is read again
 * with view?, so no view method runs if the view has become null by then.
 */
package com.dalnobex.event.ui.b2b.agenda.detail

import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.enums.EnumMeetingStatus
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.FailureException
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.meeting.PhysicalMeetingResponse
import com.dalnobex.event.networking.b2b.meeting.ValidateJoinMeeting
import com.dalnobex.event.networking.b2b.meeting.request.PhysicalMeetingRequest

/**
 * The meeting detail's server calls: a status change (accept, reject, cancel, withdraw, no-show),
 * the online room's link, a physical check-in or check-out, and a participant's profile.
 */
class MeetingDetailPresenter(view: MeetingDetailContract.View) : BasePresenter<MeetingDetailContract.View>(view),
    MeetingDetailContract.Presenter {

    override fun callApi(token: String, editionId: Int, meetingId: Int, meetingStatus: EnumMeetingStatus, reason: String?) {
        // Without a view, nothing is sent and no dialog is shown.
        val currentView = view ?: return
        currentView.showProgressDialog(currentView.getStringRes(R.string.please_wait))
        NetworkController.getInstance().NetworkCall(
            NetworkController.getInstance().b2BApi.updateMeetingStatus(token, editionId, meetingId, meetingStatus.value, reason),
            object : IApiResponse<BaseResponse<Any?>> {
                override fun onSuccess(response: BaseResponse<Any?>) {
                    view?.hideProgressDialog()
                    // The view gets the status that was requested and the reason that was given,
                    // not values read from the response.
                    view?.updateMeetingStatus(meetingStatus, reason)
                    // A null server message falls back to the success string, read through the
                    // view captured before the call.
                    view?.showSuccessMessage(response.message ?: currentView.getStringRes(R.string.success))
                }

                override fun onError(throwable: Throwable) = error(throwable)
            })
    }

    override fun validateJoinMeeting(token: String, editionId: Int, meetingId: Int) {
        val currentView = view ?: return
        currentView.showProgressDialog(currentView.getStringRes(R.string.please_wait))
        NetworkController.getInstance().NetworkCall(
            NetworkController.getInstance().b2BApi.validateJoinMeeting(token, meetingId),
            object : IApiResponse<BaseResponse<ValidateJoinMeeting>> {
                override fun onSuccess(response: BaseResponse<ValidateJoinMeeting>) {
                    view?.hideProgressDialog()
                    // The join data is passed on unchanged.
                    view?.navigateToMeetingScreen(response.data)
                }

                override fun onError(throwable: Throwable) = error(throwable)
            })
    }

    override fun checkInAndCheckOutPhysicalMeeting(meetingRole: Int, request: PhysicalMeetingRequest) {
        val currentView = view ?: return
        currentView.showProgressDialog(currentView.getStringRes(R.string.please_wait))
        NetworkController.getInstance().NetworkCall(
            NetworkController.getInstance().b2BApi.checkInAndCheckOutForPhysicalMeeting(request),
            object : IApiResponse<BaseResponse<PhysicalMeetingResponse>> {
                override fun onSuccess(response: BaseResponse<PhysicalMeetingResponse>) {
                    view?.hideProgressDialog()
                    view?.physicalMeetingResponse(meetingRole, request, response.data)
                }

                override fun onError(throwable: Throwable) = error(throwable)
            })
    }

    override fun fetchUserDetail(token: String, editionId: Int, registrationId: Int, recommendation: Int) {
        val currentView = view ?: return
        currentView.showProgressDialog(currentView.getStringRes(R.string.please_wait))
        NetworkController.getInstance().NetworkCall(
            NetworkController.getInstance().b2BApi.fetchUserDetail(token, editionId, registrationId),
            object : IApiResponse<BaseResponse<AllPeople>> {
                override fun onSuccess(response: BaseResponse<AllPeople>) {
                    view?.hideProgressDialog()
                    // The profile is stored before navigateToDetailScreen, so a screen that looks
                    // the person up in Realm by registrationId, as PeopleDetailActivity does,
                    // finds it.
                    RealmSingleton.getRealm().executeTransaction { it.insertOrUpdate(response.data) }
                    view?.navigateToDetailScreen(registrationId, recommendation)
                }

                override fun onError(throwable: Throwable) = error(throwable)
            })
    }

    /**
     * The message is picked in this order: a FailureException's own non-empty message, else the
     * throwable's localizedMessage, else the failure_parse_message string. For example, a
     * FailureException with an empty message and localizedMessage "timeout" shows "timeout", and a
     * plain exception with no message shows the parse-failure string.
     */
    private fun error(throwable: Throwable) {
        val currentView = view ?: return
        currentView.hideProgressDialog()
        currentView.showErrorMessage(
            if (throwable is FailureException && !throwable.error.message.isNullOrEmpty()) throwable.error.message
            else throwable.localizedMessage ?: currentView.getStringRes(R.string.failure_parse_message)
        )
    }
}
