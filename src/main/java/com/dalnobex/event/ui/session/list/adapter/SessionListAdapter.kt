/*
 * Each session row builds a fresh LectureListAdapter for its nested list at bind time, keeping
 * only the lectures that match the base adapter's filter text. A tap on a row's header goes
 * through SessionViewHolder to onViewClick, which looks up the session and forwards it.
 * filterSessionsAndLecturesNew stores the keyword in filterKeyword and narrows the sessions taken
 * from backupList.
 */
package com.dalnobex.event.ui.session.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.utils.isAllowed
import com.dalnobex.event.utils.parseAsHtml
import java.util.Locale

/**
 * The programme's sessions, each with its lectures under it. A click on a session's header goes to
 * the session listener, a click in its lectures to the lecture listener.
 */
class SessionListAdapter(
    context: Context,
    private val onSessionClickListener: OnRecyclerViewClickListener?,
    private val onLectureClickListener: OnRecyclerViewClickListener?
) : BaseRealmRecyclerViewAdapter<RMSession, SessionListAdapter.SessionViewHolder>(context), OnViewClickListener {

    /**
     * Read only at bind time; rows that are already bound change only when they are redrawn.
     */
    var isLoggedIn: Boolean = false
    var trackId: Int = 0

    /** The lecture list that was bound last, which an agenda change redraws. */
    var lectureListAdapter: LectureListAdapter? = null

    /**
     * Item ids are the session ids widened to Long.
     */
    override fun getItemId(position: Int): Long = getItem(position).id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder =
        SessionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.session_list_item_view, parent, false), this)

    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
        val session = getItem(position)
        holder.textTitle.text = parseAsHtml(session.name)
        // Shows the start date, start time and end time; a session that ends on a later day shows
        // no second date.
        holder.infoDate.text = String.format("%s, %s - %s", session.startUIDate, session.startUITime, session.endUITime)
        // The live badge needs all four: a logged-in user, a virtual session, a video link and
        // videoStatus 2. If any one is missing, the badge is hidden.
        holder.txtLiveStatus.visibility =
            if (isLoggedIn && isAllowed(session.isVirtual) && isAllowed(session.videoIdLink) && session.videoStatus == 2) View.VISIBLE else View.GONE
        // A null filter counts as empty and keeps every lecture.
        val keyword = filter.orEmpty()
        // Lectures are sorted by start time, then filtered. If the session's name matches, every
        // lecture is kept. Only the names are lowered, so the keyword must already be lower case.
        val lectures = session.lecturesList.sortedBy { it.starttime }
            .filter { keyword.isEmpty() || session.name.orEmpty().lowercase(Locale.ENGLISH).contains(keyword) || it.name.lowercase(Locale.ENGLISH).contains(keyword) }
        // A new adapter is made on every bind; none is reused across rows.
        val adapter = LectureListAdapter(context, onLectureClickListener).also {
            it.setFromSessionDetail(true)
            it.setLoggedIn(isLoggedIn)
            it.setPrimaryColor(mPrimaryColor)
            it.sortBy = sortBy
            it.addItems(lectures)
        }
        holder.rvLectures.adapter = adapter
        // Holds only the row bound last; the adapters of earlier rows are not kept here.
        lectureListAdapter = adapter
    }

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        // A null session listener drops the click.
        onSessionClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    /** Keeps the sessions whose name, or one of whose lectures' names, holds the text (lower case). */
    fun filterSessionsAndLecturesNew(keyword: String) {
        filterKeyword = keyword
        // Filters the full backupList, so a shorter keyword brings sessions back, and an empty
        // keyword passes every session. Example: the keyword "ai" keeps a session whose name lacks
        // it if one lecture's name has it. Binding then shows only that lecture, unless the
        // session's name matches the base adapter's filter.
        addFilterItems(backupList.filter { session ->
            keyword.isEmpty() || session.name.orEmpty().lowercase(Locale.ENGLISH).contains(keyword) ||
                    session.lecturesList.any { it.name.lowercase(Locale.ENGLISH).contains(keyword) }
        })
    }

    class SessionViewHolder(view: View, private val onViewClickListener: OnViewClickListener) : RecyclerView.ViewHolder(view) {
        val textTitle: TextView = view.findViewById(R.id.text_title)
        val infoDate: TextView = view.findViewById(R.id.info_date)
        val txtLiveStatus: TextView = view.findViewById(R.id.txt_live_status)
        /**
         * The layout manager is set once per holder. Nested scrolling is off, so the lecture list
         * moves with the outer list.
         */
        val rvLectures: RecyclerView = view.findViewById<RecyclerView>(R.id.rv_lectures).apply {
            layoutManager = LinearLayoutManager(view.context)
            isNestedScrollingEnabled = false
        }

        init {
            view.findViewById<View>(R.id.session_item_view).setOnClickListener {
                // A holder being removed reports NO_POSITION; a click on it is dropped.
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                    // The row's root layout must be a ViewGroup for this cast.
                    onViewClickListener.onViewClick(itemView as ViewGroup, it, absoluteAdapterPosition)
                }
            }
        }
    }
}
