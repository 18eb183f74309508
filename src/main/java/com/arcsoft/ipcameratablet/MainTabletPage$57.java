/*
 * Confirms a camera switch after the schedule warning: the dialog closes and the page sends the
 * switch command for the captured camera and switch.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.widget.SettingsSwitch;

/** "Got it" of the schedule warning: the camera is turned on. */
class MainTabletPage$57 implements DialogInterface.OnClickListener {
    final MainTabletPage page;
    final CameraInfo camera;
    final SettingsSwitch settingsSwitch;

    MainTabletPage$57(MainTabletPage page, CameraInfo camera, SettingsSwitch settingsSwitch) {
        this.page = page;
        this.camera = camera;
        this.settingsSwitch = settingsSwitch;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The command goes out from this button; Cancel, in MainTabletPage$58, puts the switch
        // back instead.
        page.sendSwitchCommand(camera, settingsSwitch);
    }
}
