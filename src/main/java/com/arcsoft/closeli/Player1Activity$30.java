/*
 * Forwards cruise on/off changes from a widget to the playback controller, and ignores them while
 * no controller exists.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.widget.StateChangeListener;

class Player1Activity$30 implements StateChangeListener {
	final Player1Activity activity;
	
	Player1Activity$30(Player1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(boolean enabled) {
		if (activity.controller != null) {
			activity.controller.setCruiseEnabled(enabled);
		}
	}
	
}
