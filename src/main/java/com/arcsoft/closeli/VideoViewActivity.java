/*
 * Plays one recorded or cloud video, or a sequence of cloud items, on a SurfaceView, with a
 * PlayerController overlay for the controls. onCreate reads intent extras to choose what to play,
 * registers a broadcast receiver and builds the views. The surface callback then creates a
 * VideoPlayer when the surface exists and starts or resumes playback when the surface changes.
 * Player callbacks hide the progress bar, switch the wake lock, resize the surface and advance to
 * the next cloud item on completion. A network-loss broadcast stops playback and stores the
 * position in the static savedPosition, and onVideoPlayResume seeks back to it after reconnection.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.player.VideoPlayer;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.CameraUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.widget.MediaPlayerControl;
import com.arcsoft.closeli.widget.PlayerController;
import com.arcsoft.homelink.database.VideoRecordDao;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.homelink.core.HomelinkHelper;
import com.closeli.ipc.stb.gzgd.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Owns the player's lifetime and ties it to the surface's lifetime, while the controller drives
 * playback through mediaPlayerControl. The fields are shared between lifecycle methods, player
 * listeners, the broadcast receiver and the EnsureFitScreenThread.
 */
public class VideoViewActivity extends BaseActivity {

    private final static String TAG = "VideoViewActivity";

    private String title;
    private String src;
    private String macId;
    /**
     * Cloud download server from the intent. It is passed to getCloudPlayUrl for each cloud item
     * and copied into recordInfo and the controller.
     */
    String downloadServer;
    private long itemId;
    /**
     * Cloud item ids for intent type 1, indexed by currentIndex. With two or more ids, completion
     * advances to the next item.
     */
    long[] itemIds;
    int currentIndex;
    /**
     * The string handed to player.play in surfaceChanged, playItem and onNetworkStateChanged.
     */
    String playUrl;
    Uri playUri;
    /**
     * At most one lock is held at a time: setWakeLock2 replaces it and onPause releases it.
     */
    private PowerManager.WakeLock wakeLock;
    RecordVideoInfo recordInfo;
    private Bitmap thumbBitmap;
    /**
     * Copied into the controller in initViews together with the two download fields below.
     */
    private boolean downingPause;
    private boolean downloadFlag;
    private String downloadUrl;
    ViewGroup videoLayout;
    SurfaceView surfaceView;
    private ViewGroup containerView;
    View progressBar;
    private RelativeLayout freezeLayout;
    PlayerController controller;
    TextView msgText;

    boolean ready = true;
    int positionWhenPaused = -1;
    /**
     * Makes the controller's first show happen on the first window focus change only.
     */
    private boolean windowFocusHandled = false;
    /**
     * Written on the UI thread and read by the EnsureFitScreenThread loop, hence volatile. The
     * player listeners also read it so that late events are ignored once the activity is going
     * away.
     */
    volatile boolean finishing = false;
    VideoView videoView = null;
    /**
     * True once playback was started on the current surface. surfaceChanged uses it to choose
     * between a fresh play and start. Completion and surfaceDestroyed clear it.
     */
    boolean playing = false;
    /**
     * The open-failed dialog, if one is showing.
     */
    AlertDialog dialog;

    /**
     * Created in surfaceCreated. It is released in onPause when not playing and in onDestroy, so
     * most callers check it for null.
     */
    VideoPlayer player;


    /**
     * Holds the long side of the display in [0] and the short side in [1], whatever the
     * orientation. For example, 1080x1920 and 1920x1080 metrics both give {1920, 1080}.
     */
    private int[] screenSize = new int[2];
    /**
     * Width and height from computeFitSize. It can be written on the EnsureFitScreenThread.
     */
    private final int[] fitSize = new int[2];
    /**
     * Set by screenReceiver on SCREEN_OFF and cleared on USER_PRESENT.
     */
    boolean screenLocked = false;
    private ArrayList<String> recordedNames = null;
    private boolean isTablet = true;
    /**
     * Reported to the controller through isFastPlayingAllowed.
     */
    boolean allowFastPlaying = false;
    /**
     * When true, every start point calls playHighlights with timeLineArr and timeLineUrl instead
     * of play(playUrl).
     */
    boolean playHighLights;
    String timeLineUrl;
    long[] timeLineArr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate start");
        // The window pixel format is set on the window attributes before super.onCreate and
        // setContentView run. Push-buffer products also get the push-buffer surface type in
        // initViews.
        if (AppConfig.productType.usePushBuffers()) {
            getWindow().getAttributes().format = 17;
        } else {
            getWindow().getAttributes().format = PixelFormat.RGBA_8888;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoview);
        isTablet = !DeviceUtils.isPhone(this);
        // Phones are forced to sensor landscape; tablets keep whatever orientation they have.
        if (!isTablet) // phone
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        Configuration config = getResources().getConfiguration();
        // If a phone is still reported as portrait here, all setup is skipped: no extras are read,
        // no receiver is registered and no views are built. The controller then stays null, which
        // is the case the null checks on controller guard against.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT && !isTablet) {
        } else {
            Intent intent = getIntent();
            thumbBitmap = intent.getParcelableExtra("thumb_bitmap");
            recordedNames = intent.getStringArrayListExtra("recordedvideos_name");
            downloadFlag = intent.getBooleanExtra("download_flag", false);
            downloadUrl = intent.getStringExtra("com.closeli.ipc.stb.gzgd.DownloadUrl");
            downloadServer = intent.getStringExtra("com.closeli.ipc.stb.gzgd.downloadserver");
            String externalUrl = intent.getStringExtra("com.closeli.ipc.stb.gzgd.VideoUrl");
            allowFastPlaying = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.AllowFastPlaying", false);
            int type = intent.getIntExtra("com.closeli.ipc.stb.gzgd.userdeftype", 0);
            playHighLights = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.PlayHighLights", false);
            // Sources are chosen in this priority order: highlights timeline, then an external
            // URL, then the userdeftype value 0, 1 or 2. Any other type throws.
            if (playHighLights) {
                timeLineArr = intent.getLongArrayExtra("com.closeli.ipc.stb.gzgd.TimeLineArr");
                timeLineUrl = intent.getStringExtra("com.closeli.ipc.stb.gzgd.TimeLineUrl");

            } else
                if (!TextUtils.isEmpty(externalUrl)) {
                    // An external URL is played as given. Neither recordInfo nor src is set, so
                    // the controller gets a null record.
                    playUrl = externalUrl;
                    Log.i(TAG, "videoUrl=" + externalUrl);
                } else if (type == 0) {
                    // Type 0 is an existing record looked up by src and path. If no record is
                    // found, the activity finishes and returns before the receiver or the views
                    // exist.
                    String fileToPlayPath = (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.path");
                    Log.i(TAG, "fileToPlayPath=" + fileToPlayPath);

                    macId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.macid");
                    src = (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                    title = (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.Title");
                    recordInfo = HomelinkHelper.findRecordVideo(this, src, fileToPlayPath);
                    downingPause = getIntent().getBooleanExtra("record_downingpause", false);
                    if (recordInfo == null) {
                        finishing = true;
                        finish();
                        return;
                    }
                    // The play URL comes from the record and the current cloud token. The log
                    // below reports only whether the token is empty, not its value.
                    String fileToPlay4 = VideoRecordDao.getPlayUrl(AccountSession.getCloudToken(), recordInfo, true);
                    playUri = Uri.parse(fileToPlay4);
                    playUrl = fileToPlay4;
                    Log.i(TAG, "fileToPlay1, isTokenEmpty?=" + TextUtils.isEmpty(AccountSession.getCloudToken()));
                } else if (type == 1) {
                    src = (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                    macId = (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                    title = (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.Title");
                    itemIds = getIntent().getLongArrayExtra("com.closeli.ipc.stb.gzgd.itemids");
                    downingPause = getIntent().getBooleanExtra("record_downingpause", false);
                    // Type 1 needs at least one item id. A missing or empty array finishes the
                    // activity at once.
                    if (itemIds == null || itemIds.length == 0) {
                        finishing = true;
                        finish();
                        return;
                    }
                    // Playback starts at the first item; playItem moves currentIndex later.
                    currentIndex = 0;
                    String fileToPlay2 = VideoRecordDao.getCloudPlayUrl(AccountSession.getCloudToken(), downloadServer, itemIds[0], true);
                    playUri = Uri.parse(fileToPlay2);
                    long starttime = getIntent().getLongExtra("com.closeli.ipc.stb.gzgd.starttime", 0);
                    playUrl = fileToPlay2;
                    Log.i(TAG, "fileToPlay2, isTokenEmpty?=" + TextUtils.isEmpty(AccountSession.getCloudToken()));
                    // Builds a record for the first cloud item so that the controller has title,
                    // server, item id and start time. The constant fields are fixed values for
                    // every record built here.
                    recordInfo = new RecordVideoInfo();
                    recordInfo.setTitle(title);
                    recordInfo.setPath(playUrl);
                    recordInfo.setDownloadServer(downloadServer);
                    recordInfo.setType(2);
                    recordInfo.setItemId(itemIds[0]);
                    recordInfo.setSrc(src);
                    recordInfo.setProvider("ArcSoftCloud");
                    recordInfo.setProgress(100);
                    recordInfo.setStatus(1);
                    recordInfo.setStartTime(starttime);
                } else if (type == 2) {
                    // Type 2 treats the path extra as a local file path.
                    title = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.Title");
                    playUrl = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.path");
                    Log.i(TAG, "fileToPlay5, path:" + playUrl);
                    itemId = getIntent().getLongExtra("com.closeli.ipc.stb.gzgd.itemid", 0);
                    src = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.macid");
                    macId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.macid");
                    long starttime = getIntent().getLongExtra("com.closeli.ipc.stb.gzgd.starttime", 0);
                    // playUri becomes a file URI, while playUrl keeps the raw path that
                    // player.play receives.
                    playUri = Uri.fromFile(new File(playUrl));
                    recordInfo = new RecordVideoInfo();
                    recordInfo.setTitle(title);
                    recordInfo.setPath(playUrl);
                    recordInfo.setItemId(itemId);
                    recordInfo.setSrc(src);
                    recordInfo.setStartTime(starttime);
                    recordInfo.setDownloadServer(downloadServer);
                } else {
                    // An unknown type ends onCreate with this exception.
                    throw new IllegalArgumentException("Invalid User Intent Data Type");
                }

            // The receiver is registered only on this path, which is why onDestroy unregisters it
            // inside the controller null check.
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.USER_PRESENT");
            filter.addAction("com.closeli.ipc.stb.gzgd.NetworkStateChanged");
            registerReceiver(screenReceiver, filter);

            // initViews must come first: updateLayoutHeights reads freezeLayout and
            // controller.isLandscape, which initViews sets.
            initViews();
            updateLayoutHeights();
            Log.i(TAG, "onCreate end");
        }
    }

    /**
     * Releases any held lock before creating a new one, so at most one is held. True asks for a
     * screen-bright lock and false for a partial (CPU-only) lock, both with ON_AFTER_RELEASE.
     * Prepared and play-begin pass true; completion passes false.
     */
    public void setWakeLock2(boolean isChange) {
        Log.i(TAG, "setWakeLock():" + isChange);
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (isChange) {
            wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                            | PowerManager.ON_AFTER_RELEASE, getClass().getName());
        } else {
            wakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK
                            | PowerManager.ON_AFTER_RELEASE, getClass().getName());
        }
        wakeLock.acquire();
    }

    public void initViews() {
        // Playback uses the SurfaceView below, not this VideoView, which stays hidden.
        findViewById(R.id.video_view).setVisibility(View.GONE);

        videoLayout = (ViewGroup) findViewById(R.id.video_view_ll_video);
        surfaceView = (SurfaceView) findViewById(R.id.video_view_sv_video);
        SurfaceHolder holder = surfaceView.getHolder();
        // This callback is what creates the player in surfaceCreated and starts it in
        // surfaceChanged.
        holder.addCallback(surfaceCallback);
        holder.setSizeFromLayout();
        holder.setFormat(DeviceUtils.getPixelFormat());
        if (AppConfig.productType.usePushBuffers()) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } else {
            holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        }

        containerView = (ViewGroup) findViewById(R.id.video_view_container);
        freezeLayout = (RelativeLayout) findViewById(R.id.playerbar_ll_freezed);
        msgText = (TextView) findViewById(R.id.player1bar_text_msg);

        // The controller id is the record's src when a record exists (types 0, 1 and 2). Otherwise
        // it is the src field, which the external-URL and highlights paths leave unset.
        String id = (recordInfo != null) ? recordInfo.getSrc() : src;
        controller = new PlayerController(this, id);
        controller.recordInfo = recordInfo;
        controller.isTablet = isTablet;

        controller.downingPause = downingPause;
        controller.downloadFlag = downloadFlag;
        controller.downloadUrl = downloadUrl;
        controller.recordedNames = recordedNames;

        // The start time is read again from the intent and is 0 when the extra is absent.
        controller.setPlayInfo(src, title, getIntent().getLongExtra("com.closeli.ipc.stb.gzgd.starttime", 0)
                , downloadServer, itemIds);
        controller.setMediaPlayer(mediaPlayerControl);
        controller.setAnchorView(findViewById(R.id.video_player_layout));
        controller.titleText.setText(title);

        // The controller starts disabled. The only place this class enables it is
        // onVideoPlayResume.
        controller.setEnabled(false);
        controller.setThumb(thumbBitmap);

        DisplayMetrics v = new DisplayMetrics();
        WindowManager w = getWindowManager();
        w.getDefaultDisplay().getMetrics(v);
        int width = v.widthPixels;
        int height = v.heightPixels;
        // Sets the controller's landscape flag from the real metrics while normalising screenSize
        // to long side first. For example, 1080x1920 metrics give isLandscape false and screenSize
        // {1920, 1080}.
        if (height > width) {
            controller.isLandscape = false;
            screenSize[0] = height;
            screenSize[1] = width;
        } else {
            controller.isLandscape = true;
            screenSize[0] = width;
            screenSize[1] = height;
        }

        // The configured orientation picks the overlay window flags and where the bars sit.
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape overlay: a full-screen, translucent, non-focusable window laid out in
            // screen coordinates.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // The overlay added here is removed in onDestroy, so this method must run once per
            // controller.
            controller.windowManager.addView(controller.overlayView, layoutParams);

            findViewById(R.id.video_player_topbar).setVisibility(View.GONE);

            // In landscape the controls start at the top and the player bar is pinned to the
            // bottom.
            ViewGroup.MarginLayoutParams params0 = (ViewGroup.MarginLayoutParams) controller.controlLayout.getLayoutParams();
            params0.topMargin = 0;
            controller.controlLayout.setLayoutParams(params0);
            // fix player layout
            RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) controller.playerBar.getLayoutParams();
            playerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            playerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            controller.playerBar.setLayoutParams(playerLayoutParams);
            controller.controlBar.setVisibility(View.VISIBLE);
            controller.portraitView.setVisibility(View.GONE);
            // The landscape-only view appears on phones only.
            controller.landscapeView.setVisibility(isTablet ? View.GONE : View.VISIBLE);
        } else {
            // Portrait overlay: the same window, but fullscreen is forced off.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            controller.windowManager.addView(controller.overlayView, layoutParams);

            findViewById(R.id.video_player_topbar).setVisibility(View.INVISIBLE);
            ViewGroup.MarginLayoutParams params0 = (ViewGroup.MarginLayoutParams) controller.controlLayout.getLayoutParams();
            // In portrait the controls start below a 16:9 video area sized from the short side. A
            // 1080-pixel short side gives 1080*9/16 = 607 with integer division.
            params0.topMargin = screenSize[1] * 9 / 16;
            controller.controlLayout.setLayoutParams(params0);
            // fix player layout
            RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) controller.playerBar.getLayoutParams();
            // In portrait the player bar is pinned to the top instead of the bottom.
            playerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            playerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            controller.playerBar.setLayoutParams(playerLayoutParams);
            controller.controlBar.setVisibility(View.VISIBLE);
            controller.portraitView.setVisibility(View.VISIBLE);
            controller.landscapeView.setVisibility(View.GONE);
        }
        controller.applyConfiguration(config);

        progressBar = findViewById(R.id.playerbar_progressbar);
        // The progress bar stays visible until onPrepared or onVideoPlayBegin hides it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart start");
        Log.i(TAG, "onStart end");
        super.onStart();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The controls are shown only on the first focus change; a phone still in portrait has
        // none yet.
        if (!windowFocusHandled && controller != null) {
            controller.show();
            windowFocusHandled = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause start");
        // While playing, the controller handles the pause and the player is kept. Otherwise the
        // player is released and nulled, and the next surfaceCreated builds a fresh one. The wake
        // lock is released in both cases.
        if (playing) {
            controller.onPause();
        } else {
            if (player != null) {
                player.release();
                player = null;
            }
        }

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        Log.d(TAG, "OnStop: mPositionWhenPaused = " + positionWhenPaused);

        Log.i(TAG, "onPause end");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume start");
        if (!screenLocked) {
        }
        Log.i(TAG, "onResume end");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy start");
        // Set first so that pending player callbacks and the fit thread stop acting while teardown
        // runs.
        finishing = true;
        if (dialog != null) {
            // Dismissed so the dialog window does not outlive the activity.
            dialog.dismiss();
        }
        // The receiver and the controller exist only where onCreate went past the portrait check.
        if (controller != null) {
            controller.windowManager.removeView(controller.overlayView);
            controller.release();
            controller = null;
            unregisterReceiver(screenReceiver);
        }
        if (player != null) {
            player.release();
            player = null;
        }
        Log.i(TAG, "onDestroy end");
        super.onDestroy();
    }

    /**
     * In landscape each finger lift toggles the controller; portrait touches do nothing here. The
     * false return leaves the event unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        switch (evt.getAction()) {
            case MotionEvent.ACTION_UP:
                if (controller != null && controller.isLandscape) {
                    if (!controller.isShowing()) {
                        controller.show();
                    } else {
                        controller.hide();
                    }
                }
            default:
                break;
        }

        return false;
    }

    /**
     * True only with two or more cloud item ids. It decides auto-advance on completion and whether
     * the failure dialog finishes the activity.
     */
    final boolean hasMultipleItems() {
        if (itemIds != null && itemIds.length > 1) {
            return true;
        }

        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes screenSize, long side first, from the new metrics.
        DisplayMetrics v = new DisplayMetrics();
        WindowManager w = getWindowManager();
        w.getDefaultDisplay().getMetrics(v);
        int height = v.heightPixels;
        int width = v.widthPixels;
        if (height > width) {
            screenSize[0] = v.heightPixels;
            screenSize[1] = v.widthPixels;
        } else {
            screenSize[0] = v.widthPixels;
            screenSize[1] = v.heightPixels;
        }

        // updateLayoutHeights and the fit both read controller.isLandscape, so they run after
        // applyConfiguration. The surface resize then happens on the background fit thread.
        controller.applyConfiguration(newConfig);
        updateLayoutHeights();
        ensureFitScreen();

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Replaces any dialog already showing. When isVisble reports false on an SDK below 11, a toast
     * is shown instead of a dialog.
     */
    final void showOpenFailedDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (!isVisble() && (DeviceUtils.getSdkVersion() < 11)) {
            DeviceUtils.showToast(this, getString(R.string.file_open_failed));
        } else {
            // The dialog is not cancelable, so only the OK button closes it.
            dialog = DialogBuilder.newBuilder(this)
                    .setTitle(R.string.we_are_sorry)
                    .setMessage(R.string.file_open_failed)
                    .setPositiveButton(getResources().getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dlg,
                                                    int which) {
                                    dlg.dismiss();
                                    dialog = null;
                                    // On OK, a network hint is shown if there is no network.
                                    // Single-item playback then finishes, while a multi-item list
                                    // stays open so that another item can be played.
                                    if (!NetworkUtils.isNetworkAvailable()) {
                                        DeviceUtils.showToast(VideoViewActivity.this, getString(R.string.check_wifi_done));
                                    }
                                    if (!hasMultipleItems()) {
                                        finish();
                                    }
                                }
                            }).create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dlg) {

                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Runs the fit off the UI thread so that it can keep polling until the player reports a video
     * size. fitForCurrentSetting posts the view change back to the UI thread.
     */
    final void ensureFitScreen() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Retry loop: on failure the counter is reset to 0 and then bumped to 1, so it
                // never reaches 3 while the fit keeps failing. The thread ends once
                // fitForCurrentSetting returns true or the activity is finishing, checking every
                // 500 ms.
                for (int i = 0; i < 3 && !finishing; i++) {
                    if (!fitForCurrentSetting()) {
                        i = 0;
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        break;
                    }
                }
            }
        }, "EnsureFitScreenThread");
        thread.start();
    }

    /**
     * In landscape the freeze and tips layouts fill the parent. In portrait they get the 16:9
     * height of the short side, for example 1080*9/16 = 607.
     */
    private void updateLayoutHeights() {
        ViewGroup.LayoutParams layoutParams = freezeLayout.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = containerView.findViewById(
                R.id.playerbar_ll_tips).getLayoutParams();
        if (controller.isLandscape) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = screenSize[1] * 9 / 16;
            layoutParams2.height = screenSize[1] * 9 / 16;
        }
        freezeLayout.setLayoutParams(layoutParams);
        containerView.findViewById(R.id.playerbar_ll_tips).setLayoutParams(
                layoutParams2);
    }

    /**
     * Called both on the UI thread and on the EnsureFitScreenThread. It returns false when there
     * is no player or when computeFitSize cannot size the video yet.
     */
    final boolean fitForCurrentSetting() {
        boolean ret = false;
        if (player != null) {
            try {
                if (!computeFitSize()) {
                    return false;
                }
                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) surfaceView
                        .getLayoutParams();
                if ((layoutParams.width != fitSize[0])
                        || (layoutParams.height != fitSize[1])) {
                    layoutParams.width = fitSize[0];
                    layoutParams.height = fitSize[1];
                    Log.e("fitForCurrentSetting", "l:"
                            + layoutParams.leftMargin + "t:"
                            + layoutParams.topMargin + ":"
                            + layoutParams.rightMargin + "b:"
                            + layoutParams.bottomMargin);
                }
                // The controller gets the fitted size before any landscape full-screen override
                // below.
                controller.setVideoSize(layoutParams.width, layoutParams.height);

                // Cross-multiplication checks whether the fit is wider in aspect than the screen;
                // if it is, the surface is stretched to the whole screen. With screenSize {1920,
                // 1200} and fit 1920x1080, 1920*1200 > 1080*1920, so the surface becomes
                // 1920x1200. On a 1920x1080 screen the products are equal and the fit is kept.
                if ((controller.isLandscape)
                        && (fitSize[0] * screenSize[1] > fitSize[1]
                        * screenSize[0])) {
                    layoutParams.bottomMargin = 0;
                    layoutParams.topMargin = 0;
                    layoutParams.width = screenSize[0];
                    layoutParams.height = screenSize[1];
                } else {
                    layoutParams.bottomMargin = 0;
                    layoutParams.topMargin = 0;
                }
                // The layout change is posted to the UI thread because this method may run on the
                // fit thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        surfaceView.setLayoutParams(layoutParams);
                        controller.updateLayout();
                    }
                });
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reports success only when a fit was computed and applied. Otherwise the surface
            // keeps its previous size.
        }

        return ret;
    }

    /**
     * While finishing it returns true at once. Otherwise it logs the what and extra codes and
     * returns false; the codes do not change behaviour.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.i(TAG, "Error: what=" + what + "\textra=" + extra);
            if (finishing) {
                Log.i("VideoSurface", "no longer handling error while finishing (due to wlan/mobile turns off manually)!");
                return true;
            }

            switch (what) {
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    Log.i(TAG, "Error: MEDIA_ERROR_SERVER_DIED");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                default:
                    Log.i(TAG, "MediaPlayer.MEDIA_ERROR_UNKNOWN");
                    break;
            }

            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    Log.i(TAG, "Error: MEDIA_ERROR_SERVER_DIED");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    Log.i(TAG, "Error: MEDIA_ERROR_UNSUPPORTED");
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    Log.i(TAG, "Error: MEDIA_ERROR_TIMED_OUT");
                    break;
                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    Log.i(TAG, "Error: MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                    break;
                case MediaPlayer.MEDIA_ERROR_IO:
                    Log.i(TAG, "Error: MEDIA_ERROR_IO");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                default:
                    Log.i(TAG, "MediaPlayer.MEDIA_ERROR_UNKNOWN");
                    break;
            }
            return false;
        }
    };

    /**
     * Logs every info event and returns true for all of them.
     */
    MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    Log.i(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:" + extra);
                    break;
                default:
                    Log.i(TAG, "MEDIA_INFO_VIDEO_OTHERWHAT:" + what + "," + extra);
                    break;
            }

            return true;
        }
    };

    /**
     * Drops to the partial wake lock and clears playing. With itemIds of length 3, completion at
     * index 1 plays index 2, and completion at index 2 only toggles the controller.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            setWakeLock2(false);
            playing = false;
            if (hasMultipleItems() && currentIndex != (itemIds.length - 1)) {
                mediaPlayerControl.playItem(currentIndex + 1);
            } else {
                if (!controller.isShowing()) {
                    controller.show();
                } else {
                    controller.hide();
                }
            }
        }
    };

    /**
     * Ignored while finishing. surfaceChanged sets playing before it calls play, so that path only
     * hides the progress bar. The else branch runs when playing is false at this point, for
     * example after completion cleared it and playItem started the next item.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (finishing) {
                Log.i("VideoSurface", "no longer handling Prepared while finishing (due to wlan/mobile turns off manually)!");
                return;
            }
            Log.i(TAG,
                    "onPrepared. playing=" + playing + "\tpositionWhenPaused=" + positionWhenPaused
                            + "\tready=" + ready);
            if (playing) {
                Log.d(TAG, "VIDEOVIEW: onPrepared is reached in mPlayingChecker. mPositionWhenPaused = " + positionWhenPaused);
                ready = true;
                progressBar.setVisibility(View.GONE);
            } else {
                // Downloaded records show no thumbnail; others show the thumbnail from the intent.
                if (recordInfo != null && recordInfo.getDownloadState() == RecordVideoInfo.DOWNLOADED) {
                    controller.setThumb(null);
                } else {
                    controller.setThumb(thumbBitmap);
                }
                ready = true;
                progressBar.setVisibility(View.GONE);
                View noRecord = findViewById(R.id.video_view_ll_no_record);
                noRecord.setVisibility(View.GONE);
                setWakeLock2(true);
                playing = true;

                player.prepare();
                player.seekTo(0);
            }
            // The surface is refitted after every prepare, because the video size is known by
            // then.
            fitForCurrentSetting();
        }

    };
    /**
     * Static, so it is shared across instances of this activity. Network loss sets it, and
     * onVideoPlayResume consumes it and resets it to 0. A value of 0 means nothing to restore, so
     * a loss at position 0 seeks nowhere.
     */
    static int savedPosition = 0;

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The network action is forwarded to onNetworkStateChanged. The screen actions are
            // matched case-insensitively and only toggle screenLocked.
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("com.closeli.ipc.stb.gzgd.NetworkStateChanged"))
                {
                    onNetworkStateChanged(intent);
                }
                if (action.equalsIgnoreCase(android.content.Intent.ACTION_SCREEN_OFF)) {
                    Log.i(TAG, "User locked the screen");
                    screenLocked = true;
                } else if (action.equalsIgnoreCase(Intent.ACTION_USER_PRESENT)) {
                    Log.i(TAG, "User unlock the screen");
                    screenLocked = false;
                }
            }
        }
    };

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(TAG, "surfaceCreated");
            if (player != null) {
                player.release();
            }
            player = new VideoPlayer(VideoViewActivity.this, holder);
            player.setOnErrorListener(errorListener);
            player.setOnInfoListener(infoListener);
            player.setOnCompletionListener(completionListener);
            player.setOnPreparedListener(preparedListener);
            player.setPlayerCallback(seekCallback);
            player.getSurface();
            player.initialize();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            Log.i(TAG, "surfaceChanged");
            // The first change after creation, or after surfaceDestroyed, starts playback from the
            // source. Later changes only resume.
            if (!playing) {
                playing = true;
                progressBar.setVisibility(View.VISIBLE);

                if (playHighLights) {
                    player.playHighlights(timeLineArr, timeLineUrl);
                } else {
                    player.play(playUrl);
                }
            } else {
                player.start();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, "surfaceDestroyed");
            // Clears playing so that the next surfaceChanged takes the start branch again instead
            // of just resuming; the surface is gone, so playback stops.
            if (player != null) {
                playing = false;
                player.stop();
            }
        }
    };

    /**
     * The VideoPlayer's own callback. The size and progress events are ignored here.
     */
    PlayerCallback seekCallback = new PlayerCallback() {

        @Override
        public void onVideoSizeChanged(VideoPlayer sender, int width, int height) {
        }

        @Override
        public void onVideoPlayProgress(VideoPlayer sender, boolean playComplete) {
        }

        @Override
        public void onVideoPlayError(VideoPlayer sender, String reason) {
            Log.i("CheckPosition", "onVideoPlayError: " + reason);
            // Any reported play error shows the open-failed dialog.
            showOpenFailedDialog();
        }

        @Override
        public void onVideoPlayBegin(VideoPlayer sender) {
            // When playback begins, the screen-bright lock is taken, the progress bar is hidden
            // and the fit runs synchronously on this thread.
            setWakeLock2(true);
            progressBar.setVisibility(View.GONE);
            Log.i("CheckPosition", "onVideoPlayBegin begin");
            fitForCurrentSetting();
            controller.updateLayout();
        }

        @Override
        public void onVideoPlayResume(VideoPlayer sender) {
            Log.i("CheckPosition", "onVideoPlayResume begin");
            // After a reconnect, seeks back to the position saved on network loss, re-enables the
            // controller and hides the lost-connection message.
            if (savedPosition != 0) {
                player.seekTo(savedPosition);
                controller.setEnabled(true);
                savedPosition = 0;
                msgText.setVisibility(View.GONE);
            }
        }
    };
    /**
     * The adapter through which the controller drives playback. Every method except playItem
     * checks player for null and falls back to 0, false or nothing.
     */
    MediaPlayerControl mediaPlayerControl = new MediaPlayerControl() {

        @Override
        public void seekTo(int id) {
            Log.i("CheckPosition", "try seek to: " + id);
            if (player != null) {
                player.seekTo(id);
            } else {
                Log.i("CheckPosition", "player is null");
            }
        }

        @Override
        public void pause() {
            if (player != null) {
                Log.i(TAG, "MediaPlayerControl.pause()");
                player.pause();
            }
        }

        @Override
        public void start() {
            if (player != null) {
                Log.i(TAG, "MediaPlayerControl.start()");
                player.start();
            }

            // A manual start also clears the controller's lost-connection flag.
            if (controller.connectionLost) {
                controller.connectionLost = false;
            }
        }

        @Override
        public boolean isPlaying() {
            // Requires the player to exist, this activity's playing flag to be set and the player
            // itself to report playing.
            return player != null && playing && player.isPlaying();
        }

        @Override
        public int getDuration() {
            if (player != null) {
                return player.getDuration();
            } else {
                return 0;
            }
        }

        @Override
        public int getCurrentPosition() {
            if (player != null) {
                return player.getCurrentPosition();
            } else {
                return 0;
            }
        }

        @Override
        public int getBufferPercentage() {
            if (player != null) {
                return player.getBufferPercentage();
            } else {
                return 0;
            }
        }

        @Override
        public boolean canPause() {
            // Pausing and seeking are allowed whenever a player exists.
            return player != null;
        }

        @Override
        public boolean canSeekBackward() {
            return player != null;
        }

        @Override
        public boolean canSeekForward() {
            return player != null;
        }

        // Requires itemIds to be non-null and id to be within its bounds, or the array access
        // throws. The URL and record are updated before the player check, so with no player the
        // next surfaceChanged plays the new item.
        @Override
        public void playItem(int id) {
            currentIndex = id;
            String fileToPlay4 = VideoRecordDao.getCloudPlayUrl(AccountSession.getCloudToken(), downloadServer, itemIds[currentIndex], true);
            playUri = Uri.parse(fileToPlay4);
            playUrl = fileToPlay4;
            Log.i(TAG, "fileToPlay4, isTokenEmpty?=" + TextUtils.isEmpty(AccountSession.getCloudToken()));
            recordInfo = controller.getRecordInfo(currentIndex);
            controller.recordInfo = recordInfo;
            if (player != null) {
                player.stop();
                // Stops the current item first, then marks the new index in the controller and
                // restarts from the new URL.
                controller.selectItem(currentIndex);
                progressBar.setVisibility(View.VISIBLE);
                if (playHighLights) {
                    player.playHighlights(timeLineArr, timeLineUrl);
                } else {
                    player.play(playUrl);
                }
            }
        }

        @Override
        public int getCurrentIndex() {
            return currentIndex;
        }

        @Override
        public boolean isFastPlayingAllowed() {
            return allowFastPlaying;
        }

        @Override
        public void setSpeed(int id) {
            if (player != null) {
                player.setSpeed(id);
            }
        }
    };

    /**
     * Fits the video inside a 16:9 box whose width is the long side in landscape and the short
     * side in portrait. A 1080-pixel portrait width gives a 1080x607 box. A 1920x800 video then
     * gets ratioW 0.5625 < ratioH 0.759, so it is sized 1080x450.
     */
    private boolean computeFitSize() {
        boolean ret = false;

        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        int screenWidth = 0;
        if (controller.isLandscape) {
            screenWidth = screenSize[0];
        } else {
            screenWidth = screenSize[1];
        }
        int screenHeight = screenWidth * 9 / 16;

        // A video size of zero, not yet known, returns false, which keeps the ensureFitScreen
        // thread retrying.
        if ((screenWidth > 0) && (screenHeight > 0) && (videoWidth > 0)
                && (videoHeight > 0)) {
            Log.e(TAG, "fit W = " + screenWidth + " fit H = " + screenHeight);
            float ratioH = (float) screenHeight / (float) videoHeight;
            float ratioW = (float) screenWidth / (float) videoWidth;
            if (ratioH > ratioW) {
                fitSize[0] = screenWidth;
                fitSize[1] = (int) (videoHeight * ratioW);
            } else {
                // Height-limited case. A 640x480 video in the 1080x607 box gives ratioH 1.265, so
                // it is sized 809x607.
                fitSize[1] = screenHeight;
                fitSize[0] = (int) (videoWidth * ratioH);
                int deltaWidth = screenWidth - fitSize[0];
                // A gap of one to three pixels is snapped to full width; for example, a width of
                // 1077 in a 1080 box becomes 1080.
                if (deltaWidth > 0 && deltaWidth <= 3) {
                    fitSize[0] = screenWidth;
                }

                // Cameras whose model is not standard are stretched to full width when both
                // full-width config flags are on.
                if (!TextUtils.isEmpty(macId)) {
                    CameraInfo cameraInfo = CameraManager.getInstance().getCamera(macId);
                    if (AppConfig.fullWidthEnabled && AppConfig.fullWidthForCameraEnabled
                            && cameraInfo != null && !CameraUtils.isStandardModel(cameraInfo.getModel())) {
                        fitSize[0] = screenWidth;
                    }
                }
            }
            ret = true;
        }

        return ret;
    }

    public void onNetworkStateChanged(Intent intent) {
        // A missing extra counts as connected.
        boolean b = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", true);
        if (!b) {
            if (player != null) {
                int saved = 0;
                // On loss, acts only if the player is playing or paused. It saves the position for
                // onVideoPlayResume, shows the message and progress, then stops the player and
                // disables the controller.
                if (player.isPlaying() || player.isPaused()) {
                    controller.connectionLost = true;
                    msgText.setText(getResources().getString(R.string.lost_connection));
                    msgText.setVisibility(View.VISIBLE);
                    saved = player.getCurrentPosition();
                    savedPosition = saved;
                    int duration = player.getDuration();
                    controller.setProgress(savedPosition, duration);
                    player.stop();
                    controller.setEnabled(false);
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (player != null) {
                // On reconnect, an idle player restarts from its source and the progress bar is
                // shown. The seek back happens later in onVideoPlayResume.
                if (!player.isPlaying()) {
                    msgText.setVisibility(View.INVISIBLE);
                    if (playHighLights)
                        player.playHighlights(timeLineArr, timeLineUrl);
                    else {
                        player.play(playUrl);
                    }
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_FIRST_USER carries the edited record and its saved path. tempDate is the path's
        // last segment, so "/a/b/clip.mp4" gives "clip.mp4", and a path without '/' gives null.
        if (resultCode == RESULT_FIRST_USER) {

            RecordVideoInfo recordVideoInfo = data.getParcelableExtra("tempInfo");
            String tempSavePath = data.getStringExtra("editVideoFilePath");
            String tempDate = null;
            String flag = "/";
            int position = tempSavePath.lastIndexOf(flag);
            if (position != -1) {
                tempDate = tempSavePath.substring(position + 1);
            }

            if (controller != null) {
                controller.onVideoEdited(recordVideoInfo, tempSavePath, tempDate);
            }
        }
    }


}
