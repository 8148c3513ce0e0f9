/*
 * Receives local notification scheduling results and only logs them under one tag.
 */
package com.dalnobex.event.ui.b2b.agenda.detail

import android.util.Log

import com.dalnobex.event.service.CreateWorkManagerOrAlarmManager

class AddToLocalNotificationListener: CreateWorkManagerOrAlarmManager.WorkManagerCreateEvent {
    override fun created() {
        Log.d("LocalNotification", "created: ")
    }

    override fun deleted() {
        Log.d("LocalNotification", "deleted: ")
    }

    /**
     * The error itself is not included in the log message.
     */
    override fun failed(error: Throwable) {
        Log.d("LocalNotification", "failed: ")
    }
}
