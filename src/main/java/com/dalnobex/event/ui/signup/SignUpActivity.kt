/*
 * Shows a sign-up web page in a WebView, taking the address from the "URL" intent extra. The page
 * loads in onApplyTheme, after the themed toolbar is built, and a loader covers the view until the
 * inner WebViewClient reports that the page has finished. The screen closes if no URL was passed
 * or the main frame fails to load. Back steps through the WebView history before it closes the
 * activity.
 */
package com.dalnobex.event.ui.signup

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.dalnobex.event.R
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.BaseAnimationActivity
import com.dalnobex.event.utils.loadingLoaderTint
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.showContent
import com.dalnobex.event.utils.showLoader
import kotlinx.android.synthetic.main.activity_ads_view.*

class SignUpActivity : BaseAnimationActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_ads_view)
    getAppEditionDetail()
  }

  override fun onApplyTheme(appEdition: RMAppEdition) {
    super.onApplyTheme(appEdition)
    val toolbar: Toolbar = findViewById(R.id.toolbar)
    val toolbarTitle: AppCompatTextView = findViewById(R.id.toolbar_title)
    createThemedToolbar(toolbar, toolbarTitle, getString(R.string.new_registration), true)
    // If the extra is missing, the activity closes at once and nothing loads.
    val url = intent.getStringExtra("URL")
    if (url != null) {
      loadWeb(url)
    }
    else finish()
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun loadWeb(url: String){
    // The loader uses the edition's primary colour and stays visible until onPageFinished swaps in
    // the content.
    showLoader(multistate_layout)
    multistate_layout.loadingLoaderTint(primaryColor)
    webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
    // Enable java script...
    webView.settings.javaScriptEnabled = true
    // The inner client can reach this activity's layout, webView and finish().
    webView.webViewClient = WebViewClient()
    webView.loadUrl(url)
  }

  override fun onBackPressed() {
    if(webView.canGoBack()) {
      webView.goBack()
    } else {
      finish()
    }
  }


  // Passes the URI to whichever app handles ACTION_VIEW and returns true to report that the URI
  // was handled.
  private fun handleUri(uri: Uri): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, uri)
    startActivity(intent)
    return true
  }

  inner class WebViewClient : android.webkit.WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
      super.onPageStarted(view, url, favicon)
    }

    /**
     * The base implementation returns false, so links keep loading inside this WebView and not in
     * an external browser.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
      return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
      super.onPageFinished(view, url)
      // This runs after every finished page, including redirects and links, so it calls
      // showContent again each time.
      showContent(multistate_layout)
      webView?.show()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
      // This overload also reports subresource failures, so only a main-frame failure closes the
      // screen.
      super.onReceivedError(view, request, error)
      if (request?.isForMainFrame == true) {
        finish()
      }
    }
  }

}
