/*
 * Feeds a RecyclerView of MatchMaking rows from a private copy of the given list, which addItems
 * replaces in full before redrawing. Each bound row shows the title with its first letter
 * upper-cased, with the checked-option count when showCount is set. Below it are the comma-joined
 * option values, visible only when the adapter is expanded or showSubText is set. A tap hands the
 * row's item, its root view, the tapped view and its current position to
 * nestedRecyclerViewClickListener.
 */
package com.dalnobex.event.ui.b2b.onboarding.fragments.step1

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.show

/**
 * The matchmaking criteria, one row each: the question (with the number of checked options when
 * showCount) and, when expanded, the checked options. A row's tap goes to
 * nestedRecyclerViewClickListener.
 */
class ParentAdapter(
    private val isExpanded: Boolean,
    private val showCount: Boolean,
    dataList: List<MatchMaking>,
    private val showSubText: Boolean,
    private val isProfile: Boolean,
    @ColorInt private val primaryColor: Int,
    private val nestedRecyclerHiddenClicked: OnRecyclerViewClickListener?,
    private val nestedRecyclerViewClickListener: OnRecyclerViewClickListener?
) : RecyclerView.Adapter<ParentAdapter.ParentViewHolder>() {

    /**
     * A copy, so later changes to the caller's list reach the rows only through addItems.
     */
    private val items = dataList.toMutableList()

    fun addItems(list: List<MatchMaking>) {
        // Every row is replaced, and notifyDataSetChanged redraws them all rather than animating
        // single changes.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** Shows the list again after its checked options changed. */
    fun reAddItems(list: List<MatchMaking>) = addItems(ArrayList(list))

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ParentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.profile_row_item_view, parent, false))

    override fun onBindViewHolder(holder: ParentViewHolder, position: Int) {
        val item = items[position]
        val title = item.title.orEmpty().replaceFirstChar { it.uppercase() }
        // Example: title "budget" with 3 checked options and showCount set reads "Budget (3)".
        holder.title.text = if (showCount) "%s (%d)".format(title, item.checkedOptions.size) else title
        holder.title.setTextColor(primaryColor)
        // Null option values become empty strings, so options "A" and null show as "A, ".
        holder.value.text = item.checkedOptions.joinToString(", ") { it.value.orEmpty() }
        // gone rather than invisible, so a collapsed row keeps no space for the values.
        if (isExpanded || showSubText) holder.value.show() else holder.value.gone()
        // absoluteAdapterPosition is read at tap time, so it follows moves made since binding;
        // with a null listener a tap does nothing.
        holder.itemView.setOnClickListener { view ->
            nestedRecyclerViewClickListener?.onItemViewClick(item, holder.itemView as ViewGroup, view, holder.absoluteAdapterPosition)
        }
    }

    class ParentViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.text_row_title)
        val value: TextView = view.findViewById(R.id.text_row_value)
    }
}
