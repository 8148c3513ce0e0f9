/*
 * Fetches the edition's matchmaking questions for the filter screen using the edition token. It
 * sorts them with MatchMakingTitleComparator and hands them to the view, with a progress dialog
 * covering the call.
 */
package com.dalnobex.event.ui.b2b.allpeople.list.filter

import com.dalnobex.event.R
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.FailureException
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import com.dalnobex.event.ui.profile.edit.MatchMakingTitleComparator

class FiltersPresenter(view: FiltersContract.View) : BasePresenter<FiltersContract.View>(view), FiltersContract.Presenter {

    override fun fetchMatchMaking(editionId: Int) {
        // A missing view or token yields an empty token instead of stopping the request.
        val token = view?.getEditionPreferences()?.token.orEmpty()
        view?.showProgressDialog(R.string.please_wait)
        NetworkController.getInstance().NetworkCall(NetworkController.getInstance().b2BApi.callMatchMakingCriteria(editionId, token),
            object : IApiResponse<BaseResponse<List<MatchMaking>>> {
                override fun onSuccess(response: BaseResponse<List<MatchMaking>>) {
                    view?.hideProgressDialog()
                    // If the view has detached by the time the response arrives, the ?. calls bind
                    // nothing.
                    view?.onBindMatchMaking(response.data.sortedWith(MatchMakingTitleComparator<MatchMaking>()))
                }

                override fun onError(throwable: Throwable) {
                    view?.hideProgressDialog()
                    // A FailureException's server message is preferred; any other failure shows
                    // the throwable's localized message.
                    view?.showCustomMessage((throwable as? FailureException)?.error?.message ?: throwable.localizedMessage, false)
                }
            })
    }
}
