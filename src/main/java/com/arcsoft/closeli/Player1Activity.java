/*
 * Plays one camera: onCreate resolves the camera from the intent's src id, builds the surface,
 * handler, player bar controller and receiver, then asks a StreamLoader for the stream's URI. Once
 * the URI is in, playStream builds a PlaybackStatus on the surface and starts it; its listener
 * callbacks set playing, update the bar and start the one-second time ticker and the data-saver
 * countdown. Much of the flow runs as numbered messages posted to uiHandler. The fields player,
 * playing, paused and streamUri are the state that the PlaybackControl answers read, and
 * releaseCamera runs before any new player is built.
 */
package com.arcsoft.closeli;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.cloud.CloudRecordTask;
import com.arcsoft.closeli.data.RecordSegment;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.talk.TalkSession;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.PromptDialog;
import com.arcsoft.closeli.utils.TimeUtils;
import com.arcsoft.closeli.widget.GL2JNIView;
import com.arcsoft.closeli.widget.TouchEventListener;
import com.arcsoft.esd.DeviceInfo;
import com.closeli.ipc.stb.gzgd.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

/**
 * The live player: the camera's stream on a video surface, with the player bar
 * (PlayerBarController) above it. Started with the camera's src id, optionally an event time to
 * play back from.
 */
public class Player1Activity extends BaseActivity implements PlaybackControl, VideoPlayerListener, TouchEventListener {
    /**
     * The camera being played; null only in an onCreate that finishes early, so every other method
     * uses it without a check.
     */
    CameraInfo device;
    PlayerBarController controller;
    /**
     * The current player, or null when none is open; playStream replaces it as a whole and
     * releaseCamera sets it back to null.
     */
    PlaybackStatus player;
    SurfaceView videoView;
    Handler uiHandler;
    View rootView;
    TextView statusText;
    View loadingView;
    View flowSaverView;
    Dialog timelineDialog;
    TimelineController timelineController = new TimelineController();
    ZoomController zoomController = new ZoomController();
    Timer screenLockTimer;
    Timer sleepTimer;
    InactivityTimer inactivityTimer = new InactivityTimer();
    ViewTreeObserver.OnGlobalLayoutListener keyguardListener;
    ViewGroup.MarginLayoutParams fullscreenParams;
    PointF focusPoint = new PointF();
    /**
     * The surface size read at the first zoom while baseWidth is 0; every later factor scales from
     * it, not from the zoomed size.
     */
    int baseWidth;
    int baseHeight;
    /**
     * Set by onPause and cleared by onResume or playStream; isReconnecting reads it to tell a
     * paused screen from a stalled stream.
     */
    boolean paused;
    /**
     * When true, a resume that follows a pause sends message 22.
     */
    boolean autoPlay = true;
    /**
     * True from onPlayerStarted until onPlayerCompleted or releaseCamera; it gates zoom, the time
     * ticker, onNetworkRestored and several PlaybackControl answers.
     */
    boolean playing;
    boolean closing;
    boolean cruiseMode;
    boolean flowSaverArmed;
    boolean showTimelineIntro;
    /**
     * Only Boolean.TRUE has meaning to onResume, and onResume sets the field back to null every
     * time.
     */
    Object savedViewState;
    int purchaseChecker;
    private Player1Activity$33 receiver;
    private AppLifecycleListener lifecycleListener;
    private GestureDetector gestureDetector;
    private StreamLoader streamLoader;
    /**
     * The URI of the last successful lookup, or null before one or after a failure; isConnected
     * reports whether it is set, and playStream starts a new lookup while it is null.
     */
    private String streamUri;
    /**
     * A start time from the intent or a record; the first playStream that seeks to it sets it back
     * to 0, so later restarts play live.
     */
    private long eventStartTime;
    private boolean speakerOn = true;
    /**
     * Tracks whether the video surface currently exists, so playStream knows whether it must send
     * message 14 itself.
     */
    private boolean surfaceReady;
    private final TimeTicker timeTicker = new TimeTicker();
    private TalkSession talkSession;
    /**
     * Created on the first sendCommand and reused after that; endCommand only dismisses it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String src = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        eventStartTime = getIntent().getLongExtra("com.closeli.ipc.stb.gzgd.EventStartTime", 0);
        // An intent without a src id, or with one CameraManager does not know, finishes the screen
        // before any view or receiver exists; onDestroy depends on receiver being null in that
        // case.
        device = src == null ? null : CameraManager.getInstance().getCamera(src);
        if (device == null) {
            finish();
            return;
        }
        setContentView(R.layout.player1);
        rootView = findViewById(R.id.player1_rl_root);
        videoView = (SurfaceView) findViewById(R.id.player1_video_view);
        statusText = (TextView) findViewById(R.id.player1_tv_status);
        loadingView = findViewById(R.id.player1_pb_loading);
        flowSaverView = findViewById(R.id.player1_ll_flow_saver);
        findViewById(R.id.player1_tv_zoom_reset).setOnClickListener(new Player1Activity$32(this));
        // The surface's own layout params object is kept and edited in place by fitVideo, so an
        // orientation change alters only its height.
        fullscreenParams = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
        // Applied once here for the starting orientation; onConfigurationChanged applies it again
        // on each change.
        fitVideo(getResources().getConfiguration());
        videoView.getHolder().addCallback(new SurfaceCallback());
        // connectDevice at the end of onCreate sends messages to uiHandler, so the handler has to
        // exist before that call.
        uiHandler = new Player1Activity$34(this);
        keyguardListener = new Player1Activity$3(this);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyguardListener);
        lifecycleListener = new Player1Activity$22(this);
        gestureDetector = new GestureDetector(this, new Player1Activity$35(this));

        controller = new PlayerBarController(this, device, this, this, AppConfig.timelineEnabled);
        controller.setListener(new Player1Activity$29(this));
        // The bar gets this same uiHandler, so the messages it sends are handled together with the
        // activity's own.
        controller.setEventHandler(uiHandler);
        ((GL2JNIView) videoView).setGL2JNIViewCallBack(new Player1Activity$30(this));

        receiver = new Player1Activity$33(this);
        IntentFilter filter = new IntentFilter();
        // Short action names; the loop gives each the app's action prefix before adding it to the
        // filter.
        String[] actions = {"NetworkStateChanged", "NetworkConnectedChanged", "DeleteCamera", "DeviceStatusChange",
                "close.activities", "SetDeviceName", "UpdateCameraFirmware", "SetDeviceTimeZone", "ClientAvailable",
                "updatefaceimprove"};
        for (String action : actions) {
            filter.addAction("com.closeli.ipc.stb.gzgd." + action);
        }
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps, while the system's screen-on
        // and user-present actions are still delivered.
        registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);

        if (AppConfig.activityCallEnabled) {
            // Runs $25 on a new thread, off the main thread, only when the activity-call flag is
            // on.
            new Thread(new Player1Activity$25(this)).start();
        }
        PreferenceStore preferences = PreferenceStore.getInstance(this, "GeneralInfo");
        // The intro shows only with the timeline enabled and the stored flag still true; a missing
        // preference counts as true, so it shows until something stores false.
        showTimelineIntro = AppConfig.timelineEnabled
                && preferences.getBoolean("com.closeli.ipc.stb.gzgd.SupportTimelineIntroduce", true);
        if (showTimelineIntro) {
            timelineDialog = new Dialog(this, R.style.PopupDialog);
            timelineDialog.setContentView(R.layout.player1_timeline_intro);
            timelineDialog.findViewById(R.id.player1_btn_timeline_got_it)
                    .setOnClickListener(new Player1Activity$28(this, preferences));
            timelineDialog.findViewById(R.id.player1_btn_timeline_show)
                    .setOnClickListener(new Player1Activity$31(this));
            timelineDialog.show();
        }
        // The stream lookup starts last, once the views, handler and receiver are in place.
        connectDevice(device.getSrcId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a resume that follows onPause restarts anything; the first resume after onCreate
        // finds paused false and leaves the running lookup alone.
        if (paused) {
            paused = false;
            if (autoPlay) {
                uiHandler.sendEmptyMessage(22);
            }
        }
        // The bar shows again as it was when the user left the player (saved by $22).
        if (Boolean.TRUE.equals(savedViewState)) {
            controller.showControls();
        }
        savedViewState = null;
    }

    @Override
    protected void onPause() {
        paused = true;
        // The player is paused, not released, so the resume path can continue it without a new
        // lookup.
        pausePlayback();
        super.onPause();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Android calls onUserLeaveHint when the user chooses to leave, as with the home key, but
        // not when the activity finishes.
        lifecycleListener.onAppSuspended();
    }

    @Override
    protected void onDestroy() {
        // receiver is null only when onCreate returned early, and then none of the objects
        // released below were built, so all of them are skipped.
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Clearing every message and callback first keeps queued work, including the ticker
            // and the data-saver message, from running against a released player.
            uiHandler.removeCallbacksAndMessages(null);
            inactivityTimer.cancel();
            releaseCamera();
            controller.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fitVideo(newConfig);
        controller.adjustForOrientation(newConfig);
    }

    /** In landscape (the bar's fullscreen) the video fills the screen under the bar; in portrait it keeps the top. */
    void fitVideo(Configuration config) {
        // Any orientation other than landscape, including an undefined one, takes the fixed
        // player1_video_height; the width is left as the layout gave it.
        fullscreenParams.height = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDimensionPixelSize(R.dimen.player1_video_height);
        videoView.setLayoutParams(fullscreenParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is shown to the gesture detector and then dispatched as usual; the
        // detector's result is ignored, so it never consumes a touch.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Asks the cloud for the camera's stream; an offline camera shows the disconnect state (15). */
    void connectDevice(String srcId) {
        uiHandler.sendEmptyMessage(18);
        // The earlier lookup is released before a new one starts, so the screen holds one loader
        // at a time.
        if (streamLoader != null) {
            streamLoader.release();
        }
        streamLoader = new StreamLoader(srcId, this, new StreamCallback());
        streamLoader.start();
    }

    /** The stream's answer: connected (16) or the disconnect state (15). */
    class StreamCallback implements StreamLoader.GetStreamCB {
        @Override
        public void onGetStreamDone(String uri, boolean isP2pServer, String serviceUrl) {
            // The URI is stored before message 16 is sent, so whatever handles 16 finds it set.
            streamUri = uri;
            uiHandler.sendEmptyMessage(16);
        }

        @Override
        public void onGetStreamFailed(int errorType) {
            // Clearing the URI makes the next playStream start a new lookup instead of reusing the
            // failed one.
            streamUri = null;
            onError(errorType);
        }
    }

    /** Opens the player on the stream: live, or from the event time when one was given. */
    void playStream(boolean fromEvent) {
        // With no URI yet, a lookup starts and this call ends; the player is built only on a later
        // call, after the URI has arrived.
        if (streamUri == null) {
            connectDevice(device.getSrcId());
            return;
        }
        // The previous player is stopped and released first, so at most one player drives the
        // surface.
        releaseCamera();
        paused = false;
        player = new PlaybackStatus(this, 0);
        player.setListener(this);
        player.setSurfaceHolder(videoView.getHolder());
        ((GL2JNIView) videoView).setPlayer(player);
        player.open(streamUri);
        // A pending start time turns this start into playback from that time and is then zeroed;
        // for example 5000 seeks to 5000 before start, and the next restart finds 0 and plays
        // live.
        if (eventStartTime > 0) {
            player.seek(eventStartTime);
            eventStartTime = 0;
        }
        // If the surface already exists, 14 is sent now; otherwise surfaceCreated sends it once
        // the surface appears.
        if (surfaceReady) {
            uiHandler.sendEmptyMessage(14);
        }
        // start has to follow open, because PlaybackStatus.start plays only when a URI has been
        // opened.
        player.start();
    }

    void startStream() {
        // The first call builds a player; later calls resume the existing one without a new
        // lookup.
        if (player == null) {
            playStream(false);
        } else {
            resumePlayback();
        }
    }

    void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    void resumePlayback() {
        if (player != null) {
            player.resume();
        }
    }

    void releaseCamera() {
        ((GL2JNIView) videoView).stopCruise();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        playing = false;
    }

    void reloadVideo() {
        controller.reloadTimelineNow();
    }

    void refreshCamera() {
        connectDevice(device.getSrcId());
    }

    void onNetworkLost() {
        updateConnectionState(false);
        uiHandler.sendEmptyMessage(15);
    }

    void onNetworkRestored() {
        // A stream that is playing is left alone; otherwise $36 runs one second (1000 ms) later.
        if (player == null || !playing) {
            uiHandler.postDelayed(new Player1Activity$36(this), 1000);
        }
    }

    void updateConnectionState(boolean connected) {
        if (statusText != null) {
            // The status text shows while disconnected and is gone while connected.
            statusText.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
    }

    void toggleOverlay() {
        if (controller.controlsVisible) {
            controller.hideControls();
        } else {
            controller.showControls();
        }
    }

    void showActivityCallPrompt() {
        PromptDialog dialog = new PromptDialog(this, getString(R.string.player1_activity_call_prompt));
        dialog.setPositiveButton(new Player1Activity$26(this, AppConfig.activityCallPlanId, dialog));
        dialog.setNegativeButton(new Player1Activity$27(this, dialog));
        dialog.show();
    }

    void showLogo(TextView view, int drawable) {
        // The text is cleared so that only the drawable, set on the top edge, shows.
        view.setText("");
        view.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
    }

    /** Scales the video by the factor (0 restores the base size); false when nothing plays. */
    boolean applyZoom(float factor) {
        if (!playing) {
            return false;
        }
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        // The base size is read once, at the first zoom made while playing; later calls scale from
        // it.
        if (baseWidth == 0) {
            baseWidth = videoView.getWidth();
            baseHeight = videoView.getHeight();
        }
        // For example, base 640x360 with factor 1.5 gives 960x540, and a factor of 0 or below
        // gives 640x360 back.
        params.width = factor > 0 ? (int) (baseWidth * factor) : baseWidth;
        params.height = factor > 0 ? (int) (baseHeight * factor) : baseHeight;
        videoView.setLayoutParams(params);
        // The focus point is the centre of the new size, for example 480,270 for 960x540.
        focusPoint.set(params.width / 2f, params.height / 2f);
        return true;
    }

    /** The video surface: the player draws on it (14) once it exists. */
    class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
            uiHandler.sendEmptyMessage(14);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Each size change builds a fresh $29 and asks it to refresh the display mode.
            new Player1Activity$29(Player1Activity.this).refreshDisplayMode();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // While this is false, a newly built player waits for the next surfaceCreated to send
            // 14.
            surfaceReady = false;
        }
    }

    /** Shows the timeline of the player bar, in place of its intro. */
    class TimelineController {
        void show() {
            // timelineDialog must have been built, which happens only when the intro was shown in
            // onCreate.
            timelineDialog.dismiss();
            controller.showControls();
        }
    }

    /** Brings the video back to its base size. */
    class ZoomController {
        void resetZoom() {
            // 0 means base size to applyZoom; nothing changes while no stream plays.
            applyZoom(0);
        }
    }

    /** The data saver: the stream stops (10013) after a time without a touch. */
    class InactivityTimer {
        void start(int delay) {
            // Cancelling first means each start moves the deadline back instead of queuing a
            // second message.
            cancel();
            if (AppConfig.flowSaverEnabled) {
                // The delay is in milliseconds, as sendEmptyMessageDelayed takes it; with the flag
                // off no message is queued, though any earlier one was still removed.
                uiHandler.sendEmptyMessageDelayed(10013, delay);
            }
        }

        void cancel() {
            // uiHandler is null only if onCreate ended before building it.
            if (uiHandler != null) {
                uiHandler.removeMessages(10013);
            }
        }
    }

    // VideoPlayerListener: the player's reports.

    @Override
    public void onPlayerPrepared(VideoPlayer p, boolean success) {
        // A failed prepare, as when start runs with no URI opened, shows the disconnect state; a
        // successful one waits for onPlayerStarted.
        if (!success) {
            uiHandler.sendEmptyMessage(15);
        }
    }

    @Override
    public void onPlayerStarted(VideoPlayer p) {
        // playing is set first, because the ticker started below and applyZoom both check it.
        playing = true;
        loadingView.setVisibility(View.GONE);
        updateConnectionState(true);
        controller.updateControls(player != null && player.isLive(), true);
        // The data-saver countdown starts together with the picture.
        inactivityTimer.start(AppConfig.flowSaverDelay);
        ((GL2JNIView) videoView).startCruise();
        // One run now; the ticker then reposts itself every second.
        timeTicker.run();
    }

    /** The time of the picture, shown on the bar every second while the stream plays. */
    class TimeTicker implements Runnable {
        @Override
        public void run() {
            // Removing pending runs first keeps a single chain when onPlayerStarted and
            // onPlayerProgress both call run.
            uiHandler.removeCallbacks(this);
            if (player == null || !playing) {
                // The chain ends once the player is gone or stopped; onPlayerStarted or a progress
                // report starts it again.
                return;
            }
            boolean live = player.isLive();
            controller.updateTimeBar(live, true, live);
            controller.noDataView.setText(TimeUtils.formatTime(Player1Activity.this, player.getCurrentTime()));
            // Live playback updates only the time text; a recording also moves the timeline's
            // cursor and the day label.
            if (!live) {
                controller.timeline.setCurrentTime(player.getCurrentTime());
                controller.currentDayText.setText(TimeUtils.formatDate(Player1Activity.this, player.getCurrentTime()));
            }
            uiHandler.postDelayed(this, 1000);
        }
    }

    @Override
    public void onPlayerPaused(VideoPlayer p) {
        controller.updateControls(player != null && player.isLive(), false);
    }

    @Override
    public void onPlayerCompleted(VideoPlayer p) {
        // Clearing playing ends the time ticker at its next run and turns zoom off.
        playing = false;
        controller.updateControls(true, false);
    }

    @Override
    public void onPlayerProgress(VideoPlayer p, int timeElapsed) {
        // Each progress report refreshes the time display at once and restarts the one-second
        // chain.
        timeTicker.run();
    }

    @Override
    public void onPlayerStatusChanged(VideoPlayer p, int status, int extra) {
    }

    @Override
    public void onStereoChanged(VideoPlayer p, boolean stereoEnabled) {
    }

    @Override
    public void onError(int error) {
        // Every code, from the player or from a failed stream lookup, leads to the same disconnect
        // state.
        uiHandler.sendEmptyMessage(15);
    }

    // TouchEventListener: a touch on the bar re-arms the data saver.

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift of a finger counts, so a drag re-arms the saver once, at its end.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            inactivityTimer.start(AppConfig.flowSaverDelay);
            uiHandler.sendEmptyMessage(17);
        }
        // Returning false leaves the event to the other handlers.
        return false;
    }

    // PlaybackControl: what the player bar asks of the stream.

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isPlaybackPaused() {
        // True with no player or with a live one; false only while a recording plays back.
        return player == null || player.isLive();
    }

    @Override
    public boolean isStreamIdle() {
        return player == null;
    }

    @Override
    public boolean isReconnecting() {
        // A player that exists but is not playing counts as reconnecting unless the screen was
        // paused; isBuffering leaves out the paused test.
        return player != null && !playing && !paused;
    }

    @Override
    public boolean isBuffering() {
        return player != null && !playing;
    }

    @Override
    public boolean isSpeakerOn() {
        return speakerOn;
    }

    @Override
    public boolean isConnected() {
        // Means a stream URI was obtained, not that frames are arriving.
        return streamUri != null;
    }

    @Override
    public void connect(String deviceId) {
        connectDevice(deviceId);
    }

    @Override
    public long getLastFrameTime() {
        // -1 when no player exists.
        return player != null ? player.getCurrentTime() : -1;
    }

    @Override
    public void sendCommand(String command, String message) {
        // A single dialog is reused; only the message shows, and the command text is not
        // displayed.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /** The camera answered the command: its progress closes. */
    @Override
    public void endCommand() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /** A command's answer came: the progress closes and the stream starts again with the camera's new settings. */
    @Override
    public void resetStream() {
        endCommand();
        // playStream would also release the player; it reuses the stored URI, so a new lookup runs
        // only if that URI is null.
        releaseCamera();
        playStream(false);
    }

    @Override
    public TalkSession getCameraSettings() {
        // One TalkSession per screen, created on the first request for this camera's src id.
        if (talkSession == null) {
            talkSession = new TalkSession(device.getSrcId());
        }
        return talkSession;
    }

    /** The camera's record in the cloud's device list (its plan), or null when the list is not to be had. */
    @Override
    public DeviceInfo getDeviceInfo() {
        LinkedHashMap<String, DeviceInfo> devices = PurchaseManager.getDeviceList(false);
        return devices == null ? null : devices.get(device.getSrcId());
    }

    @Override
    public PlaybackStatus getPlaybackController() {
        // The same player as getPlayer, and null whenever no player is open.
        return player;
    }

    @Override
    public PlaybackStatus getPlayer() {
        return player;
    }

    @Override
    public void onZoomStateChanged(boolean enabled) {
        ((GL2JNIView) videoView).setFlagEnabled(enabled);
    }

    @Override
    public void cancel() {
        releaseCamera();
    }

    @Override
    public void pause() {
        pausePlayback();
    }

    @Override
    public void setPlaying(boolean play) {
        if (play) {
            startStream();
        } else {
            pausePlayback();
        }
    }

    @Override
    public void playRecords(RecordSegment record, List<RecordSegment> records) {
        // The record's start time becomes the pending start time, so playStream rebuilds the
        // player and seeks there.
        eventStartTime = record.getStartTime();
        playStream(true);
    }

    @Override
    public void seekToRecord(RecordSegment record) {
        // With no player open, the seek is dropped.
        if (player != null) {
            player.seek(record.getStartTime());
        }
    }

    @Override
    public void loadRecords(long time, List<RecordSegment> records) {
        // An empty list does nothing; otherwise playback starts at the first record.
        if (!records.isEmpty()) {
            playRecords(records.get(0), records);
        }
    }

    // What the player bar's buttons ask of the screen.

    /** Starts or ends duplex talk from the bar's talk icon. */
    void switchDuplexTalk(ImageView icon, TextView tip) {
        // Builds a new click listener on each call and fires it directly, with the icon as the
        // clicked view.
        new PlayerBarController$TalkButtonClickListener(controller, icon, tip).onClick(icon);
    }

    /** 0 puts the video back in portrait, any other layout in landscape. */
    void setCameraLayout(int layout) {
        // Sensor landscape lets the device use either landscape side.
        setRequestedOrientation(layout == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /** Turns the screen between portrait and landscape. */
    void setScreenHV() {
        // A full-screen bar goes back to portrait, anything else to landscape.
        setCameraLayout(controller.isFullscreen ? 0 : 1);
    }

    /** Saves the last half minute of the camera as a clip in the cloud; the recordings open once it is there. */
    void onSave(View view) {
        // The clip covers the 30000 ms up to now; for example now at 100000 gives the range 70000
        // to 100000.
        long now = System.currentTimeMillis();
        // With a null command, sendCommand only shows the connecting message.
        sendCommand(null, getString(R.string.connecting_message));
        new CloudRecordTask(this, device, now - 30000, now, new PlayerBarController$CloudRecordCallbackImpl(controller, 2))
                .execute();
    }

    void onFavoritesClick(boolean open) {
        // Whatever the flag, the bar opens the cloud recordings.
        controller.openCloudRecordings();
    }

    void onEvent(boolean fromTimeline, Object event) {
        controller.openEvents();
    }
}
