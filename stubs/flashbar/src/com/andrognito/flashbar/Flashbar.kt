/* Stand-in for the Flashbar library (not served by the registry): a plain in-app banner, the title
 * and message over the top of the activity, which tells its tap listener when it is tapped and then
 * goes away. */
package com.andrognito.flashbar

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

class Flashbar(private val activity: Activity, title: String?, message: String?, private val onTap: (Flashbar) -> Unit) {

    private val banner = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.parseColor("#323232"))
        setPadding(32, 48, 32, 32)
        for (text in listOfNotNull(title, message)) addView(TextView(activity).apply { this.text = text; setTextColor(Color.WHITE) })
        setOnClickListener { onTap(this@Flashbar); dismiss() }
    }

    fun show() {
        (activity.window.decorView as ViewGroup).addView(banner,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
    }

    fun dismiss() {
        (banner.parent as? ViewGroup)?.removeView(banner)
    }
}
