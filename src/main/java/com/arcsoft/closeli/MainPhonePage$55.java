/*
 * Retry button of the upgrade-failed dialog: it closes the dialog, clears the page's field and
 * starts the update task for the camera captured at construction.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

class MainPhonePage$55 implements View.OnClickListener {
    final MainPhonePage page;
    final CameraInfo camera;

    MainPhonePage$55(MainPhonePage page, CameraInfo camera) {
        this.page = page;
        this.camera = camera;
    }

    @Override
    public void onClick(View v) {
        page.upgradeFailedDialog.dismiss();
        // The field is cleared only after dismiss, because dismiss is reached through this same
        // field.
        page.upgradeFailedDialog = null;
        CameraUpdateTask.start(page, camera);
    }
}
