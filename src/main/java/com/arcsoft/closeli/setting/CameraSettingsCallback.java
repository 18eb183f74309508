package com.arcsoft.closeli.setting;

import android.os.Bundle;

/** Takes what a setting dialog returns when it closes. */
public interface CameraSettingsCallback {
    void onResult(Bundle result);
}
