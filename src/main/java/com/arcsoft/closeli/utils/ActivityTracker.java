package com.arcsoft.closeli.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The screens that are open, so that they can be closed together. */
public class ActivityTracker {
    static final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }
}
