package com.arcsoft.closeli;

import com.arcsoft.closeli.cloud.CloudRecordCallback;
import com.arcsoft.closeli.cloud.CloudRecordTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class PlayerBarController$CloudRecordCallbackImpl implements CloudRecordCallback {
    final PlayerBarController controller;
    final int val$mode;

    PlayerBarController$CloudRecordCallbackImpl(PlayerBarController playerbarcontroller, int i) {
        controller = playerbarcontroller;
        val$mode = i;
    }

    @Override
    public void onResult(CloudRecordTask cloudrecordtask, boolean flag, int i, long[] al) {
        // Success needs the flag and a non-empty array, and only the first value is used. On
        // success, modes other than 0, 1 and 2 do nothing.
        if (flag && al != null && al.length > 0) {
            if (val$mode == 0) {
                controller.loadEventsAt(al[0], false);
            } else if (val$mode == 1) {
                controller.loadEventsAt(al[0], true);
            } else if (val$mode == 2) {
                controller.resetStream();
                controller.openCloudRecordings();
            }
        } else if (i == 20041) {
            controller.resetStream();
            DeviceUtils.showToast(controller.activity, R.string.recorded_video_manager_cloud_spase_used_up);
        } else {
            controller.resetStream();
            DeviceUtils.showToast(controller.activity, R.string.setting_failed);
        }
    }
}
