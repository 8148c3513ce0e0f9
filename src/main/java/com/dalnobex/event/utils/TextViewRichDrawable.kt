package com.dalnobex.event.utils

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

/** A text view whose compound drawables the screens tint through richDrawableHelper. */
class TextViewRichDrawable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    val richDrawableHelper = RichDrawableHelper(this)
}

class RichDrawableHelper(private val textView: TextView) {

    /** Tints each compound drawable of the view with the colour. */
    fun applyDrawableTint(@ColorInt color: Int) {
        textView.compoundDrawablesRelative.forEach {
            it?.mutate()?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
