package com.dalnobex.event.ui.home

import android.app.Activity
import android.content.Intent
import com.dalnobex.event.ui.base.BaseActivity

/**
 * Hosts the home screen and the screens that open from it.
 */
class HomePageActivity : BaseActivity() {

    companion object {
        /** Opens home and closes the caller's screens of this task. */
        @JvmStatic
        fun navigateToAffinity(activity: Activity) {
            activity.startActivity(Intent(activity, HomePageActivity::class.java))
            activity.finishAffinity()
        }

        /** Opens home, reusing the one on the back stack if there is one. */
        @JvmStatic
        fun navigateToSingleInstance(activity: Activity) {
            activity.startActivity(Intent(activity, HomePageActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }
}
