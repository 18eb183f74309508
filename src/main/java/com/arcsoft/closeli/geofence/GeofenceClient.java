package com.arcsoft.closeli.geofence;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;

/**
 * Asks the phone's location service to watch or forget geofences and reports the outcome as local
 * broadcasts (ACTION_GEOFENCES_ADDED, _DELETED, _ERROR). Here the phone's location service is a
 * plain stand-in: the geofences are the records that GeofenceManager keeps.
 */
public class GeofenceClient {
    private final Activity activity;
    private boolean removing;

    public GeofenceClient(Activity activity) {
        this.activity = activity;
    }

    /** Forgets the geofences of these cameras; one removal at a time. */
    public void removeGeofences(List<String> ids) {
        if (removing) {
            throw new UnsupportedOperationException("a removal is in progress");
        }
        removing = true;
        GeofenceManager manager = new GeofenceManager(activity);
        for (String id : ids) {
            manager.removeGeofence(id);
        }
        removing = false;
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_DELETED")
                        .addCategory("com.arcsoft.closeli.geofence.CATEGORY_LOCATION_SERVICES"));
    }

    public void setRemoving(boolean removing) {
        this.removing = removing;
    }
}
