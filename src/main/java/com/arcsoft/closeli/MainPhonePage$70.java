/*
 * Click listener that asks the page to open its store, whichever view was clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$70 implements View.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$70(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openSimplicamStore();
    }
}
