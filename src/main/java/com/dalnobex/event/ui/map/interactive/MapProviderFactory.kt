package com.dalnobex.event.ui.map.interactive

import com.dalnobex.event.utils.AppLogger

/**
 * Factory for creating the WebView map provider.
 */
object MapProviderFactory {
    private const val TAG = "MapProviderFactory"

    /**
     * Create map provider for the given URL, falling back to the test map when none is given.
     */
    fun createProvider(customBaseUrl: String? = null): IWebViewMapProvider {
        // Only null falls back; an empty string is passed through as the base URL.
        val baseUrl = customBaseUrl ?: run {
            // No URL given: use the test map
            val TEST_MAP_URL = "https://map.event.example/?mapId=MAP_ID_PLACEHOLDER"
            AppLogger.d(TAG, "⚠️ Using TEST map: $TEST_MAP_URL")
            TEST_MAP_URL
        }

        // baseUrl is never null here, so the URL is always logged.
        AppLogger.d(TAG, "Creating Invisual map provider${baseUrl.let { " with URL: $it" }}")
        return InvisualMapProvider(baseUrl)
    }
}
