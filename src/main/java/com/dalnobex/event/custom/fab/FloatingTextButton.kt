/*
 * Inflates as a rounded button with white text: the card holds one centred text view, filled from
 * android:text and kept as a field so setTitle can replace the word later.
 */
package com.dalnobex.event.custom.fab

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView

/**
 * A floating button with a word on it: a rounded card (its colour set with setCardBackgroundColor)
 * around the text of android:text.
 */
class FloatingTextButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {

    private val title = AppCompatTextView(context)

    init {
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        addView(title)
        title.apply {
            text = values.getText(0)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            // 12dp vertical and 24dp horizontal padding: at density 3.0 that is 36px and 72px.
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding * 2, padding, padding * 2, padding)
        }
        values.recycle()
        radius = 24 * resources.displayMetrics.density
        // Clickable from the start, so the card takes touches even before a listener is set.
        isClickable = true
    }

    fun setTitle(text: String) {
        title.text = text
    }
}
