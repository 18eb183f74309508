/*
 * Host activity that hands every lifecycle, key, new-Intent and activity-result event to a
 * MainPhonePage controller, logging a timestamp at each step.
 */
package com.arcsoft.closeli;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.closeli.ipc.stb.gzgd.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends DrawerMainActivity {

	private MainPhonePage mainController = null;

	private final String logTag = "MainActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.error(logTag,
				"TimeTest MainActivity onCreate start: "
						+ System.currentTimeMillis());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Defaults to 0 when the launching Intent carries no start result.
		int startResult = getIntent().getIntExtra(
				"com.closeli.ipc.stb.gzgd.startresult", 0);
		mainController = new MainPhonePage(this,
				findViewById(R.id.main_container), startResult);
        mainController.create();

		AppLog.error(logTag, "TimeTest MainActivity onCreate end: "
				+ System.currentTimeMillis());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys are handled only by the controller; false when it is absent or declines.
		return mainController != null && mainController.handleKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		AppLog.error(logTag,
				"TimeTest MainActivity onStart end: "
						+ System.currentTimeMillis());

		super.onStart();
		// Relies on onCreate having built the controller; each later lifecycle call does the same.
		mainController.start();
	}

	@Override
	public void onResume() {
		super.onResume();

		AppLog.error(logTag,
				"TimeTest MainActivity onResume end: "
						+ System.currentTimeMillis());

		mainController.resume();
	}

	@Override
	public void onPause() {
		AppLog.error(logTag,
				"TimeTest MainActivity onPause end: "
						+ System.currentTimeMillis());

		super.onPause();
		mainController.pause();
	}

	@Override
	public void onStop() {
		AppLog.error(logTag,
				"TimeTest MainActivity onStop end: "
						+ System.currentTimeMillis());

		super.onStop();
		mainController.stop();
	}

	@Override
	public void onDestroy() {
		AppLog.error(logTag,
				"TimeTest MainActivity onDestroy end: "
						+ System.currentTimeMillis() + " is finished by user : "
						+ isFinishing());

		// The controller is destroyed before PurchaseManager is released and the activity itself
		// is torn down.
		mainController.destroy();
        PurchaseManager.release();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		AppLog.error(logTag,
				"TimeTest MainActivity onNewIntent end: "
						+ System.currentTimeMillis());

		super.onNewIntent(intent);
		mainController.handleNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The controller sees the result before the base class does.
		mainController.handleActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

	}

}
