/*
 * Click listener that forwards every click to the page's onAddCameraClicked, whichever view was
 * clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$63 implements View.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$63(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.onAddCameraClicked();
    }
}
