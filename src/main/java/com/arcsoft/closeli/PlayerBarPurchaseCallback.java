package com.arcsoft.closeli;

import com.arcsoft.closeli.purchase.PurchaseCallback;

/**
 * The camera's answer to a setting sent through the purchase service: as with the XMPP answer,
 * the stream restarts for the camera's new setting.
 */
class PlayerBarPurchaseCallback implements PurchaseCallback {
    final PlayerBarController controller;

    PlayerBarPurchaseCallback(PlayerBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(String srcId, int command, int subtype, Object value, int result) {
        controller.resetStream();
    }
}
