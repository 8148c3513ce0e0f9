package com.dalnobex.event.ui.announcement

import android.app.NotificationManager
import android.content.Context

/**
 * The announcements as the inbox lists them; cancelNotification takes the app's announcements off
 * the status bar once the user looks at the list.
 */
class AnnouncementListActivity {

    companion object {
        @JvmStatic
        fun cancelNotification(context: Context) =
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }
}
