package com.arcsoft.closeli.discovery;

/** Follows the pages of the change-Wi-Fi wizard, which has no power-on page. */
class NetworkSetupPageChangeListener extends AddCameraPageChangeListener {
    NetworkSetupPageChangeListener(SetUpHorizontalPage owner) {
        super(owner, 1);
    }
}
