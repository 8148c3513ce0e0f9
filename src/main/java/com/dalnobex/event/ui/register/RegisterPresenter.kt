/*
 * Sends a registration request for an email and app edition. It checks connectivity, shows a
 * progress dialog, builds a SendRequestRegister and runs authenticateSendRefNumber through
 * NetworkController. It then passes the server message or an error text to the view. Every view
 * call is null-safe, so nothing is shown once the view is gone.
 */
package com.dalnobex.event.ui.register

import com.dalnobex.event.R
import com.dalnobex.event.dao.model.register.SendRequestRegister
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.FailureException
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController

class RegisterPresenter(
    view: RegisterContract.View
) : BasePresenter<RegisterContract.View>(view), RegisterContract.Presenter {
    override fun doRegister(appEditionId: Int, email: String) {
        // A null view makes this comparison fail just like no connection, and the early return
        // happens before any progress dialog opens.
        if (view?.isNetworkConnected() != true) {
            view?.showToastMessage(view?.getStringRes(R.string.no_internet))
            return
        }
        view?.showProgressDialog(view?.getStringRes(R.string.requesting))
        val sendRequestReg = SendRequestRegister()
        sendRequestReg.appEditionId = appEditionId
        sendRequestReg.email = email
        val call = NetworkController.getInstance().getApiMethods().authenticateSendRefNumber(sendRequestReg)
        NetworkController.getInstance().NetworkCall(call, object : IApiResponse<BaseResponse<Any>> {
            override fun onSuccess(response: BaseResponse<Any>) {
                // The dialog is hidden first on both paths, so it never stays open after a
                // response.
                view?.hideProgressDialog()
                view?.registerResponse(response.msg)
            }

            override fun onError(throwable: Throwable) {
                view?.hideProgressDialog()
                // A FailureException supplies the server's error message, any other throwable
                // supplies its localized message, and both fall back to the failed string when
                // that is null.
                if (throwable is FailureException) {
                    view?.showErrorMessage(throwable.error.message ?: view?.getStringRes(R.string.failed), false)
                } else {
                    view?.showErrorMessage(throwable.localizedMessage ?: view?.getStringRes(R.string.failed), false)
                }
            }

        })
    }
}
