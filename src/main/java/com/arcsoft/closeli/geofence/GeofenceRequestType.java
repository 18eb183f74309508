package com.arcsoft.closeli.geofence;

/** How a pending removal names its geofences: by a list of ids. */
public enum GeofenceRequestType {
    LIST
}
