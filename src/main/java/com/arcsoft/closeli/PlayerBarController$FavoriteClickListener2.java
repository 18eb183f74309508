/*
 * On click, records the 1_Video_Favorite event through the application instance, then opens the
 * controller's cloud recordings. The clicked view is not used.
 */
package com.arcsoft.closeli;

import android.view.View;

class PlayerBarController$FavoriteClickListener2 implements View.OnClickListener {
    final PlayerBarController controller;

    PlayerBarController$FavoriteClickListener2(PlayerBarController playerbarcontroller) {
        controller = playerbarcontroller;
    }

    @Override
    public void onClick(View view) {
        IPCamApplication.getInstance().logEvent("1_Video_Favorite");
        controller.openCloudRecordings();
    }
}
