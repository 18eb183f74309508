/*
 * Drives the overlay bar of the video player screen. The constructor picks a layout from the
 * product type, the timeline flag and the camera kind. It adds that layout and two floating
 * panels, a recording preview and a zoom bar, to the WindowManager, then wires each button to
 * camera requests, talk sessions, timeline loads or activity launches. uiHandler carries most of
 * the timing: callers post numbered messages to show or hide bars, end talk or refresh the
 * timeline, and usually remove earlier messages of the same number first so timers restart.
 * Playback goes through the PlaybackControl passed in (cameraController) and timeline data through
 * the shared DeviceManager, whose PlayerCallback reports become Handler messages here.
 * adjustForOrientation rebuilds layout params for landscape (isFullscreen) or portrait, and
 * destroy must run to unregister listeners and remove the windows the bar added.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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
import com.arcsoft.closeli.player.DeviceManager;
import com.arcsoft.closeli.player.PlayerCallback;
import com.arcsoft.closeli.media.PlaybackLoader;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.ui.CameraControlPanel;
import com.arcsoft.closeli.ui.PlayerDialog;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.OrientationListener;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.TouchEventListener;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.arcsoft.ipcameratablet.settings.TabletSettings;
import com.closeli.ipc.stb.gzgd.R;
import de.greenrobot.event.EventBus;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import com.arcsoft.closeli.adapter.PlayerPagerAdapter;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.utils.CameraUtils;
import com.arcsoft.closeli.utils.TimeUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.AudioTalkWidget;
import com.arcsoft.closeli.widget.PlayerView;
import com.arcsoft.closeli.widget.TalkTipSpan;
import java.util.TimeZone;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View.OnClickListener;
import android.widget.SeekBar;
import com.arcsoft.closeli.data.RequestPayload;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.widget.AudioTalkImageView;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.core.ThumbnailTask;
import com.arcsoft.closeli.license.LicenseManager;
import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.arcsoft.closeli.utils.StringUtils;
import com.arcsoft.closeli.widget.CloseliLayoutView;
import android.os.Environment;
import android.view.HapticFeedbackConstants;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import com.arcsoft.closeli.xmpp.TalkRequestBody;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import android.app.AlarmManager;
import android.text.TextUtils;
import com.arcsoft.closeli.analytics.AnalyticsReporter;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.cloud.CloudEventTask;
import com.arcsoft.closeli.cloud.CloudEventTaskCallBack;
import com.arcsoft.closeli.cloud.CloudRecordTask;
import com.arcsoft.closeli.cloud.CloudRecordTaskCallBack;
import com.arcsoft.closeli.cloud.RemoveResult;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.DvrServiceInfo;
import com.arcsoft.closeli.data.EventInfo;
import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.closeli.setting.CameraSettingActivity;
import com.arcsoft.closeli.setting.FaceManageActivity;
import com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.setting.EventSaveEditActivity;
import com.arcsoft.closeli.support.SupportActivity;
import com.arcsoft.coreapi.sdk.LecamCloudDef.OutTimeLineParam;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.homelink.database.VideoRecordDao;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.TabletCameraConfig;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.view.animation.AlphaAnimation;
import com.arcsoft.closeli.talk.TalkListener;
import com.arcsoft.closeli.talk.TalkSession;
import android.view.animation.AnimationSet;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Button;
import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.closeli.event.AppEvent;
import com.arcsoft.closeli.ui.ScheduleListAdapter;
import com.arcsoft.closeli.utils.PermissionUtils;
import com.arcsoft.closeli.widget.EmergencyCallDialog;
import android.view.Window;
import com.arcsoft.closeli.schedule.ScheduleEntry;
import com.arcsoft.closeli.schedule.ScheduleManager;
import java.text.ParseException;
import java.util.Calendar;

/**
 * DeviceManager reports timeline loads through these PlayerCallback methods. The constructor
 * registers this object with playerController.addCallback, and destroy removes it again.
 */
public class PlayerBarController implements PlayerCallback {
    /**
     * Holds the normal bar as child 0 and the PTZ panel as child 1. showPtzPanel calls showNext
     * and hidePtzPanel calls showPrevious, and both are guarded by alwaysVisible so the two calls
     * stay paired. setPtzVisibility reads getDisplayedChild to choose between them.
     */
    private ViewSwitcher viewSwitcher;
    /**
     * The timeline widget that most methods share. Loads, range selection, manager mode, live mode
     * and the current camera time are all read from it or written to it.
     */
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
    ImageButton zoomInButton;
    ImageButton recordButton;
    ImageButton zoomOutButton;
    ImageButton followButton;
    ImageButton bottomCruiseButton;
    private ImageButton cruiseButton;
    ImageButton shopButton;
    boolean layoutInitialized;
    /**
     * Released and nulled in destroy. updateControlsEnabled passes it the enabled state of the
     * main controls whenever it is set.
     */
    PlayerControlListener controlListener;
    /**
     * Receives the HD state from setBiterateOn. adjustForOrientation dismisses it and drops it on
     * every orientation pass.
     */
    BiterateListener biterateListener;
    /**
     * Built on the first showRecordDetail call and then reused for later events. destroy releases
     * it.
     */
    private TabletSettings controller;
    TextView shopText;
    private TextView backButtonText;
    TextView bannerText;
    private View audioTalkTipsView;
    private ViewGroup actionBarLayout;
    LinearLayout bottomBarLayout;
    PlayerDialog playerDialog;
    RecordSegment currentSegment;
    AudioTalkForHeMuView audioTalkView;
    TextView audioTalkPromptText;
    TextView noDataView;
    LinearLayout replayPanel;
    CameraControlPanel cameraControl;
    SettingsSwitch settingsSwitch;
    View archLoaderView;
    LinearLayout playPauseLayout;
    private ImageButton helpButton;
    ViewPager viewPager;
    ImageButton eventButton;
    ImageButton faceButton;
    ImageButton fisheyeModeButton;
    ImageButton snapshotButton;
    ImageView hemuImageView;
    ImageView faceEventIcon;
    private View eventPlayView;
    int currentPage;
    View emptyView;
    /**
     * Replaced on every loadThumbnail call, so only the most recent preview request keeps a
     * reference here.
     */
    ThumbnailCallback thumbnailListener;
    View zoomView;
    private View extraView;
    private ImageView changeConfigButton;
    AlertDialog alertDialog;
    Dialog dialog;
    private View dialogHeader;
    private View headerView;
    private ImageButton ptzUpButton;
    /**
     * Stored by setListener. Nothing in this class calls it.
     */
    TimelineListener listener;
    ScheduleListAdapter scheduleAdapter;
    ImageButton back15sButton;
    ImageButton screenshotButton;
    ImageButton dialButton;
    /**
     * Wall-clock start of the duplex talk timer. updateElapsedText subtracts it from the current
     * time.
     */
    private long startTime;
    /**
     * Supplied by the activity through setEventHandler. stopPlayerCallbacks, startAudioTalk and
     * stopAudioTalk use it without a null check, so it must be set before any of them runs.
     * Message 10013 is armed by stopAudioTalk and removed by the other two.
     */
    Handler eventHandler;
    private RelativeLayout anchorLayout;
    private RelativeLayout bottomBar3;
    LinearLayout biterateLayout;
    ToggleButton fullscreenToggle;
    ToggleButton muteToggle;
    ImageButton playPauseButton;
    private ToggleButton talkToggle;
    TextView ptzTimeText;
    private ImageButton ptzButton2;
    private ToggleButton recordToggle;
    ToggleButton magicZoomToggle;
    TextView statusText;
    /**
     * Video width and height. It starts from the product's configured size, and setVideoSize
     * overwrites the two entries in place (the array reference is final). The layouts use min(w/h,
     * h/w) of it to turn the short screen side into a video height.
     */
    final int[] screenSize = AppConfig.productType.getScreenSize();
    /**
     * True in landscape. The constructor and adjustForOrientation set it from the configuration,
     * and isPortrait() returns its negation.
     */
    public boolean isFullscreen = false;
    /**
     * True while the PTZ panel is shown. isPointInView then treats only the four arrow buttons as
     * outside. hideRunnable and setFlowSaver also write it.
     */
    public boolean alwaysVisible = false;
    /**
     * Set from the XMPP talk replies and by onTalkTimeout. releaseResources reads it to decide
     * whether to stop talk.
     */
    public boolean isTalking = false;
    /**
     * Loaded from the saved LivePreviewMute preference by initVolumeBar. onBiterateChanged treats
     * it as a pending stream reset: it resets once and then clears the flag.
     */
    public boolean isMuted = false;
    /**
     * While true, hideControls may hide the fullscreen bars. startAudioTalk clears it for the
     * length of a talk, and stopAudioTalk and the show methods set it again.
     */
    private boolean autoHideEnabled = true;
    /**
     * Whether the bars were last shown or hidden. Tap handling reads it to toggle between
     * showControls and hideControlsDelayed(0).
     */
    boolean controlsVisible = false;
    private float zoomScale = 1.0F;
    /**
     * Starts from the FromEventPage intent extra. The bottom event button in bindHemuActions also
     * toggles it to open or close its center panel.
     */
    private boolean eventMode = false;
    /**
     * When true, showing the controls also shows the play/pause layout. In portrait, message 4
     * then hides that layout after 6 s. updateControls clears it for live video.
     */
    boolean hasPendingBanner = false;
    /**
     * Holds DeviceUtils.isAutoRotateEnabled, read once at construction, not the current
     * orientation. It gates every enable or disable of the orientation listener, and
     * isOrientationEnabled returns it.
     */
    boolean isPortrait = true;
    private boolean eventModeFlag = false;
    /**
     * Screen size with the long side in [0] and the short side in [1], filled by the constructor.
     * Portrait layouts read [1] as the height that the video must fit in.
     */
    int[] location = new int[2];
    /**
     * Set the first time updateAudioTalkViews starts talk automatically, so later calls only show
     * the start message.
     */
    boolean tipShown = false;
    boolean cloudMode = AppConfig.defaultCloudMode;
    boolean bottomInfoShown = false;
    boolean isDestroyed = false;
    /**
     * Read from the SupportDVRPlan preference, defaulting to true. It gates the shop button and
     * shop text together with the shop config and whether the camera is purchasable.
     * setShowBottomInfo overwrites it.
     */
    private boolean autoRefresh = true;
    boolean favoritesMode = false;
    boolean isTimelineSyncing = false;
    /**
     * Current fisheye view mode, handed to playerController.setFisheyeMode. The popup offers the
     * values 7, 1 and 8, and getViewMode and setViewMode expose it.
     */
    int fisheyeMode = 7;
    boolean autoHideDisabled = false;
    /**
     * The constructor's flag. isTimelineEnabled ANDs it with AppConfig.timelineEnabled, so both
     * must be true for the timeline layout paths.
     */
    private boolean timelineEnabled = false;
    /**
     * Taken from cameraInfo.isDuplexTalkSupported. It selects the duplex layouts, the elapsed-time
     * display and tap-to-talk mode (isTapTalkMode).
     */
    private boolean duplexMode = false;
    /**
     * The daemon Timer that ticks the talk timer every second. stopElapsedTimer cancels it and
     * nulls it.
     */
    private Timer elapsedTimer = null;
    /**
     * A TimerTask can be scheduled only once. stopElapsedTimer nulls this field so that the next
     * start builds a fresh task.
     */
    private TimerTask elapsedTask = null;
    private TextView elapsedText = null;
    /**
     * Receives replies to the XMPP requests sent by sendRequest and sendDeviceRequest.
     */
    private final XmppResponseListener xmppListener = new PlayerBarController$ResponseListener(this);
    /**
     * Chosen by updateTimelineBanner. It stays null until then, and updateBannerLayout returns
     * early while it is null.
     */
    private View adBanner = null;
    /**
     * The schedule warning dialog. checkScheduleConflict dismisses any earlier one before it
     * builds a new one.
     */
    private AlertDialog scheduleDialog = null;
    boolean canShowPullDown = true;
    /**
     * Receives results of commands sent through PurchaseManager.
     */
    private PurchaseCallback purchaseCallback = new PlayerBarPurchaseCallback(this);
    /**
     * Passed to TalkSession.start in startAudioTalk.
     */
    private TalkListener talkCallback = new TalkCallbackAdapter(this);
    /**
     * Handler() binds to the looper of the thread that builds this controller, so construction
     * must happen on a thread with a looper. Message 4 hides the bottom bar and 31 hides the audio
     * talk text; callers cancel these before showing the same views again.
     */
    // Hides the center panels when their auto-hide timers fire.
    // message 30: talk request timed out, message 31: hide the talk message
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 39 is armed by the showCenterControls methods and code 42 by
            // showSuiteCenterControls.
            switch (msg.what) {
                // Sent by showControls with no delay, so the show runs from the queue after any
                // pending message 3 has been removed.
                case 2:
                    showControls2();
                    break;
                // Armed 6 s ahead by showControls2 and by stopAudioTalk, and by callers of
                // hideControlsDelayed. hideControls still ignores it outside fullscreen.
                case 3:
                    hideControls();
                    break;
                case 4:
                    playPauseLayout.setVisibility(View.GONE);
                    break;
                // hideControls also queues this message, so the banner fades together with the
                // bars.
                case 20:
                    // Message 20 is the delayed hide signal that showBanner schedules.
                    // 隐藏文字提示
                    hideBanner();
                    break;
                // Messages 21 and 22 come from the talk toggle and, 500 ms delayed, from the hold
                // button. Each one changes both the local talk UI and the XMPP talk request.
                case 21:
                    startAudioTalk();
                    startTalk(false);
                    break;
                case 22:
                    stopAudioTalk();
                    stopTalk();
                    break;
                // arg1 0 shows the timeline loader and any other value hides it. sendLoadMessage
                // sends 0 at load start and 1 at load end.
                case 24:
                    archLoaderView.setVisibility(msg.arg1 == 0 ? View.VISIBLE : View.GONE);
                    break;
                // obj must be a boxed Long camera time, or the cast fails on the handler thread.
                case 26:
                    findRecordAt2((Long) msg.obj);
                    break;
                // sendTimelineMessage sends 33 and onTimelineRefresh sends 37. Both only redraw
                // the timeline, and arg1 is not read.
                case 33:
                case 37:
                    timeline.refresh();
                    break;
                // Armed for 15 s by startTalk and cancelled when the talk reply arrives.
                case 30:
                    onTalkTimeout();
                    break;
                // Armed 5 s after the timeout message. showTalkMessage and updateAudioTalkViews
                // remove it before they show new text.
                case 31:
                    if (audioTalkMessageText != null) {
                        audioTalkMessageText.setVisibility(View.GONE);
                    }
                    hideTalkMessage();
                    break;
                case 39:
                    hideCenterControls();
                    break;
                case 42:
                    hideSuiteCenterControls();
                    break;
                // Codes without a case fall through to Handler's default handling, which does
                // nothing.
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Clears alwaysVisible when it runs. refreshTimeline reposts it, and stopPlayerCallbacks and
     * destroy cancel it.
     */
    public Runnable hideRunnable = new Runnable() {

        public void run() {
            if (alwaysVisible) {
                alwaysVisible = false;
            }
        }
    };
    /**
     * Added to cameraInfo in the constructor and removed in destroy.
     */
    private CameraChangeListener cameraListener = new PlayerBarController$CameraChangeHandler(this);
    /**
     * Shared by all rows of the add-device dialog (see bindDialogClicks).
     */
    View.OnClickListener clickListener = new PlayerBarClickListener(this);
    Activity activity;
    CameraInfo cameraInfo;
    /**
     * The shared DeviceManager singleton. The constructor points it at this camera with
     * setCameraId, and every timeline load and segment lookup goes through it.
     */
    DeviceManager playerController;
    /**
     * The PlaybackControl passed to the constructor. It may be null, so the small helpers near the
     * end of the class check for null and return fixed defaults.
     */
    PlaybackControl cameraController;
    private TouchEventListener touchListener;
    /**
     * Computed only under the product or timeline condition in the constructor. Otherwise it keeps
     * its default false, which hides the center suite panels and the h5 pager.
     */
    private boolean isPlaybackAllowed;
    /**
     * Final and assigned in every branch of the layout choice in the constructor. findView
     * searches it.
     */
    final View rootView;
    WindowManager windowManager;
    DisplayMetrics displayMetrics;
    /**
     * The view inside rootView that receives the touch listener from the constructor.
     * setGesturesEnabled toggles it.
     */
    private LayoutForTouch touchLayout;
    /**
     * Created in the constructor. disableOrientationListener sets it to null during destroy.
     */
    OrientationListener orientationListener;
    private ImageButton favButton;
    private RelativeLayout controlsLayout;
    ViewPager h5PagerView;
    private LinearLayout controlsContainer;
    PlayerView talkHoldButton;
    private ImageButton goLiveButton;
    private View favoritesView;
    /**
     * runRefreshLoop keeps running while this is true, so clearing it ends the background loop.
     */
    public boolean isRecording = false;
    TextView bitrateText;
    View contentView;
    /**
     * The biterate buttons set it to 0 for SD and 1 for HD before they ask to restart the camera.
     */
    int contentHeight;
    ImageButton fastForwardButton;
    /**
     * Holds the fisheye popup while it is open. dismissFisheyePopup sets it back to null.
     */
    AudioTalkWidget audioTalkWidget;
    /**
     * Reused by initThumbnailView and then initZoomView. After construction it holds the zoom
     * panel's params.
     */
    WindowManager.LayoutParams overlayParams;
    ImageButton optionButton;
    private LinearLayout bottomBar4;
    private ImageView talkIcon;
    ImageView indicatorView;
    Dialog activeDialog;
    /**
     * From AppConfig.autoAudioTalk. When true, updateAudioTalkViews starts talk directly instead
     * of showing the tips view.
     */
    boolean clipEnabled = AppConfig.autoAudioTalk;
    private boolean released;
    VerticalSeekBar volumeSeekBar;
    boolean biterateReady = false;
    PointF focusPoint;

    /**
     * Used only to format times in log lines. updateTimeZone rebuilds it in 12- or 24-hour form
     * and in the camera's zone.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
    /**
     * The playback volume saved at talk start. stopAudioTalk treats 0 as muted when it restores
     * the mute toggle. The initial 1.0 means unmuted.
     */
    private float volume = 1.0F;
    /**
     * The cruise toggle state. The bottom cruise button flips it, setCruiseEnabled and
     * resetZoomButton set it, and canCruise reports it.
     */
    boolean iconsVisible = false;
    /**
     * The PTZ panel dialog built by bindPtzButtons. initDialogs also stores it as playerDialog and
     * as dayListView.
     */
    PlayerDialog ptzController;
    ImageView calendarIcon;
    private View ptzFavoriteView;
    private View ptzCurrentTimeView;
    private ImageButton ptzLeftButton;
    private ImageButton ptzRightButton;
    private ImageButton ptzDownButton;
    boolean talkViaXmpp = AppConfig.talkViaXmpp;
    /**
     * Step 1 of the timeline analytics is logged on each reload while this is false. The first
     * load start or end logs step 2 and sets it, so each step stops after that.
     */
    boolean timelineStepReported = false;
    /**
     * The selected record. null means nothing is selected. hasRecord, onRecordSelected and
     * onTimelineUpdated read it.
     */
    RecordSegment cameraData;
    private View overlayView;
    ImageView statusView;
    private TextView recordedTimeText;
    private TextView recordSaveText;
    private LinearLayout timeBarLayout;
    ImageButton pauseButton;
    private ImageButton ptzButton3;
    ImageButton menuButton;
    private ViewGroup contentGroup;
    /**
     * Set when a TalkSession starts. updateTalkButtons does nothing while it is true.
     */
    public boolean talkStarted = false;
    private boolean detached;

    View loadingView;
    TextView timeView;
    View infoView;
    private View controlRow;

    /**
     * The same object as ptzController (see initDialogs). The PTZ panel and the ready checks use
     * it.
     */
    PlayerDialog dayListView;

    /**
     * When true, applyTalkTipsBackground leaves the tips backgrounds as they are.
     */
    boolean suppressTalkTipsBackground = false;
    ImageView indicatorImage;
    ImageView overlayImage;
    private ViewGroup titleGroup;



    /**
     * When AppConfig.videoQualityEnabled is off this does nothing. Otherwise both toggles, top bar
     * and bottom bar, are always set to the same state.
     */
    public void updateVideoQuality(String clarity) {
        if (AppConfig.videoQualityEnabled) {
            ToggleButton qualityToggleBtn = (ToggleButton) rootView.findViewById(R.id.player1bar_tb_video_quality);
            ToggleButton qualityToggleBtn2 = (ToggleButton) rootView.findViewById(R.id.player1bar_bottom_tb_video_quality);
            // "On" in any letter case unchecks both toggles. Any other value, null included,
            // checks them, because equalsIgnoreCase(null) returns false. Showing the camera's
            // quality is no change of the user's, so no change listener hears it.
            boolean checked = !"On".equalsIgnoreCase(clarity);
            // Passing false as unregiest makes setToggleChecked detach the listener while it sets
            // the state, then attach a fresh VideoQualityToggleListener.
            setToggleChecked(qualityToggleBtn, checked, false, new VideoQualityToggleListener(this));
            setToggleChecked(qualityToggleBtn2, checked, false, new VideoQualityToggleListener(this));
            // Both quality tip texts are hidden each time the state is refreshed.
            rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_tv_video_quality_msg).setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the whole {long side, short side} array. Callers must keep that order, because
     * portrait layouts read [1] as the short side.
     */
    public void setScreenSize(int[] size) {
        location = size;
    }

    public PlayerBarController(Activity ctx, CameraInfo cameraInfo, TouchEventListener touchListener, PlaybackControl playback, boolean timelineEnabled) {
        // Registering with EventBus lets onEventMainThread receive AppEvent posts. destroy
        // unregisters it.
        EventBus.getDefault().register(this);
        this.activity = ctx;
        // Stores the auto-rotate setting, not the current orientation. adjustForOrientation reads
        // the configuration on its own.
        this.isPortrait = DeviceUtils.isAutoRotateEnabled(activity);
        this.eventMode = (activity.getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.FromEventPage", false));
        String storeName = "GeneralInfo";
        // A missing SupportDVRPlan preference counts as true.
        this.autoRefresh = PreferenceStore.getInstance(activity, storeName).getBoolean(
                "SupportDVRPlan", true);
        this.cameraInfo = cameraInfo;
        // The camera and the DeviceManager keep references to this controller until destroy
        // removes both. setCameraId points the shared DeviceManager at this camera.
        this.cameraInfo.addChangeListener(this.cameraListener);
        playerController = DeviceManager.getInstance();
        playerController.setCameraId(this.cameraInfo.getSrcId());
        playerController.addCallback(this);
        cameraController = playback;
        this.timelineEnabled = timelineEnabled;
        this.touchListener = touchListener;

        // Example: if allowPlayback is false and the constructor's timeline flag is false (the
        // condition held through the product type), isPlaybackAllowed becomes true. If that flag
        // is true with timeline config on, it becomes false.
        if (AppConfig.productType == ProductType.CloseliAli || this.isTimelineEnabled()) {
            isPlaybackAllowed = (AppConfig.allowPlayback) || (!this.timelineEnabled);
        }
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Read before the layout choice, because the IPC branch inflates the duplex layout when
        // the camera supports duplex talk.
        duplexMode = this.cameraInfo.isDuplexTalkSupported();

        AppLog.debug("MediaPlayerController", String.format("audiotalk support duplex talk: %s : %s", cameraInfo.getSrcId(), Boolean.valueOf(duplexMode)));

        // The timeline case and the product checked here get the suite layout. Otherwise the
        // choice goes by IPC product, then by the device family tested in isHemuDevice, then the
        // plain layout.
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

        // The same WindowManager is fetched again by initThumbnailView, initZoomView and
        // setTimelineSelectorVisible. Each of them adds its own view to it.
        windowManager = (WindowManager) ctx.getSystemService(android.content.Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // location always holds the long side first, then the short side
        if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
            // Example: a 1080 by 1920 portrait screen gives {1920, 1080}, and the same screen in
            // landscape gives the same array.
            location[0] = displayMetrics.heightPixels;
            location[1] = displayMetrics.widthPixels;
        } else {
            location[0] = displayMetrics.widthPixels;
            location[1] = displayMetrics.heightPixels;
        }

        // The touch listener goes on the inner container. destroy removes it again before it
        // removes the window.
        touchLayout = (LayoutForTouch) rootView.findViewById(R.id.player1bar_viewcontainer);
        touchLayout.addTouchEventListener(touchListener);

        // initViews finds and binds every control. initMessageViews needs activity views, and
        // initUpdateView creates cameraControl, which the show and hide paths use.
        initViews();
        initMessageViews();
        initUpdateView();

        // This only queues message 2. showControls2 runs after the constructor returns, so
        // cameraControl and bottomBar3 exist when it touches them.
        showControls();

        Configuration cfg = ctx.getResources().getConfiguration();
        // The bar becomes its own TYPE_APPLICATION window that fills the screen and is not
        // focusable, so key focus stays with the activity. Landscape also asks for FLAG_FULLSCREEN
        // and layout in screen.
        if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullscreen = true;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            windowManager.addView(rootView, params);
        } else {
            // Portrait forces the status bar to stay visible. adjustForOrientation later swaps
            // these params to match each configuration.
            isFullscreen = false;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            windowManager.addView(rootView, params);
        }

        // Built after the windows are added. updateAudioTalkViews, onTalkChanged and the PTZ panel
        // enable or disable it only when auto-rotate is on.
        orientationListener = new OrientationListener(activity);

        // initThumbnailView and initZoomView each add a further floating window. destroy removes
        // both of them with no null check.
        initThumbnailView(ctx);

        initZoomView(ctx);

        // Binds the bottom action row when the orientation and fullscreen conditions hold. It ends
        // by calling initHemuLayout.
        initBottomActions();

        initVolumeBar();

        // Builds the PTZ panel, which also serves as playerDialog and dayListView.
        initDialogs();

        initTimelineViews();

        // Sets the title, the camera time zone and the video quality toggles from the camera.
        bindCamera(ctx, this.cameraInfo);

        // Runs the full orientation pass with the configuration read above. It replaces the window
        // params just set and also refreshes control states, banners and the timeline.
        adjustForOrientation(cfg);
    }

    /**
     * Enables the listener only when auto-rotate is on. After disableOrientationListener has
     * cleared the field, it does nothing.
     */
    private void enableOrientationListener(final Activity activity) {
        if (orientationListener != null) {
            if (isPortrait) {
                orientationListener.enable();
            }
        }
    }

    /**
     * Disables the listener and drops it, so later calls to enableOrientationListener do nothing.
     */
    private void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        this.orientationListener = null;
    }

    /**
     * Must be called before stopPlayerCallbacks, startAudioTalk or stopAudioTalk, because they use
     * eventHandler without a null check.
     */
    public void setEventHandler(Handler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /*
     * func: get the x, y is in the view or not. return true, if in the view. otherwise false.
     * In fullscreen mode with the bar always visible, returns false when the point hits one of the bar buttons.
     */
    public boolean isPointInView(float x, float y, View targetView, int w, int h) {
        // Touch coordinates are truncated to ints and compared with on-screen positions from
        // getLocationOnScreen, so x and y must be screen coordinates.
        int ptx = (int) x;
        int pty = (int) y;
        int rect[] = new int[2];
        anchorLayout.getLocationOnScreen(rect);
        int rect1[] = new int[2];
        actionBarLayout.getLocationOnScreen(rect1);
        int loc[] = new int[2];
        targetView.getLocationOnScreen(loc);
        // Outside fullscreen the hit area is simply the target view's screen rectangle of size w
        // by h, with all edges excluded.
        int left = loc[0], right = loc[0] + w;
        int top, bottom;
        if (isFullscreen) {
            // In fullscreen the horizontal range starts at the toolbar anchor's left. With the
            // bars shown, the vertical band runs from the anchor's bottom edge to the action bar's
            // top, so taps on either bar fall outside.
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

        // With the PTZ panel shown in fullscreen, the area test is replaced. Any point not
        // strictly inside one of the four arrow buttons counts as inside, even outside targetView.
        // Example: a tap in the middle of the up arrow returns false, and any other tap returns
        // true.
        if (isFullscreen && alwaysVisible) {
            int loc0[] = new int[2];
            int loc1[] = new int[2];
            int loc2[] = new int[2];
            int loc3[] = new int[2];

            ptzLeftButton.getLocationOnScreen(loc0);
            ptzUpButton.getLocationOnScreen(loc1);
            ptzRightButton.getLocationOnScreen(loc2);
            ptzDownButton.getLocationOnScreen(loc3);
            if (ptx > loc0[0] && ptx < loc0[0] + ptzLeftButton.getWidth() && pty > loc0[1] && pty < loc0[1] + ptzLeftButton.getHeight())
                inclose = false;
            else if (ptx > loc1[0] && ptx < loc1[0] + ptzUpButton.getWidth() && pty > loc1[1] && pty < loc1[1] + ptzUpButton.getHeight()) {
                inclose = false;
            } else if (ptx > loc2[0] && ptx < loc2[0] + ptzRightButton.getWidth() && pty > loc2[1] && pty < loc2[1] + ptzRightButton.getHeight()) {
                inclose = false;
            } else {
                // Points on the down button's border count as outside it, so they return true.
                inclose = ptx <= loc3[0] || ptx >= loc3[0] + ptzDownButton.getWidth() || pty <= loc3[1] || pty >= loc3[1] + ptzDownButton.getHeight();
            }
        } else {
            inclose = ptx > left && ptx < right && pty > top && pty < bottom;
        }
        return inclose;
    }

    /**
     * Cancels a pending hide (message 3) and queues an immediate show (message 2). showControls2
     * then arms a new 6 s hide.
     */
    public void showControls() {
        uiHandler.removeMessages(3);
        uiHandler.sendEmptyMessage(2);
    }

    /**
     * Replaces any pending hide. A delay of 0 still goes through the queue, so the hide runs after
     * messages that were posted earlier.
     */
    public void hideControlsDelayed(final int delay) {
        uiHandler.removeMessages(3);
        uiHandler.sendEmptyMessageDelayed(3, delay);
    }

    /**
     * Cancels pending player work: eventHandler's 10013 from stopAudioTalk, seek message 26, talk
     * timeout 30, message 29 and hideRunnable. onTalkChanged runs in between to end any talk UI.
     * In timeline manager mode playback is also paused.
     */
    public void stopPlayerCallbacks() {
        eventHandler.removeMessages(10013);
        uiHandler.removeMessages(26);
        onTalkChanged();
        uiHandler.removeMessages(29);
        uiHandler.removeMessages(30);
        uiHandler.removeCallbacks(hideRunnable);
        if (isTimelineManagerMode()) {
            setPlaying(false);
        }
    }

    public void destroy() {
        // Unregistering first stops EventBus from delivering AppEvent posts to views that are
        // about to be removed.
        EventBus.getDefault().unregister(this);

        // Each helper is nulled after it is released.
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

        // Set before the windows go. updateMagicZoomVisibility checks it to skip work after the
        // teardown.
        this.isDestroyed = true;
        touchLayout.removeTouchEventListener(this.touchListener);
        // The main bar window added in the constructor is removed here, and the preview and zoom
        // windows follow below.
        windowManager.removeView(rootView);
        uiHandler.removeCallbacks(hideRunnable);
        // The timeline and the PTZ dialog (playerDialog, the same object as ptzController) release
        // their own resources.
        timeline.release();
        playerDialog.release();
        // Stops DeviceManager and the camera from calling back into this object.
        playerController.removeCallback(this);
        cameraInfo.removeChangeListener(this.cameraListener);
        // Disables the orientation listener and sets it to null.
        disableOrientationListener();
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
        // Passing null removes every callback and message of uiHandler, including delayed hides
        // and talk timeouts, so none of them runs against removed views.
        uiHandler.removeCallbacksAndMessages(null);
        // emptyView and zoomView are removed unconditionally, so they must have been added to
        // the WindowManager by this point. extraView is removed only when it exists.
        windowManager.removeView(emptyView);
        windowManager.removeView(zoomView);
        if (extraView != null) {
            windowManager.removeView(extraView);
        }
        // Releases the shared PlaybackLoader, which takeSnapshot also uses.
        PlaybackLoader.getInstance().release();
    }

    /**
     * Finds and binds every control in rootView. Visibility follows AppConfig feature flags and
     * camera abilities, and unsupported rows are set to GONE. At the end it runs the helper
     * binders in an order that their dependencies need.
     */
    private void initViews() {
        viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.player1bar_vs_main);
        anchorLayout = (RelativeLayout) rootView.findViewById(R.id.player1bar_toolbar);
        controlsLayout = (RelativeLayout) rootView.findViewById(R.id.player_controler);
        controlsContainer = (LinearLayout) rootView.findViewById(R.id.player1bar_btns);
        actionBarLayout = (ViewGroup) rootView.findViewById(R.id.player_actionbar);
        muteToggle = (ToggleButton) rootView.findViewById(R.id.voice);
        fullscreenToggle = (ToggleButton) rootView.findViewById(R.id.player1bar_tb_fullscreen);
        screenshotButton = (ImageButton) rootView.findViewById(R.id.screenshot);
        recordToggle = (ToggleButton) rootView.findViewById(R.id.record);
        statusText = (TextView) rootView.findViewById(R.id.recording_time);
        timeline = (Timeline) rootView.findViewById(R.id.timeline);
        // Cloud storage uses the camera's storage days, and local storage with a history limit
        // gets 29 days. Local storage without a limit keeps the timeline's own default.
        if (!cameraInfo.isLocalStorage()) {
            timeline.setHistoryDays(cameraInfo.getStorageDays());
        } else if (cameraInfo.isLocalStorage() && cameraInfo.isHistoryLimited()) {
            timeline.setHistoryDays(29);
        }
        // The timeline draws in the camera's time zone, not the phone's. updateTimeline reapplies
        // the zone and the 12/24-hour format later.
        timeline.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
        timeline.setIs24Hour(DeviceUtils.is24HourFormat(activity));
        // The delegate reports wall-clock time and always allows timeline updates. It mirrors the
        // hours display into the settings switch, and sets the switch only when the value differs.
        timeline.setDelegate(new Timeline.TimelineDelegate() {
            @Override
            public void timelineScrolled() {
            }

            @Override
            public boolean timelineUpdated() {
                return true;
            }

            @Override
            public void showHours(boolean show) {
                if (settingsSwitch.isChecked() != show) {
                    settingsSwitch.setChecked(show);
                }
            }

            @Override
            public long getCurrentTimestamp() {
                return System.currentTimeMillis();
            }
        });

        archLoaderView = rootView.findViewById(R.id.loutArchLoader);
        // Audio controls appear only when the app supports audio and the camera has it. The saved
        // mute state is applied before the listener is attached, so restoring it writes nothing
        // back.
        if (AppConfig.supportAudio && cameraInfo.hasAudio()) {
            final PreferenceStore preferenceStore = PreferenceStore.getInstance(activity, "GeneralInfo");
            boolean mute = preferenceStore.getBoolean("LivePreviewMute", false);
            if (mute) {
                muteToggle.setChecked(true);
            }
            muteToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean checked) {
                    // Each change is committed to the LivePreviewMute preference and applied to
                    // the player when one exists. initVolumeBar, the bottom volume button and
                    // stopAudioTalk use the same key.
                    PreferenceStore.getInstance(activity, "GeneralInfo").put("LivePreviewMute", checked).commit();
                    PlaybackStatus playback = getPlaybackController();
                    if (playback != null) {
                        playback.setMuted(checked);
                    }
                }
            });
        } else {
            rootView.findViewById(R.id.player1bar_rl_voice).setVisibility(View.GONE);
        }
        // The fullscreen toggle row is hidden when fullscreen is unsupported or auto-rotate is
        // off. The face recognition branch below may hide it too.
        if (!AppConfig.supportFullscreen || !isPortrait) {
            rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.GONE);
        }
        talkToggle = (ToggleButton) rootView.findViewById(R.id.player1bar_tb_talk);
        if (AppConfig.supportTalk && cameraInfo.hasAudio()) {
            audioTalkTipsView = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            // The empty click listener makes the tips view consume taps, so they do not fall
            // through to the controls below it.
            audioTalkTipsView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            // The toggle starts disabled and unclickable. updateTalkButtons enables it once live
            // playback allows talk.
            talkToggle.setEnabled(false);
            talkToggle.setClickable(false);
            talkToggle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The toggle's new state picks the message: checked sends 21 (start) and
                    // unchecked sends 22 (stop). The handler does the work on its next pass.
                    uiHandler.sendEmptyMessage(talkToggle.isChecked() ? 21 : 22);
                }
            });

            // The close button of the talk view always sends a stop.
            rootView.findViewById(R.id.player1bar_audiotalk_close).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    uiHandler.sendEmptyMessage(22);
                }
            });

            talkHoldButton = (PlayerView) rootView.findViewById(R.id.player1bar_talkback_hold);
            if (isAudioTalkSupported()) {
                        String tip1 = activity.getResources().getString(R.string.audio_talk_tap_stop_tip_part1);
                        String tip2 = activity.getResources().getString(R.string.audio_talk_tap_stop_tip_part2);
                        // The " icon " placeholder between both parts is replaced by the talk drawable
                        SpannableString tips = new SpannableString(tip1 + " icon " + tip2);
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.talk_back_p);
                        drawable.setBounds(0, 0, (int) (15 * displayMetrics.density), (int) (15 * displayMetrics.density));
                        // The span replaces the word icon inside " icon ". It starts one character
                        // past tip1 (skipping the space) and covers four characters. Example: tip1
                        // of length 4 gives the span 5 to 9, which is exactly "icon". The drawable
                        // is 15 dp square.
                        tips.setSpan(new TalkTipSpan(drawable, 1), tip1.length() + 1, tip1.length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ((TextView) rootView.findViewById(R.id.audio_talk_stop_tips)).setText(tips);
                        ((TextView) rootView.findViewById(R.id.audio_talk_stop_land_tips)).setText(tips);
            }
            // Press and release each schedule their message 500 ms ahead and cancel the opposite
            // one, so a quick tap collapses to the last action. Example: a press at 0 ms schedules
            // a start at 500 ms, and a release at 200 ms cancels it and schedules a stop at 700
            // ms.
            talkHoldButton.reset();
            talkHoldButton.setAudioTalkViewListener(new PlayerView.AudioTalkViewListener() {
                public void onStopAudioTalk() {
                    uiHandler.removeMessages(21);
                    uiHandler.sendEmptyMessageDelayed(22, 500);
                }

                public void onStartAudioTalk() {
                    uiHandler.removeMessages(22);
                    uiHandler.sendEmptyMessageDelayed(21, 500);
                }
            });

            // With duplex talk in the timeline layout, the bottom talk icon starts disabled and
            // unselected and gets an empty click handler. updateTalkButtons enables it later.
            if (isTimelineEnabled() && duplexMode) {
                final ImageView talkImageView = (ImageView) findView(R.id.player1bar_bottom_iv_talk);
                talkImageView.setEnabled(false);
                talkImageView.setSelected(false);
                talkImageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                    }
                });
            }
        } else {
            // Without talk support the talk row is hidden. On phones the bottom talk icon is
            // hidden as well.
            rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
            if (isPhoneLayout()) {
                findView(R.id.player1bar_bottom_iv_talk).setVisibility(View.GONE);
            }
        }
        audioTalkPromptText = (TextView) rootView.findViewById(R.id.audio_talk_prompt);
        // The banner text view comes from the activity's layout, not from rootView.
        if (AppConfig.supportSnapshot) {
            bannerText = (TextView) activity.findViewById(R.id.player1bar_tv_tips);
            // The touch listener returns false, so the click listener that finishSetup adds still
            // fires.
            rootView.findViewById(R.id.player1bar_ll_snapshot).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return false;
                }
            });
        } else {
            rootView.findViewById(R.id.player1bar_rl_screenshot).setVisibility(View.GONE);
        }

        // Without manual recording support the record row is hidden.
        if (AppConfig.supportManualRecord) {
            recordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean recording) {
                }
            });
        } else {
            rootView.findViewById(R.id.player1bar_rl_manual_record).setVisibility(View.GONE);
        }
        // The dial button refreshes the device in the background.
        if (AppConfig.supportDial) {
            rootView.findViewById(R.id.player1bar_ib_dial).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    refreshDeviceAsync();
                }
            });
        } else {
            rootView.findViewById(R.id.player1bar_rl_dial).setVisibility(View.GONE);
        }

        // The PTZ row appears only with app support and a PTZ type the camera supports. ptzButton2
        // stays null otherwise.
        if (AppConfig.supportPtz && CameraUtils.isPtzSupported(cameraInfo.getPtzType())) {
            ptzButton2 = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz);
            ptzButton2.setOnClickListener(new PlayerBarController$PtzClickListener(this));
        } else {
            rootView.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.GONE);
        }

        magicZoomToggle = (ToggleButton) rootView.findViewById(R.id.magic_zoom);
        if (cameraInfo.isMagicZoomSupported()) {
            rootView.findViewById(R.id.player1bar_rl_magic_zoom).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        } else {
            rootView.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.GONE);
        }
        followButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_follow);
        // Only the product type checked here shows the follow row. Its icon shows whether the
        // camera is already followed.
        if (AppConfig.productType == ProductType.CloseliSMB) {
            rootView.findViewById(R.id.player1bar_rl_follow).setVisibility(View.VISIBLE);
            boolean favorite = cameraInfo.isFollowed();
            followButton.setImageResource(favorite ? R.drawable.btn_cancel_favorite_style : R.drawable.btn_add_favorite_style);
            followButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });

        } else {
            rootView.findViewById(R.id.player1bar_rl_follow).setVisibility(View.GONE);
        }

        // Both buttons get listener objects that are built with this controller.
        eventButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_event);
        eventButton.setOnClickListener(new PlayerBarController$OpenEventsClickListener(this));

        favButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_favorites);
        favButton.setOnClickListener(new PlayerBarController$FavoriteClickListener(this));

        // The cruise and fisheye buttons exist only in the timeline layout. Their fields stay null
        // otherwise.
        if (isTimelineEnabled()) {
            cruiseButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_cruise);
            cruiseButton.setOnClickListener(new PlayerBarController$ZoomToggleClickListener(this));
        }

        if (isTimelineEnabled()) {
            fisheyeModeButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_fisheye_mode);
            fisheyeModeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showFisheyeModePopup(v);
                }
            });
        }

        shopButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_shop);
        // This condition must match the one for shopText below; both refer to the same
        // player1bar_shop view.
        if (AppConfig.supportShop && autoRefresh && cameraInfo.isPurchasable()) {
            shopButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openDvrPlan();
                }
            });
        } else {
            rootView.findViewById(R.id.player1bar_shop).setVisibility(View.GONE);
        }
        // helpButton is looked up in every case, because updateNormalButtons sets its icon later.
        helpButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_help);
        if (!AppConfig.supportHelp) {
            rootView.findViewById(R.id.player1bar_help).setVisibility(View.GONE);
        } else {
            helpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openSupportActivity();
                }
            });
        }

        // The toolbar is turned off when none of its features is available
        if ((!AppConfig.supportAudio || !cameraInfo.hasAudio()) && !AppConfig.supportSnapshot && !AppConfig.supportManualRecord
                && !AppConfig.supportDial && (!AppConfig.supportPtz || cameraInfo.getPtzType() <= 0)) {
            // This writes the shared static AppConfig flag, so it stays off for the rest of the
            // process.
            AppConfig.toolbarEnabled = false;
        }

        // The title shows the camera name. enterTimelineManager and exitTimelineManager swap its
        // text.
        backButtonText = (TextView) rootView.findViewById(R.id.player1bar_tv_maintitle);
        backButtonText.setText(cameraInfo.getName());
        backButtonText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // In the timeline manager the title reads as its back button and leaves it.
                if (isTimelineManagerMode()) {
                    exitTimelineManager();
                } else {
                    activity.finish();
                }
            }
        });

        // Only phones bind the button that changes the display configuration.
        if (isPhoneLayout()) {
            changeConfigButton = (ImageView) rootView.findViewById(R.id.player1bar_ib_change_config);
            changeConfigButton.setOnClickListener(new PlayerBarController$DisplayToggleClickListener(this));
        }

        hemuImageView = (ImageView) rootView.findViewById(R.id.player1bar_ib_setting);
        // The settings icon is hidden in event mode, without settings support, or when playback is
        // not allowed for the product type checked.
        hemuImageView.setVisibility((eventMode || !AppConfig.supportSettings) || (AppConfig.productType == ProductType.CloseliAli && !isPlaybackAllowed) ? View.GONE : View.VISIBLE);
        // The icon is chosen in this order: the add icon when configured, then the setting icon
        // with an update badge when the camera has new firmware, then the plain setting icon, else
        // the menu icon.
        if (AppConfig.useAddIcon) {
            hemuImageView.setImageResource(R.drawable.nav_add_n);
        } else if (AppConfig.supportSettingUpdate) {
            if (cameraInfo.hasFirmwareUpdate()) {
                hemuImageView.setImageResource(R.drawable.btn_menu_setting_update);
            } else {
                hemuImageView.setImageResource(R.drawable.btn_menu_setting);
            }
        } else {
            hemuImageView.setImageResource(R.drawable.btn_menu_more);
        }
        hemuImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With the add icon the click opens the add-device dialog. Otherwise it opens
                // camera settings for this camera's id.
                if (AppConfig.useAddIcon) {
                    showAddDeviceDialog();
                } else {
                    activity.startActivity(new Intent(activity, CameraSettingActivity.class)
                            .putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId()));
                }
            }
        });

        titleView = (TextView) rootView.findViewById(R.id.player1bar_text_zoompercent);
        // Animates alpha from 0 to 0 over 250 ms, so the view becomes VISIBLE but drawn
        // transparent. FadeListener gets 0 as its target.
        fadeView(titleView, 0, 0);

        bitrateText = (TextView) rootView.findViewById(R.id.tv_surface_zoom);
        // Starts INVISIBLE, so it keeps its space in the layout.
        bitrateText.setVisibility(View.INVISIBLE);

        noDataView = (TextView) rootView.findViewById(R.id.player1bar_text_time);
        contentView = rootView.findViewById(R.id.changxing_player1bar_text_time);
        archTimeText = (TextView) rootView.findViewById(R.id.changxing_player1bar_text_time_time);
        archCourseText = (TextView) rootView.findViewById(R.id.changxing_player1bar_text_time_course);
        // The product type checked here shows the content view instead of the plain time text.
        if (AppConfig.productType == ProductType.ChangXing) {
            noDataView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
        ptzTimeText = (TextView) rootView.findViewById(R.id.player1bar_ptz_text_time);

        // These three event icons drive adjustIconMargins, which counts how many are visible.
        iconFirst = (ImageView) rootView.findViewById(R.id.player1bar_event_motion);
        faceEventIcon = (ImageView) rootView.findViewById(R.id.player1bar_event_face);
        iconThird = (ImageView) rootView.findViewById(R.id.player1bar_event_sound);

        // A tap shows the biterate layout unless the replay panel is visible (see
        // setZoomPanelVisible).
        biterateLayout = (LinearLayout) rootView.findViewById(R.id.player1bar_ll_refresh);
        biterateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setZoomPanelVisible(true);
            }
        });

        // The footer starts hidden. toggleFooter shows it.
        footerView = rootView.findViewById(R.id.player1bar_ll_turnon);
        settingsSwitch = (SettingsSwitch) rootView.findViewById(R.id.player1bar_ss_turnon);
        footerView.setVisibility(View.GONE);
        settingsSwitch.setOnCheckedChangeListener(new SettingsSwitch.OnCheckedChangeListener() {
            public void onCheckChanged(boolean checked) {
                // A switch change goes through checkScheduleConflict, which may ask the user first
                // when a schedule is saved for the camera.
                checkScheduleConflict(checked);
            }
        });

        // The replay panel offers replay and play. isRecordPanelShown reads its visibility, and
        // several load paths hide it.
        replayPanel = (LinearLayout) rootView.findViewById(R.id.player1bar_ll_replay);
        replayPanel.findViewById(R.id.player_replay).setOnClickListener(new PlayerBarController$ReplayClickListener(this));

        replayPanel.findViewById(R.id.player_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play sets the playing state and the manager play icon.
                setPlaying(true);
            }
        });

        currentDayText = (TextView) rootView.findViewById(R.id.current_day);
        // getDimension already returns pixels, so any other unit would scale the size a second
        // time.
        currentDayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(
                (isPortrait ?
                        R.dimen.testSize12 :
                        R.dimen.testSize20)));
        // The label starts at today's date in the phone's settings.
        String today = TimeUtils.formatDate(activity, System.currentTimeMillis());
        currentDayText.setText(today);
        currentDayText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping the day text opens the day picker.
                showDayPicker();
            }
        });
        // Starts disabled. updateControls enables it during playback unless the control panel is
        // expanded. A tap puts the timeline in live mode and resets the stream.
        goLiveButton = (ImageButton) rootView.findViewById(R.id.goto_live);
        goLiveButton.setEnabled(false);
        goLiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                timeline.setLiveMode(true);
                resetStream();
            }
        });

        eventPlayView = rootView.findViewById(R.id.player1bar_eventplay);
        // The events entry is hidden when the screen was opened from the events page.
        eventPlayView.setVisibility(this.eventMode ? View.GONE : View.VISIBLE);
        eventPlayView.setOnClickListener(new PlayerBarController$OpenEventsClickListener2(this));

        favoritesView = rootView.findViewById(R.id.player1bar_favorites);
        favoritesView.setVisibility(View.VISIBLE);

        this.favoritesView.setOnClickListener(new PlayerBarController$FavoriteClickListener2(this));

        // shopText is the same player1bar_shop view as the one whose visibility the shop button
        // condition set above.
        shopText = (TextView) rootView.findViewById(R.id.player1bar_shop);
        if (AppConfig.productType == ProductType.ChangXing) {
            shopText.setText(activity.getResources().getString(R.string.changxing_dvr_plan_title));
        }
        // The same three conditions as for the shop button. When they fail, the text is hidden.
        if (AppConfig.supportShop && this.autoRefresh && this.cameraInfo.isPurchasable()) {
            shopText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openDvrPlan();
                }
            });

        } else {
            shopText.setVisibility(View.GONE);
        }

        // The same player1bar_help view handled above. With help support it only gets an empty
        // click listener.
        dialogHeader = rootView.findViewById(R.id.player1bar_help);
        if (!AppConfig.supportHelp) {
            dialogHeader.setVisibility(View.GONE);
        } else {
            dialogHeader.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }

        faceButton = (ImageButton) rootView.findViewById(R.id.player1bar_fr);
        // Two product types use a fixed icon. The others show a badge when FaceManager reports a
        // new feature.
        if (AppConfig.productType == ProductType.ChangXing || AppConfig.productType == ProductType.CloseliAli) {
            faceButton.setImageResource(R.drawable.btn_player_fr_not_beta);
        } else {
            faceButton.setImageResource(FaceManager.getInstance().hasNewFeature() ?
                    R.drawable.btn_player_fr_new :
                    R.drawable.btn_player_fr);
        }

        if (AppConfig.supportFaceRecognition) {
            // canShowFrButton is true inside this branch, so the row is GONE exactly in
            // fullscreen. isFullscreen is still false during construction, so the row starts
            // visible. The fullscreen toggle row is hidden even if it was shown above.
            rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(isFullscreen && canShowFrButton() ? View.GONE : View.VISIBLE);
            rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.GONE);
            faceButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openFaceManager();
                }
            });
        } else {
            rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(View.GONE);
        }

        recordButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_save);
        if (AppConfig.supportEventSave) {
            // Save starts disabled. findRecordAt and findRecordAt2 enable it once a segment is
            // known. The click casts the activity to Player1Activity, so the activity must be one.
            recordButton.setEnabled(false);
            recordButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ((Player1Activity) activity).onSave(v);
                }
            });

        } else {
            rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(View.GONE);
        }

        back15sButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_back15s);
        // The play/pause layout starts hidden and is shown only when a banner is pending.
        playPauseLayout = (LinearLayout) rootView.findViewById(R.id.player1bar_ll_playpause);
        playPauseLayout.setVisibility(View.GONE);

        if (AppConfig.supportBack15s) {
            back15sButton.setEnabled(false);
            back15sButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Jumps 15 000 ms before the timeline's play time through findRecordAt2, which
                    // loads from that point when a segment covers it. Example: play time t becomes
                    // t - 15 000.
                    findRecordAt2(getCurrentPlayTime() - 15000);
                }
            });

            // playPauseButton is looked up only when back-15s is supported.
            playPauseButton = (ImageButton) rootView.findViewById(R.id.player_playpause);
            playPauseButton.setSelected(true);
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
                playPauseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no cameraController it asks to play. Otherwise it inverts the
                        // current playing state.
                        setPlaying(cameraController == null || !cameraController.isPlaying());
                    }
                });
            }

        } else {
            rootView.findViewById(R.id.player1bar_rl_back15s).setVisibility(View.GONE);
        }

        // This timeline_zoom button toggles the zoom window. initZoomView, which runs later in the
        // constructor, reassigns the zoomInButton field to the zoom panel's button. This listener
        // stays on timeline_zoom.
        zoomInButton = (ImageButton) rootView.findViewById(R.id.timeline_zoom);
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                zoomView.setVisibility(zoomView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        // On phones the timeline zoom button is hidden. zoomInButton still refers to it at this
        // point.
        if (isPhoneLayout()) {
            zoomInButton.setVisibility(View.GONE);
        }

        // Tapping the mask closes the choice and tapping the label opens it. SD and HD store 0 or
        // 1 in contentHeight and ask to restart the camera with reset false or true. Auto does
        // nothing here.
        if (AppConfig.biterateEnabled) {
            rootView.findViewById(R.id.player1_rl_hd_mask).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    setZoomPanelVisible(false);
                }
            });

            ((TextView) rootView.findViewById(R.id.player1_tv_current_biterate)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    setZoomPanelVisible(true);
                }
            });
            rootView.findViewById(R.id.player1_tv_sd).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    contentHeight = 0;
                    confirmRestartCamera(false);
                }
            });
            rootView.findViewById(R.id.player1_tv_auto).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            rootView.findViewById(R.id.player1_tv_hd).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    contentHeight = 1;
                    confirmRestartCamera(true);
                }
            });
            // The panel starts with the current-rate label shown and the choice mask hidden.
            showBiterateCurrent();
        } else {
            rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.GONE);
        }

        // initFooterViews assigns the same view again for every configuration.
        if (AppConfig.supportFaceRecognition) {
            bottomBarLayout = (LinearLayout) rootView.findViewById(R.id.player1bar_ll_person_list);
        }

        // The current-time area is clickable only when configured.
        if (AppConfig.supportCurrentTimeClick) {
            findView(R.id.player1_ll_current_time).setOnClickListener(new PlayerBarController$CenterTimeClickListener(this));
        }

        // The h5 pager appears only for the product type checked, with the pager flag on and
        // playback allowed. adjustForOrientation hides it in fullscreen.
        if (AppConfig.productType == ProductType.CloseliAli && AppConfig.h5PagerEnabled && isPlaybackAllowed) {
            h5PagerView = (ViewPager) this.rootView.findViewById(R.id.player1bar_bottom_vp_h5_pages);
            h5PagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            h5PagerView.setVisibility(View.VISIBLE);
            h5PagerView.setAdapter(new PlayerPagerAdapter(activity, this, this.cameraInfo));
        }
        // These run last because they need views found above. bindSuiteActions uses findView,
        // initFooterViews sets bottomBar3 and bottomBar4 for adjustForOrientation, and finishSetup
        // styles buttons that were found earlier.
        initOptionalViews();
        initBannerViews();
        initFooterViews(rootView);
        bindPlayerBarActions(rootView);
        finishSetup();
    }

    /**
     * Runs when the audio permission (request 3) is granted. It refreshes the orientation listener
     * and, in fullscreen, moves the talk tips over the bottom bar before it shows the tips or
     * starts talk.
     */
    final void updateAudioTalkViews() {
        // Both branches pass false, because the first runs only while isFullscreen is false.
        // Within this block isOrientationEnabled() is true, so the listener is enabled.
        if (isPortrait) {
            if (isPortrait()) {
                orientationListener.setFullscreen(isFullscreen);
            } else {
                orientationListener.setFullscreen(false);
            }
            if (isOrientationEnabled()) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        }

        if (isFullscreen) {
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomBar4.getLayoutParams();
            bottomBar4.setLayoutParams(bottomParams);

            View audioTalkTipsView = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            final ViewGroup.MarginLayoutParams tipsParams = (ViewGroup.MarginLayoutParams) audioTalkTipsView.getLayoutParams();
            int interval = (int) (20 * displayMetrics.density);
            // The tips' top margin is the short screen side minus the bottom bar's height and 20
            // dp. Example: short side 1080 px, bar 150 px, density 3 gives 1080 - 150 - 60 = 870.
            tipsParams.topMargin = location[1] - bottomBar4.getHeight() - interval;
            audioTalkTipsView.setLayoutParams(tipsParams);

            // The tips are then anchored to the parent bottom and fill the parent. Passing 0 to
            // addRule clears centre-vertical and right alignment.
            RelativeLayout.LayoutParams audioTalkTipsParams = (RelativeLayout.LayoutParams) audioTalkTipsView.getLayoutParams();
            audioTalkTipsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            audioTalkTipsParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            audioTalkTipsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            audioTalkTipsParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            audioTalkTipsParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            audioTalkTipsView.setLayoutParams(audioTalkTipsParams);
        }

        // Without orientation handling, audio talk is either offered via the tips view or started right away.
        if (!isOrientationEnabled()) {
            // With clipEnabled off the tips view is shown so the user can begin talk. With it on,
            // a start message appears and talk starts once, guarded by tipShown.
            if (!clipEnabled) {
                showTalkView(audioTalkTipsView);
            } else {
                if (audioTalkMessageText != null) {
                    // Removing message 31 stops an earlier delayed hide from clearing this new
                    // text.
                    uiHandler.removeMessages(31);
                    audioTalkMessageText.setText(activity.getResources().getString(R.string.audio_talk_start));
                    audioTalkMessageText.setVisibility(View.VISIBLE);
                }

                if (!tipShown) {
                    tipShown = true;

                    setTalkActive(true);
                }
            }
        }
    }

    /**
     * Maps "On" to HD, "Off" to SD and "Auto" to auto, ignoring letter case, and selects exactly
     * one of the three options. Any other value, null included, leaves the labels unchanged.
     */
    void updateBiterateLabel(String status) {
        if ("On".equalsIgnoreCase(status)) {
            ((TextView) rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_hd);
            rootView.findViewById(R.id.player1_tv_sd).setSelected(false);
            rootView.findViewById(R.id.player1_tv_hd).setSelected(true);
            rootView.findViewById(R.id.player1_tv_auto).setSelected(false);
        } else if ("Off".equalsIgnoreCase(status)) {
            ((TextView) rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_sd);
            rootView.findViewById(R.id.player1_tv_sd).setSelected(true);
            rootView.findViewById(R.id.player1_tv_hd).setSelected(false);
            rootView.findViewById(R.id.player1_tv_auto).setSelected(false);
        } else if ("Auto".equalsIgnoreCase(status)) {
            ((TextView) rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_auto);
            rootView.findViewById(R.id.player1_tv_sd).setSelected(false);
            rootView.findViewById(R.id.player1_tv_hd).setSelected(false);
            rootView.findViewById(R.id.player1_tv_auto).setSelected(true);
        }
    }

    /**
     * Shows the choice mask and hides the current-rate label. showBiterateCurrent does the
     * opposite. Both do nothing when the feature is off.
     */
    final void showBiterateHdMask() {
        if(AppConfig.biterateEnabled) {
            rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.player1_rl_hd_mask).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.player1_tv_current_biterate).setVisibility(View.GONE);
        }
    }

    final void showBiterateCurrent() {
        if(AppConfig.biterateEnabled) {
            rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.player1_rl_hd_mask).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1_tv_current_biterate).setVisibility(View.VISIBLE);
        }
    }

    /**
     * True while the choice mask is shown (any touch counts), or when the touch falls strictly
     * inside the visible current-rate label. event.getX and getY are compared with the label's
     * screen position.
     */
    public boolean isTouchOnBiterate(MotionEvent event) {
        boolean isShown = false;
        if(AppConfig.biterateEnabled) {
            isShown = (rootView.findViewById(R.id.player1_rl_hd_mask).getVisibility() == View.VISIBLE);
            View view = rootView.findViewById(R.id.player1_tv_current_biterate);
            if (view.getVisibility() == View.VISIBLE) {
                int[] loc = new int[2];
                view.getLocationOnScreen(loc);
                if (event.getX() > loc[0] && event.getX() < loc[0] + view.getWidth()
                        && event.getY() > loc[1] && event.getY() < loc[1] + view.getHeight()) {
                    isShown = true;
                }
            }
        }

        return isShown;
    }

    /**
     * The zoom button counts as enabled when the playback state equals 7. This state goes to
     * cameraController and to the selected state of the play/pause button.
     */
    final void refreshZoomButton() {
        boolean enabled = false;
        PlaybackStatus playbackStatus = getPlaybackController();
        // A missing playback controller leaves enabled false.
        if(playbackStatus != null && playbackStatus.getState() == 7) {
            enabled = true;
        }

        if (cameraController != null) {
            cameraController.onZoomStateChanged(enabled);
        }

        // playPauseButton is found only when back-15s is supported (see initViews).
        playPauseButton.setSelected(enabled);

        // Cancels the pending hide of the play/pause layout. When enabled in portrait, the layout
        // is hidden at once.
        uiHandler.removeMessages(4);
        if (enabled && !isFullscreen) {
            playPauseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons finish the activity. Cancelling with back or an outside tap only closes the
     * dialog.
     */
    private void showUpgradeDialog() {
        AlertDialog dialog = DialogBuilder.newBuilder(activity)
                .setTitle(activity.getString(R.string.uh_oh))
                .setMessage(activity.getString(R.string.notification_need_service,
                        DeviceUtils.getAppName(activity)))
                .setNegativeButton(activity.getString(R.string.btn_cancel),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        })
                .setPositiveButton(activity.getString(R.string.upgrade),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        }).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sends request 30 with the reset flag, at once when configured, otherwise after OK. Cancel
     * calls resetStream instead.
     */
    protected void confirmRestartCamera(final boolean reset) {
        if(AppConfig.restartWithoutConfirm) {
            sendRequest(30, Boolean.valueOf(reset));
        } else {
            AlertDialog dialog = DialogBuilder.newBuilder(activity)
                    .setTitle(R.string.heads_up)
                    .setMessage(R.string.restart_camera_warning)
                    .setPositiveButton(R.string.btn_ok, new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            sendRequest(30, Boolean.valueOf(reset));
                        }

                    })
                    .setNegativeButton(R.string.btn_cancel,
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    resetStream();
                                }

                            })
                    .create();
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Silent requests skip the connecting message and, on the XMPP path, get timeout 0. Requests
     * that are neither silent nor direct go through PurchaseManager when usePurchaseService is on,
     * and the rest go to XmppClient. All use command 1793 with reqCode as the sub-code.
     */
    protected void sendRequest(int reqCode, Object data) {
        // isCameraIdle holds CameraUtils.isSilentRequest for this code.
        boolean isCameraIdle = CameraUtils.isSilentRequest(reqCode);
        if (!isCameraIdle) {
            sendCameraCommand(null, activity.getString(R.string.connecting_message));
        }

        if (AppConfig.usePurchaseService && !CameraUtils.isSilentRequest(reqCode) && !CameraUtils.isDirectRequest(reqCode)) {
            PurchaseManager.sendCommand(cameraInfo.getSrcId(), 1793, reqCode, data, purchaseCallback);
        } else {
            XmppRequest request = new XmppRequest(1793, reqCode, data);
            if (isCameraIdle) {
                request.setTimeout(0);
            }
            XmppClient.send(cameraInfo.getSrcId(), request, xmppListener);
        }
    }

    /**
     * Always shows the connecting message, then sends sub-code 68. The argument order differs
     * between paths: RequestPayload takes steps first, while the XmppRequest constructor takes
     * them last.
     */
    void sendDeviceRequest(int code, int dir, int steps) {
        sendCameraCommand(null, activity.getString(R.string.connecting_message));
        if (AppConfig.usePurchaseService) {
            PurchaseManager.sendCommand(cameraInfo.getSrcId(), 1793, 68,
                    new RequestPayload(steps, code, dir), purchaseCallback);
        } else {
            XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(1793,
                    68, code, dir, steps), xmppListener);
        }
    }


    /**
     * Tells the biterate listener whether the camera's current biterate is "On".
     *
     * @param isOn
     *            not used.
     */
    public void setBiterateOn(boolean isOn) {
        // The isOn argument is not read. The value sent comes from the camera's current video
        // format.
        if (biterateListener != null) {
            biterateListener.onHdChanged(cameraInfo.getVideoFormat().equalsIgnoreCase("On"));
        }
    }


    /**
     * With unregiest true the state is set while the current listener is attached, so that
     * listener fires. With false the listener is detached, the state is set silently, and the
     * given listener is attached (null leaves none).
     */
    public void setToggleChecked(ToggleButton toggle, boolean isChecked, boolean unregiest, CompoundButton.OnCheckedChangeListener listener) {
        if (toggle == null) {
            return;
        }

        if (unregiest) {
            toggle.setChecked(isChecked);
        } else {
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(isChecked);
            toggle.setOnCheckedChangeListener(listener);
        }
    }

    /** Sets the toggle's state as the form above does, leaving no listener on it, then runs the action once. */
    public void setToggleChecked(ToggleButton toggle, boolean isChecked, boolean unregiest, Runnable action) {
        // The cast picks the listener overload, so this call does not recurse into the Runnable
        // form.
        setToggleChecked(toggle, isChecked, unregiest, (CompoundButton.OnCheckedChangeListener) null);
        action.run();
    }

    /**
     * Turning it off hides the shop text at once. Turning it on changes no view here, though
     * adjustForOrientation reads the flag for the shop row.
     */
    public void setShowBottomInfo(boolean show) {
        autoRefresh = show;
        if (!autoRefresh) {
            shopText.setVisibility(View.GONE);
        }
    }

    public void bindSurfaceView(SurfaceView view, int videoWidth, int videoHeight) {
        // ratio is the surface height over the video height in thousandths. Example: a 1440 px
        // surface over 720 px video gives 2000. A videoHeight of 0 throws ArithmeticException.
        int ratio = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).height * 1000 / videoHeight;
        // Magic zoom stays enabled while it is checked. Otherwise it needs a surface taller than
        // the video (ratio above 1000) and active playback.
        magicZoomToggle.setEnabled(magicZoomToggle.isChecked() || (ratio > 1000 && cameraController != null && cameraController.isPlaying()));
        SurfaceTag tag;
        // The existing tag is reused, so refreshMagicZoom can later redo the ratio test with the
        // latest surface and video size.
        if (SurfaceTag.class.isInstance(magicZoomToggle.getTag())) {
            tag = (SurfaceTag) magicZoomToggle.getTag();
        } else {
            tag = new SurfaceTag(this);
        }
        tag.surfaceView = view;
        tag.videoWidth = videoWidth;
        tag.videoHeight = videoHeight;
        magicZoomToggle.setTag(tag);
    }

    /**
     * State 1 checks the toggle. It is then enabled only while playing on an online, streaming
     * camera that is neither private nor shared.
     */
    public void refreshMagicZoom() {
        magicZoomToggle.setChecked(cameraInfo.getMagicZoomState() == 1);
        if (cameraInfo.getMagicZoomState() == 1) {
            magicZoomToggle.setEnabled(
                    cameraController != null && cameraController.isPlaying()
                            && cameraInfo.isOnline()
                            && cameraInfo.isStreaming()
                            && !cameraInfo.isPrivacyMode()
                            && !cameraInfo.isSharedCamera());
        } else {
            // When unchecked, the same checks apply plus the ratio test from the stored
            // SurfaceTag. Without a tag the toggle is disabled.
            if (magicZoomToggle.getTag() != null) {
                SurfaceTag tag = (SurfaceTag) magicZoomToggle.getTag();
                int ratio = ((ViewGroup.MarginLayoutParams) tag.surfaceView.getLayoutParams()).height * 1000 / tag.videoHeight;
                magicZoomToggle.setEnabled((ratio > 1000 && cameraController != null && cameraController.isPlaying()
                        && cameraInfo.isOnline()
                        && cameraInfo.isStreaming()
                        && !cameraInfo.isPrivacyMode()
                        && !cameraInfo.isSharedCamera()));
            } else {
                magicZoomToggle.setEnabled(false);
            }
        }
    }

    /**
     * 1 checks and enables magic zoom. Any other value unchecks and disables it.
     */
    public void onBiterateChanged(int biterate) {
        if (biterate == 1) {
            magicZoomToggle.setChecked(true);
            magicZoomToggle.setEnabled(true);
        } else {
            magicZoomToggle.setChecked(false);
            magicZoomToggle.setEnabled(false);
        }
        // biterateReady is set just before the test, so the reset depends only on isMuted. When it
        // runs, both flags clear and the stream resets once.
        biterateReady = true;
        if (biterateReady && isMuted) {
            biterateReady = false;
            isMuted = false;
            resetStream();
        }
    }

    /**
     * true shows the row (when the camera supports magic zoom) and refreshes its state, and false
     * hides it. Nothing happens after destroy.
     */
    public void updateMagicZoomVisibility(boolean remove) {
        if (!isDestroyed) {
            if (cameraInfo.isMagicZoomSupported() && remove) {
                rootView.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.VISIBLE);
                refreshMagicZoom();
            } else {
                rootView.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pushes the camera's zone, its display name and the 24-hour setting into TimeUtils. It then
     * rebuilds timeFormat for the log lines in 12- or 24-hour form, in that zone.
     */
    public void updateTimeZone() {
        TimeUtils.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())),
                TimeZoneUtils.getDisplayName(activity, TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())),
                DeviceUtils.is24HourFormat(activity));
        if (DateFormat.is24HourFormat(activity)) {
            timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
        } else {
            timeFormat = new SimpleDateFormat("MM-dd hh:mm:ss a ", Locale.US);
        }
        timeFormat.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
    }

    public void updateFrameButton() {
        this.faceButton.setImageResource(
                FaceManager.getInstance().hasNewFace() ? R.drawable.btn_player_fr_new : R.drawable.btn_player_fr);
    }

    public void setInfoText(String text) {
        backButtonText.setText(text);
    }

    /**
     * Shows the biterate layout only when asked and the replay panel is not visible. Otherwise it
     * hides it.
     */
    public void setZoomPanelVisible(boolean flag) {
        if (flag && replayPanel.getVisibility() != View.VISIBLE) {
            biterateLayout.setVisibility(View.VISIBLE);
        } else {
            biterateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies the camera's time zone and the hour format, then redraws the timeline.
     */
    public void updateTimeline() {
        timeline.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
        timeline.setIs24Hour(DeviceUtils.is24HourFormat(activity));
        timeline.invalidate();
    }

    public long getTimelineTimestamp() {
        return timeline.getCurrentTimestamp();
    }

    /**
     * On a hit, stores the segment in the save button's tag for the save action, enables save
     * unless the camera is read-only, and enables back-15s. A miss returns null and leaves both
     * buttons as they were.
     */
    public RecordSegment findRecordAt(long timestamp) {
        RecordSegment segment = timeline.findSegmentAt(timestamp);
        if (segment != null) {
            recordButton.setTag(segment);
            if (!cameraInfo.isReadOnly()) {
                recordButton.setEnabled(true);
            } else {
                recordButton.setEnabled(false);
            }
            back15sButton.setEnabled(true);
        }
        return segment;
    }

    /**
     * Same as findRecordAt, but the timeline also matches the given label.
     */
    public RecordSegment findRecordAtWithLabel(long timestamp, String label) {
        RecordSegment segment = timeline.findSegmentWithLabel(timestamp, label);
        if (segment != null) {
            recordButton.setTag(segment);
            if (!cameraInfo.isReadOnly()) {
                recordButton.setEnabled(true);
            } else {
                recordButton.setEnabled(false);
            }
            back15sButton.setEnabled(true);
        }
        return segment;
    }


    /**
     * Builds the CameraControlPanel on the update area with no-op callbacks and shows it.
     * updateControls, updateControlsEnabled and the show and hide paths read it later.
     */
    private void initUpdateView() {
        cameraControl =
                new CameraControlPanel(activity, rootView.findViewById(R.id.player1bar_ll_update), cameraInfo, new CameraControlCallback() {
                    public void addController(PlayerCallback controller) {}

                    public void showUpdateButton(boolean bool, String paramString) {}

                    public void updateQuantity() {}
                });

        cameraControl.show();
    }


    /**
     * These text views are searched in the activity's layout, not rootView, so the activity must
     * already contain them.
     */
    private void initMessageViews() {
        subtitleView = (TextView) activity.findViewById(R.id.player1bar_text_msg);
        subtitleView.setVisibility(View.GONE);
        audioTalkMessageText = (TextView)activity.findViewById(R.id.player1bar_audiotalk_text_msg);
        audioTalkMessageText.setVisibility(View.GONE);
    }

    /**
     * The recording preview floats as its own window, 100 dp above the bottom centre.
     * loadThumbnail fills it, and destroy removes it.
     */
    private void initThumbnailView(Context context) {
        emptyView =
                LayoutInflater.from(context)
                        .inflate(R.layout.timeline_recorded_video_thumbnail,
                                null);
        emptyView.setClickable(true);
        // A tap on the preview plays the recording that it shows (its tag); without one it closes.
        emptyView.setOnClickListener(new OnClickListener() {

            public void onClick(View view) {
                // The tag is set by selectRecord while offline.
                if (view.getTag() instanceof RecordSegment) {
                    onRecordSelected((RecordSegment) view.getTag());
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
        // The preview starts hidden. Touch handling and the load paths hide it again.
        emptyView.setVisibility(View.GONE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        overlayParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Bottom gravity makes y an offset up from the bottom edge. Example: density 3 gives 300
        // px.
        overlayParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        overlayParams.y = (int)(100 * displayMetrics.density);
        windowManager.addView(emptyView, overlayParams);
    }

    /**
     * The zoom panel floats 100 dp above the bottom left. zoomInButton's timeline button toggles
     * it, and destroy removes it.
     */
    private void initZoomView(Context context) {
        zoomView = LayoutInflater.from(context).inflate(R.layout.timeline_zoom_view, null);
        zoomInButton = (ImageButton) zoomView.findViewById(R.id.timeline_zoomin);
        zoomInButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Both zoom buttons do nothing when fullscreen is unsupported or while the
                // playback state is 7. Otherwise they call refreshZoomButton.
                if(isFullscreenBlocked()) {
                    return;
                }

                PlaybackStatus playbackStatus = getPlaybackController();
                if ( playbackStatus != null && playbackStatus.getState() == 7) {
                    return;
                }
                refreshZoomButton();
            }
        });

        zoomOutButton = (ImageButton) zoomView.findViewById(R.id.timeline_zoomout);
        zoomOutButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(isFullscreenBlocked()) {
                    return;
                }
                PlaybackStatus playbackStatus = getPlaybackController();
                if (playbackStatus != null && playbackStatus.getState() == 7)
                    return;
                refreshZoomButton();
            }
        });
        volumeSeekBar = (VerticalSeekBar) zoomView.findViewById(R.id.vertical_Seekbar);
        // The volume bar starts at progress 10, and its changes go to a scale listener.
        volumeSeekBar.setProgress(10);
        ((VerticalSeekBar) zoomView.findViewById(R.id.vertical_Seekbar)).setOnSeekBarChangeListener(new PlayerBarController$ScaleSeekBarListener(this));
        zoomView.setVisibility(View.GONE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        overlayParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        overlayParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        overlayParams.y = (int)(100 * displayMetrics.density);
        windowManager.addView(zoomView, overlayParams);
    }

    /**
     * Binds the bottom action row only when auto-rotate is on and fullscreen is supported.
     * isFullscreen is still false during construction, so the row starts hidden.
     */
    private void initBottomActions() {
        // Init bottom buttons
        if(isOrientationEnabled() && !isFullscreenBlocked()) {
            audioTalkView = (AudioTalkForHeMuView) findView(R.id.player1bar_bottom_atv_talking);
              if (isFullscreen) {
                  findView(R.id.player1bar_bottom_rl_actions).setVisibility(View.VISIBLE);
              } else {
                  findView(R.id.player1bar_bottom_rl_actions).setVisibility(View.GONE);
              }

              // bindHemuActions, reached through initHemuLayout below, replaces these listeners on
              // the event, favorites, volume, snapshot, PTZ and clip views when its flag holds.
              findView(R.id.player1bar_bottom_iv_event_hemu).setOnClickListener(new PlayerBarController$OpenEventsClickListener2(this));

              findView(R.id.player1bar_bottom_iv_favi_hemu).setOnClickListener(new PlayerBarController$FavoriteClickListener3(this));

              final ImageView volumeView = (ImageView) findView(R.id.player1bar_bottom_iv_volume);
              final PreferenceStore prefs = PreferenceStore.getInstance(activity, "GeneralInfo");
              boolean mute = prefs.getBoolean("LivePreviewMute", false);
              if (mute) {
                  volumeView.setImageResource(R.drawable.hemu_mute_style);
              } else {
                  volumeView.setImageResource(R.drawable.hemu_volume_style);
              }
              volumeView.setOnClickListener(new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      PlaybackStatus playback = getPlaybackController();
                      if (playback != null) {
                          // Each tap inverts the player's mute, swaps the icon and stores the
                          // value. Without a player it does nothing.
                          boolean mute = !playback.isMuted();
                          playback.setMuted(mute);
                          if (mute) {
                              volumeView.setImageResource(R.drawable.hemu_mute_style);
                          } else {
                              volumeView.setImageResource(R.drawable.hemu_volume_style);
                          }
                          prefs.put("LivePreviewMute", mute);
                      }
                  }
              });

              findView(R.id.player1bar_bottom_iv_snapshot).setOnClickListener(new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      takeSnapshot();
                  }
              });

              findView(R.id.player1bar_bottom_iv_ptz).setOnClickListener(new PlayerBarController$PtzClickListener2(this));

              findView(R.id.player1bar_bottom_iv_ptz_hemu).setOnClickListener(new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if (findView(R.id.player1bar_bottom_rl_actions).getVisibility() != View.VISIBLE) {
                          findView(R.id.player1bar_bottom_rl_actions).setVisibility(View.VISIBLE);
                      } else {
                          findView(R.id.player1bar_bottom_rl_actions).setVisibility(View.GONE);
                      }
                  }
              });

              findView(R.id.player1bar_bottom_tv_talk).setEnabled(false);
              final AudioTalkImageView imageView = (AudioTalkImageView) findView(R.id.player1bar_bottom_iv_talk);
              imageView.setEnabled(false);
              // Pressing starts talk and releasing stops it, unless fullscreen is unsupported.
              imageView.setAudioTalkViewListener(new AudioTalkImageView.AudioTalkViewListener() {
                  @Override
                  public void onAudioTalkButtonDown() {
                      if(!isFullscreenBlocked()) {
                          setTalkActive(true);
                          imageView.setSelected(true);
                      }
                  }

                  @Override
                  public void onAudioTalkButtonUp() {
                      if(!isFullscreenBlocked()) {
                          setTalkActive(false);
                          imageView.setSelected(false);
                      }
                  }
              });

              // Screens 480 px wide or narrower get fixed paddings on the bottom buttons.
              if (DeviceUtils.getScreenWidth(activity) <= 480) {
                  AppLog.info("MediaPlayerController", "screen width is less 480 pixel, resize button size");
                  View snapshot = findView(R.id.player1bar_bottom_iv_snapshot);
                  volumeView.setPadding(20, 20, 20, 20);
                  audioTalkView.setPadding(50, 50, 50, 50);
                  imageView.setPadding(40, 40, 40, 40);
                  snapshot.setPadding(20, 20, 20, 20);
              }

              findView(R.id.player1bar_bottom_iv_clip).setOnClickListener(new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      ((Player1Activity) activity).onSave(v);
                  }

              });

              // The second PTZ icon shows only while isPtzAvailable holds.
              findView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(isPtzAvailable() ? View.VISIBLE : View.GONE);
              initHemuLayout();
          }
    }

	/**
	 * Used when the device-feature flag is on without the timeline. The event and favorites
	 * buttons each open one center panel, keeping the center controls up for 10 s, and a second
	 * tap closes it.
	 */
	private void bindHemuActions() {
        if (isDeviceFeatureEnabled()) {
            this.audioTalkView = (AudioTalkForHeMuView) findView(R.id.player1bar_bottom_atv_talking);
            if (this.isFullscreen) {
                findView(R.id.player1bar_bottom_rl_actions).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.player1bar_bottom_rl_actions).setVisibility(View.GONE);
            }
            findView(R.id.player1bar_bottom_iv_event_hemu).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Opening the event panel hides the favorites panel, and the favorites button
                    // does the reverse.
                    if (PlayerBarController.this.eventMode) {
                        PlayerBarController.this.eventMode = false;
                        PlayerBarController.this.findView(R.id.player1bar_bottom_center_event).setVisibility(View.GONE);
                        return;
                    }
                    if (PlayerBarController.this.isSimpleLayout()) {
                        PlayerBarController.this.showCenterControlsTimed(true, 10000L);
                    } else {
                        PlayerBarController.this.showSuiteCenterControls(true);
                    }
                    PlayerBarController.this.eventMode = true;
                    PlayerBarController.this.findView(R.id.player1bar_bottom_center_event).setVisibility(View.VISIBLE);
                    PlayerBarController.this.findView(R.id.player1bar_bottom_center_favorites).setVisibility(View.GONE);
                }
            });
            findView(R.id.player1bar_bottom_iv_favi_hemu).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (PlayerBarController.this.favoritesMode) {
                        PlayerBarController.this.favoritesMode = false;
                        PlayerBarController.this.findView(R.id.player1bar_bottom_center_favorites).setVisibility(View.GONE);
                        return;
                    }
                    if (PlayerBarController.this.isSimpleLayout()) {
                        PlayerBarController.this.showCenterControlsTimed(true, 10000L);
                    } else {
                        PlayerBarController.this.showSuiteCenterControls(true);
                    }
                    PlayerBarController.this.favoritesMode = true;
                    PlayerBarController.this.findView(R.id.player1bar_bottom_center_favorites).setVisibility(View.VISIBLE);
                    PlayerBarController.this.findView(R.id.player1bar_bottom_center_event).setVisibility(View.GONE);
                }
            });
            final ImageView volumeButton = (ImageView) findView(R.id.player1bar_bottom_iv_volume);
            final PreferenceStore prefs = PreferenceStore.getInstance(this.activity, "GeneralInfo");
            if (prefs.getBoolean("LivePreviewMute", false)) {
                volumeButton.setImageResource(R.drawable.hemu_mute_style);
            } else {
                volumeButton.setImageResource(R.drawable.hemu_volume_style);
            }
            volumeButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Toggles the vertical volume bar, placed at the button's screen x. When it
                    // opens, the mute preference and icon follow the bar's progress: 0 means
                    // muted.
                    if (PlayerBarController.this.volumeSeekBar.getVisibility() == View.VISIBLE) {
                        PlayerBarController.this.volumeSeekBar.setVisibility(View.GONE);
                        return;
                    }
                    int[] buttonLocation = new int[2];
                    volumeButton.getLocationOnScreen(buttonLocation);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) PlayerBarController.this.volumeSeekBar
                            .getLayoutParams();
                    params.leftMargin = buttonLocation[0];
                    PlayerBarController.this.volumeSeekBar.setLayoutParams(params);
                    if (PlayerBarController.this.volumeSeekBar.getProgress() != 0) {
                        prefs.put("LivePreviewMute", false);
                        volumeButton.setImageResource(R.drawable.hemu_volume_style);
                    } else {
                        prefs.put("LivePreviewMute", true);
                        volumeButton.setImageResource(R.drawable.hemu_mute_style);
                    }
                    PlayerBarController.this.volumeSeekBar.setVisibility(View.VISIBLE);
                }
            });
            findView(R.id.player1bar_bottom_iv_snapshot).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // In portrait this shows the suite center controls. When the screen is wider
                    // than the center controller, it also adds that width as right margin to the
                    // top and center views and hides the center row. Otherwise it centres the
                    // center row and hides the top row.
                    if (!PlayerBarController.this.isFullscreen) {
                        // Index 9 of the rules array is RelativeLayout.ALIGN_PARENT_LEFT. When it
                        // is set, both layouts get bottom-left gravity.
                        if (PlayerBarController.this.anchorLayout != null
                                && ((RelativeLayout.LayoutParams) PlayerBarController.this.playPauseLayout
                                        .getLayoutParams()).getRules()[9] != 0) {
                            PlayerBarController.this.anchorLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                            PlayerBarController.this.playPauseLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                        }
                        PlayerBarController.this.showSuiteCenterControls(true);
                        int margin = (int) PlayerBarController.this.activity.getResources()
                                .getDimension(R.dimen.suite_cloud_center_controller_width);
                        if (DeviceUtils.getScreenWidth(PlayerBarController.this.activity) > margin) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) PlayerBarController.this.rootView
                                    .findViewById(R.id.player1bar_top_rl)
                                    .getLayoutParams();
                            params.rightMargin = margin;
                            PlayerBarController.this.rootView.findViewById(R.id.player1bar_top_rl)
                                    .setLayoutParams(params);
                            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) PlayerBarController.this.rootView
                                    .findViewById(
                                            R.id.player1bar_bottom_center_view)
                                    .getLayoutParams();
                            params2.rightMargin = margin;
                            PlayerBarController.this.rootView
                                    .findViewById(R.id.player1bar_bottom_center_view)
                                    .setLayoutParams(params2);
                            PlayerBarController.this.findView(R.id.player1bar_bottom_rl_center)
                                    .setVisibility(View.GONE);
                            return;
                        }
                        RelativeLayout.LayoutParams csp = (RelativeLayout.LayoutParams) PlayerBarController.this.findView(
                                R.id.player1bar_bottom_rl_center).getLayoutParams();
                        csp.rightMargin = 0;
                        csp.addRule(14);
                        PlayerBarController.this.findView(R.id.player1bar_bottom_rl_center)
                                .setLayoutParams(csp);
                        PlayerBarController.this.findView(R.id.player1bar_top_rl).setVisibility(
                                View.GONE);
                    } else if (PlayerBarController.this.playPauseLayout.getVisibility() == View.VISIBLE) {
                        // In fullscreen with the play/pause layout shown, the top row and center
                        // view come back and the bars hide. Otherwise the title is hidden and the
                        // bars show.
                        PlayerBarController.this.findView(R.id.player1bar_top_rl).setVisibility(
                                View.VISIBLE);
                        PlayerBarController.this.findView(R.id.player1bar_bottom_center_view)
                                .setVisibility(View.VISIBLE);
                        PlayerBarController.this.hideControls();
                    } else {
                        if (PlayerBarController.this.isPortrait) {
                            PlayerBarController.this.findView(R.id.player1bar_top_rl).setVisibility(
                                    View.GONE);
                        } else {
                            PlayerBarController.this.activity
                                    .findViewById(R.id.player1bar_title_panel).setVisibility(
                                            View.GONE);
                        }
                        PlayerBarController.this.showControls();
                    }
                }
            });

            findView(R.id.player1bar_bottom_iv_ptz).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Applies the same bottom-left gravity as the snapshot path, then opens or
                    // closes the PTZ panel.
                    if (PlayerBarController.this.anchorLayout != null
                            && ((RelativeLayout.LayoutParams) PlayerBarController.this.playPauseLayout.getLayoutParams())
                                    .getRules()[9] != 0) {
                        PlayerBarController.this.anchorLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                        PlayerBarController.this.playPauseLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                    }
                    PlayerBarController.this.setPtzVisibility(v);
                }
            });
            findView(R.id.player1bar_bottom_iv_ptz_hemu).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    PlayerBarController.this.setPtzVisibility(v);
                }
            });
            // Duplex talk: the icon's click asks Player1Activity to switch talk. When the icon
            // ends up selected, 1.2 s later the play/pause layout goes invisible, the resource
            // configuration is reapplied and setCameraLayout(0) runs.
            if (this.duplexMode) {
                final TextView tipText = (TextView) findView(R.id.player1bar_bottom_tv_talk);
                tipText.setText(R.string.ipc_duplex_talk);
                tipText.setEnabled(false);
                final ImageView iconView = (ImageView) findView(R.id.player1bar_bottom_iv_talk);
                iconView.setEnabled(false);
                iconView.setSelected(false);
                iconView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (PlayerBarController.this.activity instanceof Player1Activity) {
                            ((Player1Activity) PlayerBarController.this.activity)
                                    .switchDuplexTalk(iconView, tipText);
                            if (iconView.isSelected()) {
                                v.postDelayed(new Runnable() {
                                    public void run() {
                                        PlayerBarController.this.playPauseLayout
                                                .setVisibility(View.INVISIBLE);
                                        ((Player1Activity) PlayerBarController.this.activity)
                                                .getResources().updateConfiguration(
                                                        ((Player1Activity) PlayerBarController.this.activity)
                                                                .getResources().getConfiguration(),
                                                        null);
                                        ((Player1Activity) PlayerBarController.this.activity)
                                                .setCameraLayout(0);
                                    }
                                }, 1200);
                            }
                        }
                    }
                });
            } else {
                final AudioTalkImageView audioTalkHold = (AudioTalkImageView) findView(
                        R.id.player1bar_bottom_iv_talk);
                audioTalkHold.setEnabled(false);
                // Half duplex: stop stops the talking animation, and start runs it and positions
                // the talking layout.
                audioTalkHold.setAudioTalkViewListener(new AudioTalkViewListener() {
                    public void onStop(AudioTalkView view) {
                        AppLog.debug("MediaPlayerController", "Hemu onStop");
                        if (PlayerBarController.this.audioTalkView != null) {
                            PlayerBarController.this.audioTalkView.stop();
                        }
                    }

                    public void onStart(AudioTalkView view) {
                        int width = 0;
                        int leftMargin = 330;
                        AppLog.debug("MediaPlayerController", "Hemu onStart");
                        if (PlayerBarController.this.audioTalkView != null) {
                            PlayerBarController.this.audioTalkView.start();
                            View audioTalkingLayout = PlayerBarController.this
                                    .findView(R.id.player1bar_bottom_rl_talking);
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) audioTalkingLayout
                                    .getLayoutParams();
                            // Left margin = base (330, or 165 when screenSize[0] is at most 720) +
                            // 220 in fullscreen for non-special products + 100 when the hold
                            // button sits in a WeakRefLinearLayout. Example: fullscreen, ordinary
                            // product, width 1280, plain parent: 220 + 330 = 550.
                            if (PlayerBarController.this.isFullscreen) {
                                int otherWidth = 0;
                                if (!PlayerBarController.this.isSpecialProduct()) {
                                    width = 220;
                                }
                                if (audioTalkHold.getParent() instanceof WeakRefLinearLayout) {
                                    otherWidth = 100;
                                }
                                if (PlayerBarController.this.screenSize[0] > 720) {
                                    leftMargin = 330;
                                } else {
                                    leftMargin = 165;
                                }
                                width = (width + otherWidth) + leftMargin;
                                params.leftMargin = width;
                                audioTalkingLayout.setLayoutParams(params);
                            } else {
                                // Portrait uses the same base and parent rule without the 220, and
                                // fixes the right margin at 130.
                                leftMargin = 330;
                                if (audioTalkHold.getParent() instanceof WeakRefLinearLayout) {
                                    width = 100;
                                }
                                if (PlayerBarController.this.screenSize[0] <= 720) {
                                    leftMargin = 165;
                                }
                                width += leftMargin;
                                params.leftMargin = width;
                                params.rightMargin = 130;
                                audioTalkingLayout.setLayoutParams(params);
                            }
                        }
                    }
                });
                if (DeviceUtils.getScreenWidth(this.activity) <= 480) {
                    AppLog.debug("MediaPlayerController",
                            "screen width is less 480 pixel, resize button size");
                    View snapshotView = findView(R.id.player1bar_bottom_iv_snapshot);
                    volumeButton.setPadding(20, 20, 20, 20);
                    this.audioTalkView.setPadding(50, 50, 50, 50);
                    audioTalkHold.setPadding(40, 40, 40, 40);
                    snapshotView.setPadding(20, 20, 20, 20);
                }
            }
            // In the timeline layout the center row hides before the save action runs.
            findView(R.id.player1bar_bottom_iv_clip).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (PlayerBarController.this.activity instanceof Player1Activity) {
                        if (PlayerBarController.this.isTimelineEnabled()) {
                            PlayerBarController.this.findView(R.id.player1bar_bottom_rl_center)
                                    .setVisibility(View.GONE);
                        }
                        ((Player1Activity) PlayerBarController.this.activity).onSave(v);
                    }
                }
            });
            findView(R.id.player1bar_bottom_iv_ptz_hemu)
                    .setVisibility(isPtzAvailable() ? View.VISIBLE : View.GONE);
            // Only duplex uses the elapsed-time text. It starts hidden and startElapsedTimer shows
            // it.
            if (this.duplexMode) {
                this.elapsedText = (TextView) findView(R.id.tv_player1bar_bottom_talk_time);
                this.elapsedText.setVisibility(View.GONE);
            }
        }
	}
	
	/**
	 * For the product type checked, hides the views of each feature the license does not grant:
	 * talk, events and favorites, video quality, clip saving and settings.
	 */
	private void bindHemuFeatureVisibility() {
		if (AppConfig.productType == ProductType.HemuPro) {
			if (!LicenseManager.getInstance().getFeatures().canTalk()) {
				findView(R.id.player1bar_rl_talk).setVisibility(View.GONE);
				findView(R.id.player1bar_bottom_tv_talk).setVisibility(
						View.GONE);
				findView(R.id.player1bar_bottom_iv_talk).setVisibility(
						android.view.View.GONE);
			}
			if (!LicenseManager.getInstance().getFeatures().canViewEvents()) {
				findView(R.id.player1bar_rl_event).setVisibility(View.GONE);
				findView(R.id.player1bar_rl_favorites)
						.setVisibility(View.GONE);
				findView(R.id.player1bar_bottom_iv_event_hemu)
						.setVisibility(View.GONE);
				findView(R.id.player1bar_bottom_iv_favi_hemu)
						.setVisibility(View.GONE);
			}
			if (!LicenseManager.getInstance().getFeatures().canChangeVideoQuality()) {
				findView(R.id.player1bar_rl_video_quality)
						.setVisibility(View.GONE);
				findView(R.id.player1bar_bottom_tb_video_quality)
						.setVisibility(android.view.View.GONE);
			}
			if (!LicenseManager.getInstance().getFeatures().canSaveClips()) {
				findView(R.id.player1bar_rl_event_save)
						.setVisibility(View.GONE);
				findView(R.id.player1bar_bottom_rl_clip).setVisibility(
						View.GONE);
			}
			if (!LicenseManager.getInstance().getFeatures().canOpenSettings()) {
				findView(R.id.player1bar_ib_setting).setVisibility(
						View.GONE);
			}
		}
	}

    /**
     * Binds the suite layout's bottom favorites, events and cruise buttons and the orientation
     * switch. Favorites and events check that the activity is Player1Activity, but the orientation
     * icon casts without a check.
     */
    private void bindSuiteActions() {
        if (AppConfig.productType == ProductType.CloseliAli || isTimelineEnabled()) {
            this.rootView.findViewById(R.id.player1bar_bottom_iv_favi_suite)
                    .setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            if (PlayerBarController.this.activity instanceof Player1Activity) {
                                if (PlayerBarController.this.isTimelineEnabled()
                                        && PlayerBarController.this.activity
                                                .findViewById(
                                                        R.id.player1bar_bottom_rl_center) != null) {
                                    PlayerBarController.this
                                            .activity.findViewById(
                                                    R.id.player1bar_bottom_rl_center)
                                            .setVisibility(
                                                    View.GONE);
                                }
                                ((Player1Activity) PlayerBarController.this.activity)
                                        .onFavoritesClick(true);
                            }
                        }
                    });
            this.rootView.findViewById(R.id.player1bar_bottom_iv_event_suite)
                    .setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            if (PlayerBarController.this.activity instanceof Player1Activity) {
                                ((Player1Activity) PlayerBarController.this.activity)
                                        .onEvent(false, null);
                            }
                        }
                    });
            this.bottomCruiseButton = (ImageButton) this.rootView.findViewById(R.id.player1bar_bottom_iv_cruise);
            this.bottomCruiseButton.setOnClickListener(new OnClickListener() {

                // Each tap flips iconsVisible and the button background, and shows the suite
                // center controls both ways. Cameras with spots get their spots panel shown or
                // hidden to match.
                public void onClick(View v) {
                    // Turning cruise off without spots hides the timeline center row when present.
                    // Non-special products then also hide the center controls.
                    if (PlayerBarController.this.iconsVisible) {
                        PlayerBarController.this.bottomCruiseButton.setBackgroundResource(R.drawable.add_revolve_n);
                        PlayerBarController.this.iconsVisible = false;
                        PlayerBarController.this.showSuiteCenterControls(true);
                        if (cameraInfo.supportsSpots()) {
                        	showSpotsLayout(false, findView(R.id.player1bar_bottom_center_spots),location[0], location[1]);		
						}
                        else if (PlayerBarController.this.isTimelineEnabled() && PlayerBarController.this.activity.findViewById(
                                R.id.player1bar_bottom_rl_center) != null) {
                            PlayerBarController.this.activity.findViewById(R.id.player1bar_bottom_rl_center)
                                    .setVisibility(View.GONE);
                        }
                        if (!PlayerBarController.this.isSpecialProduct()) {
                            PlayerBarController.this.hideCenterControls();
                        }
                    } else {
                    	 PlayerBarController.this.bottomCruiseButton.setBackgroundResource(R.drawable.add_revolve_s);
                         PlayerBarController.this.iconsVisible = true;
                         PlayerBarController.this.showSuiteCenterControls(true);
                         if (cameraInfo.supportsSpots()) {
                        	 showSpotsLayout(true, findView(R.id.player1bar_bottom_center_spots), location[0],location[1]);	
						}
                    }
                }

            });
            talkIcon = (ImageView) rootView.findViewById(R.id.player1bar_ib_normal_screen);
            talkIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					((Player1Activity)activity).setScreenHV();
				}
			});
            // Duplex talk in the timeline layout uses the elapsed-time text, which starts hidden.
            if (isTimelineEnabled() && this.duplexMode) {
                this.elapsedText = (TextView) findView(R.id.tv_player1bar_bottom_talk_time);
                this.elapsedText.setVisibility(View.GONE);
            }
        }
    }

	/**
	 * x and y are offsets from the toolbar anchor's screen corner. The result is true only when
	 * that point lies within the cruise button (edges included) and the button is visible.
	 * Example: anchor at (0, 1000), button at (400, 1200) sized 100, and (450, 250) is a hit.
	 */
	public boolean isZoomButtonHit(int x, int y) {
		boolean result = true;
		int[] location1 = new int[2];
		int[] location2 = new int[2];
		anchorLayout.getLocationOnScreen(location2);
		if (bottomCruiseButton != null) {
			bottomCruiseButton.getLocationOnScreen(location1);
			result = true;
			if (location2[0] + x < location1[0]) {
				result = false;
			}
			if (location2[0] + x > location1[0] + bottomCruiseButton.getWidth()) {
				result = false;
			}
			if (location2[1] + y < location1[1]) {
				result = false;
			}
			if (location2[1] + y > location1[1] + bottomCruiseButton.getHeight()) {
				result = false;
			}
		}
		// Without a cruise button this returns false, even though result stays true.
		if (result && bottomCruiseButton != null && bottomCruiseButton.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

    /**
     * Only a reset that did not come from touch clears the cruise state and its background.
     */
    public void resetZoomButton(boolean isTouch) {
        if (bottomCruiseButton != null && !isTouch) {
            bottomCruiseButton.setBackgroundResource(R.drawable.add_revolve_n);
            iconsVisible = false;
        }
    }

    public boolean isZoomButtonSelected() {
        return iconsVisible;
    }
    
    /**
     * For the product type checked, hides the talk rows when the license or the camera lacks talk,
     * and the clip rows when clip saving is not licensed.
     */
    private void bindHemuTalkViews() {
  		if (AppConfig.productType == ProductType.HemuPro) {
  			if (!LicenseManager.getInstance().getFeatures().canTalk()
  					|| !cameraInfo.isTalkSupported()) {
  				rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
  				findView(R.id.player1bar_bottom_rl_talk).setVisibility(View.GONE);
  			}
  			if (!LicenseManager.getInstance().getFeatures().canSaveClips()) {
  				rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(
  						View.GONE);
  				findView(R.id.player1bar_bottom_rl_clip).setVisibility(
  						View.GONE);
  			}
  		}
  	}

    /**
     * Both toggles get the same pair of listeners, and both tip texts open the quality action when
     * clicked.
     */
    private void bindVideoQualityViews() {
        if (AppConfig.videoQualityEnabled) {
            this.rootView.findViewById(R.id.player1bar_rl_video_quality).setVisibility(View.VISIBLE);
            ToggleButton qualityButton = (ToggleButton) this.rootView.findViewById(R.id.player1bar_tb_video_quality);
            qualityButton.setOnCheckedChangeListener(new VideoQualityToggleListener(this));
            qualityButton.setOnClickListener(new VideoQualityClickListener(this));
            ToggleButton qualityButton2 = (ToggleButton) this.rootView.findViewById(R.id.player1bar_bottom_tb_video_quality);
            qualityButton2.setVisibility(View.VISIBLE);
            qualityButton2.setOnCheckedChangeListener(new VideoQualityToggleListener(this));
            qualityButton2.setOnClickListener(new VideoQualityClickListener(this));
            this.rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg).setOnClickListener(new VideoQualityClickListener(this));
            this.rootView.findViewById(R.id.player1bar_tv_video_quality_msg).setOnClickListener(new VideoQualityClickListener(this));
        }
    }

    /**
     * In fullscreen the bars stay up for 10 s and the side tip shows. In portrait the center
     * controls stay for 10 s and the bottom tip shows. Each tip is hidden by a runnable posted 10
     * s ahead.
     */
    public void showQualityMessage() {
        if (AppConfig.videoQualityEnabled) {
            final TextView tipText = (TextView) this.rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
            final TextView sideTipText = (TextView) this.rootView.findViewById(R.id.player1bar_tv_video_quality_msg);
            if (this.isFullscreen) {
                showControlsDelayed(10000);
                int[] location = new int[2];
                this.rootView.findViewById(R.id.player1bar_tb_video_quality).getLocationInWindow(location);
                // The side tip shifts by half the toggle's x in the window. Example: x 600 gives
                // 300.
                sideTipText.setTranslationX((float) (location[0] / 2));
                tipText.setVisibility(View.GONE);
                sideTipText.setVisibility(View.VISIBLE);
                this.uiHandler.postDelayed(new PlayerBarController$HideViewRunnable(this, sideTipText), 10000);
            } else {
                showCenterControlsTimed(false, 10000);
                sideTipText.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                this.uiHandler.postDelayed(new PlayerBarController$HideViewRunnable2(this, tipText), 10000);
            }
        }
    }

    /**
     * Hides both tips and then the bars: the fullscreen bars or the portrait center row.
     */
    public void hideQualityMessage() {
        if (AppConfig.videoQualityEnabled) {
            TextView tipText = (TextView) this.rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
            TextView sideTipText = (TextView) this.rootView.findViewById(R.id.player1bar_tv_video_quality_msg);
            tipText.setVisibility(View.GONE);
            sideTipText.setVisibility(View.GONE);
            if (this.isFullscreen) {
                hideControls();
            } else {
                hideCenterControls();
            }
        }
    }
	
	/**
	 * The camera travels as a Serializable extra under ParamKey.CAMERA_INFO.
	 */
	private void bindHighlights(final Context context, final CameraInfo camera) {
        if (AppConfig.highlightsEnabled) {
            View view = rootView.findViewById(R.id.player1bar_highlights);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HighlightsListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(ParamKey.CAMERA_INFO, camera);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
	}

    /**
     * Needs app PTZ support, a PTZ model and isPlaybackPaused2, which is true when there is no
     * cameraController.
     */
    private boolean isPtzAvailable() {
        return AppConfig.supportPtz && CameraUtils.isPtzSupported(this.cameraInfo.getModel()) && isPlaybackPaused2();
    }

    /**
     * True for two product types, or when the device-feature flag applies with auto-rotate on. The
     * center row, talking views and bottom buttons switch on it.
     */
    final boolean isSpecialProduct() {
        return AppConfig.productType == ProductType.ChinaMobile || AppConfig.productType == ProductType.HemuPro
                || (isDeviceFeatureEnabled() && this.isPortrait);
    }

    /**
     * True only for product types outside the listed ones, with no custom layout, the
     * device-feature flag off and auto-rotate on. isFlatStyle returns the same value.
     */
    private boolean isSimpleLayout() {
        return AppConfig.productType != ProductType.CloseliuCloud && AppConfig.productType != ProductType.ChangXing
                && AppConfig.productType != ProductType.PuJiangHuaShu && !AppConfig.customLayout
                && AppConfig.productType != ProductType.CloseliAli && !isDeviceFeatureEnabled()
                && AppConfig.productType != ProductType.ChinaMobile && AppConfig.productType != ProductType.HemuPro
                && !isDeviceFeatureEnabled() && this.isPortrait;
    }

    /**
     * When not a special product and a hold button exists, this tests whether that button is a
     * CloseliLayoutView. Otherwise it compares the product type.
     */
    final boolean isPlayerViewMode() {
        return !isSpecialProduct() && this.talkHoldButton != null
                ? this.talkHoldButton instanceof CloseliLayoutView
                : AppConfig.productType == ProductType.Closeli;
    }

    /**
     * The device-feature flag counts only when the timeline layout is off.
     */
    private boolean isDeviceFeatureEnabled() {
        return AppConfig.deviceFeatureEnabled && !isTimelineEnabled();
    }

    /**
     * Only for special products in portrait. Each call re-arms message 39 to hide the row after 10
     * s. If the row was hidden it is shown, fading in when toggle is true.
     */
    public void showCenterControls(boolean toggle) {
        if (isSpecialProduct() && !this.isFullscreen) {
            this.uiHandler.removeMessages(39);
            this.uiHandler.sendEmptyMessageDelayed(39, 10000);
            View vCenter = findView(R.id.player1bar_bottom_rl_center);
            if (vCenter.getVisibility() != View.VISIBLE) {
                vCenter.clearAnimation();
                vCenter.setVisibility(View.VISIBLE);
                if (toggle) {
                    vCenter.startAnimation(
                            AnimationUtils.loadAnimation(this.activity, R.anim.fade_in));
                }
            }
        }
    }

    /**
     * Same as showCenterControls, but the caller sets the hide delay in milliseconds.
     */
    public void showCenterControlsTimed(boolean toggle, long delay) {
        if (isSpecialProduct() && !this.isFullscreen) {
            this.uiHandler.removeMessages(39);
            this.uiHandler.sendEmptyMessageDelayed(39, delay);
            View vCenter = findView(R.id.player1bar_bottom_rl_center);
            if (vCenter.getVisibility() != View.VISIBLE) {
                vCenter.clearAnimation();
                vCenter.setVisibility(View.VISIBLE);
                if (toggle) {
                    vCenter.startAnimation(
                            AnimationUtils.loadAnimation(this.activity, R.anim.fade_in));
                }
            }
        }
    }

    /**
     * Unlike the show methods it has no product or orientation check. The row stays VISIBLE while
     * the fade runs and becomes GONE when the animation ends.
     */
    final void hideCenterControls() {
        final View vCenter = findView(R.id.player1bar_bottom_rl_center);
        if (vCenter.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.fade_out);
            vCenter.setVisibility(View.VISIBLE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    animation.setAnimationListener(null);
                    vCenter.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            vCenter.startAnimation(animation);
        }
    }

    /**
     * Like showCenterControls for the suite row. It needs the suite layout, portrait and playback
     * allowed, and uses message 42 for the 10 s hide.
     */
    public void showSuiteCenterControls(boolean toggle) {
        if ((AppConfig.productType == ProductType.CloseliAli || isTimelineEnabled()) && !this.isFullscreen
                && this.isPlaybackAllowed) {
            this.uiHandler.removeMessages(42);
            this.uiHandler.sendEmptyMessageDelayed(42, 10000);
            View vCenter = findView(R.id.player1bar_bottom_rl_center_suite);
            if (vCenter.getVisibility() != View.VISIBLE) {
                vCenter.clearAnimation();
                vCenter.setVisibility(View.VISIBLE);
                if (toggle) {
                	vCenter.startAnimation(
                            AnimationUtils.loadAnimation(this.activity, R.anim.fade_in));
                }
            }
        }
    }

    /**
     * Same conditions as showSuiteCenterControls. The row becomes GONE only when the fade ends.
     */
    final void hideSuiteCenterControls() {
        if ((AppConfig.productType == ProductType.CloseliAli || isTimelineEnabled()) && !this.isFullscreen
                && this.isPlaybackAllowed) {
            final View vCenter = findView(R.id.player1bar_bottom_rl_center_suite);
            if (vCenter.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.fade_out);
                vCenter.setVisibility(View.VISIBLE);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        animation.setAnimationListener(null);
                        vCenter.setVisibility(View.GONE);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                vCenter.startAnimation(animation);
            }
        }
    }

	/**
	 * Fills the floating preview for a segment at a position: the date and time text, the
	 * event-type icons, and a ThumbnailTask whose request depends on event status and product
	 * type. A new ThumbnailCallback replaces thumbnailListener on each call.
	 */
	void loadThumbnail(RecordSegment event, long position) {
		final String eventId = event.getName();

		final long timestamp = position;
		final String finalEventId = StringUtils.idOf(event.getEvent());
		final String finalStartTime = StringUtils.idOf(event.getSection());

		thumbnailListener = new ThumbnailCallback(this,
				eventId, event, position, finalEventId, finalStartTime);

		ImageView imageView = (ImageView) emptyView
				.findViewById(R.id.image);
		// The previous image is cleared first, so a slow load never shows the last segment's
		// picture.
		imageView.setImageBitmap(null);

		((TextView) emptyView.findViewById(R.id.date)).setText(TimeUtils.formatDate(
				activity, position));
		((TextView) emptyView.findViewById(R.id.time)).setText(TimeUtils.formatTime(
				activity, position));

		ThumbnailTask thumbnailTask = null;
		// Event types "1", "2" and "3" light the motion, sound and face icons. Other types show
		// none.
		if (event.isEvent()) {
			emptyView.findViewById(R.id.record_mode_motion).setVisibility(
					"1".equals(event.getEvent().szType) ? View.VISIBLE : View.GONE);
			emptyView.findViewById(R.id.record_mode_sound).setVisibility(
					"2".equals(event.getEvent().szType) ? View.VISIBLE : View.GONE);
			emptyView.findViewById(R.id.record_mode_face).setVisibility(
					"3".equals(event.getEvent().szType) ? View.VISIBLE : View.GONE);

			// Status 4 events fetch by event. The product type checked adds the camera's extra
			// info to the request.
			if (event.getEvent().lStatus == 4L) {
				if (AppConfig.productType == ProductType.HemuPro) {
					thumbnailTask = new ThumbnailTask(activity, StringUtils
							.idOf(event.getSection()), AccountSession.buildThumbnailRequest(
							event.getDevice(), event.getEvent(), cameraInfo.getHemuInfo()),
							thumbnailListener);
				} else {
					thumbnailTask = new ThumbnailTask(activity, StringUtils
							.idOf(event.getEvent()), AccountSession.buildThumbnailRequest(
							event.getDevice(), event.getEvent()), thumbnailListener);
				}
			} else {
				// Other events fetch by section and time. Without a section there is no task: the
				// preview shows a grey fill and the no-data tip, and it stops taking clicks.
				if (event.getSection() != null) {
					if (AppConfig.productType == ProductType.HemuPro) {
						thumbnailTask = new ThumbnailTask(activity, StringUtils
								.idOf(event.getSection()), AccountSession.buildThumbnailRequest(
								event.getDevice(), timestamp,
								cameraInfo.getSrcId(), cameraInfo.getHemuInfo()),
								thumbnailListener);
					} else {
						thumbnailTask = new ThumbnailTask(activity, StringUtils
								.idOf(event.getSection()), AccountSession.buildThumbnailRequest(
								event.getDevice(), timestamp,
								cameraInfo.getSrcId()), thumbnailListener);
					}
				} else {
					imageView.setImageResource(R.color.clr_text_grey_2);
					emptyView.setClickable(false);
					emptyView.findViewById(R.id.no_data_tips).setVisibility(
							View.VISIBLE);
					emptyView.findViewById(R.id.icon_play).setVisibility(
							View.GONE);
				}
			}
		} else {
			// Plain recordings hide all type icons and always fetch by section and time.
			emptyView.findViewById(R.id.record_mode_motion).setVisibility(
					View.GONE);
			emptyView.findViewById(R.id.record_mode_sound).setVisibility(
					View.GONE);
			emptyView.findViewById(R.id.record_mode_face).setVisibility(
					View.GONE);
			if (AppConfig.productType == ProductType.HemuPro) {
				thumbnailTask = new ThumbnailTask(activity, StringUtils
						.idOf(event.getSection()), AccountSession.buildThumbnailRequest(
						event.getDevice(), timestamp, cameraInfo.getSrcId(),
						cameraInfo.getHemuInfo()), thumbnailListener);
			} else {
				thumbnailTask = new ThumbnailTask(activity, StringUtils
						.idOf(event.getSection()), AccountSession.buildThumbnailRequest(
						event.getDevice(), timestamp, cameraInfo.getSrcId()),
						thumbnailListener);
			}
		}
		// Only when a task was built: pending message 25 is removed, the spinner shows, the play
		// icon hides, the task starts, and step 1 of the matching analytics event is logged.
		if (thumbnailTask != null) {
            if (uiHandler.hasMessages(25)) {
                uiHandler.removeMessages(25);
            }

            emptyView.findViewById(R.id.thumbnail_loading).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.icon_play).setVisibility(View.GONE);

            thumbnailTask.execute();
            if (event.isEvent()) {
                Analytics.track(AnalyticsEvent.GetEventThumbnail, AnalyticsStep.Step1,
                        "EventId=" + StringUtils.idOf(event.getEvent()));
            } else {
                Analytics.track(AnalyticsEvent.GetSectionThumbnail, AnalyticsStep.Step1,
                        "SectionId=" + StringUtils.idOf(event.getSection()));
            }
        }
	}

    final void takeSnapshot() {
        IPCamApplication.getInstance().logEvent("1_Video_Snapshot");
        // getSnapshotPath may return an empty string or null, and either is passed to the loader
        // as it is.
        PlaybackLoader.getInstance().takeSnapshot(activity, getPlaybackController(), getSnapshotPath(),
                new PlaybackLoader.SnapshotCallback() {
                    @Override
                    public void onSnapshotTaken(String path) {
                        // nothing to update once the snapshot is saved
                    }
                });
    }

    // Returns "" when storage is missing or nearly full, null when the folder can't be created.
    private String getSnapshotPath() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        String path = "";
        // Requires the storage root to exist with more than 1048576 bytes (1 MiB) free. Otherwise
        // the path stays empty.
        if (externalStorageDirectory.exists() && externalStorageDirectory.getFreeSpace() > 1048576L) {
            String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + com.arcsoft.closeli.utils.DeviceUtils.getAppFolderName(activity) + "/Snapshot/";
            File file = new File(folder);
            if (file.exists() || file.mkdirs()) {
                // The file name is the current time in yyyy-MM-dd-HH-mm-ss-SSS form plus .png, in
                // the app folder's Snapshot directory.
                String fileName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(new Date()) + ".png";
                path = folder + fileName;
            } else {
                path = null;
            }
        }
        return path;
    }

    /**
     * Builds DAY_COUNT entries, newest first: the timestamp minus 0, 1, up to DAY_COUNT-1 days.
     * Example with DAY_COUNT 7: t, t-1 day, and so on to t-6 days. Only the row at selectedIndex
     * shows as selected.
     */
    private AlertDialog createDayPickerDialog(long timestamp, final int selectedIndex, AdapterView.OnItemClickListener listener) {
        // one entry per day, going back from the given timestamp
        final ArrayList<Long> days = new ArrayList<>(Timeline.DAY_COUNT);
        for (int i = 0; i <= Timeline.DAY_COUNT - 1; i++) {
            days.add(Long.valueOf(timestamp - i * 86400000L));
        }
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));
        listView.setSelector(android.R.color.transparent);
        listView.setCacheColorHint(activity.getResources().getColor(android.R.color.transparent));
        listView.setOnItemClickListener(listener);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return days.size();
            }

            @Override
            public Object getItem(int position) {
                return days.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused when they are TextViews.
                TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
                // Rows use the default locale and the phone's time zone, not the camera's.
                textView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(days.get(position))));
                textView.setSelected(position == selectedIndex);
                return textView;
            }
        });
        AlertDialog.Builder builder = DialogBuilder.newBuilder(activity);
        builder.setTitle(R.string.switch_to);
        builder.setView(listView);
        builder.setNegativeButton(activity.getResources().getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Back or Cancel closes the dialog without moving the timeline.
        builder.setCancelable(true);
        return builder.create();
    }

    protected void showDayPicker() {
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a day moves the timeline there. alertDialog is assigned in showDayPicker
                // before the dialog is shown, so it is set by the time a row is clicked.
                alertDialog.dismiss();
                // The picked entry is the timeline's current timestamp minus whole days, not the
                // start of that day. It moves the timeline and reloads around it.
                long day = (Long) parent.getItemAtPosition(position);
                timeline.setCurrentTime(day);
                reloadTimelineAt(day);
            }
        };
        long currentTimestamp = timeline.getCurrentTimestamp();
        // The selected row is DAY_COUNT-1 minus the timeline's focus day index, to match the
        // newest-first list. Example: DAY_COUNT 7 with focus index 6 selects row 0.
        alertDialog = createDayPickerDialog(currentTimestamp, Timeline.DAY_COUNT - 1 - timeline.getFocusDayIndex(), listener);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The height is set to 300 dp after show(), when the dialog window exists.
        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        attributes.height = (int) (300.0F * displayMetrics.density);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setAttributes(attributes);
    }

    /**
     * Only on the XMPP talk path: cancels timeouts 30 and 29, posts onTalkChanged, and sends a
     * talk request with flag 0. The reply clears isTalking whatever its result.
     */
    protected void stopTalk() {
        if (talkViaXmpp) {
            uiHandler.removeMessages(30);
            uiHandler.removeMessages(29);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onTalkChanged();
                }
            });
            String userId = AccountSession.userName;
            XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(1823, new TalkRequestBody(userId, 0)),
                    new XmppResponseListener() {
                        @Override
                        public void onResponse(String srcId, XmppMessage request, XmppResponse response) {
                            boolean success = response.getResult() == 0;
                            isTalking = false;
                        }
                    });
        }
    }

    /**
     * Arms a 15 s timeout (message 30, handled by onTalkTimeout) before it sends flag 1. The reply
     * cancels the timeout and sets isTalking to whether the result is 0. With notify, the reply
     * also runs onTalkChanged.
     */
    protected void startTalk(final boolean notify) {
        uiHandler.sendEmptyMessageDelayed(30, 15000L);
        String userId = AccountSession.userName;
        XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(1823, new TalkRequestBody(userId, 1)),
                new XmppResponseListener() {
                    @Override
                    public void onResponse(String srcId, XmppMessage request, XmppResponse response) {
                        boolean success = response.getResult() == 0;
                        uiHandler.removeMessages(30);
                        isTalking = success;
                        if (notify) {
                            onTalkChanged();
                        }
                    }
                });
    }

    /**
     * The message shows only while archTimeText is missing or not visible. Removing message 31
     * keeps an earlier hide from clearing the new text.
     */
    protected void showTalkMessage(String message) {
        if ((archTimeText == null || archTimeText.getVisibility() != View.VISIBLE) && audioTalkMessageText != null) {
            uiHandler.removeMessages(31);
            audioTalkMessageText.setText(message);
            audioTalkMessageText.setVisibility(View.VISIBLE);
        }
    }

    protected void hideTalkMessage() {
        if (audioTalkMessageText != null) {
            audioTalkMessageText.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the talk flag, shows the timeout text, hides it 5 s later with message 31, and resets
     * the talk UI.
     */
    protected void onTalkTimeout() {
        isTalking = false;
        showTalkMessage(activity.getResources().getString(R.string.audio_talk_timeout));
        uiHandler.sendEmptyMessageDelayed(31, 5000L);
        onTalkChanged();
    }

    /**
     * Sets the standard icons, choosing the voice style by audio support and the talk style by
     * duplex. finishSetup calls it once.
     */
    private void updateNormalButtons() {

        if (isVoiceEnabled()) {
            muteToggle.setBackgroundResource(R.drawable.btn_player_voice_style);
        } else {
            muteToggle.setBackgroundResource(R.drawable.btn_player_voice);
        }

        if (duplexMode) {
            talkToggle.setBackgroundResource(R.drawable.btn_player_dial);
        } else {
            talkToggle.setBackgroundResource(R.drawable.btn_talk_normal_style);
        }

        recordButton.setImageResource(R.drawable.btn_make_clip);
        screenshotButton.setImageResource(R.drawable.btn_player_screenshot);
        eventButton.setImageResource(R.drawable.btn_event_play);
        favButton.setImageResource(R.drawable.btn_favorite_style);
        shopButton.setImageResource(R.drawable.btn_shop);
        zoomInButton.setImageResource(R.drawable.btn_zoom);
        goLiveButton.setImageResource(R.drawable.btn_golive);
        helpButton.setImageResource(R.drawable.btn_help);
    }

    private void updateSuiteButtons() {

        if (AppConfig.productType == ProductType.CloseliAli || isTimelineEnabled()) {
            muteToggle.setBackgroundResource(R.drawable.suite_btn_player_voice);
            talkToggle.setBackgroundResource(R.drawable.suite_btn_talk_normal_style);
            recordButton.setImageResource(R.drawable.suite_btn_make_clip);
            screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot);
            eventButton.setImageResource(R.drawable.suite_btn_event_play);
            favButton.setImageResource(R.drawable.suite_btn_favorite_style);
            shopButton.setImageResource(R.drawable.suite_btn_shop);
            zoomInButton.setImageResource(R.drawable.btn_zoom);
            goLiveButton.setImageResource(R.drawable.suite_btn_golive);
            faceButton.setImageResource(R.drawable.suite_btn_face);
            helpButton.setImageResource(R.drawable.btn_help);
        }
    }

    private void updateLandscapeButtons() {

        if (AppConfig.productType == ProductType.CloseliAli || isTimelineEnabled()) {
            if (isFullscreen) {
                muteToggle.setBackgroundResource(R.drawable.suite_btn_player_voice_land);
                if (duplexMode) {
                    talkToggle.setBackgroundResource(R.drawable.btn_player_dial);
                } else {
                    talkToggle.setBackgroundResource(R.drawable.suite_btn_talk_normal_style_land);
                }
                screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot_land);
                recordButton.setImageResource(R.drawable.suite_btn_make_clip_land);
                faceButton.setImageResource(R.drawable.suite_btn_player_face_land);
                talkIcon.setVisibility(View.GONE);
                rootView.findViewById(R.id.current_day_ll).setVisibility(View.VISIBLE);
                calendarIcon.setVisibility(View.VISIBLE);
                Drawable drawable = activity.getResources().getDrawable(R.drawable.arrow_left_style_land_suite);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                backButtonText.setCompoundDrawables(drawable, null, null, null);
                shopButton.setImageResource(R.drawable.suite_btn_shop_land);
            } else {
                muteToggle.setBackgroundResource(R.drawable.suite_btn_player_voice);
                if (duplexMode) {
                    talkToggle.setBackgroundResource(R.drawable.btn_talk_duplex_dial_style);
                } else {
                    talkToggle.setBackgroundResource(R.drawable.suite_btn_talk_normal_style);
                }
                screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot);
                recordButton.setImageResource(R.drawable.suite_btn_make_clip);
                faceButton.setImageResource(R.drawable.suite_btn_face);
                rootView.findViewById(R.id.current_day_ll).setVisibility(View.VISIBLE);

                if ((AppConfig.productType == ProductType.CloseliAli && !isPlaybackAllowed)) {
                    calendarIcon.setVisibility(View.GONE);
                } else {
                    calendarIcon.setVisibility(View.VISIBLE);
                }
                talkIcon.setVisibility(View.GONE);
                backButtonText.setTextColor(activity.getResources().getColor(R.color.clr_black));
                Drawable drawable = activity.getResources().getDrawable(R.drawable.arrow_left_style_suite);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                backButtonText.setCompoundDrawables(drawable, null, null, null);
                shopButton.setImageResource(R.drawable.suite_btn_shop);
            }
        }

    }

    /**
     * Each PTZ control is bound only when the model supports it and is hidden otherwise. Every
     * click gives haptic feedback. Patrol, flip and mirror only flip their own selected state
     * here.
     */
    private void bindPtzButtons(View view) {
        view.findViewById(R.id.player1bar_ll_ptz_back_logo)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The back logo hides the control area itself, while the back button below
                        // leaves the whole panel.
                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        findView(R.id.bottom_ll_ptz_control).setVisibility(View.GONE);
                    }
                });
        view.findViewById(R.id.player1bar_ll_ptz_reset)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        hidePtzArrows();
                    }
                });
        view.findViewById(R.id.player1bar_ll_ptz_patrol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                v.setSelected(!v.isSelected());
            }
        });
        if (com.arcsoft.closeli.utils.CameraUtils.hasPtzFlipMirror(cameraInfo.getModel())) {
            view.findViewById(R.id.player1bar_ib_ptz_flip)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            v.setSelected(!v.isSelected());
                        }
                    });
        } else {
            view.findViewById(R.id.player1bar_rl_ptz_flip).setVisibility(View.GONE);
        }
        if (com.arcsoft.closeli.utils.CameraUtils.hasPtzFlipMirror(cameraInfo.getModel())) {
            view.findViewById(R.id.player1bar_ib_ptz_mirror)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            v.setSelected(!v.isSelected());
                        }
                    });
        } else {
            view.findViewById(R.id.player1bar_rl_ptz_mirror).setVisibility(View.GONE);
        }
        // Each arrow gets its own PtzTouchListener for click, long click and touch.
        if (com.arcsoft.closeli.utils.CameraUtils.hasPtzMove(cameraInfo.getModel())) {
            PtzTouchListener listener = new PtzTouchListener(this);
            view.findViewById(R.id.player1bar_ib_ptz_left).setOnClickListener(listener);
            view.findViewById(R.id.player1bar_ib_ptz_left).setOnLongClickListener(listener);
            view.findViewById(R.id.player1bar_ib_ptz_left).setOnTouchListener(listener);
        } else {
            view.findViewById(R.id.player1bar_ib_ptz_left).setVisibility(View.GONE);
        }
        if (com.arcsoft.closeli.utils.CameraUtils.hasPtzMove(cameraInfo.getModel())) {
            PtzTouchListener listener = new PtzTouchListener(this);
            view.findViewById(R.id.player1bar_ib_ptz_right).setOnClickListener(listener);
            view.findViewById(R.id.player1bar_ib_ptz_right).setOnLongClickListener(listener);
            view.findViewById(R.id.player1bar_ib_ptz_right).setOnTouchListener(listener);
        } else {
            view.findViewById(R.id.player1bar_ib_ptz_right).setVisibility(View.GONE);
        }
        if (com.arcsoft.closeli.utils.CameraUtils.hasPtzMove(cameraInfo.getModel())) {
            PtzTouchListener listener = new PtzTouchListener(this);
            view.findViewById(R.id.player1bar_ib_ptz_up).setOnClickListener(listener);
            view.findViewById(R.id.player1bar_ib_ptz_up).setOnLongClickListener(listener);
            view.findViewById(R.id.player1bar_ib_ptz_up).setOnTouchListener(listener);
        } else {
            view.findViewById(R.id.player1bar_ib_ptz_up).setVisibility(View.GONE);
        }
        if (com.arcsoft.closeli.utils.CameraUtils.hasPtzMove(cameraInfo.getModel())) {
            PtzTouchListener listener = new PtzTouchListener(this);
            view.findViewById(R.id.player1bar_ib_ptz_down).setOnClickListener(listener);
            view.findViewById(R.id.player1bar_ib_ptz_down).setOnLongClickListener(listener);
            view.findViewById(R.id.player1bar_ib_ptz_down).setOnTouchListener(listener);
        } else {
            view.findViewById(R.id.player1bar_ib_ptz_down).setVisibility(View.GONE);
        }
        if (com.arcsoft.closeli.utils.CameraUtils.hasPtzZoom(cameraInfo.getModel())) {
            view.findViewById(R.id.player1bar_ib_ptz_zoom_in)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        }
                    });
        } else {
            view.findViewById(R.id.player1bar_rl_ptz_zoom_in).setVisibility(View.GONE);
        }
        if (com.arcsoft.closeli.utils.CameraUtils.hasPtzZoom(cameraInfo.getModel())) {
            view.findViewById(R.id.player1bar_ib_ptz_zoom_out)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        }
                    });
        } else {
            view.findViewById(R.id.player1bar_rl_ptz_zoom_out).setVisibility(View.GONE);
        }
        // Back leaves the panel for the bar.
        view.findViewById(R.id.player1bar_ll_ptz_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                hidePtzPanel();
            }
        });

        // The favorite button flips its selected state, and hidePtzPanel clicks it to close the
        // favorite list.
        if (!cameraInfo.isFavoriteHidden()) {
            view.findViewById(R.id.tv_ptz_favorite).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    boolean favorite = !v.isSelected();
                    v.setSelected(favorite);
                }
            });
        } else {
            view.findViewById(R.id.ll_favorite_ptz).setVisibility(View.GONE);
        }

        // The arrow fields are read later by isPointInView and updatePtzIcons.
        ptzFavoriteView = view.findViewById(R.id.ll_favorite_ptz);
        ptzCurrentTimeView = view.findViewById(R.id.player1_ptz_ll_current_time);
        ptzLeftButton = (ImageButton) view.findViewById(R.id.player1bar_ib_ptz_left);
        ptzRightButton = (ImageButton) view.findViewById(R.id.player1bar_ib_ptz_right);
        ptzUpButton = (ImageButton) view.findViewById(R.id.player1bar_ib_ptz_up);
        ptzDownButton = (ImageButton) view.findViewById(R.id.player1bar_ib_ptz_down);

        // The dialog wraps the PTZ control area. initDialogs reuses it as playerDialog and
        // dayListView.
        ptzController = new PlayerDialog(activity, view.findViewById(R.id.bottom_ll_ptz_control), cameraInfo);
    }

    /**
     * Hides the four direction arrows shown over the video.
     */
    final void hidePtzArrows() {
        findView(R.id.player1bar_iv_ptz_left).setVisibility(View.GONE);
        findView(R.id.player1bar_iv_ptz_right).setVisibility(View.GONE);
        findView(R.id.player1bar_iv_ptz_up).setVisibility(View.GONE);
        findView(R.id.player1bar_iv_ptz_down).setVisibility(View.GONE);
    }

    private void layoutPtzViews() {

        boolean rotated = isFullscreen && com.arcsoft.closeli.utils.DeviceUtils.isPhone(activity);
        findView(R.id.ll_ptz_tips_controlor).setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        findView(R.id.bottom_ll_ptz_control).setBackgroundResource(isFullscreen ? R.color.transparent : R.color.clr_white);
        int statusBarHeight = com.arcsoft.closeli.utils.DeviceUtils.getStatusBarHeight(activity);
        View ll_bottom_bar = findView(R.id.bottom_ll_ptz_control);
        ViewGroup.MarginLayoutParams params_bottom = (ViewGroup.MarginLayoutParams) ll_bottom_bar.getLayoutParams();

        float r2 = screenSize[0] * 1.0f / screenSize[1];
        params_bottom.height = location[0] - statusBarHeight - (int) ((rotated ? 0 : (int) (location[1] * Math.min(r2, 1.0f / r2))) + 73 * displayMetrics.density);
        ll_bottom_bar.setLayoutParams(params_bottom);

        View ll_bottom_bar_portrait = findView(R.id.ll_ptz_tips_controlor);
        ViewGroup.MarginLayoutParams params_bottom_portrait = (ViewGroup.MarginLayoutParams) ll_bottom_bar_portrait.getLayoutParams();
        params_bottom_portrait.height = (int) (location[1] * Math.min(r2, 1.0f / r2));
        ll_bottom_bar_portrait.setLayoutParams(params_bottom_portrait);

        View ll_favorite_list = findView(R.id.prl_favorite_list);
        ViewGroup.MarginLayoutParams params_ptz = (ViewGroup.MarginLayoutParams) ll_favorite_list.getLayoutParams();
        params_ptz.width = rotated ? (int) (540 * displayMetrics.density) : ViewGroup.LayoutParams.MATCH_PARENT;
        ll_favorite_list.setLayoutParams(params_ptz);

    }

    // Binds the share, save, favorite, delete and play actions of the player bar.
    private void bindPlayerBarActions(View view) {
        if (AppConfig.playerBarActionsEnabled) {
            // player share button
            View.OnClickListener shareClickListener = new View.OnClickListener() {
                public void onClick(View view) {
                    // Share passes mode 1. downloadSelection fetches the range but downloads
                    // nothing for it. Save passes 2.
                    downloadSelection(1);
                }
            };
            view.findViewById(R.id.player1bar_tv_action_share).setOnClickListener(shareClickListener);
            view.findViewById(R.id.player1bar_tv_action_share_land).setOnClickListener(shareClickListener);

            // player save button
            View.OnClickListener saveClickListener = new View.OnClickListener() {
                public void onClick(View view) {
                    downloadSelection(2);
                }
            };
            view.findViewById(R.id.player1bar_tv_action_save).setOnClickListener(saveClickListener);
            view.findViewById(R.id.player1bar_tv_action_save_land).setOnClickListener(saveClickListener);

            // favorite button
            View.OnClickListener favoriteClickLisetener = new View.OnClickListener() {
                public void onClick(View view) {
                    // Opens the event editor at the timeline's current camera time.
                    openEventEditor(timeline.getCameraTime());
                }
            };
            view.findViewById(R.id.player1bar_tv_action_favorite).setOnClickListener(favoriteClickLisetener);
            view.findViewById(R.id.player1bar_tv_action_favorite_land).setOnClickListener(favoriteClickLisetener);

            // delete button
            View.OnClickListener deleteClickListener = new PlayerBarController$DeleteClickListener(this);
            view.findViewById(R.id.player1bar_btn_action_detele).setOnClickListener(deleteClickListener);
            view.findViewById(R.id.player1bar_btn_action_detele_land).setOnClickListener(deleteClickListener);

            // play button
            View.OnClickListener playClickListener = new PlayerBarController$PlaybackToggleClickListener(this);
            view.findViewById(R.id.player1bar_iv_manager_play).setOnClickListener(playClickListener);
        }
    }

    /**
     * Acts only when the selection is not empty (start before end). It fetches the recordings in
     * that range, ends the connecting state, and for mode 2 downloads each one. Errors 0 and 408
     * show a message, and other codes only end the command.
     */
    private void downloadSelection(final int mode) {
        long startTime = timeline.getSelectedStartTime();
        long endTime = timeline.getSelectedEndTime();
        if (startTime < endTime) {
            sendCameraCommand(null, activity.getString(R.string.connecting_message));
            new CloudRecordTask(activity, cameraInfo,
                    startTime, endTime, true, new CloudRecordTaskCallBack() {
                @Override
                public void onSuccess(List<RecordVideoInfo> videoList, long from, long to) {
                    endCommand();
                    if (mode == 2 && videoList != null) {
                        for (RecordVideoInfo videoInfo : videoList) {
                            downloadRecording(videoInfo);
                        }
                    }
                }

                @Override
                public void onFailed(boolean refresh, int errorCode) {
                    endCommand();
                    if (errorCode == 0) {
                        showErrorDialog(activity.getString(R.string.connect_failed_message));
                    } else if (errorCode == 408) {
                        showErrorDialog(activity.getString(R.string.time_out_message));
                    }
                }
            }).execute(new Void[0]);
        }
    }

    /**
     * Deleting needs confirmation. Cancel and outside taps only close the dialog.
     */
    final void showDeleteConfirmDialog() {
        AlertDialog alertDialog = DialogBuilder
                .newBuilder(activity)
                .setTitle(activity.getString(R.string.recorded_video_manager_delete_forever))
                .setMessage(R.string.recorded_video_manager_delete_tips)
                .setNegativeButton(activity.getString(R.string.btn_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(activity.getString(R.string.face_registration_delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteRecordsInSelection();
                            }
                        }).create();

        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Delete timeline selected records
     */
    final void deleteRecordsInSelection() {
        long startTime = timeline.getSelectedStartTime();
        long endTime = timeline.getSelectedEndTime();
        // Acts only when the selection is not empty. On success it reloads the timeline around now
        // so the removed range disappears. Errors 0 and 408 show a message.
        if (startTime < endTime) {
            sendCameraCommand(null, activity.getString(R.string.connecting_message));
            new RemoveResult(cameraInfo,
                    startTime, endTime, new CloudRecordTaskCallBack() {
                @Override
                public void onSuccess(List<RecordVideoInfo> videoList, long from, long to) {
                    endCommand();
                    reloadTimelineNow();
                }

                @Override
                public void onFailed(boolean refresh, int errorCode) {
                    endCommand();
                    if (errorCode == 0) {
                        showErrorDialog(activity.getString(R.string.connect_failed_message));
                    } else if (errorCode == 408) {
                        showErrorDialog(activity.getString(R.string.time_out_message));
                    }
                }
            }).execute(new Void[0]);
        }
    }

    void loadEventsAt(long eventTime, final boolean isPauseOnStart) {
        CloudEventTask task = new CloudEventTask(cameraInfo, eventTime, new CloudEventTaskCallBack() {
            @Override
            public void onSuccess(long time) {
                // A successful load reloads the timeline around the returned time unless the
                // caller asked to pause on start. Failures are ignored.
                if (!isPauseOnStart) {
                    reloadTimelineAt(time);
                }
            }

            @Override
            public void onFailed(boolean refresh, int errorCode) {
            }
        });

        task.execute(new Void[0]);
    }

    /**
     * Download a recorded video or photo.
     *
     * @param recordInfo recorded video or photo
     */
    private void downloadRecording(RecordVideoInfo recordInfo) {
        // Without the download directory only a toast shows. Otherwise both file paths come from
        // VideoRecordDao, the record's mac id is used or the camera id as fallback, and type 100
        // maps to 1, everything else to 0.
        if (!DownloadService.getDownloadDir().exists()) {
            DeviceUtils.showToast(activity, activity.getString(R.string.no_sdcard_img));
        } else if (recordInfo != null) {
            String url = VideoRecordDao.getFilePath(AccountSession.getCurrent(),
                    recordInfo, true);
            String savedFile = VideoRecordDao.getFilePath(AccountSession.getCurrent(), recordInfo, false);
            String name = recordInfo.getName();
            String macID = null;
            if (!TextUtils.isEmpty(recordInfo.getMacId())) {
                macID = recordInfo.getMacId();
            } else {
                macID = cameraInfo.getSrcId();
            }

            int type = 0;
            if (recordInfo.getType() == 100) {
                type = 1;
            }

            AppLog.info(
                    "MediaPlayerController",
                    String.format("download start, file=[%s], thumb=[%s], name=[%s], type=[%s]", url, savedFile, name,
                            type));

            DownloadService.startDownload(activity, type, name, url, savedFile, macID, recordInfo.getTimestamp());
        }
    }

    void openEventEditor(long timeMills) {
        Intent intent = new Intent(activity, EventSaveEditActivity.class);
        Bundle bundle = new Bundle();
        // Looks the event up at that time for this camera. Without one, a failure toast shows
        // instead of the editor.
        EventInfo eventInfo = timeline.findEvent(cameraInfo.getSrcId(), timeMills);
        if (eventInfo != null) {
            bundle.putSerializable("com.closeli.ipc.stb.gzgd.eventinfo", eventInfo);
            bundle.putString("com.closeli.ipc.stb.gzgd.timezone", cameraInfo.getTimeZone());

            bundle.putString("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
            bundle.putString("com.closeli.ipc.stb.gzgd.downloadserver", eventInfo.getDownloadServer());

            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            DeviceUtils.showToast(activity, R.string.setting_failed);
        }
    }

    private void showErrorDialog(String alertMsg) {
        AlertDialog alertDialog = DialogBuilder.newBuilder(activity).setTitle(activity.getString(R.string.uh_oh))
                .setMessage(alertMsg)
                .setPositiveButton(activity.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Builds the TabletSettings once and reuses it. A missing event shows a failure toast.
     */
    void showRecordDetail(final long timeMills) {
        final EventInfo eventInfo = timeline.findEvent(cameraInfo.getSrcId(), timeMills);
        if (eventInfo != null) {
            if (controller == null) {
                TabletCameraConfig config = new TabletCameraConfig(
                        activity, cameraInfo);
                controller = new TabletSettings(activity,
                        config, eventInfo.getDownloadServer());
            }
            controller.show(eventInfo);
        } else {
            DeviceUtils.showToast(activity, R.string.setting_failed);
        }
    }

    final void openServiceActivity() {
        try {
            // Loads the class by name, so when it is absent the error is only logged.
            Class<?> c = Class.forName("com.closeli.changxing.MyServiceActivity");
            Intent serviceIntent = new Intent(activity, c);
            serviceIntent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
            activity.startActivity(serviceIntent);
        } catch (ClassNotFoundException e) {
            AppLog.error("MediaPlayerController", "ClassNotFoundException com.closeli.changxing.MyServiceActivity");
        }
    }

    /**
     * Starts as DVRPlanActivity and switches by product type or purchase flag. Device info, when
     * present, goes along as a DvrServiceInfo. The request code is 0.
     */
    final void openDvrPlan() {
        Intent serviceIntent = new Intent(activity, DVRPlanActivity.class);
        if (AppConfig.productType == ProductType.Closeli) {
            serviceIntent.setClass(activity, CloseliServiceActivity.class);
        } else if (AppConfig.hemuPurchaseEnabled) {
            serviceIntent.setClass(activity, HemuDVRPlanPurchaseActivity.class);
        }

        serviceIntent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
        serviceIntent.putExtra("com.closeli.ipc.stb.gzgd.did", cameraInfo.getSrcId());
        DeviceInfo deviceInfo = getDeviceInfo();
        if (deviceInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.closeli.ipc.stb.gzgd.deviceinfo",
                    new DvrServiceInfo(deviceInfo.iServiceID,
                            deviceInfo.sStartTime, deviceInfo.sEndTime,
                            deviceInfo.iAutoPayment));
            serviceIntent.putExtras(bundle);
        }
        activity.startActivityForResult(serviceIntent, 0);
    }

    final void openSupportActivity() {
        Intent help = new Intent(activity, SupportActivity.class);
        help.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
        activity.startActivity(help);
    }

    final void openFaceManager()
    {

        // Cameras that need an upgrade get the upgrade dialog instead of the face manager.
        if(cameraInfo.needsUpgrade()){
            showUpgradeDialog();
        } else
        {
            Intent intent = new Intent(activity, FaceManageActivity.class);
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
            activity.startActivity(intent);
        }

    }

    final void openCloudRecordings() {
        Intent intent = new Intent();
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", "ArcSoftCloud");
        intent.putExtra("com.closeli.ipc.stb.gzgd.iscloud", true);
        intent.putExtra("com.closeli.ipc.stb.gzgd.fromplayer", true);
        intent.putExtra("com.closeli.ipc.stb.gzgd.macid",
                cameraInfo.getSrcId());
        intent.putExtra("com.closeli.ipc.stb.gzgd.did",
                cameraInfo.getSrcId());
        intent.putExtra("com.closeli.ipc.stb.gzgd.devicename",
                cameraInfo.getName());
        // The service id is -1 when there is no device info.
        final DeviceInfo info = getDeviceInfo();
        intent.putExtra("com.closeli.ipc.stb.gzgd.dvrserviceid",
                info == null ? -1 : info.iServiceID);

        // Portrait opens one recordings activity and fullscreen opens the other.
        if(isPortrait()) {
            intent.setClass(activity, RecordedVideosWithModeActivity.class);
        }else{
            intent.setClass(activity, RecordedVideosWithModeActivityEx.class);
        }

        activity.startActivity(intent);
    }

    public void openEvents() {
        IPCamApplication.getInstance().logEvent("1_Video_Events");
        Map<String, String> params = new HashMap<>();
        // Logs through one of two analytics helpers depending on the product's analytics type,
        // then opens the events screen at the timeline's camera time.
        if (AppConfig.productType.getAnalyticsType().equals("Flurry")) {
            EventTracker.logEvent("tap on events");
            params.put("from", "PhonePlayer");
            EventTracker.logEventParams("View events screen", params);
        } else {
            AnalyticsReporter.logEvent("tap_on_events");
            params.put("from", "PhonePlayer");
            AnalyticsReporter.onEventParams("View_events_screen", params);
        }
        Intent intent = new Intent();
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
        intent.putExtra("com.closeli.ipc.stb.gzgd.CameraTime", timeline.getCameraTime());
        intent.setClass(activity, EventsActivity.class);
        activity.startActivity(intent);
    }

    private void showFisheyeModePopup(View anchor) {
        if (AppConfig.fisheyeEnabled) {
            View audiotalk = ((LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.popupwindow_fisheye_modes, null, false);
            // model "2" has no round and split modes
            if (cameraInfo.getModel().equalsIgnoreCase(String.valueOf(2))) {
                audiotalk.findViewById(R.id.fisheye_mode_round).setVisibility(View.GONE);
                audiotalk.findViewById(R.id.fisheye_divider_left).setVisibility(View.GONE);
                audiotalk.findViewById(R.id.fisheye_divide_right).setVisibility(View.GONE);
                audiotalk.findViewById(R.id.fisheye_mode_split).setVisibility(View.GONE);
            }

            // The popup stays in audioTalkWidget until it is dismissed. Landscape swaps in the
            // large icons.
            audioTalkWidget = new AudioTalkWidget(activity, anchor, audiotalk, isFullscreen);
            final ImageView roundImage = (ImageView) audiotalk.findViewById(R.id.fisheye_mode_round);
            final ImageView rectangleImage = (ImageView) audiotalk.findViewById(R.id.fisheye_mode_rectangle);
            final ImageView gridImage = (ImageView) audiotalk.findViewById(R.id.fisheye_mode_split);

            if (isFullscreen) {
                roundImage.setImageResource(R.drawable.suite_camera_round_land);
                rectangleImage.setImageResource(R.drawable.suite_camera_rectangle_land);
                gridImage.setImageResource(R.drawable.suite_camera_grid_land);
            }

            // Each choice dismisses the popup, stores its mode and passes it to playerController.
            // For model "2" the rectangle entry maps to mode 7, like the round one.
            roundImage.setSelected(fisheyeMode == 7);
            roundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFisheyePopup();

                    fisheyeMode = 7;
                    roundImage.setSelected(fisheyeMode == 7);

                    if (playerController != null)
                        playerController.setFisheyeMode(fisheyeMode);
                }
            });

            if (cameraInfo.getModel().equalsIgnoreCase(String.valueOf(2))) {
                rectangleImage.setSelected(fisheyeMode == 7);
                rectangleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissFisheyePopup();

                        fisheyeMode = 7;
                        rectangleImage.setSelected(fisheyeMode == 7);

                        if (playerController != null)
                            playerController.setFisheyeMode(fisheyeMode);
                    }
                });
            } else {
                rectangleImage.setSelected(fisheyeMode == 1);
                rectangleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissFisheyePopup();

                        fisheyeMode = 1;

                        rectangleImage.setSelected(fisheyeMode == 1);

                        if (playerController != null)
                            playerController.setFisheyeMode(fisheyeMode);
                    }
                });
            }

            gridImage.setSelected(fisheyeMode == 8);
            gridImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFisheyePopup();
                    fisheyeMode = 8;
                    gridImage.setSelected(fisheyeMode == 8);

                    if (playerController != null)
                        playerController.setFisheyeMode(fisheyeMode);
                }
            });


            // Does nothing unless the fisheye feature is on.
            audioTalkWidget.show();
        }
    }

    private void dismissFisheyePopup() {
        if (AppConfig.fisheyeEnabled) {
            if (audioTalkWidget != null) {
                audioTalkWidget.dismiss();

                audioTalkWidget = null;
            }
        }
    }

    /**
     * Live loads show the loader now, and onTimelineLoadEnd hides it through message 24. manual is
     * true when the live timeline is on and the camera needs an upgrade. 3000 is passed unchanged.
     */
    void loadTimeline(long start, long end, boolean live) {
        if (live) {
            archLoaderView.setVisibility(View.VISIBLE);
        }

        boolean manual = AppConfig.liveTimelineEnabled && cameraInfo.needsUpgrade();
        playerController.loadTimeline(start, end, 3000, live, manual);
    }

    private void loadTimelineRange(long timestampStart, long timestampEnd,
                                   long start, long end, boolean live) {
        if (live) {
            archLoaderView.setVisibility(View.VISIBLE);
        }

        playerController.loadTimelineRange(timestampStart, timestampEnd, start, end,
                3000, live, AppConfig.liveTimelineEnabled
                        && cameraInfo.needsUpgrade());

    }

    private void reloadTimeline(boolean pauseVideo, boolean Force) {
        if ((isPlaybackPaused2() && !AppConfig.liveTimelineEnabled)
                || !cameraInfo.isOnline() || cameraInfo.isSuspended()) {
            resetStream();
        } else {
            long cameraTime = timeline.getCameraTime();
            AppLog.debug("MediaPlayerController",
                    "forceLoadTimeline current time stamp : "
                            + timeFormat.format(cameraTime)
                            + " raw data : " + cameraTime);

            if (!timelineStepReported) {
                Analytics.track(
                        AnalyticsEvent.GetTimeLine,
                        AnalyticsStep.Step1);
            }
            long startDate = TimeUtils.getDayStart(cameraTime)
                    - ((Timeline.DAY_COUNT - 1) * AlarmManager.INTERVAL_DAY), endDate = TimeUtils
                    .getDayEnd(cameraTime);

            playerController.reloadTimeline(startDate, endDate,
                    !Force);
        }
    }

    /**
     * Reload timeline around the specific time.
     *
     * @param time to reload
     */
    public void reloadTimelineAt(long time) {
        // Nothing loads while playback is paused without the live timeline, for an offline or
        // suspended camera, or before DeviceManager's timeline is ready.
        if ((isPlaybackPaused2() && !AppConfig.liveTimelineEnabled)
                || !cameraInfo.isOnline() || cameraInfo.isSuspended()) {
            return;
        }

        if (!playerController.isTimelineReady())
            return;

        AppLog.debug("MediaPlayerController",
                "forceLoadTimeline current time stamp : "
                        + timeFormat.format(time) + " raw data : "
                        + time);

        if (!timelineStepReported) {
            Analytics.track(
                    AnalyticsEvent.GetTimeLine,
                    AnalyticsStep.Step1);
        }

        long startDate = 0;
        long endDate = 0;
        // Short timeline: the day of time plus the day before. Otherwise DAY_COUNT days ending
        // with that day. Example with DAY_COUNT 7: day start minus 6 days up to day end.
        if (AppConfig.shortTimelineEnabled && cameraInfo.hasShortTimeline()) {
            endDate = TimeUtils.getDayEnd(time);
            startDate = TimeUtils.getDayStart(time) - AlarmManager.INTERVAL_DAY;
            // isTimelineReady is true here because of the check above, so every load counts as
            // live and shows the loader.
            loadTimeline(startDate, endDate, playerController.isTimelineReady());
        } else {
            endDate = TimeUtils.getDayEnd(time);
            startDate = TimeUtils.getDayStart(time)
                    - ((Timeline.DAY_COUNT - 1) * AlarmManager.INTERVAL_DAY);
            loadTimeline(startDate, endDate, playerController.isTimelineReady());
        }


    }

    /**
     * Reload timeline around now.
     */
    public void reloadTimelineNow() {
        // Same guards as reloadTimelineAt, using the timeline's current camera time.
        if ((isPlaybackPaused2() && !AppConfig.liveTimelineEnabled)
                || !cameraInfo.isOnline() || cameraInfo.isSuspended()) {
            return;
        }

        if (!playerController.isTimelineReady())
            return;

        long cameraTime = timeline.getCameraTime();
        AppLog.debug("MediaPlayerController",
                "forceLoadTimeline current time stamp : "
                        + timeFormat.format(cameraTime)
                        + " raw data : " + cameraTime);

        if (!timelineStepReported) {
            Analytics.track(
                    AnalyticsEvent.GetTimeLine,
                    AnalyticsStep.Step1);
        }

        long startDate = 0;
        long endDate = 0;
        // Short timeline takes exactly the 24 hours before the camera time, not calendar days.
        if (AppConfig.shortTimelineEnabled && cameraInfo.hasShortTimeline()) {
            endDate = cameraTime;
            startDate = cameraTime - 24 * 60 * 60 * 1000;
            loadTimeline(startDate, endDate, playerController.isTimelineReady());
        } else {
            startDate = TimeUtils.getDayStart(cameraTime)
                    - ((Timeline.DAY_COUNT - 1) * AlarmManager.INTERVAL_DAY);
            endDate = TimeUtils.getDayEnd(cameraTime);
            loadTimeline(startDate, endDate, playerController.isTimelineReady());
        }

    }


    /**
     * Reposts hideRunnable so alwaysVisible clears, then sends 28 or 27.
     */
    public void refreshTimeline() {
        uiHandler.removeCallbacks(hideRunnable);
        uiHandler.post(hideRunnable);

        // Timeline controls are disabled while playback is paused without the live timeline, and
        // enabled otherwise.
        if (isPlaybackPaused2() && !AppConfig.liveTimelineEnabled) {
            uiHandler.sendEmptyMessage(28);
            updateTimelineState(false);
        } else {
            uiHandler.sendEmptyMessage(27);
            updateTimelineState(true);
        }
    }

    /**
     * Ignored for an offline or suspended camera on a direct connection. These callbacks only
     * queue messages, so the view work runs on uiHandler's thread whatever thread calls them.
     */
    @Override
    public void onTimelineLoadStart(OutTimeLineParam timeLine) {
        if ((!cameraInfo.isOnline() || cameraInfo.isSuspended()) && ConnectionMonitor.isDirectConnection(cameraInfo.getSrcId())) {
            return;
        }

        // The first load start or end logs step 2 and sets the flag, so step 2 is logged once.
        if (!timelineStepReported) {
            Analytics.track(
                    AnalyticsEvent.GetTimeLine,
                    AnalyticsStep.Step2);
            timelineStepReported = true;
        }
        sendLoadMessage(true);
    }

    /**
     * A range change only redraws the timeline through message 33.
     */
    @Override
    public void onTimelineRangeChanged(long start, long end) {
        sendTimelineMessage(true);
    }

    /**
     * Same guard as the load start. arg1 1 then hides the loader.
     */
    @Override
    public void onTimelineLoadEnd(OutTimeLineParam timeLine) {
        if ((!cameraInfo.isOnline() || cameraInfo.isSuspended()) && ConnectionMonitor.isDirectConnection(cameraInfo.getSrcId())) {
            return;
        }

        if (!timelineStepReported) {
            Analytics.track(
                    AnalyticsEvent.GetTimeLine,
                    AnalyticsStep.Step2);
            timelineStepReported = true;
        }

        sendLoadMessage(false);
    }

    @Override
    public void onTimelineUpdated(long start, long end) {
        // After a redraw is queued, records at start load only while playing, when DeviceManager
        // has a current record, and when nothing is selected.
        boolean status = (playerController.getCurrentRecord() != null);
        sendTimelineMessage(false);

        if (!isPlaybackPaused2() && status && cameraData == null) {
            loadRecordsAt(start);
        }
    }

    /**
     * Message 37 only redraws the timeline.
     */
    @Override
    public void onTimelineRefresh(long start, long end) {
        uiHandler.obtainMessage(37).sendToTarget();
    }

    /**
     * arg1 0 shows the loader and 1 hides it.
     */
    private void sendLoadMessage(boolean show) {
        Message timelineMsg = new Message();
        timelineMsg.what = 24;
        timelineMsg.arg1 = show ? 0 : 1;
        uiHandler.sendMessage(timelineMsg);
    }

    /**
     * Case 33 only redraws the timeline and does not read arg1.
     */
    private void sendTimelineMessage(boolean show) {
        Message timelineMsg = new Message();
        timelineMsg.what = 33;
        timelineMsg.arg1 = show ? 0 : 1;
        uiHandler.sendMessage(timelineMsg);
    }

    /**
     * Find the record segment at a specific time and load the part of it from that time on.
     *
     * @param cameraTime time to lookup
     * @return the segment found, or null
     */
    public RecordSegment findRecordAt2(long cameraTime) {
        final RecordSegment segment = playerController.findSegment(cameraTime);

        // Skipped while the replay panel shows. The new segment runs from cameraTime to the
        // original end. Example: a segment starting at t and lasting 600 000 ms, with cameraTime t
        // + 240 000, gives one lasting 360 000 ms.
        if (segment != null && !isRecordPanelShown()) {
            RecordSegment inRecord = new RecordSegment(
                    cameraTime, segment.getStartTime() + segment.getDuration() - cameraTime,
                    segment.getEventType(), segment.getSource());

            recordButton.setTag(segment);

            // Save is enabled unless the camera needs an upgrade, whereas findRecordAt checks
            // read-only.
            if (!cameraInfo.needsUpgrade())
            {
                recordButton.setEnabled(true);
            }else
            {
                recordButton.setEnabled(false);
            }

            back15sButton.setEnabled(true);

            loadRecord(inRecord);
        }

        return segment;
    }

    public boolean isRecordPanelShown() {
        return replayPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * With a selection this seeks through selectRecord. Otherwise it plays from the record.
     */
    public void onRecordSelected(final RecordSegment record) {
        if (cameraData != null) {
            selectRecord(record);
        } else {
            loadRecord(record);
        }
    }


    /**
     * Clears the selection and replay panel. Without network it only hides the preview. Otherwise
     * it plays from a clone of the first segment at cameraTime, seeking to that time, followed by
     * the others.
     */
    public void clearSelection(long cameraTime) {
        replayPanel.setVisibility(View.GONE);
        cameraData = null;
        if (!NetworkUtils.isNetworkAvailable()) {
            emptyView.setVisibility(View.GONE);
            return;
        }

        List<RecordSegment> segs = playerController
                .findSegments(cameraTime);
        if (cameraController != null && segs != null && segs.size() > 0) {
            RecordSegment seg = null;

            try {
                seg = (RecordSegment) segs.get(0)
                        .clone();
                seg.setSeekTime(cameraTime);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            cameraController.playRecords(seg, segs);
        }

        timeline.resetSelection();
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Hides the replay panel and drops the selection. With network it plays the record followed by
     * the records at its start time and redraws the timeline. The preview hides either way.
     */
    public void loadRecord(RecordSegment recordSegment) {
        this.replayPanel.setVisibility(View.GONE);
        this.cameraData = null;
        if (NetworkUtils.isNetworkAvailable()) {
            List list = this.playerController.getRecordsAt(recordSegment.getStartTime().longValue());
            if (this.cameraController != null) {
                this.cameraController.playRecords(recordSegment, list);
            }
            this.timeline.refresh();
            this.emptyView.setVisibility(View.GONE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
    }

    /**
     * Keeps the current selection when the ids match and adopts the new one otherwise. Null is
     * ignored.
     */
    public void selectRecord(RecordSegment recordSegment) {
        boolean z = false;
        if (recordSegment != null) {
            if (AppConfig.hideBottomBarOnPlayback) {
                this.bottomBarLayout.setVisibility(View.GONE);
            }
            this.replayPanel.setVisibility(View.GONE);
            if (this.cameraData == null || !this.cameraData.getId().equals(recordSegment.getId())) {
                this.cameraData = recordSegment;
            }
            if (NetworkUtils.isNetworkAvailable()) {
                List<RecordSegment> list = this.playerController.getRecordsAt(recordSegment.getStartTime().longValue());
                if (list != null && list.size() > 0) {
                    // Seeks when the segment starts no later than the end of the first record at
                    // that time. Otherwise it reloads through loadRecord, which clears the
                    // selection. Example: a record ending at t + 600 000 with a segment starting
                    // at t + 300 000 means a seek.
                    if (recordSegment.getStartTime().longValue() <= list.get(0).getTimeInfo().llEndTime) {
                        z = true;
                    }
                }
                if (z) {
                    if (this.cameraController != null) {
                        this.cameraController.seekToRecord(recordSegment);
                    }
                    this.timeline.refresh();
                    this.emptyView.setVisibility(View.GONE);
                } else {
                    loadRecord(recordSegment);
                }
            } else {
                // Offline, the segment becomes the preview's tag so a later tap on the preview
                // plays it.
                this.emptyView.setVisibility(View.GONE);
                this.emptyView.setTag(recordSegment);
            }
        }
    }

    /**
     * Plays the timeline's records in the range, starting at the first, and sets the manager play
     * icon to pause. Without network it only hides the preview, and an empty range does nothing.
     */
    final void playRange(long from, long to) {
        List<RecordSegment> records = this.timeline.getRecordsInRange(from, to);
        if (records.size() > 0) {
            this.replayPanel.setVisibility(View.GONE);
            if (NetworkUtils.isNetworkAvailable()) {
                if (this.cameraController != null) {
                    this.cameraController.playRecords(records.get(0), records);
                }
                this.timeline.refresh();
                ((ImageView) this.rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(R.drawable.btn_player_pause);
                return;
            }
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses, then plays the current selection again.
     */
    final void restartPlayback() {
        stopPlayback();
        playRange(this.timeline.getSelectedStartTime(), this.timeline.getSelectedEndTime());
    }

    /**
     * Sets the playing state and keeps the manager play icon in step with it.
     */
    final void setPlaying(boolean play) {
        if (this.cameraController != null) {
            this.cameraController.setPlaying(play);
        }
        ((ImageView) this.rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(play ? R.drawable.btn_player_pause : R.drawable.btn_player_play);
    }

    final void stopPlayback() {
        if (this.cameraController != null) {
            this.cameraController.pause();
        }
        ((ImageView) this.rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(R.drawable.btn_player_play);
    }

    /**
     * Manager mode pauses. Otherwise the replay panel shows.
     */
    public void togglePlayback() {
        if (isTimelineManagerMode()) {
            stopPlayback();
        } else {
            this.replayPanel.setVisibility(View.VISIBLE);
        }
    }

    public boolean hasRecord() {
        return this.cameraData != null;
    }

    /**
     * Hands the records at that time to cameraController, which loads from currentTime.
     */
    private void loadRecordsAt(long currentTime) {
        List records = this.playerController.getRecordsAt(currentTime);
        if (this.cameraController != null) {
            this.cameraController.loadRecords(currentTime, records);
        }
    }

    public long getCurrentPlayTime() {
        return this.timeline.getCurrentPlayTime();
    }

    /**
     * With a selection the lookup uses the selected records, otherwise all records.
     */
    public RecordSegment getCurrentRecord() {
        return hasRecord() ? this.playerController.getSelectedRecordAt(this.timeline.getCurrentPlayTime()) : this.playerController.getRecordAt(this.timeline.getCurrentPlayTime());
    }

    /**
     * Live: the talk row shows when supported, and save, back-15s and go-live hide with their
     * buttons disabled. Special products show the talk buttons when talk is enabled and refresh
     * the layout.
     */
    public void updateControls(boolean isLive, boolean streaming) {
        if (isLive) {
            this.hasPendingBanner = false;
            this.uiHandler.removeMessages(26);
            this.rootView.findViewById(R.id.player1bar_rl_talk).setVisibility((AppConfig.supportTalk && this.cameraInfo.isTalkSupported()) ? View.VISIBLE : View.GONE);
            this.rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.player1bar_rl_back15s).setVisibility(View.GONE);
            findView(R.id.goto_live).setVisibility(View.GONE);
            this.goLiveButton.setEnabled(false);
            this.recordButton.setEnabled(false);
            this.back15sButton.setEnabled(false);
            updateTimeBar(isLive, true, this.controlsVisible);
            if (isSpecialProduct()) {
                if (AppConfig.supportTalk && this.cameraInfo.isTalkSupported() && this.cameraInfo.isTalkButtonEnabled()) {
                    findView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.VISIBLE);
                    findView(R.id.player1bar_bottom_rl_talk).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.GONE);
                    findView(R.id.player1bar_bottom_rl_talk).setVisibility(View.GONE);
                }
                findView(R.id.player1bar_bottom_rl_clip).setVisibility(View.GONE);
                findView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(isHemuPtzAvailable() ? View.VISIBLE : View.GONE);
                refreshLayoutState();
                return;
            }
            return;
        }
        // Playback: talk hides, save and back-15s follow the config, and go-live shows, enabled
        // unless the control panel is expanded. Save, back-15s and snapshot follow streaming.
        this.rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(AppConfig.supportEventSave ? View.VISIBLE : View.GONE);
        this.rootView.findViewById(R.id.player1bar_rl_back15s).setVisibility(AppConfig.supportBack15s ? View.VISIBLE : View.GONE);
        findView(R.id.goto_live).setVisibility(View.VISIBLE);
        this.goLiveButton.setEnabled(!this.cameraControl.isExpanded());
        if (this.cameraInfo.isRecordingDisabled()) {
            this.recordButton.setEnabled(false);
        } else {
            this.recordButton.setEnabled(streaming);
        }
        this.back15sButton.setEnabled(streaming);
        this.screenshotButton.setEnabled(streaming);
        updateTimeBar(isLive, true, this.controlsVisible);
        // Special products: talk and talking views hide, the clip row follows save support, and
        // PTZ is disabled with its panel closed.
        if (isSpecialProduct()) {
            findView(R.id.player1bar_bottom_rl_talk).setVisibility(View.GONE);
            findView(R.id.player1bar_bottom_rl_talking).setVisibility(View.GONE);
            if (AppConfig.supportEventSave) {
                findView(R.id.player1bar_bottom_rl_clip).setVisibility(View.VISIBLE);
                if (AppConfig.disableClipWhenRecordingDisabled && this.cameraInfo.isRecordingDisabled()) {
                    findView(R.id.player1bar_bottom_iv_clip).setEnabled(false);
                }
                findView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.player1bar_bottom_rl_clip).setVisibility(View.GONE);
                findView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.GONE);
            }
            findView(R.id.player1bar_bottom_tv_snapshot).setEnabled(streaming);
            findView(R.id.player1bar_bottom_iv_snapshot).setEnabled(streaming);
            findView(R.id.player1bar_bottom_tv_ptz).setEnabled(streaming);
            findView(R.id.player1bar_bottom_iv_ptz).setEnabled(false);
            hidePtzPanel();
            findView(R.id.player1bar_bottom_iv_ptz_hemu).setEnabled(false);
            findView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(isHemuPtzAvailable() ? View.VISIBLE : View.GONE);
        }
        // For the product type checked, clip rows are hidden when the service lacks clips. 8 is
        // View.GONE.
        if (AppConfig.productType == ProductType.HemuPro) {
            LicenseManager.getInstance();
            if (!LicenseManager.getServiceInfo().isClipEnabled()) {
                findView(R.id.player1bar_bottom_rl_clip).setVisibility(8);
                this.rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(8);
            }
        }
    }

    /**
     * Enables or disables the controls that need a live stream, all together. Leaving live also
     * unchecks recording. PTZ and biterate also require isPlaybackPaused2.
     */
    public void setControlsEnabled(boolean isLive) {
        if (AppConfig.supportMuteToggle && this.cameraInfo.isTalkSupported()) {
            this.muteToggle.setEnabled(isLive);
        }
        this.recordToggle.setEnabled(isLive);
        if (!isLive) {
            this.recordToggle.setChecked(isLive);
        }
        // The isLive flag goes to updateTalkButtons as its isLongPress argument.
        updateTalkButtons(isLive);
        if (AppConfig.supportSnapshot) {
            this.screenshotButton.setEnabled(isLive);
        }
        if (AppConfig.supportPtz && CameraUtils.isPtzSupported(this.cameraInfo.getModel())) {
            if (!isLive) {
                hidePtzPanel();
            }
            this.ptzButton2.setEnabled(isPlaybackPaused2() && isLive);
        }
        if (AppConfig.supportMagicZoom && this.cameraInfo.isMagicZoomSupported() && this.magicZoomToggle != null) {
            this.magicZoomToggle.setEnabled(isLive);
        }
        // The biterate row shows only when live, paused and with the speaker on, and the
        // current-rate label shows when the row was hidden.
        if (AppConfig.biterateEnabled) {
            if (isLive && isPlaybackPaused2() && isSpeakerOn()) {
                View biterateView = this.rootView.findViewById(R.id.player1_rl_biterate);
                if (biterateView.getVisibility() != View.VISIBLE) {
                    biterateView.setVisibility(View.VISIBLE);
                    showBiterateCurrent();
                }
            } else {
                this.rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.GONE);
            }
        }
        if (isSpecialProduct()) {
            findView(R.id.player1bar_bottom_tv_volume).setEnabled(isLive);
            findView(R.id.player1bar_bottom_iv_volume).setEnabled(isLive);
            findView(R.id.player1bar_bottom_tv_snapshot).setEnabled(isLive);
            findView(R.id.player1bar_bottom_iv_snapshot).setEnabled(isLive);
            findView(R.id.player1bar_bottom_tv_ptz).setEnabled(isLive);
            findView(R.id.player1bar_bottom_iv_ptz).setEnabled(isPlaybackPaused2() && isLive);
            findView(R.id.player1bar_bottom_iv_ptz_hemu).setEnabled(isPlaybackPaused2() && isLive);
        }
        if (AppConfig.productType == ProductType.ChangXing) {
            this.faceButton.setEnabled(isLive);
        }
        // The timeline layout's dial, PTZ, cruise and menu buttons follow isLive.
        if (isTimelineEnabled()) {
            this.dialButton.setEnabled(isLive);
            this.ptzButton3.setEnabled(isLive);
            this.bottomCruiseButton.setEnabled(isLive);
            this.menuButton.setEnabled(isLive);
        }
    }

    /**
     * Live mode follows isPlaybackPaused2, then the timeline moves to time.
     */
    public void seekTo(long time) {
        this.timeline.setLiveMode(isPlaybackPaused2());
        this.timeline.setCurrentTime(time);
    }

    /**
     * i and i2 are View visibility codes: 0 is VISIBLE and 8 is GONE.
     */
    public void updateTimelineState(boolean isPlaying) {
        int i;
        int i2 = 8;
        View findViewById = this.rootView.findViewById(R.id.player1bar_rl_event_save);
        // The save row shows while playing, with save supported and playback not paused.
        if (isPlaying && AppConfig.supportEventSave && !isPlaybackPaused2()) {
            i = 0;
        } else {
            i = 8;
        }
        findViewById.setVisibility(i);
        this.eventPlayView.setVisibility((!AppConfig.supportEvent || this.eventMode) ? View.GONE : View.VISIBLE);
        // Outside the timeline layout, the event row shows only in fullscreen with events on,
        // unless playback is blocked.
        if (!isTimelineEnabled()) {
            View findViewById2 = this.rootView.findViewById(R.id.player1bar_rl_event);
            if (this.isFullscreen && AppConfig.supportEvent && !isPlaybackBlocked()) {
                i2 = 0;
            }
            findViewById2.setVisibility(i2);
        }
        this.timeline.setEnabled(isPlaying);
        TextView textView = this.currentDayText;
        // The day text is enabled while playing, with the camera online and not expired.
        boolean z = isPlaying && this.cameraInfo.isOnline() && !this.cameraInfo.isExpired();
        textView.setEnabled(z);
        // Save is enabled unless the camera has recording disabled, whatever isPlaying is.
        if (!this.cameraInfo.isRecordingDisabled()) {
            this.recordButton.setEnabled(true);
        } else {
            this.recordButton.setEnabled(false);
        }
    }

    /**
     * Does nothing while talk has started or talk is unsupported. Otherwise talk is enabled only
     * when the flag is true, live talk is supported and isPlaybackPaused2 holds.
     */
    public void updateTalkButtons(boolean isLongPress) {
        if (AppConfig.supportTalk && this.cameraInfo.isTalkSupported() && !this.talkStarted) {
            if (isLongPress && AppConfig.supportLiveTalk && isPlaybackPaused2()) {
                this.talkToggle.setEnabled(true);
                if (isSpecialProduct() || (isTimelineEnabled() && this.duplexMode)) {
                    findView(R.id.player1bar_bottom_tv_talk).setEnabled(true);
                    findView(R.id.player1bar_bottom_iv_talk).setEnabled(true);
                }
            } else {
                this.talkToggle.setEnabled(false);
                if (isSpecialProduct()) {
                    // Disabling while in duplex also ends any talk through onTalkChanged.
                    if (AppConfig.supportDuplexTalk && this.duplexMode) {
                        onTalkChanged();
                    }
                    findView(R.id.player1bar_bottom_tv_talk).setEnabled(false);
                    findView(R.id.player1bar_bottom_iv_talk).setEnabled(false);
                }
            }
        }
    }

    /**
     * Duplex starts the elapsed timer. Special products animate the talking view, and the other
     * layouts set the prompt text for tap or hold mode.
     */
    public void startAudioTalk() {
        if (this.duplexMode) {
            startElapsedTimer();
        }
        if (isSpecialProduct()) {
            showTalking();
        } else if (!isTimelineEnabled() || !this.duplexMode) {
            this.audioTalkPromptText.setText(isTapTalkMode() ? R.string.audio_talk_tap_stop : R.string.audio_talk_release_stop);
            this.audioTalkPromptText.setTextColor(this.activity.getResources()
                    .getColor(isTapTalkMode() ? R.color.closeli_bg : R.color.clr_bule_1));
            if (isTapTalkMode()) {
                this.rootView.findViewById(R.id.audio_talk_stop_tips).setVisibility(this.isFullscreen ? View.GONE : View.VISIBLE);
                this.rootView.findViewById(R.id.audio_talk_stop_land_tips).setVisibility(this.isFullscreen ? View.VISIBLE : View.GONE);
            }
        }
        // Auto-hide is turned off, and the pending 10013 and hide 3 are cancelled, so the bars
        // stay up during talk.
        this.autoHideEnabled = false;
        this.eventHandler.removeMessages(10013);
        this.uiHandler.removeMessages(3);
        TalkSession cameraSettings = getCameraSettings();
        if (cameraSettings != null) {
            long j = 0;
            // The player handle goes to the session only for duplex talk while playing. Otherwise
            // it is 0.
            if (AppConfig.supportDuplexTalk && this.duplexMode && this.cameraController != null && this.cameraController.isPlaying()) {
                j = this.cameraController.getPlayer().getHandle();
            }
            cameraSettings.start(this.talkCallback, j);
            this.talkStarted = true;
        }
        // The volume is saved for stopAudioTalk. Half duplex checks the mute toggle during talk.
        PlaybackStatus playbackController = getPlaybackController();
        if (playbackController != null) {
            this.volume = playbackController.getVolume();
            if (!this.duplexMode) {
                this.muteToggle.setChecked(true);
                if (isSpecialProduct()) {
                    ((ImageView) this.rootView.findViewById(R.id.player1bar_bottom_iv_volume)).setImageResource(R.drawable.hemu_mute_style);
                }
            }
        }
        AppLog.info("MediaPlayerController", "btn audio talk action: start");
    }

    /**
     * Restores the prompt, re-enables auto-hide, arms 10013 when the speaker is on and an idle
     * delay is set, and hides the bars in 6 s.
     */
    public void stopAudioTalk() {
        if (!isSpecialProduct() && (!isTimelineEnabled() || !this.duplexMode)) {
            this.audioTalkPromptText.setText(isTapTalkMode() ? R.string.audio_talk_tap_start : R.string.audio_talk_hold_talk);
            this.audioTalkPromptText.setTextColor(this.activity.getResources()
                    .getColor(isTapTalkMode() ? R.color.closeli_bg : R.color.videoEdit_color_gray));
            if (isTapTalkMode()) {
                this.rootView.findViewById(R.id.audio_talk_stop_tips).setVisibility(View.GONE);
                // In fullscreen, INVISIBLE keeps the landscape tip's space in the layout;
                // otherwise it is GONE.
                this.rootView.findViewById(R.id.audio_talk_stop_land_tips).setVisibility(this.isFullscreen ? View.INVISIBLE : View.GONE);
            }
        }
        this.autoHideEnabled = true;
        if (isSpeakerOn() && AppConfig.talkIdleDelay > 0) {
            this.eventHandler.removeMessages(10013);
            this.eventHandler.sendEmptyMessageDelayed(10013, AppConfig.talkIdleDelay);
        }
        this.uiHandler.sendEmptyMessageDelayed(3, 6000L);
        TalkSession cameraSettings = getCameraSettings();
        // Logs the duration and stops the session only when one has started.
        if (cameraSettings != null && cameraSettings.isStarted()) {
            Map map = new HashMap<>();
            if (AppConfig.productType.getAnalyticsType().equals("Flurry")) {
                map.put("duration", cameraSettings.getDuration() + " ms");
                EventTracker.logEventParams("2-way talk tap end", map);
            } else {
                map.put("duration", cameraSettings.getDuration() + " ms ");
                AnalyticsReporter.onEventValue("2_way_talk_tap_end", map, (int) cameraSettings.getDuration());
            }
            cameraSettings.stop();
        }
        // Restores mute from the volume saved at talk start: 0 means muted. The result is
        // committed to the preference and shown on the toggle.
        boolean muted = this.volume == 0.0f;
        PreferenceStore.getInstance(this.activity, "GeneralInfo").put("LivePreviewMute", muted).commit();
        this.muteToggle.setChecked(muted);
        if (isSpecialProduct() && !muted) {
            ((ImageView) this.rootView.findViewById(R.id.player1bar_bottom_iv_volume)).setImageResource(R.drawable.hemu_volume_style);
        }
        AppLog.info("MediaPlayerController", "btn audio talk action: end");
    }

    /**
     * Shows the view, then animates alpha over 250 ms. FadeListener receives the target alpha and
     * the view.
     */
    private void fadeView(View view, int from, int to) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(250L);
        alphaAnimation.setAnimationListener(new FadeListener(this, to, view));
        view.startAnimation(alphaAnimation);
    }

    /**
     * Handles message 2: shows the toolbar, time bar and secondary bar, and arms the 6 s hide. In
     * fullscreen they fade in over 500 ms and the control panel moves to offset (0, short side).
     */
    public void showControls2() {
        this.autoHideEnabled = true;
        this.controlsVisible = true;
        this.uiHandler.removeMessages(3);
        this.uiHandler.sendEmptyMessageDelayed(3, 6000L);
        if (this.isFullscreen) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500L);
            this.anchorLayout.setVisibility(View.VISIBLE);
            updateTimeBar(isPlaybackPaused2(), true, true);
            // When the secondary bar is off, it is INVISIBLE rather than GONE, so it still
            // takes its space.
            this.bottomBar3.setVisibility(AppConfig.showSecondaryBar ? View.VISIBLE : View.INVISIBLE);
            this.anchorLayout.startAnimation(alphaAnimation);
            if (AppConfig.showSecondaryBar) {
                this.bottomBar3.startAnimation(alphaAnimation);
            }
            this.cameraControl.setOffsetX(0);
            this.cameraControl.setOffsetY(this.location[1]);
        } else {
            this.anchorLayout.setVisibility(View.VISIBLE);
            updateTimeBar(isPlaybackPaused2(), true, true);
            this.bottomBar3.setVisibility(AppConfig.showSecondaryBar ? View.VISIBLE : View.INVISIBLE);
        }
        // A pending banner also shows the play/pause layout, and in portrait message 4 hides it
        // after 6 s.
        if (this.hasPendingBanner) {
            this.playPauseLayout.setVisibility(View.VISIBLE);
            if (!this.isFullscreen) {
                this.uiHandler.removeMessages(4);
                this.uiHandler.sendEmptyMessageDelayed(4, 6000L);
            }
        }
    }

    /**
     * Same as showControls2, but with the caller's hide delay and run directly instead of through
     * message 2.
     */
    public void showControlsDelayed(long delayMillis) {
        this.autoHideEnabled = true;
        this.controlsVisible = true;
        this.uiHandler.removeMessages(3);
        this.uiHandler.sendEmptyMessageDelayed(3, delayMillis);
        if (this.isFullscreen) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500L);
            this.anchorLayout.setVisibility(View.VISIBLE);
            updateTimeBar(isPlaybackPaused2(), true, true);
            this.bottomBar3.setVisibility(AppConfig.showSecondaryBar ? View.VISIBLE : View.INVISIBLE);
            this.anchorLayout.startAnimation(alphaAnimation);
            if (AppConfig.showSecondaryBar) {
                this.bottomBar3.startAnimation(alphaAnimation);
            }
            this.cameraControl.setOffsetX(0);
            this.cameraControl.setOffsetY(this.location[1]);
        } else {
            this.anchorLayout.setVisibility(View.VISIBLE);
            updateTimeBar(isPlaybackPaused2(), true, true);
            this.bottomBar3.setVisibility(AppConfig.showSecondaryBar ? View.VISIBLE : View.INVISIBLE);
        }
        if (this.hasPendingBanner) {
            this.playPauseLayout.setVisibility(View.VISIBLE);
            if (!this.isFullscreen) {
                this.uiHandler.removeMessages(4);
                this.uiHandler.sendEmptyMessageDelayed(4, 6000L);
            }
        }
    }

    /**
     * Handles message 3. Only fullscreen, with auto-hide on and the timeline not being dragged,
     * hides the bars, so portrait keeps them.
     */
    public void hideControls() {
        if (this.hasPendingBanner) {
            this.playPauseLayout.setVisibility(View.GONE);
        }
        if (this.isFullscreen && this.autoHideEnabled && !this.timeline.isDragging()) {
            this.uiHandler.removeMessages(3);
            // It also queues message 20 to hide the banner, cancels seek 26, hides the preview and
            // closes the fisheye popup.
            this.uiHandler.sendEmptyMessage(20);
            this.uiHandler.removeMessages(26);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500L);
            this.anchorLayout.setVisibility(View.GONE);
            updateTimeBar(isPlaybackPaused2(), true, false);
            this.bottomBar3.setVisibility(View.INVISIBLE);
            this.emptyView.setVisibility(View.GONE);
            this.controlsVisible = false;
            this.autoHideEnabled = true;
            this.anchorLayout.startAnimation(alphaAnimation);
            if (AppConfig.showSecondaryBar) {
                this.bottomBar3.startAnimation(alphaAnimation);
            }
            this.cameraControl.setOffsetX(0);
            this.cameraControl.setOffsetY(this.location[1]);
            dismissFisheyePopup();
        }
    }

    /**
     * playerBar true shows the live icon and false shows the playback icon. midBarVisible shows
     * the time text.
     */
    public void updateTimeBar(boolean playerBar, boolean midBarVisible, boolean midBarIsLive) {
        // The time background uses midBarIsLive: the manager color or grey, except in fullscreen
        // for the product type checked, where it is transparent.
        boolean shouldUseFocusedLiveBg = midBarIsLive && !(AppConfig.productType == ProductType.CloseliAli && isFullscreen);
        rootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(activity.getResources().getColor(shouldUseFocusedLiveBg ? isTimelineManagerMode() ? R.color.clr_camera_setting_item_normal : R.color.clr_grey_19 : R.color.transparent));

        TextView live = ((TextView) rootView.findViewById(R.id.player1bar_live_icon));
        if (AppConfig.productType == ProductType.CloseliSMB) {
            live.setText(R.string.live_smb);
        }
        live.setVisibility(playerBar ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.player1bar_playback_icon).setVisibility(playerBar ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.player1bar_text_time).setVisibility(midBarVisible ? View.VISIBLE : View.GONE);
    }

    public void refreshControlPanel() {
        cameraControl.refresh();
    }

    /**
     * Reads cameraControl.isPaused and enables or disables the main controls together.
     * controlListener gets the same value.
     */
    public void updateControlsEnabled() {
        boolean playbackPaused = cameraControl.isPaused();
        rootView.findViewById(R.id.player1_ll_current_time).setVisibility(playbackPaused ? View.INVISIBLE : View.VISIBLE);
        muteToggle.setEnabled(!playbackPaused);
        eventButton.setEnabled(!playbackPaused);
        shopText.setEnabled(!playbackPaused);
        eventPlayView.setEnabled(!playbackPaused);
        controlRow.setEnabled(!playbackPaused);
        if (!AppConfig.rightButtonAlwaysEnabled) {
            shopButton.setEnabled(!playbackPaused);
        }
        favButton.setEnabled(!playbackPaused);
        goLiveButton.setEnabled(!playbackPaused && !isCloudButtonLocked());
        if (AppConfig.productType != ProductType.ChangXing) {
            faceButton.setEnabled(!playbackPaused);
        }
        currentDayText.setEnabled(!playbackPaused);
        if (controlListener != null) {
            controlListener.setControlsEnabled(!playbackPaused);
        }
        // When paused, this also disables magic zoom, talk and snapshot, cancels and stops
        // playback, and moves the timeline to now. In portrait the bottom actions are disabled
        // too.
        if (playbackPaused) {
            magicZoomToggle.setEnabled(false);
            talkToggle.setEnabled(false);
            refreshMagicZoom();
            screenshotButton.setEnabled(false);

            if (cameraController != null) {
                cameraController.cancel();
            }
            playerController.stop();

            // 移动时间片到当前时间
            seekTo(System.currentTimeMillis());
            timeline.refresh();

            if (isPortrait()) {
                findView(R.id.player1bar_bottom_tv_volume).setEnabled(false);
                findView(R.id.player1bar_bottom_iv_volume).setEnabled(false);

                findView(R.id.player1bar_bottom_tv_snapshot).setEnabled(false);
                findView(R.id.player1bar_bottom_iv_snapshot).setEnabled(false);

                findView(R.id.player1bar_bottom_tv_ptz).setEnabled(false);
                findView(R.id.player1bar_bottom_iv_ptz).setEnabled(false);
                findView(R.id.player1bar_bottom_iv_ptz_hemu).setEnabled(false);

                findView(R.id.player1bar_bottom_tv_talk).setEnabled(false);
                findView(R.id.player1bar_bottom_iv_talk).setEnabled(false);

                findView(R.id.player1bar_bottom_iv_event_hemu).setEnabled(false);
                findView(R.id.player1bar_bottom_iv_favi_hemu).setEnabled(false);
            }
        } else {
            if (isPortrait()) {
                findView(R.id.player1bar_bottom_iv_event_hemu).setEnabled(true);
                findView(R.id.player1bar_bottom_iv_favi_hemu).setEnabled(true);
            }
            // When not paused, event and favorites are re-enabled in portrait and the timeline
            // reloads around now.
            reloadTimelineNow();
        }
    }

    /**
     * 淡入显示文字提示，已显示时重新计时隐藏
     */
    public void showBanner() {
        // If the text is hidden, it fades in over 500 ms and pending hide 20 is cancelled, with no
        // new hide armed. If it is already visible, the 4 s hide restarts.
        if (ptzTimeText != null && ptzTimeText.getVisibility() != View.VISIBLE) {
            final AnimationSet animationSet = new AnimationSet(true);
            final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(final Animation animation) {
                }

                public void onAnimationRepeat(final Animation animation) {
                }

                public void onAnimationEnd(final Animation animation) {
                }
            });
            animationSet.addAnimation(animation);
            uiHandler.removeMessages(20);
            ptzTimeText.setVisibility(View.VISIBLE);
            ptzTimeText.startAnimation(animation);
        } else {
            uiHandler.removeMessages(20);
            uiHandler.sendEmptyMessageDelayed(20, 4000);
        }
    }

    /**
     * 淡出隐藏文字提示
     */
    public void hideBanner() {
        // The text becomes GONE only when the 500 ms fade ends.
        if (ptzTimeText != null && ptzTimeText.getVisibility() != View.GONE) {
            final AnimationSet animationSet = new AnimationSet(true);
            final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(final Animation animation) {
                }

                public void onAnimationRepeat(final Animation animation) {
                }

                public void onAnimationEnd(final Animation animation) {
                    ptzTimeText.setVisibility(View.GONE);
                }
            });
            animationSet.addAnimation(animation);
            ptzTimeText.startAnimation(animation);
        }
    }

    /**
     * Shows the tips view. Duplex in the simple layout swaps the hold button for the duplex
     * prompt.
     */
    private void showTalkView(final View datalkView) {
        datalkView.setVisibility(View.VISIBLE);
        if (isSimpleLayout() && duplexMode) { // duplex
            if (talkHoldButton != null) {
                talkHoldButton.setVisibility(View.GONE);
            }
            audioTalkPromptText.setText(R.string.ipc_duplex_talk);
            audioTalkPromptText.setTextColor(activity.getResources().getColor(R.color.clr_bule_1));
            datalkView.findViewById(R.id.player1bar_bottom_rl_talk).setVisibility(View.VISIBLE);
        }
        applyTalkTipsBackground();

        if (talkHoldButton != null)
            talkHoldButton.invalidate();
    }

    private void showTalking() {
        // Duplex while talking: the icon is selected and the end-talk text set, once.
        if (duplexMode && isTalking()) { // duplex
            final ImageView talkIcon = (ImageView) findView(R.id.player1bar_bottom_iv_talk);
            final TextView talkText = (TextView) findView(R.id.player1bar_bottom_tv_talk);
            if (!talkIcon.isSelected()) {
                talkIcon.setSelected(true);
                talkText.setText(R.string.ipc_end_duplex_talk);
            }
        }

        // 在对讲状态下，发音按钮动画不停
        else {
            final View duplexTalk = findView(R.id.player1bar_bottom_rl_talking);

            // Otherwise the talking view shows with a zoom animation. When it is already shown the
            // method returns early and skips the slide-outs below.
            if (duplexTalk.getVisibility() == View.VISIBLE) {
                return;
            }
            audioTalkView.setTalking(true);
            duplexTalk.clearAnimation();
            duplexTalk.setVisibility(View.VISIBLE);
            duplexTalk.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out_to_normal));
        }

        AppLog.debug("TestAudioTalk", "Show talk");

        // Volume and snapshot slide out with fillAfter and stop taking clicks. Half duplex also
        // shrinks the talk button and hides its label when the animation ends.
        findView(R.id.player1bar_bottom_iv_volume).setClickable(false);
        final View volume = findView(R.id.player1bar_bottom_rl_volume);
        final Animation volumeAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_left_out);
        volumeAnim.setFillAfter(true);
        volume.clearAnimation();
        volume.startAnimation(volumeAnim);

        findView(R.id.player1bar_bottom_iv_snapshot).setClickable(false);
        final View snapshot = findView(R.id.player1bar_bottom_rl_snapshot);
        final Animation snapshotAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_right_out);
        snapshotAnim.setFillAfter(true);
        snapshot.clearAnimation();
        snapshot.startAnimation(snapshotAnim);

        final View t = findView(R.id.player1bar_bottom_rl_talk);
        final Animation talkAnim = AnimationUtils.loadAnimation(activity, R.anim.zoom_out_to_small);
        talkAnim.setFillAfter(true);
        talkAnim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(final Animation animation) {
            }

            public void onAnimationRepeat(final Animation animation) {
            }

            public void onAnimationEnd(final Animation animation) {
                findView(R.id.player1bar_bottom_tv_talk).setVisibility(View.GONE);
            }
        });
        if (!duplexMode) {
            t.startAnimation(talkAnim);
        }
    }

    /**
     * Reverses showTalking. Duplex also stops the elapsed timer, and half duplex zooms the talking
     * view away before it becomes GONE.
     */
    final void hideTalking() {
        if (duplexMode && isTalking()) { // duplex
            final ImageView talkIcon = (ImageView) findView(R.id.player1bar_bottom_iv_talk);
            talkIcon.setSelected(false);

            final TextView talkText = (TextView) findView(R.id.player1bar_bottom_tv_talk);
            talkText.setText(R.string.ipc_duplex_talk);

            stopElapsedTimer();
        } else {
            final View talking = findView(R.id.player1bar_bottom_rl_talking);
            if (talking.getVisibility() == View.VISIBLE) {
                audioTalkView.setTalking(false);
                Animation hidingAnim = AnimationUtils.loadAnimation(activity, R.anim.zoom_in_to_large);
                hidingAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        talking.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                talking.clearAnimation();
                talking.setVisibility(View.VISIBLE);
                talking.startAnimation(hidingAnim);
            }
        }

        AppLog.debug("TestAudioTalk", "Hide talk");
        findView(R.id.player1bar_bottom_iv_volume).setClickable(true);
        final View volume = findView(R.id.player1bar_bottom_rl_volume);
        final Animation volumeAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_left_in);
        volumeAnim.setFillAfter(true);
        volume.clearAnimation();
        volume.startAnimation(volumeAnim);

        findView(R.id.player1bar_bottom_iv_snapshot).setClickable(true);
        final View snapshot = findView(R.id.player1bar_bottom_rl_snapshot);
        final Animation snapshotAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_right_in);
        snapshotAnim.setFillAfter(true);
        snapshot.clearAnimation();
        snapshot.startAnimation(snapshotAnim);

        // Cameras without talk hide the center buttons instead of bringing the talk button back.
        if (cameraInfo.isTalkSupported()) {
            if (!duplexMode) {
                findView(R.id.player1bar_bottom_rl_talk).startAnimation(
                        AnimationUtils.loadAnimation(activity, R.anim.zoom_in_to_normal));
            }
        } else {
            findView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.GONE);
        }
    }

    private View findView(final int resId) {
        return rootView.findViewById(resId);
    }

    /**
     * Acts only while the tips view is visible and not suppressed. The flat style sets the content
     * white in fullscreen and transparent in portrait.
     */
    final void applyTalkTipsBackground() {
        if (!suppressTalkTipsBackground && rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).getVisibility() == View.VISIBLE) {
            if (isFlatStyle()) {
                rootView.findViewById(R.id.player1bar_ll_audio_talk_content)
                        .setBackgroundColor(activity.getResources()
                        .getColor(isFullscreen ? R.color.clr_white : R.color.transparent));
            }
            // Fullscreen: the tips background is transparent in the flat style and rounded
            // otherwise.
            if (isFullscreen) {
                if (isFlatStyle()) {
                    rootView.findViewById(R.id.player1bar_ll_audio_talk_tips)
                            .setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                } else {
                    rootView.findViewById(R.id.player1bar_ll_audio_talk_tips)
                            .setBackgroundResource(R.drawable.round_rectangle_bg);
                }
                rootView.findViewById(R.id.player1bar_v_blur).setVisibility(View.GONE);
            } else {
                // Portrait: the lower controller's drawing cache is built, the tips turn opaque
                // white (0xffffffff), and the blur view hides.
                View controller = rootView.findViewById(R.id.player_controler_blow);
                controller.setDrawingCacheEnabled(true);
                controller.getDrawingCache();
                rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setBackgroundColor(0xffffffff);
                rootView.findViewById(R.id.player1bar_v_blur).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否正在对讲
     */
    public boolean isTalking() {
        // Reads views, not the isTalking field: portrait checks the talking view and fullscreen
        // the tips view.
        if (isPortrait()) {
            return findView(R.id.player1bar_bottom_rl_talking).getVisibility() == View.VISIBLE;
        } else {
            return rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).getVisibility() == View.VISIBLE;
        }
    }

    /**
     * 检查当前播放器回顾状态
     */
    public boolean isPlaybackPaused() {
        return cameraControl.isPaused();
    }

    /**
     * Shows the tips, applies their background and starts talk.
     */
    public void showTalkTips() {
        rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setVisibility(View.VISIBLE);
        applyTalkTipsBackground();
        startAudioTalk();
    }

    /**
     * Ends the talk UI. With auto-rotate on and the timeline not touched, orientation is enabled
     * again.
     */
    public void onTalkChanged() {
        if (isPortrait && !timeline.isTouching()) {
            orientationListener.enable();
        }

        // Portrait hides the talking view and stops talk. Fullscreen resets the duplex prompt and,
        // if the tips are shown, hides them and stops talk.
        if (isPortrait()) {
            hideTalking();
            stopAudioTalk();
        } else {
            if (duplexMode && isSimpleLayout()) {
                findView(R.id.player1bar_bottom_iv_talk).setSelected(false);
                audioTalkPromptText.setText(R.string.ipc_duplex_talk);
                audioTalkPromptText.setTextColor(activity.getResources().getColor(R.color.clr_bule_1));
                stopElapsedTimer();
            }

            View promptContent = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            if (promptContent.getVisibility() == View.VISIBLE) {
                promptContent.setVisibility(View.GONE);
                stopAudioTalk();
            }
        }

        // The hold button resets in every case.
        if (talkHoldButton != null) {
            talkHoldButton.reset();
        }
    }

    public void hideTalkBar() {
        rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
    }

    final void showPtzPanel() {
        IPCamApplication.getInstance().logEvent("1_Video_PTZ");

        // Does nothing while the panel is already shown. Auto-rotate is switched off unless the
        // direction pad config is set.
        if (!alwaysVisible) {
            alwaysVisible = true;

            // 取消横屏监听器
            if (isPortrait && !AppConfig.ptzDirectionPad) {
                orientationListener.setAutoRotate(false);
                orientationListener.disable();
            }
            viewSwitcher.showNext();
            // The panel's dialog receives the current playback controller.
            if (dayListView != null)
                dayListView.setController(getPlaybackController());
        }
    }

    public void hidePtzPanel() {
        if (alwaysVisible) {
            // 恢复方向监听
            if (isPortrait) {
                orientationListener.enable();
            }
            // An open favorite list is closed first with a performClick on its button, then the
            // switcher returns to the bar.
            if (dayListView != null && dayListView.isFavoriteShown()) {
                rootView.findViewById(R.id.tv_ptz_favorite).performClick();
            }
            viewSwitcher.showPrevious();
            alwaysVisible = false;
        }
    }

    /**
     * Keeps the activity window's flags in step with the bar window's flags.
     */
    private void setFullscreenFlags(final boolean fullscreen) {
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * Ignores anything other than two positive values.
     */
    public void setVideoSize(final int[] size) {

        if (size == null || size.length != 2 || size[0] <= 0 || size[1] <= 0) {
            return;
        }
        // Writes into the shared screenSize array, which later layouts read.
        screenSize[0] = size[0];
        screenSize[1] = size[1];

        // 非全屏时更新视图尺寸
        if (!isFullscreen) {
            updateVideoLayout();
            // Portrait: the lower bar's top margin = short side times min(w/h, h/w). Example: 1920
            // by 1080 video on a 1080 side gives 1080 times 0.5625 = 607.
            final float ratio = screenSize[0] * 1.0f / screenSize[1];
            final ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) bottomBar3.getLayoutParams();
            final float height = location[1];
            layout.topMargin = (int) (Math.min(ratio, 1.0f / ratio) * height);
            bottomBar3.setLayoutParams(layout);

            if (isPortrait()) {
                final View player1bar_bottom_rl_center = rootView.findViewById(R.id.player1bar_bottom_rl_center);
                final ViewGroup.MarginLayoutParams centerBarLayout = (ViewGroup.MarginLayoutParams) player1bar_bottom_rl_center
                        .getLayoutParams();
                // In portrait the center row gets the same height as that margin.
                centerBarLayout.height = layout.topMargin;
                player1bar_bottom_rl_center.setLayoutParams(centerBarLayout);
            }
        }
    }

    /**
     * 显隐传单图片
     */
    private void updateBannerLayout(final boolean updateImage) {
        // Does nothing until adBanner and the middle banner view exist.
        if (adBanner == null || timeline == null) {
            return;
        }
        View ad = findView(R.id.player1bar_bottom_rl_middle_banner);
        if (ad == null) {
            return;
        }
        View timelineAndAreaView = rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area);

        // adjustForOrientation passes true for landscape and false for portrait. Landscape hides
        // adBanner and shows the middle banner when the camera has one, otherwise the timeline
        // area unless playback is blocked.
        if (updateImage) {
            adBanner.setVisibility(View.GONE);
            if (cameraInfo.hasMiddleBanner()) {
                timelineAndAreaView.setVisibility(View.GONE);
                ad.setVisibility(View.VISIBLE);
                ad.findViewById(R.id.player1bar_bottom_iv_middle_banner).setOnClickListener(new View.OnClickListener() {

                    public void onClick(final View v) {
                    }
                });
            } else if (AppConfig.productType == ProductType.CloseliAli && !isPlaybackAllowed) {
                timelineAndAreaView.setVisibility(View.GONE);
            } else {
                timelineAndAreaView.setVisibility(View.VISIBLE);
            }
        } else {
            // Portrait shows adBanner in place of the timeline area when the camera has a middle
            // banner, and otherwise shows the area and hides both banners.
            if (cameraInfo.hasMiddleBanner()) {
                timelineAndAreaView.setVisibility(View.GONE);
                ad.setVisibility(View.GONE);
                adBanner.setVisibility(View.VISIBLE);
            } else {
                if (AppConfig.productType == ProductType.CloseliAli && !isPlaybackAllowed) {
                    timelineAndAreaView.setVisibility(View.GONE);
                } else {
                    timelineAndAreaView.setVisibility(View.VISIBLE);
                }
                adBanner.setVisibility(View.GONE);
                ad.setVisibility(View.GONE);
            }
        }
        // The product type checked here never shows either banner.
        if (AppConfig.productType == ProductType.HemuPro) {
            adBanner.setVisibility(View.GONE);
            ad.setVisibility(View.GONE);
        }
    }

    private void updatePtzIcons() {
        // Icons change only when the direction pad config is set. In that mode, the fields
        // ptzLeftButton and ptzRightButton show the left and right arrows.
        if (AppConfig.ptzDirectionPad) {
            if (isFullscreen) {
                ptzHorizontalView.setVisibility(View.GONE);
                ptzVerticalView.setVisibility(View.GONE);
                ptzLeftButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_left_land));
                ptzRightButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_right_land));
                ptzUpButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_up_land));
                ptzDownButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_down_land));
            } else {
                ptzLeftButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_left));
                ptzRightButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_right));
                ptzUpButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_up));
                ptzDownButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_down));
                ptzHorizontalView.setVisibility(View.VISIBLE);
                ptzVerticalView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the bar for the current orientation and refreshes every state that depends on it.
     */
    public void adjustForOrientation(Configuration configuration) {
        // An open biterate popup is dismissed and dropped first.
        if (biterateListener != null) {
            biterateListener.dismiss();
            biterateListener = null;
        }

        WindowManager.LayoutParams newParams;
        // Landscape turns fullscreen on, queues a show, swaps the window params to FLAG_FULLSCREEN
        // and updates PTZ icons or closes the panel. Orientations other than landscape or portrait
        // change neither isFullscreen nor the window.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.isFullscreen = true;
            showControls();
            newParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            setFullscreenFlags(true);
            windowManager.updateViewLayout(rootView, newParams);
            if (AppConfig.ptzPanelEnabled) {
                updatePtzIcons();
            } else {
                hidePtzPanel();
            }
            updateBannerLayout(true);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.isFullscreen = false;
            showControls();
            newParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            setFullscreenFlags(false);
            windowManager.updateViewLayout(rootView, newParams);
            if (AppConfig.ptzPanelEnabled) {
                updatePtzIcons();
            }
            updateBannerLayout(false);
        }

        // The video aspect ratio used for the portrait heights below.
        float ratio = this.screenSize[0] * 1.0f / this.screenSize[1];

        if (this.isFullscreen) {
            // fullscreen
            if (AppConfig.productType == ProductType.CloseliAli || isTimelineEnabled()) {
                rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.GONE);
            }

            // The activity's top bar is GONE in fullscreen and INVISIBLE in portrait.
            activity.findViewById(R.id.player1_ll_video_view_topbar).setVisibility(View.GONE);

            // isBottomActionsShown reads the action row's own visibility.
            if (isBottomActionsShown()) {
                rootView.findViewById(R.id.player1bar_bottom_rl_actions).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.player1bar_bottom_rl_center).setVisibility(View.GONE);
                findView(R.id.player1bar_bottom_rl_center).setVisibility(View.GONE);
            }
            if ((AppConfig.productType == ProductType.CloseliAli || isTimelineEnabled())
                    && isPlaybackAllowed) {
                rootView.findViewById(R.id.player1bar_bottom_rl_center_suite).setVisibility(View.GONE);
            }
            // The event button hides when events are off, when already in event mode, or when in
            // the favorites view.
            rootView.findViewById(R.id.player1bar_rl_event).setVisibility(
                    (!AppConfig.supportEvent || this.eventMode || favoritesMode) ? 8 : View.VISIBLE);
            // The event row hides when events are off, in event mode or in favorites mode.
            // Favorites hide in favorites mode.
            rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(favoritesMode ? 8 : View.VISIBLE);

            MarginLayoutParams params = (MarginLayoutParams) bottomBar3.getLayoutParams();
            params.topMargin = 0;
            bottomBar3.setLayoutParams(params);

            MarginLayoutParams closeParams = (MarginLayoutParams) rootView.findViewById(R.id.player1_rl_biterate)
                    .getLayoutParams();
            closeParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.findViewById(R.id.player1_rl_biterate).setLayoutParams(closeParams);

            // Rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM and 10 is ALIGN_PARENT_TOP. -1 sets a
            // rule and 0 clears it.
            RelativeLayout.LayoutParams audioLayout = (LayoutParams) bottomBar4.getLayoutParams();
            audioLayout.addRule(12, -1);
            audioLayout.addRule(10, 0);
            bottomBar4.setLayoutParams(audioLayout);

            View audioTalkTips = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);

            // Simple layout: the tips fill the screen from a 300 dp top margin. Otherwise they
            // form a 300 by 300 dp box centred vertically at the right (rules 15 and 11).
            MarginLayoutParams audioTalkTipsParams = (MarginLayoutParams) audioTalkTips.getLayoutParams();
            audioTalkTipsParams.topMargin = isSimpleLayout() ? (int) (300.0f * displayMetrics.density) : 0;
            audioTalkTips.setLayoutParams(audioTalkTipsParams);

            RelativeLayout.LayoutParams audioTalkTipsLayoutParams = (LayoutParams) audioTalkTips.getLayoutParams();
            audioTalkTipsLayoutParams.addRule(12, isSimpleLayout() ? -1 : 0);
            audioTalkTipsLayoutParams.addRule(15, isSimpleLayout() ? 0 : -1);
            audioTalkTipsLayoutParams.addRule(11, isSimpleLayout() ? 0 : -1);
            audioTalkTipsLayoutParams.height = isSimpleLayout() ? -1 : (int) (300.0f * displayMetrics.density);
            audioTalkTipsLayoutParams.width = isSimpleLayout() ? -1 : (int) (300.0f * displayMetrics.density);
            audioTalkTips.setLayoutParams(audioTalkTipsLayoutParams);
            audioTalkTips.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));

            View audioTalkLayout = rootView.findViewById(R.id.player1bar_ll_audio_talk);
            RelativeLayout.LayoutParams audioTalkParams = (LayoutParams) audioTalkLayout.getLayoutParams();
            audioTalkParams.addRule(11, -1);
            audioTalkLayout.setLayoutParams(audioTalkParams);
            // The control panel sits at the left edge, at the height of the short side.
            cameraControl.setOffsetX(0);
            cameraControl.setOffsetY(this.location[1]);
            if (AppConfig.supportPtz && CameraUtils.isPtzSupported(this.cameraInfo.getModel())) {
                rootView.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.VISIBLE);
            }
            // The portrait bottom buttons hide in fullscreen.
            rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.GONE);
            // 8 is View.GONE. The face row hides without face recognition or in favorites mode,
            // except for the product type checked.
            rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(
                    ((!AppConfig.supportFaceRecognition || favoritesMode)
                            && AppConfig.productType != ProductType.ChangXing) ? 8 : View.VISIBLE);

            // Hide or show the shop/help button
            if (AppConfig.productType == ProductType.CloseliAli
                    && AppConfig.aliShopEnabled && CameraUtils.isShopSupported(this.cameraInfo.getModel())) {
                rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(
                        (!AppConfig.supportShop || !this.autoRefresh || !this.cameraInfo.isPurchasable() || favoritesMode
                                || AppConfig.productType == ProductType.ChinaMobile || AppConfig.productType == ProductType.CloseliAli ||
                                AppConfig.productType == ProductType.HemuPro)
                                ? 8 : View.VISIBLE);
            }
            rootView.findViewById(R.id.player1bar_rl_help).setVisibility(
                    (!AppConfig.supportHelp || favoritesMode) ? 8 : View.VISIBLE);

            actionBarLayout.setBackgroundColor(activity.getResources().getColor(
                    isPortrait ? R.color.clr_grey_20 : R.color.clr_grey_25));

            if (AppConfig.productType == ProductType.HemuPro) {
                rootView.findViewById(R.id.current_day_ll).setBackgroundColor(
                        activity.getResources().getColor(R.color.clr_camera_list_bg));
            } else {
                rootView.findViewById(R.id.current_day_ll).setBackgroundColor(
                        activity.getResources().getColor(isPortrait ? R.color.clr_grey_20 : R.color.clr_grey_25));
            }

            // The timeline is drawn slightly smaller in fullscreen.
            timeline.setScale(0.98f);

            // For the base product with auto-rotate, the title drops its back arrow, gains left
            // padding and stops taking clicks.
            if (ProductType.Closeli == AppConfig.productType && isPortrait) {
                backButtonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                backButtonText
                        .setPadding(activity.getResources().getDimensionPixelSize(
                                R.dimen.title_left_margin) * 3, 0, 0, 0);
                backButtonText.setClickable(false);
                hemuImageView.setVisibility(View.GONE);
            }

            // The footer fills the height with no top margin.
            LayoutParams footerParams = (LayoutParams) footerView.getLayoutParams();
            footerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            footerParams.topMargin = 0;
            footerView.setLayoutParams(footerParams);

            if (AppConfig.productType == ProductType.CloseliAli && AppConfig.h5PagerEnabled
                    && isPlaybackAllowed) {
                h5PagerView.setVisibility(View.GONE);
            }

            // The timeline layout shows its event, favorites, cruise and fisheye rows in
            // fullscreen.
            if (isTimelineEnabled()) {
                rootView.findViewById(R.id.player1bar_rl_event).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.player1bar_rl_cruise).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.player1bar_rl_fisheye_mode).setVisibility(View.VISIBLE);
            }
        } else {
            // smallscreen
            if (AppConfig.productType == ProductType.CloseliAli || isTimelineEnabled()) {
                rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.VISIBLE);
            }
            activity.findViewById(R.id.player1_ll_video_view_topbar).setVisibility(View.INVISIBLE);

            // Portrait: the video height is the short side times min(w/h, h/w). Example: 1080
            // times 0.5625 = 607.
            MarginLayoutParams params = (MarginLayoutParams) bottomBar3.getLayoutParams();
            params.topMargin = (int) (this.location[1] * Math.min(ratio, 1.0f / ratio));
            bottomBar3.setLayoutParams(params);

            // The center row replaces the action row and takes the video's height.
            if (isBottomActionsShown()) {
                rootView.findViewById(R.id.player1bar_bottom_rl_actions).setVisibility(View.GONE);
                View centerLayout = rootView
                        .findViewById(R.id.player1bar_bottom_rl_center);
                centerLayout.setVisibility(View.VISIBLE);
                MarginLayoutParams centerParams = (MarginLayoutParams) centerLayout.getLayoutParams();
                centerParams.height = params.topMargin;
                centerLayout.setLayoutParams(centerParams);
                setActionsVisible(false);
            }
            if ((AppConfig.productType == ProductType.CloseliAli || isTimelineEnabled())
                    && isPlaybackAllowed) {
                View centerLayout = rootView
                        .findViewById(R.id.player1bar_bottom_rl_center_suite);
                centerLayout.setVisibility(View.VISIBLE);
                setCenterSuiteVisible(false);
            }

            // The biterate panel and the footer match the video height. The footer starts 73 dp
            // down.
            MarginLayoutParams closeParams = (MarginLayoutParams) rootView.findViewById(R.id.player1_rl_biterate)
                    .getLayoutParams();
            closeParams.height = params.topMargin;
            MarginLayoutParams footerParams = (MarginLayoutParams) footerView.getLayoutParams();
            footerParams.height = params.topMargin;
            footerParams.topMargin = (int) (73.0f * displayMetrics.density);
            footerView.setLayoutParams(footerParams);
            rootView.findViewById(R.id.player1_rl_biterate).setLayoutParams(closeParams);

            // The bottom buttons align to the parent top (10) instead of the bottom (12).
            RelativeLayout.LayoutParams audioLayout = (LayoutParams) bottomBar4.getLayoutParams();
            audioLayout.addRule(12, 0);
            audioLayout.addRule(10, -1);
            bottomBar4.setLayoutParams(audioLayout);

            View audioTalkTips = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);

            MarginLayoutParams audioTalkTipsParams = (MarginLayoutParams) audioTalkTips.getLayoutParams();
            // The tips start 73 dp below the top plus the video height. The timeline layout uses
            // the whole short side. Example: density 3, video 607 gives 219 + 607 = 826.
            if (!isTimelineEnabled()) {
                audioTalkTipsParams
                        .topMargin = (int) (73.0f * displayMetrics.density + (int) (this.location[1] * Math.min(
                        ratio, 1.0f / ratio)));
            } else {
                audioTalkTipsParams.topMargin = (int) (73.0f * displayMetrics.density + this.location[1]);
            }
            audioTalkTips.setLayoutParams(audioTalkTipsParams);

            RelativeLayout.LayoutParams audioTalkTipsLayoutParams = (LayoutParams) audioTalkTips.getLayoutParams();
            audioTalkTipsLayoutParams.addRule(12, -1);
            audioTalkTipsLayoutParams.addRule(15, 0);
            audioTalkTipsLayoutParams.addRule(11, 0);
            audioTalkTipsLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            audioTalkTipsLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            audioTalkTips.setLayoutParams(audioTalkTipsLayoutParams);
            audioTalkTips.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));

            View audioTalkLayout = rootView.findViewById(R.id.player1bar_ll_audio_talk);
            RelativeLayout.LayoutParams audioTalkParams = (LayoutParams) audioTalkLayout.getLayoutParams();
            audioTalkParams.addRule(11, 0);
            // The talk area is as tall as the short side.
            audioTalkParams.height = this.location[1];
            audioTalkLayout.setLayoutParams(audioTalkParams);

            // The control panel shifts 48 dp right and sits 1 px plus 25 dp plus the video height
            // down.
            cameraControl.setOffsetX((int) (48.0f * displayMetrics.density));
            cameraControl.setOffsetY(1
                    + ((int) (25.0f * displayMetrics.density) + (int) (this.location[1] * Math.min(ratio,
                    1.0f / ratio))));

            if (AppConfig.supportPtz && CameraUtils.isPtzSupported(this.cameraInfo.getModel())) {
                rootView.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.VISIBLE);
            }

            // The bottom buttons show only when the timeline is not expanded and neither suite
            // condition holds.
            if (!this.timeline.isExpanded() && AppConfig.productType != ProductType.CloseliAli
                    && !isTimelineEnabled()) {
                rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.VISIBLE);
            }

            // Hide or show the shop button
            if (AppConfig.productType == ProductType.CloseliAli
                    && AppConfig.aliShopEnabled && CameraUtils.isShopSupported(this.cameraInfo.getModel())
                    || isTimelineEnabled()) {
                // The shop row shows in portrait only for the checked product with shop support,
                // or in the timeline layout.
                rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(View.GONE);
            }

            // Event, favorites and help hide in portrait, and face follows its support flag.
            rootView.findViewById(R.id.player1bar_rl_event).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_help).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(
                    (!AppConfig.supportFaceRecognition && AppConfig.productType != ProductType.ChangXing) ? 8
                            : View.VISIBLE);
            actionBarLayout.setBackgroundColor(
                    activity.getResources().getColor(R.color.clr_camera_item_bg));
            // The day row background depends on the product. One product type keeps its own.
            if (AppConfig.productType != ProductType.CloseliSMB) {
                if (AppConfig.productType == ProductType.HemuPro) {
                    rootView.findViewById(R.id.current_day_ll).setBackgroundColor(
                            activity.getResources().getColor(R.color.clr_camera_list_bg));
                } else {
                    rootView.findViewById(R.id.current_day_ll).setBackgroundColor(
                            activity.getResources().getColor(R.color.clr_white));
                }
            }
            // The timeline returns to full scale.
            timeline.setScale(1.0f);

            // For the base product with auto-rotate, the title regains its back arrow and click,
            // and the settings icon follows its flag.
            if (ProductType.Closeli == AppConfig.productType && isPortrait) {
                backButtonText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_left_style, 0, 0,
                        0);
                backButtonText.setPadding(0, 0, 0, 0);
                backButtonText.setClickable(true);
                hemuImageView.setVisibility(AppConfig.hemuImageEnabled ? View.VISIBLE : View.GONE);
            }
            if (AppConfig.productType == ProductType.CloseliAli && AppConfig.h5PagerEnabled
                    && isPlaybackAllowed) {
                h5PagerView.setVisibility(View.VISIBLE);
            }

            if (isTimelineEnabled()) {
                rootView.findViewById(R.id.player1bar_rl_event).setVisibility(View.GONE);
                rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(View.GONE);
                rootView.findViewById(R.id.player1bar_rl_cruise).setVisibility(View.GONE);
                rootView.findViewById(R.id.player1bar_rl_fisheye_mode).setVisibility(View.GONE);
            }
        }

        // The runnable runs once, when the toggle shows the new state. The talk widget is shown
        // again only for an online camera whose toggle is checked, while the widget is there (the
        // fisheye popup holds it only while it is open).
        setToggleChecked(this.fullscreenToggle, this.isFullscreen, false, new Runnable() {
            @Override
            public void run() {
                if (PlayerBarController.this.cameraInfo.isOnline() && PlayerBarController.this.fullscreenToggle.isChecked()
                        && PlayerBarController.this.audioTalkWidget != null) {
                    PlayerBarController.this.audioTalkWidget.show(PlayerBarController.this.rootView, PlayerBarController.this.audioTalkView, PlayerBarController.this.isFullscreen, PlayerBarController.this.audioTalkPromptText);
                }
            }
        });

        // After the layout switch these refresh the talk tips, floating panels, enabled states,
        // container heights, banners, manager actions, timeline and time bar.
        applyTalkTipsBackground();
        this.emptyView.setVisibility(View.GONE);
        this.zoomView.setVisibility(View.GONE);

        // This runs on every call: a paused control panel stops playback here, and an unpaused one
        // reloads the timeline around now.
        updateControlsEnabled();
        updateVideoContainerHeight();
        updateLiveContainerLayout();
        updateControlsLayout();
        resetLayoutState();
        updateAdBannerMargins();
        layoutManagerActions();
        refreshTimeline();
        updateBannerVisibility();
        updateTimeBarLayout();
        // The fisheye popup closes on every orientation pass.
        dismissFisheyePopup();

        // These product types and the device-feature case hide the fullscreen row and show the
        // matching icon on the change-config button.
        if (AppConfig.productType == ProductType.ChinaMobile
                || AppConfig.productType == ProductType.HemuPro || isDeviceFeatureEnabled()) {
            findView(R.id.player1bar_rl_fullscreen).setVisibility(View.GONE);
            updateFullscreenIcon(this.isFullscreen);
        }
        // Reapplies the camera's quality to both toggles.
        if (AppConfig.videoQualityEnabled) {
            updateVideoQuality(this.cameraInfo.getVideoFormat());
        }
    }

    /**
     * With auto-rotate on, the listener hears the new orientation and is enabled again.
     */
    public void handleDisplayChange(boolean isLandscape) {
        if (this.isPortrait) {
            this.orientationListener.onOrientationChanged(isLandscape);
        }
        enableOrientationListener(activity);
    }

    /**
     * Fullscreen fills the screen, the timeline layout uses the whole short side, and otherwise
     * the video height applies.
     */
    private void updateVideoContainerHeight() {
        float ratio = this.screenSize[0] * 1.0f / this.screenSize[1];
        ViewGroup.LayoutParams bottomBarContainer = this.bottomBarLayout.getLayoutParams();
        if (this.isFullscreen) {
            bottomBarContainer.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (isTimelineEnabled()) {
            bottomBarContainer.height = this.location[1];
        } else {
            bottomBarContainer.height = (int) (this.location[1] * Math.min(ratio, 1.0f / ratio));
        }
        this.bottomBarLayout.setLayoutParams(bottomBarContainer);
    }

    /**
     * The replay panel sits 25 dp down in fullscreen (full height) or 73 dp down in portrait,
     * sized like the video container.
     */
    private void updateLiveContainerLayout() {
        float ratio = this.screenSize[0] * 1.0f / this.screenSize[1];
        MarginLayoutParams liveContainerLp = (MarginLayoutParams) this.replayPanel.getLayoutParams();
        if (this.isFullscreen) {
            liveContainerLp.topMargin = (int) (25.0f * displayMetrics.density);
            liveContainerLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            liveContainerLp.topMargin = (int) (73.0f * displayMetrics.density);
            if (isTimelineEnabled()) {
                liveContainerLp.height = this.location[1];
            } else {
                liveContainerLp.height = (int) (this.location[1] * Math.min(ratio, 1.0f / ratio));
            }
        }
        this.replayPanel.setLayoutParams(liveContainerLp);
    }

    /**
     * The play/pause layout fills the screen in fullscreen and matches the video height in
     * portrait.
     */
    private void updateControlsLayout() {
        float ratio = this.screenSize[0] * 1.0f / this.screenSize[1];
        ViewGroup.LayoutParams bottomBarLp = this.playPauseLayout.getLayoutParams();
        if (this.isFullscreen) {
            bottomBarLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            bottomBarLp.height = (int) (this.location[1] * Math.min(ratio, 1.0f / ratio));
        }
        this.playPauseLayout.setLayoutParams(bottomBarLp);
    }

    private void resetLayoutState() {
    }

    /**
     * Acts only when ads apply and the banner is visible. adBanner must be set by then, which
     * updateTimelineBanner does.
     */
    private void updateAdBannerMargins() {
        if (AppConfig.adEnabled && AppConfig.supportShop
                && this.cameraInfo.isPurchasable() && !AppConfig.adsDisabled && !AppConfig.bannerDisabled
                && adBanner.getVisibility() == View.VISIBLE) {
            // Fullscreen: 30 dp top margin and 30 dp bottom padding on the parent.
            if (this.isFullscreen) {
                RelativeLayout.LayoutParams adBannerParams = (RelativeLayout.LayoutParams) adBanner
                        .getLayoutParams();
                adBannerParams.topMargin = (int) (com.arcsoft.closeli.utils.DeviceUtils.getDensity(activity) * 30.0f);
                adBanner.setLayoutParams(adBannerParams);
                RelativeLayout builderContainer = (RelativeLayout) adBanner.getParent();
                if (builderContainer != null) {
                    builderContainer.setPadding(0, 0, 0,
                            (int) (com.arcsoft.closeli.utils.DeviceUtils.getDensity(activity) * 30.0f));
                }
            } else {
                // Portrait: 100 dp top margin and no bottom margin. The parent's padding from
                // fullscreen stays.
                RelativeLayout.LayoutParams adBannerParams = (RelativeLayout.LayoutParams) adBanner
                        .getLayoutParams();
                adBannerParams.topMargin = (int) (100.0f * com.arcsoft.closeli.utils.DeviceUtils.getDensity(activity));
                adBannerParams.bottomMargin = 0;
                adBanner.setLayoutParams(adBannerParams);
            }
        }
    }

    /**
     * isInsideTopBar tests the preview window and isInsideBottomBar the zoom window. The result
     * tells whether a visible floating panel was open.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        boolean changed = false;
        if (isInsideTopBar(event.getX(), event.getY())) {
            changed = false;
        } else {
            // Outside the preview: the result is whether the preview was visible, seek 26 is
            // cancelled and message 25 queued.
            changed = (emptyView.getVisibility() == View.VISIBLE);
            if (uiHandler.hasMessages(26)) {
                uiHandler.removeMessages(26);
            }
            uiHandler.sendEmptyMessage(25);
        }
        // Example: preview visible, zoom hidden, touch elsewhere: the first test gives true, then
        // the zoom test replaces it with false.
        if (!isInsideBottomBar(event.getX(), event.getY())) {
            // When the touch falls outside zoomView, the result reflects only whether zoomView
            // was visible and replaces the top-bar result.
            changed = (zoomView.getVisibility() == View.VISIBLE);
            if (zoomView.getVisibility() == View.VISIBLE) {
                zoomView.setVisibility(View.GONE);
            }
        }
        return changed;
    }

    public void onTapUp(float x, float y, int threshold, View v, int width, int height) {
        // Returns at once when the point is outside or the threshold is 100 or more.
        if (!isPointInView(x, y, v, width, height) || threshold >= 100) {
            return;
        }
        // In portrait or with auto-hide off, a tap only re-shows the play/pause layout for 6 s,
        // when a banner is pending and video is playing.
        if (!autoHideEnabled || !isFullscreen) {
            if (hasPendingBanner) {
                PlaybackStatus playback = getPlaybackController();
                if (playback != null && playback.isPlaying()) {
                    playPauseLayout.setVisibility(View.VISIBLE);
                    uiHandler.removeMessages(4);
                    uiHandler.sendEmptyMessageDelayed(4, 6000);
                }
            }
            return;
        }
        // In fullscreen a tap toggles the bars.
        if (controlsVisible) {
            hideControlsDelayed(0);
        } else {
            showControls();
        }
    }

    /**
     * The same bar toggle as onTapUp, without the banner path.
     */
    public void onTapDown(float x, float y, int threshold, View v, int width, int height) {
        if (isPointInView(x, y, v, width, height) && threshold < 100 && autoHideEnabled && isFullscreen) {
            if (controlsVisible) {
                hideControlsDelayed(0);
            } else {
                showControls();
            }
        }
    }

    /**
     * True only strictly inside the visible preview window, in screen coordinates.
     */
    public boolean isInsideTopBar(float touchX, float touchY) {
        if (emptyView == null || emptyView.getVisibility() != View.VISIBLE) {
            return false;
        }
        int location[] = new int[2];
        emptyView.getLocationOnScreen(location);
        float x = location[0];
        float y = location[1];
        float width = emptyView.getWidth();
        float height = emptyView.getHeight();
        if (touchY <= y || touchY >= y + height || touchX <= x || touchX >= x + width) {
            return false;
        }
        return true;
    }

    /**
     * True only strictly inside the visible zoom window, in screen coordinates.
     */
    public boolean isInsideBottomBar(float touchX, float touchY) {
        if (zoomView == null || zoomView.getVisibility() != View.VISIBLE) {
            return false;
        }
        int location[] = new int[2];
        zoomView.getLocationOnScreen(location);
        float x = location[0];
        float y = location[1];
        float width = zoomView.getWidth();
        float height = zoomView.getHeight();
        if (touchY <= y || touchY >= y + height || touchX <= x || touchX >= x + width) {
            return false;
        }
        return true;
    }

    /**
     * Shows the connecting message, then runs RefreshDeviceTask in the background.
     */
    final void refreshDeviceAsync() {
        if (cameraController != null) {
            cameraController.sendCommand(null, activity.getString(R.string.connecting_message));
        }
        new RefreshDeviceTask(this).execute();
    }

    /**
     * A list with contacts opens the call dialog. An empty list asks for contacts in a dialog kept
     * in alertDialog, which destroy dismisses.
     */
    void showEmergencyContacts(List<ContactInfo> list) {
        if (list.size() > 0) {
            EmergencyCallDialog contactDialog = new EmergencyCallDialog(this.activity, R.style.EmergencyCallDialog, list);
            contactDialog.setCancelable(true);
            contactDialog.setCanceledOnTouchOutside(true);
            contactDialog.show();
        } else {
            this.alertDialog = DialogBuilder.newBuilder(this.activity).setTitle(R.string.info_title).setMessage(this.activity.getString(R.string.set_contact_warning)).setNegativeButton(this.activity.getString(R.string.btn_cancel), new CancelContactClickListener(this)).setPositiveButton(this.activity.getString(R.string.btn_ok), new ConfirmContactClickListener(this)).create();
            this.alertDialog.show();
        }
    }

    private boolean isSpeakerOn() {
        return cameraController != null ? cameraController.isSpeakerOn() : false;
    }

    /**
     * Without cameraController: paused and idle are true, the other states false, and the last
     * frame time is -1.
     */
    final boolean isPlaybackPaused2() {
        return cameraController != null ? cameraController.isPlaybackPaused() : true;
    }

    final boolean isStreamIdle() {
        return cameraController != null ? cameraController.isStreamIdle() : true;
    }

    final boolean isReconnecting() {
        return cameraController != null ? cameraController.isReconnecting() : false;
    }

    final boolean isBuffering() {
        return cameraController != null ? cameraController.isBuffering() : false;
    }

    final long getLastFrameTime() {
        return cameraController != null ? cameraController.getLastFrameTime() : -1;
    }

    /**
     * Does nothing without cameraController.
     */
    private void sendCameraCommand(String command, String arg) {
        if (cameraController != null) {
            cameraController.sendCommand(command, arg);
        }
    }

    final void resetStream() {
        if (cameraController != null) {
            cameraController.resetStream();
        }
    }

    final void endCommand() {
        if (cameraController != null) {
            cameraController.endCommand();
        }
    }

    private DeviceInfo getDeviceInfo() {
        return cameraController != null ? cameraController.getDeviceInfo() : null;
    }

    /**
     * Returns null without cameraController. Callers check for it.
     */
    final PlaybackStatus getPlaybackController() {
        return cameraController != null ? cameraController.getPlaybackController() : null;
    }

    final TalkSession getCameraSettings() {
        return cameraController != null ? cameraController.getCameraSettings() : null;
    }

    /**
     * Formats the speed with the default locale, so 1.5 becomes "1.5x" or "1,5x". The text goes
     * out as message 35 after pending 36 is removed.
     */
    public void showPlaybackSpeed(float speed) {
        uiHandler.removeMessages(36);
        Message msg = new Message();
        msg.what = 35;
        msg.obj = String.format("%.1f", new Object[] {Float.valueOf(speed)}) + "x";
        uiHandler.sendMessage(msg);
    }

    /**
     * Queues message 36 after the delay.
     */
    public void scheduleHideAfter(int delay) {
        uiHandler.sendEmptyMessageDelayed(36, delay);
    }

    /**
     * Hides the footer while the schedule adapter is active. Otherwise it resets the switch and
     * shows the footer.
     */
    public void toggleFooter() {
        if (this.scheduleAdapter.isActive()) {
            hideFooter();
        } else {
            this.settingsSwitch.setState(false, false);
            this.footerView.setVisibility(View.VISIBLE);
        }
    }

    public void hideFooter() {
        footerView.setVisibility(View.GONE);
    }

    /**
     * Only in portrait. The footer copies the width and height.
     */
    public void resizeFooter(ViewGroup.MarginLayoutParams layoutParam) {
        if (this.footerView == null || !DeviceUtils.isPortrait(this.activity)) {
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.footerView.getLayoutParams();
            params.width = layoutParam.width;
            params.height = layoutParam.height;
            this.footerView.setLayoutParams(params);
        }
    }

    public boolean isTimelineManagerMode() {
        return timeline.isManagerMode();
    }

    /**
     * The selection starts 100 ms after the center time. Day, title, zoom and go-live hide, the
     * manager actions show, and auto-hide and playback stop.
     */
    final void enterTimelineManager() {
        if (AppConfig.productType.getAnalyticsType().equals("Flurry")) {
            EventTracker.logEvent("Timeline manager enter");
        } else {
            AnalyticsReporter.logEvent("Timeline_manager_enter");
        }

        timeline.setManagerMode(true);
        timeline.setSelectedStartTime(timeline.getCenterTime() + 100);
        backButtonText.setText(R.string.recorded_video_manager);
        currentDayText.setVisibility(View.INVISIBLE);
        titleGroup.setVisibility(View.INVISIBLE);
        // zoomInButton refers to the zoom panel's button here (see initViews).
        zoomInButton.setVisibility(View.GONE);
        goLiveButton.setVisibility(View.GONE);
        rootView.findViewById(R.id.player1bar_ll_manager_actions).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.GONE);
        rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.GONE);
        shopText.setTextColor(activity.getResources().getColor(R.color.clr_black));
        rootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(
                activity.getResources().getColor(R.color.clr_camera_setting_item_normal));

        uiHandler.removeMessages(3);
        layoutManagerActions();

        stopPlayback();
    }

    /**
     * Undoes enterTimelineManager and re-arms the 6 s hide. setTimelineSelectorVisible(false)
     * creates the selector window if none exists yet, then playback restarts on the selection.
     */
    public void exitTimelineManager() {
        if (AppConfig.productType.getAnalyticsType().equals("Flurry")) {
            EventTracker.logEvent("Timeline manager leave");
        } else {
            AnalyticsReporter.logEvent("Timeline_manager_leave");
        }

        timeline.setManagerMode(false);
        backButtonText.setText(cameraInfo.getName());
        currentDayText.setVisibility(View.VISIBLE);
        titleGroup.setVisibility(View.VISIBLE);
        // Zoom returns except for the product type checked, and settings return unless playback is
        // blocked.
        if (AppConfig.productType != ProductType.CloseliAli) {
            zoomInButton.setVisibility(View.VISIBLE);
        }
        goLiveButton.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.player1bar_ll_manager_actions).setVisibility(View.GONE);

        if (AppConfig.productType != ProductType.CloseliAli || isPlaybackAllowed) {
            rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.GONE);
        if (!isFullscreen && AppConfig.productType != ProductType.CloseliAli) {
            rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.VISIBLE);
        }
        shopText.setTextColor(activity.getResources().getColor(R.color.clr_white));
        rootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(
                activity.getResources().getColor(R.color.clr_grey_19));

        uiHandler.sendEmptyMessageDelayed(3, 6000);

        orientationListener.enable();
        setTimelineSelectorVisible(false);
        restartPlayback();
    }

    /**
     * Only in manager mode. Fullscreen landscape puts the start and end times left and right of
     * the play button, and the other cases use the bottom row.
     */
    private void layoutManagerActions() {
        if (timeline.isManagerMode()) {
            if (isFullscreen && !DeviceUtils.isPortrait(activity)) {
                rootView.findViewById(R.id.player1bar_rl_manager_actions_land).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.GONE);
                View view = rootView.findViewById(R.id.player1bar_tv_manager_start_time);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.addRule(RelativeLayout.LEFT_OF, R.id.player1bar_iv_manager_play);
                view.setLayoutParams(params);
                // Padding swaps only when that side is 0, so repeated calls leave it in place.
                if (view.getPaddingRight() == 0) {
                    view.setPadding(0, view.getPaddingTop(), view.getPaddingLeft(), view.getPaddingBottom());
                }

                view = rootView.findViewById(R.id.player1bar_tv_manager_end_time);
                params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.addRule(RelativeLayout.RIGHT_OF, R.id.player1bar_iv_manager_play);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                view.setLayoutParams(params);
                if (view.getPaddingLeft() == 0) {
                    view.setPadding(view.getPaddingRight(), view.getPaddingTop(), 0, view.getPaddingBottom());
                }
            } else {
                // The portrait path drops the side rules and pins the end time to the right.
                rootView.findViewById(R.id.player1bar_rl_manager_actions_land).setVisibility(View.GONE);
                rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.VISIBLE);
                View view2 = rootView.findViewById(R.id.player1bar_tv_manager_start_time);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view2.getLayoutParams();
                params2.removeRule(RelativeLayout.LEFT_OF);
                view2.setLayoutParams(params2);
                if (view2.getPaddingLeft() == 0) {
                    view2.setPadding(view2.getPaddingRight(), view2.getPaddingTop(), 0, view2.getPaddingBottom());
                }

                view2 = rootView.findViewById(R.id.player1bar_tv_manager_end_time);
                params2 = (RelativeLayout.LayoutParams) view2.getLayoutParams();
                params2.removeRule(RelativeLayout.RIGHT_OF);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                view2.setLayoutParams(params2);
                if (view2.getPaddingRight() == 0) {
                    view2.setPadding(0, view2.getPaddingTop(), view2.getPaddingLeft(), view2.getPaddingBottom());
                }
            }
        }
    }

    // Shows or hides the floating time range selector, adding it above the timeline on first use.
    final void setTimelineSelectorVisible(boolean show) {
        int hiddenVisibility = 8;
        // Built and added on the first call only. Later calls only change visibility.
        if (extraView == null) {
            extraView = LayoutInflater.from(activity).inflate(R.layout.timeline_selector, null);
            extraView.findViewById(R.id.selector_ll_from).setOnClickListener(new FromTimeClickListener(this));
            extraView.findViewById(R.id.selector_tv_to).setOnClickListener(new ToTimeClickListener(this));
            int location[] = new int[2];
            timeline.getLocationOnScreen(location);
            this.windowManager = (WindowManager) activity.getSystemService("window");
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // y counts up from the screen bottom: screen height minus the timeline's top plus 2
            // dp. Example: screen 1920, timeline at 1500, density 3 gives 426.
            layoutParams.y = DeviceUtils.getScreenHeight(activity) - location[1]
                    + (int) (2.0f * DeviceUtils.getDensity(activity));
            this.windowManager.addView(extraView, layoutParams);
        }
        extraView.setVisibility(show ? View.VISIBLE : hiddenVisibility);
    }

    /**
     * Acts only with the timeline, recording support, cloud service and ads on. The banner view is
     * chosen by config.
     */
    public void updateTimelineBanner() {
        if (AppConfig.timelineEnabled && AppConfig.recordingSupported
                && cameraInfo.hasCloudService() && !AppConfig.adsDisabled) {
            if (AppConfig.timelineBannerEnabled) {
                adBanner = findView(R.id.player1bar_bottom_rl_timeline_banner);
            } else {
                adBanner = rootView.findViewById(R.id.player1bar_expired_ads);
            }
            View layout2 = rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area);
            // Expired service hides the timeline area and shows the banner with its click handler.
            if (cameraInfo.isCloudServiceExpired()) {
                if (timeline == null) {
                    return;
                }
                layout2.setVisibility(View.GONE);
                if (adBanner != null) {
                    adBanner.setOnClickListener(new AdBannerClickListener(this));
                }
                adBanner.setVisibility(0);
            } else {
                // Active service hides the banner, shows the area unless playback is blocked,
                // shows go-live, and refreshes and reloads the timeline.
                adBanner.setVisibility(8);
                if (AppConfig.productType != ProductType.CloseliAli || isPlaybackAllowed) {
                    layout2.setVisibility(View.VISIBLE);
                } else {
                    layout2.setVisibility(8);
                }
                goLiveButton.setVisibility(View.VISIBLE);
                if (!isPortrait() && AppConfig.productType != ProductType.CloseliAli) {
                    zoomInButton.setVisibility(View.VISIBLE);
                }
                refreshTimeline();
                reloadTimelineNow();
            }
            // One product type and fullscreen never show the banner.
            if (AppConfig.productType == ProductType.HemuPro || isFullscreen) {
                adBanner.setVisibility(8);
            }
        }
    }

    /**
     * Sends command 1815, sub-code -1, value 1, with result callbacks on either path.
     */
    final void sendSettingsRequest() {
        sendCameraCommand(null, activity.getString(R.string.connecting_message));
        if (AppConfig.usePurchaseService) {
            PurchaseManager.sendCommand(cameraInfo.getSrcId(), 1815, -1,
                    Integer.valueOf(1), new PurchaseResultCallback(this));
        } else {
            XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(1815, -1,
                    Integer.valueOf(1)), new XmppResultCallback(this));
        }
    }

    final void checkScheduleConflict(final boolean turnOn) {
        if (this.settingsSwitch != null) {
            // With both alert flags off the request goes out at once.
            if (!AppConfig.scheduleAlertEnabled && !AppConfig.scheduleAlertShown) {
                sendSettingsRequest();
            } else {
                if (this.scheduleDialog != null) {
                    this.scheduleDialog.dismiss();
                    this.scheduleDialog = null;
                }
                // A schedule counts as saved when the preference under srcId plus the list suffix
                // is not empty.
                boolean hasSchedule = !TextUtils.isEmpty(PreferenceStore.getInstance(this.activity, "GeneralInfo").getString(new StringBuilder().append(
                        this.cameraInfo.getSrcId()).append("com.closeli.ipc.stb.gzgd.ScheduleListString").toString(), ""));
                if (hasSchedule) {
                    this.scheduleDialog = DialogBuilder.newBuilder(this.activity).create();
                    this.scheduleDialog.setTitle(this.activity.getString(R.string.heads_up));
                    this.scheduleDialog.setMessage(this.activity.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));
                    // -1 is DialogInterface.BUTTON_POSITIVE and -2 BUTTON_NEGATIVE. Cancel's
                    // listener receives turnOn.
                    this.scheduleDialog.setButton(-1, this.activity.getString(R.string.setting_face_got_it), new GotItClickListener(this));
                    this.scheduleDialog.setButton(-2, this.activity.getString(R.string.cancel), new CancelScheduleClickListener(this, turnOn));
                    this.scheduleDialog.show();
                } else {
                    sendSettingsRequest();
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled. Each button gets the dialog so it can dismiss it. Get-help
     * shows only for the base product.
     */
    final void showUpgradeFailedDialog() {
        View view = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.mandatory_upgrade_failed_dialog_view, null);
        if (!(view == null || this.cameraInfo == null)) {
            final AlertDialog dialog = DialogBuilder.newBuilder(this.activity).setTitle(this.activity.getString(R.string.camera_setting_motionregion_more_tile)).setView(view).create();
            dialog.setCancelable(false);
            dialog.show();
            if (ProductType.Closeli == AppConfig.productType) {
                ((Button) view.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp)).setOnClickListener(new GetHelpClickListener(this, dialog));
            } else {
                view.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp).setVisibility(View.GONE);
                view.findViewById(R.id.mandatory_upgrade_v_divider).setVisibility(View.GONE);
            }

            ((Button) view.findViewById(R.id.mandatory_upgrade_failed_btn_try_again)).setOnClickListener(new TryAgainClickListener(this, dialog));
            ((Button) view.findViewById(R.id.mandatory_upgrade_failed_btn_later)).setOnClickListener(new LaterClickListener(this, dialog));
        }
    }

    /**
     * Does nothing without the change-config button, which only phones bind.
     */
    private void updateFullscreenIcon(boolean isFullscreenState) {
        if (changeConfigButton != null) {
            if (isFullscreenState) {
                changeConfigButton.setImageResource(R.drawable.btn_fullscreen_close);
            } else {
                changeConfigButton.setImageResource(R.drawable.btn_fullscreen_open);
            }
        }
    }

    /**
     * Request 3 granted runs updateAudioTalkViews, except for one product type. Any denial
     * requests the same permissions again.
     */
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionUtils.isAllGranted(grantResults)) {
            switch (requestCode) {
                case 3:
                    if (ProductType.ChinaMobile != AppConfig.productType) {
                        IPCamApplication.getInstance().logEvent("1_Video_AudioTalk");
                        updateAudioTalkViews();
                    }
                    break;
                default:
                    break;
            }
        } else {
            PermissionUtils.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Only in fullscreen: starts a new thread running BackgroundRefreshRunnable.
     */
    final void startBackgroundRefresh() {
        if (!isPortrait()) {
            Thread thread = new Thread(new BackgroundRefreshRunnable(this));
            thread.start();
        }
    }

    // Posts a UI refresh about every 60 ms while the flag stays set.
    final void runRefreshLoop() {
        while (isRecording) {
            // Sleeps 60 ms minus the time spent posting, never less than zero. Example: 5 ms
            // posting gives 55 ms sleep.
            long remaining = 60 - measureRefreshDuration();
            // Interruptions are swallowed, so only clearing isRecording ends the loop.
            try {
                Thread.sleep(Math.max(0, remaining));
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Measures only the post call, not the UI work it queues.
     */
    private long measureRefreshDuration() {
        long start = System.currentTimeMillis();
        postRefreshOnUi();
        return System.currentTimeMillis() - start;
    }

    private void postRefreshOnUi() {
        activity.runOnUiThread(new UiRefreshRunnable(this));
    }

    /**
     * EventBus calls this on the main thread. Type 1 refreshes the face button's badge.
     */
    public void onEventMainThread(AppEvent event) {
        if (event.getType() == 1) {
            if (faceButton != null) {
                faceButton.setImageResource(FaceManager.getInstance().hasNewFace()
                        ? R.drawable.btn_player_fr_new : R.drawable.btn_player_fr);
            }
        }
    }

    /**
     * True while the PTZ dialog (dayListView) is open.
     */
    public boolean isPlayerReady() {
        return dayListView != null && dayListView.isOpen();
    }

    public void releaseDayList() {
        if (dayListView != null && dayListView.isOpen()) {
            dayListView.close();
        }
    }

    private void updateTimeline(long curTime) {
        String timeString;
        this.noDataView.setVisibility(View.GONE);
        this.contentView.setVisibility(View.VISIBLE);
        timeString = new SimpleDateFormat("HH:mm:ss").format(new Date(curTime));
        this.archTimeText.setText(timeString);
        timeString = new SimpleDateFormat("HH:mm").format(new Date(curTime));
        AppLog.debug("MediaPlayerController", "current_time is " + timeString);
        Date date = new Date(curTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String reminderTitle = "";
        ArrayList<ScheduleEntry> todaySchedule;
        // Schedule days are indexed from Monday (0) to Sunday (6)
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            AppLog.debug("MediaPlayerController", "周日");
            todaySchedule = ScheduleManager.getInstance().getDaySchedule(6);
        } else {
            int dayForWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            AppLog.debug("MediaPlayerController", "周：" + dayForWeek);
            todaySchedule = ScheduleManager.getInstance().getDaySchedule(dayForWeek - 1);
        }
        int index = 0;
        for (index = 0; index < todaySchedule.size(); index++) {
            String startTime = todaySchedule.get(index).getStartTime();
            String endTime = todaySchedule.get(index).getEndTime();
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            	continue;
            }
            try {
                long curTimeLong = format.parse(timeString).getTime();
                long startTimeLong = format.parse(startTime).getTime();
                long endTimeLong = format.parse(endTime).getTime();
                AppLog.debug("MediaPlayerController", "curTime is " + curTimeLong);
                AppLog.debug("MediaPlayerController", "startTime is " + startTimeLong);
                AppLog.debug("MediaPlayerController", "endTime is " + endTimeLong);
                if (curTimeLong >= startTimeLong && curTimeLong <= endTimeLong) {
                    if (todaySchedule.get(index).getTitle().length() <= 4) {
                        reminderTitle = todaySchedule.get(index).getTitle();
                    } else {
                        reminderTitle = todaySchedule.get(index).getTitle().substring(0, 3) + "...";
                    }
                    reminderTitle += " " + "(" + todaySchedule.get(index).getSubtitle() + ")";
                    break;
                }
            } catch (ParseException e) {
                archCourseText.setText("");
                AppLog.debug("MediaPlayerController", "格式不正确");
            }
        }
        archCourseText.setText(reminderTitle);
    }

    /**
     * archTimeText's left margin: 10 dp with no icons. With 1 or 2 icons it is n times the icon
     * width plus 8 dp times (n+1), and with 3 the spacing is 5 dp. Example: 2 icons of 48 px at
     * density 3 give 96 + 72 = 168.
     */
    final void adjustIconMargins() {
        int visibleIconCount = 0;
        if (faceEventIcon.getVisibility() == View.VISIBLE) {
            visibleIconCount++;
        }
        if (iconFirst.getVisibility() == View.VISIBLE) {
            visibleIconCount++;
        }
        if (iconThird.getVisibility() == View.VISIBLE) {
            visibleIconCount++;
        }

        Drawable drawable = activity.getResources().getDrawable(R.drawable.ico_motion);
        int iconWidth = drawable.getIntrinsicWidth();
        AppLog.debug("MediaPlayerController", "motion width is " + iconWidth);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) archTimeText.getLayoutParams();
        if (visibleIconCount == 0) {
            params.leftMargin = (int) (DeviceUtils.getDensity(activity) * 10);
        } else if (visibleIconCount < 3) {
            params.leftMargin = visibleIconCount * iconWidth + (int) (DeviceUtils.getDensity(activity) * 8 * (visibleIconCount + 1));
        } else {
            params.leftMargin = visibleIconCount * iconWidth + (int) (DeviceUtils.getDensity(activity) * 5 * (visibleIconCount + 1));

        }
        archTimeText.setLayoutParams(params);
    }

    /**
     * Shown at the top, offset by the toolbar height. The content is set after show() and sized to
     * the display width.
     */
    final void showAddDeviceDialog() {
        dialog = new AlertDialog.Builder(activity, R.style.PopupDialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP);
        lp.y = anchorLayout.getHeight();
        window.setAttributes(lp);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_add_device_dialog, null);
        bindDialogClicks(view);
        dialog.setContentView(view, new RelativeLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public boolean isDialogShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * All five rows share clickListener.
     */
    private void bindDialogClicks(View view) {
        view.findViewById(R.id.dialog_tv_add_gateway).setOnClickListener(clickListener);
        view.findViewById(R.id.dialog_tv_add_immersion_sensor).setOnClickListener(clickListener);
        view.findViewById(R.id.dialog_tv_add_humiture_sensor).setOnClickListener(clickListener);
        view.findViewById(R.id.dialog_tv_add_body_sensor).setOnClickListener(clickListener);
        view.findViewById(R.id.dialog_tv_add_guard_sensor).setOnClickListener(clickListener);
    }

    void openSensorActivity(String sensorType) {
        Intent intent = null;
        try {
            intent = new Intent(activity, Class.forName("com.closeli.ipc.discovery.AddSensorActivity"));
        } catch (ClassNotFoundException e) {
            // The sensor screens are not in this build.
            e.printStackTrace();
            return;
        }
        intent.putExtra("com.closeli.ipc.stb.gzgd.sensorType", sensorType);
        activity.startActivity(intent);
    }

    public void setListener(TimelineListener listener) {
        this.listener = listener;
    }

    public int getViewMode() {
        return fisheyeMode;
    }

    public void setViewMode(int viewMode) {
        fisheyeMode = viewMode;
    }

    /**
     * Both the config and the constructor flag must be on.
     */
    final boolean isTimelineEnabled() {
        return AppConfig.timelineEnabled && timelineEnabled;
    }

    /**
     * Needs elapsedText, which only duplex layouts set. Resets the start, shows 00:00:00 at once,
     * then ticks every second on a daemon Timer.
     */
    private void startElapsedTimer() {
        if (elapsedText != null) {
            if (elapsedText.getVisibility() != View.VISIBLE) {
                elapsedText.setVisibility(View.VISIBLE);
            }
            startTime = System.currentTimeMillis();
            updateElapsedText();
            // A TimerTask can be scheduled once, so stopElapsedTimer must clear it before the next
            // start.
            if (elapsedTask == null) {
                elapsedTask = new ElapsedTimeTask(this);
            }
            if (elapsedTimer == null) {
                elapsedTimer = new Timer(true);
            }
            elapsedTimer.schedule(elapsedTask, 0, 1000L);
        }
    }

    final void updateElapsedText() {
        if (elapsedText != null) {
            // Example: 3725 s shows 01:02:05.
            int elapsedTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
            int h = elapsedTime / 3600;
            int m = (elapsedTime - h * 3600) / 60;
            int s = (elapsedTime - h * 3600) % 60;
            elapsedText.setText(String.format("%02d:%02d:%02d", h, m, s));
        }
    }

    /**
     * Cancels and purges the timer and nulls both fields, so the next start builds fresh ones.
     */
    final void stopElapsedTimer() {
        if (elapsedText != null) {
            elapsedText.setVisibility(View.GONE);
        }
        if (elapsedTask != null) {
            elapsedTask.cancel();
            elapsedTask = null;
        }
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer.purge();
            elapsedTimer = null;
        }
    }

    View getTopCloseView() {
        return eventButton;
    }

    View getBottomImageView() {
        return hemuImageView;
    }

    // The binding steps that the constructor and initViews run, and the layout tests that the
    // pieces share.

    private void initVolumeBar() {
        // isMuted starts from the saved mute preference, and onBiterateChanged reads it.
        isMuted = PreferenceStore.getInstance(activity, "GeneralInfo").getBoolean("LivePreviewMute", false);
    }

    /** The PTZ panel, built once; destroy() releases it. */
    private void initDialogs() {
        bindPtzButtons(rootView);
        // playerDialog and dayListView are the same object, and destroy releases it through
        // playerDialog.
        playerDialog = ptzController;
        dayListView = ptzController;
    }

    private void initTimelineViews() {
        // The listener gets rootView for its own view lookups.
        timeline.setListener(new PlayerBarController$TimelineListenerImpl(this, rootView));
        // A long press on the timeline opens its manager (range select, share, save, favorite, delete).
        timeline.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (!isTimelineManagerMode()) {
                    enterTimelineManager();
                }
                return true;
            }
        });
    }

    /**
     * Title, time zone and quality toggles from the camera.
     */
    private void bindCamera(Context context, CameraInfo camera) {
        setInfoText(camera.getName());
        updateTimeZone();
        updateVideoQuality(camera.getVideoFormat());
    }

    /**
     * Quality toggles, highlights entry and suite actions.
     */
    private void initOptionalViews() {
        bindVideoQualityViews();
        bindHighlights(activity, cameraInfo);
        bindSuiteActions();
    }

    private void initBannerViews() {
        updateTimelineBanner();
    }

    /**
     * Must run before adjustForOrientation, which dereferences bottomBar3 and bottomBar4.
     */
    private void initFooterViews(View view) {
        titleGroup = (ViewGroup) view.findViewById(R.id.player1bar_top_rl);
        controlRow = view.findViewById(R.id.player1bar_btns);
        bottomBar3 = (RelativeLayout) view.findViewById(R.id.player_controler_blow);
        bottomBar4 = (LinearLayout) view.findViewById(R.id.player1bar_bottombtns);
        bottomBarLayout = (LinearLayout) view.findViewById(R.id.player1bar_ll_person_list);
    }

    private void finishSetup() {
        // These buttons are looked up again here for setControlsEnabled and the landscape styling.
        dialButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_dial);
        menuButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_setting);
        ptzButton3 = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz);
        calendarIcon = (ImageView) rootView.findViewById(R.id.player1bar_iv_calendar);
        ptzHorizontalView = rootView.findViewById(R.id.player1bar_iv_ptz_left);
        ptzVerticalView = rootView.findViewById(R.id.player1bar_iv_ptz_up);
        audioTalkView = (AudioTalkForHeMuView) findView(R.id.player1bar_bottom_atv_talking);
        if (AppConfig.supportSnapshot) {
            // The snapshot row's click takes a snapshot when supported.
            rootView.findViewById(R.id.player1bar_ll_snapshot).setOnClickListener(v -> takeSnapshot());
        }
        updateNormalButtons();
    }

    /**
     * Device-feature actions, talk views and license visibility, in that order.
     */
    private void initHemuLayout() {
        bindHemuActions();
        bindHemuTalkViews();
        bindHemuFeatureVisibility();
    }

    final boolean isIpcCamera() {
        return AppConfig.productType == ProductType.IPC || AppConfig.productType == ProductType.IPC_GZGD;
    }

    final boolean isHemuDevice() {
        return AppConfig.productType == ProductType.HemuPro || AppConfig.productType == ProductType.ChinaMobile;
    }

    /**
     * Needs both the device family and isPtzAvailable.
     */
    final boolean isHemuPtzAvailable() {
        return isHemuDevice() && isPtzAvailable();
    }

    /** The bar's portrait layout: the video above the bar, not fullscreen. */
    final boolean isPortrait() {
        return !isFullscreen;
    }

    /**
     * Phone versus tablet, from DeviceUtils.
     */
    final boolean isPhoneLayout() {
        return DeviceUtils.isPhone(activity);
    }

    /** The screen follows the device's rotation (the user's auto-rotate setting). */
    final boolean isOrientationEnabled() {
        return isPortrait;
    }

    final boolean isFlatStyle() {
        return isSimpleLayout();
    }

    /**
     * True when the fullscreen feature is off. The talk and zoom buttons then ignore input.
     */
    final boolean isFullscreenBlocked() {
        return !AppConfig.supportFullscreen;
    }

    /**
     * Playback is blocked only for the product type checked when it is not allowed.
     */
    final boolean isPlaybackBlocked() {
        return AppConfig.productType == ProductType.CloseliAli && !isPlaybackAllowed;
    }

    /** Duplex talk is started and ended by taps; otherwise talk lasts while the button is held. */
    final boolean isTapTalkMode() {
        return duplexMode;
    }

    /**
     * Audio needs app support and a camera with audio.
     */
    final boolean isVoiceEnabled() {
        return AppConfig.supportAudio && cameraInfo.hasAudio();
    }

    final boolean isAudioTalkSupported() {
        return AppConfig.supportTalk && cameraInfo.isTalkSupported();
    }

    /**
     * Reads the bottom action row's own visibility.
     */
    final boolean isBottomActionsShown() {
        return findView(R.id.player1bar_bottom_rl_actions).getVisibility() == View.VISIBLE;
    }

    /** Recordings are kept only with a cloud plan. */
    final boolean isCloudButtonLocked() {
        return !cameraInfo.hasCloudService();
    }

    /**
     * Same as the face recognition flag.
     */
    final boolean canShowFrButton() {
        return AppConfig.supportFaceRecognition;
    }

    /**
     * Starts or stops talk directly, without the handler messages.
     */
    final void setTalkActive(boolean active) {
        if (active) {
            startAudioTalk();
        } else {
            stopAudioTalk();
        }
    }

    /** The PTZ button opens the PTZ panel, or closes it when it is open. */
    final void setPtzVisibility(View view) {
        if (viewSwitcher.getDisplayedChild() == 1) {
            hidePtzPanel();
        } else {
            showPtzPanel();
        }
    }

    /**
     * Shows or hides the bottom action row.
     */
    final void setActionsVisible(boolean visible) {
        findView(R.id.player1bar_bottom_rl_actions).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the bottom center view.
     */
    final void setCenterSuiteVisible(boolean visible) {
        findView(R.id.player1bar_bottom_center_view).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only visibility changes.
     */
    final void showSpotsLayout(boolean show, View view, int width, int height) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks rootView for a new layout pass.
     */
    final void refreshLayoutState() {
        rootView.requestLayout();
    }

    /**
     * Uses the portrait banner rules.
     */
    final void updateBannerVisibility() {
        updateBannerLayout(false);
    }

    /**
     * Shows the live icon, hides the time text, and uses the paused state for the background.
     */
    final void updateTimeBarLayout() {
        updateTimeBar(true, false, isPlaybackPaused2());
    }

    /**
     * Only the video container height is recomputed.
     */
    final void updateVideoLayout() {
        updateVideoContainerHeight();
    }

    // What the player screen asks of its bar.

    /** What is kept while the app is in the background: whether the bar was shown. */
    public Object getViewState() {
        return controlsVisible;
    }

    /** The data saver stopped the video: the bar shows no play state until it resumes. */
    public void setFlowSaver(boolean on) {
        alwaysVisible = on;
        if (on) {
            updateControls(true, false);
        }
    }

    /**
     * Enables or disables the touch container.
     */
    public void setGesturesEnabled(boolean enabled) {
        touchLayout.setEnabled(enabled);
    }

    public void enableGestures() {
        setGesturesEnabled(true);
    }

    /**
     * Reports the cruise toggle state.
     */
    public boolean canCruise() {
        return iconsVisible;
    }

    /**
     * Sets the cruise state and button background when the button exists.
     */
    public void setCruiseEnabled(boolean enabled) {
        iconsVisible = enabled;
        if (bottomCruiseButton != null) {
            bottomCruiseButton.setBackgroundResource(enabled ? R.drawable.add_revolve_p : R.drawable.add_revolve_n);
        }
    }

    /**
     * Hides the preview and closes the PTZ panel.
     */
    public void clearOverlay() {
        emptyView.setVisibility(View.GONE);
        hidePtzPanel();
    }

    /**
     * Clears the cruise state as a non-touch reset.
     */
    public void resetView() {
        resetZoomButton(false);
    }

    /** The point of the video that a zoom centres on. */
    public void setFocus(PointF point) {
        focusPoint = point;
    }

    /**
     * Puts the controls in the live, non-streaming state.
     */
    public void stopStreamUi() {
        updateControls(true, false);
    }

    /**
     * Stops the elapsed timer and, when the XMPP talk flag is set, stops talk.
     */
    public void releaseResources() {
        stopElapsedTimer();
        if (isTalking) {
            stopAudioTalk();
        }
    }

    /**
     * Hides the selector window, creating it first if needed.
     */
    final void handleExtraViewClick() {
        setTimelineSelectorVisible(false);
    }
}
