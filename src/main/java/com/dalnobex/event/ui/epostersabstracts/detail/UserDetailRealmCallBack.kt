package com.dalnobex.event.ui.epostersabstracts.detail

import com.dalnobex.event.dao.db.RealmSingleton

/**
 * Told when an author's user detail is stored: the screen, if still shown, opens it.
 */
class UserDetailRealmCallBack(private val presenter: AbstractDetailPresenter, private val registrationId: Int,
                              private val recommendation: Int) : RealmSingleton.RealmCallBack {

    override fun onSuccess() {
        presenter.view?.run {
            hideProgressDialog()
            onUserDetailSaved(registrationId, recommendation)
        }
    }

    override fun onFailed(error: Throwable) {
        presenter.view?.run {
            hideProgressDialog()
            showCustomMessage(error.localizedMessage, false)
        }
    }
}
