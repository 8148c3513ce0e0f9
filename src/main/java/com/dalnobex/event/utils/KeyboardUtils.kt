/*
 * Hides the soft keyboard by asking the system input method service to close input for a given
 * view's window.
 */
package com.dalnobex.event.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    /** Hides the soft keyboard that the view's window shows. */
    @JvmStatic
    fun hideSoftInput(activity: Activity, view: View?) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A null view passes a null window token; flag 0 sets no hiding conditions.
        manager.hideSoftInputFromWindow(view?.windowToken, 0)
    }
}
