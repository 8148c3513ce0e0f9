package com.dalnobex.event.intrfaces

/**
 * A page of a pager that hears when it is left and when it is shown again.
 */
interface FragmentLifecycle {
    fun onPauseFragment()
    fun onResumeFragment()
}
