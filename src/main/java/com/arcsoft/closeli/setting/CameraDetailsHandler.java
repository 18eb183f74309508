/*
 * A Handler bound to the main looper that also holds its details screen, so that posted work can
 * reach that screen.
 */
package com.arcsoft.closeli.setting;

import android.os.Handler;
import android.os.Looper;

/** The details screen's main-thread handler. */
class CameraDetailsHandler extends Handler {
    final CameraSettingDetailsActivity activity;

    CameraDetailsHandler(CameraSettingDetailsActivity activity) {
        // Binding to the main looper makes posted runnables run on the UI thread, whatever thread
        // builds the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
    }
}
