package com.dalnobex.event.utils

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of the app's full-screen page sets (the tutorial).
 */
class RtlViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
