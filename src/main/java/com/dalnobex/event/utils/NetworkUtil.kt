/*
 * Checks connectivity through the system ConnectivityManager and opens links from an activity.
 * openChromeBrowser is the main path. It builds a Custom Tabs intent and gets a package from
 * CustomTabsHelper. It then routes by URL suffix: PDFs go to CustomWebViewActivity through
 * openCustomWebView, .doc and .docx files go through a Google Docs viewer URL, and everything else
 * opens directly in the custom tab. WebviewFallback takes over when no package is chosen or the
 * launch fails. createPendingIntent supplies the broadcast behind an optional download button that
 * ActionBroadcastReceiver receives. The object keeps no mutable state, and each call queries the
 * system services again.
 */
package com.dalnobex.event.utils

import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.graphics.drawable.toBitmap

import com.dalnobex.event.R
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.service.ActionBroadcastReceiver
import com.dalnobex.event.ui.customWebView.CustomTabsHelper
import com.dalnobex.event.ui.customWebView.CustomWebViewActivity
import com.dalnobex.event.ui.customWebView.WebviewFallback

object NetworkUtil {
    private const val GOOGLE_SEARCH_URL = "https://www.google.com/search?q="
    private const val ACTION_CUSTOM_TABS_CONNECTION =
        "android.support.customtabs.action.CustomTabsService"

    /**
     * JvmStatic lets Java callers invoke this as NetworkUtil.isInternetConnected(context) without
     * going through the INSTANCE field.
     */
    @JvmStatic
    fun isInternetConnected(context: Context): Boolean {
        // The safe cast yields null instead of throwing when the service is missing or of another
        // type, and the elvis below turns that null, or a missing active network, into false.
        val conManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return conManager?.activeNetworkInfo?.isConnected ?: false
    }

    private fun isWiFiConnected(context: Context): Boolean {
        val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        return if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities != null && capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                )
        ) {
            true
        } else {
            false
        }
    }

    fun checkInternet(): Boolean {
        var isConnected = false

        // The callback is not registered, so the result stays as initialised
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                isConnected = true
            }

            override fun onLost(network: Network) {
                isConnected = false
            }
        }
        return isConnected
    }



    /**
     * Runs the same test as isInternetConnected but takes the application context from MyApp, so
     * the caller passes no context; a null service or no active network gives false.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
                MyApp.getMyAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val netInfo: NetworkInfo? = connectivityManager?.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }

    /**
     * Creates a PendingIntent to handle actions from the Custom Tabs.
     *
     * @param actionSourceId Identifies the action to the receiver.
     * @return PendingIntent that will trigger when the user clicks on the actionButton
     * or secondary toolbar's menu item.
     */
    private fun createPendingIntent(
        activity: Activity,
        actionSourceId: Int,
        name: String?
    ): PendingIntent? {
        // The same string serves as the intent action and as the extra key for actionSourceId, so
        // the receiver reads the id under the action name.
        val actionIntent = Intent("org.chromium.customtabsdemos.ACTION_SOURCE")
        actionIntent.setClass(activity, ActionBroadcastReceiver::class.java)
        actionIntent.putExtra("org.chromium.customtabsdemos.ACTION_SOURCE", actionSourceId)
        // A null name is stored as an empty string, so the receiver always finds a String under
        // this key.
        actionIntent.putExtra("com.dalnobex.event.EDITION_NAME", name ?: "")

        // From Android 12 (API 31) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is added there, while older releases get only FLAG_UPDATE_CURRENT.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // actionSourceId doubles as the request code, so different ids give separate
            // PendingIntents, while a second call with the same id updates the extras of the
            // existing one, for example replacing the edition name.
            PendingIntent.getBroadcast(activity.applicationContext, actionSourceId, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(activity.applicationContext, actionSourceId, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    private fun openCustomWebView(
        context: Context,
        id: Int = 0,
        url: String,
        title: String,
        isAddToBag: Boolean = false,
        showDownloadIcon: Boolean = false,
        showBrochureDetails: Boolean = false
    ) {

        // CustomWebViewActivity receives these values under exactly these keys; id defaults to 0
        // and the three flags default to false when the caller omits them.
        val mBundle = Bundle()
        mBundle.putInt("ID", id)
        mBundle.putString("URL", url)
        mBundle.putString("TITLE", title)
        mBundle.putBoolean("ADD_TO_BAG", isAddToBag)
        mBundle.putBoolean("SHOW_DOWNLOAD", showDownloadIcon)
        mBundle.putBoolean("SHOW_BROCHURE_DETAILS", showBrochureDetails)

        val intentInterstitialAd = Intent(context, CustomWebViewActivity::class.java)
        intentInterstitialAd.putExtras(mBundle)

        context.startActivity(
            intentInterstitialAd,
            mBundle
        )
        return
    }


    fun openChromeBrowser(
        activity: Activity, url: String,
        @ColorInt color: Int = Color.TRANSPARENT, isDownloadAble: Boolean = false,
        name: String? = "", animate: Boolean = true
    ) {
        Log.d("ChromeBrowser", url)
        // An empty url returns after the log line above, with no toast and no launch.
        if (url.isEmpty()) {
            return
        }

        try {
            // The builder is tied to whatever session CustomTabsHelper currently returns.
            val builder = CustomTabsIntent.Builder(CustomTabsHelper.getSession())
            // Color.TRANSPARENT is the default and means no toolbar colour is set, which leaves
            // the browser's own colour.
            if (color != Color.TRANSPARENT) {
                val params = CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(color)
                    .build()
                builder.setDefaultColorSchemeParams(params)
            }
            builder.setShowTitle(false)
            builder.setUrlBarHidingEnabled(true)
            // With animate set to false the tab opens and closes with the system default
            // transitions.
            if(animate) {
                builder.setStartAnimations(
                    activity,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left
                )
                    .setExitAnimations(
                        activity,
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right
                    )
            }
            val customTabsIntent = builder.build()
            // A null package means no custom-tab provider was chosen, which sends control to the
            // else branch and WebviewFallback.
            val packageName = CustomTabsHelper.getPackageNameToUse(activity)
            if (packageName != null) {
                customTabsIntent.intent.setPackage(packageName)
                // These two extras are addressed to Chrome by name and are set only when a package
                // has been chosen.
                customTabsIntent.intent.putExtra(
                    "org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_STAR_BUTTON",
                    true
                )
                customTabsIntent.intent.putExtra(
                    "org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_DOWNLOAD_BUTTON",
                    true
                )
                customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                var url2 = url
                var isDocument = false

                // The suffix test ignores case, so "A.PDF" matches. Such URLs open in
                // CustomWebViewActivity instead of the tab, and the method returns. name must not
                // be null here, because name!! throws, the outer catch takes the exception and the
                // user sees the "Invalid URL" toast.
                if (url.endsWith(".pdf", true)) {
                    openCustomWebView(
                        context = activity,
                        url = url,
                        title = name!!
                    )
                    return
                }
                if (url.endsWith(".doc", true) || url.endsWith(".docx", true)) {
                    url2 = "https://docs.google.com/gview?embedded=true&url=" + url
                    isDocument = true
                }

                Log.d("PDF_URL", url2)


                // The download button is added only when the caller asked for it and the URL ended
                // in .doc or .docx, so web pages never get it.
                if (isDownloadAble && isDocument) {
                    val actionLabel: String = activity.getString(R.string.download)
                    val icon: Bitmap? =
                        AppCompatResources.getDrawable(activity, R.drawable.ic_file_download)
                            ?.toBitmap()
                    val pendingIntent: PendingIntent? =
                        createPendingIntent(activity, 1, name)
                    if (pendingIntent != null && icon != null) {
                        builder.setActionButton(icon, actionLabel, pendingIntent)
                        // customTabsIntent was built before the action button existed, so the
                        // builder is built again and its intent extras, which now carry the
                        // button, are copied onto the intent that already has the package and
                        // flags set.
                        customTabsIntent.intent.putExtras(builder.build().intent)
                    }
                }
                try {
                    // Opens url2, which is the viewer-wrapped address for Word files and the
                    // original url otherwise.
                    customTabsIntent.launchUrl(activity, Uri.parse(url2))

                } catch (e: ActivityNotFoundException) {
                    // If the chosen package cannot handle the intent, the same address opens
                    // through WebviewFallback.
                    e.printStackTrace()
                    val uri = Uri.parse(url2)
                    WebviewFallback().openUri(activity, uri)
                }
            }
            else {
                // Without a custom-tab package, PDFs are also wrapped in the viewer URL, unlike
                // the branch above, which sends them to CustomWebViewActivity.
                var url2 = url

                if (url.endsWith(".pdf", true) || url.endsWith(".doc", true)|| url.endsWith(".docx", true)) {
                    url2 = "https://docs.google.com/gview?embedded=true&url=" + url
                }

                val uri = Uri.parse(url2)
                WebviewFallback().openUri(activity, uri)
            }
        } catch (e: Exception) {
            // Any other failure inside the try, including the null name for a PDF, is logged and
            // shown as a short toast instead of reaching the caller.
            Log.d("ChromeBrowser", "openChromeBrowser: $url")
            Toast.makeText(activity, "Invalid URL", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }


    private fun launchNativeApi30(context: Context, uri: Uri): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, uri)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER
                )
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    private fun launchNativeBeforeApi30(context: Context, uri: Uri): Boolean {
        val pm = context.packageManager

        // Get all Apps that resolve a generic url
        val browserActivityIntent = Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("http", "", null))
        val genericResolvedList = extractPackageNames(
                pm.queryIntentActivities(browserActivityIntent, 0)
        )

        // Get all apps that resolve the specific Url
        val specializedActivityIntent = Intent(Intent.ACTION_VIEW, uri)
                .addCategory(Intent.CATEGORY_BROWSABLE)
        val resolvedSpecializedList = extractPackageNames(
                pm.queryIntentActivities(specializedActivityIntent, 0)
        )

        // Keep only the Urls that resolve the specific, but not the generic
        // urls.
        resolvedSpecializedList.removeAll(genericResolvedList)

        // If the list is empty, no native app handlers were found.
        if (resolvedSpecializedList.isEmpty()) return false
        specializedActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(specializedActivityIntent)
        return true
    }

    private fun getNativeAppPackage(
            context: Context,
            uri: Uri
    ): Set<String> {
        val pm = context.packageManager

        // Get all Apps that resolve a generic url
        val genericActivityIntent = Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.example.com"))
        val genericResolvedList =
                extractPackageNames(pm.queryIntentActivities(genericActivityIntent, 0))

        // Get all apps that resolve the specific Url
        val specializedActivityIntent = Intent(Intent.ACTION_VIEW, uri)
        val resolvedSpecializedList =
                extractPackageNames(pm.queryIntentActivities(specializedActivityIntent, 0))

        // Keep only the Urls that resolve the specific, but not the generic
        // urls.
        resolvedSpecializedList.removeAll(genericResolvedList)
        return resolvedSpecializedList
    }

    private fun extractPackageNames(resolveInfos: List<ResolveInfo>): MutableSet<String> {
        val packages: MutableSet<String> = HashSet()
        for (info: ResolveInfo in resolveInfos) {
            val activityInfo = info.activityInfo
            val name = activityInfo.packageName
            packages.add(name)
        }
        return packages
    }

}
