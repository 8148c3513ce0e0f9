package com.dalnobex.event.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalnobex.event.R

/**
 * A frame that shows one of its state views at a time: 0 content (the child given in the layout),
 * 1 error, 2 empty, 3 loading, each of the others inflated from the layout named by its attribute.
 * A state without a view hides them all.
 */
class MultiStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val stateViews = HashMap<Int, View>()

    var viewState: Int = 0
        @JvmName("changeViewState") set(value) {
            field = value
            for ((state, view) in stateViews) {
                view.visibility = if (state == value) View.VISIBLE else View.GONE
            }
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView)
        val inflater = LayoutInflater.from(context)
        intArrayOf(
            R.styleable.MultiStateView_msv_errorView,
            R.styleable.MultiStateView_msv_emptyView,
            R.styleable.MultiStateView_msv_loadingView
        ).forEachIndexed { index, attr ->
            val layout = a.getResourceId(attr, 0)
            if (layout != 0) {
                val view = inflater.inflate(layout, this, false)
                stateViews[index + 1] = view
                addView(view)
            }
        }
        val state = a.getInt(R.styleable.MultiStateView_msv_viewState, 0)
        a.recycle()
        viewState = state
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout's own child is the content
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child !in stateViews.values) stateViews[0] = child
        }
        viewState = viewState
    }

    fun setViewState(state: Int) {
        viewState = state
    }

    /** Shows the given layout as the empty state (2) in place of the one that the layout names. */
    fun setEmptyView(layout: Int) {
        stateViews.remove(2)?.let { removeView(it) }
        val view = LayoutInflater.from(context).inflate(layout, this, false)
        stateViews[2] = view
        addView(view)
        viewState = viewState
    }

    /** The view of that state, or null when the layout gives none. */
    fun getView(state: Int): View? = stateViews[state]
}
