/*
 * The sensor callback maps degrees to landscape or portrait. Only when that differs from the
 * stored fullscreen flag does it call onOrientationChanged(boolean), which stores the flag and
 * sets the requested orientation. setFullscreen changes the flag without turning the screen, and
 * with auto-rotate off, readings are ignored.
 */
package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/** Turns the player with the device while auto-rotate is on: landscape is fullscreen. */
public class OrientationListener extends OrientationEventListener {
    private final Activity activity;
    private boolean fullscreen;
    private boolean autoRotate = true;

    public OrientationListener(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN || !autoRotate) {
            return;
        }
        // Landscape is 61 to 119 or 241 to 299 degrees: 90 gives landscape, while 45 or 180 give
        // portrait, and the bounds 60 and 120 count as portrait.
        boolean landscape = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
        if (landscape != fullscreen) {
            onOrientationChanged(landscape);
        }
    }

    /** Turns the screen to landscape (fullscreen) or portrait. */
    public void onOrientationChanged(boolean landscape) {
        fullscreen = landscape;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
