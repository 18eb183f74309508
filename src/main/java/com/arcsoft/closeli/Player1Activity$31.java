/*
 * Shows the timeline controls, then reloads the video 500 ms later through the UI handler rather
 * than at once.
 */
package com.arcsoft.closeli;

import android.view.View;

class Player1Activity$31 implements View.OnClickListener {
	final Player1Activity activity;

	Player1Activity$31(Player1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.timelineController.show();
		activity.uiHandler.postDelayed(new Player1Activity$31$1(this), 500L);
	}
}
