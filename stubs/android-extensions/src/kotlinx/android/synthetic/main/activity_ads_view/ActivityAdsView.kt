// Stand-in for the synthetic view properties that the Kotlin Android Extensions compiler plugin
// (no longer part of Kotlin) made from layout activity_ads_view: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_ads_view

import android.app.Activity
import android.webkit.WebView
import com.dalnobex.event.R
import com.dalnobex.event.utils.MultiStateView

val Activity.multistate_layout: MultiStateView
    get() = findViewById(R.id.multistate_layout)

val Activity.webView: WebView
    get() = findViewById(R.id.webView)
