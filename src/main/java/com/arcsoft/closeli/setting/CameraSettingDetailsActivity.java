/*
 * Shows one camera's settings and sends the user's edits to the camera. onCreate looks the camera
 * up by the source id in the launch intent, reads the optional details parcel, and only then
 * builds the rows in initViews. A name edit comes back through onActivityResult, is held in
 * pendingDeviceName and goes out through sendRequest as command 1793 over either the purchase
 * channel or XMPP. The matching listener closes the progress dialog, copies the pending value into
 * the camera or details, and broadcasts the change. Pressing back returns the edited details to
 * the caller through setCameraResult.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.CameraChangeListener;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraUpdateInfo;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.closeli.ipc.stb.gzgd.R;

public class CameraSettingDetailsActivity extends BaseActivity {
	SettingItemView deviceNameView;
	SettingItemView timeZoneView;
	private SettingItemView wifiNetworkView;
	SettingItemView antiFlickerView;
	SettingItemView updateView;

	private SettingItemView macAddrView;

	/**
	 * Resolved in onCreate and then used without null checks, so the launch intent must carry a
	 * source id that CameraManager can resolve.
	 */
	CameraInfo camera;
	/**
	 * Null when the caller passed no details parcel; initViews and setControlsEnabled then disable
	 * the rows that depend on it.
	 */
	CameraSettingDetailsInfo details;
	private ProgressDialog progressDialog;

	/**
	 * Each pending value holds what was sent to the camera until a success response copies it into
	 * camera or details.
	 */
	String pendingDeviceName;
	String pendingTimeZone;
	int pendingAntiFlicker;

	/**
	 * Shared by the anti-flicker, restart and update dialogs; showAntiFlickerDialog and the
	 * restart branch of showRestartDialog dismiss any dialog still in this slot before replacing
	 * it.
	 */
	AlertDialog dialog;
	/**
	 * Kept apart from dialog so the Wi-Fi instructions can be dismissed and replaced on their own.
	 */
	AlertDialog wifiDialog;
	Handler handler = new CameraDetailsHandler(this);

	/**
	 * Registered with ConnectionMonitor in onCreate and removed in onDestroy, so the two
	 * registrations must stay paired.
	 */
	private CameraEventListener updateListener = new CameraEventHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones are held in sensor landscape and every other device in portrait.
		if (DeviceUtils.isPhone(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.camera_setting_details);

		ConnectionMonitor.addListener(updateListener);

		camera = CameraManager.getInstance().getCamera(
				getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
		// The HemuPro lookup is tried only when the normal lookup found nothing.
		if(camera == null && AppConfig.productType == ProductType.HemuPro) {
			camera = CameraManager.getInstance().getHemuProCamera(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
		}
		// Field initializers run at construction, before onCreate, so cameraListener is already
		// set here even though it is declared further down.
		camera.addChangeListener(cameraListener);

		details = getIntent().getParcelableExtra(
				"com.closeli.ipc.stb.gzgd.ResultActionCameraDetals");

		// initViews reads both camera and details, so it must run after they are assigned.
		initViews();
	}

	private void initViews() {
		findViewById(R.id.camera_details_tv_title).setOnClickListener(
				new TitleClickListener(this));

		deviceNameView = (SettingItemView) findViewById(R.id.camera_details_siv_device_name);
		deviceNameView.setSubtitleText(camera.getName());
		deviceNameView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CameraSettingDetailsActivity.this,
						CameraSettingDeviceNameEditActivity.class);
				intent.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
				intent.putExtra("com.closeli.ipc.stb.gzgd.devicename", camera.getName());

				startActivityForResult(intent, 0);
			}
		});

		timeZoneView = (SettingItemView) findViewById(R.id.camera_details_siv_time_zone);
		// Without details there is no time zone to show or edit, so the row is left disabled.
		if (details != null) {
			timeZoneView.setSubtitleText(TimeZoneUtils.getDisplayName(
					CameraSettingDetailsActivity.this, details.getTimezone()));
			timeZoneView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							CameraSettingDetailsActivity.this,
							CameraSettingTimezoneEditActivity.class);
					intent.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
					intent.putExtra("com.closeli.ipc.stb.gzgd.timezone",
							details.getTimezone());

					startActivityForResult(intent, 0);
				}
			});
		} else {
			timeZoneView.setEnabled(false);
		}

		if (!AppConfig.timeZoneSettingEnabled) {
			timeZoneView.setVisibility(View.GONE);
		}

		wifiNetworkView = (SettingItemView) findViewById(R.id.camera_details_siv_wifi_network);
		// The row appears only when the feature is on, the product is not NiTVCam and the camera
		// supports Wi-Fi setting; otherwise it is hidden.
		if (AppConfig.wifiNetworkEnabled
				&& AppConfig.productType != ProductType.NiTVCam
				&& camera.isWifiSettingSupported()) {
			if (details != null) {
				wifiNetworkView.setSubtitleText(details.getWifiNetworkName());
			}

			wifiNetworkView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// An online camera owned by this user goes straight to ChangeWifiActivity.
					// Other cameras go to the setup flow when the product category is 3, and get
					// the written instructions otherwise.
					if(ConnectionMonitor.isOnline(camera.getSrcId()) && !camera.isSharedCamera()) {
						Intent intent = new Intent(CameraSettingDetailsActivity.this,
								ChangeWifiActivity.class);
						intent.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
						startActivityForResult(intent, 0);
					} else if(AppConfig.wifiNetworkEnabled && AppConfig.productType.getCategory() == 3) {
						// Offline or shared camera: go through the device setup flow again
						Intent intent = new Intent();
						intent.setClass(CameraSettingDetailsActivity.this,
								DeviceSetupActivity.class);
						// Account values are read from the GeneralInfo store with empty-string
						// defaults and passed to the setup activity. The setup is flagged as not
						// adding a new camera.
						PreferenceStore share = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
						String username = share.getString("com.closeli.ipc.stb.gzgd.username", "");
						String unifiedID = share.getString("com.closeli.ipc.stb.gzgd.unifiedID", "");
						String password = share.getString("com.closeli.ipc.stb.gzgd.password", "");
						String cloudToken = share.getString("com.closeli.ipc.stb.gzgd.cloudtoken", "");
						intent.putExtra("com.closeli.ipc.stb.gzgd.username", username);
						intent.putExtra("com.closeli.ipc.stb.gzgd.password", password);
						intent.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
						intent.putExtra("com.closeli.ipc.stb.gzgd.cloudtoken", cloudToken);
						intent.putExtra("com.closeli.ipc.stb.gzgd.unifiedID", unifiedID);
						intent.putExtra("com.closeli.ipc.stb.gzgd.qrcodeisforaddcamera", false);
						intent.putExtra("com.closeli.ipc.stb.gzgd.AddHeMuCameraType", camera.getHeMuCameraType());
						startActivityForResult(intent, 0);
					} else {
						showWifiChangeDialog();
					}
				}
			});
		} else {
			findViewById(R.id.camera_details_siv_wifi_network).setVisibility(View.GONE);
		}

		antiFlickerView = (SettingItemView) findViewById(R.id.camera_details_siv_anti_flicker);
		if (details != null) {
			// At start the subtitle is the raw number, for example 50 shows as "50HZ"; after a
			// confirmed change it becomes the localized string instead.
			antiFlickerView.setSubtitleText(details.getAntiFlicker() + "HZ");
		}

		antiFlickerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline cameras get a toast instead of the choice dialog.
				if (ConnectionMonitor.isOnline(camera.getSrcId())) {
					showAntiFlickerDialog();
				} else {
					DeviceUtils.showToast(CameraSettingDetailsActivity.this,
							getString(R.string.camera_turned_off));
				}
			}
		});

		// Hidden when the feature is off or the details say it is unsupported; with null details
		// the row stays visible but disabled.
		if (!AppConfig.antiFlickerEnabled
				|| (details != null && !details.isAntiFlickerSupported())) {
			antiFlickerView.setVisibility(View.GONE);
		}

		CameraUpdateInfo info = camera.getUpdateInfo();
		// Without update info the version rows keep whatever the layout shows.
		if (info != null) {
			((SettingItemView) findViewById(R.id.camera_details_siv_firmware))
					.setSubtitleText(info.getFirmwareVersion());
			((SettingItemView) findViewById(R.id.camera_details_siv_embedded_app))
					.setSubtitleText(info.getEmbeddedAppVersion());
		}

		if (AppConfig.firmwareUpdateEnabled
				&& AppConfig.productType != ProductType.CloseliSMB) {
			updateView = (SettingItemView) findViewById(R.id.camera_details_siv_update);
			updateView.setOnClickListener(new UpdateClickListener(this));

			// All three conditions must hold: an update exists, the camera is online, and it is
			// controllable.
			boolean visible = camera.hasFirmwareUpdate()
					&& ConnectionMonitor.isOnline(camera.getSrcId()) && camera.isControllable();

			updateView.setVisibility(visible ? View.VISIBLE : View.GONE);
		} else {
			// With updates off, the whole version block is hidden, not only the update row, and
			// updateView stays null.
			findViewById(R.id.camera_details_ll_camera_version_block)
					.setVisibility(View.GONE);
		}

		((SettingItemView) findViewById(R.id.camera_details_siv_device_id))
				.setSubtitleText(camera.getDeviceId());

		macAddrView = (SettingItemView) findViewById(R.id.camera_details_siv_mac_addr);
		macAddrView.setSubtitleText(camera.getMacAddress());
		// The long-press handler copies the MAC to the clipboard and returns false, so the long
		// click is reported as not consumed.
		if (AppConfig.macCopyEnabled) {
			macAddrView.setOnLongClickListener(new OnLongClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public boolean onLongClick(View v) {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(camera.getMacAddress());
					DeviceUtils
							.showToast(
									CameraSettingDetailsActivity.this,
									getResources().getString(
											R.string.copy_macaddress_success));
					return false;
				}
			});
		}

		// Follows the same rule as anti-flicker: hidden if disabled in config or unsupported per
		// details.
		if (!AppConfig.deviceIdEnabled
				|| (details != null && !details.isDeviceIdSupported())) {
			findViewById(R.id.camera_details_siv_device_id).setVisibility(
					View.GONE);
		}

		// This uses the online state at build time; later changes reach the activity through
		// updateListener and cameraListener.
		setControlsEnabled(ConnectionMonitor.isOnline(camera.getSrcId()));
	}

	@Override
	public void onDestroy() {
		// Both listeners are removed before super.onDestroy so neither calls back into a finished
		// activity.
		ConnectionMonitor.removeListener(updateListener);
		camera.removeChangeListener(cameraListener);

		super.onDestroy();
	}

	/**
	 * Responses for other cameras (compared ignoring case) or other commands are ignored and leave
	 * the progress dialog up. A matching one closes it, then applies the pending value by subtype
	 * on result 0 or shows a failure toast otherwise.
	 */
	private XmppResponseListener xmppListener = new XmppResponseListener() {
		@Override
		public void onResponse(String cameraId, XmppMessage request,
				XmppResponse response) {
			if (camera.getSrcId().equalsIgnoreCase(cameraId)
					&& response.getCommand() == 1793) {
				dismissProgress();

				if (response.getResult() == 0) {
					// Request types: 1 = device name, 18 = time zone, 36 = anti-flicker
					if (response.getSubtype() == 1) {
						camera.setName(pendingDeviceName);
						deviceNameView.setSubtitleText(camera.getName());

						Intent intent = new Intent(
								"com.closeli.ipc.stb.gzgd.SetDeviceName");
						intent.putExtra("com.closeli.ipc.stb.gzgd.src",
								camera.getSrcId());
						intent.putExtra("com.closeli.ipc.stb.gzgd.devicename",
								camera.getName());
						sendBroadcast(intent);
					} else if (response.getSubtype() == 18) {
						details.setTimezone(pendingTimeZone);

						timeZoneView.setSubtitleText(TimeZoneUtils
								.getDisplayName(
										CameraSettingDetailsActivity.this,
										pendingTimeZone));
						
						Intent intent = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
						intent.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
						intent.putExtra("com.closeli.ipc.stb.gzgd.timezone", pendingTimeZone);
						sendBroadcast(intent);
					} else if (response.getSubtype() == 36) {
						String flickerText = "";
						// Only 60 and 50 have labels; any other value leaves an empty subtitle,
						// though details still stores the number.
						if (pendingAntiFlicker == 60) {
							flickerText = getString(R.string.setting_anti_flicker_60hz);
						} else if (pendingAntiFlicker == 50) {
							flickerText = getString(R.string.setting_anti_flicker_50hz);
						}

						details.setAntiFlicker(pendingAntiFlicker);
						antiFlickerView.setSubtitleText(flickerText);
					}
				} else {
					DeviceUtils.showToast(CameraSettingDetailsActivity.this,
							R.string.setting_failed);
				}
			}
		}
	};

	/**
	 * Handles responses from the purchase channel the same way the XMPP listener does, using the
	 * same command 1793 and the same request types 1, 18 and 36.
	 */
	private final PurchaseCallback purchaseListener = new PurchaseCallback() {
		@Override
		public void onResult(String cameraId, int commandId,
				int requestType, Object data, int result) {
			if (camera.getSrcId().equalsIgnoreCase(cameraId)
					&& commandId == 1793) {
				dismissProgress();

				if (result == 0) {
					if (requestType == 1) {
						camera.setName(pendingDeviceName);
						deviceNameView.setSubtitleText(camera.getName());

						Intent intent = new Intent(
								"com.closeli.ipc.stb.gzgd.SetDeviceName");
						intent.putExtra("com.closeli.ipc.stb.gzgd.src",
								camera.getSrcId());
						intent.putExtra("com.closeli.ipc.stb.gzgd.devicename",
								camera.getName());
						sendBroadcast(intent);
					} else if (requestType == 18) {
						details.setTimezone(pendingTimeZone);

						timeZoneView.setSubtitleText(TimeZoneUtils
								.getDisplayName(
										CameraSettingDetailsActivity.this,
										pendingTimeZone));
						
						Intent intent = new Intent(
								"com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
						intent.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
						intent.putExtra("com.closeli.ipc.stb.gzgd.timezone", pendingTimeZone);
						sendBroadcast(intent);
					} else if (requestType == 36) {
						String flickerText = "";
						if (pendingAntiFlicker == 60) {
							flickerText = getString(R.string.setting_anti_flicker_60hz);
						} else if (pendingAntiFlicker == 50) {
							flickerText = getString(R.string.setting_anti_flicker_50hz);
						}

						details.setAntiFlicker(pendingAntiFlicker);
						antiFlickerView.setSubtitleText(flickerText);
					}
				} else {
					DeviceUtils.showToast(CameraSettingDetailsActivity.this,
							R.string.setting_failed);
				}
			}
		}
	};

	private CameraChangeListener cameraListener = new CameraChangeHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every child activity here is started with request code 0, so the returned action, not
		// the code, tells which edit came back.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			String action = data.getAction();

			if ("com.closeli.ipc.stb.gzgd.ResultActionDeviceName"
					.equalsIgnoreCase(action)) {
				String name = data.getStringExtra("com.closeli.ipc.stb.gzgd.devicename");
				// An empty or missing name is dropped and nothing is sent.
				if (!TextUtils.isEmpty(name)) {
					pendingDeviceName = name;
					sendRequest(1,
							pendingDeviceName);
				}
			} else if ("com.closeli.ipc.stb.gzgd.ResultActionTimezone"
					.equalsIgnoreCase(action)) {
				String timezone = data.getStringExtra("com.closeli.ipc.stb.gzgd.timezone");
				// The time zone is only stored locally here, with no request to the camera.
				// details is non-null on this path because the time zone row is clickable only
				// when details exist.
				if (!TextUtils.isEmpty(timezone)) {
					details.setTimezone(timezone);
					timeZoneView.setSubtitleText(TimeZoneUtils.getDisplayName(this, timezone));
				}
			} else if ("com.closeli.ipc.stb.gzgd.ResultActionWifiNetwork"
					.equalsIgnoreCase(action)) {
				String network = data.getStringExtra("com.closeli.ipc.stb.gzgd.WifiNetworkName");
				// The new network name is shown only when it is non-empty and details exist to
				// hold it.
				if (!TextUtils.isEmpty(network) && details != null) {
					details.setWifiNetworkName(network);
					wifiNetworkView.setSubtitleText(details
							.getWifiNetworkName());
				}
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		// Back is handled on key-up. The result is set before finish so the caller receives it;
		// every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setCameraResult();

			finish();
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}

	/**
	 * The details go back under the same extra key they arrived with, including any local edits,
	 * or null if none were passed in.
	 */
	final void setCameraResult() {
		Intent data = new Intent();
		data.setAction("com.closeli.ipc.stb.gzgd.ResultActionCameraDetals");
		data.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
		data.putExtra("com.closeli.ipc.stb.gzgd.ResultActionCameraDetals", details);

		setResult(RESULT_OK, data);
	}

	/**
	 * The progress dialog opens before sending and closes only when the listener for the chosen
	 * channel gets a matching response. Example: renaming to "Kitchen" sends sendRequest(1,
	 * "Kitchen") as command 1793, request type 1.
	 */
	final void sendRequest(int requestType, Object data) {
		showProgress();

		if (AppConfig.usePurchaseChannel) {
			PurchaseManager.sendCommand(camera.getSrcId(), 1793, requestType, data,
					purchaseListener);
		} else {
			XmppClient.send(camera.getSrcId(), new XmppRequest(
					1793, requestType, data),
					xmppListener);
		}
	}

	final void setControlsEnabled(boolean enabled) {
		// Name, time zone and anti-flicker need the camera online, details present and control
		// allowed. Wi-Fi skips the online check so an offline camera can still reach the setup
		// flow or the instructions.
		deviceNameView.setEnabled((enabled && details != null && camera.isControllable()));
		timeZoneView.setEnabled((enabled && details != null && camera.isControllable()));
		antiFlickerView.setEnabled((enabled && details != null && camera.isControllable()));
		wifiNetworkView.setEnabled(details != null && camera.isControllable());
	}

	private void showProgress() {
		// setCancelable(false) overrides the cancelable flag passed to show, so only
		// dismissProgress can close this dialog.
		progressDialog = ProgressDialog.show(this, null,getString(R.string.connecting_message), true, true);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
	}

	final void dismissProgress() {
		// Clearing the field after dismissing makes repeated calls harmless; any dismiss exception
		// is printed rather than thrown.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final void showRestartDialog() {
		// With remote commands enabled, the chosen anti-flicker value is sent straight away.
		// Otherwise a restart warning dialog is shown, and its OK and Cancel listeners decide what
		// follows.
		if (AppConfig.remoteCommandsEnabled) {
			sendRequest(36,
					pendingAntiFlicker);
		} else {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}

			dialog = DialogBuilder
					.newBuilder(CameraSettingDetailsActivity.this)
					.setTitle(R.string.heads_up)
					.setMessage(R.string.restart_camera_warning)
					.setPositiveButton(R.string.btn_ok,
							new RestartOkListener(this))
					.setNegativeButton(R.string.btn_cancel,
							new RestartCancelListener(this)).create();
			dialog.setCancelable(true);
			dialog.show();
		}
	}

	final void showAntiFlickerDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		// The preselected item is 0 when the stored value is 60 and 1 for anything else, including
		// 0 when details never set it.
		dialog = DialogBuilder.newBuilder(CameraSettingDetailsActivity.this)
				.setTitle(R.string.setting_details_anti_flicker)
				.setSingleChoiceItems(
						new AntiFlickerAdapter2(this),
						(details.getAntiFlicker() == 60) ? 0 : 1,
						new AntiFlickerChoiceListener(this))
				.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	final void showUpdateDialog() {
		String msgFmt = getString(R.string.update_available_fw_app);
		// Update type 2 picks the app-only message; any other type picks the firmware-and-app
		// message. The camera name fills the format placeholder, and getUpdateInfo must be
		// non-null here.
		if (camera.getUpdateInfo().getUpdateType() == 2) {
			msgFmt = getString(R.string.update_available_app);
		}
		dialog = DialogBuilder.newBuilder(CameraSettingDetailsActivity.this)
				.setTitle(getResources().getString(R.string.update_camera))
				.setMessage(String.format(msgFmt, camera.getName()))
				.setPositiveButton(getString(R.string.update),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// If the camera is still online, the update is broadcast and the
								// screen closes; if not, a toast appears and the screen stays
								// open.
								dialog.dismiss();
								CameraSettingDetailsActivity.this.dialog = null;

								if (ConnectionMonitor.isOnline(camera
										.getSrcId())) {
									Intent intent = new Intent(
											"com.closeli.ipc.stb.gzgd.UpdateCameraFirmware");
									intent.putExtra("com.closeli.ipc.stb.gzgd.src",
											camera.getSrcId());
									sendBroadcast(intent);

									finish();
								} else {
									DeviceUtils
											.showToast(
													CameraSettingDetailsActivity.this,
													getString(R.string.lost_connection));
								}
							}
						}).setNegativeButton(getString(R.string.btn_cancel),
						new UpdateCancelListener(this)).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	final void showWifiChangeDialog() {
		if (wifiDialog != null) {
			wifiDialog.dismiss();
			wifiDialog = null;
		}
		// The message is the tip followed by three numbered steps, each on its own line.
		wifiDialog = DialogBuilder
				.newBuilder(CameraSettingDetailsActivity.this)
				.setTitle(getResources().getString(R.string.change_wifi_network))
				.setMessage(getString(R.string.change_wifi_network_tip)+"\n1."+getString(R.string.change_wifi_network_tip1)+"\n2."+getString(R.string.change_wifi_network_tip2)+"\n3."+getString(R.string.change_wifi_network_tip3))
				.setPositiveButton(getResources().getString(R.string.btn_ok), new WifiChangeOkListener(this))
				.create();
		if (wifiDialog != null) {
			wifiDialog.setCancelable(true);
			wifiDialog.show();
		}
	}

	/**
	 * The camera's details that the settings screen hands to this one and gets back: time zone,
	 * Wi-Fi network, device id, MAC address and anti-flicker, and which of them the camera
	 * supports.
	 */
	public static class CameraSettingDetailsInfo implements Parcelable {
		private String timeZone;
		private String wifiNetwork;
		private String deviceId;
		private String macAddress;
		private int antiFlicker;
		/**
		 * Every support flag defaults to true, so an instance built without the setters reports
		 * each feature as supported.
		 */
		private boolean antiFlickerSupported = true, wifiNetworkSupported = true, deviceIdSupported = true,
				timeZoneSupported = true, macAddressSupported = true, titleSupported = true;

		public CameraSettingDetailsInfo() {
		}

		public String getTimeZone() {
			return timeZone;
		}

		public void setTimeZone(String timeZone) {
			this.timeZone = timeZone;
		}

		/**
		 * getTimezone and getTimeZone both read the same field, as do their setters and the two
		 * Wi-Fi name pairs.
		 */
		public String getTimezone() {
			return timeZone;
		}

		public void setTimezone(String timeZone) {
			this.timeZone = timeZone;
		}

		public String getWifiNetwork() {
			return wifiNetwork;
		}

		public void setWifiNetwork(String wifiNetwork) {
			this.wifiNetwork = wifiNetwork;
		}

		public String getWifiNetworkName() {
			return wifiNetwork;
		}

		public void setWifiNetworkName(String wifiNetwork) {
			this.wifiNetwork = wifiNetwork;
		}

		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}

		public void setMacAddress(String macAddress) {
			this.macAddress = macAddress;
		}

		public int getAntiFlicker() {
			return antiFlicker;
		}

		public void setAntiFlicker(int antiFlicker) {
			this.antiFlicker = antiFlicker;
		}

		public void setSupportAntiFlicker(boolean supported) {
			antiFlickerSupported = supported;
		}

		public boolean isAntiFlickerSupported() {
			return antiFlickerSupported;
		}

		public void setSupportWifiNetwork(boolean supported) {
			wifiNetworkSupported = supported;
		}

		public void setSupportDeviceId(boolean supported) {
			deviceIdSupported = supported;
		}

		public boolean isDeviceIdSupported() {
			return deviceIdSupported;
		}

		public void setSupportTimeZone(boolean supported) {
			timeZoneSupported = supported;
		}

		public boolean isTimeZoneSupported() {
			return timeZoneSupported;
		}

		public void setSupportMacAddress(boolean supported) {
			macAddressSupported = supported;
		}

		public boolean isMacAddressSupported() {
			return macAddressSupported;
		}

		public void setSupportTitle(boolean supported) {
			titleSupported = supported;
		}

		/**
		 * Reads the flag set by setSupportTitle.
		 */
		public boolean isDeviceNameSupported() {
			return titleSupported;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The write order here must match the read order in createFromParcel field for field.
			out.writeString(timeZone);
			out.writeString(wifiNetwork);
			out.writeString(deviceId);
			out.writeString(macAddress);
			out.writeInt(antiFlicker);
			// The six flags are packed into one array in a fixed order that createFromParcel
			// unpacks by index.
			out.writeBooleanArray(new boolean[]{antiFlickerSupported, wifiNetworkSupported, deviceIdSupported,
					timeZoneSupported, macAddressSupported, titleSupported});
		}

		public static final Creator<CameraSettingDetailsInfo> CREATOR = new Creator<CameraSettingDetailsInfo>() {
			@Override
			public CameraSettingDetailsInfo createFromParcel(Parcel in) {
				CameraSettingDetailsInfo info = new CameraSettingDetailsInfo();
				info.timeZone = in.readString();
				info.wifiNetwork = in.readString();
				info.deviceId = in.readString();
				info.macAddress = in.readString();
				info.antiFlicker = in.readInt();
				// The array length must equal the six flags written, and the index order must
				// match the write order.
				boolean[] flags = new boolean[6];
				in.readBooleanArray(flags);
				info.antiFlickerSupported = flags[0];
				info.wifiNetworkSupported = flags[1];
				info.deviceIdSupported = flags[2];
				info.timeZoneSupported = flags[3];
				info.macAddressSupported = flags[4];
				info.titleSupported = flags[5];
				return info;
			}

			@Override
			public CameraSettingDetailsInfo[] newArray(int size) {
				return new CameraSettingDetailsInfo[size];
			}
		};
	}
}
