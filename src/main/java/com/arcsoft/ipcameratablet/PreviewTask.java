package com.arcsoft.ipcameratablet;

/** A camera of the grid whose firmware the page checks. */
class PreviewTask {
    final MainTabletPage page;
    final String srcId;
    /** Set once the camera's firmware check has answered. */
    boolean checked;

    PreviewTask(MainTabletPage page, String srcId) {
        this.page = page;
        this.srcId = srcId;
    }
}
