package com.dalnobex.event.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that, once startAutoScroll is called, turns to the next page every interval
 * milliseconds and from the last page back to the first. The page change animation lasts
 * scrollDurationFactor times ViewPager's own.
 */
class AutoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var interval = 1500L
    private var autoScroll = false
    private val scroller = DurationScroller(context)

    private val nextPage = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            if (count > 1) setCurrentItem((currentItem + 1) % count, true)
            postDelayed(this, interval)
        }
    }

    init {
        // ViewPager animates page changes with the Scroller in its private field mScroller.
        ViewPager::class.java.getDeclaredField("mScroller").apply { isAccessible = true }.set(this, scroller)
    }

    fun setInterval(interval: Long) {
        this.interval = interval
    }

    fun setScrollDurationFactor(factor: Double) {
        scroller.factor = factor
    }

    fun startAutoScroll() {
        autoScroll = true
        removeCallbacks(nextPage)
        postDelayed(nextPage, interval)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoScroll) startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(nextPage)
        super.onDetachedFromWindow()
    }

    private class DurationScroller(context: Context) : Scroller(context) {
        var factor = 1.0

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, (duration * factor).toInt())
        }
    }
}
