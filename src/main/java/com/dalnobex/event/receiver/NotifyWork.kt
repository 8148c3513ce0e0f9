package com.dalnobex.event.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dalnobex.event.R

/**
 * The reminder of a lecture (or meeting) in the user's agenda, shown when its delay has passed:
 * the title and the place from the work's data.
 */
class NotifyWork(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        notify(applicationContext, inputData.getInt("id", inputData.getInt("lectureId", 0)),
            inputData.getString("title"), inputData.getString("location"))
        return Result.success()
    }

    companion object {
        private const val CHANNEL_ID = "agenda_reminders"

        /** Posts the reminder under the item's id (and tag), so that a later one for the same item replaces it. */
        fun notify(context: Context, id: Int, title: String?, location: String?, tag: String? = null) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, context.getString(R.string.reminders), NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_my_agenda_svg)
                .setContentTitle(title)
                .setContentText(location)
                .setAutoCancel(true)
                .build()
            manager.notify(tag, id, notification)
        }
    }
}
