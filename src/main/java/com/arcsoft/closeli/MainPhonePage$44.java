/*
 * Keeps the page's cameras in step with connection events. A peer connecting or disconnecting sets
 * that camera's online flag and refreshes the list, and a new-camera event reloads the list
 * through the inherited reload.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.connection.CameraEventType;
import com.arcsoft.closeli.data.CameraInfo;

class MainPhonePage$44 extends CameraReloadListener implements CameraEventListener {
    final MainPhonePage page;

    MainPhonePage$44(MainPhonePage page) {
        super(page);
        this.page = page;
    }

    @Override
    public void onPeerConnected(String srcId) {
        setOnline(srcId, true);
    }

    @Override
    public void onPeerDisconnected(String srcId) {
        setOnline(srcId, false);
    }

    /** A camera joined the account: the list reloads without a dialog. */
    @Override
    public void onCameraEvent(CameraEventType eventType, Object param) {
        if (eventType == CameraEventType.AddNewCamera) {
            reload();
        }
    }

    private void setOnline(String srcId, boolean online) {
        // Events for cameras that are not in the page's list are ignored.
        CameraInfo camera = page.getCameraById(srcId);
        if (camera != null) {
            camera.setOnline(online);
            page.requestRefresh();
        }
    }
}
