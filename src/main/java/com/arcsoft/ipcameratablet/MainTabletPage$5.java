package com.arcsoft.ipcameratablet;

/** Redraws the grid from the timer's thread. */
class MainTabletPage$5 implements Runnable {
    final MainTabletPage page;

    MainTabletPage$5(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.scheduleRedraw();
    }
}
