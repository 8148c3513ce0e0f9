package com.dalnobex.event.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged

/** The search field of the list screens. */
class EditTextRichDrawable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /** Tells onClear true each time the field is emptied after it held a keyword. */
    fun setDataClear(onClear: (Boolean) -> Unit) {
        var hadText = !text.isNullOrEmpty()
        doAfterTextChanged {
            val empty = it.isNullOrEmpty()
            if (empty && hadText) onClear(true)
            hadText = !empty
        }
    }
}
