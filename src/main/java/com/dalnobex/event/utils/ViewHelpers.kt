package com.dalnobex.event.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import java.util.Date
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.dalnobex.event.ui.base.BaseActivity

// The plain-function forms of KTX.kt's view extensions, for callers that pass the view in.

fun gone(view: View) {
    view.visibility = View.GONE
}

fun show(view: View) {
    view.visibility = View.VISIBLE
}

/** Whether the text holds the search key (both already in the same case). */
fun search(text: String, key: String): Boolean = text.contains(key)

fun hide(view: View) = view.hide()

fun enable(view: View) = view.enable()

fun disable(view: View) = view.disable()

fun getRoundedCornerBitmap(bitmap: Bitmap, pixels: Int): Bitmap = bitmap.getRoundedCornerBitmap(pixels)

fun getPersonaName(persona: Int): String = persona.getPersonaName()

fun customToast(activity: BaseActivity, message: String?, duration: Int, isSuccess: Boolean?) =
    activity.customToast(message, duration, isSuccess)

/** Colours the activity's status bar with the colour itself (not a resource). */
fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
    activity.window.statusBarColor = color
}

/** Shows the vector in the image view with its path pathName filled in the colour resource. */
fun fillVectorColor(imageView: ImageView, @DrawableRes drawable: Int, @ColorRes color: Int, pathName: String) {
    imageView.fillVectorColor(drawable, ContextCompat.getColor(imageView.context, color), pathName)
}

fun applyColorFilter(drawable: Drawable, @ColorInt color: Int) {
    drawable.applyColorFilter(color)
}

/** Plain-function form of Long.isGreaterThenZero(). */
fun isGreaterThenZero(value: Long): Boolean = value > 0

/** Property form of Int.isGreaterThenZero(). */
val Int.isGreaterThenZero: Boolean get() = this > 0

/** Plain-function form of Int.isZero(). */
fun isZero(value: Int): Boolean = value.isZero()

/** Plain-function form of String.parseAsHtml(); null reads as empty. */
fun parseAsHtml(text: String?): Spanned = (text ?: "").parseAsHtml()

/** Plain-function form of Int.isAllowed(). */
fun isAllowed(value: Int): Boolean = value.isAllowed()

/** Plain-function form of Date.forceDateToDubai(). */
fun forceDateToDubai(date: Date): Date = date.forceDateToDubai()

/** Plain-function form of Date.convertFromDubaiToUtcToSelectedTimeZone(timeZone). */
fun convertFromDubaiToUtcToSelectedTimeZone(date: Date, timeZone: String): Date = date.convertFromDubaiToUtcToSelectedTimeZone(timeZone)

/** Plain-function form of Activity.getActionbarHeight(). */
fun getActionbarHeight(activity: Activity): Int = activity.getActionbarHeight()

fun isNotZero(value: Int): Boolean = value.isNotZero()

/** Tints the layer layerId of a layer drawable (the drawable itself when it has no such layer). */
fun applyColor(drawable: Drawable?, layerId: Int, @ColorInt color: Int) {
    val layer = (drawable as? android.graphics.drawable.LayerDrawable)?.findDrawableByLayerId(layerId) ?: drawable
    layer?.mutate()?.setTint(color)
}

/** Shows the view (an empty-list message) only while the list is empty. */
fun showOrHideViewIfNotEmpty(list: List<*>?, view: View) {
    view.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
}
