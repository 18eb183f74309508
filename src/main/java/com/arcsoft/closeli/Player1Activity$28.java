/*
 * Turns off the timeline introduction. It commits false for its preference key, dismisses the
 * dialog and clears the activity's flag, so the intro is neither shown again in this session nor
 * after the stored value is read.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.PreferenceStore;

class Player1Activity$28 implements View.OnClickListener {
	final Player1Activity activity;
	final PreferenceStore preferences;

	Player1Activity$28(Player1Activity activity, PreferenceStore preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onClick(View v) {
		preferences.put("com.closeli.ipc.stb.gzgd.SupportTimelineIntroduce", false)
				.commit();
		activity.timelineDialog.dismiss();
		activity.showTimelineIntro = false;
	}
}
