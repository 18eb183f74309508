package com.arcsoft.ipcameratablet;

/** An alert in the bar: its type (0 motion, 1 sound), title and camera. */
class NotificationItem {
    final MainTabletPage page;
    int type;
    String title;
    String deviceId;

    NotificationItem(MainTabletPage page) {
        this.page = page;
    }
}
