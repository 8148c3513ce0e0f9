package com.dalnobex.event.ui.exhibitor.detail

import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.local.LoginDao

/**
 * Told when LoginDao has read the signed-in user: the screen, if still shown, gets the user's
 * registration of the active edition.
 */
class FetchUserInfoCallback(private val presenter: ExhibitorDetailPresenter,
                            private val view: ExhibitorDetailContract.View?) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (!presenter.isViewAttached() || !msg.data.getBoolean("SUCCESS")) return true
        view?.let { view ->
            LoginDao(view).getUserRegistration(view.getAppPreferenceManager().editionId)?.let { view.onBindUserDetail(it) }
        }
        return true
    }
}
