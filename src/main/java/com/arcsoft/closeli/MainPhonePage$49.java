/*
 * When the camera list widget asks for a refresh, the page's camera list is refreshed.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.widget.CameraListListener;

class MainPhonePage$49 implements CameraListListener {
    final MainPhonePage page;

    MainPhonePage$49(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onRefresh() {
        page.refreshCameraList();
    }
}
