package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.utils.BaseAsyncTask;

/** Checks, in the background, whether the configured camera reached the account. */
class ConfigSearchTask extends BaseAsyncTask<Void, Void, Void> {
    final SearchDeviceActivity2 activity;
    volatile boolean running = true;

    ConfigSearchTask(SearchDeviceActivity2 activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        new CameraCheckRunnable(this).run();
        running = false;
        return null;
    }
}
