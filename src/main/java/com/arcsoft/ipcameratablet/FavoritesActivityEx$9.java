/*
 * Reacts to the cancel button by finishing the favorites activity outright, rather than only
 * closing the dialog as the OK handlers do.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** Cancel: no plan, so the favorites close. */
class FavoritesActivityEx$9 implements DialogInterface.OnClickListener {
    final FavoritesActivityEx owner;

    FavoritesActivityEx$9(FavoritesActivityEx owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
