package com.arcsoft.closeli;

/** An alert pushed by a camera: type 0 motion, 1 sound. */
class NotificationItem {
    final MainPhonePage page;
    int type;
    String title;
    String message;
    String deviceId;

    NotificationItem(MainPhonePage page) {
        this.page = page;
    }
}
