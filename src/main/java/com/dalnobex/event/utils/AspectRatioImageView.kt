/*
 * An image view that derives one measured side from the other using a ratio, read from a layout
 * attribute or set in code. The constructors that take attributes parse the first styleable
 * attribute into `ratio`. When exactly one dimension is EXACTLY and the ratio is nonzero,
 * onMeasure forces the other dimension to EXACTLY using that ratio. A ratio of zero leaves
 * measuring entirely to the superclass.
 */
package com.dalnobex.event.utils

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dalnobex.event.R
import kotlin.math.abs

class AspectRatioImageView : AppCompatImageView {

    /**
     * Zero means no ratio and disables the resizing in onMeasure.
     */
    private var ratio = 0f

    /**
     * No attributes are read here, so the ratio stays 0 until setRatio is called.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    // Parses "[W|H,]width:height" or a plain number into the width/height ratio.
    private fun init(attrs: AttributeSet) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView)
        val ratioStr = typedArray.getString(0)
        var ratio = 0f

        // -1: not given, 0: "W", 1: "H"
        var dimensionRatioSide = -1
        if (!TextUtils.isEmpty(ratioStr)) {
            val length = ratioStr!!.length

            var start = ratioStr.indexOf(',')
            var valueStart = 0
            // The prefix only counts when the comma is neither first nor last. An unrecognised
            // prefix is still skipped, but the side stays -1.
            if (start > 0 && start < length - 1) {
                val mode = ratioStr.substring(0, start)

                if (mode.equals("W", ignoreCase = true)) {
                    dimensionRatioSide = 0
                } else if (mode.equals("H", ignoreCase = true)) {
                    dimensionRatioSide = 1
                }
                valueStart = start + 1
            }

            val end = ratioStr.indexOf(':')
            // A colon as the last character falls through to the plain-number branch, where
            // toFloat throws and the ratio stays 0.
            if (end >= 0 && end < length - 1) {
                val wStr = ratioStr.substring(valueStart, end)
                val hStr = ratioStr.substring(end + 1)
                if (wStr.isNotEmpty() && hStr.isNotEmpty()) {
                    try {
                        val w = wStr.toFloat()
                        val h = hStr.toFloat()
                        ratio = if (w > 0 && h > 0) {
                            // Example: "H,16:9" gives 9/16 = 0.5625, while "16:9" or "W,16:9"
                            // gives 16/9 ≈ 1.78.
                            if (dimensionRatioSide == 1) {
                                abs(h / w)
                            } else {
                                abs(w / h)
                            }
                        } else {
                            Float.NaN
                        }
                    } catch (e: NumberFormatException) {
                        // ignore
                    }
                }
            } else {
                val valueStr = ratioStr.substring(valueStart)
                if (valueStr.isNotEmpty()) {
                    try {
                        ratio = valueStr.toFloat()
                    } catch (e: NumberFormatException) {
                        // ignore
                    }
                }
            }
        }

        this.ratio = ratio

        // Reading is finished, so the TypedArray can be recycled.
        typedArray.recycle()
    }


    override fun onMeasure(widthMeasureSpecs: Int, heightMeasureSpecs: Int) {
        var widthMeasureSpec = widthMeasureSpecs
        var heightMeasureSpec = heightMeasureSpecs
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val heightSize = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom

        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0f) {
            // Example: a width of 320 after padding with a ratio of 1.6 gives (320/1.6)+0.5 =
            // 200.5, which truncates to a height of 200.
            val height: Int = ((widthSize / ratio) + 0.5f).toInt()
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && ratio != 0f) {
            // Example: a height of 200 with a ratio of 1.6 gives 320.5, which truncates to a width
            // of 320. The height spec passes through unchanged.
            val width = (heightSize * ratio + 0.5f).toInt()
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * The new value applies on the next measure pass. Nothing here requests a new layout.
     */
    fun setRatio(ratio: Float) {
        this.ratio = ratio
    }


}
