/*
 * Builds a meeting action button from layout XML: one centred text view in the dark text colour,
 * with 12dp padding on every side, whose word comes from android:text.
 */
package com.dalnobex.event.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.dalnobex.event.R

/**
 * A meeting's action button (accept, reject): a card with the word of android:text.
 */
class CardMeetingButtonsView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    init {
        // Index 0 of the returned array is android:text, the only attribute asked for; recycle
        // follows once the text is read.
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        addView(AppCompatTextView(context).apply {
            text = values.getText(0)
            setTextColor(context.getColor(R.color.text_color_dark))
            gravity = Gravity.CENTER
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        })
        values.recycle()
        isClickable = true
    }
}
