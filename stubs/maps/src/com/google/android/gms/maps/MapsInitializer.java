/* Stand-in for Google Maps' MapsInitializer (see MapView): there is nothing to load, so it reports success (0). */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
