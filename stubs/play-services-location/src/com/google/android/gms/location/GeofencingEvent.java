/*
 * Stand-in for Google Play services' GeofencingEvent (see GeofencingClient): the transition and the fences that an
 * intent of the geofencing client tells of.
 */
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    static final String TRANSITION = "geofence_transition";
    static final String REQUEST_IDS = "geofence_request_ids";
    static final String ERROR_CODE = "geofence_error_code";

    private final int transition;
    private final int errorCode;
    private final List<Geofence> triggeringGeofences = new ArrayList<>();

    private GeofencingEvent(Intent intent) {
        transition = intent.getIntExtra(TRANSITION, -1);
        errorCode = intent.getIntExtra(ERROR_CODE, -1);
        if (errorCode != -1) return;
        for (String id : intent.getStringArrayListExtra(REQUEST_IDS)) {
            triggeringGeofences.add(new Geofence.Builder().setRequestId(id).build());
        }
    }

    /** The event that the intent carries, or null for an intent that the geofencing client did not send. */
    public static GeofencingEvent fromIntent(Intent intent) {
        return intent.hasExtra(TRANSITION) ? new GeofencingEvent(intent) : null;
    }

    /** True for an intent that tells of an error; it then names no fences. */
    public boolean hasError() {
        return errorCode != -1;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
