package com.dalnobex.event.utils

import android.text.Html
import android.text.Spanned

/**
 * Text helpers of the screens' views.
 */
object ViewUtils {

    /** The HTML text as styled text. */
    @JvmStatic
    fun fromHtml(html: String): Spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
}
