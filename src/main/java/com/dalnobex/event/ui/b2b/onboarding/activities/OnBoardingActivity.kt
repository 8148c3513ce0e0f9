package com.dalnobex.event.ui.b2b.onboarding.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dalnobex.event.ui.base.BaseActivity

/**
 * The B2B onboarding that completes a user's profile.
 */
class OnBoardingActivity : BaseActivity() {

    companion object {
        const val SELECTED_TIME_ZONE = "SELECTED_TIME_ZONE"

        /** Opens onboarding with the bundle as a new task, closing the screens before it. */
        @JvmStatic
        fun navigateToSingleInstanceAndClearStack(activity: Activity, bundle: Bundle) {
            activity.startActivity(Intent(activity, OnBoardingActivity::class.java).putExtras(bundle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
