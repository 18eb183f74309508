/*
 * Handles purchase-path results for the camera being added, using the tag as the device id. A
 * result counts only when the tag is non-empty and equals the owner's deviceId, and progress is
 * then dismissed. For command 1824 with subtype 1, a zero result broadcasts the time zone and
 * closes the activity once. Any other result offers a dialog that broadcasts the time zone again
 * with a confirmation flag. Other commands only dismiss progress.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.closeli.ipc.stb.gzgd.R;

class SetUpHorizontalPage$46 implements PurchaseCallback {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$46(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onResult(String tag, int command, int subtype, Object value, int result) {
        if (!"".equals(tag) && this.owner.deviceId.equals(tag)) {
            Intent intent;
            this.owner.dismissProgress();
            if (result == 0) {
                if (command == 1824 && subtype == 1) {
                    intent = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
                    intent.putExtra("com.closeli.ipc.stb.gzgd.src", tag);
                    intent.putExtra("com.closeli.ipc.stb.gzgd.timezone", this.owner.timeZoneId);
                    this.owner.activity.sendBroadcast(intent);
                    // Guarded by finished, so the activity closes at most once, and later handler
                    // messages are dropped.
                    if (!this.owner.finished) {
                        this.owner.finished = true;
                        this.owner.activity.finish();
                    }
                }
            } else if (command == 1824 && subtype == 1) {
                this.owner.showDialog(R.string.dialog_title_darn, R.string.dialog_timezone_failed, false, new PositiveButtonListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
                        // The owner's fields are read at click time, not when the dialog is built.
                        intent.putExtra("com.closeli.ipc.stb.gzgd.src", SetUpHorizontalPage$46.this.owner.deviceId);
                        intent.putExtra("com.closeli.ipc.stb.gzgd.timezone", SetUpHorizontalPage$46.this.owner.timeZoneId);
                        intent.putExtra("com.closeli.ipc.stb.gzgd.needconfirmupdatetimezone", true);
                        SetUpHorizontalPage$46.this.owner.activity.sendBroadcast(intent);
                    }
                });
            }
        }
    }
}
