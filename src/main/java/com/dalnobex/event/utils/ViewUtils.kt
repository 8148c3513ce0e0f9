package com.dalnobex.event.utils

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Helpers for the texts that the screens show.
 */
object ViewUtils {

    /** The HTML that a text field of the event data may hold, as styled text (null: empty). */
    @JvmStatic
    fun fromHtml(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
}
