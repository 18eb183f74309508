package com.arcsoft.closeli;

import com.arcsoft.closeli.connection.ConnectionMonitor;

class MainPhonePage$51 implements Runnable {
    final MainPhonePage page;

    MainPhonePage$51(MainPhonePage page) {
        this.page = page;
    }

    /** Each camera's online state as the presence session knows it now. */
    @Override
    public void run() {
        for (CameraListItem item : page.cameraItems) {
            item.camera.setOnline(ConnectionMonitor.isOnline(item.camera.getSrcId()));
        }
        page.requestRefresh();
    }
}
