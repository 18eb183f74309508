/*
 * onCreate reads the camera's identifiers and options from intent extras, builds one page per
 * recording mode and checks the DVR plan, then registers a receiver for video-list broadcasts.
 * Broadcasts, the handler's numbered messages and the calendar listener all act on the page at
 * currentIndex and only when the camera id matches macId. Flags shared with every page through
 * RecordedVideoPage statics (isLoading, isClosed) are set here. The finishing flag blocks repeated
 * finishes and any broadcast handling after back is pressed. onDestroy undoes what onCreate set
 * up: it cancels the purchase lookup, releases the pager and unregisters the receiver.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.CameraNameListener;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.VideoDialog;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.link.LinkStatus;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.DvrPurchaseHelper;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.ui.CalendarListener;
import com.arcsoft.closeli.ui.CalendarPanel;
import com.arcsoft.closeli.utils.ActivityTracker;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.viewpagerindicator.UnderlineTabPageIndicator;
import com.arcsoft.closeli.widget.CancelableViewPager;

import com.arcsoft.esd.ServicePurInfo;
import com.arcsoft.homelink.core.HomelinkHelper;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.videos.PlanLoader;
import com.arcsoft.ipcameratablet.videos.VideoActionListener;
import com.arcsoft.closeli.VideoPagerAdapter;
import com.arcsoft.closeli.ui.RecordedVideoPage;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Recorded-video browser for one camera. It shows one RecordedVideoPage per recording mode in a pager,
 * with a calendar side panel, and offers a DVR subscription when the camera's plan has run out.
 */
public class RecordedVideosWithModeActivityEx extends BaseActivity implements
		View.OnTouchListener {
	static final String TAG = RecordedVideosWithModeActivityEx.class
			.getSimpleName();
	Context context;
	VideoPagerAdapter pagerAdapter;
	CancelableViewPager viewPager;
	List<RecordedVideoPage> pageViews;
	UnderlineTabPageIndicator tabIndicator;
	CalendarPanel sideMenu;
	CameraInfo cameraInfo;
	String source = "";
	String macId = "";
	String deviceId = "";
	String deviceName = "";
	/**
	 * -1 means unknown and makes checkDvrPlan start a purchase lookup; 0 makes it show the
	 * subscribe offer; any other value is just handed to each page.
	 */
	int dvrServiceId = -1;
	private ProgressDialog progressDialog = null;
	boolean isCloud = false;
	boolean hasTimestamp = false;
	long timestamp = -1;
	/**
	 * Set once back finishes the activity, so a second back press does not call finish again and
	 * the receiver ignores later broadcasts.
	 */
	boolean finishing = false;
	/**
	 * Index into pageViews of the visible page; the handler, the receiver, the today button and
	 * onActivityResult all act on this page.
	 */
	int currentIndex = 0;
	private boolean fromPlayer = false;
	DvrPurchaseHelper purchaseTask = null;
	private VideoDialog loadingPopup;
	private CameraNameListener cameraNameListener;
	/**
	 * The handler is created with the activity, so its messages run on the main thread. what 1
	 * reloads the visible page in its mode, what 2 reports a plan load result with arg1 == 1
	 * meaning success, and what 3 applies dvrServiceId to every page.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				pageViews.get(currentIndex).reload(getPageMode(currentIndex));
				break;
			case 2:
				dismissProgress();
				boolean success = msg.arg1 == 1;
				if (success) {
					openPlanPage();
				} else {
					AppLog.info(TAG, "just test a bug 11111111111111111");
					DeviceUtils.showToast(context, String.format(
							context.getString(R.string.dvr_get_plan_failed),
							DeviceUtils.getAppName(context)));
				}
				break;
			case 3:
				for (RecordedVideoPage page : pageViews) {
					page.setDvrServiceId(dvrServiceId);
				}
				// Same rule as in checkDvrPlan: a service id of 0 triggers the subscribe offer.
				if (dvrServiceId == 0) {
					showSubscribeDialog();
				}
				break;
			}
			return false;
		}
	});

	/**
	 * Given to every page. openDvrPlan leaves the progress dialog up until dismissProgress runs,
	 * as it does in case 2 of the handler.
	 */
	CalendarListener menuListener = new CalendarListener() {
		@Override
		public void openDvrPlan() {
			showProgress(null, getString(R.string.loading_message), false);
			new PlanLoader(macId, deviceId, new DvrPlanLoadCallback(RecordedVideosWithModeActivityEx.this))
					.load();
		}

		@Override
		public void onProgressChanged(boolean loading, int stringResId) {
			if (loading) {
				showProgress(null, getString(stringResId), false);
			} else {
				dismissProgress();
			}
		}
	};

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// Returning false lets the pager still handle its own touches and swipes.
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		// The first back press closes an open calendar panel; only a later press finishes the
		// activity.
		if (sideMenu != null && sideMenu.isShowing()) {
			sideMenu.hide();
		} else if (!finishing) {
			finishing = true;
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_recorded_videos_with_mode);
		// Static flag shared by all pages; it is cleared here and set again in onDestroy.
		RecordedVideoPage.isClosed = false;
		// Passing 0 for both animations opens the screen without a transition.
		overridePendingTransition(0, 0);
		context = this;
		// A missing extra makes these fields null, replacing their "" defaults.
		source = (String) getIntent().getCharSequenceExtra(
				"com.closeli.ipc.stb.gzgd.src");
		isCloud = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.iscloud",
				false);
		fromPlayer = getIntent().getBooleanExtra(
				"com.closeli.ipc.stb.gzgd.fromplayer", false);
		macId = (String) getIntent().getCharSequenceExtra(
				"com.closeli.ipc.stb.gzgd.macid");
		deviceId = (String) getIntent().getCharSequenceExtra(
				"com.closeli.ipc.stb.gzgd.did");
		deviceName = (String) getIntent().getCharSequenceExtra(
				"com.closeli.ipc.stb.gzgd.devicename");
		dvrServiceId = getIntent().getIntExtra(
				"com.closeli.ipc.stb.gzgd.dvrserviceid", -1);
		timestamp = getIntent().getLongExtra("com.closeli.ipc.stb.gzgd.timestamp", -1);
		// The default of -1 leaves hasTimestamp false; only a positive value turns it on.
		hasTimestamp = timestamp > 0;
		cameraInfo = CameraManager.getInstance().getCamera(source);
		if (cameraInfo == null) {
			if (AppConfig.productType == ProductType.HemuPro) {
				cameraInfo = CameraManager.getInstance().getHemuProCamera(source);
			}
		}
		// For cloud cameras the sync is posted to the main looper, so it runs after onCreate has
		// built the views; HemuPro cameras also pass the camera's source id.
		if (isCloud) {
			RecordedVideoPage.isLoading = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					HomelinkHelper.prepare(context);
					if (AppConfig.productType == ProductType.HemuPro) {
						LinkStatus.startSync(context, macId, null,
								cameraInfo.getSrcId());
					} else {
						LinkStatus.startSync(context, macId, null);
					}
					showProgress(null, getString(R.string.loading_message),
							false);
				}
			});
		}

		// Order matters: initViews creates sideMenu, which initPager hands to each page, and
		// checkDvrPlan loops over pageViews, so it must run after initPager.
		initViews();
		initPager();
		initDefaultPurInfo();
		checkDvrPlan();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.closeli.ipc.stb.gzgd.videochanged");
		intentfilter.addAction("com.closeli.ipc.stb.gzgd.videocompleted");
		intentfilter.addAction("com.closeli.ipc.stb.gzgd.videofailed");
		intentfilter.addAction("com.closeli.ipc.stb.gzgd.videodatechange");
		intentfilter.addAction("com.closeli.ipc.stb.gzgd.checknew");
		intentfilter.addAction("recordedvideo.statuschanged");
		// Registered here and unregistered in onDestroy.
		context.registerReceiver(videoReceiver, intentfilter);
	}

	/**
	 * Placeholder plan with service id -1, price 0 and single-space name and product id.
	 */
	ServicePurInfo defaultPurInfo = null;
	/**
	 * Starts empty; openPlanPage refuses to open a plan screen while it is empty.
	 */
	List<ServicePurInfo> servicePurInfos = new ArrayList<ServicePurInfo>();

	private void initDefaultPurInfo() {
		if (defaultPurInfo == null) {
			defaultPurInfo = new ServicePurInfo();
			defaultPurInfo.iServiceID = -1;
			defaultPurInfo.dPrice = 0;
			defaultPurInfo.sServiceName = " ";
			defaultPurInfo.sProductId = " ";
		}
	}

	private VideoActionListener dataListener = new DataActionListener(this);

	private BroadcastReceiver videoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (finishing) {
				return;
			}
			String action = intent.getAction();
			boolean showMenu = false;
			// While the calendar panel is open, the refresh-related actions below skip updating
			// the pages.
			if (sideMenu != null && sideMenu.isShowing()) {
				showMenu = true;
			}

			if (action.equals("com.closeli.ipc.stb.gzgd.videochanged")) {
				dismissProgress();
				String macId2 = intent
						.getStringExtra("com.closeli.ipc.stb.gzgd.devid");
				// Only broadcasts for this camera apply. The adapter is refreshed only when the
				// visible page has no data, but the refresh spinner is always stopped.
				if (macId.equals(macId2) && !showMenu) {
					if (!pageViews.get(currentIndex).hasData()) {
						pagerAdapter.refresh();
					}
					pageViews.get(currentIndex).setRefreshing(false);
				}
			} else if (action.equals("com.closeli.ipc.stb.gzgd.videocompleted")) {
				dismissProgress();
				String macId2 = intent
						.getStringExtra("com.closeli.ipc.stb.gzgd.devid");
				if (macId.equals(macId2) && !showMenu) {
					pagerAdapter.refresh();
					RecordedVideoPage.isLoading = false;
				}
				// When opened at a timestamp on a cloud camera, each completion marks loading
				// again and schedules a DelayedVideoRefresh 5000 ms later. This repeats until a
				// checknew broadcast clears hasTimestamp.
				if (hasTimestamp && isCloud) {
					RecordedVideoPage.isLoading = true;
					handler.postDelayed(new DelayedVideoRefresh(RecordedVideosWithModeActivityEx.this), 5 * 1000);
				}
			} else if (action.equals("com.closeli.ipc.stb.gzgd.videofailed")) {
				dismissProgress();
				String macId2 = intent
						.getStringExtra("com.closeli.ipc.stb.gzgd.devid");
				if (macId.equals(macId2) && !showMenu) {
					pagerAdapter.refresh();
					RecordedVideoPage.isLoading = false;
					DeviceUtils
							.showToast(
									RecordedVideosWithModeActivityEx.this.context,
									RecordedVideosWithModeActivityEx.this.context
											.getResources().getString(
													R.string.msg_14));
				}
			} else if (action.equals("com.closeli.ipc.stb.gzgd.videodatechange")) {
				// A missing group position selects group 0.
				final int date = intent.getIntExtra(
						"com.closeli.ipc.stb.gzgd.grouppos", 0);
				final ExpandableListGridView list = (ExpandableListGridView) pageViews
						.get(currentIndex).getView()
						.findViewById(R.id.video_date_list);
				list.setSelectedGroup(date);
			} else if (action.equals("recordedvideo.statuschanged")) {
				boolean openstatus = intent
						.getBooleanExtra("openstatus", false);

				// While the status is open, swiping between pages and the tab strip are both
				// disabled.
				viewPager.setCanScroll(!openstatus);
				tabIndicator.setEnabled(!openstatus);
			} else if (action.equals("com.closeli.ipc.stb.gzgd.checknew")) {
				String macId1 = intent.getStringExtra("com.closeli.ipc.stb.gzgd.devid");
				// Cleared whatever the device id, which stops the delayed refreshes started on
				// videocompleted.
				hasTimestamp = false;
				if (RecordedVideosWithModeActivityEx.this.macId.equals(macId1) && !showMenu && isVisble()) {
					if (!pageViews.get(currentIndex).hasData()) {
						pagerAdapter.refresh();
					}
					pageViews.get(currentIndex).setRefreshing(false);
				}
			}
		}
	};

	/**
	 * Returns early unless both DVR flags are on. It also returns for a camera the user does not
	 * own, but carries on when no camera is found. A known dvrServiceId is applied at once; -1
	 * starts a DvrPurchaseHelper, which onDestroy cancels.
	 */
	private void checkDvrPlan() {
		if (!AppConfig.supportDvr) {
			return;
		}
		if (!AppConfig.supportDvrSubscription) {
			return;
		}
		CameraInfo cameraInfo = CameraManager.getInstance().getCamera(
				source);
		if (cameraInfo == null) {
			if (AppConfig.productType == ProductType.HemuPro) {
				cameraInfo = CameraManager.getInstance().getHemuProCamera(source);
			}
		}
		if (cameraInfo != null && !cameraInfo.isOwner()) {
			// not expired
			return;
		}
		if (dvrServiceId != -1) {
			for (RecordedVideoPage page : pageViews) {
				page.setDvrServiceId(dvrServiceId);
			}
			if (dvrServiceId == 0) {
				showSubscribeDialog();
			}
			return;
		}

		purchaseTask = new DvrPurchaseHelper(deviceId,
				new PurchaseCallback(this));
		purchaseTask.start();
	}

	public void showSubscribeDialog() {
		// Below API 11 the dialog is shown only while the activity is visible; from API 11 on,
		// visibility is not checked.
		if (!isVisble() && DeviceUtils.getSdkVersion() < 11) {
			return;
		}
		if (!AppConfig.supportDvr) {
			return;
		}
		if (!AppConfig.supportDvrSubscription) {
			return;
		}
		CameraInfo cameraInfo = CameraManager.getInstance().getCamera(
				source);
		if (cameraInfo == null) {
			if (AppConfig.productType == ProductType.HemuPro) {
				cameraInfo = CameraManager.getInstance().getHemuProCamera(source);
			}
		}
		if (cameraInfo != null && !cameraInfo.isOwner()) {
			// not expired
			return;
		}
		// The dialog cannot be cancelled, so the user must choose Cancel or Subscribe.
		AlertDialog dialog = DialogBuilder.newBuilder(context)
				.setTitle(context.getResources().getString(R.string.bummer))
				.setMessage(
						String.format(
								context.getResources().getString(
										R.string.recorded_new_dvr),
								DeviceUtils.getAppName(context)))
				.setNegativeButton(R.string.btn_cancel,
						new CancelClickListener(this))
				.setPositiveButton(R.string.dvr_subscribe,
						new SubscribeClickListener(this)).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	final void openPlanPage() {
		// With no plans loaded there is nothing to show, so only a toast appears.
		if (servicePurInfos == null || servicePurInfos.size() == 0) {
			AppLog.info(TAG, "just test a bug 22222222222222222");
			DeviceUtils.showToast(context,
					String.format(context.getString(R.string.dvr_get_plan_failed), DeviceUtils.getAppName(context)));
			return;
		}
		Intent intent = new Intent();
		// The plan screen depends on product type and AppConfig.useHemuDvrPurchase; note that the
		// src extra is filled with macId, not with source.
		if (AppConfig.productType == ProductType.Closeli) {
			intent.setClass(context, CloseliServiceActivity.class);
		} else {
			if (AppConfig.useHemuDvrPurchase) {
				intent.setClass(context, HemuDVRPlanPurchaseActivity.class);
			} else {
				intent.setClass(context, DVRPlanActivity.class);
			}
		}
		intent.putExtra("com.closeli.ipc.stb.gzgd.src", macId);
		intent.putExtra("com.closeli.ipc.stb.gzgd.did", deviceId);
		context.startActivity(intent);
	}

	private void initViews() {
		sideMenu = new CalendarPanel(this, macId);
		loadingPopup = new VideoDialog(context, source);
		TextView cameraName = (TextView) findViewById(R.id.ipcamera_name);
		cameraName.setOnClickListener(new CameraNameClickListener(this));
		cameraName.setText(deviceName);
		cameraName.setVisibility(View.VISIBLE);
		cameraNameListener = new CameraNameListener() {
			@Override
			public void onCameraChanged(String macId,
					String cameraName) {
				if (!RecordedVideosWithModeActivityEx.this.macId.equals(macId)) {
					RecordedVideosWithModeActivityEx.this.macId = macId;
					((TextView) findViewById(R.id.camera_name))
							.setText(cameraName);
					pagerAdapter.refresh();
				}
			}
		};

		findViewById(R.id.divided_line).setVisibility(View.GONE);
		findViewById(R.id.calendar).setVisibility(View.GONE);
		findViewById(R.id.calendar).setOnClickListener(
				new CalendarOpenListener(this));

		findViewById(R.id.calendar_today).setVisibility(View.GONE);
		findViewById(R.id.calendar_today).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ExpandableListGridView videoList = (ExpandableListGridView) pageViews.get(
								currentIndex).getView()
								.findViewById(R.id.video_date_list);
						videoList.setSelectedGroup(0);
					}
				});
	}

	// maps a pager position to the mode its page was created with in initPager()
	final int getPageMode(int page) {
		// Must match the page order in initPager. With both tabs, positions 0..3 give -1, 2, 3, 1;
		// event tab only gives -1, 2, 3; motion tab only gives -1, 2, 1; with neither tab every
		// position gives 2.
		if (!AppConfig.showEventTab && !AppConfig.showMotionTab) {
			return 2;
		}
		switch (page) {
		case 0:
			return -1;
		case 1:
			return 2;
		case 2:
			if (AppConfig.showEventTab) {
				return 3;
			} else {
				return 1;
			}
		case 3:
			return 1;
		default:
			return -1;
		}
	}

	private void initPager() {
		viewPager = (CancelableViewPager) findViewById(R.id.vPager);
		tabIndicator = (UnderlineTabPageIndicator) findViewById(R.id.icontitle);
		tabIndicator.setDrawLine(false);

		// Page order is: mode -1 only when a tab is shown, then 2, then 3 with the event tab, then
		// 1 with the motion tab. Changing it means changing getPageMode too.
		pageViews = new ArrayList<RecordedVideoPage>();
		if (AppConfig.showEventTab || AppConfig.showMotionTab) {
			pageViews.add(new RecordedVideoPage(this, -1, sideMenu,
					menuListener));
		} else {
			tabIndicator.setVisibility(View.GONE);
			findViewById(R.id.icontitle_bg).setVisibility(View.GONE);
		}
		pageViews.add(new RecordedVideoPage(this, 2, sideMenu,
				menuListener));
		if (AppConfig.showEventTab) {
			pageViews.add(new RecordedVideoPage(this, 3, sideMenu,
					menuListener));
		}
		if (AppConfig.showMotionTab) {
			pageViews.add(new RecordedVideoPage(this, 1, sideMenu,
					menuListener));
		}

		pagerAdapter = new VideoPagerAdapter(this, pageViews);

		viewPager.setOnTouchListener(this);
		viewPager.setAdapter(pagerAdapter);
		// Both branches start on page 0; only the tabbed layout connects the indicator and its
		// page-change listener.
		if (AppConfig.showEventTab || AppConfig.showMotionTab) {
			tabIndicator.setViewPager(viewPager);
			tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
			viewPager.setCurrentItem(0);
			currentIndex = 0;
		} else {
			viewPager.setCurrentItem(0);
			currentIndex = 0;
		}
	}

	@Override
	protected void onDestroy() {
		// Raised first so the pages see the activity as closed while the pager, dialogs and
		// purchase lookup are torn down below.
		RecordedVideoPage.isClosed = true;
		dismissProgress();
		if (purchaseTask != null) {
			purchaseTask.cancel();
			purchaseTask = null;
		}
		if (loadingPopup != null) {
			loadingPopup.dismiss();
			loadingPopup = null;
		}
		if (viewPager != null) {
			// The pager is detached from its adapter before the adapter releases its pages.
			viewPager.removeAllViews();
			viewPager.setAdapter(null);
		}
		if (pagerAdapter != null && pageViews != null) {
			pagerAdapter.release();
		}
		if (sideMenu != null) {
			sideMenu.hide();
		}
		hasTimestamp = false;
		LinkStatus.setActive(false);
		unregisterReceiver(videoReceiver);
		ActivityTracker.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after onCreate, so the pages are refreshed
		// when returning from other screens.
		if (pagerAdapter != null) {
			pagerAdapter.refresh();
		}
		TimeZoneUtils.update(this);
		super.onResume();
	}

	final void showProgress(String title, String message, boolean canCanceled) {
		// Any earlier dialog is dismissed first, so progressDialog only ever tracks one.
		// setCancelable(false) then overrides the cancelable true passed to show, and key presses
		// go to ProgressKeyListener.
		dismissProgress();
		progressDialog = ProgressDialog.show(context, title, message, true,
				true);
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.loading_anim_large));
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new ProgressKeyListener(this));
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 carries an updated RecordVideoInfo under "tempInfo", which is applied to
		// the visible page.
		if (resultCode == 1) {
			RecordVideoInfo tempInfo = (RecordVideoInfo) data
					.getParcelableExtra("tempInfo");
			if (pageViews != null) {
				pageViews.get(currentIndex).updateVideoInfo(tempInfo);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
