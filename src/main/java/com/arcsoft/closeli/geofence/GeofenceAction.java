package com.arcsoft.closeli.geofence;

/** What a pending geofence request does. */
public enum GeofenceAction {
    ADD, REMOVE
}
