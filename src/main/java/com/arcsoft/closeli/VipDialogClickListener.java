/*
 * Dismisses the VIP dialog whichever button was pressed, then sets the activity's app_icon view to
 * the VIP logo drawable.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.widget.FlipImageView;
import com.closeli.ipc.stb.gzgd.R;

class VipDialogClickListener implements DialogInterface.OnClickListener {
    final MainPhonePage mainPage;

    VipDialogClickListener(MainPhonePage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((FlipImageView) this.mainPage.activity.findViewById(R.id.app_icon)).setIcon(R.drawable.logo_closeli_vip);
    }
}
