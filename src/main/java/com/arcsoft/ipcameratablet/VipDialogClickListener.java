/*
 * Dialog button handler that dismisses the dialog and switches the activity's app icon to the VIP
 * logo, whichever button was pressed.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.closeli.widget.FlipImageView;
import com.closeli.ipc.stb.gzgd.R;

class VipDialogClickListener implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    VipDialogClickListener(MainTabletPage mainTabletPage) {
        this.page = mainTabletPage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((FlipImageView) this.page.activity.findViewById(R.id.app_icon)).setIcon((int) R.drawable.logo_closeli_vip);
    }
}
