/*
 * Stand-in for Firebase Cloud Messaging's service: the app's subclass, declared in the manifest for
 * the MESSAGING_EVENT action, receives the messages that FirebaseMessaging.deliver hands it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void attach(Context context) {
        attachBaseContext(context);
    }
}
