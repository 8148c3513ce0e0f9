/*
 * Stand-in for Firebase Cloud Messaging, which registers a device only inside the app's own Firebase
 * project (its configuration is not part of the code): it issues this install's push token itself,
 * one per process, in the Task form that the library hands back; a message sent to this device is
 * delivered to the app's messaging service (the manifest's MESSAGING_EVENT service).
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    /** Hands the message to the app's messaging service, as the push service does on a device. */
    public void deliver(Context context, RemoteMessage message) throws ReflectiveOperationException {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(event, 0)) {
            FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(info.serviceInfo.name).getDeclaredConstructor().newInstance();
            service.attach(context);
            service.onMessageReceived(message);
        }
    }
}
