/*
 * Stores each record as one string in the private Geofences preferences file, keyed by the camera
 * id. The string is the camera, alert and recording flags and then the address, joined by
 * newlines.
 */
package com.arcsoft.closeli.geofence;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps each camera's geofence record on this phone, by the camera's id. */
public class GeofenceManager {
    private final SharedPreferences preferences;

    public GeofenceManager(Context context) {
        preferences = context.getSharedPreferences("Geofences", Context.MODE_PRIVATE);
    }

    /** The camera's record, or null when it has none. */
    public GeofenceRecord getGeofence(String did) {
        String value = preferences.getString(did, null);
        if (value == null) {
            return null;
        }
        // The limit of 4 keeps an address that contains newlines whole; for example,
        // "true\nfalse\ntrue\nA\nB" yields the address "A\nB".
        String[] parts = value.split("\n", 4);
        GeofenceRecord record = new GeofenceRecord(parts[3]);
        record.setCameraEnabled(Boolean.parseBoolean(parts[0]));
        record.setAlertEnabled(Boolean.parseBoolean(parts[1]));
        record.setRecordingEnabled(Boolean.parseBoolean(parts[2]));
        return record;
    }

    public void updateGeofence(String did, GeofenceRecord record) {
        // The field order here must match the parts order in getGeofence; commit writes to disk
        // before returning.
        preferences.edit().putString(did, record.isCameraEnabled() + "\n" + record.isAlertEnabled() + "\n"
                + record.isRecordingEnabled() + "\n" + record.getAddress()).commit();
    }

    public void removeGeofence(String did) {
        preferences.edit().remove(did).commit();
    }
}
