/*
 * Runs the tablet main screen, which shows the account's cameras as pages of four grid tiles and
 * can add a trailing add-camera tile; the screen also has a notification drawer and a series of
 * prompt dialogs. onCreate sets up the views, a thumbnail worker thread, broadcast receivers and a
 * connection listener. It then loads cameras from the local database and from the server, and
 * those camera lists are merged into cameraItems through updateCameraList. scheduleRedraw queues a
 * redraw message on timerHandler, and updateGridViews splits cameraItems into pageItems and
 * gridPages, which showGridPage then puts on screen. The live buffers for the page on screen sit
 * in activeStreams and are swapped through pendingStreams on every page change, then all closed on
 * pause. launchingActivity and pendingAddCamera carry state from a launched activity back into
 * onResume, and mainDialog is one dialog slot that most prompt methods share.
 */
package com.arcsoft.ipcameratablet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.base.page.SetupPresenter;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.EventsActivity;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.Player1Activity;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.PublicCameraPlayerActivity;
import com.arcsoft.closeli.account.AccountResultCallback;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsReporter;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.data.CameraGroup;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.GroupMember;
import com.arcsoft.closeli.database.CameraOrderComparator;
import com.arcsoft.closeli.database.CameraTable;
import com.arcsoft.closeli.database.DatabaseManager;
import com.arcsoft.closeli.database.GroupTable;
import com.arcsoft.closeli.discovery.AddNewDeviceActivity;
import com.arcsoft.closeli.discovery.CameraModels;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.closeli.discovery.HemuAddCameraChooseTypeActivity;
import com.arcsoft.closeli.discovery.PrepareSearchActivity2;
import com.arcsoft.closeli.event.UiEvent;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.preview.PreviewManager;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.service.ServiceToken;
import com.arcsoft.closeli.service.ServiceUtils;
import com.arcsoft.closeli.session.SessionUtils;
import com.arcsoft.closeli.tcp.TcpBuffer;
import com.arcsoft.closeli.tcp.TcpBufferManager;
import com.arcsoft.closeli.tcp.TcpParams;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.closeli.upns.PushManager;
import com.arcsoft.closeli.utils.ActivityTracker;
import com.arcsoft.closeli.utils.AppUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.UpdateListener;
import com.arcsoft.closeli.widget.MultiDirectionSlidingDrawer;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.homelink.LinkService;
import com.arcsoft.ipcameratablet.config.TabletSettings;
import com.arcsoft.ipcameratablet.widget.CellLayout;
import com.arcsoft.ipcameratablet.widget.ScrollLayout;
import com.closeli.ipc.stb.gzgd.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the main camera page, driven by the host activity's lifecycle calls; it owns the
 * camera items, the paging state, the live stream buffers, the notification drawer and the
 * dialogs.
 */
@TargetApi(11)
public class MainTabletPage extends SetupPresenter {
    private AlertDialog bindPhoneDialog;
    private View freezeView;
    View nextPageView;
    View prevPageView;
    /**
     * Longest and shortest display side in pixels, fixed in onCreate whatever the current
     * orientation is.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Shared dialog slot; showDvrExpiredDialog, showExitConfirm, showConnectionError,
     * showLoadFailedDialog, showUpdateDialog and showTroubleshoot all assign it, and onDestroy
     * dismisses whatever is left in it.
     */
    AlertDialog mainDialog;
    private Bitmap disconnectedIcon;
    private Bitmap standbyIcon;
    private final int TYPE_CAMERA = 1;
    private final int TYPE_ADD_CAMERA = 2;
    private final int MIN_PREVIEW_INDEX = 7;
    private final int MAX_PREVIEW_INDEX = 8;
    private final int FREEZE_STATE = 9;
    private final int PREVIEW_LIMIT = 10;
    private final int PREVIEW_GROUP = 11;
    private final int PREVIEW_TIMEOUT = 12;
    private ServiceToken serviceHandle = null;
    private ProgressDialog loadingDialog = null;
    String username = null;
    String password = null;
    String cloudToken = null;
    String unifiedId = null;
    /**
     * While false, onDestroy calls exitApp once the activity is finishing.
     */
    boolean finishHandled = false;
    boolean isPaused = false;
    /**
     * Camera tiles in display order; the add-camera tile is never stored here but built fresh by
     * updateGridViews for the page lists.
     */
    ArrayList<CameraItem> cameraItems = new ArrayList();
    LinearLayout.LayoutParams gridLayoutParams;
    /**
     * Adapter of the page on screen, not of the whole list: showGridPage swaps it for the chosen
     * page's adapter, so getCount and getCameraItem on it cover only that page.
     */
    CameraGridAdapter gridAdapter = new CameraGridAdapter(this, this.cameraItems, 0);
    CameraManager cameraManager = CameraManager.getInstance();
    boolean resumeFlag = false;
    public int startResult = 0;
    /**
     * Set when this page starts another activity; the next onResume then skips marking cameras for
     * refresh and clears it again.
     */
    boolean launchingActivity = false;
    boolean hasPendingAction = false;
    /**
     * Set by startAddCamera so that the next onResume pulls the camera list from the server again.
     */
    boolean pendingAddCamera = false;
    boolean pendingBindPhone = false;
    private String lastLaunchedSrc = null;
    int scrollCounter = 0;
    int retryCount = 0;
    ScrollLayout pageScroller;
    ArrayList<CellLayout> gridPages = new ArrayList();
    /**
     * pageItems.get(i) holds the items of grid page i, the add tile included; it is rebuilt in
     * full by updateGridViews and stays index-aligned with gridPages.
     */
    ArrayList<ArrayList<CameraItem>> pageItems = new ArrayList();
    /**
     * Zero-based page on screen; updateGridViews clamps it into range and showGridPage sets it.
     */
    private int currentPage = 0;
    private int pageTotal = 0;
    private CellLayout currentGrid;
    PreviewManager previewController;
    /**
     * Preview task per camera source id, replaced by a new map on each refreshPreviewTasks call.
     */
    HashMap<String, PreviewTask> previewTasks = new HashMap();
    /**
     * Client update records that onNewIntent checks before opening the player from an intent.
     */
    final ArrayList<ClientUpdateInfo> eventHistory = new ArrayList();
    /**
     * Buffers open for the page on screen, keyed by source id; pendingStreams is the scratch map
     * in which refreshStreams builds the next set before the two are swapped.
     */
    private HashMap<String, TcpBuffer> activeStreams = new HashMap();
    HashMap<String, TcpBuffer> pendingStreams = new HashMap();
    private LinearLayout notificationLayout;
    private RelativeLayout notificationTopBar;
    private TextView notificationTitle;
    private LinearLayout notificationCloseLayout;
    MultiDirectionSlidingDrawer notificationDrawer;
    private ListView notificationList;
    private ImageView notificationDeleteButton;
    NotificationAdapter notificationAdapter = new NotificationAdapter(this);
    final ArrayList<NotificationItem> notifications = new ArrayList();
    private AlertDialog scheduleDialog = null;
    private HandlerThread thumbnailThread;
    /**
     * Bound to thumbnailThread's looper, so its work runs off the main thread; onDestroy clears
     * its queue before the thread quits.
     */
    Handler thumbnailHandler;
    Handler uiHandler = new MainTabletPage$1(this);
    private ScreenWatcher screenWatcher;
    DatabaseManager databaseHelper;
    /**
     * Handles the redraw message 1 queued by scheduleRedraw and a timed message that onResume
     * re-arms.
     */
    Handler timerHandler = new UpdateHandler(this);
    private BroadcastReceiver networkReceiver = new MainTabletPage$36(this);
    private BroadcastReceiver commandReceiver = new ActionReceiver(this);
    CameraEventListener cameraListListener = new CameraListLoader(this);
    CameraCheckListener loginListener = new MainTabletPage$47(this);
    final UpdateListener updateListener = new MainTabletPage$48(this);
    AccountResultCallback loginCallback = new MainTabletPage$49(this);
    boolean showFirstRun;

    /**
     * Keeps the start result from the launching intent and reads the first-run flag once, before
     * onCreate runs.
     */
    public MainTabletPage(Activity activity, View view, int startResult) {
        super(activity, view);
        this.startResult = startResult;
        this.showFirstRun = isFirstRun(activity);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Both tile icons are decoded once here and recycled in onDestroy.
        this.disconnectedIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ico_grid_disconnected);
        this.standbyIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ico_grid_standby);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width always takes the longer display side and height the shorter, so a portrait reading
        // of 1080 by 1920 still gives width 1920 and height 1080.
        this.screenWidth = displayMetrics.widthPixels > displayMetrics.heightPixels?displayMetrics.widthPixels:displayMetrics.heightPixels;
        this.screenHeight = displayMetrics.widthPixels < displayMetrics.heightPixels?displayMetrics.widthPixels:displayMetrics.heightPixels;
        AppLog.debug("MainTabletPage", "mScreenWidthPixel : " + this.screenWidth + "mScreenHeightPixel : " + this.screenHeight + " mScreenDensity : " + DeviceUtils.getScreenDensity(this.activity) + " mDisplayMetrics.scaledDensity : " + displayMetrics.scaledDensity + " mDisplayMetrics.densityDpi : " + displayMetrics.densityDpi);
        // Account data is copied from the session once; onResume uses these copies to log in again
        // when the connection or the session is offline.
        this.username = AccountSession.userName;
        this.password = AccountSession.password;
        this.cloudToken = AccountSession.getCloudToken();
        this.unifiedId = AccountSession.unifiedId;
        // Dedicated looper for thumbnailHandler; the thread must be started before getLooper is
        // called, and onDestroy quits it.
        this.thumbnailThread = new HandlerThread("UpdateThumbnailThread");
        this.thumbnailThread.start();
        this.thumbnailHandler = new Handler(this.thumbnailThread.getLooper());
        // gridLayoutParams must be ready before updateGridViews adds pages with them, and the
        // views must exist before the camera loads below fill them.
        this.initGridParams();
        this.initViews();
        this.databaseHelper = DatabaseManager.getInstance();
        this.previewController = new PreviewManager(this.activity);
        // Binds the app service with no connection callback; onDestroy releases the returned token
        // through unbindService.
        this.serviceHandle = ServiceUtils.bindService(this.activity, null);
        // Actions handled by commandReceiver for the whole page lifetime; the notification action
        // is added only when AppConfig enables notifications.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.SetDeviceName");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.GetDevicePreview");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.DeleteCamera");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.AddCamera");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.UpdateCameraFirmware");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.logincompleted");
        intentFilter.addAction("init.cameralist.completed");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.close.activities");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.UpdateCameraStubStatus");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.DeviceStatusChange");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.InvalidToken");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.RefreshCamearList");
        if(AppConfig.receiveNotifications) {
            intentFilter.addAction("com.closeli.ipc.stb.gzgd.ReceivedNotification");
        }

        // Registered once here and unregistered in onDestroy, unlike networkReceiver, which
        // follows resume and pause.
        this.activity.registerReceiver(this.commandReceiver, intentFilter);
        ConnectionMonitor.addListener(this.cameraListListener);
        // The local database gives a first list without waiting for the network; refreshCameraList
        // then shows a loading dialog and fetches the list again in the background.
        this.loadCamerasFromDb();
        this.refreshCameraList();
        if(AppConfig.backgroundSyncEnabled) {
            this.startBackgroundSync();
        }

        if(AppConfig.screenWatcherEnabled) {
            // Any earlier watcher is stopped first, so at most one runs even if onCreate is
            // entered again.
            if(this.screenWatcher != null) {
                this.screenWatcher.stop();
                this.screenWatcher = null;
            }

            this.screenWatcher = new ScreenWatcher(this);
            this.screenWatcher.start();
        }

    }

    private void initGridParams() {
        // Every grid page is added to its wrapper with these match-parent params, so each page
        // fills its slot in pageScroller.
        TabletSettings.init(this.activity);
        this.gridLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private void initViews() {
        // Notification views are looked up first; the paging arrows, buttons and freeze view
        // follow.
        this.initNotificationViews();
        this.pageScroller = (ScrollLayout) this.findViewById(R.id.views);
        this.prevPageView = this.findViewById(R.id.view_before);
        this.prevPageView.setOnClickListener(new MainTabletPage$12(this));
        this.nextPageView = this.findViewById(R.id.view_after);
        this.nextPageView.setOnClickListener(new MainTabletPage$23(this));
        this.findViewById(R.id.main_btn_more).setOnClickListener(new MainTabletPage$33(this));
        this.findViewById(R.id.add_new_camera).setOnClickListener(new MainTabletPage$44(this));
        if(AppConfig.showBuySimplicam) {
            // 0 is View.VISIBLE; the buy button stays hidden and without a listener unless
            // AppConfig turns it on.
            this.findViewById(R.id.rl_buy_simplicam).setVisibility(0);
            this.findViewById(R.id.rl_buy_simplicam).setOnClickListener(new MainTabletPage$55(this));
        }

        this.freezeView = this.findViewById(R.id.main_freeze_view);
        this.freezeView.setOnTouchListener(new MainTabletPage$60(this));
    }

    @Override
    protected void onDestroy() {
        // Teardown runs roughly in reverse of onCreate: the loading dialog, stored update info and
        // mainDialog, then receivers, service and listener, preview, per-camera resources,
        // bitmaps, the thumbnail thread, the database and the watcher.
        this.dismissLoading();
        this.clearClientUpdateInfo();
        if(this.mainDialog != null) {
            this.mainDialog.dismiss();
            this.mainDialog = null;
        }

        this.activity.unregisterReceiver(this.commandReceiver);
        ServiceUtils.unbindService(this.serviceHandle);
        ConnectionMonitor.removeListener(this.cameraListListener);
        // Clears the flag that showUpdateDialog sets, so a later page can run checkClientUpdate
        // again.
        SessionUtils.setDialogShowing(false);
        if(this.previewController != null) {
            this.previewController.stop();
            this.previewController = null;
        }

        // Each camera releases its own resources before the list is cleared below.
        Iterator iterator = this.cameraItems.iterator();

        while(iterator.hasNext()) {
            CameraItem item = (CameraItem)iterator.next();
            item.camera.release();
        }

        // Icons decoded in onCreate are recycled here, so nothing may draw them after destroy.
        if(this.disconnectedIcon != null) {
            this.disconnectedIcon.recycle();
        }

        if(this.standbyIcon != null) {
            this.standbyIcon.recycle();
        }

        if(this.cameraItems != null) {
            this.cameraItems.clear();
        }

        // Pending thumbnail work is dropped before the looper quits, so no queued task runs
        // against a destroyed page.
        if(this.thumbnailHandler != null) {
            this.thumbnailHandler.removeCallbacksAndMessages(null);
        }

        if(this.thumbnailThread != null) {
            this.thumbnailThread.quit();
        }

        if(this.databaseHelper != null) {
            this.databaseHelper.close();
        }

        if(this.screenWatcher != null) {
            this.screenWatcher.stop();
            this.screenWatcher = null;
        }

        // exitApp runs only when the activity is really finishing and no other path has handled
        // the finish.
        if(!this.finishHandled && this.activity.isFinishing()) {
            this.exitApp();
        }

    }

    @Override
    public void onResume() {
        // Resume clears the paused state first; resumeFlag is reset on every resume.
        this.isPaused = false;
        this.resumeFlag = false;
        // Coming back from the add-camera flow started by startAddCamera re-syncs the list from
        // the server once.
        if(this.pendingAddCamera) {
            this.pendingAddCamera = false;
            this.syncCameraList();
        }

        // Global flags tell the rest of the app that the main page is in front and that no camera
        // is playing.
        AppConfig.mainPageShown = true;
        AppConfig.mainPagePaused = false;
        AppConfig.mainPageActive = true;
        AppConfig.playingSrcId = null;
        // With no network, the connection monitor is marked offline, an error dialog appears and
        // preview stops. With a network, the connection and the account session are each logged in
        // again only if offline, and preview resumes.
        if(!NetworkUtils.isNetworkAvailable()) {
            ConnectionMonitor.setNetworkAvailable(false);
            this.showConnectionError();
            if(this.previewController != null) {
                this.previewController.stop();
            }
        } else {
            if(!ConnectionMonitor.isConnected()) {
                AppLog.info("MainTabletPage", "P2p is now offline, try to login...");
                ConnectionMonitor.login(this.activity, ServiceUtils.getService(), this.cloudToken, this.username, this.password, this.unifiedId);
            }

            if(!AccountSession.isLoggedIn()) {
                AppLog.info("MainTabletPage", "cloud is now offline, try to login...");
                AccountSession.login(this.activity, this.username, this.password, this.cloudToken, this.unifiedId, this.loginCallback);
            }

            if(this.previewController != null) {
                this.previewController.resume();
            }
        }

        AppLog.debug("MainTabletPage", "TimeTest MainActivity onResume start: " + System.currentTimeMillis());
        // Removing before sending keeps a single pending timer message; 1800000 ms is 30 minutes,
        // restarted on every resume.
        this.timerHandler.removeMessages(10013);
        this.timerHandler.sendEmptyMessageDelayed(10013, 1800000L);
        // Marks every camera for refresh, except once after returning from an activity this page
        // launched itself.
        if(!this.launchingActivity && this.cameraItems != null) {
            int itemCount = this.cameraItems.size();

            for(int i = 0; i < itemCount; ++i) {
                CameraItem item = this.cameraItems.get(i);
                item.camera.setNeedRefresh(true);
            }
        }

        this.launchingActivity = false;
        this.scheduleRedraw();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("com.closeli.ipc.stb.gzgd.NetworkStateChanged");
        // Registered on every resume and unregistered in onPause, so the two calls must stay
        // paired or the second unregister fails.
        this.activity.registerReceiver(this.networkReceiver, networkFilter);
        // A pending bind-phone prompt is shown again on resume only while binding is both enabled
        // and required.
        if(this.pendingBindPhone && AppConfig.bindPhoneEnabled && AppConfig.bindPhoneRequired) {
            this.showBindPhoneDialog();
        }

        if(this.screenWatcher != null) {
            this.screenWatcher.setPaused(false);
        }

        // Forgets the camera last opened in the player now that the page is back in front.
        this.lastLaunchedSrc = null;
    }

    @Override
    public void onPause() {
        // Pause flags mirror those set in onResume.
        this.isPaused = true;
        AppConfig.mainPagePaused = true;
        AppConfig.mainPageActive = false;
        this.activity.unregisterReceiver(this.networkReceiver);
        // Closes every live buffer while the page is hidden; refreshStreams opens fresh ones the
        // next time a page is shown.
        this.releaseStreams();
        if(this.previewController != null) {
            this.previewController.pause();
        }

        // The bind-phone dialog is dropped on pause; onResume can show it again while the pending
        // flag is set.
        if(this.bindPhoneDialog != null) {
            this.bindPhoneDialog.dismiss();
            this.bindPhoneDialog = null;
        }

        if(this.screenWatcher != null) {
            this.screenWatcher.setPaused(true);
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        this.dismissLoading();
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back opens the exit confirmation and is consumed; the case falls through to the shared
        // return, so every other key returns false.
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.showExitConfirm();
                handled = true;
            default:
                return handled;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A start result of 1 asks for the player of one camera at an event time; setting it to -1
        // keeps the request from being handled twice.
        this.startResult = intent.getIntExtra("com.closeli.ipc.stb.gzgd.startresult", 0);
        if(this.startResult == 1) {
            this.startResult = -1;
            String src = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
            long timemillis = intent.getLongExtra("com.closeli.ipc.stb.gzgd.EventStartTime", -1L);
            Iterator iterator = this.cameraItems.iterator();

            while(iterator.hasNext()) {
                CameraItem item = (CameraItem)iterator.next();
                if(item.camera.getSrcId().equalsIgnoreCase(src)) {
                    // Opening is skipped when a record for this camera with updateMode 2 names a
                    // newer version than the app's, for example app 2.1 against record 2.3.
                    for(int i = 0; i < this.eventHistory.size(); ++i) {
                        ClientUpdateInfo record = this.eventHistory.get(i);
                        if(record != null && item.camera.getSrcId().equals(record.clientName) && record.updateMode == 2 && this.isVersionOlder(this.getAppVersionName(), record.version)) {
                            return;
                        }
                    }

                    // Only the first camera whose source id matches, ignoring case, is opened; an
                    // unknown source id does nothing.
                    this.openPlayerAt(item.camera, timemillis);
                    return;
                }
            }
        }

    }

    private void loadCamerasFromDb() {
        // Runs asynchronously; its result arrives through the task's callbacks, not here.
        AppLog.info("MainTabletPage", "start GetCameraList from local DB");
        new MainTabletPage$61(this).execute(new Void[0]);
    }

    final void refreshCameraList() {
        // The loading dialog stays up until the background task dismisses it.
        this.showProgress(null, this.getString(R.string.loading_message), false);
        new MainTabletPage$62(this).execute(new Void[0]);
    }

    // Names of cameras whose cloud service ends in three days or less.
    private String buildExpiringCameraNames(List<CameraInfo> cameraInfos) {
        ArrayList cameraNames = new ArrayList();

        for(CameraInfo camera : cameraInfos) {
            // Cameras with share state 1 or marked shared are never reported.
            if(camera.getShareState() == 1 || camera.isShared()) {
                continue;
            }

            boolean expiring = false;
            // Only service types 1 and 2 with an expiry set are checked; server time and expiry
            // are in seconds and are scaled to milliseconds.
            if((camera.getServiceType() == 1 || camera.getServiceType() == 2) && !TextUtils.isEmpty(camera.getServiceExpireTime())) {
                Calendar now = Calendar.getInstance();
                now.setTime(new Date(Long.parseLong(camera.getServerTime()) * 1000L));
                Calendar reminderTime = Calendar.getInstance();
                reminderTime.setTimeInMillis(Long.parseLong(camera.getServiceExpireTime()) * 1000L);
                // Field 5 is Calendar.DATE, so the reminder point is three days before expiry: an
                // expiry on the 20th gives a reminder on the 17th.
                reminderTime.add(5, -3);
                // Fields 1 and 6 are YEAR and DAY_OF_YEAR, so the whole reminder day counts even
                // when server time is earlier that day; after it, any later time counts, past
                // expiry included.
                if(now.get(1) == reminderTime.get(1) && now.get(6) == reminderTime.get(6)) {
                    expiring = true;
                } else if(now.after(reminderTime)) {
                    expiring = true;
                }
            }

            if(expiring) {
                cameraNames.add(camera.getName());
            }
        }

        // Joins names with a comma and space and no trailing separator: A and B give "A, B"; no
        // names give an empty string, which showPrompts treats as nothing to show.
        String names = "";

        for(int i = 0; i < cameraNames.size(); ++i) {
            if(i != cameraNames.size() - 1) {
                String tmpStr = names + (String)cameraNames.get(i);
                names = tmpStr + ", ";
            } else {
                names = names + (String)cameraNames.get(i);
            }
        }

        return names;
    }

    private void showDvrExpiredDialog(String expiredCameraNames) {
        // Shown only when both DVR and its reminder are enabled; it replaces any open mainDialog,
        // and back cannot close it.
        if(AppConfig.dvrSupported && AppConfig.dvrReminderEnabled) {
            if(this.mainDialog != null) {
                this.mainDialog.dismiss();
                this.mainDialog = null;
            }

            this.mainDialog = DialogBuilder.newBuilder(this.activity).setTitle(R.string.heads_up).setMessage(String.format(this.getString(R.string.dvr_expired_reminder_new), new Object[]{expiredCameraNames})).setPositiveButton(R.string.setting_face_got_it, new MainTabletPage$2(this)).create();
            this.mainDialog.setCancelable(false);
            this.mainDialog.show();
        }

    }

    /** The prompts once the cameras are loaded: DVR expiry, rating the app, VIP and binding a phone. */
    final void showPrompts(List<CameraInfo> cameras) {
        // Each check below is independent, so one call can open several dialogs on top of each
        // other.
        String expiringNames = this.buildExpiringCameraNames(cameras);
        if(!TextUtils.isEmpty(expiringNames)) {
            this.showDvrExpiredDialog(expiringNames);
        }

        if(AppConfig.rateDialogEnabled) {
            this.showRateDialog();
        }

        if(AccountSession.isVipEnabled()) {
            this.showVipPrompt();
        }

        // The bind-phone prompt keeps coming until showBindPhoneDialog clears NoticeBindPhone,
        // which it does only when no phone is bound.
        if(AppConfig.bindPhoneEnabled && PreferenceStore.getInstance(this.activity, "GeneralInfo").getBoolean("NoticeBindPhone", true)) {
            this.showBindPhoneDialog();
        }

    }

    final void syncCameraList() {
        // Server sync runs as a background task; results come back through its callbacks.
        new MainTabletPage$3(this).execute(new Void[0]);
    }

    void updateCameraList(List<CameraInfo> cameraInfos) {
        // Merges by source id, ignoring case: a matching item takes the new CameraInfo in place so
        // its tile position is kept, and an unmatched camera is appended at the end.
        for(CameraInfo newCamera : cameraInfos) {
            boolean found = false;

            for(CameraItem item : this.cameraItems) {
                if(newCamera.getSrcId().equalsIgnoreCase(item.camera.getSrcId())) {
                    item.camera = newCamera;
                    found = true;
                    break;
                }
            }

            if(!found) {
                this.cameraItems.add(new CameraItem(this, newCamera));
            }
        }

        // Removal runs only when the counts differ. Example: items A, B and new list A, C first
        // become A, B, C; 3 differs from 2, so B is removed.
        if(this.cameraItems.size() != cameraInfos.size()) {
            ArrayList removingItems = new ArrayList();
            Iterator iterator = this.cameraItems.iterator();

            while(iterator.hasNext()) {
                CameraItem item = (CameraItem)iterator.next();
                boolean found = false;

                for(CameraInfo camera : cameraInfos) {
                    if(camera.getSrcId().equalsIgnoreCase(item.camera.getSrcId())) {
                        found = true;
                        break;
                    }
                }

                if(!found) {
                    removingItems.add(item);
                }
            }

            this.cameraItems.removeAll(removingItems);
        }

        // The posted count is the current page adapter's count, not the full list size.
        EventBus.getDefault().post(new UiEvent(2, Integer.valueOf(this.gridAdapter.getCount())));
    }

    void applyDbCameraState(List<CameraInfo> cameraInfos) {
        // Merges only when the given list and this user's stored rows are both non-empty.
        if(cameraInfos != null && cameraInfos.size() > 0) {
            ContentResolver contentResolver = this.activity.getContentResolver();
            List dbCameraList = CameraTable.getCameras(contentResolver, this.username);
            if(dbCameraList.size() > 0) {
                this.mergeCameraInfo(cameraInfos, dbCameraList);
            }
        }

    }

    private void mergeCameraInfo(List<CameraInfo> serverCameras, List<CameraInfo> dbCameras) {
        // Keys are source ids compared exactly, unlike the case-insensitive matches elsewhere;
        // with duplicate ids the last server item wins the map and the earlier one gets no stored
        // values.
        Object cameraMap = new HashMap();

        for(CameraInfo serverItem : serverCameras) {
            ((Map)cameraMap).put(serverItem.getSrcId(), serverItem);
        }

        // Only the cached preview and the sort order come from the database; every other field
        // keeps the server value.
        for(CameraInfo dbItem : dbCameras) {
            if(((Map)cameraMap).containsKey(dbItem.getSrcId())) {
                ((CameraInfo)((Map)cameraMap).get(dbItem.getSrcId())).setCachedPreview(dbItem.getCachedPreview());
                ((CameraInfo)((Map)cameraMap).get(dbItem.getSrcId())).setSortOrder(dbItem.getSortOrder());
            }
        }

        // Sorts the caller's list in place, so the caller sees the stored order afterwards.
        Collections.sort(serverCameras, new CameraOrderComparator());
    }

    public void setAutoRefresh(boolean isEnabled) {
        // Disabling auto refresh sets launchingActivity, so the next onResume skips marking
        // cameras for refresh.
        this.launchingActivity = !isEnabled;
    }

    final void checkClientUpdate() {
        // Skipped while finishing, while a check is running, or while an update dialog is shown;
        // showUpdateDialog sets that last flag.
        if(!this.activity.isFinishing() && !SessionUtils.isChecking()) {
            if(!SessionUtils.isDialogShowing()) {
                // Stored update keys are cleared before each check so values from an older check
                // do not remain.
                this.clearClientUpdateInfo();
                ArrayList cameraIds = this.getCameraIds();
                // With no cameras no request is sent at all.
                if(cameraIds.size() > 0) {
                    String appVersionName = this.getAppVersionName();
                    String[] cameraArray = new String[cameraIds.size()];
                    cameraIds.toArray(cameraArray);
                    SessionUtils.checkClientVersion(appVersionName, cameraArray, new ClientUpdateChecker(this, cameraArray, appVersionName));
                }

            }
        }
    }

    private void clearClientUpdateInfo() {
        // Removes the four stored client update keys in one commit.
        PreferenceStore.getInstance(this.activity, "GeneralInfo").remove("com.closeli.ipc.stb.gzgd.ClientNewVersion").remove("com.closeli.ipc.stb.gzgd.ClientUrl").remove("com.closeli.ipc.stb.gzgd.ClientChecksum").remove("com.closeli.ipc.stb.gzgd.ClientUrlType").commit();
    }

    public ArrayList<String> getCameraIds() {
        ArrayList cameraIds = new ArrayList();
        if(this.cameraItems != null) {
            int max = this.cameraItems.size();

            for(int i = 0; i < max; ++i) {
                CameraItem item = this.cameraItems.get(i);
                CameraInfo camera = item.camera;
                // Items with a null camera are skipped, so the result can be shorter than
                // cameraItems.
                if(camera != null) {
                    String srcId = camera.getSrcId();
                    cameraIds.add(srcId);
                }
            }
        }

        return cameraIds;
    }

    protected String getAppVersionName() {
        PackageInfo info = null;
        String version = null;

        try {
            String packageName = this.getActivity().getPackageName();
            // Returns null if the package lookup fails; isVersionOlder then returns false.
            info = this.getActivity().getPackageManager().getPackageInfo(packageName, 16384);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Compares the dotted numbers one by one: true when version is older than compareVersion; for
     * example "9.0" against "10.0" gives true, and equal versions give false. Either argument
     * being null gives false.
     */
    protected boolean isVersionOlder(String version, String compareVersion) {
        boolean result = false;
        if(version != null && compareVersion != null) {
            String[] parts = version.split("\\.");
            String[] compareParts = compareVersion.split("\\.");
            for(int i = 0; i < Math.max(parts.length, compareParts.length); ++i) {
                // Missing parts count as 0, so "1.0" against "1.0.1" is older; each non-digit
                // character becomes 0, so "2b" reads as 20.
                int part = i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "0")) : 0;
                int comparePart = i < compareParts.length ? Integer.parseInt(compareParts[i].replaceAll("\\D", "0")) : 0;
                // The first differing part decides; equal parts move on to the next one.
                if(part != comparePart) {
                    result = part < comparePart;
                    break;
                }
            }
        }

        return result;
    }

    final void postOnTimerHandler() {
        // Queues a task on timerHandler's thread instead of running it in the caller's.
        this.timerHandler.post(new MainTabletPage$5(this));
    }

    private void openPlayerAt(CameraInfo cameraInfo, long cameraTime) {
        // The page's buffer for this camera, if open, is detached before the player starts.
        TcpBuffer preview =
                this.activeStreams.get(cameraInfo.getSrcId());
        if (preview != null) {
            preview.detach();
        }

        // playingSrcId marks the camera as playing; onResume clears it when the page returns.
        AppConfig.playingSrcId = cameraInfo.getSrcId();
        Analytics.track(AnalyticsEvent.LivePreview, AnalyticsStep.Step1);

        Intent intent = new Intent();
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
        // The event time from the intent is passed on, so the player starts at that point.
        intent.putExtra("com.closeli.ipc.stb.gzgd.EventStartTime", cameraTime);
        intent.setClass(this.activity, Player1Activity.class);
        this.activity.startActivity(intent);

        // Both values make the next onResume skip refresh marking; onResume then clears the last
        // launched source id.
        this.launchingActivity = true;
        this.lastLaunchedSrc = cameraInfo.getSrcId();
    }

    void openPlayer(CameraInfo cameraInfo) {
        TcpBuffer preview =
                this.activeStreams.get(cameraInfo.getSrcId());
        if (preview != null) {
            preview.detach();
        }

        AppConfig.playingSrcId = cameraInfo.getSrcId();
        Analytics.track(AnalyticsEvent.LivePreview, AnalyticsStep.Step1);

        Intent intent = new Intent();
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
        // Public cameras open for a result with request code 1; onActivityResult then removes the
        // camera named in the returned data.
        if(cameraInfo.isPublic()) {
            intent.setClass(this.activity, PublicCameraPlayerActivity.class);
            this.activity.startActivityForResult(intent, 1);
        } else {
            intent.setClass(this.activity, Player1Activity.class);
            this.activity.startActivity(intent);
        }

        this.launchingActivity = true;
        this.lastLaunchedSrc = cameraInfo.getSrcId();
    }

    final void startAddCamera() {
        // Both flags are set before any branch, so even when a class lookup below fails, the next
        // onResume skips the refresh marking and re-syncs the list.
        this.launchingActivity = true;
        this.pendingAddCamera = true;
        // Branches are tried in order and the first match wins; only the last branch passes
        // account data to the started activity.
        if(AppConfig.useExternalDiscovery || AppConfig.useExternalDiscoveryLite || AppConfig.productType == ProductType.CloseliAli) {
            try {
                // Activities from other modules are found by class name; if the class is absent,
                // an error is logged and nothing starts.
                Intent intent = new Intent(this.activity, Class.forName("com.closeli.ipc.discovery.ChooseCameraTypeActivity"));
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(R.anim.slide_up_in, 0);
            } catch (ClassNotFoundException e) {
                AppLog.error("MainTabletPage", "Not found AddCameraActivity class");
            }
        } else if(AppConfig.productType == ProductType.PuJiangHuaShu) {
            try {
                Intent intent = new Intent(this.activity, Class.forName("com.closeli.ipc.discovery.ChooseCameraTypeActivity"));
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(R.anim.slide_up_in, 0);
            } catch (ClassNotFoundException e) {
                AppLog.error("MainTabletPage", "Not found AddCameraActivity class");
            }
        } else if(AppConfig.productType == ProductType.ChinaMobile) {
            try {
                Intent intent = new Intent(this.activity, Class.forName("com.cmcc.hemuyi.discovery.AddCameraActivity"));
                intent.putExtra("com.closeli.ipc.stb.gzgd.qrcodeisforaddcamera", true);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(R.anim.slide_up_in, 0);
            } catch (ClassNotFoundException e) {
                AppLog.error("MainTabletPage", "Not found AddCameraActivity class");
            }
        } else if(AppConfig.hemuAddCamera) {
            Intent intent = new Intent(this.activity, HemuAddCameraChooseTypeActivity.class);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.slide_up_in, 0);
        } else {
            String username = null;
            String password = null;
            String cloudToken = null;
            String unifiedId = null;
            // With no session user name, account data comes from stored preferences and a login
            // starts with no callback; otherwise the session's current values are used.
            if(TextUtils.isEmpty(AccountSession.userName)) {
                PreferenceStore prefs = PreferenceStore.getInstance(this.activity, "GeneralInfo");
                username = prefs.getString("com.closeli.ipc.stb.gzgd.username", "");
                password = prefs.getString("com.closeli.ipc.stb.gzgd.password", "");
                cloudToken = prefs.getString("com.closeli.ipc.stb.gzgd.cloudtoken", "");
                unifiedId = prefs.getString("com.closeli.ipc.stb.gzgd.unifiedID", "");
                AccountSession.login(this.activity, username, password, cloudToken, unifiedId, null);
            } else {
                username = AccountSession.userName;
                password = AccountSession.password;
                cloudToken = AccountSession.getCloudToken();
                unifiedId = AccountSession.unifiedId;
            }

            Intent intent2 = new Intent();
            // Add modes 2 and 1 pick their own activities; any other mode uses device setup, which
            // also receives the model type when exactly one model is supported.
            if(AppConfig.productType.getAddCameraMode() == 2) {
                intent2.setClass(this.activity, PrepareSearchActivity2.class);
            } else if(AppConfig.productType.getAddCameraMode() == 1) {
                intent2.setClass(this.activity, AddNewDeviceActivity.class);
            } else {
                intent2.setClass(this.activity, DeviceSetupActivity.class);
                if(CameraModels.getSupportedTypes().length == 1) {
                    intent2.putExtra("com.closeli.ipc.stb.gzgd.AddHeMuCameraType", CameraModels.getSupportedTypes()[0]);
                }
            }

            intent2.putExtra("com.closeli.ipc.stb.gzgd.username", username);
            intent2.putExtra("com.closeli.ipc.stb.gzgd.password", password);
            intent2.putExtra("com.closeli.ipc.stb.gzgd.cloudtoken", cloudToken);
            intent2.putExtra("com.closeli.ipc.stb.gzgd.unifiedID", unifiedId);
            intent2.putExtra("com.closeli.ipc.stb.gzgd.FromMain", true);
            this.activity.startActivity(intent2);
        }

    }

    final void openSimplicamStore() {
        ((DrawerMainActivity)this.activity).openPage("simplicam_store");
    }

    synchronized void updatePreviewTask(int firstVisibleIndex, int lastVisibleIndex) {
        // Synchronized on the page, like removeCameraById, so a preview update and a removal never
        // interleave.
        try {
            AppLog.info("MainTabletPage", String.format("updateGetDevicePreviewTask start: %s, %s", new Object[]{Integer.valueOf(firstVisibleIndex), Integer.valueOf(lastVisibleIndex)}));
            // A last index of 0 or less means unknown, and the grid on screen supplies its visible
            // range when one exists.
            if(lastVisibleIndex <= 0 && this.currentGrid != null) {
                firstVisibleIndex = this.currentGrid.getFirstVisiblePosition();
                lastVisibleIndex = this.currentGrid.getLastVisiblePosition();
                AppLog.info("MainTabletPage", String.format("updateGetDevicePreviewTask gv index: %s, %s", new Object[]{Integer.valueOf(firstVisibleIndex), Integer.valueOf(lastVisibleIndex)}));
            }

            // The range always reaches index 7: (2, 3) becomes 2 to 7, and (0, -1) with no grid
            // becomes 0 to 7.
            if(lastVisibleIndex <= 7) {
                lastVisibleIndex = 7;
            }

            AppLog.info("MainTabletPage", String.format("updateGetDevicePreviewTask index inited: %s, %s", new Object[]{Integer.valueOf(firstVisibleIndex), Integer.valueOf(lastVisibleIndex)}));
            HashMap cameraMap = new HashMap();

            // Indexes address the current page adapter; an index with no item is skipped, and each
            // camera maps to its current thumbnail.
            while(firstVisibleIndex <= lastVisibleIndex) {
                CameraItem item = this.gridAdapter.getCameraItem(firstVisibleIndex);
                if(item != null) {
                    cameraMap.put(item.camera, item.camera.getThumbnail());
                }

                ++firstVisibleIndex;
            }

            if(this.previewController != null) {
                // The whole map replaces the preview controller's task set in one call.
                this.previewController.setPreviewTasks(cameraMap);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so callers never see an exception from here.
            e.printStackTrace();
        }

    }

    synchronized boolean removeCameraById(String srcId) {
        AppLog.info("MainTabletPage", "remove item by srcId begin: " + srcId);
        boolean result = false;
        // Matching ignores case, as findItemById does.
        CameraItem item = this.findItemById(srcId);
        if(item != null) {
            AppLog.info("MainTabletPage", "item found and removed by srcId: " + srcId);
            // The camera leaves the preview controller, this page's list, the shared CameraManager
            // list and the database, and a redraw is queued.
            this.previewController.removeCamera(item.camera.getSrcId());
            if(this.cameraItems != null) {
                this.cameraItems.remove(item);
            }

            CameraManager.getInstance().getCameras().remove(item.camera);
            this.scheduleRedraw();
            CameraTable.deleteCamera(this.activity.getContentResolver(), this.username, item.camera.getSrcId());
            result = true;
        } else {
            AppLog.info("MainTabletPage", "can not target srcId: " + srcId);
        }

        // Returns false and changes nothing when no item matches.
        return result;
    }

    final void scheduleRedraw() {
        // Coalesces: any number of calls before the handler runs queue a single message 1.
        if(!this.timerHandler.hasMessages(1)) {
            this.timerHandler.sendEmptyMessage(1);
        }

    }

    void setCameraStatus(String srcId, int status) {
        // Status 1 means active and every other value inactive; only the first matching camera
        // changes, and a redraw is queued only then.
        for(int i = 0; i < this.cameraItems.size(); ++i) {
            CameraInfo camera = this.cameraItems.get(i).camera;
            if(camera.getSrcId().equalsIgnoreCase(srcId)) {
                camera.setActive(status == 1);
                this.scheduleRedraw();
                break;
            }
        }

    }

    final void exitApp() {
        // Streams and app resources are released on both paths.
        this.releaseStreams();
        IPCamApplication.releaseResources();
        // The process ends through System.exit(0) when AppUtils asks for it or AppConfig does not
        // keep the process; only that path stops LinkService.
        if(AppUtils.shouldExitProcess(this.activity) || !AppConfig.keepProcessOnExit) {
            Intent intent = new Intent(this.activity, LinkService.class);
            this.activity.stopService(intent);
            AccountSession.logout();
            PushManager.stop();
            this.activity.finish();
            System.exit(0);
        } else {
            // Otherwise the session and push are stopped and the activity finishes, leaving the
            // process alive.
            AccountSession.logout();
            PushManager.stop();
            this.activity.finish();
        }

    }

    private void showExitConfirm() {
        if(!this.activity.isFinishing()) {
            // The exit dialog goes into mainDialog; its exit, cancel and show events go to
            // listeners bound to this page.
            this.mainDialog = DialogBuilder.newBuilder(this.activity).setTitle(this.getResources().getString(R.string.careful)).setMessage(this.getResources().getString(R.string.confirm_exit2)).setPositiveButton(this.getResources().getString(R.string.Exit), new MainTabletPage$7(this)).setNegativeButton(this.getResources().getString(R.string.btn_cancel), new MainTabletPage$6(this)).create();
            this.mainDialog.setOnShowListener(new MainTabletPage$8(this));
            this.mainDialog.show();
        }

    }

    private void showProgress(String title, String content, boolean isIndeterminate) {
        // Only one loading dialog exists at a time; any earlier one is dismissed first.
        this.dismissLoading();
        this.loadingDialog = ProgressDialog.show(this.activity, title, content, true, true);
        // show made the dialog cancelable, and this turns that off so back does not close it; key
        // events go to the listener set below.
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.loading_anim_large));
        OnKeyListener keyListener = new MainTabletPage$9(this);
        this.loadingDialog.setOnKeyListener(keyListener);
    }

    final void dismissLoading() {
        // Does nothing when no dialog is open, and clearing the field makes repeat calls no-ops.
        if(this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }

    }

    private void showConnectionError() {
        if(!this.activity.isFinishing()) {
            if(this.mainDialog != null) {
                this.mainDialog.dismiss();
                this.mainDialog = null;
            }

            // The message names the current network from DeviceUtils; the dialog has only an OK
            // button and back cannot close it.
            this.mainDialog = DialogBuilder.newBuilder(this.activity).setTitle(this.getResources().getString(R.string.could_not_connect)).setMessage(String.format(this.getString(R.string.wifi_3g_invalid), new Object[]{DeviceUtils.getNetworkName(this.activity)})).setPositiveButton(this.getResources().getString(R.string.btn_ok), new MainTabletPage$10(this)).create();
            this.mainDialog.setCancelable(false);
            this.mainDialog.show();
        }

    }

    final void showLoadFailedDialog() {
        if(!this.activity.isFinishing()) {
            if(this.mainDialog != null) {
                this.mainDialog.dismiss();
                this.mainDialog = null;
            }

            // Load failures replace any open mainDialog with an OK and cancel choice, and back
            // cannot close it.
            this.mainDialog = DialogBuilder.newBuilder(this.activity).setTitle(this.getResources().getString(R.string.info_title)).setMessage(this.getString(R.string.load_camera_failed)).setPositiveButton(this.getResources().getString(R.string.btn_ok), new MainTabletPage$13(this)).setNegativeButton(this.getString(R.string.btn_cancel), new MainTabletPage$11(this)).create();
            this.mainDialog.setCancelable(false);
            this.mainDialog.show();
        }

    }

    final void updateGridViews() {
        int itemCount = this.cameraItems.size();
        // an extra tile for adding a camera follows the cameras
        if(AppConfig.showAddCameraTile) {
            // The tile is added only when at least one camera exists, so an empty list has no
            // pages at all.
            itemCount = itemCount == 0?0:itemCount + 1;
        }

        // four tiles per page
        int pageCount = (int)Math.ceil((double)((float)itemCount / 4.0F));
        // Example: 5 cameras plus the tile give 6 items and 2 pages; 0 items give 0 pages,
        // currentPage drops to -1 and the next check puts it back to 0.
        if(this.currentPage >= pageCount) {
            this.currentPage = pageCount - 1;
        }

        if(this.currentPage < 0) {
            this.currentPage = 0;
        }

        this.pageTotal = pageCount;
        // The page count is also kept in TabletSettings, and the loops below read it from there.
        TabletSettings.pageCount = pageCount;
        this.pageItems.clear();

        for(int page = 0; page < TabletSettings.pageCount; ++page) {
            this.pageItems.add(new ArrayList());
            int start = page * 4;
            int end = (page + 1) * 4 > itemCount?itemCount:(page + 1) * 4;

            for(int index = start; index < end; ++index) {
                // The slot right after the last camera is the add tile, built fresh on each
                // rebuild; index 0 is excluded, matching the rule that an empty list has no tile.
                // With 5 cameras, index 5 on page 1 is the tile.
                if(index != 0 && index == this.cameraItems.size()) {
                    CameraItem addItem = new CameraItem(this, new CameraInfo(this.username, 1000));
                    addItem.camera.setAddCameraTile(true);
                    ((ArrayList)this.pageItems.get(page)).add(addItem);
                } else {
                    CameraInfo camera = this.cameraItems.get(index).camera;
                    if(camera != null) {
                        // Real cameras always have the tile flag cleared.
                        camera.setAddCameraTile(false);
                    }

                    ((ArrayList)this.pageItems.get(page)).add(this.cameraItems.get(index));
                }
            }
        }

        int oldCount = this.gridPages.size();
        AppLog.debug("MainTabletPage", "updateGridViews countPages : " + TabletSettings.pageCount + " old count : " + oldCount + " mImageItemList.size() : " + this.cameraItems.size());
        // Shrinking or equal: pages beyond the new count go from the end, from gridPages and
        // pageScroller together so their indexes stay aligned, and the remaining pages get their
        // new items.
        if(oldCount >= TabletSettings.pageCount) {
            for(int i = oldCount - 1; i >= TabletSettings.pageCount; --i) {
                this.gridPages.remove(i);
                this.pageScroller.removeViewAt(i);
            }

            for(int i = 0; i < this.gridPages.size(); ++i) {
                ((CameraGridAdapter)this.gridPages.get(i).getAdapter()).setItems(this.pageItems.get(i), i);
            }

            if(oldCount > TabletSettings.pageCount) {
                // After pages are removed the scroller snaps to the new last page.
                this.pageScroller.snapToScreen(TabletSettings.pageCount - 1);
            }
        } else {
            // Growing: existing pages are refilled, then each new page gets a CellLayout with its
            // own adapter and page index, wrapped in a LinearLayout inside pageScroller.
            for(int i = 0; i < oldCount; ++i) {
                ((CameraGridAdapter)this.gridPages.get(i).getAdapter()).setItems(this.pageItems.get(i), i);
            }

            for(int index = oldCount; index < TabletSettings.pageCount; ++index) {
                LinearLayout pageLayout = new LinearLayout(this.activity);
                CellLayout cl = new CellLayout(this.activity);
                cl.setAdapter(new CameraGridAdapter(this, this.pageItems.get(index), index));
                // Each click listener is built with its page index.
                cl.setOnItemClickListener(new MainTabletPage$14(this, index));
                cl.setOnScrollListener(new MainTabletPage$15(this));
                this.gridPages.add(cl);
                pageLayout.addView(this.gridPages.get(index), this.gridLayoutParams);
                this.pageScroller.addView(pageLayout);
            }
        }

        // The page listener is set again on every rebuild.
        this.pageScroller.setPageListener(new MainTabletPage$16(this));
        // When TabletSettings.pageIndex is 0 and pages exist, page 0 is shown, which also
        // refreshes streams; otherwise only the streams are refreshed for the current page.
        if(TabletSettings.pageIndex == 0 && TabletSettings.pageCount > 0) {
            this.showGridPage(0);
        } else {
            this.refreshStreams();
        }

    }

    void showGridPage(int which) {
        // An out-of-range page leaves all state unchanged but still refreshes streams below.
        if(which >= 0 && which < this.gridPages.size()) {
            this.currentPage = which;
            this.currentGrid = this.gridPages.get(which);
            // gridAdapter and currentGrid now point at this page, and updatePreviewTask and
            // updateCameraList read them.
            this.gridAdapter = (CameraGridAdapter)this.gridPages.get(which).getAdapter();
            ArrayList items = this.pageItems.get(which);
            this.gridAdapter.setItems(items, which);
            AppLog.debug("MainTabletPage", "current page item count : " + this.gridAdapter.getCount());
            ((TextView)this.findViewById(R.id.page_index)).setText("" + (which + 1));
            ((TextView)this.findViewById(R.id.page_count)).setText("" + this.gridPages.size());
            // Arrows: a single page shows none, the first page only next, the last only previous,
            // and a middle page both; page 2 of 3 shows both.
            int pageSize = this.gridPages.size();
            if(pageSize == 1) {
                this.prevPageView.setVisibility(View.GONE);
                this.nextPageView.setVisibility(View.GONE);
            } else if(which == 0) {
                this.prevPageView.setVisibility(View.GONE);
                this.nextPageView.setVisibility(View.VISIBLE);
            } else if(which == pageSize - 1) {
                this.prevPageView.setVisibility(View.VISIBLE);
                this.nextPageView.setVisibility(View.GONE);
            } else {
                this.prevPageView.setVisibility(View.VISIBLE);
                this.nextPageView.setVisibility(View.VISIBLE);
            }

            ((ImageButton)this.findViewById(R.id.before)).setEnabled(this.pageScroller.canScrollLeft());
            ((ImageButton)this.findViewById(R.id.after)).setEnabled(this.pageScroller.canScrollRight());
            this.gridAdapter.notifyDataSetChanged();
        }

        // Runs whether or not the page changed.
        this.refreshStreams();
    }

    private void releaseStreams() {
        // Unlike refreshStreams, nothing is kept: every open buffer is closed and both maps end
        // empty.
        this.pendingStreams.clear();
        Iterator iterator = this.activeStreams.values().iterator();

        while(iterator.hasNext()) {
            TcpBuffer preview = (TcpBuffer)iterator.next();
            preview.close(false);
        }

        this.activeStreams.clear();
    }

    private void refreshStreams() {
        // The new set for the current page is built in pendingStreams first; cacheStreams moves
        // reused buffers out of activeStreams.
        this.pendingStreams.clear();
        if(this.pageTotal > 0 && this.currentPage >= 0) {
            List pageList = this.pageItems.get(this.currentPage);
            this.cacheStreams((ArrayList)pageList);
        }

        // What remains in activeStreams belongs to cameras no longer shown and is closed before
        // the swap; going from page A, B to B, C reuses B, closes A and opens C.
        Iterator iterator = this.activeStreams.values().iterator();

        while(iterator.hasNext()) {
            TcpBuffer preview = (TcpBuffer)iterator.next();
            preview.close(false);
        }

        this.activeStreams.clear();
        // pendingStreams keeps its entries after the copy; the next refresh clears it first.
        this.activeStreams.putAll(this.pendingStreams);
    }

    private void cacheStreams(List<CameraItem> items) {
        TcpBuffer stream;
        Activity activity = this.getActivity();

        for(CameraItem item : items) {
            CameraInfo camera = item.camera;
            // Only cameras out of privacy mode, online and supporting the buffer get one; other
            // cameras on the page get none.
            if(!camera.isPrivacyMode() && camera.isOnline() && camera.supportsTcpBuffer()) {
                // Taking the buffer out here keeps refreshStreams from closing one that is still
                // needed.
                stream = this.activeStreams.remove(camera.getSrcId());
                if(stream == null) {
                    stream = TcpBufferManager.create(TcpParams.from(activity, camera), false, "MainTablePage cacheItemsTcpBuffer");
                }

                this.pendingStreams.put(camera.getSrcId(), stream);
            }
        }

    }

    void openEvents(CameraInfo camera) {
        Intent intent = new Intent();
        HashMap params = new HashMap();
        // The analytics type of the product decides which reporter logs the tap; both record this
        // page as the source.
        if(AppConfig.productType.getAnalyticsType().equals("Flurry")) {
            EventTracker.logEvent("tap on events");
            params.put("from", "MainTabletPage");
            EventTracker.logEventParams("View events screen", params);
        } else {
            AnalyticsReporter.logEvent("tap_on_events");
            params.put("from", "MainTabletPage");
            AnalyticsReporter.onEventParams("View_events_screen", params);
        }

        intent.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
        // The events screen opens at the current time and is told it was not started from the
        // player.
        intent.putExtra("com.closeli.ipc.stb.gzgd.CameraTime", System.currentTimeMillis());
        intent.putExtra("com.closeli.ipc.stb.gzgd.FromPlayer", false);
        intent.setClass(this.activity, EventsActivity.class);
        this.activity.startActivity(intent);
        // launchingActivity keeps the next onResume from marking cameras for refresh.
        this.launchingActivity = true;
    }

    void showUpdateDialog(CameraInfo targetCamera, boolean showChoice) {
        // Not shown while finishing, while an update runs, or while an activity launched from this
        // page is pending.
        if(!this.activity.isFinishing() && !SessionUtils.isUpdating()) {
            if(!this.launchingActivity) {
                try {
                    // The current call stack is logged at error level to show where the dialog was
                    // requested; a failure there is only printed.
                    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                    if(stackTrace != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("showUpdateDialog:");

                        for(StackTraceElement element : stackTrace) {
                            sb.append(String.format("\n    %s, %s, %s", new Object[]{element.getClassName(), element.getFileName(), Integer.valueOf(element.getLineNumber())}));
                        }

                        AppLog.error("MainTabletPage", sb.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayList updatableCameras = new ArrayList();
                if(this.cameraItems != null) {
                    Iterator iterator = this.cameraItems.iterator();

                    while(iterator.hasNext()) {
                        CameraItem item = (CameraItem)iterator.next();
                        // A camera qualifies when it has a firmware update; with showChoice only
                        // forced updates qualify.
                        if(item.camera.hasFirmwareUpdate() && (!showChoice || item.camera.isForceUpdate())) {
                            updatableCameras.add(item.camera);
                        }
                    }
                }

                AlertDialog.Builder builder;
                // With no target camera the dialog covers every qualifying camera and appears only
                // if there is one or more; the button reads update all for more than one.
                if(targetCamera == null) {
                    if(updatableCameras.size() > 0) {
                        builder = DialogBuilder.newBuilder(this.activity).setTitle(this.getResources().getString(R.string.update_camera)).setMessage(SessionUtils.getUpdateMessage(this.activity)).setPositiveButton(this.getString(updatableCameras.size() > 1?R.string.update_all:R.string.update_this), new MainTabletPage$17(this, updatableCameras));
                        this.mainDialog = builder.create();
                        // The later button (slot -2, negative) is left out only when the policy is
                        // 1 and the single qualifying camera is forced, so that case cannot be
                        // postponed.
                        if(CameraManager.getInstance().getUpdatePolicy() != 1 || updatableCameras.size() != 1 || !((CameraInfo)updatableCameras.get(0)).isForceUpdate()) {
                            this.mainDialog.setButton(-2, this.getString(R.string.update_later), new MainTabletPage$18(this));
                        }

                        this.mainDialog.setCancelable(false);
                        this.mainDialog.show();
                        // The shown flag blocks checkClientUpdate until it is cleared, as
                        // onDestroy does.
                        SessionUtils.setDialogShowing(true);
                    }
                } else {
                    // With a target camera the dialog always appears with this camera and later
                    // buttons, plus update all in slot -1 when more than one camera qualifies.
                    builder = DialogBuilder.newBuilder(this.activity).setTitle(this.getResources().getString(R.string.update_camera)).setMessage(SessionUtils.getUpdateMessage(this.activity)).setNeutralButton(this.getString(R.string.update_this_simplicam), new MainTabletPage$20(this, targetCamera)).setNegativeButton(this.getString(R.string.update_later), new MainTabletPage$19(this));
                    this.mainDialog = builder.create();
                    if(updatableCameras.size() > 1) {
                        this.mainDialog.setButton(-1, this.getString(R.string.update_all), new MainTabletPage$21(this));
                    }

                    this.mainDialog.setCancelable(false);
                    this.mainDialog.show();
                    SessionUtils.setDialogShowing(true);
                }

            }
        }
    }

    void showUpdateSuccess(CameraInfo camera) {
        AlertDialog.Builder builder = DialogBuilder.newBuilder(this.activity).setTitle(R.string.update_success_title).setMessage(R.string.update_success_desc).setPositiveButton(this.getString(R.string.update_success_ok), new MainTabletPage$22(this));
        AlertDialog dialog = builder.create();
        // Unlike the update dialog, this one closes on back or an outside touch and is not kept in
        // mainDialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    final void showBindPhoneDialog() {
        AccountBean account = AccountSession.getCurrent();
        // Shown only when the account has no phone number; NoticeBindPhone is set false so
        // showPrompts does not offer it again.
        if(TextUtils.isEmpty(account.getPhoneNumber())) {
            PreferenceStore.getInstance(this.activity, "GeneralInfo").put("NoticeBindPhone", false).commit();
            AlertDialog.Builder builder = DialogBuilder.newBuilder(this.getActivity()).setTitle(R.string.bind_phone).setMessage(!AppConfig.bindPhoneRequired?R.string.bind_phone_notice_xupuyi:R.string.bind_phone_notice).setPositiveButton(R.string.bind_phone_immediate, new MainTabletPage$24(this));
            this.bindPhoneDialog = builder.create();
            // When binding is required there is no later button and back cannot close the dialog,
            // so bind now is its only button.
            if(!AppConfig.bindPhoneRequired) {
                this.bindPhoneDialog.setButton(-2, this.getString(R.string.bind_phone_later), new MainTabletPage$25(this));
            }

            this.bindPhoneDialog.setCancelable(false);
            this.bindPhoneDialog.show();
        }

    }

    final boolean showRateDialog() {
        PreferenceStore store = PreferenceStore.getInstance(this.activity, "GeneralInfo");
        long rateTimestamp = store.getLong("RateInAmazon", -1L);
        long currentTimestamp = System.currentTimeMillis();
        // 604800000 ms is seven days. With no stored time (-1), the sum is far in the past and the
        // first call goes on to the prompt; after that there is at most one prompt per seven days.
        return rateTimestamp + 604800000L > currentTimestamp?false:this.rateInAmazon(store, currentTimestamp);
    }

    private boolean rateInAmazon(PreferenceStore store, long currentTimestamp) {
        CameraInfo rateCamera = null;
        Iterator iterator = this.cameraItems.iterator();

        while(iterator.hasNext()) {
            CameraItem item = (CameraItem)iterator.next();
            // Picks the ratable camera with the smallest create time, the oldest one.
            if(item.camera.canRate() && (rateCamera == null || item.camera.getCreateTime() < rateCamera.getCreateTime())) {
                rateCamera = item.camera;
            }
        }

        if(rateCamera != null) {
            AlertDialog.Builder builder = DialogBuilder.newBuilder(this.activity).setTitle(R.string.rate_amazon).setMessage(R.string.rate_content).setCancelable(true).setPositiveButton(R.string.rate_now, new MainTabletPage$28(this, rateCamera, store)).setNeutralButton(R.string.rate_later, new MainTabletPage$27(this)).setNegativeButton(R.string.rate_cancel, new MainTabletPage$26(this, rateCamera, store));
            AlertDialog dialog = builder.create();
            dialog.show();
            // The time is stored only when the dialog is shown, so with no ratable camera the next
            // call checks again.
            store.put("RateInAmazon", currentTimestamp).commit();
            return true;
        } else {
            return false;
        }
    }

    final boolean showVipPrompt() {
        boolean result = false;
        PreferenceStore store = PreferenceStore.getInstance(this.activity, "GeneralInfo");
        // One-shot: the flag is cleared before the dialog shows, so it appears at most once for
        // this preference store.
        if(store.getBoolean("ShowVipPrompt", true)) {
            store.put("ShowVipPrompt", false).commit();
            DialogBuilder.newBuilder(this.activity).setTitle(R.string.vip_surprise).setMessage(R.string.vip_section_available).setCancelable(false).setPositiveButton(R.string.vip_go_look, new MainTabletPage$30(this)).setNegativeButton(R.string.vip_not_now, new MainTabletPage$29(this)).show();
            result = true;
        }

        return result;
    }

    final void showVipArea() {
        final View vipAreaView = this.activity.findViewById(R.id.main_rl_vip_area);
        // The area is made visible before its OK button gets a listener holding the same view.
        vipAreaView.setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.main_btn_vip_ok).setOnClickListener(new VipBannerClickListener(this, vipAreaView));
    }

    final void showVipNoProblemDialog() {
        DialogBuilder.newBuilder(this.activity).setMessage(R.string.vip_no_problem).setCancelable(false).setPositiveButton(R.string.btn_ok, new VipDialogClickListener(this)).show();
    }

    private void refreshCameraInfo(CameraInfo camera) {
        // Reloads one camera's data in a background task.
        new MainTabletPage$34(this, camera).execute(new Void[0]);
    }

    protected void onDataChanged() {
        // The count is read now and handed to the posted task, so the UI thread gets the size at
        // call time.
        final int count = this.notifications.size();
        this.uiHandler.post(new MainTabletPage$38(this, count));
        if(this.notificationAdapter != null) {
            this.notificationAdapter.notifyDataSetChanged();
        }

    }

    private void initNotificationViews() {
        this.notificationLayout = (LinearLayout)this.findViewById(R.id.ll_main_notification);
        // Layout and top bar start hidden; updateNotificationBar shows them by count.
        this.notificationLayout.setVisibility(View.GONE);
        this.notificationTitle = (TextView)this.findViewById(R.id.tv_notification_title);
        this.notificationCloseLayout = (LinearLayout)this.findViewById(R.id.ll_notification_close);
        this.notificationCloseLayout.setOnClickListener(new MainTabletPage$39(this));
        this.notificationDrawer = (MultiDirectionSlidingDrawer)this.findViewById(R.id.notification_sliding);
        this.notificationTopBar = (RelativeLayout)this.findViewById(R.id.main_notification_top_bar);
        this.notificationTopBar.setVisibility(View.GONE);
        this.notificationTopBar.setOnClickListener(new MainTabletPage$40(this));
        this.notificationDeleteButton = (ImageView)this.findViewById(R.id.iv_notification_delete);
        this.notificationDeleteButton.setOnClickListener(new MainTabletPage$41(this));
        this.notificationList = (ListView)this.findViewById(R.id.notification_list);
        this.notificationList.setAdapter(this.notificationAdapter);
        this.notificationList.setOnItemClickListener(new MainTabletPage$42(this));
    }

    void updateNotificationBar(int count) {
        // Zero or less hides the bar. One shows it without top bar or close, 2 to 4 add a top bar
        // with the count, and 5 or more also show close.
        if(count <= 0) {
            this.notificationLayout.setVisibility(View.GONE);
        } else {
            this.notificationLayout.setVisibility(View.VISIBLE);
            if(count == 1) {
                this.notificationTopBar.setVisibility(View.GONE);
                this.notificationCloseLayout.setVisibility(View.GONE);
            } else if(count > 1 && count < 5) {
                this.notificationTitle.setText(Integer.toString(count) + " Warnings!");
                this.notificationTopBar.setVisibility(View.VISIBLE);
                this.notificationCloseLayout.setVisibility(View.GONE);
            } else if(count >= 5) {
                this.notificationTitle.setText(Integer.toString(count) + " Warnings!");
                this.notificationTopBar.setVisibility(View.VISIBLE);
                this.notificationCloseLayout.setVisibility(View.VISIBLE);
            }

            // The drawer opens for any positive count if it is closed.
            if(!this.notificationDrawer.isOpened()) {
                this.notificationDrawer.open();
            }

            // the list shows at most five entries
            int adapterCount = this.notificationAdapter.getCount();
            int visibleCount = adapterCount <= 5?adapterCount:5;
            int totalHeight = 0;

            // Each row is built and measured unconstrained (0 is an UNSPECIFIED measure spec) to
            // size the list; three 60 px rows with 2 px dividers give 3*60 + 2*2 = 184 px.
            for(int i = 0; i < visibleCount; ++i) {
                View itemView = this.notificationAdapter.getView(i, null, this.notificationList);
                itemView.measure(0, 0);
                totalHeight += itemView.getMeasuredHeight();
            }

            ViewGroup.LayoutParams listParams = this.notificationList.getLayoutParams();
            int dividerHeight = this.notificationList.getDividerHeight();
            listParams.height = totalHeight + dividerHeight * (visibleCount - 1);
            this.notificationList.setLayoutParams(listParams);
        }
    }

    @SuppressLint("NewApi")
    protected void showDeleteClipDialog() {
        if(!this.activity.isFinishing()) {
            AlertDialog.Builder builder = null;
            // Below SDK 11 the plain builder is used; later versions pass a theme to the builder.
            if(DeviceUtils.getSdkVersion() < 11) {
                builder = new AlertDialog.Builder(this.activity);
            } else {
                builder = new AlertDialog.Builder(this.activity, 3);
            }

            AlertDialog dialog = builder.setTitle(this.activity.getResources().getString(R.string.btn_delete)).setMessage(this.activity.getResources().getString(R.string.delete_clip_confirm)).setPositiveButton(this.activity.getResources().getString(R.string.btn_delete), new MainTabletPage$45(this)).setNegativeButton(this.activity.getResources().getString(R.string.btn_cancel), new MainTabletPage$43(this)).create();
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    protected void clearNewFlags(boolean clear) {
        // Does nothing when clear is false; otherwise clears the new-event and new-clip marks on
        // every camera and queues one redraw.
        if(clear && this.cameraItems != null) {
            int size = this.cameraItems.size();

            for(int i = 0; i < size; ++i) {
                CameraInfo camera = this.cameraItems.get(i).camera;
                if(camera != null) {
                    camera.setHasNewEvent(false);
                    camera.setHasNewClip(false);
                }
            }

            this.scheduleRedraw();
        }

    }

    CameraInfo findCameraById(String srcId) {
        // Looks in the shared CameraManager, not in this page's items.
        return this.cameraManager.getCamera(srcId);
    }

    CameraItem findItemById(String srcId) {
        CameraItem result = null;
        Iterator iterator = this.cameraItems.iterator();

        while(iterator.hasNext()) {
            CameraItem item = (CameraItem)iterator.next();
            // Returns the first item whose source id matches, ignoring case, or null when none
            // does.
            if(item.camera.getSrcId().equalsIgnoreCase(srcId)) {
                result = item;
                break;
            }
        }

        return result;
    }

    private CameraInfo findCameraByIdentifier(String identifier) {
        CameraInfo result = null;
        // Matches on device id, not source id; empty input returns null at once.
        if(!TextUtils.isEmpty(identifier)) {
            Iterator iterator = this.cameraItems.iterator();

            while(iterator.hasNext()) {
                CameraItem item = (CameraItem)iterator.next();
                if(identifier.equalsIgnoreCase(item.camera.getDeviceId())) {
                    result = item.camera;
                    break;
                }
            }
        }

        return result;
    }

    final void onPasswordChanged() {
        AppLog.info("MainTabletPage", "process change password message sent by xmpp");
        // The stored password and cloud token are set to null, related keys are removed, and the
        // rating time goes back to -1 so the rating prompt is allowed again.
        PreferenceStore prefs = PreferenceStore.getInstance(this.activity, "GeneralInfo");
        prefs.put("com.closeli.ipc.stb.gzgd.password", null);
        prefs.remove("com.closeli.ipc.stb.gzgd.SmbLoginPassword");
        prefs.remove("VipNumber");
        prefs.remove("NeedSetVip");
        prefs.put("com.closeli.ipc.stb.gzgd.cloudtoken", null);
        prefs.put("RateInAmazon", -1L);
        prefs.commit();
        // Session, connection, push, buffers and camera manager are torn down before other
        // activities are told to close and the login page starts with the password-changed flag.
        AccountSession.logout();
        ConnectionMonitor.logout((Context)null, ServiceUtils.getService());
        PushManager.stop();
        TcpBufferManager.clear();
        CameraManager.release();
        ActivityTracker.reset(this.activity.getApplicationContext());
        this.activity.sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.close.activities"));
        Intent intent = new Intent();
        intent.putExtra("com.closeli.ipc.stb.gzgd.passwordchanged", true);
        intent.setClass(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
    }

    void refreshPreviewTasks(boolean force, boolean allTasks) {
        int count = this.cameraItems == null?0:this.cameraItems.size();
        // A new map replaces the old one on each call, sized to the item count; cameras with an
        // empty id get no task and are not checked.
        this.previewTasks = new HashMap(count);
        if(count > 0) {
            ArrayList srcIds = new ArrayList();
            Iterator iterator = this.cameraItems.iterator();

            while(iterator.hasNext()) {
                CameraItem item = (CameraItem)iterator.next();
                if(!TextUtils.isEmpty(item.camera.getSrcId())) {
                    srcIds.add(item.camera.getSrcId());
                    this.previewTasks.put(item.camera.getSrcId(), new PreviewTask(this, item.camera.getSrcId()));
                }
            }

            // The check runs only with one or more items; force and allTasks pass through
            // unchanged.
            SessionUtils.checkCameras(srcIds, this.loginListener, force, allTasks);
        }

    }

    void openCameraSettings(CameraInfo camera) {
        // Settings open only when changing Wi-Fi is supported and the add mode is 3; otherwise a
        // tip dialog lists the steps.
        if(AppConfig.supportChangeWifi && AppConfig.productType.getAddCameraMode() == 3) {
            Intent intent = new Intent();
            // The class choice follows startAddCamera's rules; when a lookup by name fails, only
            // an error is logged and the intent is sent without that class.
            if(!AppConfig.useExternalDiscovery && !AppConfig.useExternalDiscoveryLite && AppConfig.productType != ProductType.CloseliAli) {
                if(AppConfig.productType == ProductType.PuJiangHuaShu) {
                    try {
                        intent.setClass(this.activity, Class.forName("com.closeli.ipc.discovery.ChooseCameraTypeActivity"));
                    } catch (ClassNotFoundException e) {
                        AppLog.error("MainTabletPage", "Not found AddCameraActivity class");
                    }
                } else if(AppConfig.productType == ProductType.ChinaMobile) {
                    try {
                        intent.setClass(this.activity, Class.forName("com.cmcc.hemuyi.discovery.AddCameraActivity"));
                    } catch (ClassNotFoundException e) {
                        AppLog.error("MainTabletPage", "Not found AddCameraActivity class");
                    }
                } else {
                    intent.setClass(this.activity, DeviceSetupActivity.class);
                }
            } else {
                try {
                    intent.setClass(this.activity, Class.forName("com.closeli.ipc.discovery.ChooseCameraTypeActivity"));
                } catch (ClassNotFoundException e) {
                    AppLog.error("MainTabletPage", "Not found AddCameraActivity class");
                }
            }

            // Account data always comes from stored preferences here, together with the camera's
            // source id and model type; the QR-code extra is false, unlike the add flow.
            PreferenceStore prefs = PreferenceStore.getInstance(this.activity, "GeneralInfo");
            String username = prefs.getString("com.closeli.ipc.stb.gzgd.username", "");
            String password = prefs.getString("com.closeli.ipc.stb.gzgd.password", "");
            String cloudToken = prefs.getString("com.closeli.ipc.stb.gzgd.cloudtoken", "");
            intent.putExtra("com.closeli.ipc.stb.gzgd.username", username);
            intent.putExtra("com.closeli.ipc.stb.gzgd.password", password);
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
            intent.putExtra("com.closeli.ipc.stb.gzgd.cloudtoken", cloudToken);
            intent.putExtra("com.closeli.ipc.stb.gzgd.qrcodeisforaddcamera", false);
            intent.putExtra("com.closeli.ipc.stb.gzgd.AddHeMuCameraType", camera.getModelType());
            this.activity.startActivity(intent);
        } else {
            this.showWifiChangeTip();
        }

    }

    private void showWifiChangeTip() {
        if(!this.activity.isFinishing()) {
            // The message joins the intro and three numbered steps on separate lines.
            AlertDialog.Builder builder = DialogBuilder.newBuilder(this.activity).setTitle(this.getResources().getString(R.string.change_wifi_network)).setMessage(this.getString(R.string.change_wifi_network_tip) + "\n" + "1." + this.getString(R.string.change_wifi_network_tip1) + "\n" + "2." + this.getString(R.string.change_wifi_network_tip2) + "\n" + "3." + this.getString(R.string.change_wifi_network_tip3)).setPositiveButton(this.getResources().getString(R.string.btn_ok), new MainTabletPage$50(this));
            AlertDialog dialog = builder.create();
            if(dialog != null) {
                dialog.setCancelable(true);
                dialog.show();
            }
        }

    }

    void showTroubleshoot(CameraInfo info) {
        if(!this.activity.isFinishing()) {
            if(this.mainDialog != null) {
                this.mainDialog.dismiss();
                this.mainDialog = null;
            }

            // Custom layout; its Wi-Fi button gets a listener holding this camera, and its OK
            // button one bound to the page.
            View layout = LayoutInflater.from(this.activity).inflate(R.layout.trouble_shoot_view, (ViewGroup)null);
            layout.findViewById(R.id.re_adding_wifi).setOnClickListener(new MainTabletPage$51(this, info));
            layout.findViewById(R.id.btn_ok).setOnClickListener(new MainTabletPage$52(this));
            AlertDialog.Builder builder = null;
            if(DeviceUtils.getSdkVersion() < 11) {
                builder = new AlertDialog.Builder(this.activity);
            } else {
                builder = new AlertDialog.Builder(this.activity, 3);
            }

            this.mainDialog = builder.setTitle((CharSequence)null).setView(layout).create();
            this.mainDialog.setCancelable(false);
            this.mainDialog.show();
            // Without Wi-Fi, the three messages switch to their no-Wi-Fi text and the Wi-Fi button
            // and its divider are hidden.
            if(!info.hasWifi()) {
                ((TextView)layout.findViewById(R.id.trouble_shoot_tv_msg1)).setText(R.string.trouble_shoot_no_wifi_msg1);
                ((TextView)layout.findViewById(R.id.trouble_shoot_tv_msg2)).setText(R.string.trouble_shoot_no_wifi_msg2);
                ((TextView)layout.findViewById(R.id.trouble_shoot_tv_msg3)).setText(R.string.trouble_shoot_no_wifi_msg3);
                layout.findViewById(R.id.trouble_shoot_v_divide1).setVisibility(View.GONE);
                layout.findViewById(R.id.re_adding_wifi).setVisibility(View.GONE);
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.mainDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams params = this.mainDialog.getWindow().getAttributes();
            // Phones use the display width, snapped down in two bands: widths from 481 to 719
            // become 480 and from 721 to 1079 become 720, so 800 px gives 720.
            if(DeviceUtils.isPhone(this.activity)) {
                params.width = displayMetrics.widthPixels;
                if(displayMetrics.widthPixels < 720 && displayMetrics.widthPixels > 480) {
                    params.width = 480;
                }

                if(displayMetrics.widthPixels < 1080 && displayMetrics.widthPixels > 720) {
                    params.width = 720;
                }
            } else {
                // Other devices use 510 dp below SDK 15 and 465 dp otherwise, scaled by density:
                // 465 at density 1.5 gives 697 px after truncation.
                int width = DeviceUtils.getSdkVersion() < 15?510:465;
                params.width = (int)((float)width * displayMetrics.density);
            }

            // Window attributes are applied after show, with a transparent background and centered
            // gravity.
            this.mainDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            this.mainDialog.getWindow().setGravity(Gravity.CENTER);
            this.mainDialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the public camera player started in openPlayer; the source id
        // it returns is removed from the page.
        if(requestCode == 1 && data != null) {
            String srcId = data.getStringExtra("com.closeli.ipc.stb.gzgd.src");
            this.removeCameraById(srcId);
        }

    }

    /**
     * Posts the given bounds to the parent's message queue, so the layout task runs later on the
     * UI thread.
     */
    public void postViewLayout(final View view, final int l, final int t, final int r, final int b) {
        ((View)view.getParent()).post(new MainTabletPage$53(this, view, l, t, r, b));
    }

    void sendSwitchCommand(final CameraInfo info, final SettingsSwitch settingsSwitch) {
        // A loading dialog stays up while the command is sent, and the callback gets both the
        // switch and the camera.
        this.showProgress(null, this.activity.getString(R.string.connecting_message), false);
        // AppConfig chooses between the purchase channel and the XMPP client; both send the same
        // command code and arguments.
        if(AppConfig.usePurchaseChannel) {
            PurchaseManager.sendCommand(info.getSrcId(), 1815, -1, Integer.valueOf(1), new PurchaseSwitchCallback(this, settingsSwitch, info));
        } else {
            XmppClient.send(info.getSrcId(), new XmppRequest(1815, -1, Integer.valueOf(1)), new XmppSwitchCallback(this, settingsSwitch, info));
        }

    }

    void confirmSwitchChange(final CameraInfo info, final SettingsSwitch settingsSwitch, boolean checked) {
        // Acts only on non-null arguments and a checked switch; unchecking does nothing here.
        if(info != null && settingsSwitch != null) {
            if(checked) {
                if(!AppConfig.supportSchedule) {
                    this.sendSwitchCommand(info, settingsSwitch);
                } else {
                    // At most one schedule dialog exists at a time.
                    if(this.scheduleDialog != null) {
                        this.scheduleDialog.dismiss();
                        this.scheduleDialog = null;
                    }

                    // Schedule text is stored per camera under the source id joined to the key;
                    // when present, a heads-up dialog asks first and its buttons decide what
                    // happens next.
                    String scheduleString = PreferenceStore.getInstance(this.activity, "GeneralInfo").getString(info.getSrcId() + "com.closeli.ipc.stb.gzgd.ScheduleListString", "");
                    if(!TextUtils.isEmpty(scheduleString)) {
                        this.scheduleDialog = DialogBuilder.newBuilder(this.activity).create();
                        this.scheduleDialog.setTitle(this.activity.getString(R.string.heads_up));
                        this.scheduleDialog.setMessage(this.activity.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));
                        this.scheduleDialog.setButton(-1, this.activity.getString(R.string.setting_face_got_it), new MainTabletPage$57(this, info, settingsSwitch));
                        this.scheduleDialog.setButton(-2, this.activity.getString(R.string.cancel), new MainTabletPage$58(this, settingsSwitch, checked));
                        this.scheduleDialog.show();
                    } else {
                        this.sendSwitchCommand(info, settingsSwitch);
                    }
                }
            }

        }
    }

    private boolean isFirstRun(Context context) {
        PreferenceStore prefs = PreferenceStore.getInstance(context, "GeneralInfo");
        // Defaults to true when never set.
        return prefs.getBoolean("com.closeli.ipc.stb.gzgd.FirstShow", true);
    }

    private void setFirstRun(Context context, boolean flag) {
        PreferenceStore prefs = PreferenceStore.getInstance(context, "GeneralInfo");
        // The flag is written only when a preference store is returned.
        if(prefs != null) {
            prefs.put("com.closeli.ipc.stb.gzgd.FirstShow", flag);
            prefs.commit();
        }

    }

    public void refreshCamerasForAccount(String accountName) {
        ArrayList<CameraInfo> localCameraList = CameraManager.getInstance().getCameras();
        // A named account limits the list to its group members, in member order, skipping members
        // with no local camera; a missing group or no members leaves the page unchanged.
        if(!TextUtils.isEmpty(accountName)) {
            CameraGroup group = GroupTable.getGroup(this.getActivity().getContentResolver(), accountName);
            if(group != null) {
                ArrayList<GroupMember> members = group.getMembers();
                if(members != null && members.size() > 0) {
                    List<CameraInfo> serverCameraList = new ArrayList();
                    Iterator iterator = members.iterator();

                    while(iterator.hasNext()) {
                        GroupMember member = (GroupMember)iterator.next();

                        for(CameraInfo camera : localCameraList) {
                            if(member.getSrcId().equalsIgnoreCase(camera.getSrcId())) {
                                serverCameraList.add(camera);
                                break;
                            }
                        }
                    }

                    this.updateCameraList(serverCameraList);
                    this.scheduleRedraw();
                }
            }
        } else {
            // With no account name the items are cleared first, so updateCameraList builds one new
            // item per local camera.
            if(this.cameraItems != null) {
                this.cameraItems.clear();
            }

            this.updateCameraList(localCameraList);
            this.scheduleRedraw();
        }

    }

    public int getItemCount() {
        // Counts cameras only; the add tile is not part of cameraItems.
        return this.cameraItems.size();
    }

    List<CameraInfo> filterCamerasByAccount(String accountName, ArrayList<CameraInfo> localCameraList) {
        Object serverCameraList = new ArrayList();
        // Unlike refreshCamerasForAccount, a missing group or no members gives an empty list.
        if(!TextUtils.isEmpty(accountName) && localCameraList != null) {
            CameraGroup group = GroupTable.getGroup(this.getActivity().getContentResolver(), accountName);
            if(group != null) {
                ArrayList members = group.getMembers();
                if(members != null && members.size() > 0) {
                    Iterator iterator = members.iterator();

                    while(iterator.hasNext()) {
                        GroupMember member = (GroupMember)iterator.next();

                        for(CameraInfo camera : localCameraList) {
                            if(member.getSrcId().equalsIgnoreCase(camera.getSrcId())) {
                                ((List)serverCameraList).add(camera);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // An empty account name or a null list returns localCameraList itself, so a null input
            // comes back null and no copy is made.
            serverCameraList = localCameraList;
        }

        return (List)serverCameraList;
    }

    /**
     * Each call starts a new thread.
     */
    final void startBackgroundSync() {
        (new Thread(new MainTabletPage$59(this))).start();
    }
}
