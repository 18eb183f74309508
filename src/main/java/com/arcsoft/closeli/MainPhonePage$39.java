/*
 * Checks one camera for an update on a background thread. The result arrives later through the
 * page's update callback, not through this task's return value, which is always null.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.session.SessionUtils;
import com.arcsoft.closeli.utils.BaseAsyncTask;

class MainPhonePage$39 extends BaseAsyncTask<Void, Void, Void> {
    final MainPhonePage page;
    final CameraInfo camera;

    MainPhonePage$39(MainPhonePage page, CameraInfo camera) {
        this.page = page;
        this.camera = camera;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SessionUtils.checkCamera(camera.getSrcId(), page.updateCallback);
        return null;
    }
}
