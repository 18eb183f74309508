/*
 * Handles the final button. When the camera needs an upgrade, it opens the update screen with the
 * device id and the measured QR width and then closes this activity; otherwise it ends through the
 * owner's finishSetupFlow.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;

class SetUpHorizontalPage$35 implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$35(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.needsUpgrade) {
            Intent intent = new Intent(this.owner.activity, SetupSimplicamUpdateActivity.class);
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.owner.deviceId);
            intent.putExtra("com.closeli.ipc.stb.gzgd.UpgradeShowAreaWidth", this.owner.qrcodeWidth);
            this.owner.activity.startActivity(intent);
            // The finished flag keeps finish() from running twice and makes the owner's handler
            // drop later messages.
            if (!this.owner.finished) {
                this.owner.finished = true;
                this.owner.activity.finish();
                return;
            }
            return;
        }
        this.owner.finishSetupFlow();
    }
}
