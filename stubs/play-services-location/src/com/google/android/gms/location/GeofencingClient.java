/*
 * Stand-in for the geofencing client of Google Play services (play-services-location). The registry serves the
 * library, but its client works through the Play services app of a device, which Robolectric does not have: there
 * each call fails as "LocationServices.API is not available on this device". This class is the device's location
 * services instead: the fences added are kept for the app's process and watched against the device's position (the
 * GPS fixes of its LocationManager); each entry into or exit from a fence is sent through the fence's PendingIntent
 * (read back with GeofencingEvent). A fence that the device is inside when it is added tells its entry.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    /** The fences added, by request id. */
    private static final Map<String, Watched> FENCES = new LinkedHashMap<>();
    /** The app whose device's position is followed, and its last position. */
    private static Context followed;
    private static Location position;

    private final Context context;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Watches the request's fences; one of an id that is watched already replaces it. */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Tasks.forException(new SecurityException("Geofences need the ACCESS_FINE_LOCATION permission"));
        }
        follow(context);
        for (Geofence fence : request.getGeofences()) {
            Watched old = FENCES.get(fence.getRequestId());
            FENCES.put(fence.getRequestId(), new Watched((Circle) fence, intent, old != null && old.inside));
        }
        check();
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        FENCES.keySet().removeAll(requestIds);
        return Tasks.forResult(null);
    }

    /** Follows the device's position; an app started anew (a new process) has no fences yet. */
    private static void follow(Context context) {
        if (followed == context) return;
        FENCES.clear();
        followed = context;
        LocationManager manager = context.getSystemService(LocationManager.class);
        position = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, location -> {
            position = location;
            check();
        }, Looper.getMainLooper());
    }

    /** Tells each fence that the device's position entered or left since the last check, if the fence asked for it. */
    private static void check() {
        if (position == null) return;
        for (Watched fence : new ArrayList<>(FENCES.values())) {
            if (fence.circle.expiresAt < System.currentTimeMillis()) {
                FENCES.values().remove(fence);
                continue;
            }
            float[] distance = new float[1];
            Location.distanceBetween(position.getLatitude(), position.getLongitude(), fence.circle.latitude, fence.circle.longitude, distance);
            boolean inside = distance[0] <= fence.circle.radius;
            if (inside == fence.inside) continue;
            fence.inside = inside;
            int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            if ((fence.circle.transitionTypes & transition) == 0) continue;
            ArrayList<String> ids = new ArrayList<>(List.of(fence.circle.requestId));
            try {
                fence.intent.send(followed, 0, new Intent().putExtra(GeofencingEvent.TRANSITION, transition)
                        .putStringArrayListExtra(GeofencingEvent.REQUEST_IDS, ids));
            } catch (PendingIntent.CanceledException e) {
                FENCES.values().remove(fence);
            }
        }
    }

    /** A fence as the builder makes it. */
    static final class Circle implements Geofence {
        final String requestId;
        final double latitude;
        final double longitude;
        final float radius;
        final long expiresAt;
        final int transitionTypes;

        Circle(String requestId, double latitude, double longitude, float radius, long expiresAt, int transitionTypes) {
            this.requestId = requestId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            this.expiresAt = expiresAt;
            this.transitionTypes = transitionTypes;
        }

        @Override
        public String getRequestId() {
            return requestId;
        }
    }

    private static final class Watched {
        final Circle circle;
        final PendingIntent intent;
        boolean inside;

        Watched(Circle circle, PendingIntent intent, boolean inside) {
            this.circle = circle;
            this.intent = intent;
            this.inside = inside;
        }
    }
}
