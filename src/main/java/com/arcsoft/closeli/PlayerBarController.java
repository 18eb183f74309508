package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.arcsoft.closeli.data.CameraChangeListener;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.RecordSegment;
import com.arcsoft.closeli.device.DeviceManager;
import com.arcsoft.closeli.device.PlayerCallback;
import com.arcsoft.closeli.media.MediaCallback;
import com.arcsoft.closeli.media.SectionLoader;
import com.arcsoft.closeli.playback.PlaybackLoader;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.share.ShareDialog;
import com.arcsoft.closeli.ui.CameraControlPanel;
import com.arcsoft.closeli.ui.PlayerDialog;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.OrientationListener;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.TimeUtil;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.PlayerPopup;
import com.arcsoft.closeli.widget.PopupPanel;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.TouchEventListener;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.arcsoft.ipcameratablet.settings.TabletSettings;
import com.closeli.ipc.stb.gzgd.R;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerBarController implements PlayerCallback {
    WindowManager.LayoutParams layoutParams;
    private ViewSwitcher viewSwitcher;
    Timeline timeline;
    View footerView;
    TextView titleView;
    TextView subtitleView;
    View characterIcon;
    private TextView archTimeText;
    private TextView archCourseText;
    ImageView iconFirst;
    ImageView iconSecond;
    ImageView iconThird;
    TextView currentDayText;
    private ImageButton audioTalkButton;
    private View dialogBody;
    private TextView audioTalkMessageText;
    private View ptzVerticalView;
    private View ptzHorizontalView;
    private ImageButton ptzButton;
    ImageButton recordButton;
    private ImageButton zoomOutButton;
    ImageButton addButton;
    private ImageButton zoomButton;
    private ImageButton cruiseButton;
    ImageButton rightButton;
    boolean layoutInitialized;
    PlayerControlListener controlListener;
    private TabletSettings controller;
    private TextView bottomInfoText;
    private TextView backButtonText;
    private TextView bannerText;
    private TextView audioTalkTipsView;
    private LinearLayout actionBarLayout;
    LinearLayout bottomBarLayout;
    PlayerDialog playerDialog;
    RecordSegment currentSegment;
    PlayerPopup playerPopup;
    AudioTalkForHeMuView audioTalkView;
    TextView audioTalkPromptText;
    TextView noDataView;
    LinearLayout hdPanelLayout;
    CameraControlPanel cameraControl;
    SettingsSwitch settingsSwitch;
    View archLoaderView;
    LinearLayout bottomBar;
    private ImageButton helpButton;
    ViewPager viewPager;
    ImageButton closeButton;
    ImageButton backButton;
    ImageButton fisheyeModeButton;
    ImageButton snapshotButton;
    ImageView hemuImageView;
    private ImageView faceEventIcon;
    private View eventPlayView;
    VerticalSeekBar volumeBar;
    int currentPage;
    View emptyView;
    View bottomBar2;
    private View extraView;
    TimeUtil timeUtil;
    private ImageView changeConfigButton;
    ShareDialog shareDialog;
    AlertDialog alertDialog;
    Dialog dialog;
    PopupPanel popupPanel;
    private View dialogHeader;
    private View headerView;
    private ImageButton fullscreenButton;
    private ImageButton muteButton;
    private ImageButton ptzUpButton;
    private ImageButton captureButton;
    TimelineListener listener;
    ImageButton back15sButton;
    private ImageButton screenshotButton;
    ImageButton dialButton;
    private long startTime;
    DayPicker dayPicker;
    Handler eventHandler;
    private RelativeLayout anchorLayout;
    private RelativeLayout bottomBar3;
    private LinearLayout biterateLayout;
    private ViewGroup actionBarLayoutGroup;
    ToggleButton audioToggle;
    private ToggleButton recordToggle;
    ImageButton backButton2;
    private ToggleButton audioToggle2;
    TextView ptzTimeText;
    private ImageButton ptzButton2;
    private ToggleButton recordToggle2;
    ToggleButton magicZoomToggle;
    TextView statusText;
    final int[] screenSize = AppConfig.productType.getScreenSize();
    public boolean isFullscreen = false;
    public boolean alwaysVisible = false;
    public boolean isTalking = false;
    public boolean isMuted = false;
    private boolean autoHideEnabled = true;
    boolean controlsVisible = false;
    private float zoomScale = 1.0F;
    private boolean eventMode = false;
    boolean hasPendingBanner = false;
    boolean isPortrait = true;
    private boolean eventModeFlag = false;
    int[] location = new int[2];
    boolean tipShown = false;
    boolean cloudMode = AppConfig.defaultCloudMode;
    boolean bottomInfoShown = false;
    boolean isDestroyed = false;
    private boolean autoRefresh = true;
    boolean favoritesMode = false;
    boolean isTimelineSyncing = false;
    int fisheyeMode = 7;
    boolean autoHideDisabled = false;
    private boolean timelineEnabled = false;
    private boolean duplexMode = false;
    private Timer elapsedTimer = null;
    private TimerTask elapsedTask = null;
    private TextView elapsedText = null;
    private final XmppResponseListener xmppListener = new PlayerBarXmppCallback(this);
    private View adBanner = null;
    private AlertDialog scheduleDialog = null;
    boolean canShowPullDown = true;
    private PurchaseCallback purchaseCallback = new PlayerBarPurchaseCallback(this);
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
    private MediaCallback talkCallback = new PlayerBarMediaCallback(this);
    Handler uiHandler = new PlayerBarHandler(this);
    public Runnable hideRunnable = new PlayerBarRunnable(this);
    final SectionLoader sectionLoader = new PlayerBarSectionLoader(this);
    private CameraChangeListener cameraListener = new PlayerBarCameraListener(this);
    View.OnClickListener clickListener = new PlayerBarClickListener(this);
    Activity activity;
    CameraInfo cameraInfo;
    DeviceManager playerController;
    PlaybackControl cameraController;
    private TouchEventListener touchListener;
    private boolean isPlaybackAllowed;
    final View rootView;
    WindowManager windowManager;
    DisplayMetrics displayMetrics;
    private LayoutForTouch touchLayout;
    OrientationListener orientationListener;

    /**
     * When AppConfig.supportVideoQuality is off this does nothing. Otherwise both toggles, top bar
     * and bottom bar, are always set to the same state.
     */
    public void updateVideoQuality(String clarity) {
        if (AppConfig.supportVideoQuality) {
            ToggleButton qualityToggleBtn = (ToggleButton) rootView.findViewById(R.id.player1bar_tb_video_quality);
            ToggleButton qualityToggleBtn2 = (ToggleButton) rootView.findViewById(R.id.player1bar_bottom_tb_video_quality);
            // "On" in any letter case unchecks both toggles. Any other value, null included,
            // checks them, because equalsIgnoreCase(null) returns false.
            if ("On".equalsIgnoreCase(clarity)) {
                qualityToggleBtn.setChecked(false);
                qualityToggleBtn2.setChecked(false);
            } else {
                qualityToggleBtn.setChecked(true);
                qualityToggleBtn2.setChecked(true);
            }
            // The quality message views are hidden whatever value arrives.
            rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_tv_video_quality_msg).setVisibility(View.GONE);
        }
    }

    /**
     * This replaces the array itself rather than copying into it. The constructor writes into
     * whichever array location holds at that moment.
     */
    public void setScreenSize(int[] size) {
        location = size;
    }

    public PlayerBarController(Activity ctx, CameraInfo cameraInfo, TouchEventListener touchListener, PlaybackControl playback, boolean timelineEnabled) {
        // Registered here and unregistered by the matching b(this) call in destroy(). The two
        // calls must stay paired.
        a.a.a.c.a().a(this);
        this.activity = ctx;
        this.isPortrait = DeviceUtils.isAutoRotateEnabled(activity);
        // A missing extra means false, so normal launches never start in event mode.
        this.eventMode = (activity.getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.FromEventPage", false));
        String storeName = "GeneralInfo";
        // The "SupportDVRPlan" flag defaults to true when it has never been stored.
        this.autoRefresh = PreferenceStore.open(activity, storeName).getBoolean(
                "SupportDVRPlan", true);
        this.cameraInfo = cameraInfo;
        this.cameraInfo.addChangeListener(this.cameraListener);
        playerController = DeviceManager.getInstance();
        playerController.setCameraId(this.cameraInfo.getCameraId());
        playerController.addCallback(this);
        cameraController = playback;
        this.timelineEnabled = timelineEnabled;
        this.touchListener = touchListener;

        // isPlaybackAllowed is assigned only in this case. Otherwise it keeps its default of
        // false. When it is assigned, playback is allowed if AppConfig.allowPlayback is set or the
        // timeline is off.
        if (AppConfig.productType == ProductType.CloseliAli || this.isTimelineEnabled()) {
            isPlaybackAllowed = (AppConfig.allowPlayback) || (!this.timelineEnabled);
        }
        LayoutInflater inflater = LayoutInflater.from(ctx);
        duplexMode = this.cameraInfo.isDuplexTalkSupported();

        Logger.debug("MediaPlayerController", String.format("audiotalk support duplex talk: %s : %s", cameraInfo.getCameraId(), Boolean.valueOf(duplexMode)));

        // The suite layout takes priority. The IPC and HeMu layouts are only chosen when neither
        // the Ali product nor the timeline applies.
        if (AppConfig.productType == ProductType.CloseliAli || this.isTimelineEnabled()) {
            rootView = inflater.inflate(R.layout.player1bar_suite, null);
        } else {
            if (isIpcCamera()) {
                if (duplexMode) {
                    rootView = inflater.inflate(R.layout.player1bar_ipc_duplex, null);
                } else {
                    rootView = inflater.inflate(R.layout.player1bar_ipc, null);
                }
            } else if (isHemuDevice()) {
                rootView = inflater.inflate(R.layout.player1bar_hemu, null);
            } else {
                rootView = inflater.inflate(R.layout.player1bar, null);
            }
        }

        windowManager = (WindowManager) ctx.getSystemService(android.content.Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // location always holds the long side first, then the short side
        if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
            // For example, a 1080 x 1920 portrait display gives location = {1920, 1080}. A 1920 x
            // 1080 landscape display gives the same result.
            location[0] = displayMetrics.heightPixels;
            location[1] = displayMetrics.widthPixels;
        } else {
            location[0] = displayMetrics.widthPixels;
            location[1] = displayMetrics.heightPixels;
        }

        touchLayout = (LayoutForTouch) rootView.findViewById(R.id.player1bar_viewcontainer);
        touchLayout.addTouchEventListener(touchListener);

        // These find and wire views inside rootView, so they must run after the inflate above.
        initViews();
        initMessageViews();
        initUpdateView();

        // Only a message is queued here. The show itself runs later on uiHandler.
        showControls();

        Configuration cfg = ctx.getResources().getConfiguration();
        // Landscape starts fullscreen and portrait forces the status bar to stay. Both windows are
        // FLAG_NOT_FOCUSABLE, so key input keeps going to the activity window below the overlay.
        if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullscreen = true;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // The overlay is attached here and detached in destroy(). Every controller that
            // completes construction must be destroyed, or the window stays on screen.
            windowManager.addView(rootView, params);
        } else {
            isFullscreen = false;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            windowManager.addView(rootView, params);
        }

        orientationListener = new OrientationListener(activity);

        initThumbnailView(ctx);

        initZoomView(ctx);

        initBottomActions();

        initVolumeBar();

        initDialogs();

        initTimelineViews();

        bindCamera(ctx, this.cameraInfo);

        // This runs last so it can adjust every view created by the init calls above.
        adjustForOrientation(cfg);
    }

    /**
     * The listener is enabled only when system auto-rotate was on at construction time. After
     * disableOrientationListener() has run, the field is null and this does nothing.
     */
    private void enableOrientationListener(final Activity activity) {
        if (orientationListener != null) {
            if (isPortrait) {
                orientationListener.enable();
            }
        }
    }

    private void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // The field is nulled so that no later enable can reattach a listener after teardown.
        this.orientationListener = null;
    }

    public void setEventHandler(Handler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /*
     * func: get the x, y is in the view or not. return true, if in the view. otherwise false.
     * In fullscreen mode with the bar always visible, returns false when the point hits one of the bar buttons.
     */
    public boolean isPointInView(float x, float y, View targetView, int w, int h) {
        int ptx = (int) x;
        int pty = (int) y;
        int rect[] = new int[2];
        anchorLayout.getLocationOnScreen(rect);
        int rect1[] = new int[2];
        actionBarLayoutGroup.getLocationOnScreen(rect1);
        int loc[] = new int[2];
        targetView.getLocationOnScreen(loc);
        int left = loc[0], right = loc[0] + w;
        int top, bottom;
        // In fullscreen, only the horizontal extent comes from anchorLayout. While the controls
        // are shown, the vertical band lies between the bottom of anchorLayout and the top of the
        // action bar, so taps on either bar fall outside.
        if (isFullscreen) {
            left = rect[0];
            right = rect[0] + w;
            if (!controlsVisible) {
                top = loc[1];
                bottom = loc[1] + h;
            } else {
                top = rect[1] + anchorLayout.getHeight();
                bottom = rect1[1];
            }
        } else {
            top = loc[1];
            bottom = loc[1] + h;
        }

        boolean inclose;

        // In this mode only the four buttons are tested. Any point outside all of them counts as
        // inside, whatever targetView's bounds. The comparisons are strict, so a point exactly on
        // a button edge is not on the button.
        if (isFullscreen && alwaysVisible) {
            int loc0[] = new int[2];
            int loc1[] = new int[2];
            int loc2[] = new int[2];
            int loc3[] = new int[2];

            fullscreenButton.getLocationOnScreen(loc0);
            ptzUpButton.getLocationOnScreen(loc1);
            muteButton.getLocationOnScreen(loc2);
            captureButton.getLocationOnScreen(loc3);
            if (ptx > loc0[0] && ptx < loc0[0] + fullscreenButton.getWidth() && pty > loc0[1] && pty < loc0[1] + fullscreenButton.getHeight())
                inclose = false;
            else if (ptx > loc1[0] && ptx < loc1[0] + ptzUpButton.getWidth() && pty > loc1[1] && pty < loc1[1] + ptzUpButton.getHeight()) {
                inclose = false;
            } else if (ptx > loc2[0] && ptx < loc2[0] + muteButton.getWidth() && pty > loc2[1] && pty < loc2[1] + muteButton.getHeight()) {
                inclose = false;
            } else {
                inclose = ptx <= loc3[0] || ptx >= loc3[0] + captureButton.getWidth() || pty <= loc3[1] || pty >= loc3[1] + captureButton.getHeight();
            }
        } else {
            // Strict comparisons: points on the border of the rectangle are treated as outside.
            inclose = ptx > left && ptx < right && pty > top && pty < bottom;
        }
        return inclose;
    }

    public void showControls() {
        // A pending delayed hide (message 3) is cancelled first. Otherwise a hide queued earlier
        // could close the bar right after it is shown.
        uiHandler.removeMessages(3);
        uiHandler.sendEmptyMessage(2);
    }

    public void hideControlsDelayed(final int delay) {
        // Only the latest request counts. Calling this with 3000 and then 5000 hides the bar 5000
        // ms after the second call.
        uiHandler.removeMessages(3);
        uiHandler.sendEmptyMessageDelayed(3, delay);
    }

    /**
     * This clears the pending player messages and the hide runnable, but leaves any queued show or
     * hide of the controls in place.
     */
    public void stopPlayerCallbacks() {
        uiHandler.removeMessages(10013);
        uiHandler.removeMessages(26);
        onTalkChanged();
        uiHandler.removeMessages(29);
        uiHandler.removeMessages(30);
        uiHandler.removeCallbacks(hideRunnable);
        if (isTimelineManagerMode()) {
            setPlaying(false);
        }
    }

    /**
     * Run this at most once. A second call would try to remove rootView from the WindowManager
     * again, and removeView throws for a view that is no longer attached.
     */
    public void destroy() {
        a.a.a.c.a().b(this);

        if (controlListener != null) {
            controlListener.release();
            controlListener = null;
        }
        if (controller != null) {
            controller.release();
            controller = null;
        }

        if (cameraControl != null) {
            cameraControl.release();
            cameraControl = null;
        }

        // The flag is set before the views are detached, so code that checks isDestroyed stops
        // touching them from this point.
        this.isDestroyed = true;
        touchLayout.removeTouchEventListener(this.touchListener);
        windowManager.removeView(rootView);
        uiHandler.removeCallbacks(hideRunnable);
        timeline.release();
        playerDialog.release();
        playerController.removeCallback(this);
        cameraInfo.removeChangeListener(this.cameraListener);
        disableOrientationListener();
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
        // This drops every message and runnable still queued on uiHandler, so none of them runs
        // against the removed views.
        uiHandler.removeCallbacksAndMessages(null);
        // emptyView and bottomBar2 are removed unconditionally, so they must have been added to
        // the WindowManager by this point. extraView is removed only when it exists.
        windowManager.removeView(emptyView);
        windowManager.removeView(bottomBar2);
        if (extraView != null) {
            windowManager.removeView(extraView);
        }
        PlaybackLoader.getInstance().release();
    }
}
