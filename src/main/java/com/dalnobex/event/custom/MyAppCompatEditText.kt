package com.dalnobex.event.custom

import android.content.Context
import android.content.res.ColorStateList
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

    /** The field's underline in the given colour. */
    fun setTintColor(color: Int) {
        backgroundTintList = ColorStateList.valueOf(color)
    }
}
