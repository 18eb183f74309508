/*
 * Listens for the app going to the background. If the activity is still open and playback is not
 * already paused, it pauses playback and keeps the controller's view state for later.
 */
package com.arcsoft.closeli;

class Player1Activity$22 implements AppLifecycleListener {
	final Player1Activity activity;
	
	Player1Activity$22(Player1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAppSuspended() {
		AppLog.info("Player1Activity", "on app suspended");
		if (activity.isClosed() || activity.paused)
			return;
		activity.pausePlayback();
		activity.savedViewState = activity.controller.getViewState();
	}

	@Override
	public void onAppActivated() {
		AppLog.info("Player1Activity", "on app activated");
	}
}
