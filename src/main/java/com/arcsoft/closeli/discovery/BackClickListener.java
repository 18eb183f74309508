package com.arcsoft.closeli.discovery;

import android.view.View;

/** The back button of the title: back one state, or out. */
class BackClickListener implements View.OnClickListener {
    final SearchDeviceActivity2 activity;

    BackClickListener(SearchDeviceActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack(activity.currentState);
    }
}
