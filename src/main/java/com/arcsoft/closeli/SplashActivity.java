/*
 * Routes the app's launch. It forces full screen and an orientation that suits a phone or a
 * tablet, and starts app-wide services. It then sends the user to the main screen, a
 * product-specific leader screen, the tutorial or the login page. With an existing session it
 * routes at once; otherwise it shows the splash layout and waits for SplashPresenterImpl to call
 * onFinished. Launch extras are captured once in onCreate and copied onto whichever activity opens
 * next, and this activity finishes after handing off.
 */
package com.arcsoft.closeli;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.arcsoft.base.page.SetupPresenter;
import com.arcsoft.closeli.listener.SplashCallback;
import com.arcsoft.closeli.manager.ChangXingManager;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.homelink.LinkService;
import com.closeli.ipc.stb.gzgd.R;

public class SplashActivity extends Activity implements SplashCallback
{
	private SetupPresenter splashPresenter;
	private String source;
	private int startResult;
	/**
	 * Values forwarded when extras are absent or are skipped: source null, startResult 0,
	 * eventStartTime -1.
	 */
	private long eventStartTime = -1;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
			      WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (DeviceUtils.getSdkVersion() >=15)
		{
			getWindow().getDecorView().setSystemUiVisibility(
                  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}

		super.onCreate(savedInstanceState);
		
		if (DeviceUtils.isPhone(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		Configuration config = getResources().getConfiguration();
		// A phone still in landscape, or a tablet still in portrait, has not yet taken the
		// orientation just requested, so this instance skips all startup work and routing.
		if((config.orientation == Configuration.ORIENTATION_LANDSCAPE && DeviceUtils.isPhone(this))||
				(config.orientation == Configuration.ORIENTATION_PORTRAIT && !DeviceUtils.isPhone(this))){
			// Wait until the requested orientation has been applied
			return;
		}
		
		startLoadingTask();
		IPCamApplication.initialize();
		ConnectionMonitor.init(this.getApplicationContext());
		startService(new Intent(this, LinkService.class));
		// Extras are read only for fresh launches; a relaunch from the recents list keeps the
		// default values.
		boolean launchedFromHistory = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
		if (!launchedFromHistory)
		{
			source = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
			startResult = getIntent().getIntExtra("com.closeli.ipc.stb.gzgd.startresult", 0);
			eventStartTime = getIntent().getLongExtra("com.closeli.ipc.stb.gzgd.EventStartTime", -1);
		}
		
		// An existing session skips the splash layout, so splashPresenter stays null; routing
		// passes true, which keeps the next screen out of recents.
		if (AccountSession.isLoggedIn())
		{
			navigateNext(true);
		}
		else
		{
			setContentView(R.layout.splash);
			splashPresenter = new SplashPresenterImpl(this, findViewById(R.id.splash_container), this);
			splashPresenter.start();
		}
	}

	@Override
	public void onBackPressed()
	{
		// The presenter may consume Back; with no presenter (logged-in path, or after destroy)
		// default handling closes the activity.
		if (splashPresenter == null || !splashPresenter.handleBackPressed())
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (splashPresenter != null)
		{
			splashPresenter.destroy();
			splashPresenter = null;
		}
	}
	
	private void startLoadingTask()
	{
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				return null;
			}
		}.execute();
	}
	
	/**
	 * Called by the presenter once splash setup ends; false leaves the next screen's recents entry
	 * in place.
	 */
	@Override
	public void onFinished(SetupPresenter presenter)
	{
		navigateNext(false);
	}
	
	private void navigateNext(boolean allowBackAction)
	{
		if (AccountSession.isLoggedIn() || (AppConfig.autoLoginEnabled && AccountSession.hasCachedLogin()))
		{
			Intent authIntent = new Intent();
			
			// The ChangXing screen is loaded by class name; if that class is absent, the phone or
			// tablet main screen is used instead.
			if (AppConfig.productType == ProductType.ChangXing && AccountSession.hasValidSession())
			{
				try
				{
					authIntent.setClass(this, Class.forName("com.closeli.changxing.ChangXingLeaderActivity"));
					ChangXingManager.getInstance().init();
				}
				catch (ClassNotFoundException e)
				{
					AppLog.error("SplashActivity", "ClassNotFoundException ChangXingLeaderActivity");
					authIntent.setClass(this, DeviceUtils.isPhone(this) ? DrawerMainActivity.class : com.arcsoft.ipcameratablet.DrawerMainActivity.class);
				}
			}
			else
			{
				authIntent.setClass(this,
					DeviceUtils.isPhone(this) ? DrawerMainActivity.class
							: com.arcsoft.ipcameratablet.DrawerMainActivity.class);
			}
			launchActivity(authIntent, allowBackAction);
		}
		else
		{
			PreferenceStore settings = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
			boolean showTutorial = false;
			// The flag defaults to true, so with tutorials enabled a first launch shows the
			// tutorial; SplashTutorialActivity sets it to false.
			if (AppConfig.tutorialEnabled)
			{
				showTutorial = settings.getBoolean("com.closeli.ipc.stb.gzgd.ShowTutorialAuto", true);
			}
			
			if (showTutorial)
			{
				// The HongTu splash is started directly, without the forwarded extras or the fade
				// transition, and finish() below closes this activity.
				if (AppConfig.productType == ProductType.HongTu) {
					try{
						startActivity(new Intent(this,Class.forName("com.arcsoft.closeli.splash.HongtuSplashActivity")));
					}catch (ClassNotFoundException e) {
						AppLog.error("SplashActivity", "Not found HongtuSplashActivity class");
						launchActivity(new Intent(this, SplashTutorialActivity.class), allowBackAction);
					}
				} else {
					launchActivity(new Intent(this, SplashTutorialActivity.class), allowBackAction);
				}
				finish();
			}
			else
			{
				// The AutoLogin preference defaults to true, so with auto-login enabled and no
				// stored choice the main screen opens without the login page.
				if (AppConfig.autoLoginEnabled && settings.getBoolean("AutoLogin", true))
				{
					Intent mainIntent = new Intent();
					mainIntent.setClass(this, DeviceUtils.isPhone(this) ? DrawerMainActivity.class : com.arcsoft.ipcameratablet.DrawerMainActivity.class);
					launchActivity(mainIntent, allowBackAction);
				}
				else
				{
					launchActivity(new Intent(this, LoginActivity.class), allowBackAction);
				}
			}
		}
	}
	
	private void launchActivity(Intent intent, boolean allowBackAction)
	{
		// Every routed screen gets the same three launch values, so they survive the hop through
		// this splash.
		intent.putExtra("com.closeli.ipc.stb.gzgd.src", source);
		intent.putExtra("com.closeli.ipc.stb.gzgd.startresult", startResult);
		intent.putExtra("com.closeli.ipc.stb.gzgd.EventStartTime", eventStartTime);
		if (allowBackAction)
		{
			intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		}
		startActivity(intent);
		// The transition override follows startActivity so it applies to this launch; finish()
		// then drops the splash from the back stack.
		overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
		finish();
	}
	
}
