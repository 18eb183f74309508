/*
 * Runs with one camera's thumbnail path: it finds the camera on the page, points it at the file,
 * decodes the bitmap into it and asks for a redraw.
 */
package com.arcsoft.ipcameratablet;

import android.graphics.BitmapFactory;

import com.arcsoft.closeli.data.CameraInfo;

/** Puts a camera's new thumbnail on its tile and keeps it for the next start. */
class ThumbnailTask implements Runnable {
    final ActionReceiver receiver;
    final String path;
    final String srcId;
    final boolean cached;

    ThumbnailTask(ActionReceiver receiver, String path, String srcId, boolean cached) {
        this.receiver = receiver;
        this.path = path;
        this.srcId = srcId;
        this.cached = cached;
    }

    @Override
    public void run() {
        CameraInfo camera = receiver.page.findCameraById(srcId);
        // Nothing happens if the camera has left the grid or no path came.
        if (camera != null && path != null) {
            camera.setCachedPreview(path);
            camera.setThumbnail(BitmapFactory.decodeFile(path));
            // cached marks a path that is already kept, so only a new one is written to the
            // database.
            if (!cached) {
                receiver.page.databaseHelper.save(camera);
            }
            receiver.page.scheduleRedraw();
        }
    }
}
