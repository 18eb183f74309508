/*
 * Starts updates for a fixed set of cameras when the user confirms. The update dialog closes, the
 * session's dialog flag is cleared, then one update task starts per camera.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.session.SessionUtils;

import java.util.ArrayList;

class MainPhonePage$23 implements View.OnClickListener {
    final MainPhonePage page;
    final ArrayList<CameraInfo> cameras;

    MainPhonePage$23(MainPhonePage page, ArrayList<CameraInfo> cameras) {
        this.page = page;
        this.cameras = cameras;
    }

    @Override
    public void onClick(View v) {
        page.currentDialog.dismiss();
        SessionUtils.setDialogShowing(false);
        for (CameraInfo camera : cameras) {
            CameraUpdateTask.start(page, camera);
        }
    }
}
