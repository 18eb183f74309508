/*
 * Retries a QR scan: hides the scan-failed view (8 is View.GONE) and restarts the background
 * animation on the scanning view inside the scan container.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.closeli.ipc.stb.gzgd.R;

class SetUpHorizontalPage$56 implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$56(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View v) {
        this.owner.scanFailedView.setVisibility(8);
        View view = this.owner.scanContainer.findViewById(R.id.qrcode_scaning);
        this.owner.startBackgroundAnimation(view);
    }
}
