/*
 * Opens the notification drawer if it is closed, or closes it if it is open, on each click.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$3 implements View.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$3(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.notificationDrawer.toggle();
    }
}
