package com.arcsoft.closeli;

/** A listener of the main page that reloads the camera list quietly when the account's cameras change. */
abstract class CameraReloadListener {
    final MainPhonePage mainPage;

    CameraReloadListener(MainPhonePage mainPage) {
        this.mainPage = mainPage;
    }

    void reload() {
        new GroupCameraListLoader(this).execute();
    }
}
