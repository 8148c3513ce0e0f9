/*
 * Stand-in for Firebase Cloud Messaging, which registers a device only inside the app's own Firebase
 * project (its configuration is not part of the code): it issues this install's push token itself,
 * one per process, in the Task form that the library hands back.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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
}
