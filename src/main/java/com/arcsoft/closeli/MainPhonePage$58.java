/*
 * Dialog button that dismisses its dialog and then starts the update task for the camera captured
 * when the listener was built.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.data.CameraInfo;

class MainPhonePage$58 implements DialogInterface.OnClickListener {
    final MainPhonePage page;
    final CameraInfo camera;

    MainPhonePage$58(MainPhonePage page, CameraInfo camera) {
        this.page = page;
        this.camera = camera;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Runs after the dismissal, so the update task starts with the dialog already closing.
        CameraUpdateTask.start(page, camera);
    }
}
