package com.dalnobex.event.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hands a broadcast of a new announcement to the screen that lists them.
 */
class InboxReceiver(private val listener: INotificationRefreshListener) : BroadcastReceiver() {

    interface INotificationRefreshListener {
        fun refreshInbox(intent: Intent)
    }

    override fun onReceive(context: Context, intent: Intent) = listener.refreshInbox(intent)
}
