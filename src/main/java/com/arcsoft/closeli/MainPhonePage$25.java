/*
 * Updates each listed camera that has one. The dialog closes and the dialog flag is cleared, then
 * every camera whose hasUpdate is true gets its own update task.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.session.SessionUtils;

class MainPhonePage$25 implements View.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$25(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.currentDialog.dismiss();
        SessionUtils.setDialogShowing(false);
        for (CameraListItem item : page.cameraItems) {
            if (item.camera.hasUpdate()) {
                CameraUpdateTask.start(page, item.camera);
            }
        }
    }
}
