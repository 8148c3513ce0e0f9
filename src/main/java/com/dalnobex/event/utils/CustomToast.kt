package com.dalnobex.event.utils

import android.app.Activity
import android.widget.Toast
import com.dalnobex.event.ui.base.BaseActivity

/**
 * Shows a failure message of a background call: the app's own red toast on its screens, a plain
 * toast elsewhere; nothing without text.
 */
object CustomToast {
    @JvmStatic
    fun showToast(context: Activity, message: String?) {
        if (message.isNullOrEmpty()) return
        context.runOnUiThread {
            if (context is BaseActivity) context.customToast(message, isSuccess = false)
            else Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
