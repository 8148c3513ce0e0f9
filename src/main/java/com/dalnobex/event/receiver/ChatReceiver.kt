package com.dalnobex.event.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Tells the open chat that its messages changed: one message (its id in "app_message_id") or all.
 */
class ChatReceiver(private val listener: IChatRefreshListener) : BroadcastReceiver() {

    interface IChatRefreshListener {
        fun notifyMessage(appMessageId: Int)
        fun notifyAllMessages(intent: Intent)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.hasExtra("app_message_id")) listener.notifyMessage(intent.getIntExtra("app_message_id", 0))
        else listener.notifyAllMessages(intent)
    }
}
