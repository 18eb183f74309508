/*
 * Makes a tap on the favorites title act like the Back key, through the activity's own
 * onBackPressed handling.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

/** The title goes back. */
class FavoritesActivityEx$12 implements View.OnClickListener {
    final FavoritesActivityEx owner;

    FavoritesActivityEx$12(FavoritesActivityEx owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onBackPressed();
    }
}
