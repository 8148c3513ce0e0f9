package com.dalnobex.event.custom

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

/**
 * A form field that the screen fills from a choice it offers on a click, not from the keyboard.
 */
class MyAppCompatEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    init {
        isFocusable = false
        isCursorVisible = false
    }
}
