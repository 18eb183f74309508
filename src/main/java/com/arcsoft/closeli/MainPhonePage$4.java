/*
 * Asks the page to show its dialog for deleting notifications when clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$4 implements View.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$4(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.showDeleteNotificationsDialog();
    }
}
