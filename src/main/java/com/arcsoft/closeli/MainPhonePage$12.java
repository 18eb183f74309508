/*
 * Passes a click on the add-camera control to the page's add-camera handler.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$12 implements View.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$12(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.onAddCameraClicked();
    }
}
