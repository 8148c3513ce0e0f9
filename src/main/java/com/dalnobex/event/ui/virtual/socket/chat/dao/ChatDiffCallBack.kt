package com.dalnobex.event.ui.virtual.socket.chat.dao

import androidx.recyclerview.widget.DiffUtil
import com.dalnobex.event.networking.response.messaging.SocketMessage

/** The change between two pages of chat messages: the same text sent at the same time is one message. */
class ChatDiffCallBack(private val oldList: List<SocketMessage>, private val newList: List<SocketMessage>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].serverTimeStamp == newList[newItemPosition].serverTimeStamp &&
            oldList[oldItemPosition].isMine == newList[newItemPosition].isMine

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].message == newList[newItemPosition].message
}
