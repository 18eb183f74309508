package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.connection.CameraEventType;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

import org.json.JSONObject;

/**
 * What the cloud says while the screen adds its cameras: a login error ends the wait with a
 * toast; a camera of another account marks the attempt as already registered.
 */
class AppEventListener implements CameraEventListener {
    final SearchDeviceActivity2 activity;

    AppEventListener(SearchDeviceActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(int eventId, int errorCode) {
        if (errorCode != 0) {
            activity.dismissProgress();
            DeviceUtils.showToast(activity, activity.getString(R.string.msg_25));
        }
    }

    @Override
    public void onCameraEvent(CameraEventType eventType, Object param) {
        if (eventType == CameraEventType.AddNewCameraError) {
            String id = ((JSONObject) param).optString("deviceid");
            for (DeviceItem item : activity.devices) {
                if (item.getSrcId().equalsIgnoreCase(id)) {
                    activity.alreadyRegistered = true;
                }
            }
        }
    }
}
