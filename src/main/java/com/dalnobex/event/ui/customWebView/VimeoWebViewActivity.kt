package com.dalnobex.event.ui.customWebView

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.dalnobex.event.R
import com.dalnobex.event.utils.setToolbarTitle

/** Plays the Vimeo video whose id is the URL extra in Vimeo's web player, under a toolbar with the TITLE extra. */
class VimeoWebViewActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_web_view)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolbarTitle(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            loadUrl("https://player.vimeo.com/video/" + intent.getStringExtra("URL").orEmpty())
        }
    }
}
