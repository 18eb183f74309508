/*
 * Runs a camera's firmware upgrade through the cloud on a named background thread and posts the
 * result back through the page's UI handler. One task per camera is kept in the page's cameraTasks
 * map, so camera list rows can attach their update labels as progress views. The session is marked
 * updating for the span of the call.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.os.Message;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.session.SessionUtils;
import com.arcsoft.esd.CloudServer;

/** A camera's firmware update: the cloud has the camera take the offered firmware; the page shows how it went. */
class CameraUpdateTask {
    final MainPhonePage page;
    final String srcId;
    /** The row's views that show the progress. */
    Object[] progressViews;

    CameraUpdateTask(MainPhonePage page, String srcId) {
        this.page = page;
        this.srcId = srcId;
    }

    static void start(MainPhonePage page, CameraInfo camera) {
        // Reuses the camera's existing task, so a row that already holds it keeps seeing its
        // progress.
        CameraUpdateTask task = page.cameraTasks.get(camera.getSrcId());
        if (task == null) {
            task = new CameraUpdateTask(page, camera.getSrcId());
            page.cameraTasks.put(camera.getSrcId(), task);
        }
        task.start(camera);
    }

    void start(final CameraInfo camera) {
        SessionUtils.setUpdating(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = CloudServer.get().upgradeFirmware(srcId);
                page.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(camera, result);
                    }
                });
            }
        }, "CameraUpdate").start();
    }

    private void finish(CameraInfo camera, int result) {
        SessionUtils.setUpdating(false);
        // Result 0 counts as success. Message 10 with 100 and the row's views goes to the refresh
        // handler, the camera takes the latest firmware as current, and a broadcast names the
        // updated camera.
        if (result == 0) {
            Message msg = page.refreshHandler.obtainMessage(10, 100, 0, progressViews);
            page.refreshHandler.sendMessage(msg);
            camera.setFirmware(CloudServer.get().latestFirmware, CloudServer.get().latestFirmware);
            page.requestRefresh();
            page.activity.sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.UpdateCameraFirmware")
                    .putExtra("com.closeli.ipc.stb.gzgd.src", srcId));
            page.showUpdateSuccess(camera);
        } else if (camera.isMandatoryUpdate()) {
            page.showMandatoryUpgradeFailed(camera);
        } else {
            page.showUpdateFailed(camera);
        }
    }
}
