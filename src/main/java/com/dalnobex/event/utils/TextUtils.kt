package com.dalnobex.event.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText

object TextUtils {

    /** Puts the text on the clipboard. */
    fun copyText(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }
}

/** The field's text without leading and trailing blanks. */
val EditText.trimedText: String
    get() = text.toString().trim()
