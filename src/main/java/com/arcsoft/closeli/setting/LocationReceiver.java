/*
 * Logs the action of each broadcast it receives and ends the schedule screen's progress wait. It
 * shows an error toast only when the action is the geofence error action.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

/** Hears the outcome of a geofence request for the schedule screen and ends its wait. */
public class LocationReceiver extends BroadcastReceiver {
    private final Activity activity;

    public LocationReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.debug("Geofence Detection", "location receiver: " + intent.getAction());
        // Only a CameraSettingScheduleActivity gets its progress dismissed; for any other activity
        // only the toast step can apply.
        if (activity instanceof CameraSettingScheduleActivity) {
            ((CameraSettingScheduleActivity) activity).dismissProgress();
        }
        // Comparing from the constant keeps a null action from throwing.
        if ("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ERROR".equals(intent.getAction())) {
            DeviceUtils.showToast(activity, R.string.msg_18);
        }
    }
}
