/*
 * A list of AgendaGroup date rows, each showing a date header above a nested RecyclerView of that
 * date's lectures. Each MyAgendaViewHolder builds its own AgendaLecturesSubListAdapter once, when
 * it is created, and bind only feeds it lecture lists. The isLoggedIn and isForAll flags are
 * copied into the sub-adapter at that point, so they must be set before the holders are created.
 * Lecture taps go straight from the sub-adapter to onItemLectureClickListener, while onViewClick
 * passes the whole AgendaGroup to onRecyclerViewClickListener.
 */
package com.dalnobex.event.ui.agenda.lecture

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

class AgendaLecturesListAdapter(var isForAll: Boolean = false,
        context: Context,
        private val onRecyclerViewClickListener: OnRecyclerViewClickListener?,
    private val onItemLectureClickListener: OnRecyclerViewClickListener
) :
    BaseRecyclerViewAdapter<AgendaGroup, RecyclerView.ViewHolder>(context), OnViewClickListener {

    /**
     * Read only in onCreateViewHolder, so holders that already exist keep the value they were
     * built with.
     */
    var isLoggedIn = false

    private val viewPool = RecyclerView.RecycledViewPool()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.agenda_item_view, parent, false)

        // The holder gets the inherited mPrimaryColor and the lecture click listener, and hands
        // both to its nested adapter.
        return MyAgendaViewHolder(isLoggedIn,isForAll,viewPool, view, this,
            onItemLectureClickListener, mPrimaryColor
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as MyAgendaViewHolder
        val lecture = getItem(position) as AgendaGroup
        // The header joins day, month and year with single spaces, in that order.
        holder.textYear.text =
            String.format("%s %s %s", lecture.day.toString(), lecture.month, lecture.year)
        // A null lectureDetails skips the call, so the nested adapter keeps whatever items it
        // already held.
        lecture.lectureDetails?.let {
            holder.mLectureListAdapterLectures.addItems(it)
        }
    }

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        // A null listener drops the click without effect.
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    class MyAgendaViewHolder(
        isLoggedIn: Boolean,
        isForAll: Boolean,
        viewPool: RecyclerView.RecycledViewPool,
        itemView: View,
        private val onViewClickListener: OnViewClickListener,
        onLectureItemClickListener: OnRecyclerViewClickListener?,
        primaryColor: Int
    ) :
        RecyclerView.ViewHolder(itemView) {

        lateinit var rvLecture: RecyclerView
        lateinit var textYear: TextView
        lateinit var mLectureListAdapterLectures: AgendaLecturesSubListAdapter

        /**
         * Views, decoration and adapter are set up once per holder, so binding never adds another
         * divider decoration or replaces the nested adapter.
         */
        init {
            rvLecture = itemView.findViewById(R.id.rv_lecture) as RecyclerView
            textYear = itemView.findViewById(R.id.text_year)
            val itemDecoration = DividerItemDecorator(rvLecture.context)
            rvLecture.addItemDecoration(itemDecoration)
            // The nested adapter reports lecture clicks straight to the lecture listener,
            // bypassing this outer adapter.
            mLectureListAdapterLectures = AgendaLecturesSubListAdapter(isForAll,itemView.context,onLectureItemClickListener)
            mLectureListAdapterLectures.setPrimaryColor(primaryColor)
            rvLecture.adapter = mLectureListAdapterLectures

            mLectureListAdapterLectures.isLoggedIn = isLoggedIn

        }
    }

}
