package com.dalnobex.event.networking.push

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.ui.inbox.detail.InboxDetailFromNotificationActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives the pushed notifications and hands each one, with its "title" and "body", to the screens of
 * the selected edition (NOTIFY_ACTION and the edition's id): home shows it as a banner, the open inbox
 * syncs to list it.
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val action = InboxDetailFromNotificationActivity.NOTIFY_ACTION + "." + AppPreferences(this).editionId
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(action)
            .putExtra("title", message.notification?.title).putExtra("body", message.notification?.body))
    }
}
