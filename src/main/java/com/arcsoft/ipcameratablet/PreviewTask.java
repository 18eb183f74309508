package com.arcsoft.ipcameratablet;

/** A camera of the grid whose thumbnail and firmware the page keeps checked. */
class PreviewTask {
    final MainTabletPage page;
    final String srcId;

    PreviewTask(MainTabletPage page, String srcId) {
        this.page = page;
        this.srcId = srcId;
    }
}
