package com.dalnobex.event.ui.support

import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.model.profile.LoginDetail
import com.dalnobex.event.ui.base.BaseActivity

/**
 * Takes the signed-in user that LoginDao.getActiveUserDetail read into the activity's loginDetail.
 */
class ActiveUserHandlerCallback(private val activity: BaseActivity) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (msg.data.getBoolean("SUCCESS")) activity.loginDetail = msg.obj as LoginDetail
        return true
    }
}
