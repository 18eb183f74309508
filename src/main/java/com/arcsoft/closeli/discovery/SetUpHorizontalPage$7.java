/*
 * Checks the Wi-Fi step before moving on. An empty network name shows a toast and stops there. A
 * five-GHz network shows the owner's tip instead of advancing. Otherwise the keyboard is hidden,
 * and an empty password needs the confirmation dialog to be accepted before goNextPage runs.
 */
package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.closeli.ipc.stb.gzgd.R;

class SetUpHorizontalPage$7 implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$7(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(this.owner.wifiNameEdit.getText().toString())) {
            DeviceUtils.showToast(this.owner.activity, R.string.network_empty);
            return;
        }
        // This check runs after the empty-name check, so the tip appears only for a name that is
        // filled in.
        if (this.owner.hasFiveGhzWifi()) {
            this.owner.showConnect5gTip();
        } else {
            // The keyboard is closed before either the dialog or the next page appears.
            DeviceUtils.hideKeyboard(this.owner.activity, this.owner.activity.getCurrentFocus());
            if (TextUtils.isEmpty(this.owner.wifiPasswordEdit.getText())) {
                // an open network needs confirmation before going on
                DialogBuilder.newBuilder(this.owner.activity).setTitle(R.string.heads_up).setMessage(R.string.setup_wifi_not_scure).setCancelable(true).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK goes on exactly as a protected network would. Cancel only dismisses
                        // the dialog and leaves the user on this page, and because the dialog is
                        // cancelable, Back dismisses it as well.
                        SetUpHorizontalPage$7.this.owner.goNextPage();
                    }
                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                return;
            }
            this.owner.goNextPage();
        }
    }
}
