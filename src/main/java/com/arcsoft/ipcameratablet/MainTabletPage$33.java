/*
 * Forwards the page's more button to the host's drawer menu button by clicking it, so the drawer
 * toggles just as that button does.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import com.closeli.ipc.stb.gzgd.R;

/** The "more" button: opens the host's drawer. */
class MainTabletPage$33 implements View.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$33(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        View menu = page.activity.findViewById(R.id.drawer_btn_menu);
        // A host without that view yields null, and the tap then does nothing.
        if (menu != null) {
            menu.performClick();
        }
    }
}
