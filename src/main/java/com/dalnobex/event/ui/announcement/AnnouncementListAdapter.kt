package com.dalnobex.event.ui.announcement

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.announcements.RMNotification
import com.dalnobex.event.utils.DateTimeUtil

/**
 * The announcements of the inbox: title, text and date; an unread one in bold with the edition's
 * colour. A tap hands the notification to the listener.
 */
class AnnouncementListAdapter(context: Context, listener: OnRecyclerViewClickListener) :
    BaseRecyclerViewAdapter<RMNotification, AnnouncementListAdapter.AnnouncementVH>(context, listener) {

    class AnnouncementVH(view: View) : RecyclerView.ViewHolder(view) {
        val textTitle: TextView = view.findViewById(R.id.text_title)
        val textBody: TextView = view.findViewById(R.id.text_body)
        val textDate: TextView = view.findViewById(R.id.text_date)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnnouncementVH =
        AnnouncementVH(inflater.inflate(R.layout.announcement_list_item, parent, false))

    override fun onBindViewHolder(holder: AnnouncementVH, position: Int) {
        val notification = getItem(position)
        holder.textTitle.text = notification.title
        holder.textBody.text = notification.body
        holder.textDate.text = DateTimeUtil.getInstance()
            .getNotificationDateAsString(notification.notifyAt.toString(), "dd MMM yyyy hh:mm aa")
        holder.textTitle.setTypeface(null, if (notification.isRead) Typeface.NORMAL else Typeface.BOLD)
        if (!notification.isRead) holder.textTitle.setTextColor(mPrimaryColor)
        holder.itemView.setOnClickListener {
            recyclerViewClickListener?.onItemViewClick(notification, holder.itemView as ViewGroup, it, holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = list.size
}
