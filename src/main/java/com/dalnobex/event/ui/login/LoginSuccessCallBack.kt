package com.dalnobex.event.ui.login

import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.response.authuser.AuthData

/**
 * Runs once the signed-in user's registration is stored: the view stores the session and opens
 * the next screen, then starts the edition's downloads.
 */
class LoginSuccessCallBack(
    private val response: BaseResponse<AuthData>,
    private val profileDetail: ProfileDetail,
    private val presenter: LoginPresenter,
    private val editionId: Int
) : RealmSingleton.RealmCallBack {

    override fun onSuccess() {
        val view = presenter.view ?: return
        view.proceedAsGuest(response.data.registration, profileDetail)
        view.loggedInSuccess(editionId)
    }

    override fun onFailed(error: Throwable) {
        presenter.view?.showResponseMessage(error.message ?: error.toString(), false)
    }
}
