/*
 * Wraps the activity's camera refresh in a Runnable.
 */
package com.arcsoft.closeli;

class Player1Activity$36 implements Runnable {
	final Player1Activity activity;

	Player1Activity$36(Player1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshCamera();
	}
}
