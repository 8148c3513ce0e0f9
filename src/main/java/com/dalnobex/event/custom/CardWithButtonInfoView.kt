/*
 * Lays a card out as one horizontal row: a vertical column of title, subtitle and action text that
 * takes the spare width, then a chevron at the end. The subtitle, action text and chevron start in
 * the gone() state and reach show() only through their setters. The title and chevron are
 * protected, so subclasses such as CardInfoViewDetail can work with them.
 */
package com.dalnobex.event.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import com.dalnobex.event.R
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.show

/**
 * A card of the exhibitor detail: a title, a subtitle (plain or from HTML), an action text in a
 * given colour and, where shown, an arrow at its end.
 */
open class CardWithButtonInfoView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    protected val txtTitle = TextView(context)
    private val txtSubTitle = TextView(context)
    private val txtClickable = TextView(context)
    protected val rightIcon = ImageView(context)

    init {
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(txtTitle)
        column.addView(txtSubTitle)
        column.addView(txtClickable)
        // This padding is in raw pixels with no density conversion, unlike the dp-based padding of
        // the other cards.
        val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL; setPadding(24, 16, 24, 16) }
        // Width 0 with weight 1 gives the column all the width the chevron leaves, which keeps the
        // chevron at the row's end.
        row.addView(column, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        rightIcon.setImageResource(R.drawable.ic_chevron_right)
        rightIcon.gone()
        row.addView(rightIcon)
        addView(row)
        txtSubTitle.gone()
        txtClickable.gone()
    }

    fun setTitle(title: String?) {
        txtTitle.text = title
    }

    var subTitle: CharSequence?
        get() = txtSubTitle.text
        set(value) {
            txtSubTitle.text = value
            // Null and empty text both take the gone() path, so clearing the subtitle hides the
            // line again.
            if (value.isNullOrEmpty()) txtSubTitle.gone() else txtSubTitle.show()
        }

    fun setSubTitleFromHtml(html: String?) {
        // A null html passes null through and hides the subtitle; compact mode separates block
        // elements by a single newline.
        subTitle = html?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT) }
    }

    fun setIconColor(color: Int) {
        rightIcon.imageTintList = ColorStateList.valueOf(color)
    }

    fun setClickableText(text: String, color: Int) {
        txtClickable.text = text
        txtClickable.setTextColor(color)
        txtClickable.show()
    }

    fun showRightIcon() = rightIcon.show()
}
