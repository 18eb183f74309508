package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.view.View;

import com.arcsoft.closeli.PlaybackStatus;
import com.arcsoft.closeli.data.CameraInfo;
import com.closeli.ipc.stb.gzgd.R;

/** The PTZ panel of the player bar: its arrows and favourite positions act on the stream that plays. */
public class PlayerDialog {
    private final View panel;
    private final CameraInfo camera;
    private PlaybackStatus controller;

    public PlayerDialog(Activity activity, View panel, CameraInfo camera) {
        this.panel = panel;
        this.camera = camera;
    }

    public void setController(PlaybackStatus controller) {
        this.controller = controller;
    }

    /** The list of favourite positions is open. */
    public boolean isFavoriteShown() {
        return panel.getRootView().findViewById(R.id.tv_ptz_favorite).isSelected();
    }

    public boolean isOpen() {
        return controller != null && panel.isShown();
    }

    public void close() {
        controller = null;
    }

    public void release() {
        controller = null;
    }
}
