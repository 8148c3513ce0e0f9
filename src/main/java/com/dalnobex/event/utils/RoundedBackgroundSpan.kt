/*
 * Measures and draws a text run as a pill: getSize reserves the text width plus padding on both
 * sides, and draw paints a rounded rectangle of that width, then the text inset by the same
 * padding.
 */
package com.dalnobex.event.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt
import kotlin.math.roundToInt

/** Draws the spanned text in textColor on a rounded rectangle of backgroundColor. */
class RoundedBackgroundSpan(@ColorInt private val backgroundColor: Int, @ColorInt private val textColor: Int) : ReplacementSpan() {

    /**
     * Example: a text width of 40.3 px plus 24 gives 64.3, which rounds to 64 px.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (paint.measureText(text, start, end) + 2 * PADDING).roundToInt()

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // The width is computed as in getSize, and the height spans the line from top to bottom.
        val rect = RectF(x, top.toFloat(), x + paint.measureText(text, start, end) + 2 * PADDING, bottom.toFloat())
        paint.color = backgroundColor
        canvas.drawRoundRect(rect, RADIUS, RADIUS, paint)
        paint.color = textColor
        // The text sits on the line's baseline y, shifted right by PADDING to centre it in the
        // rectangle.
        canvas.drawText(text, start, end, x + PADDING, y.toFloat(), paint)
    }

    companion object {
        private const val PADDING = 12f
        private const val RADIUS = 12f
    }
}
