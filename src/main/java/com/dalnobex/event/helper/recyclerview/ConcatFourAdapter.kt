/*
 * Passes every adapter call to one inner ConcatAdapter over the four adapters, and passes the
 * inner adapter's change events on to this adapter's own observers, so a list attached to this
 * adapter redraws when any of the four changes. View type numbers go through the inner adapter
 * both ways, and it keeps each child's types apart.
 */
package com.dalnobex.event.helper.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Four adapters shown one after the other in one list, in the given order: RecyclerView's own
 * ConcatAdapter does the joining; the four stay reachable by their place.
 */
@Suppress("UNCHECKED_CAST")
class ConcatFourAdapter(
    val firstAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
    val secondAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
    val thirdAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
    val fourthAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * With isolated view types, the inner adapter gives each child its own type numbers, so two
     * children that both use type 0 never share holders.
     */
    private val concat = ConcatAdapter(
        ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build(),
        firstAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>,
        secondAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>,
        thirdAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>,
        fourthAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    )

    init {
        // The inner adapter is private and never set on a list, so this observer is how its
        // events, with positions already shifted into the joined list, reach this adapter's
        // observers.
        concat.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(positionStart, itemCount)
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                notifyItemRangeChanged(positionStart, itemCount, payload)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyItemRangeInserted(positionStart, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyItemRangeRemoved(positionStart, itemCount)
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
        })
    }

    override fun getItemCount() = concat.itemCount

    /**
     * Returns the type number that the inner adapter assigned; onCreateViewHolder must pass that
     * number back to it to reach the child that owns the row.
     */
    override fun getItemViewType(position: Int) = concat.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = concat.onCreateViewHolder(parent, viewType)

    /**
     * The inner adapter finds the child and its local position: with three rows in the first
     * adapter, position 4 binds row 1 of the second.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = concat.onBindViewHolder(holder, position)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) = concat.onViewRecycled(holder)

    override fun findRelativeAdapterPositionIn(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>, viewHolder: RecyclerView.ViewHolder, localPosition: Int
    ) = if (adapter === this) localPosition else concat.findRelativeAdapterPositionIn(adapter, viewHolder, localPosition)
}
