/*
 * Closes the page's upgrade-failed dialog and sets the field to null, without starting any update
 * for the camera.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$56 implements View.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$56(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.upgradeFailedDialog.dismiss();
        page.upgradeFailedDialog = null;
    }
}
