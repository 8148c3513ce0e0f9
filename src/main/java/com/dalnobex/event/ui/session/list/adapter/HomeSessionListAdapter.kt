/*
 * Shows a list of sessions in a RecyclerView, using one row layout for ordinary sessions and
 * another for break entries, chosen per item from its isClickable flag. Rows are bound from
 * RMSession fields, and ordinary rows can show a live badge. Clicks on an ordinary row go from the
 * view holder back to this adapter by list position, which looks up the session and passes it to
 * the outer click listener. filter narrows the list to sessions that have a matching lecture name,
 * working from backUpRealmList and handing the result to addFilterItems.
 */
package com.dalnobex.event.ui.session.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.databinding.HomeSessionItemViewBinding
import com.dalnobex.event.databinding.SessionBreakItemViewBinding
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.isAllowed
import com.dalnobex.event.utils.isZero
import com.dalnobex.event.utils.parseAsHtml
import com.dalnobex.event.utils.show
import io.realm.RealmList
import java.util.Locale

class HomeSessionListAdapter(context: Context, private val onRecyclerViewClickListener: OnRecyclerViewClickListener?) : BaseRealmRecyclerViewAdapter<RMSession, RecyclerView.ViewHolder>(context), OnViewClickListener {

    /**
     * Read only when binding, so a change shows up only on rows that are bound again.
     */
    var isLoggedIn: Boolean = false
    var fromHome: Boolean = true

    /**
     * Uses the session id as the stable id, and falls back to the position when the item or its id
     * is null.
     */
    override fun getItemId(position: Int): Long {
        return items[position]?.id?.toLong() ?: position.toLong()
    }

    /**
     * A session whose isClickable is zero gets the ordinary session row, and any other value gets
     * the break row.
     */
    override fun getItemViewType(position: Int): Int {
        val session = getItem(position)
        // 0 -> session item, 1 -> break item
        return if (session.isClickable.isZero()) {
            0
        } else {
            1
        }
    }

    /**
     * The view type chosen in getItemViewType picks the binding here, and each holder is given
     * this adapter as its click listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == 0) {
            val binding = HomeSessionItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SessionViewHolder(binding, this)
        } else {
            val binding = SessionBreakItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            BreakViewHolder(binding, this)
        }

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val sessionDetail = getItem(position)
        if (viewHolder is BreakViewHolder) {
            onBindBreakViewHolder(position, viewHolder, sessionDetail)
        } else if (viewHolder is SessionViewHolder) {
            onBindSessionViewHolder(position, viewHolder, sessionDetail)
        }
    }

    private fun onBindSessionViewHolder(parentPosition: Int, viewHolder: SessionViewHolder, sessionDetail: RMSession) {
        val nameHtml = parseAsHtml(sessionDetail.name)
        viewHolder.binding.textTitle.text = nameHtml

        viewHolder.binding.infoDate.text = String.format("%s", sessionDetail.startUIDate)
        viewHolder.binding.infoTime.text = String.format("%s - %s", sessionDetail.startUITime, sessionDetail.endUITime)

        // The background is only set when fromHome is true, and nothing here sets it back on other
        // paths.
        if (fromHome) {
            viewHolder.binding.sessionContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.windowBackground))
        }

        //display live status if user logged in and session is virtual session
        val isAllowed = isLoggedIn && isAllowed(sessionDetail.isVirtual) && isAllowed(sessionDetail.videoIdLink) && sessionDetail.videoStatus == 2
        if (isAllowed) {
            viewHolder.binding.txtLiveStatus.show()
        } else {
            viewHolder.binding.txtLiveStatus.gone()
        }
    }

    private fun onBindBreakViewHolder(parentPosition: Int, viewHolder: BreakViewHolder, sessionDetail: RMSession) {
        // Break rows are hidden whenever the base adapter's filter holds text, so only sessions
        // stay visible during a search.
        viewHolder.binding.root.visibility = if (filter.isNullOrEmpty()) View.VISIBLE else View.GONE
        viewHolder.binding.textTitle.text = sessionDetail.name

        val dateString = String.format("%s\n%s - %s", sessionDetail.startUIDate, sessionDetail.startUITime, sessionDetail.endUITime)
        viewHolder.binding.textDateTime.text = dateString
    }

    /**
     * Turns the holder's position back into its session, so the outer listener gets the item and
     * not just an index.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    class SessionViewHolder(val binding: HomeSessionItemViewBinding, private val onViewClickListener: OnViewClickListener?) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.sessionItemView.setOnClickListener { view: View ->
                onItemClick(view)
            }
        }

        fun onItemClick(view: View) {
            // The position is NO_POSITION while the row is being removed or laid out, so the click
            // is dropped in that case.
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            onViewClickListener?.onViewClick(binding.root, view, position)
        }
    }

    class BreakViewHolder(val binding: SessionBreakItemViewBinding, private val onViewClickListener: OnViewClickListener?) : RecyclerView.ViewHolder(binding.root) {

        fun onItemClick(view: View) {
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            onViewClickListener?.onViewClick(binding.root, view, position)
        }
    }

    /**
     * Matching ignores case by lowering both sides with the English locale; for example, the
     * keyword "Heart" becomes "heart" and matches a lecture named "Heart Failure".
     */
    fun filter(keyword: String) {
        val searchKeyword = keyword.lowercase(Locale.ENGLISH)

        val filteredList = RealmList<RMSession>()
        // The keyword is saved before filtering, so the rest of the adapter can see the current
        // search.
        filterKeyword = searchKeyword
        filteredList.clear()
        if (searchKeyword.isNotEmpty()) {
            for (session in backUpRealmList) {
                val filteredLectures = RealmList<RMLecture>()
                session?.let {
                    // Only lecture names are checked; the session's own name is never matched
                    // against the keyword.
                    for (lecture in session.sortedLectures) {
                        if (lecture.name.lowercase(Locale.ENGLISH).contains(searchKeyword)) {
                            filteredLectures.add(lecture)
                        }
                    }
                    // Every session that is scanned gets its filteredLectures replaced, and it is
                    // set to an empty list when no lecture matches.
                    session.filteredLectures = filteredLectures
                }
                // A null session leaves filteredLectures empty, so it is skipped here along with
                // sessions that have no matching lecture.
                if (filteredLectures.isNotEmpty()) {
                    filteredList.add(session)
                }
            }

            addFilterItems(filteredList)
        } else {
            // An empty keyword brings back the full list from backUpRealmList.
            addFilterItems(backUpRealmList)
        }
    }

    fun updateAgendaStatus(position: Int, lecture: RMLecture) {
        // The arguments are not read, and every row is bound again.
        notifyDataSetChanged()
    }
}
