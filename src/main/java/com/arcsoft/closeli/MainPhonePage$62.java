/*
 * Confirm click on the page's current dialog: it closes that dialog, clears the page's dialog
 * field, then adds the captured camera through addCameraFromNetwork.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

class MainPhonePage$62 implements View.OnClickListener {
    final MainPhonePage page;
    final CameraInfo camera;

    MainPhonePage$62(MainPhonePage page, CameraInfo camera) {
        this.page = page;
        this.camera = camera;
    }

    @Override
    public void onClick(View v) {
        page.currentDialog.dismiss();
        page.currentDialog = null;
        // The field is already null here, so the add step starts with no dialog recorded on the
        // page.
        page.addCameraFromNetwork(camera);
    }
}
