/*
 * Closes the page's main dialog; unlike the re-add button, it opens nothing afterwards.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

/** OK of the troubleshooting tips. */
class MainTabletPage$52 implements View.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$52(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.mainDialog.dismiss();
    }
}
