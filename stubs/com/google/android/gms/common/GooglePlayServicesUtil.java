package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check. This machine has no Play services, so it
 * answers 1 (service missing), as the library does on such a device; 0 would mean available.
 */
public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return 1;
    }
}
