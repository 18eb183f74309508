package com.arcsoft.closeli.utils;

import android.content.Context;

import com.arcsoft.closeli.AppConfig;

/** What the app remembers of its screens across one login. */
public class ActivityTracker {
    /** Forgets it all, as when the account logs out. */
    public static void reset(Context context) {
        AppConfig.playingSrcId = null;
        AppConfig.mainPageShown = false;
    }
}
