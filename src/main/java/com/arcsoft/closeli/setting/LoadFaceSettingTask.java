package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;

/** Loads the account's known faces for the settings screen; true when they are there. */
public class LoadFaceSettingTask extends BaseAsyncTask<Void, Void, Boolean> {
    public LoadFaceSettingTask(CameraSettingActivity activity) {
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return FaceManager.getInstance().getAllFaces() != null;
    }
}
