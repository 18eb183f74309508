package com.arcsoft.closeli.setting;

import android.os.Bundle;

/** Takes what a setting dialog returns when it closes. */
public interface CameraSettingsCallback {
    default void onResult(Bundle result) {
    }

    default void onSettingChanged(Bundle result) {
    }
}
