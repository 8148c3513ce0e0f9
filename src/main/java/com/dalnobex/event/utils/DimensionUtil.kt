package com.dalnobex.event.utils

import android.content.Context
import android.content.res.Resources
import kotlin.math.roundToInt

object DimensionUtil {

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density).roundToInt()

    /** With the system's display density, for code that has no context at hand. */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())
}
