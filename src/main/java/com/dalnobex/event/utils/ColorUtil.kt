package com.dalnobex.event.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.TypedValue
import androidx.annotation.ColorInt
import kotlin.math.roundToInt

object ColorUtil {

    /** Parses a colour such as "#FF0000"; a missing or unreadable one gives defaultColor. */
    @JvmStatic
    fun getIntColor(color: String?, @ColorInt defaultColor: Int): Int {
        if (color.isNullOrBlank()) return defaultColor
        return try {
            Color.parseColor(color.trim())
        } catch (e: IllegalArgumentException) {
            defaultColor
        }
    }

    /** The tint of an edit field's underline: the given colour when focused, grey otherwise. */
    @JvmStatic
    fun getEditColorStateList(context: Context, @ColorInt color: Int): ColorStateList {
        val normal = getAttributeColor(context, android.R.attr.textColorHint)
        return ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_focused), intArrayOf()),
            intArrayOf(color, if (normal == 0) Color.GRAY else normal)
        )
    }

    /** The colour with its alpha set to factor (0 to 1) of full. */
    @JvmStatic
    fun adjustAlpha(@ColorInt color: Int, factor: Float): Int {
        val alpha = (Color.alpha(color) * factor).roundToInt()
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }

    @JvmStatic
    fun getUnderLineSpan(text: String): Spannable {
        val span = SpannableString(text)
        span.setSpan(UnderlineSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /** The colour that the theme gives the attribute, or 0 when it gives none. */
    @JvmStatic
    fun getAttributeColor(context: Context, attributeId: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attributeId, value, true)) return 0
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }

    /** Scales each channel of the colour by factor, so 0.8 gives a darker shade. */
    @JvmStatic
    fun manipulateColor(@ColorInt color: Int, factor: Float): Int {
        return Color.argb(
            Color.alpha(color),
            (Color.red(color) * factor).roundToInt().coerceAtMost(255),
            (Color.green(color) * factor).roundToInt().coerceAtMost(255),
            (Color.blue(color) * factor).roundToInt().coerceAtMost(255)
        )
    }
}
