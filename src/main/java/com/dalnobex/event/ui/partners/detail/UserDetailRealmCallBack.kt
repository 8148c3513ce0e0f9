package com.dalnobex.event.ui.partners.detail

import com.dalnobex.event.dao.db.RealmSingleton

/**
 * Told when a member's user detail is stored: the screen, if still shown, opens it.
 */
class UserDetailRealmCallBack(private val presenter: PartnerDetailPresenter, private val registrationId: Int,
                              private val recommendation: Int) : RealmSingleton.RealmCallBack {

    override fun onSuccess() {
        presenter.view?.run {
            hideProgressDialog()
            navigateToDetailScreen(registrationId, recommendation)
        }
    }

    override fun onFailed(error: Throwable) {
        presenter.view?.run {
            hideProgressDialog()
            showCustomMessage(error.localizedMessage, false)
        }
    }
}
