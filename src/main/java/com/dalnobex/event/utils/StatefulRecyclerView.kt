package com.dalnobex.event.utils

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The lists' RecyclerView; it keeps its scroll position when the screen is restored, through the
 * layout manager's saved state.
 */
class StatefulRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs)
