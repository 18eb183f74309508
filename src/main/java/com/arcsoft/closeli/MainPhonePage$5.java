/*
 * Acts on a tap in the notification list: the tapped alert is removed at once and the page is told
 * that the list changed.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.data.CameraInfo;

class MainPhonePage$5 implements AdapterView.OnItemClickListener {
    final MainPhonePage page;

    MainPhonePage$5(MainPhonePage page) {
        this.page = page;
    }

    /** Opens the live view of the alert's camera; the alert is done with. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NotificationItem item = page.notificationItems.remove(position);
        page.onNotificationsChanged();
        CameraInfo camera = page.getCameraById(item.deviceId);
        // An alert for a camera that is no longer on the page is only removed.
        if (camera != null) {
            // Both the motion and audio notified flags are cleared before the preview opens.
            camera.setMotionNotified(false);
            camera.setAudioNotified(false);
            page.openCameraPreview(camera);
        }
    }
}
