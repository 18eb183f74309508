/*
 * Decodes a thumbnail file and, if it decodes, sets it on its camera and asks the main page to
 * redraw.
 */
package com.arcsoft.closeli;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.arcsoft.closeli.data.CameraInfo;

/** Puts a fetched thumbnail on its camera's row. */
class DevicePreviewUpdater implements Runnable {
    final MainBroadcastReceiver receiver;
    final String path;
    final CameraInfo camera;
    final boolean cached;

    DevicePreviewUpdater(MainBroadcastReceiver receiver, String path, CameraInfo camera, boolean cached) {
        this.receiver = receiver;
        this.path = path;
        this.camera = camera;
        this.cached = cached;
    }

    @Override
    public void run() {
        Bitmap thumbnail = BitmapFactory.decodeFile(path);
        // A file that fails to decode gives null and leaves the camera's current image and refresh
        // mark unchanged.
        if (thumbnail != null) {
            camera.setThumbnail(thumbnail);
            camera.setNeedRefresh(cached);
            receiver.mainPage.requestRefresh();
        }
    }
}
