package com.dalnobex.event.ui.speaker.detail

import com.dalnobex.event.dao.db.RealmSingleton

/** Told when the speaker's user detail is stored: the screen, if still shown, goes on with it. */
class fetchUserDetailCallback(private val presenter: SpeakerDetailPresenter) : RealmSingleton.RealmCallBack {

    override fun onSuccess() {
        presenter.view?.run {
            hideProgressDialog()
            onUserDetailSaved()
        }
    }

    override fun onFailed(error: Throwable) {
        presenter.view?.run {
            hideProgressDialog()
            showCustomMessage(error.localizedMessage, isShowSnackBar = false)
        }
    }
}
