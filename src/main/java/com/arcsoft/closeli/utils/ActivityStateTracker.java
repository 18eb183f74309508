package com.arcsoft.closeli.utils;

import java.util.HashMap;
import java.util.Map;

/** The life state of the screens by tag, so that a screen shows dialogs only while it is in front. */
public class ActivityStateTracker {
    private static final Map<String, ActivityState> states = new HashMap<String, ActivityState>();

    public static synchronized void setState(String tag, ActivityState state) {
        states.put(tag, state);
    }

    public static synchronized boolean isActive(String tag) {
        return states.get(tag) == ActivityState.Status_OnResume;
    }

    /** Forgets the screens' states, as on logout. */
    public static synchronized void reset() {
        states.clear();
    }
}
