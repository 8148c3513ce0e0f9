/* Stand-in for Google Play services' Geofence (see GeofencingClient): a circle and the transitions that it tells. */
package com.google.android.gms.location;

public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private long expiresAt = Long.MAX_VALUE;
        private int transitionTypes;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            expiresAt = durationMillis < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + durationMillis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        /**
         * No checks here: an unset expiry never expires, while the library's build throws
         * IllegalArgumentException for an unset request id, region, transitions or expiry.
         */
        public Geofence build() {
            return new GeofencingClient.Circle(requestId, latitude, longitude, radius, expiresAt, transitionTypes);
        }
    }
}
