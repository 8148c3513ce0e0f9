package com.dalnobex.event.ui.session.lecture.detail

import com.dalnobex.event.dao.db.RealmSingleton

/**
 * Told when a speaker's user detail is stored: the screen, if still shown, opens the speaker.
 */
class UserDetailCallBack(private val presenter: LectureDetailPresenter, private val speakerId: Int,
                         private val registrationId: Int, private val recommendation: Int) : RealmSingleton.RealmCallBack {

    override fun onSuccess() {
        presenter.view?.run {
            hideProgressDialog()
            navigateToDetailScreen(speakerId, registrationId, recommendation)
        }
    }

    override fun onFailed(error: Throwable) {
        presenter.view?.run {
            hideProgressDialog()
            showCustomMessage(error.localizedMessage, false)
        }
    }
}
