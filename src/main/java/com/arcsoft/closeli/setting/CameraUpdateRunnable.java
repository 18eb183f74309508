/*
 * Refreshes the firmware and embedded-app version rows and the update row of the activity held by
 * the given CameraChangeHandler; because it touches views, it must run on the UI thread.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

import com.arcsoft.closeli.data.CameraUpdateInfo;
import com.arcsoft.closeli.widget.SettingItemView;
import com.closeli.ipc.stb.gzgd.R;

class CameraUpdateRunnable implements Runnable {
	final CameraChangeHandler outer;

	CameraUpdateRunnable(CameraChangeHandler paramHandler) {
		this.outer = paramHandler;
	}

	@Override
	public void run() {
		CameraUpdateInfo info = this.outer.activity.camera.getUpdateInfo();
		if (info != null) {
			((SettingItemView) this.outer.activity
					.findViewById(R.id.camera_details_siv_firmware))
					.setSubtitleText(info.getFirmwareVersion());
			((SettingItemView) this.outer.activity
					.findViewById(R.id.camera_details_siv_embedded_app))
					.setSubtitleText(info.getEmbeddedAppVersion());
		}

		// Unlike initViews, this checks only hasFirmwareUpdate. updateView is null when the update
		// row was never set up.
		if (this.outer.activity.updateView != null) {
			this.outer.activity.updateView
					.setVisibility((this.outer.activity.camera.hasFirmwareUpdate()) ? View.VISIBLE
							: View.GONE);
		}
	}
}
