/*
 * Shows a camera's recorded videos as paged tabs, one RecordedVideoPage per video mode, with a
 * calendar panel and a month picker for jumping to a date. onCreate reads the camera and options
 * from Intent extras, builds the title bar and pager, checks the DVR service state and registers a
 * receiver for video-list broadcasts. Those broadcasts, the pages' CalendarListener callbacks and
 * the handler's messages all act on the page at currentPage and share one progress dialog. A DVR
 * service id of 0 leads to a dialog that either opens a plan screen or closes the activity.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.calendar.MonthActivity;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.link.LinkStatus;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.DvrPurchaseHelper;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.ui.CalendarListener;
import com.arcsoft.closeli.ui.CalendarPanel;
import com.arcsoft.closeli.ui.RecordedVideoPage;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.viewpagerindicator.UnderlineTabPageIndicator;
import com.arcsoft.closeli.widget.CancelableViewPager;
import com.arcsoft.homelink.core.HomelinkHelper;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.closeli.ipc.stb.gzgd.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseActivity implements View.OnTouchListener {
	Context context;
	VideoPagerAdapter pagerAdapter;
	CancelableViewPager viewPager;
	/**
	 * Built once in initPager; its indexes are the tab positions that currentPage and getPageMode
	 * refer to.
	 */
	List<RecordedVideoPage> pages;
	UnderlineTabPageIndicator tabIndicator;
	/**
	 * Calendar panel shared by every page; while it is showing, Back hides it and list broadcasts
	 * do not refresh the pager.
	 */
	CalendarPanel videoHelper;
	CameraInfo cameraInfo;
	String source = "";
	String macId = "";
	String deviceId = "";
	String deviceName = "";
	/**
	 * -1 means the Intent carried no value, so checkPurchase queries it; 0 leads to the subscribe
	 * dialog.
	 */
	int dvrServiceId = -1;
	private ProgressDialog progressDialog = null;
	boolean isCloud = false;
	/**
	 * Set by the first Back that finishes, so a repeated Back does not call finish() again.
	 */
	boolean finishing = false;
	int currentPage = 0;
	private boolean fromPlayer = false;
	/**
	 * Date group to select on the next resume, set by the date-change broadcast; -1 means none.
	 */
	int groupPosition = -1;
	/**
	 * Kept so onDestroy or Back on the loading dialog can cancel a pending subscription query.
	 */
	DvrPurchaseHelper purchaseChecker = null;

	/**
	 * Message 1 reloads the current page in its tab's mode; 2 applies dvrServiceId to every page
	 * and offers a subscription when it is 0; 3 selects groupPosition in the current page's date
	 * list, clears it and refreshes the pager.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message arg0) {
			switch (arg0.what) {
			case 1:
				pages.get(currentPage).reload(getPageMode(currentPage));
				break;
			case 2:
				for (RecordedVideoPage page : pages) {
					page.setDvrServiceId(dvrServiceId);
				}

				if (dvrServiceId == 0) {
					showSubscribeDialog();
				}
				break;
			case 3:
				if (groupPosition != -1) {
					((ExpandableListGridView) pages.get(currentPage).getView()
							.findViewById(R.id.video_date_list)).setSelectedGroup(groupPosition);
				}
				groupPosition = -1;
				pagerAdapter.refresh();
				break;
			default:
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_recorded_videos_with_mode);
		// Static flag shared with the pages; reset here because onDestroy sets it true.
		RecordedVideoPage.isClosed = false;
		overridePendingTransition(0, 0);
		context = this;
		isCloud = getIntent()
				.getBooleanExtra("com.closeli.ipc.stb.gzgd.iscloud", false);
		fromPlayer = getIntent().getBooleanExtra(
				"com.closeli.ipc.stb.gzgd.fromplayer", false);
		dvrServiceId = getIntent().getIntExtra("com.closeli.ipc.stb.gzgd.dvrserviceid",
				-1);
		source = (String) getIntent().getCharSequenceExtra(
				"com.closeli.ipc.stb.gzgd.src");
		macId = getIntent().hasExtra("com.closeli.ipc.stb.gzgd.macid")
				? (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.macid") : "";
		deviceId = getIntent().hasExtra("com.closeli.ipc.stb.gzgd.did")
				? (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.did") : "";
		deviceName = getIntent().hasExtra("com.closeli.ipc.stb.gzgd.devicename")
				? (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.devicename") : "";
		// Looks the camera up by source; for one product type an unknown source gets a second
		// lookup.
		cameraInfo = CameraManager.getInstance().getCamera(source);
		if (cameraInfo == null
				&& AppConfig.productType == ProductType.HemuPro) {
			cameraInfo = CameraManager.getInstance().getHemuProCamera(source);
		}
		if (isCloud) {
			RecordedVideoPage.isLoading = true;
			// Posted rather than run inline, so the sync starts and the loading dialog appears
			// after onCreate returns; a later videochanged, videocompleted or videofailed
			// broadcast dismisses it.
			handler.post(new Runnable() {

				@Override
				public void run() {
					HomelinkHelper.prepare(context);

					if (AppConfig.productType == ProductType.HemuPro) {
						LinkStatus.startSync(getApplicationContext(), null, null,
								cameraInfo.getSrcId());
					} else {
						LinkStatus.startSync(getApplicationContext(), null, null);
					}
					showLoading(null,
							getString(R.string.loading_message), false);
				}
			});
		}

		// Order matters: initTitleBar creates videoHelper, initPager hands it to each page, and
		// checkPurchase walks the pages.
		initTitleBar();
		initPager();
		checkPurchase();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.closeli.ipc.stb.gzgd.videochanged");
		filter.addAction("com.closeli.ipc.stb.gzgd.videocompleted");
		filter.addAction("com.closeli.ipc.stb.gzgd.videofailed");
		filter.addAction("com.closeli.ipc.stb.gzgd.videodatechange");
		filter.addAction("recordedvideo.statuschanged");
		// Registered on this activity and unregistered in onDestroy.
		context.registerReceiver(videoReceiver, filter);

	}

	@Override
	public void onBackPressed() {
		if (videoHelper != null && videoHelper.isShowing()) {
			videoHelper.hide();
		} else {
			if (!finishing) {
				finishing = true;
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pages see the closed flag before anything is torn down.
		RecordedVideoPage.isClosed = true;
		dismissLoading();
		AppLog.debug("FavoritesActivity", "OnDestroy isClosed = true");
		if (purchaseChecker != null) {
			purchaseChecker.cancel();
			purchaseChecker = null;
		}
		// The adapter is detached from the pager before the pages are released.
		if (viewPager != null) {
			viewPager.removeAllViews();
			viewPager.setAdapter(null);
		}
		if (pagerAdapter != null && pages != null) {
			pagerAdapter.release();
		}
		if (videoHelper != null) {
			videoHelper.hide();
		}
		LinkStatus.setActive(false);
		unregisterReceiver(videoReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (pagerAdapter != null) {
			// Queued, so the group selection and pager refresh run after onResume returns.
			handler.sendEmptyMessage(3);
		}
		super.onResume();
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

	private BroadcastReceiver videoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, android.content.Intent intent) {
			String action = intent.getAction();
			// Captured once per broadcast; while the calendar shows, list events only dismiss the
			// loading dialog.
			final boolean isCalendarVisible = videoHelper != null
					&& videoHelper.isShowing();

			if (action.equals("com.closeli.ipc.stb.gzgd.videochanged")) {
				dismissLoading();
				intent.getStringExtra("com.closeli.ipc.stb.gzgd.devid");
				if (!isCalendarVisible && isVisble()) {
					// A page with no records gets a full pager refresh; the current page then
					// reloads its list.
					if (!pages.get(currentPage).hasData()) {
						pagerAdapter.refresh();
					}

					pages.get(currentPage).setRefreshing(false);
				}
			} else if (action.equals("com.closeli.ipc.stb.gzgd.videocompleted")) {

				dismissLoading();
				intent.getStringExtra("com.closeli.ipc.stb.gzgd.devid");

				if (!isCalendarVisible && isVisble()) {
					pagerAdapter.refresh();

					// Clears the static loading flag that onCreate sets in cloud mode.
					RecordedVideoPage.isLoading = false;
				}
			} else if (action.equals("com.closeli.ipc.stb.gzgd.videofailed")) {
				dismissLoading();
				intent.getStringExtra("com.closeli.ipc.stb.gzgd.devid");

				if (!isCalendarVisible && isVisble()) {

					pagerAdapter.refresh();
					RecordedVideoPage.isLoading = false;

					DeviceUtils.showToast(context, context.getResources()
							.getString(R.string.msg_14));
				}
			} else if (action.equals("com.closeli.ipc.stb.gzgd.videodatechange")) {
				int groupPos = intent.getIntExtra("com.closeli.ipc.stb.gzgd.grouppos",
						0);

				// Only stored here; message 3 on the next resume applies it.
				groupPosition = groupPos;
			}else if(action.equals("recordedvideo.statuschanged")){
				// While the extra is true, swiping between pages and the tab strip are disabled;
				// false enables both again.
				boolean is =intent.getBooleanExtra("openstatus", false);
				viewPager.setCanScroll(!is);
				tabIndicator.setEnabled(!is);
			}
		}
	};

	// Maps a tab position to the video mode shown on that tab.
	final int getPageMode(int page) {
		// Must match the order initPager adds pages: with both extra tabs on, positions 0, 1, 2, 3
		// give -1, 2, 3, 1; with only the motion tab, position 2 gives 1; with neither, there is
		// one page and the result is always 2.
		int mode = 2;

		if (AppConfig.showEventTab
				|| AppConfig.showMotionTab) {
			switch (page) {

			case 0:
				mode = -1;
				break;
			case 1:
				break;
			case 2:
				mode = AppConfig.showEventTab ? 3
						: 1;
				break;
			case 3:
				mode = 1;
				break;
			default:
				mode = -1;
				break;
			}
		}
		return mode;

	}

	public void showSubscribeDialog() {

		// Shown when the activity is visible, or on API 11 and above whatever its visibility.
		if ((isVisble()) || DeviceUtils.getSdkVersion() >= 11) {
			if (AppConfig.supportDvr
					&& AppConfig.supportDvrSubscription) {
				CameraInfo info = CameraManager.getInstance().getCamera(source);
				if (info == null
						&& AppConfig.productType == ProductType.HemuPro) {
					info = CameraManager.getInstance().getHemuProCamera(source);
				}
				// Only the owner is offered a subscription; a camera that cannot be found counts
				// as owned.
				if (info != null && !info.isOwner()) {
					return;
				}
				AlertDialog dialog = DialogBuilder
						.newBuilder(context)
						.setTitle(
								context.getResources().getString(R.string.bummer))
						.setMessage(
								String.format(
										context.getResources().getString(
												R.string.recorded_new_dvr),
										DeviceUtils.getAppName(context)))
						.setNegativeButton(R.string.btn_cancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Declining closes the video list.
										finish();
									}
								})
						.setPositiveButton(R.string.dvr_subscribe,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {

										Intent intent = new Intent();
										// Starts from DVRPlanActivity and is replaced by a
										// product-specific plan screen when one applies.
										intent.setClass(
												FavoritesActivity.this,
												DVRPlanActivity.class);
										if (AppConfig.productType == ProductType.Closeli) {
											intent.setClass(FavoritesActivity.this,
													CloseliServiceActivity.class);
										} else if (AppConfig.useHemuDvrPurchase) {
											intent.setClass(FavoritesActivity.this,
													HemuDVRPlanPurchaseActivity.class);
										}
										intent.putExtra(
												"com.closeli.ipc.stb.gzgd.src", macId);
										intent.putExtra(
												"com.closeli.ipc.stb.gzgd.did", deviceId);
										startActivity(intent);
									}

								}).create();
				// Not cancelable, so the user must pick one of the two buttons.
				dialog.setCancelable(false);
				dialog.show();
			}
		}
	}

	private void initTitleBar() {
		// Created before initPager, which passes it to every page.
		videoHelper = new CalendarPanel(this, macId);
		TextView title = (TextView) findViewById(R.id.recorded_video_tv_title);
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		// Both branches set the same text; the title is visible only when opened from the player.
		if (fromPlayer) {
			title.setText(getString(R.string.my_favorites));
			title.setVisibility(View.VISIBLE);
		} else {
			title.setText(getString(R.string.my_favorites));
			title.setVisibility(View.GONE);
		}

		View calendarBtn = findViewById(R.id.recorded_video_ib_calendar);
		calendarBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("com.closeli.ipc.stb.gzgd.src", source);
				intent.putExtra("com.closeli.ipc.stb.gzgd.macid", macId);
				intent.putExtra("com.closeli.ipc.stb.gzgd.devicename", deviceName);
				// The month picker gets the current tab's mode, its selected date (or the current
				// time when the page entry is null) and its date list.
				intent.putExtra("com.closeli.ipc.stb.gzgd.mode", getPageMode(currentPage));
				intent.putExtra("com.closeli.ipc.stb.gzgd.fromdate",
						pages.get(currentPage) == null ? System
								.currentTimeMillis() : pages.get(currentPage)
								.getSelectedDate());
				Bundle bundle = new Bundle();
				// getDateList() must return a Serializable list, or this cast throws
				// ClassCastException.
				bundle.putSerializable("com.closeli.ipc.stb.gzgd.datelist",
						(Serializable) pages.get(currentPage).getDateList());
				intent.putExtras(bundle);
				intent.setClass(context, MonthActivity.class);
				context.startActivity(intent);
			}
		});
	}

	private void initPager() {
		viewPager = (CancelableViewPager) findViewById(R.id.vPager);
		tabIndicator = (UnderlineTabPageIndicator) findViewById(R.id.icontitle);
		// Pages are added in the order getPageMode expects; the mode-2 page is always present.
		pages = new ArrayList<RecordedVideoPage>();
		if (AppConfig.showEventTab
				|| AppConfig.showMotionTab) {
			pages.add(new RecordedVideoPage(this, -1, videoHelper,
					pageCallback));
		} else {
			// With a single page, the tab strip is hidden.
			tabIndicator.setVisibility(View.GONE);
		}
		pages.add(new RecordedVideoPage(this, 2, videoHelper,
				pageCallback));
		if (AppConfig.showEventTab) {
			pages.add(new RecordedVideoPage(this, 3, videoHelper,
					pageCallback));
		}
		if (AppConfig.showMotionTab) {
			pages.add(new RecordedVideoPage(this, 1, videoHelper,
					pageCallback));
		}
		pagerAdapter = new VideoPagerAdapter(this, pages);
		viewPager.setOnTouchListener(this);
		viewPager.setAdapter(pagerAdapter);

		if (AppConfig.showEventTab
				|| AppConfig.showMotionTab) {
			// Both branches start on the first page and keep currentPage in step with it.
			tabIndicator.setViewPager(viewPager);
			tabIndicator.setOnPageChangeListener(new PageChangeListener(this));
			viewPager.setCurrentItem(0);
			currentPage = 0;
		} else {
			viewPager.setCurrentItem(0);
			currentPage = 0;
		}
	}

	private void checkPurchase() {
		// Nothing is checked unless DVR and its subscription are both supported.
		if(AppConfig.supportDvr&& AppConfig.supportDvrSubscription){
			CameraInfo info = CameraManager.getInstance().getCamera(source);
			if (info == null
					&& AppConfig.productType == ProductType.HemuPro) {
				info = CameraManager.getInstance().getHemuProCamera(source);
			}
			if(info==null||info.isOwner()){
				// An id passed in the Intent is applied at once; otherwise DvrPurchaseHelper
				// queries it and onResult applies the answer the same way.
				if (dvrServiceId != -1) {
					for (RecordedVideoPage page : pages) {
						page.setDvrServiceId(dvrServiceId);
					}

					if (dvrServiceId == 0) {
						showSubscribeDialog();
					}
				} else {

					purchaseChecker = new DvrPurchaseHelper(deviceId,
							new DvrPurchaseHelper.DvrSubscriptionListener() {

						@Override
						public void onResult(int result) {
							for (RecordedVideoPage page : pages) {
								page.setDvrServiceId(result);
							}

							if (result == 0) {
								showSubscribeDialog();
							}
						}
					});
					purchaseChecker.start();
				}
			}
		}
	}

	final void showLoading(String title, String text, boolean isCancel) {
		// Any earlier dialog is dismissed first, so progressDialog refers to at most one.
		dismissLoading();

		progressDialog = ProgressDialog.show(context, title, text, true, true);
		progressDialog
				.setIndeterminateDrawable(getResources().getDrawable(
						R.drawable.loading_anim_large));

		progressDialog.setCancelable(true);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back on the dialog also cancels a pending subscription query and consumes the
				// key.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					if (purchaseChecker != null) {
						purchaseChecker.cancel();
						purchaseChecker = null;
					}
					return true;
				}
				return false;
			}
		});
	}

	final void dismissLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Pages report long operations here so they share the activity's single loading dialog.
	 */
	private CalendarListener pageCallback = new CalendarListener() {

		@Override
		public void onProgressChanged(boolean show, int stringId) {

			if (show) {
				showLoading(null, getString(stringId),
						false);
			} else {
				dismissLoading();
			}
		}

		@Override
		public void openDvrPlan() {
			// Chooses the plan screen the same way as the subscribe dialog's positive button.
			Intent intent = new Intent();
			intent.setClass(FavoritesActivity.this,
					DVRPlanActivity.class);
			if (AppConfig.productType == ProductType.Closeli) {
				intent.setClass(FavoritesActivity.this,
						CloseliServiceActivity.class);
			} else if (AppConfig.useHemuDvrPurchase) {
				intent.setClass(FavoritesActivity.this,
						HemuDVRPlanPurchaseActivity.class);
			}
			intent.putExtra("com.closeli.ipc.stb.gzgd.src", macId);
			intent.putExtra("com.closeli.ipc.stb.gzgd.did", deviceId);
			startActivity(intent);
		}
	};


}
