/*
 * Toggles the video between 4x zoom and its original size on double-tap, and does nothing while
 * cruise mode is on. The current size comes from the fullscreen parameters for a live stream, and
 * from the video view's own layout otherwise.
 */
package com.arcsoft.closeli;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

class Player1Activity$35 extends GestureDetector.SimpleOnGestureListener {
	final Player1Activity activity;

	Player1Activity$35(Player1Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (activity.cruiseMode) {
			return super.onDoubleTap(e);
		}
		ViewGroup.MarginLayoutParams params;
		if (activity.player != null
				&& ((StreamPlayer) activity.player).isLive())
			params = activity.fullscreenParams;
		else
			params = (ViewGroup.MarginLayoutParams) activity.videoView
					.getLayoutParams();
		int videoHeight = params.height;
		int videoWidth = params.width;
		// toggle between 4x zoom and the original size
		boolean applied = false;
		// Either dimension at exactly 4x its base counts as zoomed. For example, with baseHeight
		// 270, a height of 1080 resets zoom with 0, while any other height zooms to 4.
		if (activity.baseHeight * 4 == videoHeight
				|| activity.baseWidth * 4 == videoWidth) {
			applied = activity.applyZoom(0.0F);
		} else {
			applied = activity.applyZoom(4.0F);
		}
		// Focus and the delayed hiding of controls (2000) follow only when applyZoom returns true.
		if (applied) {
			activity.controller.setFocus(activity.focusPoint);
			activity.controller.hideControlsDelayed(2000);
		}
		return super.onDoubleTap(e);
	}
}
