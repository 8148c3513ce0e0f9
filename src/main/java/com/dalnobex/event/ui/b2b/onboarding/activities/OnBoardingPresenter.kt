/*
 * Calls the B2B API for onboarding. It fetches the questions sorted by title and loads the time
 * zones through MasterB2BDataManager on a main-looper Handler. It saves the profile as two chained
 * calls, the time zone first and the answers only after that succeeds. Every network failure goes
 * through failed, which hides the progress dialog and shows a message.
 */
package com.dalnobex.event.ui.b2b.onboarding.activities

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.R
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.master.MasterB2BDataManager
import com.dalnobex.event.master.model.MasterData
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.FailureException
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.onboarding.request.UserInterestAndProfile
import com.dalnobex.event.networking.b2b.onboarding.response.AnswerB2B
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import com.dalnobex.event.ui.profile.edit.MatchMakingTitleComparator
import com.dalnobex.event.utils.getObject
import com.dalnobex.event.utils.getString
import com.google.gson.JsonArray

class OnBoardingPresenter(view: OnBoardingContract.View) :
    BasePresenter<OnBoardingContract.View>(view), OnBoardingContract.Presenter {

    /**
     * A getter, so each use reads the current token; with no view it is empty.
     */
    private val token get() = view?.getEditionPreferences()?.token.orEmpty()

    override fun fetchMatchMaking(editionId: Int) {
        // Without an attached view, nothing is fetched and no dialog is shown.
        if (!isViewAttached) return
        view?.showProgressDialog(R.string.please_wait)
        NetworkController.getInstance().NetworkCall(NetworkController.getInstance().b2BApi.callMatchMakingCriteria(editionId, token),
            object : IApiResponse<BaseResponse<List<MatchMaking>>> {
                override fun onSuccess(response: BaseResponse<List<MatchMaking>>) {
                    view?.hideProgressDialog()
                    view?.onBindMatchMaking(response.data.sortedWith(MatchMakingTitleComparator<MatchMaking>()))
                }

                override fun onError(throwable: Throwable) = failed(throwable)
            })
    }

    override fun fetchTimeZones() {
        // The view is captured once for the data manager and handler, while the callback later
        // re-reads the presenter's view, so a detached view receives nothing.
        val view = view ?: return
        // Created on the main looper, so receiveMessage and its view calls run on the UI thread.
        MasterB2BDataManager(view).getTimeZones(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                @Suppress("UNCHECKED_CAST")
                if (isSuccess) this@OnBoardingPresenter.view?.onBindTimeZones(msg.obj as List<MasterData>)
                else this@OnBoardingPresenter.view?.showToastMessage(message)
            }
        }))
    }

    /** Stores the time zone, then the answers (each question's checked option ids), which complete the profile. */
    override fun saveProfile(editionId: Int, criteria: List<MatchMaking>, timeZone: String) {
        if (!isViewAttached) return
        view?.showProgressDialog(R.string.please_wait)
        // The answers are built before any call, each holding a question's checked option ids in a
        // JSON array; options 4 and 9 give [4,9].
        val answers = criteria.map { question ->
            AnswerB2B().apply { id = question.id; answer = JsonArray().apply { question.checkedOptions.forEach { add(it.id) } } }
        }
        val api = NetworkController.getInstance().b2BApi
        NetworkController.getInstance().NetworkCall(api.storeTimeZone(token, editionId, timeZone), object : IApiResponse<BaseResponse<Any?>> {
            override fun onSuccess(response: BaseResponse<Any?>) {
                // The answers request starts only inside the time zone success, so a failed time
                // zone save sends no answers.
                NetworkController.getInstance().NetworkCall(api.saveUserInterestAndProfile(UserInterestAndProfile(token, editionId, answers)),
                    object : IApiResponse<BaseResponse<Any>> {
                        override fun onSuccess(response: BaseResponse<Any>) {
                            view?.hideProgressDialog()
                            // The answered profile holds the answers, as the profile's edit stores it.
                            (view as? IDataManager)?.let { LoginDao(it).storeProfile(getObject(response.data.getString(), ProfileDetail::class.java)) }
                            view?.onProfileCompleted(timeZone)
                        }

                        override fun onError(throwable: Throwable) = failed(throwable)
                    })
            }

            override fun onError(throwable: Throwable) = failed(throwable)
        })
    }

    /**
     * Prefers a FailureException's error message and otherwise uses the throwable's localized
     * message.
     */
    private fun failed(throwable: Throwable) {
        view?.hideProgressDialog()
        view?.showCustomMessage((throwable as? FailureException)?.error?.message ?: throwable.localizedMessage, false)
    }
}
