package com.dalnobex.event.custom.fab

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView

/**
 * A floating button with a word on it (android:text), with slightly rounded corners.
 */
class FloatingSquareTextButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {

    init {
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        addView(AppCompatTextView(context).apply {
            text = values.getText(0)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding * 2, padding, padding * 2, padding)
        })
        values.recycle()
        radius = 4 * resources.displayMetrics.density
        isClickable = true
    }

    /** Takes the colour as its background, in place of the one it had. */
    fun setAndRemoveColor(@ColorInt color: Int) = setCardBackgroundColor(color)
}
