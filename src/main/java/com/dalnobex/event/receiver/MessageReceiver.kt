package com.dalnobex.event.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hands a broadcast of a new exhibitor-visitor message to the screen that lists them.
 */
class MessageReceiver(private val listener: IMessageRefreshListener) : BroadcastReceiver() {

    interface IMessageRefreshListener {
        fun notifyMessage()
    }

    override fun onReceive(context: Context, intent: Intent) = listener.notifyMessage()
}
