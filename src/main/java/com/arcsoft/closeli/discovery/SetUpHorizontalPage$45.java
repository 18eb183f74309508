/*
 * Handles XMPP responses for the camera being added. A response counts only when its source id is
 * non-empty and equals the owner's deviceId, and the progress indicator is then dismissed. For
 * command 1824 with subtype 1, success broadcasts the time zone to apply and closes the activity
 * once. Failure shows a dialog whose positive button broadcasts the same time zone again with a
 * confirmation flag. Other commands only dismiss progress.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.closeli.ipc.stb.gzgd.R;

class SetUpHorizontalPage$45 implements XmppResponseListener {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$45(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onResponse(String srcId, XmppMessage req, XmppResponse res) {
        // Responses from other devices leave the progress indicator showing.
        if (!"".equals(srcId) && this.owner.deviceId.equals(srcId)) {
            this.owner.dismissProgress();
            Intent intent;
            if (res.getResult() == 0) {
                if (res.getCommand() == 1824 && res.getSubtype() == 1) {
                    intent = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
                    intent.putExtra("com.closeli.ipc.stb.gzgd.src", srcId);
                    intent.putExtra("com.closeli.ipc.stb.gzgd.timezone", this.owner.timeZoneId);
                    this.owner.activity.sendBroadcast(intent);
                    // The finished guard makes sure the activity closes only once, and it also
                    // stops the owner's handler from acting.
                    if (!this.owner.finished) {
                        this.owner.finished = true;
                        this.owner.activity.finish();
                    }
                }
            } else if (res.getCommand() == 1824 && res.getSubtype() == 1) {
                this.owner.showDialog(R.string.dialog_title_darn, R.string.dialog_timezone_failed, false, new PositiveButtonListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
                        // deviceId and timeZoneId are read when the button is pressed, not when
                        // the dialog is built, so later changes are picked up.
                        intent.putExtra("com.closeli.ipc.stb.gzgd.src", SetUpHorizontalPage$45.this.owner.deviceId);
                        intent.putExtra("com.closeli.ipc.stb.gzgd.timezone", SetUpHorizontalPage$45.this.owner.timeZoneId);
                        intent.putExtra("com.closeli.ipc.stb.gzgd.needconfirmupdatetimezone", true);
                        SetUpHorizontalPage$45.this.owner.activity.sendBroadcast(intent);
                    }
                });
            }
        }
    }
}
