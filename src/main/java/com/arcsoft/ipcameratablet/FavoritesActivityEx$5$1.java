package com.arcsoft.ipcameratablet;

import android.os.Message;

import com.arcsoft.esd.ServicePurInfo;
import com.arcsoft.ipcameratablet.videos.PlanLoader;

import java.util.List;

/** The plans on sale arrive: kept, and message 2 opens the plan screen (arg1 1) or says there are none. */
class FavoritesActivityEx$5$1 implements PlanLoader.Listener {
    final FavoritesActivityEx$5 outer;

    FavoritesActivityEx$5$1(FavoritesActivityEx$5 outer) {
        this.outer = outer;
    }

    @Override
    public void onPlansLoaded(List<ServicePurInfo> plans) {
        outer.owner.servicePlans = plans;
        Message.obtain(outer.owner.handler, 2, plans.isEmpty() ? 0 : 1, 0).sendToTarget();
    }
}
