/*
 * Passes timeline display changes to the GL video view. refreshDisplayMode copies the controller's
 * view mode only when the surface is valid and a controller exists. applyCruiseMode hands its flag
 * straight to the view.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.widget.GL2JNIView;

class Player1Activity$29 implements TimelineListener {
	final Player1Activity activity;
	
	Player1Activity$29(Player1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void refreshDisplayMode() {
		if (activity.videoView.getHolder().getSurface().isValid()
				&& activity.controller != null) {
			int displayMode = activity.controller.getViewMode();
			((GL2JNIView) activity.videoView).setMode(displayMode);
		}
	}

	@Override
	public void applyCruiseMode(boolean enable) {
		((GL2JNIView) activity.videoView).setCruiseMode(enable);
	}

}
