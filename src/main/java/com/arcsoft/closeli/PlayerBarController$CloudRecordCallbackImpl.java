/*
 * Handles the result of a cloud record task for the controller, with the mode fixed at
 * construction choosing the follow-up. Modes 0 and 1 load events at the first returned time and
 * differ only in the boolean passed. Mode 2 resets the stream and opens the cloud recordings.
 * Every failure resets the stream and shows a toast.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.cloud.CloudRecordCallback;
import com.arcsoft.closeli.cloud.CloudRecordTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class PlayerBarController$CloudRecordCallbackImpl implements CloudRecordCallback {
    final PlayerBarController controller;
    final int mode;

    PlayerBarController$CloudRecordCallbackImpl(PlayerBarController controller, int mode) {
        this.controller = controller;
        this.mode = mode;
    }

    @Override
    public void onResult(CloudRecordTask task, boolean ok, int errorCode, long[] times) {
        // Success needs ok and a non-empty array, and only the first value is used. On
        // success, modes other than 0, 1 and 2 do nothing.
        if (ok && times != null && times.length > 0) {
            if (mode == 0) {
                controller.loadEventsAt(times[0], false);
            } else if (mode == 1) {
                controller.loadEventsAt(times[0], true);
            } else if (mode == 2) {
                controller.resetStream();
                controller.openCloudRecordings();
            }
        } else if (errorCode == 20041) {
            controller.resetStream();
            DeviceUtils.showToast(controller.activity, R.string.recorded_video_manager_cloud_spase_used_up);
        } else {
            controller.resetStream();
            DeviceUtils.showToast(controller.activity, R.string.setting_failed);
        }
    }
}
