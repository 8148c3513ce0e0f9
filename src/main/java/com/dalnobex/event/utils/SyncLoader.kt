/*
 * Adds one loader view, a spinner above the message, both in the given colour, to the activity's
 * content frame, and removes it later by its tag, so a screen shows at most one loader.
 */
package com.dalnobex.event.utils

import android.app.Activity
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The sync's progress on the current screen: over the whole screen on a first launch, else a strip
 * at the top (below the bar when addTopMargin). Call both on the UI thread.
 */
object SyncLoader {
    private const val TAG = "sync_loader"

    @JvmStatic
    fun showSyncProgress(firstLaunch: Boolean, activity: Activity, color: Int, message: String, addTopMargin: Boolean) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // A second call while a loader is on the screen adds nothing; the tag is how both methods
        // find the view.
        if (content.findViewWithTag<LinearLayout>(TAG) != null) return
        val loader = LinearLayout(activity).apply {
            tag = TAG
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // On a first launch the loader takes the taps itself, so the screen beneath can't be
            // used while it is covered; the strip lets taps through.
            isClickable = firstLaunch
            setBackgroundColor(if (firstLaunch) 0xEEFFFFFF.toInt() else 0x00000000)
            addView(ProgressBar(activity).apply { indeterminateTintList = ColorStateList.valueOf(color) })
            addView(TextView(activity).apply { text = message; setTextColor(color) })
        }
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (firstLaunch) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (addTopMargin) params.topMargin = DimensionUtil.dpToPx(activity, 56F)
        content.addView(loader, params)
    }

    @JvmStatic
    fun hideSyncProgress(activity: Activity?, addTopMargin: Boolean) {
        val content = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Nothing happens when the activity is null, has no content frame or shows no loader.
        content.findViewWithTag<LinearLayout>(TAG)?.let { content.removeView(it) }
    }
}
