package com.arcsoft.ipcameratablet;

/** Shows the alert bar for the number of alerts. */
class MainTabletPage$38 implements Runnable {
    final MainTabletPage page;
    final int count;

    MainTabletPage$38(MainTabletPage page, int count) {
        this.page = page;
        this.count = count;
    }

    @Override
    public void run() {
        page.updateNotificationBar(count);
    }
}
