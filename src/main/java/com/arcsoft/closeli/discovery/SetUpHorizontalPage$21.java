/*
 * When clicked, matches the hidden-network row on the Wi-Fi step to the checkbox, showing the row
 * when the box is checked and hiding it otherwise.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.closeli.ipc.stb.gzgd.R;

class SetUpHorizontalPage$21 implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$21(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.hiddenSsidCheck.isChecked()) {
            this.owner.stepFiveView.findViewById(R.id.wifi_hidden).setVisibility(View.VISIBLE);
        } else {
            this.owner.stepFiveView.findViewById(R.id.wifi_hidden).setVisibility(View.GONE);
        }
    }
}
