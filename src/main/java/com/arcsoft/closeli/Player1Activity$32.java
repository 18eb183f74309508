/*
 * Resets the video zoom through the activity's zoom controller when clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class Player1Activity$32 implements View.OnClickListener {
	final Player1Activity activity;
	
	Player1Activity$32(Player1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.zoomController.resetZoom();
	}
}
