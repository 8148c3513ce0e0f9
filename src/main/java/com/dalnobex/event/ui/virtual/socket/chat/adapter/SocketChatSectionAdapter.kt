package com.dalnobex.event.ui.virtual.socket.chat.adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.helper.recyclerview.section.BaseSectionRecyclerViewAdapter
import com.dalnobex.event.networking.response.messaging.SocketMessage

/**
 * Puts a date row above each day's messages of the wrapped chat adapter.
 */
class SocketChatSectionAdapter(context: Context, chatAdapter: SocketChatWithBaseAdapter) :
    BaseSectionRecyclerViewAdapter<ChatHeaderSection, SocketMessage, RecyclerView.ViewHolder>(context, chatAdapter) {

    override fun onCreateViewHolder(parent: ViewGroup, typeView: Int): RecyclerView.ViewHolder =
        // view type 0 is the date row; the chat adapter's types are shifted up by one
        if (typeView == 0) object : RecyclerView.ViewHolder(TextView(parent.context).apply { gravity = Gravity.CENTER }) {}
        else mBaseAdapter.onCreateViewHolder(parent, typeView - 1)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isSectionHeaderPosition(position)) (holder.itemView as TextView).text = mSections[position].title
        else mBaseAdapter.onBindViewHolder(holder, getSectionedPosition(position))
    }
}
