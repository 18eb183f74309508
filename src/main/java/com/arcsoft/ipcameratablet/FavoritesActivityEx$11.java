package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.purchase.DvrPurchaseHelper;

/** The camera's DVR plan arrives: message 3 hands it to the pages (0 offers one). */
class FavoritesActivityEx$11 implements DvrPurchaseHelper.DvrSubscriptionListener {
    final FavoritesActivityEx owner;

    FavoritesActivityEx$11(FavoritesActivityEx owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int serviceId) {
        owner.tabSelection = serviceId;
        owner.handler.sendEmptyMessage(3);
    }
}
