/*
 * Drives two network actions for an abstract detail screen: loading a user's detail and checking
 * whether a meeting can be joined. Each action shows a progress dialog, starts a Retrofit call
 * through NetworkController and keeps that call in a field so cancelApiCalls can stop it. A user
 * detail whose registrationId is zero counts as a failure and shows the server message. Other user
 * details are written to Realm asynchronously and handed to UserDetailRealmCallBack. Errors hide
 * the dialog and show the throwable's message.
 */
package com.dalnobex.event.ui.epostersabstracts.detail

import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.meeting.ValidateJoinMeeting
import com.dalnobex.event.utils.isZero

import retrofit2.Call

class AbstractDetailPresenter(view: AbstractDetailContract.View) : BasePresenter<AbstractDetailContract.View>(view), AbstractDetailContract.Presenter {

    /**
     * Only the latest call is kept, because each fetch overwrites this field, so cancelApiCalls
     * can only stop the most recent request.
     */
    private var callUserDetail: Call<BaseResponse<AllPeople>>? = null
    private var validateJoinMeeting: Call<BaseResponse<ValidateJoinMeeting?>?>? = null

    override fun fetchUserDetail(token: String, editionId: Int, registrationId: Int, recommendation: Int) {
        if (!isViewAttached) return
        val attachedView = view ?: return
        attachedView.showProgressDialog(attachedView.getStringRes(R.string.please_wait))

        callUserDetail = NetworkController.getInstance().b2BApi.fetchUserDetail(token, editionId, registrationId)
        NetworkController.getInstance().NetworkCall(callUserDetail, object : IApiResponse<BaseResponse<AllPeople>> {
            override fun onSuccess(response: BaseResponse<AllPeople>) {
                // A zero id means the server returned no usable person, so its msg is shown
                // instead of storing anything.
                if (isZero(response.data.registrationId)) {
                    view?.hideProgressDialog()
                    view?.showCustomMessage(response.msg, false)
                    return
                }
                // This path does not hide the progress dialog; the callback receives this
                // presenter, the requested registrationId and the recommendation.
                RealmSingleton.insertObjectASyncT(response.data, UserDetailRealmCallBack(this@AbstractDetailPresenter, registrationId, recommendation))
            }

            override fun onError(throwable: Throwable) {
                view?.hideProgressDialog()
                view?.showCustomMessage(throwable.localizedMessage, false)
            }
        })
    }

    /**
     * Either field is still null if its request never started, and the ?. then skips it.
     */
    override fun cancelApiCalls() {
        callUserDetail?.cancel()
        validateJoinMeeting?.cancel()
    }

    override fun validateJoinMeeting(token: String, editionId: Int, meetingId: Int) {
        if (!isViewAttached) return
        val attachedView = view ?: return
        attachedView.showProgressDialog(attachedView.getStringRes(R.string.please_wait))

        validateJoinMeeting = NetworkController.getInstance().b2BApi.validateJoinMeeting(token, meetingId)
        NetworkController.getInstance().NetworkCall(validateJoinMeeting, object : IApiResponse<BaseResponse<ValidateJoinMeeting>> {
            // The response data is forwarded as is, without checking it, to the view's navigation.
            override fun onSuccess(response: BaseResponse<ValidateJoinMeeting>) {
                view?.hideProgressDialog()
                view?.navigateToMeetingScreen(response.data)
            }

            override fun onError(throwable: Throwable) {
                view?.hideProgressDialog()
                view?.showCustomMessage(throwable.localizedMessage, false)
            }
        })
    }

}
