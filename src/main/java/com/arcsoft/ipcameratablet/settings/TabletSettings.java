/*
 * Builds and shows a dialog titled with the configured camera's name, holding the event's start as
 * a date and a time. Each show first closes the last dialog, so one instance has at most one open.
 */
package com.arcsoft.ipcameratablet.settings;

import android.app.Activity;
import android.app.AlertDialog;

import com.arcsoft.closeli.data.EventInfo;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.TimeUtils;
import com.arcsoft.ipcameratablet.TabletCameraConfig;

/** The tablet's popup with an event of the camera's timeline: the camera, the event's time. */
public class TabletSettings {
    private final Activity activity;
    private final TabletCameraConfig config;
    private AlertDialog dialog;

    public TabletSettings(Activity activity, TabletCameraConfig config, String downloadServer) {
        this.activity = activity;
        this.config = config;
    }

    public void show(EventInfo event) {
        // Without this, a second show would leave the first dialog open and lose its reference.
        release();
        dialog = DialogBuilder.newBuilder(activity).setTitle(config.getCamera().getName())
                .setMessage(TimeUtils.formatDate(activity, event.llStartTime) + " "
                        + TimeUtils.formatTime(activity, event.llStartTime))
                .create();
        dialog.show();
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second release do nothing.
            dialog = null;
        }
    }
}
