/*
 * Opens the time-zone editor for the camera being added, passing its id, its current time-zone id
 * and the add-camera flag. It starts for a result under request code 0, the same code the name
 * editor uses.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.setting.CameraSettingTimezoneEditActivity;

class SetUpHorizontalPage$33 implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$33(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner.activity, CameraSettingTimezoneEditActivity.class);
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.owner.deviceId);
        intent.putExtra("com.closeli.ipc.stb.gzgd.timezone", this.owner.timeZoneId);
        intent.putExtra("com.closeli.ipc.stb.gzgd.AddCamera", true);
        this.owner.activity.startActivityForResult(intent, 0);
    }
}
