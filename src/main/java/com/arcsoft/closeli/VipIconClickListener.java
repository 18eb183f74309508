/*
 * On a tap, hides the view given at construction, not the tapped one, using 8, which is View.GONE.
 * It then sets the activity's app icon to the VIP logo.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.widget.FlipImageView;
import com.closeli.ipc.stb.gzgd.R;

class VipIconClickListener implements View.OnClickListener {
    final MainPhonePage mainPage;
    final View view;

    VipIconClickListener(MainPhonePage mainPage, View view) {
        this.mainPage = mainPage;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.setVisibility(8);
        ((FlipImageView) this.mainPage.activity.findViewById(R.id.app_icon)).setIcon(R.drawable.logo_closeli_vip);
    }
}
