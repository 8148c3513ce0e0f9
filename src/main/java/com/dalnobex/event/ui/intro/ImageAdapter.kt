/*
 * Pages a ViewPager through the introduction images. Each page is a full-size AppCompatImageView,
 * created when the pager asks for it and removed again when the pager drops it.
 */
package com.dalnobex.event.ui.intro

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import com.dalnobex.event.utils.DataRepository

/**
 * The tutorial's pages: one image for each introduction item.
 */
class ImageAdapter(private val context: Context) : PagerAdapter() {

    /**
     * Read once, when the adapter is built; each item is a drawable resource id, the form
     * setImageResource takes.
     */
    private val items = DataRepository.getIntroductionItems()

    override fun getCount(): Int = items.size

    /**
     * The page object is the view itself, so the test is identity.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = AppCompatImageView(context)
        image.setImageResource(items[position])
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
