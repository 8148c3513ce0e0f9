package com.dalnobex.event.ui.profile.edit

import android.os.Message
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.helper.MyHandlerImpl

/**
 * The answer of a profile update: the updated profile goes to the edit screen, a failure's message
 * is shown.
 */
open class UpdateProfileCallback(
    private val presenter: EditProfilePresenter,
    private val newProfileDetail: ProfileDetail,
    private val view: EditProfileContract.View
) : MyHandlerImpl(view) {

    override fun receiveMessage(msg: Message) {
        super.receiveMessage(msg)
        if (!presenter.isViewAttached()) return
        view.hideProgressDialog()
        if (isSuccess) view.profileUpdated(msg.obj as? ProfileDetail ?: newProfileDetail) else view.showToastMessage(message)
    }
}
