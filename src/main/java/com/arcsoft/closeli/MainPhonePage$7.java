/*
 * Confirm button that clears all alerts: it empties the page's notification list, resets the
 * motion and audio flags of each listed camera, then tells the page and requests a refresh.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$7 implements DialogInterface.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$7(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.notificationItems.clear();
        for (CameraListItem item : page.cameraItems) {
            item.camera.setMotionNotified(false);
            item.camera.setAudioNotified(false);
        }
        page.onNotificationsChanged();
        page.requestRefresh();
    }
}
