package com.dalnobex.event.utils

import android.os.SystemClock
import android.view.View

/** A click listener that lets through one click and ignores those within the next second. */
abstract class SingleClickListener : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun performClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < 1000L) return
        lastClickTime = now
        performClick(v)
    }
}
