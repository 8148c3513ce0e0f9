package com.dalnobex.event.ui.customWebView

import android.app.Activity
import android.net.Uri

/** Opens a link in the app's own web view when no browser shows Custom Tabs. */
class WebviewFallback {

    fun openUri(activity: Activity, uri: Uri) {
        CustomWebViewActivity.openCustomWebView(activity, 0, uri.toString(), activity.title?.toString() ?: "", false)
    }
}
