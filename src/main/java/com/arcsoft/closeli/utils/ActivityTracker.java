package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.content.Context;

import com.arcsoft.closeli.AppConfig;

import java.util.ArrayList;
import java.util.List;

/** The screens that are open, and what the app remembers of its screens across one login. */
public class ActivityTracker {
    static final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Forgets it all, as when the account logs out. */
    public static void reset(Context context) {
        AppConfig.playingSrcId = null;
        AppConfig.mainPageShown = false;
    }
}
