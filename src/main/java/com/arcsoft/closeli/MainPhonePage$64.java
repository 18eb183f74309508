/*
 * Closes the page's current dialog and sets the field to null, taking no other action on the
 * click.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$64 implements View.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$64(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.currentDialog.dismiss();
        page.currentDialog = null;
    }
}
