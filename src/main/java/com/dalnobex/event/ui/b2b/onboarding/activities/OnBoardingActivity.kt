package com.dalnobex.event.ui.b2b.onboarding.activities

import com.dalnobex.event.ui.base.BaseActivity

/**
 * The B2B onboarding that completes a user's profile.
 */
class OnBoardingActivity : BaseActivity() {

    companion object {
        const val SELECTED_TIME_ZONE = "SELECTED_TIME_ZONE"
    }
}
