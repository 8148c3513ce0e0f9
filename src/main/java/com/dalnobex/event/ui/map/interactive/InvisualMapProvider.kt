package com.dalnobex.event.ui.map.interactive

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson

/**
 * The Invisual web map: the map page of baseUrl, an exhibitor's booth through its vendorId, and the
 * bookmarks passed both ways (the page's bookmark events to the view model, the user's bookmarks
 * to the page).
 */
class InvisualMapProvider(private val baseUrl: String) : IWebViewMapProvider {

    override fun getMapUrl(): String = baseUrl

    /** The map centred on the exhibitor whose vendor id (booth) is given. */
    fun getExhibitorLocationUrl(vendorId: String): String =
        Uri.parse(baseUrl).buildUpon().appendQueryParameter("vendorId", vendorId).build().toString()

    override fun getJavaScriptInterfaceName(): String = "AndroidBridge"

    override fun getWebAppInterface(context: Context, viewModel: InteractiveMapViewModel): Any = object {
        @JavascriptInterface
        fun onBookmarkEvent(eventJson: String) {
            Handler(Looper.getMainLooper()).post { viewModel.handleBookmarkEventFromWeb(eventJson) }
        }
    }

    override fun getBookmarkOverridePayload(bookmarkedExhibitorIds: List<String>, bookmarkedSessionIds: List<String>): String =
        Gson().toJson(mapOf("action" to "overrideBookmarks", "vendorIds" to bookmarkedExhibitorIds, "sessionIds" to bookmarkedSessionIds))

    override fun syncBookmarksToWebView(webView: WebView, jsonPayload: String) =
        webView.evaluateJavascript("window.postMessage($jsonPayload, '*');", null)
}
