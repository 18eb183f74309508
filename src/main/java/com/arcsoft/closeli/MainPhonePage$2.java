/*
 * Closes the page's notification drawer when its view is clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$2 implements View.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$2(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.notificationDrawer.close();
    }
}
