package com.dalnobex.event.utils

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.dalnobex.event.ui.home.HomePageActivity

/**
 * A NestedScrollView that reports its scrolling to the home screen once its listener is added:
 * scrolling down hides the bottom bar, scrolling up shows it again.
 */
class InteractiveNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    fun setAddListener(add: Boolean) {
        if (!add) return removeScrollListener()
        setOnScrollChangeListener(OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            val home = context as? HomePageActivity ?: return@OnScrollChangeListener
            if (scrollY > oldScrollY) home.hideBottomBar() else if (scrollY < oldScrollY) home.showBottomBar()
        })
    }

    fun removeScrollListener() {
        setOnScrollChangeListener(null as OnScrollChangeListener?)
    }
}
