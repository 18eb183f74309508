/*
 * Opens the device-name editor for the camera being added, passing its id, its current name and a
 * flag marking the add-camera flow. The result returns to the owner activity under request code 0.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.setting.CameraSettingDeviceNameEditActivity;

class SetUpHorizontalPage$32 implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$32(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner.activity, CameraSettingDeviceNameEditActivity.class);
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.owner.deviceId);
        intent.putExtra("com.closeli.ipc.stb.gzgd.devicename", this.owner.deviceName);
        intent.putExtra("com.closeli.ipc.stb.gzgd.AddCamera", true);
        this.owner.activity.startActivityForResult(intent, 0);
    }
}
