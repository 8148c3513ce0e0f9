/*
 * Builds its two children in code, with no layout inflated: a square icon and, after it, the
 * label. Each setter changes only one of the two children.
 */
package com.dalnobex.event.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * The kind of an agenda row (meeting, session, reserved time, ...): a small icon and its label,
 * which may carry a coloured status.
 */
class CardAgendaTypeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val txtTitle = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 16dp converted to pixels. At density 2.0 this gives a 32 px icon and, halved, a 16 px
        // gap before the label.
        val size = (16 * resources.displayMetrics.density).toInt()
        addView(icon, LayoutParams(size, size))
        addView(txtTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = size / 2 })
    }

    fun setLeftIcon(@DrawableRes iconRes: Int) = icon.setImageResource(iconRes)

    fun setTitle(title: String) {
        txtTitle.text = title
    }

    /**
     * The colour goes to the label only; the icon keeps its tint.
     */
    fun setTitle(title: String, @ColorInt color: Int) {
        txtTitle.text = title
        txtTitle.setTextColor(color)
    }

    fun setSpannableText(text: CharSequence) {
        txtTitle.text = text
    }

    /**
     * Tints the icon only, whatever its drawable is.
     */
    fun applyCustomTint(@ColorInt color: Int) {
        icon.imageTintList = ColorStateList.valueOf(color)
    }
}
