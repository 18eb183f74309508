/*
 * Shows one camera's recorded videos as pages in a view pager, one page per record mode, and keeps
 * those pages in step with broadcasts from the video service. onCreate reads the camera and mode
 * extras from the intent and looks up the camera. It then builds the edit panel in initViews and
 * the pages in setupPager, and only after that checks the DVR subscription. That order matters
 * because each later step uses what the earlier one created. A single Handler runs page reloads,
 * subscription results, group selection and the permission tip on the activity's thread. The
 * static RecordedVideoPage.isClosed and isLoading flags are shared with every page and are set
 * from here on create, on load events and on destroy.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsStep;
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
import com.arcsoft.closeli.utils.ActivityTracker;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PermissionUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.viewpagerindicator.UnderlineTabPageIndicator;
import com.arcsoft.closeli.widget.CancelableViewPager;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.closeli.ipc.stb.gzgd.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordedVideosWithModeActivity extends BaseActivity implements View.OnTouchListener {
	private final String logTag = "RecordedVideosActivity";
	String src = "";
	String macId = "";
	String deviceId = "";
	String deviceName = "";
	/**
	 * -1 means the intent gave no service id, so checkSubscription asks DvrPurchaseHelper; 0 opens
	 * the subscribe dialog; any other value is only handed to the pages.
	 */
	int dvrServiceId = -1;

	CancelableViewPager viewPager;
	UnderlineTabPageIndicator tabIndicator;
	VideoPagerAdapter pagerAdapter;
	List<RecordedVideoPage> pages;

	private TextView editButton;
	CalendarPanel editManager;
	Context context;
	private ProgressDialog progressDialog = null;

	boolean isCloud = false;
    private VideoDialog dialog;
	/**
	 * True only when the intent carried a timestamp above 0. The checknew broadcast and onDestroy
	 * clear it; while true, a completed cloud load schedules a checkNew on the current page.
	 */
	boolean needChecked = false;
	long timestamp = -1;
	private ViewGroup rootLayout;
	private TextView tipText;
	/**
	 * Set once by onBackPressed so finish runs a single time; after that the receiver ignores
	 * every broadcast.
	 */
	boolean activityFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_recorded_videos_with_mode);
		// The static flag is reset here because onDestroy of an earlier instance leaves it true.
		RecordedVideoPage.isClosed = false;
		overridePendingTransition(0, 0);
		context = this;

		src = (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
		isCloud = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.iscloud", false);
		fromPlayer = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.fromplayer", false);
		macId = (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.macid");
		deviceId = (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.did");
		deviceName = (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.devicename");
		dvrServiceId = getIntent().getIntExtra("com.closeli.ipc.stb.gzgd.dvrserviceid", -1);

		this.timestamp = getIntent().getLongExtra("com.closeli.ipc.stb.gzgd.timestamp", -1);
		// With no extra the default -1 is used, so needChecked is false.
		this.needChecked = this.timestamp > 0;
		CameraInfo info = CameraManager.getInstance().getCamera(macId);
		// HemuPro cameras are not in the main list, so the lookup falls back to the HemuPro list;
		// info stays null if neither has the macId.
		if (info == null && AppConfig.productType==ProductType.HemuPro) {
			info = CameraManager.getInstance().getHemuProCamera(macId);
		}
		this.cameraInfo = info;
		// initViews must come first: it creates editManager, which setupPager passes into every
		// page, and checkSubscription loops over the pages setupPager builds.
		initViews();

		setupPager();
		this.checkSubscription();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.closeli.ipc.stb.gzgd.videochanged");
		filter.addAction("com.closeli.ipc.stb.gzgd.videocompleted");
		filter.addAction("com.closeli.ipc.stb.gzgd.videofailed");
		filter.addAction("com.closeli.ipc.stb.gzgd.videodatechange");
		filter.addAction("com.closeli.ipc.stb.gzgd.checknew");
		filter.addAction("recordedvideo.statuschanged");
		// Registered on this activity's context and unregistered in onDestroy; the actions match
		// the branches in receiver.onReceive.
		context.registerReceiver(receiver, filter);
		// For cloud playback, isLoading is set and a progress dialog shown, then the current page
		// is resumed again after 1000 ms; the dialog is hidden by the receiver when a video
		// broadcast arrives.
		if (isCloud) {
			RecordedVideoPage.isLoading = true;
			showProgress(null, getString(R.string.loading_message), false);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pages.get(currentPage).resume();
				}
			}, 1000);
		}

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open edit panel and only finishes the activity when no panel is
		// showing.
		if (editManager != null && editManager.isShowing()) {
			editManager.hide();
		} else {
            if(!activityFinished) {
                activityFinished = true;
                finish();
            }
		}
	}

	/**
	 * Runs only when both DVR flags are on, and only for an owned camera or one not found locally.
	 * A service id from the intent is applied at once; otherwise DvrPurchaseHelper fetches it, and
	 * its callback stores the id and sends MSG_SHOW_SUBSCRIPTION so the handler applies it to the
	 * pages.
	 */
	private void checkSubscription() {
		if (!AppConfig.supportDvr || !AppConfig.supportDvrSubscription) {
			return;
		}

		CameraInfo info = CameraManager.getInstance().getCamera(macId);
		if (info == null && AppConfig.productType==ProductType.HemuPro) {
			info = CameraManager.getInstance().getHemuProCamera(macId);
		}
		if (info == null || info.isOwner()) {
			if (this.dvrServiceId != -1) {
				for (RecordedVideoPage page : pages) {
					page.setDvrServiceId(dvrServiceId);
				}
				if (this.dvrServiceId == 0) {
					showSubscribeDialog();
				}
			} else {
				purchaseHelper = new DvrPurchaseHelper(this.deviceId, new DvrPurchaseHelper.DvrSubscriptionListener() {
					@Override
					public void onResult(int serviceId) {
						dvrServiceId = serviceId;
						handler.sendEmptyMessage(MSG_SHOW_SUBSCRIPTION);
					}
				});
				purchaseHelper.start();
			}
		}
	}

	/**
	 * Kept so onDestroy can cancel a lookup still in progress.
	 */
	DvrPurchaseHelper purchaseHelper = null;

	public void showSubscribeDialog() {
		// The dialog needs the window visible or SDK 11 or later, both DVR flags, and a product
		// other than HongTu; the owner check is then repeated.
		if ((isVisble() || DeviceUtils.getSdkVersion() >= 11) && AppConfig.supportDvr && AppConfig.supportDvrSubscription && AppConfig.productType!=ProductType.HongTu) {
			CameraInfo info = CameraManager.getInstance().getCamera(macId);
			if (info == null && AppConfig.productType==ProductType.HemuPro) {
				info = CameraManager.getInstance().getHemuProCamera(macId);
			}
			if (info == null || info.isOwner()) {
				// The dialog can't be dismissed by back or by an outside touch. Subscribe picks
				// the purchase screen by product: Closeli, then the Hemu flow if enabled, else
				// DVRPlanActivity. It passes macId under the src key and deviceId under did.
				AlertDialog dialog = DialogBuilder.newBuilder(context).setTitle(context.getResources().getString(R.string.bummer))
						.setMessage(String.format(context.getResources().getString(R.string.recorded_new_dvr), DeviceUtils.getAppName(context)))
						.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setPositiveButton(R.string.dvr_subscribe, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Analytics.track(AnalyticsEvent.DVRSubscriptionPayment, AnalyticsStep.Step1);
								Intent intent = new Intent();
								if(AppConfig.productType==ProductType.Closeli) intent.setClass(context, CloseliServiceActivity.class);
								else if(AppConfig.useHemuDvrPurchase){
									intent.setClass(context, HemuDVRPlanPurchaseActivity.class);
								}else {
									intent.setClass(context, DVRPlanActivity.class);
								}
								intent.putExtra("com.closeli.ipc.stb.gzgd.src", macId);
								intent.putExtra("com.closeli.ipc.stb.gzgd.did", deviceId);
								context.startActivity(intent);
							}
						}).create();
				dialog.setCancelable(false);
				dialog.show();
			}
		}
	}

	/**
	 * Set once in onCreate from the same owner-or-HemuPro lookup.
	 */
	CameraInfo cameraInfo;

	private CameraNameListener cameraNameListener;
	private boolean fromPlayer = false;

	private void initViews() {
		editManager = new CalendarPanel(this, macId);
		dialog = new VideoDialog(this.context, src);
		TextView title = (TextView) findViewById(R.id.recorded_video_tv_title);
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// The title always gets the device name but is shown only when the activity was opened
		// from the player.
		if (fromPlayer) {
			title.setText(deviceName);
			title.setVisibility(View.VISIBLE);
		} else {
			title.setText(deviceName);
			title.setVisibility(View.GONE);
		}

		// A different macId switches this activity to that camera, updates the camera_name label
		// and refreshes all pages; an equal macId is ignored.
		cameraNameListener = new CameraNameListener() {
			@Override
			public void onCameraChanged(String macId, String deviceName) {
				if (!RecordedVideosWithModeActivity.this.macId.equals(macId)) {
					RecordedVideosWithModeActivity.this.macId = macId;
					((TextView) findViewById(R.id.camera_name)).setText(deviceName);

					pagerAdapter.refresh();
				}
			}
		};
		rootLayout = (ViewGroup) findViewById(R.id.recorded_root_ll);
		// Opens MonthActivity with the current tab's mode, its selected date and its date list, so
		// the calendar marks the days this page has videos for.
		View btnClearHistory = findViewById(R.id.recorded_video_ib_calendar);
		btnClearHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("com.closeli.ipc.stb.gzgd.src", src);
				intent.putExtra("com.closeli.ipc.stb.gzgd.macid", macId);
				intent.putExtra("com.closeli.ipc.stb.gzgd.devicename", deviceName);
				intent.putExtra("com.closeli.ipc.stb.gzgd.mode", getMode(currentPage));
				// If the current page slot is null, the date falls back to the current time.
				intent.putExtra("com.closeli.ipc.stb.gzgd.fromdate", pages.get(currentPage) == null ? System.currentTimeMillis() : pages.get(currentPage).getSelectedDate());
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("com.closeli.ipc.stb.gzgd.datelist", (Serializable) pages.get(currentPage).getDateList());
				intent.putExtras(mBundle);
				intent.setClass(context, MonthActivity.class);
				context.startActivity(intent);
			}
		});
		editButton = (TextView) findViewById(R.id.recorded_video_edit);
		// On HongTu the edit button becomes a live button that opens Player1Activity for this
		// macId.
		if (AppConfig.productType==ProductType.HongTu) {
			title.setText(getString(R.string.hongtu_select_title));
			editButton.setText(getString(R.string.live));
			editButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Analytics.track(AnalyticsEvent.LivePreview, AnalyticsStep.Step1);
					Intent intent = new Intent();
					intent.putExtra("com.closeli.ipc.stb.gzgd.src", macId);
					intent.setClass(RecordedVideosWithModeActivity.this, Player1Activity.class);
					startActivity(intent);
				}
			});
		} else {
			editButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Edit mode starts with the current tab's mode and date list; the callback
					// shows the given message in a progress dialog while the panel works and hides
					// it when done.
					editManager.startEdit(getMode(currentPage), pages.get(currentPage).getDateList(), new CalendarListener() {
						@Override
						public void openDvrPlan() {

						}

						@Override
						public void onProgressChanged(boolean result, int messageId) {
							if (result) {
								showProgress(null, getString(messageId), false);
							} else {
								hideProgress();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Maps a tab index to the record mode of its page, in the order that setupPager builds them:
	 * HongTu 4, 2; else -1 (only with an optional tab), 2, then 3, 1 and 4 for the event, motion
	 * and mark tabs. Any other index gives -1.
	 */
	final int getMode(int currentItem) {
		// The list is rebuilt from AppConfig on each call, so it must match the order setupPager
		// adds pages.
		List<Integer> modes = new ArrayList<Integer>();
		if (AppConfig.productType == ProductType.HongTu) {
			modes.add(4);
		} else if (AppConfig.showEventTab || AppConfig.showMotionTab || AppConfig.showMarkTab) {
			modes.add(-1);
		}
		modes.add(2);
		if (AppConfig.productType != ProductType.HongTu) {
			if (AppConfig.showEventTab) modes.add(3);
			if (AppConfig.showMotionTab) modes.add(1);
			if (AppConfig.showMarkTab) modes.add(4);
		}
		// Example: not HongTu, with only the event and mark tabs on, gives modes [-1, 2, 3, 4];
		// index 3 gives 4 and index 4 gives -1.
		return currentItem >= 0 && currentItem < modes.size() ? modes.get(currentItem) : -1;
	}

	/**
	 * 设置ViewPager
	 */
	private void setupPager() {
		// HongTu builds two pages, mode 4 then mode 2, switched by a RadioGroup instead of the tab
		// indicator.
		if (AppConfig.productType == ProductType.HongTu){
			pages = new ArrayList<RecordedVideoPage>();
			pages.add(new RecordedVideoPage(this, 4, editManager, planCallback));
			pages.add(new RecordedVideoPage(this, 2, editManager, planCallback));
			pagerAdapter = new VideoPagerAdapter(this, pages);
			viewPager = (CancelableViewPager) findViewById(R.id.vPager);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(0);
			RadioGroup rg = (RadioGroup) findViewById(R.id.page_recorded_videos_with_mode_ll_trip_title);
			rg.setVisibility(View.VISIBLE);
			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					Log.d(logTag, "checkedId is :" + checkedId);
					// Switching tabs closes the edit panel so it never stays open over the other
					// page's list.
					if(editManager!=null && editManager.isShowing()){
						editManager.hide();
					}
					if (checkedId == R.id.page_recorded_videos_with_mode_ll_trip_tv_photo) {
						Log.d(logTag, "checkedId is :photo");
						viewPager.setCurrentItem(0);
						// This branch attaches no page change listener, so currentPage is set by
						// hand next to setCurrentItem.
						currentPage = 0;
					} else if (checkedId == R.id.page_recorded_videos_with_mode_ll_trip_tv_video) {
						Log.d(logTag, "checkedId is :video");
						viewPager.setCurrentItem(1);
						currentPage = 1;
					}
				}
			});
		}else{
			viewPager = (CancelableViewPager) findViewById(R.id.vPager);
			tabIndicator = (UnderlineTabPageIndicator) findViewById(R.id.icontitle);
			pages = new ArrayList<RecordedVideoPage>();
			// The mode -1 page is added only when an optional tab is on; otherwise the indicator
			// is hidden and the mode 2 page is the only page.
			if (AppConfig.showEventTab || AppConfig.showMotionTab || AppConfig.showMarkTab) {
				pages.add(new RecordedVideoPage(this, -1, editManager, planCallback));
			} else {
				tabIndicator.setVisibility(View.GONE);
			}
			pages.add(new RecordedVideoPage(this, 2, editManager, planCallback));
			if (AppConfig.showEventTab) {
				pages.add(new RecordedVideoPage(this, 3, editManager, planCallback));
			}
			if (AppConfig.showMotionTab) {
				pages.add(new RecordedVideoPage(this, 1, editManager, planCallback));
			}
			if (AppConfig.showMarkTab) {
				pages.add(new RecordedVideoPage(this, 4, editManager, planCallback));
			}
			pagerAdapter = new VideoPagerAdapter(this, pages);
			// onTouch returns false, so touches still reach the pager's own scrolling.
			viewPager.setOnTouchListener(this);

			viewPager.setAdapter(pagerAdapter);
			if (AppConfig.showEventTab || AppConfig.showMotionTab || AppConfig.showMarkTab) {
				// The indicator drives the pager, and PageChangeListener gets the page changes.
				tabIndicator.setViewPager(viewPager);
				tabIndicator.setOnPageChangeListener(new PageChangeListener(this));
				viewPager.setCurrentItem(0);
				currentPage = 0;
			} else {
				viewPager.setCurrentItem(0);
				currentPage = 0;
			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Tells pages through the static flag that the screen is closing.
		RecordedVideoPage.isClosed = true;
		hideProgress();
		Log.i(logTag, "OnDestroy isClosed = true");
		if(purchaseHelper!=null){
			purchaseHelper.cancel();
			purchaseHelper = null;
		}
		if(dialog!=null){
			dialog.dismiss();
			dialog = null;
		}
		// Views and the adapter are detached before release so the pager holds no page views.
		if(viewPager!=null){
			viewPager.removeAllViews();
			viewPager.setAdapter(null);
		}
		if(pagerAdapter!=null && pages!=null) {
			pagerAdapter.release();
		}
		if(editManager!=null){
			editManager.hide();
		}
		// Cleared so a callback already in the queue won't schedule another checkNew.
		needChecked = false;
		LinkStatus.setActive(false);
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
		ActivityTracker.remove(this);
		super.onDestroy();
	}

	/**
	 * currentPage indexes pages and getMode.
	 */
	int currentPage = 0;
	/**
	 * -1 means no group is pending; videodatechange sets it and MSG_SELECTEDGROUP uses it and
	 * resets it.
	 */
	int groupPosition = -1;
	/**
	 * Passed to every page; openDvrPlan picks the same purchase screen as the subscribe dialog.
	 */
	CalendarListener planCallback = new CalendarListener() {
		@Override
		public void openDvrPlan() {
			Intent intent = new Intent();
			if(AppConfig.productType==ProductType.Closeli) intent.setClass(RecordedVideosWithModeActivity.this, CloseliServiceActivity.class);
			else if(AppConfig.useHemuDvrPurchase) {
				intent.setClass(RecordedVideosWithModeActivity.this, HemuDVRPlanPurchaseActivity.class);
			}else intent.setClass(RecordedVideosWithModeActivity.this, DVRPlanActivity.class);
			intent.putExtra("com.closeli.ipc.stb.gzgd.src", macId);
			intent.putExtra("com.closeli.ipc.stb.gzgd.did", deviceId);
			startActivity(intent);
		}

		@Override
		public void onProgressChanged(boolean result, int messageId) {
			if(result){
				showProgress(null, getString(messageId), false);
			}else{
				hideProgress();
			}
		}
	};

	/**
	 * Video events hide the progress dialog in every case. The page is touched only when the
	 * broadcast's devid equals macId, no edit panel is showing and the window is visible.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent paramAnonymousIntent) {
			Log.i(logTag, "onReceive: activityFinished="+activityFinished+", "+paramAnonymousIntent.getAction());
			if(!activityFinished) {
				String action = paramAnonymousIntent.getAction();
				boolean isEditing = editManager != null && editManager.isShowing();
				if (action.equals("com.closeli.ipc.stb.gzgd.videochanged")) {
					hideProgress();
					String devID = paramAnonymousIntent.getStringExtra("com.closeli.ipc.stb.gzgd.devid");
					Log.i(logTag, "onReceive: Link_SERVER_VIDEOCHANGED, hideProgressCircle macId=" + macId + ", devID=" + devID + ", bEdit=" + isEditing + ", isVisble()=" + isVisble());
					if (macId.equals(devID) && !isEditing && isVisble()) {
						// A full refresh happens only when the page has no data yet; otherwise
						// only its refresh indicator is stopped.
						if (!pages.get(currentPage).hasData()){
							pagerAdapter.refresh();
						}
						pages.get(currentPage).setRefreshing(false);
					}
				} else if (action.equals("com.closeli.ipc.stb.gzgd.videocompleted")) {
					hideProgress();
					String devID = paramAnonymousIntent.getStringExtra("com.closeli.ipc.stb.gzgd.devid");
					Log.i(logTag, "onReceive: Link_SERVER_VIDEOCOMPLETED, hideProgressCircle " + " needChecked=" + needChecked + ", macId=" + macId + ", devID=" + devID + ", bEdit=" + isEditing + ", isVisble()=" + isVisble());
					if (macId.equals(devID) && !isEditing && isVisble()) {
						pagerAdapter.refresh();
						RecordedVideoPage.isLoading = false;
					}
					// Runs even when devid is another camera: with a pending check on cloud,
					// isLoading is set again and checkNew runs on the current page 5000 ms later.
					if (needChecked && isCloud) {
						RecordedVideoPage.isLoading = true;
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								pages.get(currentPage).checkNew();
							}
						}, 5000);
					}

				} else if (action.equals("com.closeli.ipc.stb.gzgd.videofailed")) {
					Log.i(logTag, "onReceive: Link_SERVER_VIDEOFAILED, hideProgressCircle");
					hideProgress();
					String devID = paramAnonymousIntent.getStringExtra("com.closeli.ipc.stb.gzgd.devid");
					// A failure refreshes the pages, clears isLoading and shows a toast, under the
					// same devid, editing and visibility checks.
					if (macId.equals(devID) && !isEditing && isVisble()) {
						pagerAdapter.refresh();
						RecordedVideoPage.isLoading = false;
						DeviceUtils.showToast(RecordedVideosWithModeActivity.this.context, RecordedVideosWithModeActivity.this.context.getResources().getString(R.string.msg_14));
					}
				} else if (action.equals("com.closeli.ipc.stb.gzgd.videodatechange")) {
					// Stored only; missing extras give group 0, and the next onResume selects it.
					int groupPos = paramAnonymousIntent.getIntExtra("com.closeli.ipc.stb.gzgd.grouppos", 0);
					groupPosition = groupPos;
				} else if (action.equals("recordedvideo.statuschanged")) {
					boolean openStatus = paramAnonymousIntent.getBooleanExtra(
							"openstatus", false);
					// While openstatus is true, paging and the tab indicator are locked so the
					// open item can't be swiped away.
					if (viewPager != null)
						viewPager.setCanScroll(!openStatus);
					if (tabIndicator != null)
						tabIndicator.setEnabled(!openStatus);
				} else if (action.equals("com.closeli.ipc.stb.gzgd.checknew")) {
					String devID = paramAnonymousIntent.getStringExtra("com.closeli.ipc.stb.gzgd.devid");
					// Cleared for a checknew of any device, before the devid check.
					needChecked = false;
					if (macId.equals(devID) && !isEditing && isVisble()) {
						if (!pages.get(currentPage).hasData()){
							pagerAdapter.refresh();
						}
						pages.get(currentPage).setRefreshing(false);
					}
				}
			}
		}
	};

	@Override
	protected void onResume() {
		// The pending group is applied only once the adapter exists; the permission tip is checked
		// 400 ms later, and every page is resumed.
		if(pagerAdapter!=null)
			handler.sendEmptyMessage(MSG_SELECTEDGROUP);
		TimeZoneUtils.update(this);

		handler.sendEmptyMessageDelayed(MSG_MESAGE_REFLASH_VIEW, 400);

		for (RecordedVideoPage page : pages) {
			page.resume();
		}
		super.onResume();
	}

	/**
	 * Message codes for handler; 4 and 5 are not used.
	 */
	static final int MSG_REFLASH_FRAGMENTS = 1;
	static final int MSG_SHOW_SUBSCRIPTION = 2;
	static final int MSG_SELECTEDGROUP = 3;

	static final int MSG_MESAGE_REFLASH_VIEW = 6;
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_REFLASH_FRAGMENTS:
					// Reloads the current page with the mode getMode gives for its index.
					RecordedVideoPage page = pages.get(currentPage);
					page.reload(getMode(currentPage));
					break;
				case MSG_SHOW_SUBSCRIPTION:
					for (RecordedVideoPage page1 : pages) {
						page1.setDvrServiceId(RecordedVideosWithModeActivity.this.dvrServiceId);
					}
					if (RecordedVideosWithModeActivity.this.dvrServiceId == 0) {
						showSubscribeDialog();
					}
					break;
				case MSG_SELECTEDGROUP:
					// Selects the group that a date change stored, in the current page's date
					// list, then clears it and refreshes the pages.
					if (groupPosition != -1) {
						ExpandableListGridView listGridView = (ExpandableListGridView) (pages
								.get(currentPage).getView()
								.findViewById(R.id.video_date_list));
						listGridView.setSelectedGroup(groupPosition);

					}
					groupPosition = -1;
					pagerAdapter.refresh();
					break;
				case MSG_MESAGE_REFLASH_VIEW:
					updatePermissionTip();
					break;
				default:
					break;
			}
			// false is returned for every message.
			return false;
		}
	});

	/**
	 * rootLayout's child count marks the tip's state: 4 means the tip sits at index 1, 3 means it
	 * is absent. Example: with storage granted and 4 children, index 1 is removed, leaving 3;
	 * without the grant and 3 children, the tip is inflated and inserted at index 1.
	 */
	final void updatePermissionTip() {
		if (PermissionUtils.hasPermission(RecordedVideosWithModeActivity.this, PermissionUtils.STORAGE)) {
			if (rootLayout.getChildCount() == 4) {
				rootLayout.removeViewAt(1);
			}
		} else {
			if (rootLayout.getChildCount() == 3) {
				View view = LayoutInflater.from(this).inflate(R.layout.permission_tip, null);
				tipText = (TextView) view.findViewById(R.id.permission_tip_tv);
				String storge = AppConfig.productType.getAppName(this);
				String text = String.format(getResources().getString(R.string.permission_storage_content_stub), getResources().getString(R.string.my_favorites), storge);
				tipText.setText(text);
				rootLayout.addView(view, 1);
			}
		}

	}

	final void showProgress(String title, String msg, boolean cancelable) {
		// Any earlier dialog is closed first, so the field holds one dialog at most.
		hideProgress();
		progressDialog = ProgressDialog.show(context, title, msg, true, true);
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
		// Shown as cancelable, then set non-cancelable, so only the key listener below handles
		// back.
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back dismisses the dialog and is consumed; other keys go on as usual.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (dialog != null) {
						dialog.dismiss();
					}
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * Safe to call when no dialog is showing; the field is nulled so a repeat call does nothing.
	 */
	final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_FIRST_USER carries a tempInfo record, and it updates the current page's
		// entry.
		if (resultCode == RESULT_FIRST_USER) {
			RecordVideoInfo lastInfo = data
					.getParcelableExtra("tempInfo");
			if (pages != null) {
				pages.get(currentPage).updateVideoInfo(lastInfo);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
