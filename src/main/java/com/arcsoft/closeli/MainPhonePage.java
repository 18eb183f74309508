/*
 * Runs the main camera-list screen. It builds a drag-sortable camera list and a warning drawer,
 * loads cameras from the local database and then from the network, and keeps them current through
 * broadcast receivers, connection and network listeners, and a thumbnail worker thread.
 * cameraItems is the shared list that the adapter, preview scheduling, update checks, removal and
 * group filtering all read and rewrite. cameraPlayers and cachedPlayers hold stream buffers keyed
 * by camera source id. Lifecycle calls must pair up: onCreate registers actionReceiver, binds the
 * link service and starts the worker thread, and onClose undoes these; onResume registers
 * networkReceiver, and onPause unregisters it. It also opens the player, add-camera and login
 * screens, and shows exit, update, rate, bind-phone and troubleshooting dialogs, several of which
 * share the single currentDialog slot.
 */
package com.arcsoft.closeli;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.base.page.SetupPresenter;
import com.arcsoft.closeli.account.AccountResultCallback;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.camera.CameraManager;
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
import com.arcsoft.closeli.network.NetworkListener;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.preview.PreviewManager;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.qrscan.QrScanActivity;
import com.arcsoft.closeli.service.ServiceToken;
import com.arcsoft.closeli.service.ServiceUtils;
import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsReporter;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.tcp.TcpBuffer;
import com.arcsoft.closeli.tcp.TcpBufferManager;
import com.arcsoft.closeli.tcp.TcpParams;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.closeli.session.SessionUtils;
import com.arcsoft.closeli.upns.PushManager;
import com.arcsoft.closeli.utils.ActivityStateTracker;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.LinkServiceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.TaskRunner;
import com.arcsoft.closeli.widget.CameraListListener;
import com.arcsoft.closeli.widget.CameraListView;
import com.arcsoft.closeli.widget.MultiDirectionSlidingDrawer;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.homelink.LinkService;
import com.closeli.ipc.stb.gzgd.R;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helpers such as activity, findView, getString, getResources, formatString and getActivity are
 * not declared here, so they come from SetupPresenter. The lifecycle hooks below override that
 * superclass and call back into it.
 */
public class MainPhonePage extends SetupPresenter {
    /**
     * Backs the drag-sort list. updatePreviewTasks reads it through getCameraItem(position) and
     * getCameraCount reads its count. It is null until initCameraList runs, which is why several
     * methods check it before use.
     */
    CameraListAdapter cameraAdapter;
    PreviewManager previewManager;
    AlertDialog bindPhoneDialog;
    /**
     * Single slot for the exit, connect-failed, load-failed, update and troubleshooting dialogs.
     * Each of these dismisses whatever is already here before it stores its own dialog, so only
     * one of them is on screen at a time. onClose dismisses it.
     */
    AlertDialog currentDialog;
    private View freezeView;
    /**
     * Worker thread for thumbnail work. thumbnailHandler is bound to its looper, so the thread
     * must be started before the handler is built. onClose removes pending callbacks before it
     * quits the thread.
     */
    private HandlerThread thumbnailThread;
    Handler thumbnailHandler;
    private NotificationController notificationController;
    private LinearLayout notificationLayout;
    private TextView notificationTitle;
    private LinearLayout notificationClose;
    private ImageView notificationDelete;
    private RelativeLayout notificationTopBar;
    MultiDirectionSlidingDrawer notificationDrawer;
    private ListView notificationListView;
    DatabaseManager cameraDatabase;
    CameraManager deviceManager;
    CameraListView cameraListView;
    View addCameraFooter;
    private final String logTag;
    /**
     * Message what-codes. MSG_UPDATE_THUMBNAIL (1) goes to refreshHandler from requestRefresh and
     * onResume, and onPause clears MSG_SMB_CHANGED from uiHandler. MIN_PREVIEW_INDEX and
     * MSG_PREVIEW_TASK both hold 7; updatePreviewTasks uses a literal 7 as its lowest last index.
     */
    private final int MSG_UPDATE_THUMBNAIL;
    private final int MSG_REFRESH_WARNINGS;
    private final int MSG_SHOW_NOTIFICATION;
    private final int MSG_SCROLL_UPDATE;
    private final int MSG_LIST_CHANGED;
    private final int MIN_PREVIEW_INDEX;
    private final int MSG_PREVIEW_TASK;
    private final int MSG_ADD_CAMERA;
    private final int MSG_DELETE_CAMERA;
    private final int MSG_UPDATE_CAMERA;
    private final int MSG_FIRMWARE_UPDATE;
    private final int MSG_NETWORK_CHANGED;
    private final int MSG_STATUS_CHANGED;
    private final int MSG_SMB_CHANGED;
    private ServiceToken linkService;
    private ProgressDialog progressDialog;
    String accountId;
    String accountPassword;
    String cloudToken;
    String unifiedId;
    boolean finishing;
    /**
     * Rows shown in the camera list, each wrapping one CameraInfo. mergeCameraList and
     * loadCameraGroup rewrite it, and removeCameraBySrcId removes entries from it. The update
     * checks, rating, preview and session code iterate it. onClose releases every camera and then
     * clears the list.
     */
    ArrayList<CameraListItem> cameraItems;
    boolean isRefreshing;
    public int startResult;
    /**
     * Set true whenever this page starts another activity. On the next onResume it suppresses the
     * forced thumbnail refresh and blocks showUpdateDialog, then onResume resets it.
     * setGoToBackground stores the inverse of its argument here.
     */
    boolean launchingActivity;
    boolean exitPending;
    private String lastPlayedSrc;
    /**
     * Set by onAddCameraClicked. On the next onResume it triggers refreshCameraList and, when
     * configured, a camera sync task, and is then cleared so this happens once per add flow.
     */
    boolean addCameraPending;
    NotificationAdapter notificationAdapter;
    /**
     * Its size is what onNotificationsChanged passes to the UI-thread runnable. The adapter built
     * in the constructor renders the drawer rows.
     */
    final ArrayList<NotificationItem> notificationItems;
    private AlertDialog updateDialog;
    private AlertDialog scheduleDialog;
    AlertDialog upgradeFailedDialog;
    private AlertDialog updateFailedDialog;
    Handler uiHandler;
    public int dragInitMode;
    public boolean deleteEnabled;
    public int removeMode;
    public boolean sortEnabled;
    public boolean dragEnabled;
    boolean pendingNotice;
    /**
     * Rebuilt by refreshCameraSessions with one CameraUpdateTask per non-empty source id, so any
     * entry from an earlier check is dropped on each run.
     */
    HashMap<String, CameraUpdateTask> cameraTasks;
    /**
     * onNewIntent scans these to decide whether an event launch for a camera should be skipped.
     */
    final ArrayList<PendingEvent> eventItems;
    /**
     * cameraPlayers holds buffers this page has open per source id, and cachedPlayers holds the
     * set cacheCameraBuffers last prepared. cacheCameraBuffers moves buffers from the first map
     * into the second. clearTcpBufferCache closes what is left in cameraPlayers and empties both
     * maps.
     */
    final HashMap<String, TcpBuffer> cameraPlayers;
    final HashMap<String, TcpBuffer> cachedPlayers;
    /**
     * Receives MSG_UPDATE_THUMBNAIL, the delayed 10013 message queued in onResume, and the
     * runnable posted by refreshCameraStatus.
     */
    final Handler refreshHandler;
    private final BroadcastReceiver networkReceiver;
    private final BroadcastReceiver actionReceiver;
    private final CameraEventListener tokenListener;
    final CameraCheckListener updateCallback;
    private final DragSortListView.DropListener dropListener;
    private final DragSortListView.RemoveListener removeListener;
    private final DragSortListView.DragScrollProfile dragScrollProfile;
    private final CameraListListener cameraListListener;
    private final AbsListView.OnScrollListener scrollListener;
    final TaskRunner taskRunner;
    private NetworkListener networkChangeListener;
    AccountResultCallback loginCallback;
    boolean hasFirstRun;

    /**
     * Sets every field, including the handlers, receivers and list callbacks, before the
     * superclass lifecycle runs. startResult is first set to 0 and then to the argument, so the
     * argument wins. hasFirstRun is read once from preferences, where the default is true.
     */
    public MainPhonePage(Activity activity, View view, int startResult) {
        super(activity, view);

        logTag = "MainPhonePage";
        MSG_UPDATE_THUMBNAIL = 1;
        MSG_REFRESH_WARNINGS = 3;
        MSG_SHOW_NOTIFICATION = 4;
        MSG_SCROLL_UPDATE = 5;
        MSG_LIST_CHANGED = 6;
        MIN_PREVIEW_INDEX = 7;
        MSG_PREVIEW_TASK = 7;
        MSG_ADD_CAMERA = 8;
        MSG_DELETE_CAMERA = 9;
        MSG_UPDATE_CAMERA = 10;
        MSG_FIRMWARE_UPDATE = 11;
        MSG_NETWORK_CHANGED = 12;
        MSG_STATUS_CHANGED = 13;
        MSG_SMB_CHANGED = 14;
        linkService = null;
        progressDialog = null;
        accountId = null;
        accountPassword = null;
        cloudToken = null;
        unifiedId = null;
        finishing = false;
        cameraItems = new ArrayList<CameraListItem>();
        isRefreshing = false;
        this.startResult = 0;
        launchingActivity = false;
        exitPending = false;
        lastPlayedSrc = null;
        addCameraPending = false;
        notificationAdapter = new NotificationAdapter(this);
        notificationItems = new ArrayList<NotificationItem>();
        updateDialog = null;
        scheduleDialog = null;
        upgradeFailedDialog = null;
        updateFailedDialog = null;
        uiHandler = new MainPhonePage$1(this);
        // Drag defaults: long press starts a drag, fling removes a row, sorting is on and deletion
        // is off. createDragController copies these values when initCameraList runs, so a later
        // change does not reach the controller it already built.
        dragInitMode = DragSortController.ON_LONG_PRESS;
        deleteEnabled = false;
        removeMode = DragSortController.FLING_REMOVE;
        sortEnabled = true;
        dragEnabled = true;
        pendingNotice = false;
        cameraTasks = new HashMap<String, CameraUpdateTask>();
        eventItems = new ArrayList<PendingEvent>();
        cameraPlayers = new HashMap<String, TcpBuffer>();
        cachedPlayers = new HashMap<String, TcpBuffer>();
        refreshHandler = new MainHandler(this);
        networkReceiver = new NetworkStateReceiver(this);
        actionReceiver = new MainBroadcastReceiver(this);
        tokenListener = new MainPhonePage$44(this);
        updateCallback = new MainPhonePage$45(this);
        dropListener = new MainPhonePage$46(this);
        removeListener = new MainPhonePage$47(this);
        dragScrollProfile = new MainPhonePage$48(this);
        cameraListListener = new MainPhonePage$49(this);
        scrollListener = new MainPhonePage$53(this);
        taskRunner = new MainPhonePage$54(this);
        networkChangeListener = new MainPhonePage$59(this);
        loginCallback = new MainPhonePage$60(this);
        this.startResult = startResult;
        hasFirstRun = isFirstShow(activity);
    }

    /**
     * Sets up the page in a fixed order. Credentials are copied from AccountSession. The worker
     * thread starts, the views and preview manager are built, the link service is bound, and the
     * action receiver is registered. Cameras then load from the database and from the network, and
     * the optional XMPP thread, the network listener and the notification controller start.
     */
    @Override
    protected void onCreate() {
        Analytics.track(AnalyticsEvent.GetFirstThumbnail, AnalyticsStep.Step1);
        // The analytics type from product config picks which tracker records the first-thumbnail
        // event; exactly one of the two logs it.
        if (AppConfig.productType.getAnalyticsType().equals("Flurry")) {
            EventTracker.logEvent(AnalyticsEvent.GetFirstThumbnail.name());
        } else {
            AnalyticsReporter.logEvent(AnalyticsEvent.GetFirstThumbnail.name());
        }

        AppLog.error(logTag, "TimeTest MainPhonePage onCreated end: " + System.currentTimeMillis());
        super.onCreate();

        accountId = AccountSession.userName;
        accountPassword = AccountSession.password;
        cloudToken = AccountSession.getCloudToken();
        unifiedId = AccountSession.unifiedId;

        // The thread must be started before getLooper is called, because the looper only exists
        // once the thread runs. Otherwise the Handler below would have no looper to bind to.
        thumbnailThread = new HandlerThread("UpdateThumbnailThread");
        thumbnailThread.start();

        thumbnailHandler = new Handler(thumbnailThread.getLooper());
        cameraDatabase = DatabaseManager.getInstance();
        deviceManager = CameraManager.getInstance();
        initCameraList();
        previewManager = new PreviewManager(activity);

        // The returned token is kept only so onClose can pass it to unbindService.
        linkService = ServiceUtils.bindService(activity, null);

        // These actions reach actionReceiver for renames, time zones, previews, add and delete,
        // login completion, list refresh, firmware, network and status changes, and invalid
        // tokens. The notification action is added only when receiveNotifications is on, so
        // otherwise the page never sees it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.SetDeviceName");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.GetDevicePreview");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.DeleteCamera");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.AddCamera");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.logincompleted");
        intentFilter.addAction("init.cameralist.completed");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.close.activities");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.UpdateCameraStubStatus");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.UpdateCameraFirmware");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.NetworkStateChanged");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.DeviceStatusChange");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.SmbFollowChanged");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.InvalidToken");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.RefreshCamearList");
        if (AppConfig.receiveNotifications) {
            intentFilter.addAction("com.closeli.ipc.stb.gzgd.ReceivedNotification");
        }
        activity.registerReceiver(actionReceiver, intentFilter);

        // The local database list loads first so the screen is filled quickly. fetchCameraList
        // then shows the loading progress and asks the network for the current list.
        loadCamerasFromDb();
        ConnectionMonitor.addListener(tokenListener);
        fetchCameraList();
        if (AppConfig.enableXmpp) {
            startXmppThread();
        }

        NetworkUtils.addListener(networkChangeListener);

        // Stops any earlier controller before making a new one, so a repeated onCreate never
        // leaves two controllers running.
        if (AppConfig.enableNotificationController) {
            if (notificationController != null) {
                notificationController.stop();
                notificationController = null;
            }
            notificationController = new NotificationController(this);
            notificationController.start();
        }
    }

    /**
     * The two plain camera lists are hidden and the drag-sort list is the one wired up. Its
     * footer, adapter, drag controller and listeners must all be in place before any load fills
     * cameraItems.
     */
    private void initCameraList() {
        findView(R.id.main_celv_camera_list).setVisibility(View.GONE);
        findView(R.id.main_celv_camera_follow_list).setVisibility(View.GONE);
        // Inflated with no parent and kept hidden; the list code elsewhere decides when the
        // add-camera footer becomes visible.
        addCameraFooter = activity.getLayoutInflater().inflate(R.layout.cameralist_footer_add_camera, null);
        addCameraFooter.setVisibility(View.GONE);
        addCameraFooter.findViewById(R.id.iv_footer_add).setOnClickListener(new MainPhonePage$12(this));
        if (AppConfig.showBuySimplicam) {
            addCameraFooter.findViewById(R.id.iv_footer_rl_buy).setVisibility(View.VISIBLE);
            addCameraFooter.findViewById(R.id.iv_footer_tv_buy).setOnClickListener(new MainPhonePage$20(this));
        }
        // The experience-video row shows only when config allows it and the stored flag is still
        // true. The flag defaults to true, and the close button gets the same preference store so
        // it can turn the row off.
        PreferenceStore prefs = PreferenceStore.getInstance(activity, "GeneralInfo");
        boolean showExperience = prefs.getBoolean("com.closeli.ipc.stb.gzgd.ExperienceHemuRecordedVideo", true);
        if (AppConfig.showExperienceVideo && showExperience) {
            addCameraFooter.findViewById(R.id.iv_footer_experience_hemu_recorded_video_rl).setVisibility(View.VISIBLE);
            addCameraFooter.findViewById(R.id.iv_footer_experience_hemu_recorded_video)
                    .setOnClickListener(new MainPhonePage$30(this));
            addCameraFooter.findViewById(R.id.iv_footer_experience_hemu_recorded_video_btn_close)
                    .setOnClickListener(new ExperienceVideoClickListener(this, prefs));
        } else {
            addCameraFooter.findViewById(R.id.iv_footer_experience_hemu_recorded_video_rl).setVisibility(View.GONE);
        }
        cameraAdapter = new CameraListAdapter(this);
        cameraListView = (CameraListView) findView(R.id.main_dslv_camera_list);
        // The footer is added with isSelectable false so item clicks on it are not reported. It is
        // added before setAdapter because older ListView versions require footers to be added
        // first.
        cameraListView.addFooterView(addCameraFooter, null, false);
        cameraListView.setAdapter(cameraAdapter);
        // One controller serves as both the float-view manager and the touch listener. The list's
        // drag behavior therefore follows the field values captured in createDragController.
        DragSortController controller = createDragController(cameraListView);
        cameraListView.setFloatViewManager(controller);
        cameraListView.setOnTouchListener(controller);
        cameraListView.setDragEnabled(dragEnabled);
        cameraListView.setDropListener(dropListener);
        cameraListView.setRemoveListener(removeListener);
        cameraListView.setDragScrollProfile(dragScrollProfile);
        cameraListView.setCameraListListener(cameraListListener);
        cameraListView.setOnScrollListener(scrollListener);
        cameraListView.setOnItemClickListener(new MainPhonePage$52(this));
        initNotificationView();
        findView(R.id.add_new_camera).setOnClickListener(new MainPhonePage$63(this));
        if (AppConfig.showBuySimplicam) {
            findView(R.id.rl_buy_simplicam).setVisibility(View.VISIBLE);
            findView(R.id.rl_buy_simplicam).setOnClickListener(new MainPhonePage$70(this));
        }
        // The freeze view gets its own touch listener; it sits over the list in the layout.
        freezeView = findView(R.id.main_freeze_view);
        freezeView.setOnTouchListener(new MainPhonePage$71(this));
    }

    /**
     * The drawer's outer layout and top bar start hidden. updateNotificationCount decides what to
     * show once warnings exist.
     */
    private void initNotificationView() {
        notificationLayout = (LinearLayout) findView(R.id.ll_main_notification);
        notificationLayout.setVisibility(View.GONE);
        notificationTitle = (TextView) findView(R.id.tv_notification_title);
        notificationClose = (LinearLayout) findView(R.id.ll_notification_close);
        notificationClose.setOnClickListener(new MainPhonePage$2(this));
        notificationDrawer = (MultiDirectionSlidingDrawer) findView(R.id.notification_sliding);
        notificationTopBar = (RelativeLayout) findView(R.id.main_notification_top_bar);
        notificationTopBar.setVisibility(View.GONE);
        notificationTopBar.setOnClickListener(new MainPhonePage$3(this));
        notificationDelete = (ImageView) findView(R.id.iv_notification_delete);
        notificationDelete.setOnClickListener(new MainPhonePage$4(this));
        notificationListView = (ListView) findView(R.id.notification_list);
        notificationListView.setAdapter(notificationAdapter);
        notificationListView.setOnItemClickListener(new MainPhonePage$5(this));
    }

    /**
     * With a count of 0 or less the whole area is hidden. One warning hides the top bar and close
     * button. Two to four show the "N Warnings!" title. Five or more also show the close button.
     * Whenever the count is positive the drawer is opened and the list height is fixed to its
     * rows.
     */
    void updateNotificationCount(int count) {
        int visibleCount = 5;
        if (count <= 0) {
            notificationLayout.setVisibility(View.GONE);
        } else {
            notificationLayout.setVisibility(View.VISIBLE);
            if (count == 1) {
                notificationTopBar.setVisibility(View.GONE);
                notificationClose.setVisibility(View.GONE);
            } else if (count > 1 && count < 5) {
                notificationTitle.setText(Integer.toString(count) + " Warnings!");
                notificationTopBar.setVisibility(View.VISIBLE);
                notificationClose.setVisibility(View.GONE);
            } else if (count >= 5) {
                notificationTitle.setText(Integer.toString(count) + " Warnings!");
                notificationTopBar.setVisibility(View.VISIBLE);
                notificationClose.setVisibility(View.VISIBLE);
            }
            if (!notificationDrawer.isOpened()) {
                notificationDrawer.open();
            }
            // size the list to show at most five items
            int itemCount = notificationAdapter.getCount();
            // The height uses up to five rows. With 3 adapter items visibleCount becomes 3; with 8
            // it stays 5. Each row is built and measured unconstrained with measure(0, 0) to read
            // its natural height.
            if (itemCount <= 5) {
                visibleCount = itemCount;
            }
            int totalHeight = 0;
            for (int i = 0; i < visibleCount; i++) {
                View itemView = notificationAdapter.getView(i, null, notificationListView);
                itemView.measure(0, 0);
                totalHeight += itemView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = notificationListView.getLayoutParams();
            int dividerHeight = notificationListView.getDividerHeight();
            // n rows have n-1 dividers. For three rows of 60px and a 2px divider the height is
            // 2*2+180 = 184px. The count passed in and the adapter count can differ; only the
            // adapter count sizes the list.
            visibleCount--;
            layoutParams.height = visibleCount * dividerHeight + totalHeight;
            notificationListView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Not cancelable, so the user must pick delete or cancel.
     */
    @SuppressLint("NewApi")
    protected void showDeleteNotificationsDialog() {
        AlertDialog dialog = DialogBuilder.newBuilder(activity)
                .setTitle(activity.getResources().getString(R.string.btn_delete))
                .setMessage(activity.getResources().getString(R.string.delete_clip_confirm))
                .setPositiveButton(activity.getResources().getString(R.string.btn_delete),
                        new MainPhonePage$7(this))
                .setNegativeButton(activity.getResources().getString(R.string.btn_cancel),
                        new MainPhonePage$6(this)).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * With clear false nothing happens. Otherwise every row's checked and removing flags are reset
     * and one refresh is queued, so the list redraws without selection marks.
     */
    protected void clearCheckedItems(boolean clear) {
        if (clear && cameraItems != null) {
            for (int i = 0; i < cameraItems.size(); i++) {
                CameraListItem item = cameraItems.get(i);
                if (item != null) {
                    item.camera.setChecked(false);
                    item.camera.setRemoving(false);
                }
            }
            requestRefresh();
        }
    }

    /**
     * The size is captured now and handed to a runnable posted on uiHandler, so the visible count
     * change runs on the handler's looper even if this is called elsewhere.
     */
    protected void onNotificationsChanged() {
        int size = notificationItems.size();
        uiHandler.post(new MainPhonePage$8(this, size));
        if (notificationAdapter != null) {
            notificationAdapter.notifyDataSetChanged();
        }
    }

    public void hideNoDeviceView() {
        findView(R.id.no_device_view).setVisibility(View.GONE);
    }

    /**
     * Inverted flag: going to the background means no child activity is launching, so the next
     * onResume refreshes thumbnails.
     */
    public void setGoToBackground(boolean goToBackground) {
        launchingActivity = !goToBackground;
        AppLog.debug("testbackground", "set go to background: " + goToBackground);
    }

    /**
     * Runs only when the activity is not finishing, no update is in progress and the client check
     * has not run this session. Stale client-update values are removed first. The check needs at
     * least one camera id; with an empty list nothing is sent.
     */
    final void checkClientUpdate() {
        if (!activity.isFinishing() && !SessionUtils.isUpdating() && !SessionUtils.clientUpdateChecked) {
            clearUpdateCache();
            ArrayList<String> ids = getCameraIds();
            if (ids.size() > 0) {
                String version = getAppVersion();
                String[] idArray = new String[ids.size()];
                ids.toArray(idArray);
                SessionUtils.checkClientVersion(version, idArray, new MainPhonePage$9(this, idArray, version));
            }
        }
    }

    /**
     * Removes the four cached client-update keys in one commit. It runs before each check, on
     * close and on quit, so stale values never outlive the page.
     */
    private void clearUpdateCache() {
        PreferenceStore.getInstance(activity, "GeneralInfo").remove("com.closeli.ipc.stb.gzgd.ClientNewVersion")
                .remove("com.closeli.ipc.stb.gzgd.ClientUrl").remove("com.closeli.ipc.stb.gzgd.ClientChecksum")
                .remove("com.closeli.ipc.stb.gzgd.ClientUrlType").commit();
    }

    /**
     * The drag handle is the whole row root, so a long press anywhere on a row can start a drag.
     */
    public DragSortController createDragController(DragSortListView dragListView) {
        DragSortController controller = new DragSortController(dragListView);
        controller.setDragHandleId(R.id.camera_item_ll_root);
        controller.setRemoveEnabled(deleteEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragInitMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }

    /**
     * Tears down what onCreate and the list set up: dialogs, the action receiver, the service
     * binding, the connection listener, the preview manager and every camera. It then quits the
     * worker thread and closes the database. If the activity is finishing and quitApp has not been
     * started through finishing, it exits the app as the last activity.
     */
    @Override
    protected void onClose() {
        AppLog.error(logTag, "TimeTest MainPhonePage onClose end: " + System.currentTimeMillis());
        super.onClose();

        dismissProgress();
        clearUpdateCache();
        NetworkUtils.removeListener(networkChangeListener);
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        activity.unregisterReceiver(actionReceiver);
        ServiceUtils.unbindService(linkService);

        ConnectionMonitor.removeListener(tokenListener);
        // Clearing the shared dialog flag lets the next page instance show update dialogs again;
        // showUpdateDialog refuses while it is set.
        SessionUtils.setDialogShowing(false);
        previewManager.stop();
        previewManager = null;
        if (cameraItems != null) {
            // Each camera is released before the list is cleared; after clear there would be
            // nothing left to release.
            for (CameraListItem item : cameraItems) {
                item.camera.release();
            }
        }
        if (cameraItems != null) {
            cameraItems.clear();
        }
        if (thumbnailHandler != null) {
            thumbnailHandler.removeCallbacksAndMessages(null);
        }
        if (thumbnailThread != null) {
            thumbnailThread.quit();
        }
        if (cameraDatabase != null) {
            cameraDatabase.close();
        }
        if (notificationController != null) {
            notificationController.stop();
            notificationController = null;
        }

        if (!finishing && activity.isFinishing()) {
            quitApp(true);
        }
    }

    /**
     * Records screen size, handles a pending add, marks the page active, checks the network and
     * logs back in where offline. It schedules the periodic refresh, forces a thumbnail refresh
     * unless returning from a child screen, and registers networkReceiver, which onPause must
     * unregister.
     */
    @Override
    public void onResume() {
        PreferenceStore prefs = PreferenceStore.getInstance(this.activity, "GeneralInfo");
        int deviceWidth = prefs.getInt("com.closeli.ipc.stb.gzgd.DeviceWidthPixel", -1);
        int deviceHeight = prefs.getInt("com.closeli.ipc.stb.gzgd.DeviceHeightPixel", -1);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The stored pixel size is rewritten only in portrait, and only when the stored width
        // exceeds the stored height. Stored 1920x1080 with a current 1080x1920 screen saves
        // 1080x1920. The -1/-1 defaults are not greater, so nothing is written before a first
        // save.
        if (metrics.heightPixels > metrics.widthPixels) {
            if (deviceWidth > deviceHeight) {
                prefs.put("com.closeli.ipc.stb.gzgd.DeviceHeightPixel", metrics.heightPixels).commit();
                prefs.put("com.closeli.ipc.stb.gzgd.DeviceWidthPixel", metrics.widthPixels).commit();
            }
        }

        isRefreshing = false;

        if (addCameraPending){
            addCameraPending = false;
            refreshCameraList();

            if (AppConfig.syncAfterAddCamera) {
                new CameraSyncTask(this, activity).execute();
            }
            
        }
        AppConfig.mainPageShown = true;
        AppConfig.mainPagePaused = false;
        AppConfig.mainPageActive = true;
        AppConfig.playingSrcId = null;
        // Without a network the connect-failed dialog is shown and previews stop. With one, only
        // the sessions that are offline log in again before previews resume.
        if (!NetworkUtils.isNetworkAvailable()) {
            ConnectionMonitor.setNetworkState(false);
            showConnectFailedDialog();
            previewManager.stop();
        } else {
            if (!ConnectionMonitor.isConnected()) {
                AppLog.info(logTag, "P2p is now offline, try to login...");
                ConnectionMonitor.login(activity, ServiceUtils.getService(), cloudToken, accountId, accountPassword, unifiedId);
            }

            if (!AccountSession.isLoggedIn()) {
                AppLog.info(logTag, "cloud is now offline, try to login...");
                AccountSession.login(activity, accountId, accountPassword, cloudToken, unifiedId, loginCallback);
            }

            previewManager.resume();
        }

        AppLog.error(logTag, "TimeTest MainPhonePage onResume start: " + System.currentTimeMillis());
        // Removing first keeps exactly one pending copy; the delay is 30*60*1000 = 1,800,000 ms,
        // thirty minutes.
        refreshHandler.removeMessages(10013);
        refreshHandler.sendEmptyMessageDelayed(10013, 30 * 60 * 1000);

        // When not returning from a launched activity, every camera is marked for refresh. Message
        // 1 is sent with arg1 = 1 so refreshHandler updates thumbnails for the whole list.
        if (!launchingActivity){
            if(cameraItems != null){
                for (CameraListItem item : cameraItems) {
                    item.camera.setNeedRefresh(true);
                }
            }
            Message msg = Message.obtain();
            msg.what = MSG_UPDATE_THUMBNAIL;
            msg.arg1 = 1;
            refreshHandler.sendMessage(msg);
        }
        launchingActivity = false;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.NetworkStateChanged");
        activity.registerReceiver(networkReceiver, intentFilter);
        lastPlayedSrc = null;

        // The bind-phone prompt reappears on resume only while a notice is pending and both config
        // switches require it.
        if (pendingNotice && AppConfig.bindPhoneNotice && AppConfig.bindPhoneRequired) {
            showBindPhoneDialog();
        }

        if (notificationController != null) {
            notificationController.setPaused(false);
        }

        super.onResume();
        AppLog.error(logTag, "TimeTest MainPhonePage onResume end: " + System.currentTimeMillis());
    }

    /**
     * Mirrors onResume: the page is marked paused, networkReceiver is unregistered, previews
     * pause, stream buffers are closed, and any bind-phone dialog is dropped so onResume can
     * rebuild it.
     */
    @Override
    public void onPause() {
        AppLog.error(logTag, "TimeTest MainPhonePage onPause end: " + System.currentTimeMillis());
        uiHandler.removeMessages(MSG_SMB_CHANGED);

        AppConfig.mainPagePaused = true;
        AppConfig.mainPageActive = false;
        activity.unregisterReceiver(networkReceiver);
        previewManager.pause();
        clearTcpBufferCache();

        if (bindPhoneDialog != null) {
            bindPhoneDialog.dismiss();
            bindPhoneDialog = null;
        }

        if (notificationController != null) {
            notificationController.setPaused(true);
        }
        super.onPause();
    }

    /**
     * Dismissing the progress dialog here keeps it from outliving the visible page.
     */
    @Override
    public void onStop() {
        AppLog.error(logTag, "TimeTest MainPhonePage onStop end: " + System.currentTimeMillis());
        dismissProgress();
        super.onStop();
    }

    /**
     * Back is always consumed and turned into the exit confirmation; every other key is left to
     * the caller.
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            handled = true;
        }
        return handled;
    }

    /**
     * Only a start result of 1 does anything; it is then set to -1 so the same result is not acted
     * on twice. The camera is looked up by the source id extra. An unknown id ends the method
     * silently.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String hemuSrcId;

        startResult = intent.getIntExtra("com.closeli.ipc.stb.gzgd.startresult", 0);
        if (startResult == 1) {
            startResult = -1;
            hemuSrcId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
            long startTime = intent.getLongExtra("com.closeli.ipc.stb.gzgd.EventStartTime", -1);
            CameraInfo running = getCameraById(hemuSrcId);
            if (running != null) {
                for (int i = 0; i < eventItems.size(); i++) {
                    PendingEvent pe = eventItems.get(i);

                    // A pending type-2 event for this camera stops the launch when the app version
                    // is not higher than the event's version, as isVersionNewer defines it. Null
                    // versions never match.
                    if (pe != null && running.getSrcId().equals(pe.srcId) && pe.type == 2 && isVersionNewer(getAppVersion(), pe.version)) {
                        return;
                    }
                }
                openCameraEvent(running, startTime);
            }
        }
    }

    final void refreshCameraList() {
        new MainPhonePage$10(this).execute();
    }

    /**
     * Does nothing for a null or empty list or when the database holds no cameras for this
     * account. Otherwise stored sort fields are copied onto the given cameras and the list is
     * re-sorted in place.
     */
    void syncWithDbCameras(List<CameraInfo> cameras) {
        if (cameras != null && cameras.size() > 0) {
            List<CameraInfo> dbCameras = CameraTable.getCameras(activity.getContentResolver(), accountId);
            if (dbCameras.size() > 0) {
                copyDbFields(cameras, dbCameras);
            }
        }

    }

    /**
     * The map is keyed by source id from the passed-in cameras, and database rows only supply
     * values. If db row X has sortOrder 3, the live camera X gets order 3 and its sort time, and
     * then the live list is sorted with CameraOrderComparator.
     */
    private void copyDbFields(List<CameraInfo> cameras, List<CameraInfo> dbCameras) {
        Map dbCameraMap = new HashMap<String, CameraInfo>();
        for (CameraInfo dbCamera : cameras) {
            dbCameraMap.put(dbCamera.getSrcId(), dbCamera);
        }

        for (CameraInfo dbCamera : dbCameras) {
            if (dbCameraMap.containsKey(dbCamera.getSrcId())) {
                ((CameraInfo) dbCameraMap.get(dbCamera.getSrcId())).setSortOrder(dbCamera.getSortOrder());
                ((CameraInfo) dbCameraMap.get(dbCamera.getSrcId())).setSortTime(dbCamera.getSortTime());
            }
        }

        Collections.sort(cameras, new CameraOrderComparator());
    }

    private void loadCamerasFromDb() {
        AppLog.info(logTag, "start GetCameraList from local DB");
        new MainPhonePage$11(this).execute();
    }

    /**
     * The progress dialog is shown before the loader starts; something outside this method must
     * dismiss it on success or failure.
     */
    final void fetchCameraList() {
        showProgress(null, getString(R.string.loading_message), false);
        Analytics.track(AnalyticsEvent.GetCameraList, AnalyticsStep.Step1);
        new CameraListLoader(this).execute();
    }

    void scheduleRefresh(int delay) {
        uiHandler.post(new MainPhonePage$14(this));
    }

    /**
     * Detaches any open buffer for this camera before playback takes over, and records the playing
     * id. Public cameras open with request code 1 so onActivityResult can remove them. Setting
     * launchingActivity skips the thumbnail refresh when the user comes back.
     */
    void openCameraPreview(CameraInfo camera) {
        TcpBuffer tc = cameraPlayers.get(camera.getSrcId());
        if (tc != null) {
            tc.detach();
        }

        AppConfig.playingSrcId = camera.getSrcId();
        Analytics.track(AnalyticsEvent.LivePreview, AnalyticsStep.Step1);
        Intent intent = new Intent();
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
        if (camera.isPublic()) {
            intent.setClass(activity, PublicCameraPlayerActivity.class);
            activity.startActivityForResult(intent, 1);
        } else {
            intent.setClass(activity, Player1Activity.class);
            activity.startActivity(intent);
        }

        launchingActivity = true;
        lastPlayedSrc = camera.getSrcId();
    }
    
    /**
     * Same hand-off as openCameraPreview but always to the regular player and not for a result. It
     * adds the event start time, which is -1 when the intent carried none.
     */
    void openCameraEvent(CameraInfo camera, long eventStartTime) {
        TcpBuffer tc = cameraPlayers.get(camera.getSrcId());
        if (tc != null) {
            tc.detach();
        }

        AppConfig.playingSrcId = camera.getSrcId();
        Analytics.track(AnalyticsEvent.LivePreview, AnalyticsStep.Step1);
        Intent intent = new Intent();
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
        intent.putExtra("com.closeli.ipc.stb.gzgd.EventStartTime", eventStartTime);
        {
            intent.setClass(activity, Player1Activity.class);
            activity.startActivity(intent);
        }

        launchingActivity = true;
        lastPlayedSrc = camera.getSrcId();
    }

    /**
     * Both flags are set first so the next onResume refreshes the list whichever add screen opens.
     * The external discovery flow is looked up by class name and only logged if absent. The
     * built-in flow picks its screen by product mode and passes the credentials along.
     */
    final void onAddCameraClicked() {
        launchingActivity = true;
        addCameraPending = true;

        Intent intent2;

        if (AppConfig.useExternalDiscovery || AppConfig.useExternalDiscoveryLite) {
            try {
                intent2 = new Intent(activity,
                        Class.forName("com.closeli.ipc.discovery.ChooseCameraTypeActivity"));
                activity.startActivity(intent2);
                activity.overridePendingTransition(R.anim.slide_up_in, 0);
            } catch (ClassNotFoundException e) {
                AppLog.debug(logTag, "Not found AddCameraActivity class");
            }
        } else if (AppConfig.hemuAddCamera) {
            intent2 = new Intent(activity, HemuAddCameraChooseTypeActivity.class);
            activity.startActivity(intent2);
            activity.overridePendingTransition(R.anim.slide_up_in, 0);

        } else {
            String username;
            String password;
            String cloudToken;
            String unifiedId;
            // With no user in the session, stored credentials are read with empty-string defaults
            // and a login is started with no callback. The add screen still receives those stored
            // values.
            if (TextUtils.isEmpty(AccountSession.userName)) {
                PreferenceStore prefs = PreferenceStore.getInstance(activity, "GeneralInfo");
                username = prefs.getString("com.closeli.ipc.stb.gzgd.username", "");
                password = prefs.getString("com.closeli.ipc.stb.gzgd.password", "");
                cloudToken = prefs.getString("com.closeli.ipc.stb.gzgd.cloudtoken", "");
                unifiedId = prefs.getString("com.closeli.ipc.stb.gzgd.unifiedID", "");

                AccountSession.login(activity, username, password, cloudToken, unifiedId, null);
            } else {
                username = AccountSession.userName;
                password = AccountSession.password;
                cloudToken = AccountSession.getCloudToken();
                unifiedId = AccountSession.unifiedId;
            }

            Intent intent = new Intent();

            // Mode 2 opens the search screen, mode 1 opens a QR scan or add-device screen by
            // product type, and any other mode opens device setup. Device setup is told the camera
            // type only when exactly one type is supported.
            if (AppConfig.productType.getMode() == 2) {
                intent.setClass(activity, PrepareSearchActivity2.class);
            } else if (AppConfig.productType.getMode() == 1) {
                if (AppConfig.productType == ProductType.Panodic)
                    intent.setClass(activity, QrScanActivity.class);
                else
                    intent.setClass(activity, AddNewDeviceActivity.class);
            } else {
                intent.setClass(activity, DeviceSetupActivity.class);
                if (CameraModels.getSupportedTypes().length == 1)
                    intent.putExtra("com.closeli.ipc.stb.gzgd.AddHeMuCameraType", CameraModels.getSupportedTypes()[0]);
            }

            intent.putExtra("com.closeli.ipc.stb.gzgd.username", username);
            intent.putExtra("com.closeli.ipc.stb.gzgd.password", password);
            intent.putExtra("com.closeli.ipc.stb.gzgd.cloudtoken", cloudToken);
            intent.putExtra("com.closeli.ipc.stb.gzgd.unifiedID", unifiedId);
            intent.putExtra("com.closeli.ipc.stb.gzgd.FromMain", true);
            activity.startActivity(intent);
        }
    }

    final void openSimplicamStore() {
        ((DrawerMainActivity) activity).openPage("simplicam_store");
    }

    /**
     * Builds the map of online, turned-on cameras to their current thumbnails for rows min..fix
     * and hands it to the preview manager. When fix is 0 or less the visible range from the list
     * is used. Synchronized with removeCameraBySrcId so a removal cannot run mid-scan. Any
     * exception is printed and the previous tasks stay.
     */
    synchronized void updatePreviewTasks(int min, int fix) {
        try {
            AppLog.info(logTag, String.format("updateGetDevicePreviewTask start: %s, %s", min, fix));

            Map previewItems = new HashMap<>();
            if (cameraAdapter != null) {

                if (fix <= 0 && cameraListView != null) {
                    min = cameraListView.getFirstVisiblePosition();
                    fix = cameraListView.getLastVisiblePosition();
                    AppLog.info(logTag, String.format("updateGetDevicePreviewTask gv index: %s, %s", min, fix));
                }

                // The last index is raised to at least 7. Visible rows 0..3 become 0..7, while
                // 2..12 stays 2..12. Rows past the adapter's end are expected to come back null
                // and are skipped.
                fix = fix > 7 ? fix : 7;
                AppLog.info(logTag, String.format("updateGetDevicePreviewTask index inited: %s, %s", min, fix));
                if (cameraAdapter != null) {
                    for (int i = min; i <= fix; i++) {
                        CameraListItem item = cameraAdapter.getCameraItem(i);
                        if (item != null && item.camera.isOnline() && item.camera.isTurnedOn()) {
                            previewItems.put(item.camera, item.camera.getThumbnail());
                        }
                    }
                }

            }

            previewManager.setPreviewTasks(previewItems);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the camera from the preview manager, the row list, the shared CameraManager list and
     * the account's database rows, queuing one refresh in between. It returns false, changing
     * nothing, when no row matches.
     */
    synchronized boolean removeCameraBySrcId(String hemuSrcId) {
        AppLog.info(logTag, "remove item by srcId begin: " + hemuSrcId);

        boolean isSuccess = true;
        CameraListItem item = findItemBySrcId(hemuSrcId);
        if (item != null) {
            AppLog.info(logTag, String.format("item found and removed by srcId=[%s], name=[%s]", hemuSrcId, item.camera.getName()));

            previewManager.removeCamera(hemuSrcId);

            if (cameraItems != null) {
                cameraItems.remove(item);
            }

            CameraManager.getInstance().getCameras().remove(item.camera);
            requestRefresh();
            CameraTable.deleteCamera(activity.getContentResolver(), accountId, item.camera.getSrcId());
        } else {
            AppLog.info(logTag, "can not target srcId: " + hemuSrcId);
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Matches source ids without regard to case and returns the first match, or null when none
     * matches.
     */
    private CameraListItem findItemBySrcId(String srcId) {
        CameraListItem retItem = null;
        Iterator<CameraListItem> iterator = cameraItems.iterator();
        while (iterator.hasNext()) {
            CameraListItem item = iterator.next();
            if (item.camera.getSrcId().equalsIgnoreCase(srcId)) {
                retItem = item;
                break;
            }
        }

        return retItem;
    }

    /**
     * Coalesces refresh requests: while a thumbnail-update message is still queued, further calls
     * add nothing.
     */
    final void requestRefresh() {
        if (!refreshHandler.hasMessages(MSG_UPDATE_THUMBNAIL)) {
            refreshHandler.sendEmptyMessage(MSG_UPDATE_THUMBNAIL);
        }
    }

    /**
     * Reconciles rows with the given cameras by source id, ignoring case. Matching rows get the
     * new CameraInfo object, unmatched cameras get new rows, and rows missing from the input are
     * dropped. It then optionally restores local sort orders and posts the adapter count on
     * EventBus as a type-2 UiEvent.
     */
    void mergeCameraList(List<CameraInfo> cameras) {
        for (CameraInfo camera : cameras) {
            boolean existed = false;
            for (CameraListItem item : this.cameraItems) {
                if (camera.getSrcId().equalsIgnoreCase(item.camera.getSrcId())) {
                    existed = true;

                    // update fields
                    item.camera = camera;
                    break;
                }
            }

            if (!existed) {
                this.cameraItems.add(new CameraListItem(this, camera));
            }
        }

        // The pruning pass runs only when the counts differ. With local A,B and remote B,C, the
        // first loop leaves A,B,C (3 against 2), so A is removed.
        if (this.cameraItems.size() != cameras.size()) {
            List<CameraListItem> removedItems = new ArrayList<CameraListItem>();
            for (CameraListItem localItem : this.cameraItems) {
                boolean stillExist = false;
                for (CameraInfo remoteItem : cameras) {
                    if (remoteItem.getSrcId().equalsIgnoreCase(localItem.camera.getSrcId())) {
                        stillExist = true;
                        break;
                    }
                }

                if (!stillExist) {
                    removedItems.add(localItem);
                }
            }

            cameraItems.removeAll(removedItems);
        }

        // Sort orders come from the account's locally stored cameras, overwriting any values the
        // remote objects carried.
        if (AppConfig.syncLocalSortOrder) {
            for (CameraInfo dbCamera : deviceManager.getLocalCameras(activity, this.accountId)) {
                for (CameraListItem cameraItem : cameraItems) {
                    if (dbCamera.getSrcId().equalsIgnoreCase(cameraItem.camera.getSrcId())) {
                        cameraItem.camera.setSortOrder(dbCamera.getSortOrder());
                    }
                }
            }
        }

        if(cameraAdapter != null){
            UiEvent event = new UiEvent(2, Integer.valueOf(cameraAdapter.getCount()));
            EventBus.getDefault().post(event);
        }
    }

    /**
     * A status of 1 marks the camera active and any other value marks it inactive; an id the
     * camera manager does not know is ignored.
     */
    void updateCameraState(String srcId, int status) {
        CameraInfo camera = getCameraById(srcId);
        if (camera != null) {
            camera.setActive(status == 1);
            requestRefresh();
        }
    }

    /**
     * Both branches clear the session, stop push and release cameras before finishing. The link
     * service is stopped, and the process ended when lastActivity is set, only when that service
     * is not in use and not configured to stay.
     */
    void quitApp(boolean lastActivity) {
        clearUpdateCache();
        IPCamApplication.releaseResources();
        if (LinkServiceUtils.isInUse(activity) || AppConfig.keepLinkService) {
            AccountSession.clearSession();
            PushManager.stop();
            CameraManager.release();

            activity.finish();
        } else {
            Intent linkService = new Intent(activity, LinkService.class);
            activity.stopService(linkService);

            AccountSession.clearSession();
            PushManager.stop();
            CameraManager.release();

            activity.finish();
            if (lastActivity) {
                System.exit(0);
            }
        }
    }

    /**
     * Skipped while the activity is finishing. The dialog goes into currentDialog so onClose can
     * dismiss it.
     */
    void showExitDialog() {
        if (!activity.isFinishing()) {
            currentDialog = DialogBuilder.newBuilder(activity)
                    .setTitle(getResources().getString(R.string.careful))
                    .setMessage(getResources().getString(R.string.confirm_exit2))
                    .setPositiveButton(getResources().getString(R.string.Exit), new MainPhonePage$16(this))
                    .setNegativeButton(getResources().getString(R.string.btn_cancel), new MainPhonePage$15(this))
                    .create();
            currentDialog.setOnShowListener(new MainPhonePage$17(this));
            currentDialog.show();
        }
    }

    /**
     * Any earlier progress dialog is dismissed first, so at most one exists. The dialog is made
     * non-cancelable, but it gets a key listener.
     */
    private void showProgress(String title, String message, boolean indeterminate) {
        dismissProgress();

        progressDialog = ProgressDialog.show(activity, title, message, true, true);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        progressDialog.setOnKeyListener(new MainPhonePage$18(this));

        return;
    }

    final void dismissProgress() {
        if (activity != null) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Not cancelable, so the user must confirm with the OK button. The message is formatted with
     * the app's display name.
     */
    private void showConnectFailedDialog() {
        if (!activity.isFinishing()) {
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
            currentDialog = DialogBuilder.newBuilder(activity)
                    .setTitle(getResources().getString(R.string.could_not_connect))
                    .setMessage(formatString(R.string.wifi_3g_invalid, new Object[]{DeviceUtils.getAppName(activity)}))
                    .setPositiveButton(getResources().getString(R.string.btn_ok), new MainPhonePage$19(this))
                    .create();
            currentDialog.setCancelable(false);
            currentDialog.show();
        }
    }

    /**
     * Unlike the other shared-slot dialogs this one is cancelable, and it offers both OK and
     * Cancel.
     */
    final void showLoadFailedDialog() {
        if (!activity.isFinishing()) {
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
            currentDialog = DialogBuilder.newBuilder(activity)
                    .setTitle(getResources().getString(R.string.info_title))
                    .setMessage(this.getString(R.string.load_camera_failed))
                    .setPositiveButton(getResources().getString(R.string.btn_ok), new MainPhonePage$22(this))
                    .setNegativeButton(getString(R.string.btn_cancel), new MainPhonePage$21(this))
                    .create();
            currentDialog.setCancelable(true);
            currentDialog.show();
        }
    }

    /**
     * Shown only when the activity is live, no update dialog is flagged as showing and no child
     * screen is launching. With camera null it lists all cameras with updates, or only mandatory
     * ones when onlyPhone is set. With a camera it offers updating that camera, all cameras or
     * later. The shared flag is set whenever a dialog appears.
     */
    void showUpdateDialog(CameraInfo camera, boolean onlyPhone) {
        if (!activity.isFinishing() && !SessionUtils.isDialogShowing() && !launchingActivity) {
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
            try {
                // The call stack is written to the debug log to trace who asked for the dialog; a
                // failure here is printed and ignored.
                StackTraceElement[] traces = Thread.currentThread().getStackTrace();

                if (traces != null) {

                    StringBuilder sb = new StringBuilder();
                    sb.append("showUpdateDialog:");
                    for (StackTraceElement eret : traces) {
                        sb.append(String.format("\n    %s, %s, %s", eret.getClassName(), eret.getFileName(), eret.getLineNumber()));
                    }

                    AppLog.debug(logTag, sb.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            ArrayList<CameraInfo> updateCameras = new ArrayList<CameraInfo>();
            if (cameraItems != null) {
                Iterator<CameraListItem> iterator = cameraItems.iterator();

                while (iterator.hasNext()) {
                    CameraListItem cameraListItem = iterator.next();
                    if (cameraListItem.camera.hasUpdate() && (!onlyPhone || cameraListItem.camera.isMandatoryUpdate())) {
                        updateCameras.add(cameraListItem.camera);
                    }
                }
            }

            // With no target camera and nothing to update, no dialog is shown and the shared flag
            // stays unset.
            if (camera == null) {
                if (updateCameras.size() > 0) {
                    LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                    View dialogView = layoutInflater.inflate(R.layout.update_camera_dialog, null);
                    ((TextView) dialogView.findViewById(R.id.update_camera_tv_tip)).setText(SessionUtils.getUpdateTip(this.activity));
                    this.currentDialog = DialogBuilder.newBuilder(activity)
                            .setTitle(getResources().getString(R.string.update_camera)).setView(dialogView).create();


                    TextView tvUpdateAll = (TextView) dialogView.findViewById(R.id.tv_update_all);
                    tvUpdateAll.setText(updateCameras.size() > 1 ? R.string.update_all : R.string.update_this);
                    tvUpdateAll.setOnClickListener(new MainPhonePage$23(this, updateCameras));

                    // Later is hidden only when the account has exactly one camera and that
                    // camera's update is mandatory, leaving update as the sole choice.
                    if (CameraManager.getInstance().getCameraCount() == 1 && updateCameras.size() == 1 && updateCameras.get(0).isMandatoryUpdate()) {
                        dialogView.findViewById(R.id.tv_update_later).setVisibility(View.GONE);
                        dialogView.findViewById(R.id.v_update_divide1).setVisibility(View.GONE);
                    } else {
                        dialogView.findViewById(R.id.tv_update_later).setOnClickListener(new MainPhonePage$24(this));
                    }

                    dialogView.findViewById(R.id.tv_update_this).setVisibility(View.GONE);
                    dialogView.findViewById(R.id.v_update_divide2).setVisibility(View.GONE);
                    this.currentDialog.setCancelable(false);
                    this.currentDialog.show();
                    SessionUtils.setDialogShowing(true);
                }
            } else {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                View v = inflater.inflate(R.layout.update_camera_dialog, null);
                ((TextView) v.findViewById(R.id.update_camera_tv_tip)).setText(SessionUtils.getUpdateTip(this.activity));
                currentDialog = DialogBuilder.newBuilder(this.activity)
                        .setTitle(getResources().getString(R.string.update_camera))
                        .setView(v)
                        .create();

                // The update-all option is shown only when more than one camera needs updating.
                if (updateCameras.size() > 1) {
                    v.findViewById(R.id.tv_update_all).setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.tv_update_all).setVisibility(View.GONE);
                    v.findViewById(R.id.v_update_divide2).setVisibility(View.GONE);
                }
                v.findViewById(R.id.tv_update_all).setOnClickListener(new MainPhonePage$25(this));
                v.findViewById(R.id.tv_update_this).setOnClickListener(new MainPhonePage$26(this, camera));
                v.findViewById(R.id.tv_update_later).setOnClickListener(new MainPhonePage$27(this));

                ((TextView) v.findViewById(R.id.tv_update_this)).setText(R.string.update_this_simplicam);
                currentDialog.setCancelable(false);
                currentDialog.show();
                SessionUtils.setDialogShowing(true);
            }
        }
    }

    void showUpdateSuccess(CameraInfo camera) {
        AlertDialog dlg = DialogBuilder.newBuilder(activity)
                .setTitle(R.string.update_success_title)
                .setMessage(R.string.update_success_desc)
                .setPositiveButton(getString(R.string.update_success_ok), new MainPhonePage$28(this))
                .create();
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();

    }

    /**
     * Acts only when the account has no phone number. It clears the stored notice flag and shows a
     * non-cancelable dialog, with a later button only when binding is optional. It returns whether
     * the dialog was shown.
     */
    final boolean showBindPhoneDialog() {
        boolean retVal = false;
        if (TextUtils.isEmpty(AccountSession.getCurrent().getPhoneNumber())) {
            PreferenceStore.getInstance(activity, "GeneralInfo").put("NoticeBindPhone", false).commit();
            retVal = true;
            int messageId = R.string.bind_phone_notice;
            // The alternate notice text applies only when binding is optional and the product type
            // is CloseliuCloud.
            if (!AppConfig.bindPhoneRequired && AppConfig.productType == ProductType.CloseliuCloud) {
                messageId = R.string.bind_phone_notice_xupuyi;
            }
            bindPhoneDialog = DialogBuilder.newBuilder(getActivity()).setTitle(R.string.bind_phone)
                    .setMessage(messageId)
                    .setPositiveButton(R.string.bind_phone_immediate, new MainPhonePage$29(this)).create();
            if (!AppConfig.bindPhoneRequired) {
                bindPhoneDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.bind_phone_later), new MainPhonePage$31(this));
            }

            bindPhoneDialog.setCancelable(false);
            bindPhoneDialog.show();
        }

        return retVal;
    }

    final boolean showRateDialog() {
        boolean retVal = false;
        PreferenceStore preferenceStore = PreferenceStore.getInstance(activity, "GeneralInfo");
        long timestam = preferenceStore.getLong("RateInAmazon", -1L);
        // The stored time defaults to -1, so the first check (-1 + 604,800,000 ms, seven days)
        // always passes.
        long currentTimestam = System.currentTimeMillis();

        // ask again at most once a week
        if (timestam + 604800000L <= currentTimestam) {
            CameraInfo camera = null;
            // Among cameras that can be rated, the one with the smallest creation time, the
            // oldest, is chosen.
            for (CameraListItem item : cameraItems) {
                if (item.camera.canRate()) {
                    if (camera == null || item.camera.getCreateTime() < camera.getCreateTime())
                        camera = item.camera;
                }
            }

            if (camera != null) {
                final CameraInfo dstCamera = camera;

                DialogBuilder
                        .newBuilder(activity)
                        .setTitle(R.string.rate_amazon)
                        .setMessage(R.string.rate_content)
                        .setCancelable(true)
                        .setPositiveButton(R.string.rate_now, new MainPhonePage$34(this, dstCamera, preferenceStore))
                        .setNeutralButton(R.string.rate_later, new MainPhonePage$33(this))
                        .setNegativeButton(R.string.rate_cancel, new MainPhonePage$32(this, dstCamera, preferenceStore))
                        .create().show();

                // The timestamp is stored when the dialog is shown rather than when it is
                // answered, so the seven-day wait starts even if it is dismissed.
                preferenceStore.put("RateInAmazon", currentTimestam).commit();
                retVal = true;
            }
        }

        return retVal;

    }

    /**
     * One-shot prompt: the flag is cleared before showing, so it appears at most once unless
     * something resets the preference.
     */
    final boolean showVipPrompt() {
        boolean retVal = false;
        PreferenceStore preferenceStore = PreferenceStore.getInstance(activity, "GeneralInfo");
        boolean shouldShow = preferenceStore.getBoolean("ShowVipPrompt", true);

        if (shouldShow) {
            preferenceStore.put("ShowVipPrompt", false).commit();
            DialogBuilder
                    .newBuilder(activity)
                    .setTitle(R.string.vip_surprise)
                    .setMessage(R.string.vip_section_available)
                    .setCancelable(false)
                    .setPositiveButton(R.string.vip_go_look, new MainPhonePage$36(this))
                    .setNegativeButton(R.string.vip_not_now, new MainPhonePage$35(this)).show();

            retVal = true;
        }

        return retVal;
    }

    final void showVipArea() {
        View viewVIP = activity.findViewById(R.id.main_rl_vip_area);
        viewVIP.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.main_btn_vip_ok).setOnClickListener(new VipIconClickListener(this, viewVIP));
    }

    final void showVipNoProblem() {
        DialogBuilder
                .newBuilder(activity)
                .setMessage(R.string.vip_no_problem)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_ok, new VipDialogClickListener(this)).show();
    }

    void checkCameraFirmware(CameraInfo camera) {
        new MainPhonePage$39(this, camera).execute();

    }

    /**
     * Returns source ids in list order, skipping null rows; an empty or null list gives an empty
     * result.
     */
    public ArrayList<String> getCameraIds() {
        ArrayList<String> retList = new ArrayList<String>();
        if (cameraItems != null) {
            for (int i = 0; i < cameraItems.size(); i++) {
                CameraListItem cameraItem = cameraItems.get(i);
                if (cameraItem != null) {
                    retList.add(cameraItem.camera.getSrcId());
                }
            }
        }

        return retList;
    }

    /**
     * Returns null when the package lookup fails, which makes isVersionNewer return false.
     */
    protected String getAppVersion() {
        String version = null;
        try {
            String pkName = getActivity().getPackageName();
            version = getActivity().getPackageManager().getPackageInfo(pkName, 16384).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Returns false when either version is null or when version1 compares higher. Otherwise,
     * including equal versions, it returns true. For example ("2.1", "2.1") gives true and ("2.2",
     * "2.1") gives false.
     */
    protected boolean isVersionNewer(String version1, String version2) {
        boolean retVal = true;
        if (version1 == null || version2 == null)
            retVal = false;
        else {
            if (compareVersions(version1, version2) > 0) {
                retVal = false;
            }
        }

        return retVal;
    }

    /**
     * Compares dot-separated parts numerically, padding the shorter version with "0". "1.10"
     * against "1.9" is positive, since 10 is greater than 9. "1.2" and "1.2.0" are equal. When a
     * part is not a number, that pair is compared as text.
     */
    private static int compareVersions(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            String p1 = i < parts1.length ? parts1[i].trim() : "0";
            String p2 = i < parts2.length ? parts2[i].trim() : "0";
            int result;
            try {
                result = Long.valueOf(p1).compareTo(Long.valueOf(p2));
            } catch (NumberFormatException e) {
                result = p1.compareTo(p2);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * Looks up the camera manager's full list, not just the rows on screen, so a camera filtered
     * out by a group still resolves.
     */
    CameraInfo getCameraById(String srcId) {
        return deviceManager.getCamera(srcId);
    }

    /**
     * Matches on the device id, not the source id, without regard to case; an empty id or a
     * missing list gives null.
     */
    CameraInfo findCameraBySrc(String srcId) {
        if (TextUtils.isEmpty(srcId)) return null;
        if (cameraItems == null) return null;

        for (CameraListItem item : cameraItems) {
            if (srcId.equalsIgnoreCase(item.camera.getDeviceId())) {
                return item.camera;
            }
        }

        return null;
    }

    /**
     * Clears stored credentials and tokens, resets the rate timestamp to -1, and tears down the
     * session, connections, push, buffers and cameras. It then broadcasts the close-activities
     * action and opens login with the password-changed flag.
     */
    final void onPasswordChanged() {
        AppLog.info(logTag, "process change password message sent by xmpp");
        PreferenceStore prefs = PreferenceStore.getInstance(activity, "GeneralInfo");
        prefs.put("com.closeli.ipc.stb.gzgd.password", null);
        prefs.remove("com.closeli.ipc.stb.gzgd.SmbLoginPassword");
        prefs.remove("VipNumber");
        prefs.remove("NeedSetVip");
        prefs.put("com.closeli.ipc.stb.gzgd.cloudtoken", null);
        prefs.remove("com.closeli.ipc.stb.gzgd.shorttoken");
        prefs.put("RateInAmazon", -1L);
        prefs.commit();
        AppLog.info(logTag, "quitToLoginPageWhenPasswordChanged editor token null");
        AccountSession.clearSession();
        ConnectionMonitor.logout((Context) null, ServiceUtils.getService());
        PushManager.stop();
        TcpBufferManager.clear();
        CameraManager.release();
        ActivityStateTracker.reset();
        Intent intent2 = new Intent("com.closeli.ipc.stb.gzgd.close.activities");
        activity.sendBroadcast(intent2);

        Intent loginIntent = new Intent();
        loginIntent.putExtra("com.closeli.ipc.stb.gzgd.passwordchanged", true);
        loginIntent.setClass(activity, LoginActivity.class);
        activity.startActivity(loginIntent);

        launchingActivity = true;

    }

    /**
     * Same teardown as onPasswordChanged, but it also deletes this account's cameras from the
     * database and opens login with the account-deleted flag.
     */
    final void onAccountRemoved() {
        AppLog.info(logTag, "process account removed message sent by xmpp");
        PreferenceStore prefs = PreferenceStore.getInstance(activity, "GeneralInfo");
        prefs.put("com.closeli.ipc.stb.gzgd.password", null);
        prefs.remove("com.closeli.ipc.stb.gzgd.SmbLoginPassword");
        prefs.remove("VipNumber");
        prefs.remove("NeedSetVip");
        prefs.put("com.closeli.ipc.stb.gzgd.cloudtoken", null);
        prefs.remove("com.closeli.ipc.stb.gzgd.shorttoken");
        prefs.put("RateInAmazon", -1L);
        prefs.commit();
        AppLog.info(logTag, "quitToLoginPageWhenAccountRemoved editor token null");
        AccountSession.clearSession();
        ConnectionMonitor.logout((Context) null, ServiceUtils.getService());
        PushManager.stop();
        TcpBufferManager.clear();
        CameraManager.release();

        CameraTable.deleteAll(activity.getContentResolver(), accountId);

        ActivityStateTracker.reset();
        Intent intent2 = new Intent("com.closeli.ipc.stb.gzgd.close.activities");
        activity.sendBroadcast(intent2);

        Intent loginIntent = new Intent();
        loginIntent.putExtra("com.closeli.ipc.stb.gzgd.DeleteAccountSuccess", true);
        loginIntent.setClass(activity, LoginActivity.class);
        activity.startActivity(loginIntent);

        launchingActivity = true;
    }

    final void startXmppThread() {
        new Thread(new MainPhonePage$50(this)).start();
    }

    final void refreshCameraStatus() {
        refreshHandler.post(new MainPhonePage$51(this));

    }

    /**
     * Buffers still in cameraPlayers are closed with false and both maps end up empty; entries in
     * cachedPlayers are dropped without a close call here.
     */
    void clearTcpBufferCache() {
        AppLog.info(logTag, "will clearTcpBufferCache ");

        cachedPlayers.clear();
        for (TcpBuffer tc : cameraPlayers.values()) {
            tc.close(false);
        }
        cameraPlayers.clear();
    }

    /**
     * Only online, turned-on cameras get a buffer. An existing one is moved out of cameraPlayers,
     * otherwise a new one is created, and either is stored in cachedPlayers under the camera's
     * source id.
     */
    void cacheCameraBuffers(List<CameraInfo> cameras) {
        Activity activity = getActivity();
        TcpBuffer tc;
        for (CameraInfo camera : cameras) {
            if (camera.isOnline() && camera.isTurnedOn()) {
                tc = cameraPlayers.remove(camera.getSrcId());
                if (tc == null) {
                    tc = TcpBufferManager.create(TcpParams.from(activity, camera), false, "MainPhonePage cacheItemsTcpBuffer");
                }
                cachedPlayers.put(camera.getSrcId(), tc);
            }
        }
    }

    /**
     * Any earlier failure dialog is dismissed first. With a null camera it returns before building
     * a new dialog. Otherwise the camera's update state is reset and a non-cancelable dialog
     * offers try again or later, with the help button and its divider hidden.
     */
    void showMandatoryUpgradeFailed(CameraInfo camera) {
        if (upgradeFailedDialog != null) {
            upgradeFailedDialog.dismiss();
            upgradeFailedDialog = null;
        }

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.mandatory_upgrade_failed_dialog_view, null);
        if (v == null) {
            return;
        }
        if (camera != null) {
            camera.resetUpdateState();
        } else {
            return;
        }

        upgradeFailedDialog = DialogBuilder.newBuilder(activity).setTitle(getString(R.string.camera_setting_motionregion_more_tile)).setView(v).create();
        upgradeFailedDialog.setCancelable(false);
        upgradeFailedDialog.show();

        v.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp).setVisibility(View.GONE);
        v.findViewById(R.id.mandatory_upgrade_v_divider).setVisibility(View.GONE);

        ((Button) v.findViewById(R.id.mandatory_upgrade_failed_btn_try_again)).setOnClickListener(new MainPhonePage$55(this, camera));
        ((Button) v.findViewById(R.id.mandatory_upgrade_failed_btn_later)).setOnClickListener(new MainPhonePage$56(this));
    }

    /**
     * Does nothing for a null camera. Otherwise it resets the camera's update state and replaces
     * any earlier failure dialog with one offering try again or later.
     */
    void showUpdateFailed(CameraInfo camera) {
        if (camera != null) {
            if (updateFailedDialog != null) {
                updateFailedDialog.dismiss();
                updateFailedDialog = null;
            }

            camera.resetUpdateState();
            updateFailedDialog = DialogBuilder
                    .newBuilder(activity)
                    .setTitle(getString(R.string.camera_setting_motionregion_more_tile))
                    .setMessage(getString(R.string.update_camera_failed))
                    .setPositiveButton(R.string.try_again, new MainPhonePage$58(this, camera))
                    .setNegativeButton(R.string.later, new MainPhonePage$57(this)).create();

            updateFailedDialog.setCancelable(false);
            updateFailedDialog.show();
        }
    }

    /**
     * Builds a fresh task map sized to the row count and registers one task per non-empty source
     * id. The ids are then checked with updateCallback receiving the results. With no rows the map
     * is left empty and no check is sent.
     */
    void refreshCameraSessions(boolean showErr, boolean sendPush) {
        AppLog.error(logTag, "----------------------------");

        int cameraSize = cameraItems == null ? 0 : cameraItems.size();
        cameraTasks = new HashMap<String, CameraUpdateTask>(cameraSize);

        if (cameraSize > 0) {
            ArrayList ids = new ArrayList<String>();
            Iterator cameraItem = cameraItems.iterator();

            while (cameraItem.hasNext()) {
                CameraListItem item = (CameraListItem) cameraItem.next();
                if (!TextUtils.isEmpty(item.camera.getSrcId())) {
                    ids.add(item.camera.getSrcId());
                    cameraTasks.put(item.camera.getSrcId(), new CameraUpdateTask(this, item.camera.getSrcId()));
                }
            }

            SessionUtils.checkCameras(ids, updateCallback, showErr, sendPush);
        }

    }

    /**
     * The Wi-Fi change flow runs only when supportChangeWifi is on and the product mode is 3; any
     * other case shows the instructions dialog instead.
     */
    void addCameraFromNetwork(CameraInfo camera) {
        if (!AppConfig.supportChangeWifi || AppConfig.productType.getMode() != 3) {
            showWifiChangeDialog();
        } else {
            Intent intent3 = new Intent();
            if (AppConfig.useExternalDiscovery || AppConfig.useExternalDiscoveryLite) {
                try {
                    intent3.setClass(activity, Class.forName("com.closeli.ipc.discovery.ChooseCameraTypeActivity"));
                } catch (ClassNotFoundException e) {
                    AppLog.debug(logTag, "Not found AddCameraActivity class");
                }
            } else {
                intent3.setClass(activity, DeviceSetupActivity.class);
            }

            // Credentials come from stored preferences with empty-string defaults, not from the
            // live session.
            PreferenceStore prefs = PreferenceStore.getInstance(activity, "GeneralInfo");
            String username = prefs.getString("com.closeli.ipc.stb.gzgd.username", "");
            String unifiedId = prefs.getString("com.closeli.ipc.stb.gzgd.unifiedID", "");
            String password = prefs.getString("com.closeli.ipc.stb.gzgd.password", "");
            String cloudToken = prefs.getString("com.closeli.ipc.stb.gzgd.cloudtoken", "");

            intent3.putExtra("com.closeli.ipc.stb.gzgd.username", username);
            intent3.putExtra("com.closeli.ipc.stb.gzgd.password", password);
            intent3.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
            intent3.putExtra("com.closeli.ipc.stb.gzgd.cloudtoken", cloudToken);
            intent3.putExtra("com.closeli.ipc.stb.gzgd.unifiedID", unifiedId);
            intent3.putExtra("com.closeli.ipc.stb.gzgd.qrcodeisforaddcamera", false);
            intent3.putExtra("com.closeli.ipc.stb.gzgd.AddHeMuCameraType", camera.getCameraType());
            activity.startActivity(intent3);
            launchingActivity = true;
        }
    }

    private void showWifiChangeDialog() {
        AlertDialog dialog = DialogBuilder.newBuilder(activity)
                .setTitle(getResources().getString(R.string.change_wifi_network))
                .setMessage(
                        new StringBuilder()
                                .append(getString(R.string.change_wifi_network_tip))
                                .append("\n1.")
                                .append(getString(R.string.change_wifi_network_tip1))
                                .append("\n2.")
                                .append(getString(R.string.change_wifi_network_tip2))
                                .append("\n3.")
                                .append(getString(R.string.change_wifi_network_tip3))
                                .toString())
                .setPositiveButton(getResources().getString(R.string.btn_ok), new MainPhonePage$61(this))
                .create();

        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.show();
        }

    }

    /**
     * Replaces the shared dialog with the troubleshooting view. With built-in discovery, cameras
     * without Wi-Fi get no-Wi-Fi messages and the re-add Wi-Fi option is hidden. With external
     * discovery the whole content block is hidden. The window is then resized.
     */
    final void showTroubleShoot(CameraInfo camera) {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.trouble_shoot_view, null);
        view.findViewById(R.id.re_adding_wifi).setOnClickListener(new MainPhonePage$62(this, camera));

        view.findViewById(R.id.btn_ok).setOnClickListener(new MainPhonePage$64(this));

        currentDialog = DialogBuilder.newBuilder(activity).setTitle(null).setView(view).create();
        currentDialog.setCancelable(false);
        currentDialog.show();

        if (!AppConfig.useExternalDiscovery && !AppConfig.useExternalDiscoveryLite) {
            if (!camera.hasWifi()) {
                ((TextView) view.findViewById(R.id.trouble_shoot_tv_msg1)).setText(R.string.trouble_shoot_no_wifi_msg1);
                ((TextView) view.findViewById(R.id.trouble_shoot_tv_msg2)).setText(R.string.trouble_shoot_no_wifi_msg2);
                ((TextView) view.findViewById(R.id.trouble_shoot_tv_msg3)).setText(R.string.trouble_shoot_no_wifi_msg3);
                view.findViewById(R.id.trouble_shoot_v_divide1).setVisibility(View.GONE);
                view.findViewById(R.id.re_adding_wifi).setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.trouble_shoot_view_rl_content).setVisibility(View.GONE);
        }

        DisplayMetrics Metrics = new DisplayMetrics();
        currentDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(Metrics);
        WindowManager.LayoutParams params = currentDialog.getWindow().getAttributes();
        // Phones snap the width down: 600px becomes 480, 900px becomes 720, while exactly 720 or
        // 1080 stays as is. Other devices use 465 times density, or 510 below SDK 15; at density 2
        // that is 930px.
        if (DeviceUtils.isPhone(activity)) {
            params.width = Metrics.widthPixels;
            if (Metrics.widthPixels < 720 && Metrics.widthPixels > 480) {
                params.width = 480;
            }
            if (Metrics.widthPixels < 1080 && Metrics.widthPixels > 720) {
                params.width = 720;
            }
        } else {
            int width = DeviceUtils.getSdkVersion() < 15 ? 510 : 465;
            params.width = (int) (width * Metrics.density);
        }
        currentDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        currentDialog.getWindow().setGravity(Gravity.CENTER);
        currentDialog.getWindow().setAttributes(params);

    }

    /**
     * Only request code 1, from the public-camera player, is handled. Returned data naming a
     * source id removes that camera; null data is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1: {
                if (data == null)
                    break;

                String hemuSrcId = data.getStringExtra("com.closeli.ipc.stb.gzgd.src");

                removeCameraBySrcId(hemuSrcId);
            }
            break;
        }
    }

    /**
     * Posting to the parent defers the work until the parent's current layout pass is done; the
     * view must already have a parent.
     */
    public void postViewLayout(final View view, final int index, final int top, final int right, final int bottom) {
        View parent = ((View) view.getParent());
        parent.post(new MainPhonePage$65(this, view, index, top, right, bottom));
    }

    /**
     * Shows the connecting progress and then sends command 1815 with argument 1 for this camera.
     * It uses the purchase channel when configured, otherwise XMPP, and the result goes to a
     * callback that holds the listener and the camera.
     */
    void connectCamera(CameraInfo camera, CameraActionListener actionListener) {
        showProgress(null, activity.getString(R.string.connecting_message), false);
        if (AppConfig.usePurchaseChannel) {
            PurchaseManager.sendCommand(camera.getSrcId(),
                    1815,
                    -1,
                    Integer.valueOf(1),
                    new MainPhonePage$66(this, actionListener, camera));
        } else {
            XmppClient.send(camera.getSrcId(),
                    new XmppRequest(1815, -1, Integer.valueOf(1)),
                    new MainPhonePage$67(this, actionListener, camera));
        }
    }

    /**
     * Acts only when camera and listener are non-null and checkSchedule is true; otherwise nothing
     * happens. When schedule features are on and this camera has a stored schedule, a warning
     * dialog comes first. Otherwise it connects at once.
     */
    void connectCameraIfAllowed(final CameraInfo camera,
                                        final CameraActionListener actionListener, boolean checkSchedule) {
        if (camera != null && actionListener != null && checkSchedule) {
            if (AppConfig.supportSchedule || AppConfig.supportAutoSwitch) {
                if (scheduleDialog != null) {
                    scheduleDialog.dismiss();
                    scheduleDialog = null;
                }

                boolean hasSchedule = false;
                String preferences = PreferenceStore
                        .getInstance(activity, "GeneralInfo")
                        .getString(camera.getSrcId()
                                + "com.closeli.ipc.stb.gzgd.ScheduleListString", "");

                hasSchedule = !TextUtils.isEmpty(preferences);

                if (hasSchedule) {
                    scheduleDialog = DialogBuilder.newBuilder(activity).create();
                    scheduleDialog.setTitle(activity.getString(R.string.heads_up));
                    scheduleDialog.setMessage(activity
                            .getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));

                    // -1 and -2 are the platform's positive and negative dialog button ids.
                    scheduleDialog.setButton(
                            -1,
                            activity.getString(R.string.setting_face_got_it),
                            new MainPhonePage$68(this, camera, actionListener));
                    scheduleDialog.setButton(-2,
                            activity.getString(R.string.cancel), new MainPhonePage$69(this, actionListener, checkSchedule));
                    scheduleDialog.show();
                } else {
                    connectCamera(camera, actionListener);
                }
            } else {
                connectCamera(camera, actionListener);
            }
        }
    }

    /**
     * Preference defaults to true, so a fresh install counts as first show until setFirstShow
     * stores false.
     */
    private boolean isFirstShow(Context context) {
        return PreferenceStore.getInstance(context, "GeneralInfo")
                .getBoolean("com.closeli.ipc.stb.gzgd.FirstShow", true);
    }

    void setFirstShow(Context mContext, boolean isFirst) {
        PreferenceStore prefs = PreferenceStore.getInstance(mContext, "GeneralInfo");
        if (prefs != null) {
            prefs.put("com.closeli.ipc.stb.gzgd.FirstShow", isFirst);
            prefs.commit();
        }
    }

    /**
     * With a group id, only that group's cameras, in member order, are merged into the current
     * rows, which then prune to them when counts differ. An unknown or empty group leaves the list
     * as it was. With no group id the rows are cleared and rebuilt from every camera.
     */
    public void loadCameraGroup(String groupId) {
        ArrayList<CameraInfo> localCameras = CameraManager.getInstance().getCameras();
        if (!TextUtils.isEmpty(groupId)) {
            CameraGroup group = GroupTable.getGroup(getActivity().getContentResolver(), groupId);
            if (group != null) {
                ArrayList<GroupMember> localFilteredCameras = group.getMembers();
                if (localFilteredCameras != null && localFilteredCameras.size() > 0) {
                    List<CameraInfo> displayedCameras = new ArrayList<CameraInfo>();
                    for (GroupMember groupCamera : localFilteredCameras) {
                        for (CameraInfo camera : localCameras) {
                            if (groupCamera.getSrcId().equalsIgnoreCase(camera.getSrcId())) {
                                displayedCameras.add(camera);
                                break;
                            }
                        }
                    }

                    mergeCameraList(displayedCameras);
                    cameraAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (cameraItems != null) {
                cameraItems.clear();
            }
            mergeCameraList(localCameras);
            cameraAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires initCameraList to have built the adapter.
     */
    public int getCameraCount(){
        return cameraAdapter.getCount();
    }

    /**
     * With a group id and a list, it returns a new list of the group's cameras in member order,
     * which is empty for an unknown or empty group. With no group id or a null list it returns the
     * input reference itself.
     */
    public List<CameraInfo> filterCamerasByGroup(String groupId, List<CameraInfo> localCameras) {

        List<CameraInfo> displayedCameras = new ArrayList<CameraInfo>();

        if (!TextUtils.isEmpty(groupId) && localCameras != null) {
            CameraGroup group = GroupTable.getGroup(getActivity().getContentResolver(), groupId);
            if (group != null) {
                ArrayList<GroupMember> localFilteredCameras = group.getMembers();
                if (localFilteredCameras != null && localFilteredCameras.size() > 0) {

                    for (GroupMember groupCamera : localFilteredCameras) {
                        for (CameraInfo camera : localCameras) {
                            if (groupCamera.getSrcId().equalsIgnoreCase(camera.getSrcId())) {
                                displayedCameras.add(camera);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            displayedCameras = localCameras;
        }

        return displayedCameras;
    }

}
