/*
 * Starts the update of a single camera, fixed when the listener is made, after closing the dialog
 * and clearing the session's dialog flag.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.session.SessionUtils;

class MainPhonePage$26 implements View.OnClickListener {
    final MainPhonePage page;
    final CameraInfo camera;

    MainPhonePage$26(MainPhonePage page, CameraInfo camera) {
        this.page = page;
        this.camera = camera;
    }

    @Override
    public void onClick(View v) {
        page.currentDialog.dismiss();
        SessionUtils.setDialogShowing(false);
        CameraUpdateTask.start(page, camera);
    }
}
