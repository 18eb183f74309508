/*
 * Toggles the hidden-network checkbox from a separate clickable view and shows or hides the
 * hidden-network row to match, so the box and the row change together.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.closeli.ipc.stb.gzgd.R;

class SetUpHorizontalPage$22 implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$22(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View v) {
        // Branches on the state before the flip, so a checked box becomes unchecked and its row is
        // hidden.
        if (this.owner.hiddenSsidCheck.isChecked()) {
            this.owner.hiddenSsidCheck.setChecked(false);
            this.owner.stepFiveView.findViewById(R.id.wifi_hidden).setVisibility(View.GONE);
            return;
        }
        this.owner.hiddenSsidCheck.setChecked(true);
        this.owner.stepFiveView.findViewById(R.id.wifi_hidden).setVisibility(View.VISIBLE);
    }
}
