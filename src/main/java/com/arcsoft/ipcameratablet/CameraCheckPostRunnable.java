/*
 * Runs on the UI thread when the cloud camera check finds no match: it records the analytics step,
 * hides the progress dialog and shows the confirm dialog with the adhoc_timeout text, reaching the
 * activity through parent.parent.activity.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.closeli.ipc.stb.gzgd.R;

class CameraCheckPostRunnable implements Runnable {
	final CameraCheckRunnable parent;

	CameraCheckPostRunnable(CameraCheckRunnable hidden) {
		parent = hidden;
	}

	@Override
	public void run() {
		Analytics.track(AnalyticsEvent.AddNewCamera, AnalyticsStep.Step6);
		parent.parent.activity.dismissProgress();
		parent.parent.activity.showConfirmDialog(parent.parent.activity.getString(R.string.adhoc_timeout));
	}
}
