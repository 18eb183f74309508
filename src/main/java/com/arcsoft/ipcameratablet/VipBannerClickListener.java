/*
 * Click handler for the VIP banner: it hides the banner view (8 is View.GONE) and switches the
 * activity's app icon to the VIP logo.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.closeli.widget.FlipImageView;
import com.closeli.ipc.stb.gzgd.R;

class VipBannerClickListener implements View.OnClickListener {
    final MainTabletPage page;
    /**
     * The banner hidden on click; it is not necessarily the clicked view.
     */
    final View bannerView;

    VipBannerClickListener(MainTabletPage mainTabletPage, View view) {
        this.page = mainTabletPage;
        this.bannerView = view;
    }

    @Override
    public void onClick(View v) {
        this.bannerView.setVisibility(8);
        ((FlipImageView) this.page.activity.findViewById(R.id.app_icon)).setIcon((int) R.drawable.logo_closeli_vip);
    }
}
