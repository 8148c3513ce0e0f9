package com.dalnobex.event.ui.map.interactive

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Readies the map's WebView: JavaScript and storage on, the provider's bridge for the page's events,
 * the chrome client, and the callback once a page has loaded.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
fun setupWebView(webView: WebView, provider: IWebViewMapProvider, viewModel: InteractiveMapViewModel, activity: Activity,
                 webChromeClient: WebChromeClient, onPageFinishedCallback: () -> Unit) {
    webView.settings.javaScriptEnabled = true
    webView.settings.domStorageEnabled = true
    webView.settings.setGeolocationEnabled(true)
    webView.addJavascriptInterface(provider.getWebAppInterface(activity, viewModel), provider.getJavaScriptInterfaceName())
    webView.webChromeClient = webChromeClient
    webView.webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) = onPageFinishedCallback()
    }
}
