package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** Subscribe: loads the plans on sale, then opens the plan screen. */
class FavoritesActivityEx$8 implements DialogInterface.OnClickListener {
    final FavoritesActivityEx owner;

    FavoritesActivityEx$8(FavoritesActivityEx owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.loadingListener.openDvrPlan();
    }
}
