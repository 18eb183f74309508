package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.view.View;

import com.arcsoft.closeli.CameraControlCallback;
import com.arcsoft.closeli.data.CameraInfo;

/**
 * The strip of the player bar about the camera itself: shown while the camera has a firmware
 * update, and telling whether the camera's stream is off (paused).
 */
public class CameraControlPanel {
    private final View root;
    private final CameraInfo camera;
    private final CameraControlCallback callback;
    private int offsetX;
    private int offsetY;

    public CameraControlPanel(Activity activity, View root, CameraInfo camera, CameraControlCallback callback) {
        this.root = root;
        this.camera = camera;
        this.callback = callback;
    }

    public void show() {
        refresh();
    }

    /** Shows the strip while the camera has an update. */
    public void refresh() {
        root.setVisibility(camera.hasFirmwareUpdate() ? View.VISIBLE : View.GONE);
        callback.showUpdateButton(camera.hasFirmwareUpdate(), null);
    }

    public boolean isExpanded() {
        return root.getVisibility() == View.VISIBLE;
    }

    /** The camera sends no stream (turned off or offline). */
    public boolean isPaused() {
        return !camera.isStreaming();
    }

    public void setOffsetX(int x) {
        offsetX = x;
        root.setTranslationX(x);
    }

    public void setOffsetY(int y) {
        offsetY = y;
    }

    public void release() {
        root.setVisibility(View.GONE);
    }
}
