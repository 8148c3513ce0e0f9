package com.dalnobex.event.ui.customWebView

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsSession

/** Finds the browser that shows Custom Tabs, for NetworkUtil.openChromeBrowser. */
object CustomTabsHelper {

    /** The app binds no Custom Tabs service ahead of time, so tabs open without a session. */
    @JvmStatic
    fun getSession(): CustomTabsSession? = null

    /**
     * The default browser when it supports Custom Tabs, else the first browser that does, or null
     * when none does.
     */
    @JvmStatic
    fun getPackageNameToUse(context: Context): String? {
        val pm = context.packageManager
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
        val defaultBrowser = pm.resolveActivity(viewIntent, 0)?.activityInfo?.packageName
        val supporting = pm.queryIntentActivities(viewIntent, 0).map { it.activityInfo.packageName }
            .filter { pkg ->
                val service = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(pkg)
                pm.resolveService(service, 0) != null
            }
        return if (defaultBrowser != null && defaultBrowser in supporting) defaultBrowser
        else supporting.firstOrNull()
    }
}
