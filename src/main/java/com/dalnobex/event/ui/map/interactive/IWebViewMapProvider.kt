package com.dalnobex.event.ui.map.interactive

import android.content.Context
import android.webkit.WebView

/**
 * Abstraction for a WebView-based interactive map provider.
 */
interface IWebViewMapProvider {

    /**
     * Returns the URL to load in the WebView.
     */
    fun getMapUrl(): String

    /**
     * Returns the name of the JavaScript interface object exposed to the WebView.
     */
    fun getJavaScriptInterfaceName(): String

    /**
     * Returns the JavaScript interface instance for the provider.
     * @param context Android context
     * @param viewModel The InteractiveMapViewModel to interact with
     * @return JavaScript interface object
     */
    fun getWebAppInterface(context: Context, viewModel: InteractiveMapViewModel): Any

    /**
     * Returns the payload to send to the WebView for overriding bookmarks.
     *
     * @param bookmarkedExhibitorIds List of bookmarked exhibitor IDs
     * @param bookmarkedSessionIds List of bookmarked session IDs
     * @return JSON string payload
     */
    fun getBookmarkOverridePayload(
        bookmarkedExhibitorIds: List<String>,
        bookmarkedSessionIds: List<String> = emptyList()
    ): String

    /**
     * Sends the bookmark override payload to the WebView via JavaScript.
     *
     * @param webView WebView instance to run JavaScript on
     * @param jsonPayload JSON payload from getBookmarkOverridePayload()
     */
    fun syncBookmarksToWebView(webView: WebView, jsonPayload: String)
}
