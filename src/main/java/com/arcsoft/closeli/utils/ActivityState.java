package com.arcsoft.closeli.utils;

/** Where an activity is in its life, as ActivityStateTracker keeps it. */
public enum ActivityState {
    Status_OnResume, Status_OnPause, Status_OnDestroy
}
