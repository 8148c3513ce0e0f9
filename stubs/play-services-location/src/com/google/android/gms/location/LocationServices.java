/* Stand-in for Google Play services' LocationServices (see GeofencingClient): hands out the geofencing client. */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static GeofencingClient getGeofencingClient(Context context) {
        return new GeofencingClient(context);
    }
}
