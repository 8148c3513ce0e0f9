/*
 * Shows one name per row for a list of session filter details and reports a tapped row to the
 * click listener given to the base adapter. The view holder catches the tap and drops it if the
 * row has no adapter position. It then calls onViewClick on this adapter, which looks the item up
 * by position and forwards it with the null parent it received.
 */
package com.dalnobex.event.ui.session.list.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.R
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener

class SessionFilterAdapter(
    context: Context,
    onRecyclerViewClickListener: OnRecyclerViewClickListener?
) : BaseRecyclerViewAdapter<SessionFilterDetail, SessionFilterAdapter.SessionFilterViewHolder>(
    context,
    onRecyclerViewClickListener
),
    OnViewClickListener {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionFilterViewHolder {
        return SessionFilterViewHolder(
            inflater.inflate(R.layout.layout_session_filter_item_1, parent, false),
            this
        )
    }

    override fun onBindViewHolder(viewHolder: SessionFilterViewHolder, position: Int) {
        // The row only shows the name from the detail at this position.
        viewHolder.textView.text = list[position].name
    }

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        // The listener is optional; when it is null, taps do nothing.
        recyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    inner class SessionFilterViewHolder(
        view: View,
        private val onViewClickListener: OnViewClickListener?
    )
        : RecyclerView.ViewHolder(view) {

        var textView: TextView = view.findViewById(R.id.text1) as TextView

        init {
            // The position is read at tap time rather than at bind time, so it follows inserts and
            // removals. NO_POSITION, for example during removal, ends the tap early.
            view.setOnClickListener { view1 ->
                val position = absoluteAdapterPosition

                if (position == RecyclerView.NO_POSITION) return@setOnClickListener

                // No parent view group is passed, so onViewClick forwards null as the parent.
                onViewClickListener?.onViewClick(null, view1, position)
            }
        }
    }
}
