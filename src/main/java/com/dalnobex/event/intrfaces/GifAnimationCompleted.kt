package com.dalnobex.event.intrfaces

/**
 * Told how long one pass of a GIF took.
 */
interface GifAnimationCompleted {
    fun onAnimationEnd(delay: Long)
}
