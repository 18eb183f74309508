package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.purchase.DvrPurchaseHelper;

/** The camera's DVR plan arrives: message 3 hands it to the pages (0 offers one). */
class PurchaseCallback implements DvrPurchaseHelper.DvrSubscriptionListener {
    final RecordedVideosWithModeActivityEx owner;

    PurchaseCallback(RecordedVideosWithModeActivityEx owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int serviceId) {
        owner.dvrServiceId = serviceId;
        owner.handler.sendEmptyMessage(3);
    }
}
