package com.dalnobex.event.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** The alarm of a meeting in the user's agenda: shows its reminder. */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        NotifyWork.notify(context, intent.getIntExtra("id", 0), intent.getStringExtra("title"), intent.getStringExtra("location"))
    }
}
