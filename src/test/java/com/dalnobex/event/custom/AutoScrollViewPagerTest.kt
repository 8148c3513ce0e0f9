/*
 * Checks that AutoScrollViewPager, once started with a 5000 ms interval, turns its pages on the
 * main looper's clock and wraps from the last of three pages back to the first.
 */
package com.dalnobex.event.custom

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AutoScrollViewPagerTest {

    @Test
    fun turnsAPageEachIntervalAndFromTheLastBackToTheFirst() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = AutoScrollViewPager(activity)
        // The adapter has three pages, each a bare View added to the container. isViewFromObject
        // compares identity because instantiateItem returns the view itself as the page key.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 3
            override fun isViewFromObject(view: View, page: Any) = view === page
            override fun instantiateItem(container: ViewGroup, position: Int) = View(activity).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)
        }
        activity.setContentView(pager)
        pager.setInterval(5000)
        pager.setScrollDurationFactor(3.0)
        pager.startAutoScroll()

        // After 4000 ms of the 5000 ms interval no turn has fired, so page 0 is still shown.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS)
        assertEquals(0, pager.currentItem)
        // At 5500 ms the first interval has passed and the pager is on page 1.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        assertEquals(1, pager.currentItem)
        // The further 10000 ms give two more turns, from 1 to 2 and then from the last page back
        // to 0.
        ShadowLooper.idleMainLooper(10000, TimeUnit.MILLISECONDS)
        assertEquals(0, pager.currentItem)
    }
}
