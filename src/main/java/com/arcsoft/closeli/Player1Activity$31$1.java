/*
 * Runs as the deferred step of the timeline button handler: it reloads the activity's video.
 */
package com.arcsoft.closeli;

class Player1Activity$31$1 implements Runnable {
	final Player1Activity$31 owner;
	
	Player1Activity$31$1(Player1Activity$31 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.reloadVideo();
	}
}
