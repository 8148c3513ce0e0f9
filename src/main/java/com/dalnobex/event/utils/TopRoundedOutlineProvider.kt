package com.dalnobex.event.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Clips a view to a rectangle whose top corners are rounded.
 */
class TopRoundedOutlineProvider(private val radius: Float = 24f) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // The rounded rectangle reaches one radius below the view, so only its top corners show.
        outline.setRoundRect(0, 0, view.width, (view.height + radius).toInt(), radius)
    }
}
