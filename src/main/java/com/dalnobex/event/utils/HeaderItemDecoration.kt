/*
 * Draws a sticky section header over a RecyclerView. On each draw, onDrawOver takes the adapter
 * position of the top child and walks back to the nearest header position. It builds that header
 * afresh through headerView and draws it at the top, shifted up when the next header reaches it.
 * The parent passed in must be the list this decoration is added to, because headerView uses its
 * adapter and measures against it.
 */
package com.dalnobex.event.utils

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the header of the first visible row's section drawn at the top of the list; the next
 * section's header pushes it up as it arrives. isHeader tells which adapter positions are headers.
 */
class HeaderItemDecoration(
    private val parent: RecyclerView,
    private val isHeader: (itemPosition: Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        if (topPosition == RecyclerView.NO_POSITION) return
        // Walks back from the top row: with the top row at 7 and headers at 0 and 5, this gives 5.
        // With no header at or above the top row, nothing is drawn.
        val headerPosition = (topPosition downTo 0).firstOrNull { isHeader(it) } ?: return
        val header = headerView(headerPosition)
        // The header is laid out at y 0, so its bottom equals its height, the line where a
        // following header starts to push it.
        val contactPoint = header.bottom
        // Finds the child that straddles that line, with its top at or above it and its bottom
        // below it.
        val next = (0 until parent.childCount).map { parent.getChildAt(it) }
            .firstOrNull { it.bottom > contactPoint && it.top <= contactPoint }
        val nextPosition = next?.let { parent.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        // Only a following header pushes, and never the top child itself. For example, a header 40
        // high and the next header's top at 25 give an offset of -15, sliding the drawn header up
        // by 15 px.
        val offset = if (next != null && nextPosition != RecyclerView.NO_POSITION && isHeader(nextPosition) && next !== topChild) {
            (next.top - header.height).toFloat()
        } else 0f
        c.save()
        c.translate(0f, offset)
        header.draw(c)
        c.restore()
    }

    private fun headerView(position: Int): View {
        // Each call creates and binds a new holder, so the header is rebuilt on every frame; the
        // adapter must be set, or !! throws.
        val adapter = parent.adapter!!
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        val view = holder.itemView
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        view.measure(
            ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width),
            ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height)
        )
        // Placed at top 0 inside the left padding, so only onDrawOver's translate sets its
        // vertical place.
        view.layout(parent.paddingLeft, 0, parent.paddingLeft + view.measuredWidth, view.measuredHeight)
        return view
    }
}
