/*
 * Lists agenda days as rows, each with a date header and a nested session list run by
 * AgendaSessionsSubListAdapter. A row holder makes its sub-list adapter once, handing it isForAll,
 * the lecture click listener, the primary colour and the log-in flag as they stand at creation.
 * Binding then only writes the header and passes the day's sessions in. Row clicks reach
 * onViewClick, which forwards the day item to the optional outer listener.
 */
package com.dalnobex.event.ui.agenda.sessions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.ui.agenda.AgendaGroup
import com.dalnobex.event.utils.DividerItemDecorator

class AgendaSessionsListAdapter(var isForAll: Boolean = false, context: Context,
                                private val onRecyclerViewClickListener: OnRecyclerViewClickListener?,
                                private val onItemLectureClickListener: OnRecyclerViewClickListener
) : BaseRecyclerViewAdapter<AgendaGroup, RecyclerView.ViewHolder>(context), OnViewClickListener {

    /**
     * Copied into each holder's sub-list only when the holder is created, so later changes miss
     * rows already built.
     */
    var isLoggedIn = false
    private val viewPool = RecyclerView.RecycledViewPool()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyAgendaViewHolder(isLoggedIn, isForAll,
                viewPool, LayoutInflater.from(context).inflate(R.layout.agenda_item_view, parent, false),
                this, onItemLectureClickListener, mPrimaryColor)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as MyAgendaViewHolder
        val item = getItem(position)
        // Header is the day, month and year, each turned to text and joined by single spaces.
        holder.textYear.text = String.format("%s %s %s", item.day.toString(), item.month, item.year)
        val list = item.sessionDetails
        // When sessionDetails is null the sub-list is left as it was.
        if (list != null) {
            holder.mLectureListAdapterSessions.addItems(list)
        }
    }

    /**
     * Nested, not inner, so it sees no adapter state; every value it needs comes through the
     * constructor.
     */
    class MyAgendaViewHolder internal constructor(isLoggedIn: Boolean, isForAll: Boolean, viewPool: RecyclerView.RecycledViewPool,
                                                  view: View, private val onViewClickListener: OnViewClickListener,
                                                  onLectureItemClickListener: OnRecyclerViewClickListener?,
                                                  primaryColor: Int) : RecyclerView.ViewHolder(view) {
        var rvLecture: RecyclerView = view.findViewById(R.id.rv_lecture)
        var textYear: TextView = view.findViewById(R.id.text_year)
        var mLectureListAdapterSessions: AgendaSessionsSubListAdapter

        init {
            rvLecture.addItemDecoration(DividerItemDecorator(rvLecture.context))
            // Created once per holder and reused for every day later bound to it.
            mLectureListAdapterSessions = AgendaSessionsSubListAdapter(isForAll, view.context, onLectureItemClickListener)
            mLectureListAdapterSessions.primaryColor = primaryColor
            rvLecture.adapter = mLectureListAdapterSessions
            mLectureListAdapterSessions.setLoggedIn(isLoggedIn)
        }
    }

    /**
     * The outer listener is optional; when it is null, row clicks are dropped.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        if (onRecyclerViewClickListener != null) {
            onRecyclerViewClickListener.onItemViewClick(getItem(position), parent, view, position)
        }
    }
}
