package com.arcsoft.closeli.upns;

import android.content.Context;

/** Stand-in for the push service: it takes the calls that register and stop this phone's pushes. */
public class PushManager {
    public static boolean registered = true;

    public static void unregister(Context context) {
        registered = false;
    }

    public static void stop() {
        registered = false;
    }
}
