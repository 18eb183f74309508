package com.arcsoft.ipcameratablet;

import android.os.Message;

import com.arcsoft.esd.ServicePurInfo;
import com.arcsoft.ipcameratablet.videos.PlanLoader;

import java.util.List;

/** The plans on sale arrive: kept, and message 2 opens the plan screen (arg1 1) or says there are none. */
class DvrPlanLoadCallback implements PlanLoader.Listener {
    final RecordedVideosWithModeActivityEx owner;

    DvrPlanLoadCallback(RecordedVideosWithModeActivityEx owner) {
        this.owner = owner;
    }

    @Override
    public void onPlansLoaded(List<ServicePurInfo> plans) {
        owner.servicePurInfos = plans;
        Message.obtain(owner.handler, 2, plans.isEmpty() ? 0 : 1, 0).sendToTarget();
    }
}
