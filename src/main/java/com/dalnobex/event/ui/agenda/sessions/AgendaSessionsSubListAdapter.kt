/*
 * Binds each RMSession of one day into the lecture row layout by reusing LectureViewHolder, which
 * reports clicks back through onViewClick to the given listener with the session at that position.
 * isLoggedIn starts false, so the live badge never shows until setLoggedIn(true) is called before
 * binding.
 */
package com.dalnobex.event.ui.agenda.sessions

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.ui.agenda.lecture.AgendaLecturesSubListAdapter.LectureViewHolder
import com.dalnobex.event.utils.isAllowed
import com.dalnobex.event.utils.nullSafe

/**
 * The sessions of one agenda day, in the lecture rows' form: name, course, location, time, and
 * the live badge for a signed-in user.
 */
class AgendaSessionsSubListAdapter(
    var isForAll: Boolean = false,
    context: Context,
    private val onRecyclerViewClickListener: OnRecyclerViewClickListener?
) : BaseRecyclerViewAdapter<RMSession, RecyclerView.ViewHolder>(context), OnViewClickListener {

    private var isLoggedIn = false

    fun setLoggedIn(loggedIn: Boolean) {
        isLoggedIn = loggedIn
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LectureViewHolder(LayoutInflater.from(context).inflate(R.layout.agenda_sub_item_view, parent, false), this, mPrimaryColor)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as LectureViewHolder
        val session = getItem(position)
        holder.textLtName.text = session.name
        holder.mInfoSession.visibility = View.GONE
        // The course is the name of the session's first item; an empty itemsList or an empty name
        // hides the course row.
        val courseName = session.itemsList.firstOrNull()?.name ?: ""
        holder.mInfoCourse.visibility = if (TextUtils.isEmpty(courseName)) View.GONE else View.VISIBLE
        holder.mInfoCourse.text = courseName
        val location = session.sessionLocation?.name.nullSafe()
        // When the location is empty, the literal text Other is shown rather than a string
        // resource.
        holder.mInfoLocation.text = if (TextUtils.isEmpty(location)) "Other" else location
        holder.infoDateTime.text = String.format("%s - %s", session.startUITime, session.endUITime)
        holder.txtAgenndaType.visibility = if (isForAll) View.VISIBLE else View.GONE
        holder.txtAgenndaType.setTitle(context.getString(R.string.session))
        holder.txtTime.visibility = View.GONE
        // Every condition must hold, so a signed-out user never sees the badge, whatever the
        // session's video fields say.
        val live = isLoggedIn && session.isVirtual.isAllowed() && session.videoIdLink.isAllowed() && session.videoStatus == 2
        holder.txtLiveStatus.visibility = if (live) View.VISIBLE else View.GONE
    }

    /**
     * Passes the session at the clicked position; with a null listener the click does nothing.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }
}
