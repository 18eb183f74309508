package com.arcsoft.closeli;

import android.content.Intent;

/**
 * The player of a public camera (one that its owner shares with everyone). It plays like any
 * camera; when the camera is gone from the cloud or offline, the camera list hears its src in the
 * result (request 1) and drops it.
 */
public class PublicCameraPlayerActivity extends Player1Activity {
    @Override
    public void onError(int error) {
        setResult(RESULT_OK, new Intent().putExtra("com.closeli.ipc.stb.gzgd.src", device.getSrcId()));
        super.onError(error);
    }
}
