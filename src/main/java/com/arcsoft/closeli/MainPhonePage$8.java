/*
 * Runnable carrying a count captured at creation; when run it hands that count to the page's
 * updateNotificationCount.
 */
package com.arcsoft.closeli;

class MainPhonePage$8 implements Runnable {
    final MainPhonePage page;
    final int count;

    MainPhonePage$8(MainPhonePage page, int count) {
        this.page = page;
        this.count = count;
    }

    @Override
    public void run() {
        page.updateNotificationCount(count);
    }
}
