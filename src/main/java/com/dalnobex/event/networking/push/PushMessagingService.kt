package com.dalnobex.event.networking.push

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives the pushed notifications and hands each one to the open home, which shows it as a
 * banner (ACTION, with the notification's "title" and "body").
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION)
            .putExtra("title", message.notification?.title).putExtra("body", message.notification?.body))
    }

    companion object {
        const val ACTION = "com.dalnobex.event.PUSH_NOTIFICATION"
    }
}
