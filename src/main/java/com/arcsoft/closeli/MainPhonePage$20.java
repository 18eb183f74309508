/*
 * Asks the page to open its store screen when the view is clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$20 implements View.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$20(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openSimplicamStore();
    }
}
