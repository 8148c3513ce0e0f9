package com.dalnobex.event.ui.customWebView

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.dalnobex.event.R
import com.dalnobex.event.utils.setToolbarTitle

/** Shows the page of the URL extra under a toolbar with the TITLE extra. */
class CustomWebViewActivity : AppCompatActivity() {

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
            loadUrl(intent.getStringExtra("URL").orEmpty())
        }
    }

    companion object {
        @JvmStatic
        fun openCustomWebView(
            context: Context,
            id: Int,
            url: String,
            title: String,
            isAddToBag: Boolean,
            hasFavAction: Boolean = false
        ) {
            context.startActivity(Intent(context, CustomWebViewActivity::class.java).apply {
                putExtra("ID", id)
                putExtra("URL", url)
                putExtra("TITLE", title)
                putExtra("ADD_TO_BAG", isAddToBag)
                putExtra("HAS_FAV_ACTION", hasFavAction)
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }
}
