package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the progress dialog closes it and drops the plan check that waits. */
class FavoritesActivityEx$4 implements DialogInterface.OnKeyListener {
    final FavoritesActivityEx owner;

    FavoritesActivityEx$4(FavoritesActivityEx owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        dialog.dismiss();
        if (owner.purchaseQuery != null) {
            owner.purchaseQuery.cancel();
            owner.purchaseQuery = null;
        }
        return true;
    }
}
