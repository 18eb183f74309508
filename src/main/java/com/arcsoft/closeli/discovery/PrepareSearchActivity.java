/*
 * Full-screen instruction page shown before a device search. It reads credentials, a sign-up flag
 * and a device id list from its starting intent, and hands them unchanged to the phone or tablet
 * search screen when Next is pressed. While open it listens for the app's network-state broadcast
 * and opens network settings when that broadcast reports no connection. The receiver is registered
 * in onCreate and unregistered in onDestroy. The tips shown depend on the product type's mode, and
 * tablets get tip margins computed from the screen size.
 */
package com.arcsoft.closeli.discovery;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.service.ServiceUtils;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.WifiNameUtils;
import com.arcsoft.ipcameratablet.SearchDeviceTabletActivity;
import com.closeli.ipc.stb.gzgd.R;

public class PrepareSearchActivity extends BaseActivity {
	boolean fromSignUp = false;
	private View nextButton;
	private AlertDialog dialog;
	boolean finishRequested = false;

	public void onCreate(Bundle savedInstanceState) {
		// Window feature and flags are set before super.onCreate and setContentView, because
		// Android rejects requestWindowFeature once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutParams params = getWindow().getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		super.onCreate(savedInstanceState);

		if (DeviceUtils.isPhone(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		setContentView(R.layout.prepare_search);

		final String userName = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.username");
		final String userPass = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.password");
		final String cloudToken = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.cloudtoken");
		final String unifiedId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.unifiedID");
		// The flag defaults to false when the extra is absent. The string extras may be null and
		// are forwarded as null.
		fromSignUp = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.FromSignUp", false);
		final String[] didList = getIntent().getStringArrayExtra("com.closeli.ipc.stb.gzgd.DeviceIdList");
		nextButton = findViewById(R.id.prepare_search_rl_next);
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				boolean isPhone = DeviceUtils.isPhone(PrepareSearchActivity.this);
				intent.setClass(PrepareSearchActivity.this, isPhone ? SearchDeviceActivity.class : SearchDeviceTabletActivity.class);
				intent.putExtra("com.closeli.ipc.stb.gzgd.username", userName);
				intent.putExtra("com.closeli.ipc.stb.gzgd.password", userPass);
				intent.putExtra("com.closeli.ipc.stb.gzgd.cloudtoken", cloudToken);
				intent.putExtra("com.closeli.ipc.stb.gzgd.unifiedID", unifiedId);
				intent.putExtra("com.closeli.ipc.stb.gzgd.FromSignUp", fromSignUp);
				intent.putExtra("com.closeli.ipc.stb.gzgd.DeviceIdList", didList);
				startActivity(intent);
				// Only the first tap calls finish, and the flag is never reset.
				if (!finishRequested) {
					finishRequested = true;
					finish();
				}
			}
		});

		findViewById(R.id.sign_up_back_logo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		// to wifi settings
		findViewById(R.id.prepare_search_rl_go_wifi).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openNetworkSettings();
			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.closeli.ipc.stb.gzgd.NetworkStateChanged");
		registerReceiver(networkReceiver, filter);

		// Mode 0 hides the fourth tip. Mode 2 puts the app's name into tip text, hides tips 2 and
		// 3 and adds a second settings link. Other modes keep the layout as inflated.
		if (AppConfig.productType.getMode() == 0) {
			findViewById(R.id.prepare_search_rl_tip4).setVisibility(View.GONE);
		} else if (AppConfig.productType.getMode() == 2) {
			TextView tip2 = (TextView) findViewById(R.id.prepare_search_tv_tip2_ad);
			tip2.setText(String.format(getString(R.string.change_wifi), WifiNameUtils.getAppNameForWifi(this, AppConfig.productType)));

			findViewById(R.id.prepare_search_ll_tip2).setVisibility(View.GONE);
			findViewById(R.id.prepare_search_ll_tip3).setVisibility(View.GONE);

			// to wifi settings
			findViewById(R.id.prepare_search_ll_goto_wifi).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openNetworkSettings();
				}
			});
		}

		boolean isPhone = DeviceUtils.isPhone(this);
		if (!isPhone) {
			adjustLayoutMargins();
		}
	}

	public void onResume() {
		if (AppConfig.productType.getMode() == 2) {
			// These flags are cleared on every resume, including a return from settings; the adhoc
			// flag is cleared only in mode 2.
			AppConfig.adhocSetupFlag = false;
		}
		AppConfig.setupFlag = false;
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	public void onDestroy() {
		// Errors are caught so that a failed dismiss or unregister cannot stop super.onDestroy
		// from running.
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void adjustLayoutMargins() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		LinearLayout ll1 = (LinearLayout) findViewById(R.id.setup_tip1);
		RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) ll1.getLayoutParams();
		// Margins are fractions of the screen size. For example, at 1280x800 and density 1.5, tip
		// 1 gets left 211, right 750, and top 192-82.5=109.5, truncated to 109.
		rp1.leftMargin = (int) (dm.widthPixels * 0.165);
		rp1.rightMargin = (int) (dm.widthPixels * 0.586);
		rp1.topMargin = (int) (dm.heightPixels * 0.24 - 55 * dm.density);
		ll1.setLayoutParams(rp1);

		LinearLayout ll2 = (LinearLayout) findViewById(R.id.setup_tip2);
		RelativeLayout.LayoutParams rp2 = (RelativeLayout.LayoutParams) ll2.getLayoutParams();
		rp2.leftMargin = (int) (dm.widthPixels * 0.06);
		rp2.rightMargin = (int) (dm.widthPixels * 0.6);
		rp2.topMargin = (int) (dm.heightPixels * 0.58 - 55 * dm.density);
		ll2.setLayoutParams(rp2);
	}

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as connected, so only an explicit false opens settings.
			boolean connected = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", true);
			if (!connected) {
				openNetworkSettings();
			}
		}
	};

	final void openNetworkSettings() {
		// This one call is shared by both settings links and the network receiver.
		ConnectionMonitor.showNetworkSettings(this, ServiceUtils.getNetworkInfo());
	}
}
