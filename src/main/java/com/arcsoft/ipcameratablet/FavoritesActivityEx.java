/*
 * Activity that shows recorded videos in a swipeable pager, one RecordedVideoPage per page type
 * enabled in AppConfig. onCreate reads the source from the intent, may post a cloud sync, builds
 * the title bar before the pager because every page shares its CalendarPanel, then settles the DVR
 * service id and registers the broadcast receiver. The numbered inner listeners (handler callback,
 * receiver, calendar listener) act on the package-private fields pageList, currentPage and the
 * progress dialog. showProgress and dismissProgress keep at most one dialog referenced, and
 * onDestroy cancels the purchase query, releases the adapter and unregisters the receiver.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.link.LinkStatus;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.DvrPurchaseHelper;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.ui.CalendarListener;
import com.arcsoft.closeli.ui.CalendarPanel;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.viewpagerindicator.UnderlineTabPageIndicator;
import com.arcsoft.closeli.widget.CancelableViewPager;
import com.arcsoft.esd.ServicePurInfo;
import com.arcsoft.ipcameratablet.videos.VideoActionListener;
import com.arcsoft.closeli.VideoPagerAdapter;
import com.arcsoft.closeli.ui.RecordedVideoPage;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivityEx
  extends BaseActivity
  implements View.OnTouchListener
{
  /**
   * Set to this activity in onCreate; the inner classes use it for toasts, strings and dialogs.
   */
  Context activityContext;
  VideoPagerAdapter pagerAdapter;
  /**
   * Pages in tab order; currentPage indexes it, and mapTabToPageType must agree with the order
   * built in initViewPager.
   */
  List<RecordedVideoPage> pageList;
  UnderlineTabPageIndicator tabIndicator;
  CameraInfo cameraInfo;
  CalendarPanel calendarPanel;
  String sourceId = "";
  String deviceId = "";
  String deviceUid = "";
  String extraInfo = "";
  /**
   * -1 means the DVR service id is not yet known, so refreshPages queries it; 0 also triggers the
   * subscribe dialog.
   */
  int tabSelection = -1;
  private ProgressDialog progressDialog = null;
  boolean isCloudSource = false;
  /**
   * Lets onBackPressed request finish only once.
   */
  boolean finishing = false;
  int currentPage = 0;
  private boolean fromPlayer = false;
  /**
   * Held so onDestroy can cancel a lookup still in flight.
   */
  DvrPurchaseHelper purchaseQuery = null;
  /**
   * Built in the constructor, so messages are handled by FavoritesActivityEx$1 on the looper of
   * the thread that constructs the activity.
   */
  Handler handler;
  CalendarListener loadingListener;
  CancelableViewPager viewPager;
  private BroadcastReceiver videoReceiver;
  ServicePurInfo servicePurInfo;
  List<ServicePurInfo> servicePlans;
  private VideoActionListener pageListener;

  /**
   * Listeners are built here, before onCreate, because initViewPager gives loadingListener to
   * every page and onCreate registers videoReceiver.
   */
  public FavoritesActivityEx()
  {
    this.servicePurInfo = null;
    this.servicePlans = new ArrayList<>();
    this.videoReceiver = new FavoritesActivityEx$6(this);
    this.pageListener = new FavoritesActivityEx$10(this);
    this.loadingListener = new FavoritesActivityEx$5(this);
    this.handler = new Handler(new FavoritesActivityEx$1(this));
  }

  /**
   * Builds a placeholder with service id -1 and price 0 only when none exists, so the field is
   * non-null after onCreate.
   */
  private void ensureServicePurInfo()
  {
    if (this.servicePurInfo == null)
    {
      this.servicePurInfo = new ServicePurInfo();
      this.servicePurInfo.iServiceID = -1;
      this.servicePurInfo.dPrice = 0.0D;
      this.servicePurInfo.sServiceName = " ";
      this.servicePurInfo.sProductId = " ";
    }
  }

  /**
   * Must run before initViewPager, which hands the CalendarPanel created here to every page; the
   * calendar buttons get listeners even though they start hidden.
   */
  private void initTitleBar()
  {
    this.calendarPanel = new CalendarPanel(this, this.deviceId);
    TextView titleView = (TextView)findViewById(R.id.ipcamera_name);
    titleView.setOnClickListener(new FavoritesActivityEx$12(this));
    titleView.setText(getString(R.string.my_favorites));
    titleView.setVisibility(View.VISIBLE);
    findViewById(R.id.divided_line).setVisibility(View.GONE);
    findViewById(R.id.calendar).setVisibility(View.GONE);
    findViewById(R.id.calendar).setOnClickListener(new FavoritesActivityEx$2(this));
    findViewById(R.id.calendar_today).setVisibility(View.GONE);
    findViewById(R.id.calendar_today).setOnClickListener(new FavoritesActivityEx$3(this));
  }

  private void initViewPager()
  {
    this.viewPager = ((CancelableViewPager)findViewById(R.id.vPager));
    this.tabIndicator = ((UnderlineTabPageIndicator)findViewById(R.id.icontitle));
    this.tabIndicator.setDrawLine(false);
    this.pageList = new ArrayList<>();
    // With neither extra tab, the tab bar hides and only the type 2 page exists; otherwise a type
    // -1 page comes first, e.g. event tab only gives types -1, 2, 3 at positions 0, 1, 2.
    if ((!AppConfig.showEventTab) && (!AppConfig.showMotionTab))
    {
      this.tabIndicator.setVisibility(View.GONE);
      findViewById(R.id.icontitle_bg).setVisibility(View.GONE);
    }
    else
    {
      this.pageList.add(new RecordedVideoPage(this, -1, this.calendarPanel, this.loadingListener));
    }
    this.pageList.add(new RecordedVideoPage(this, 2, this.calendarPanel, this.loadingListener));
    if (AppConfig.showEventTab)
      this.pageList.add(new RecordedVideoPage(this, 3, this.calendarPanel, this.loadingListener));
    if (AppConfig.showMotionTab)
      this.pageList.add(new RecordedVideoPage(this, 1, this.calendarPanel, this.loadingListener));
    this.pagerAdapter = new VideoPagerAdapter(this, this.pageList);
    this.viewPager.setOnTouchListener(this);
    this.viewPager.setAdapter(this.pagerAdapter);
    // Both branches start on page 0; only the tabbed layout links the indicator and a page-change
    // listener.
    if ((!AppConfig.showEventTab) && (!AppConfig.showMotionTab))
    {
      this.viewPager.setCurrentItem(0);
      this.currentPage = 0;
    }
    else
    {
      this.tabIndicator.setViewPager(this.viewPager);
      this.tabIndicator.setOnPageChangeListener(new TabChangeListener(this));
      this.viewPager.setCurrentItem(0);
      this.currentPage = 0;
    }
  }

  // Maps a tab position to the page type shown at that position
  final int mapTabToPageType(int position)
  {
    // Trace: motion tab only builds pages -1, 2, 1, so position 2 yields 1; with no extra tabs
    // every position yields 2, matching the single page.
    int pageType = 2;
    if ((AppConfig.showEventTab) || (AppConfig.showMotionTab))
    {
      switch (position)
      {
      case 0:
        pageType = -1;
        break;
      case 1:
        break;
      case 2:
        pageType = AppConfig.showEventTab ? 3 : 1;
        break;
      case 3:
        pageType = 1;
        break;
      default:
        pageType = -1;
        break;
      }
    }
    return pageType;
  }

  @Override
  public void onBackPressed()
  {
    // A back press first closes an open calendar panel instead of leaving.
    if ((this.calendarPanel != null) && (this.calendarPanel.isShowing()))
    {
      this.calendarPanel.hide();
    }
    else if (!this.finishing)
    {
      this.finishing = true;
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.page_recorded_videos_with_mode);
    // isClosed is static and shared by all pages; it is reset here and set again in onDestroy.
    RecordedVideoPage.isClosed = false;
    overridePendingTransition(0, 0);
    this.activityContext = this;
    this.sourceId = (String)getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
    this.isCloudSource = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.iscloud", false);
    this.fromPlayer = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.fromplayer", false);
    // getCamera can return null, as the check shows; one product type then tries a second lookup.
    this.cameraInfo = CameraManager.getInstance().getCamera(this.sourceId);
    if ((this.cameraInfo == null) && (AppConfig.productType == ProductType.HemuPro))
      this.cameraInfo = CameraManager.getInstance().getHemuProCamera(this.sourceId);
    // isLoading is set before the pages are built, and the sync start is posted so it runs after
    // onCreate returns and the views exist.
    if (this.isCloudSource)
    {
      RecordedVideoPage.isLoading = true;
      this.handler.post(new FavoritesActivityEx$7(this));
    }
    initTitleBar();
    initViewPager();
    ensureServicePurInfo();
    // Needs pageList, so it follows initViewPager.
    refreshPages();
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.closeli.ipc.stb.gzgd.videochanged");
    filter.addAction("com.closeli.ipc.stb.gzgd.videocompleted");
    filter.addAction("com.closeli.ipc.stb.gzgd.videofailed");
    filter.addAction("com.closeli.ipc.stb.gzgd.videodatechange");
    filter.addAction("recordedvideo.statuschanged");
    // Registered on activityContext, which is this activity, and paired with unregisterReceiver in
    // onDestroy.
    this.activityContext.registerReceiver(this.videoReceiver, filter);
  }

  @Override
  protected void onDestroy()
  {
    RecordedVideoPage.isClosed = true;
    dismissProgress();
    if (this.purchaseQuery != null)
    {
      this.purchaseQuery.cancel();
      this.purchaseQuery = null;
    }
    // The adapter is detached from the pager before it is released.
    if (this.viewPager != null)
    {
      this.viewPager.removeAllViews();
      this.viewPager.setAdapter(null);
    }
    if ((this.pagerAdapter != null) && (this.pageList != null))
      this.pagerAdapter.release();
    if (this.calendarPanel != null)
      this.calendarPanel.hide();
    LinkStatus.setActive(false);
    unregisterReceiver(this.videoReceiver);
    super.onDestroy();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    // Pages refresh each time the activity returns to the foreground, e.g. after a plan activity
    // closes.
    if (this.pagerAdapter != null)
      this.pagerAdapter.refresh();
    super.onResume();
  }

  public void showDvrSubscribeDialog()
  {
    // Not cancelable, so the user must pick cancel or subscribe, handled by FavoritesActivityEx$9
    // and $8.
    AlertDialog dialog = DialogBuilder.newBuilder(this.activityContext).setTitle(this.activityContext.getResources().getString(R.string.bummer)).setMessage(String.format(this.activityContext.getResources().getString(R.string.recorded_new_dvr), DeviceUtils.getAppName(this.activityContext))).setNegativeButton(R.string.btn_cancel, new FavoritesActivityEx$9(this)).setPositiveButton(R.string.dvr_subscribe, new FavoritesActivityEx$8(this)).create();
    dialog.setCancelable(false);
    dialog.show();
  }

  final void openDvrPlanPage()
  {
    // A null or empty plan list shows the same failure toast as the handler's message 2 path and
    // opens nothing.
    if ((this.servicePlans == null) || (this.servicePlans.size() == 0))
    {
      AppLog.debug("FavoritesActivityEx", "just test a bug 22222222222222222");
      DeviceUtils.showToast(this.activityContext, String.format(this.activityContext.getString(R.string.dvr_get_plan_failed), DeviceUtils.getAppName(this.activityContext)));
      return;
    }
    Intent intent = new Intent();
    // Product type, then AppConfig.useHemuDvrPurchase, pick one of three plan activities; each
    // gets the device id and uid under the same extras.
    if (AppConfig.productType == ProductType.Closeli)
      intent.setClass(this.activityContext, CloseliServiceActivity.class);
    else if (AppConfig.useHemuDvrPurchase)
      intent.setClass(this.activityContext, HemuDVRPlanPurchaseActivity.class);
    else
      intent.setClass(this.activityContext, DVRPlanActivity.class);
    intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.deviceId);
    intent.putExtra("com.closeli.ipc.stb.gzgd.did", this.deviceUid);
    this.activityContext.startActivity(intent);
  }

  final void showProgress(String title, String message, boolean flag)
  {
    // Dismissing first keeps one dialog referenced, so a later dismissProgress closes the one on
    // screen.
    dismissProgress();
    // The dialog is indeterminate and cancelable; its key handling is set by
    // FavoritesActivityEx$4.
    this.progressDialog = ProgressDialog.show(this.activityContext, title, message, true, true);
    this.progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
    this.progressDialog.setCancelable(true);
    this.progressDialog.setOnKeyListener(new FavoritesActivityEx$4(this));
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // Returning false leaves touch handling to the pager.
    return false;
  }

  final void dismissProgress()
  {
    // Does nothing without a dialog; clearing the field makes repeated calls from the receiver and
    // handler no-ops.
    if (this.progressDialog != null)
    {
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
  }

  private void refreshPages()
  {
    // A known service id updates the pages at once; otherwise DvrPurchaseHelper runs the lookup
    // and its callback FavoritesActivityEx$11 takes over.
    if (this.tabSelection != -1)
    {
      for (RecordedVideoPage page : this.pageList)
        page.setDvrServiceId(this.tabSelection);
      if (this.tabSelection == 0)
        showDvrSubscribeDialog();
    }
    else
    {
      this.purchaseQuery = new DvrPurchaseHelper(this.deviceUid, new FavoritesActivityEx$11(this));
      this.purchaseQuery.start();
    }
  }
}
