package com.dalnobex.event.ui.support

import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.model.profile.LoginDetail

/**
 * Shows the signed-in user's email, which LoginDao.getActiveUserDetail read, in the support form.
 */
class ActiveUserHandlerCallback(private val activity: SupportActivity) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (msg.data.getBoolean("SUCCESS")) activity.editEmail.setText((msg.obj as LoginDetail).email)
        return true
    }
}
