/*
 * Slides each new activity in from the right over the outgoing one. On finish, the transition is
 * overridden after super.finish() so that the closing screen slides out to the right and the
 * previous screen returns from the left.
 */
package com.dalnobex.event.ui.base

import android.os.Bundle
import com.dalnobex.event.R

abstract class BaseAnimationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }
}
