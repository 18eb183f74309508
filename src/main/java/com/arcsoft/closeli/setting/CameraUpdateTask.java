package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.esd.CloudServer;

/**
 * Turns a camera on or off (command 1815: 1 on, 4 off) and, when the camera takes it, marks the
 * camera's record; the result says whether it did.
 */
public class CameraUpdateTask extends BaseAsyncTask<Void, Void, Boolean> {
    private final CameraInfo camera;
    private final boolean active;

    public CameraUpdateTask(CameraSettingActivity activity, boolean active) {
        this.camera = activity.cameraInfo;
        this.active = active;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean done = CloudServer.get().relay(camera.getSrcId(), 1815, -1, active ? 1 : 4) == CloudServer.OK;
        if (done) {
            camera.setTurnedOn(active);
        }
        return done;
    }
}
