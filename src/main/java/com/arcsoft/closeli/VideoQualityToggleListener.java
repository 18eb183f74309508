package com.arcsoft.closeli;

import android.widget.CompoundButton;

/**
 * The HD/SD toggle: unchecked is HD ("On"). The camera restarts for the new format, after the
 * user confirms; the requested format (1 HD, 0 SD) is kept for the camera's reply.
 */
class VideoQualityToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PlayerBarController controller;

    VideoQualityToggleListener(PlayerBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        controller.contentHeight = checked ? 0 : 1;
        controller.confirmRestartCamera(!checked);
    }
}
