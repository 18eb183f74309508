/*
 * Maps the activity's broadcasts onto the player. These cover network changes, screen-on and
 * unlock, camera deletion, status, name, time-zone and firmware changes, a close-all request, a
 * forced app update and a frame-button refresh. Nothing is handled once the activity is finishing.
 * Per-camera actions carry a source id and act only when it matches the shown device, compared
 * without case. Screen-on and unlock first check that this activity is among the top activities,
 * so they do nothing while another screen is in front.
 */
package com.arcsoft.closeli;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.session.SessionUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.TimeUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.closeli.ipc.stb.gzgd.R;

import java.util.TimeZone;

class Player1Activity$33 extends BroadcastReceiver {
	final Player1Activity activity;

	Player1Activity$33(Player1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.isFinishing())
			return;

		String action = intent.getAction();
		if (action.equals("com.closeli.ipc.stb.gzgd.NetworkStateChanged")) {
			// The state extra defaults to true, so a broadcast without it counts as the network
			// coming back.
			boolean connected = intent
					.getBooleanExtra(
							"com.closeli.ipc.stb.gzgd.NetworkCurrentState",
							true);
			if (!connected) {
				activity.onNetworkLost();
			} else {
				activity.onNetworkRestored();
			}
		} else if (action
				.equals("com.closeli.ipc.stb.gzgd.NetworkConnectedChanged")) {
			// This action carries no state, so the current availability is read instead.
			if (NetworkUtils.isNetworkAvailable()) {
				activity.onNetworkRestored();
			} else {
				activity.onNetworkLost();
			}
		} else if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
			AppLog.debug("Player1Activity",
					"Current action: " + action);
			boolean inForeground = DeviceUtils.getTopActivities(activity)
					.contains(Player1Activity.class.getName());
			if (!inForeground)
				return;

			boolean locked = ((KeyguardManager) activity
					.getSystemService(Context.KEYGUARD_SERVICE))
					.inKeyguardRestrictedInputMode();
			// With the keyguard up, the receiver drops the keyguard layout listener and any
			// pending flow-saver start (message 10013), and marks the screen locked globally. It
			// then cancels both timers and nulls them, so later null checks treat them as gone.
			if (locked) {
				AppLog.debug("Player1Activity",
						"Current action keyguard on" + action);
				DialogBuilder.removeListener(activity.rootView,
						activity.keyguardListener);
				activity.uiHandler
						.removeMessages(10013);
				AppConfig.screenLocked = true;
				if (activity.paused) {
					activity.pausePlayback();
				} else {
					activity.resumePlayback();
				}

				if (activity.screenLockTimer != null) {
					activity.screenLockTimer.cancel();
					activity.screenLockTimer = null;
				}

				if (activity.sleepTimer != null) {
					activity.sleepTimer.cancel();
					activity.sleepTimer = null;
				}
			} else {
				AppLog.debug("Player1Activity",
						"Current action keyguard off" + action);
			}
		} else if (action.equalsIgnoreCase(Intent.ACTION_USER_PRESENT)) {
			AppLog.debug("Player1Activity", "Current action: " + action);
			boolean inForeground = DeviceUtils.getTopActivities(activity)
					.contains(Player1Activity.class.getName());
			if (!inForeground)
				return;

			// Unlocking cancels the same two timers before playback is restarted.
			if (activity.screenLockTimer != null) {
				activity.screenLockTimer.cancel();
				activity.screenLockTimer = null;
			}
			if (activity.sleepTimer != null) {
				activity.sleepTimer.cancel();
				activity.sleepTimer = null;
			}
			// With a network, the inactivity timer restarts with 20000. A paused auto-play session
			// goes through pausePlayback and then a fresh playStream(false); any other case calls
			// startStream.
			if (NetworkUtils.isNetworkAvailable()) {
				activity.inactivityTimer
						.start(20000);
				if (activity.paused && activity.autoPlay) {
					activity.pausePlayback();
					activity.playStream(false);
				} else {
					activity.startStream();
				}
			} else {
				activity.onNetworkLost();
			}
		} else if (action
				.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.DeleteCamera")) {
			String src = intent
					.getStringExtra("com.closeli.ipc.stb.gzgd.src");
			// Deleting the shown camera closes the player; deletions of other cameras are ignored.
			if (activity.device.getSrcId().equalsIgnoreCase(src)) {
				activity.finish();
			}
		} else if (action
				.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.DeviceStatusChange")) {
			String src = intent
					.getStringExtra("com.closeli.ipc.stb.gzgd.src");
			if (activity.device.getSrcId().equalsIgnoreCase(src)) {
				// -1 marks a missing status and is ignored. Status 1 restarts auto-play. Any other
				// value shows the off state and releases a playing stream.
				int status = intent
						.getIntExtra(
								"com.closeli.ipc.stb.gzgd.DeviceCurrentStatus",
								-1);
				AppLog.debug(
						"Player1Activity",
						String.format(
								"received device status changed, status=[%s]",
								status));
				if (status != -1) {
					activity.device.setOnline(status == 1);
					if (status == 1) {
						if (activity.autoPlay && activity.paused) {
							activity.playStream(false);
						}
					} else {
						// This path runs only while playing and sets paused itself. For example,
						// if status 0 arrives and then status 1 with auto-play on, the second
						// broadcast finds paused true and calls playStream(false).
						if (!activity.paused) {
							activity.pausePlayback();
							activity.paused = true;
							if (activity.statusText != null) {
								activity.statusText.setVisibility(View.VISIBLE);
								// One product type shows a logo on the camera-list background
								// colour instead of the turned-off text.
								if (AppConfig.productType == ProductType.HongTu) {
									activity.statusText
											.setBackgroundColor(activity
													.getResources()
													.getColor(
															R.color.clr_camera_list_bg));
									activity.showLogo(activity.statusText,
											R.drawable.china_mobile_logo_splash);
								} else {
									activity.statusText.setText(activity
											.getResources()
											.getString(
													R.string.camera_turned_off));
								}
								activity.controller.stopStreamUi();
								activity.controller.stopPlayback();
								activity.controller.releaseResources();
							}
							if (activity.loadingView != null) {
								activity.loadingView.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		} else if (action
				.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.close.activities")) {
			AppLog.warn("Player1Activity",
					"receiver close activity broadcast");
			// The closing flag lets repeated close broadcasts finish the activity only once. The
			// handler's deferred play (message 22) also checks this flag and skips playing once it
			// is set.
			if (!activity.closing) {
				activity.closing = true;
				activity.finish();
			}
		} else if (action
				.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetDeviceName")) {
			String src = intent
					.getStringExtra("com.closeli.ipc.stb.gzgd.src");
			String deviceName = intent
					.getStringExtra("com.closeli.ipc.stb.gzgd.devicename");
			// The new name is stored on the device model and also shown in the controller's info
			// text.
			if (activity.device.getSrcId().equalsIgnoreCase(src)) {
				activity.device.setName(deviceName);
				activity.controller.setInfoText(activity.device
						.getName());
			}
		} else if (action
				.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.UpdateCameraFirmware")) {
			String src = intent
					.getStringExtra("com.closeli.ipc.stb.gzgd.src");
			// A firmware update for the shown camera closes the player, the same way deletion
			// does.
			if (activity.device.getSrcId().equalsIgnoreCase(src)) {
				activity.finish();
			}
		} else if (action
				.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone")) {
			String src = intent
					.getStringExtra("com.closeli.ipc.stb.gzgd.src");
			String timezone = intent
					.getStringExtra("com.closeli.ipc.stb.gzgd.timezone");
			// Stores the zone, pushes it to the controller and TimeUtils, then restarts the stream
			// so it uses the new zone.
			// A failed change (ConfigResult false) carries no zone and changes nothing.
			if (activity.device.getSrcId().equalsIgnoreCase(src)
					&& intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", true)) {
				activity.device.setTimeZone(timezone);
				activity.controller.updateTimeZone();
				// TimeUtils gets a TimeZone and a display name, both built from the id that
				// TimeZoneUtils maps from the device's newly stored zone.
				TimeUtils.setTimeZone(
						TimeZone.getTimeZone(TimeZoneUtils
								.getTimeZoneId(activity.device
										.getTimeZone())),
						TimeZoneUtils.getDisplayName(activity,
								TimeZoneUtils.getTimeZoneId(activity.device
										.getTimeZone())));
				activity.controller.resetStream();
			}
		} else if (action
				.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.ClientAvailable")) {
			boolean forceUpdate = intent.getBooleanExtra(
					"com.closeli.ipc.stb.gzgd.ForceUpdateApp", false);
			// Only a forced update acts. The version, url, url type (default 0) and checksum
			// extras are passed on as received.
			if (forceUpdate) {
				String version = intent
						.getStringExtra("com.closeli.ipc.stb.gzgd.ClientNewVersion");
				String url = intent
						.getStringExtra("com.closeli.ipc.stb.gzgd.ClientUrl");
				int type = intent.getIntExtra(
						"com.closeli.ipc.stb.gzgd.ClientUrlType", 0);
				String checksum = intent
						.getStringExtra("com.closeli.ipc.stb.gzgd.ClientChecksum");
				SessionUtils.forceUpdate(activity, version, url, type,
						checksum, forceUpdate);
			}
		} else if (action
				.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.updatefaceimprove")) {
			activity.controller.updateFrameButton();
		}
	}
}
