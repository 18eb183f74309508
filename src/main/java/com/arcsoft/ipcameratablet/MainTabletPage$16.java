/*
 * Keeps the shared page index in TabletSettings in step with the scroller, then redraws the grid
 * for that page.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.ipcameratablet.config.TabletSettings;
import com.arcsoft.ipcameratablet.widget.ScrollLayout;

/** Shows the page that the grid turned to. */
class MainTabletPage$16 implements ScrollLayout.PageListener {
    final MainTabletPage page;

    MainTabletPage$16(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onPageChanged(int which) {
        // The static index is set first, so it already holds the new page when showGridPage runs.
        TabletSettings.pageIndex = which;
        page.showGridPage(which);
    }
}
