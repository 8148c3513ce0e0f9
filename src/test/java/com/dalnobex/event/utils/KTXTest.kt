/*
 * Tests two extensions under Robolectric: customToast on a BaseActivity and
 * Date.convertToRequiredTimeZone. ToastActivity is a bare BaseActivity subclass so that one can be
 * built, and latestToast returns the toast's text with the solid colour of the shape layer in its
 * background. The toast test overrides the edition's primary colour, and the time-zone test swaps
 * the default zone and restores it afterwards.
 */
package com.dalnobex.event.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.widget.TextView
import com.dalnobex.event.R
import com.dalnobex.event.ui.base.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class KTXTest {

    class ToastActivity : BaseActivity()

    /**
     * The casts fail unless the background is a layer list holding R.id.your_shape as a gradient
     * shape; the colour is null when the shape has none.
     */
    private fun latestToast(): Pair<String, Int?> {
        val view = ShadowToast.getLatestToast().view!!
        val shape = (view.background as LayerDrawable).findDrawableByLayerId(R.id.your_shape) as GradientDrawable
        return view.findViewById<TextView>(R.id.text).text.toString() to shape.color?.defaultColor
    }

    @Test
    fun customToastShowsFailureInRedSuccessInTheEditionColourAndNothingForNoMessage() {
        val activity = Robolectric.buildActivity(ToastActivity::class.java).setup().get()
        activity.mAppEdition.primaryColor = "#1565C0"

        // An empty message shows no toast at all.
        activity.customToast("", isSuccess = false)
        assertNull(ShadowToast.getLatestToast())

        // the splash's offline message
        activity.customToast("Internet Not Connected!!", 0, false)
        // A failure toast is red, #F44336, whatever the edition's colour.
        assertEquals("Internet Not Connected!!" to Color.parseColor("#F44336"), latestToast())

        // isSuccess defaults to true, which takes the edition's primary colour.
        activity.customToast("Saved")
        assertEquals("Saved" to Color.parseColor("#1565C0"), latestToast())
    }

    @Test
    fun requiredTimeZoneReadsLocalTimeAsDubaiTimeAndGivesItInTheZone() {
        val deviceZone = TimeZone.getDefault()
        // With the default zone at UTC, the format parses and prints UTC wall times.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            val local = format.parse("2024-03-01 10:00:00")!!
            // 10:00 read as Dubai time (UTC+4) is 06:00 UTC, which is 11:30 in Kolkata (UTC+5:30);
            // GMT, used for an unknown zone, leaves it at 06:00.
            assertEquals("2024-03-01 11:30:00", format.format(local.convertToRequiredTimeZone("Asia/Kolkata")))
            // an unknown zone falls back to GMT
            assertEquals("2024-03-01 06:00:00", format.format(local.convertToRequiredTimeZone("Nowhere/City")))
        } finally {
            // Restored in finally so a failed assertion does not leave other tests in UTC.
            TimeZone.setDefault(deviceZone)
        }
    }
}
