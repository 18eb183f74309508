/*
 * Runs the page's camera list refresh each time this Runnable is executed.
 */
package com.arcsoft.closeli;

class MainPhonePage$14 implements Runnable {
    final MainPhonePage page;

    MainPhonePage$14(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.refreshCameraList();
    }
}
