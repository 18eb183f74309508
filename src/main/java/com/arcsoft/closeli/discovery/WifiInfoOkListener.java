/*
 * Handles the confirm button of the give-up dialog. It logs analytics step 6 of adding a camera,
 * dismisses and forgets the dialog, and then calls finishAndNavigate(false).
 */
package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;

import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsStep;

/** Gives up waiting for the camera and leaves the setup. */
class WifiInfoOkListener implements DialogInterface.OnClickListener {
    final SearchDeviceActivity2 activity;

    WifiInfoOkListener(SearchDeviceActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.track(AnalyticsEvent.AddNewCamera, AnalyticsStep.Step6);
        dialog.dismiss();
        // Cleared before leaving, so the activity holds no dismissed dialog while it finishes.
        activity.dialog = null;
        activity.finishAndNavigate(false);
    }
}
