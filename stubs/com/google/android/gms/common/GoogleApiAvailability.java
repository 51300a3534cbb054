// Stand-in for com.google.android.gms.common.GoogleApiAvailability (Google Play services base,
// not served by any registry). The stand-ins of Firebase and maps are always there, so Play
// services are reported as available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    /**
     * The context is ignored; the real check looks at the Play services on the device.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
