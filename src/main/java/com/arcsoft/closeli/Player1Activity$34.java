/*
 * Runs the activity's UI-thread messages; each message code selects one step of playback control.
 * These steps include binding the player to the video surface, tearing down after a disconnect,
 * reconnecting, toggling the overlay and controls, showing the activity-call prompt, starting or
 * stopping the flow saver and re-enabling gestures. Codes with no case are ignored.
 */
package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.arcsoft.closeli.widget.GL2JNIView;
import com.closeli.ipc.stb.gzgd.R;

class Player1Activity$34 extends Handler {
	final Player1Activity activity;

	Player1Activity$34(Player1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		boolean valid;
		switch (msg.what) {
		case 14:
			if (activity.player != null) {
				valid = activity.videoView.getHolder().getSurface()
						.isValid();
				// The player is bound to the surface only when the surface is valid; otherwise the
				// message only logs, and this case does not retry.
				if (valid) {
					AppLog.warn("Player1Activity", "Surface isValid");
					activity.player.setDisplay(activity.videoView
							.getHolder());
					activity.player.bindDisplay(
							activity.videoView.getHolder(), 0);
				} else {
					AppLog.warn("Player1Activity",
							"Surface not isValid");
				}
			}
			break;
		case 15:
			// On disconnect, the camera is released and the disconnect status is shown. Any
			// pending flow-saver start is dropped, the sleep timer is cancelled, and the loading
			// and flow-saver views are hidden. If a controller exists, it is stopped, released and
			// reset with gestures off.
			activity.releaseCamera();
			activity.pausePlayback();
			if (activity.statusText != null) {
				activity.statusText.setVisibility(View.VISIBLE);
				if (AppConfig.productType == ProductType.HongTu) {
					activity.statusText.setBackgroundColor(activity
							.getResources().getColor(
									R.color.clr_camera_list_bg));
					activity.showLogo(activity.statusText,
							R.drawable.china_mobile_logo_splash);
				} else {
					activity.statusText.setText(activity.getResources()
							.getString(
									R.string.camera_list_tips_disconnect));
				}
			}
			activity.uiHandler.removeMessages(10013);
			if (activity.sleepTimer != null) {
				activity.sleepTimer.cancel();
				activity.sleepTimer = null;
			}
			if (activity.loadingView != null) {
				activity.loadingView.setVisibility(View.GONE);
			}
			activity.flowSaverView.setVisibility(View.GONE);
			if (activity.controller != null) {
				activity.controller.stopPlayback();
				activity.controller.releaseResources();
				activity.controller.setFlowSaver(false);
				activity.controller.setGesturesEnabled(false);
				activity.controller.clearOverlay();
				activity.controller.resetView();
			}
			break;
		case 16:
			activity.updateConnectionState(true);
			// On reconnect, auto-play starts only when no player exists, so an existing session is
			// not restarted.
			if (activity.autoPlay && activity.player == null) {
				activity.playStream(false);
			}
			break;
		case 17:
			activity.toggleOverlay();
			break;
		case 18:
			// The loading view appears only when offline hints are enabled and nothing is playing.
			if (AppConfig.showOfflineHint && !activity.playing) {
				activity.loadingView.setVisibility(View.VISIBLE);
			}
			break;
		case 19:
			activity.controller.showControls();
			break;
		case 20:
			activity.controller.hideControls();
			break;
		case 21:
			activity.showActivityCallPrompt();
			break;
		case 22:
			// Any exception from the deferred play is caught and printed, so it does not leave the
			// handler.
			try {
				if (!activity.closing) {
					activity.playStream(false);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case 23:
			activity.startStream();
			break;
		case 10013:
			AppLog.debug("Player1Activity", "StartFlowSaver");
			// When playing, the flow-saver overlay is shown. If a player exists, playback resumes
			// unless paused, and cruise is first switched off on both the GL view and the
			// controller when it is on and the controller can cruise. Gestures are disabled
			// whether or not anything is playing.
			if (activity.playing) {
				activity.controller.setFlowSaver(true);
				activity.flowSaverView.setVisibility(View.VISIBLE);
				if (activity.player != null) {
					if (activity.paused) {
						activity.pausePlayback();
					} else {
						if (activity.cruiseMode
								&& activity.controller.canCruise()) {
							((GL2JNIView) activity.videoView)
									.setCruiseMode(false);
							if (activity.controller != null) {
								activity.controller.setCruiseEnabled(false);
							}
						}
						activity.resumePlayback();
					}
					activity.loadingView.setVisibility(View.GONE);
				}
			} else {
				AppLog.debug("Player1Activity",
						"StartFlowSaver not playing");
			}
			if (activity.controller != null) {
				activity.controller.setGesturesEnabled(false);
			}
			break;
		case 10014:
			AppLog.debug("Player1Activity", "StopFlowSaver");
			activity.controller.setFlowSaver(false);
			activity.flowSaverView.setVisibility(View.GONE);
			// Stopping the flow saver reconnects to the device when no player exists, and
			// otherwise restarts the stream on the current player.
			if (activity.player == null) {
				activity.connectDevice(activity.device.getSrcId());
			} else {
				activity.startStream();
			}
			break;
		case 10016:
			activity.controller.enableGestures();
			activity.flowSaverArmed = true;
			break;
		}
	}
}
