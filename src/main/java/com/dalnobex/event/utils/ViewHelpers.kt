package com.dalnobex.event.utils

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

// The plain-function forms of KTX.kt's view extensions, for callers that pass the view in.

fun gone(view: View) {
    view.visibility = View.GONE
}

fun show(view: View) {
    view.visibility = View.VISIBLE
}

/** Whether the text holds the search key (both already in the same case). */
fun search(text: String, key: String): Boolean = text.contains(key)

/** Shows the vector in the image view with its path pathName filled in the colour resource. */
fun fillVectorColor(imageView: ImageView, @DrawableRes drawable: Int, @ColorRes color: Int, pathName: String) {
    imageView.fillVectorColor(drawable, ContextCompat.getColor(imageView.context, color), pathName)
}

fun applyColorFilter(drawable: Drawable, @ColorInt color: Int) {
    drawable.applyColorFilter(color)
}

/** Plain-function form of Long.isGreaterThenZero(). */
fun isGreaterThenZero(value: Long): Boolean = value > 0

/** Plain-function form of Int.isZero(). */
fun isZero(value: Int): Boolean = value.isZero()
