/*
 * Builds its label in code inside the card. The label text comes from the cardTitle attribute of
 * the CardEventInfoView styleable, the same attribute set the info cards read.
 */
package com.dalnobex.event.custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import com.dalnobex.event.R

/** A rounded button on a card: its word (app:cardTitle) in white on the colour it is given. */
class CardButton(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    private val label = TextView(context)

    init {
        // The styled attributes are read once and recycled straight away. A missing cardTitle
        // leaves the label empty.
        val values = context.obtainStyledAttributes(attrs, R.styleable.CardEventInfoView)
        label.text = values.getString(R.styleable.CardEventInfoView_cardTitle)
        values.recycle()
        label.gravity = Gravity.CENTER
        label.setTextColor(Color.WHITE)
        // 12dp on every side, which is 24 px at density 2.0.
        val padding = (12 * resources.displayMetrics.density).toInt()
        label.setPadding(padding, padding, padding, padding)
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        isClickable = true
        // Dark grey is the default until updateCardBackgroundColor sets the edition's colour.
        setCardBackgroundColor(Color.DKGRAY)
    }

    fun updateCardBackgroundColor(@ColorInt color: Int) = setCardBackgroundColor(color)
}
