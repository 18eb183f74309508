package com.arcsoft.closeli;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.analytics.AnalyticsReporter;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.RecordSegment;
import com.arcsoft.closeli.license.LicenseManager;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.player.DeviceManager;
import com.arcsoft.closeli.player.PlayerCallback;
import com.arcsoft.closeli.talk.TalkListener;
import com.arcsoft.closeli.talk.TalkSession;
import com.arcsoft.closeli.ui.CameraControlPanel;
import com.arcsoft.closeli.utils.CameraUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.AudioTalkWidget;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.closeli.ipc.stb.gzgd.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the player bar: live and playback controls, timeline-driven record playback, two-way talk
 * and fullscreen show and hide of the bars. Timed UI changes go through uiHandler messages.
 */
public class PlayerBarController implements PlayerCallback {
    Timeline timeline;
    private TextView subtitleView;
    ImageView statusView;
    TextView currentDayText;
    private ImageButton cloudButton;
    private View eventPlayView;
    private ImageButton backButton;
    ImageButton zoomButton;
    ImageButton recordButton;
    private TextView archTimeText;
    private TextView recordedTimeText;
    private TextView recordSaveText;
    private LinearLayout timeBarLayout;
    LinearLayout hdPanelLayout;
    CameraControlPanel cameraControl;
    RecordSegment cameraData;
    TextView audioTalkPromptText;
    LinearLayout bottomBarLayout;
    View footerView;
    LinearLayout bottomBar;
    ImageButton pauseButton;
    ImageButton back15sButton;
    VerticalSeekBar volumeSeekBar;
    int contentHeight;
    View emptyView;
    AudioTalkWidget audioTalkWidget;
    private View ptzVerticalView;
    ImageButton dialButton;
    private ImageButton ptzButton3;
    ImageButton menuButton;
    private RelativeLayout anchorLayout;
    private RelativeLayout bottomBar3;
    private ViewGroup contentGroup;
    ToggleButton recordToggle;
    ImageButton screenshotButton;
    private ToggleButton recordToggle2;
    TextView statusText;
    private ImageButton ptzButton2;
    private ToggleButton audioToggle2;
    ToggleButton magicZoomToggle;
    TextView bannerText;
    /**
     * Read once from the product type when the controller is created.
     */
    final int[] screenSize = AppConfig.productType.getScreenSize();
    public boolean isFullscreen = false;
    public boolean alwaysVisible = false;
    public boolean talkStarted = false;
    public boolean isRecording = false;
    private boolean autoHideEnabled = true;
    boolean controlsVisible = false;
    private float volume = 1.0f;
    private boolean eventMode = false;
    boolean hasPendingBanner = false;
    boolean isPortrait = true;
    private boolean favoritesMode = false;
    int[] location = new int[2];
    private boolean duplexMode = false;
    private TalkListener talkCallback = new TalkCallbackAdapter(this);
    Handler uiHandler = new UiMessageHandler(this);
    Activity activity;
    CameraInfo cameraInfo;
    DeviceManager playerController;
    PlaybackControl cameraController;
    private boolean detached;
    final View rootView;
    WindowManager windowManager;
    DisplayMetrics displayMetrics;
    private LayoutForTouch touchLayout;

    /**
     * Clears the selected record and, when online, plays the records found at the segment's start.
     * recordSegment must not be null. The empty view is hidden either way.
     */
    public void loadRecord(RecordSegment recordSegment) {
        // Visibility ints here follow View: 0 is VISIBLE, 4 is INVISIBLE, 8 is GONE.
        this.hdPanelLayout.setVisibility(8);
        this.cameraData = null;
        if (NetworkUtils.isNetworkAvailable()) {
            List list = this.playerController.getRecordsAt(recordSegment.getStartTime().longValue());
            if (this.cameraController != null) {
                this.cameraController.playRecords(recordSegment, list);
            }
            this.timeline.refresh();
            this.emptyView.setVisibility(8);
            return;
        }
        this.emptyView.setVisibility(8);
    }

    public void selectRecord(RecordSegment recordSegment) {
        boolean z = false;
        // A null segment is ignored.
        if (recordSegment != null) {
            if (AppConfig.hideBottomBarOnPlayback) {
                this.bottomBarLayout.setVisibility(8);
            }
            this.hdPanelLayout.setVisibility(8);
            // cameraData is replaced only when the id differs, so reselecting the same segment
            // keeps the current object. A non-null cameraData must have a non-null id.
            if (this.cameraData == null || !this.cameraData.getId().equals(recordSegment.getId())) {
                this.cameraData = recordSegment;
            }
            if (NetworkUtils.isNetworkAvailable()) {
                List<RecordSegment> list = this.playerController.getRecordsAt(recordSegment.getStartTime().longValue());
                if (list != null && list.size() > 0) {
                    // The segment is sought in place only if it starts at or before the end of the
                    // first record found at its start time. With start 1000 and a first record
                    // ending at 1500, it seeks; with start 2000, the full reload below runs.
                    if (recordSegment.getStartTime().longValue() <= list.get(0).getTimeInfo().llEndTime) {
                        z = true;
                    }
                }
                if (z) {
                    if (this.cameraController != null) {
                        this.cameraController.seekToRecord(recordSegment);
                    }
                    this.timeline.refresh();
                    this.emptyView.setVisibility(8);
                } else {
                    // loadRecord sets cameraData back to null, so hasRecord() is false after this
                    // fallback even though cameraData was just assigned above.
                    loadRecord(recordSegment);
                }
            } else {
                this.emptyView.setVisibility(8);
                // When offline, the segment is kept as the empty view's tag instead of being
                // played.
                this.emptyView.setTag(recordSegment);
            }
        }
    }

    final void playRange(long from, long to) {
        List<RecordSegment> records = this.timeline.getRecordsInRange(from, to);
        // An empty range leaves everything unchanged.
        if (records.size() > 0) {
            this.hdPanelLayout.setVisibility(8);
            if (NetworkUtils.isNetworkAvailable()) {
                if (this.cameraController != null) {
                    // Playback starts at the first record in range and receives the whole list.
                    this.cameraController.playRecords(records.get(0), records);
                }
                this.timeline.refresh();
                ((ImageView) this.rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(R.drawable.btn_player_pause);
                return;
            }
            this.emptyView.setVisibility(8);
        }
    }

    /**
     * Pauses first, then replays the timeline's selected range. playRange switches the icon back
     * to pause only when online.
     */
    final void restartPlayback() {
        stopPlayback();
        playRange(this.timeline.getSelectedStartTime(), this.timeline.getSelectedEndTime());
    }

    /**
     * The icon shows pause while playing and play while paused.
     */
    final void setPlaying(boolean play) {
        if (this.cameraController != null) {
            this.cameraController.setPlaying(play);
        }
        ((ImageView) this.rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(play ? R.drawable.btn_player_pause : R.drawable.btn_player_play);
    }

    /**
     * Pauses rather than ending playback. The icon goes back to play even when cameraController is
     * null.
     */
    final void stopPlayback() {
        if (this.cameraController != null) {
            this.cameraController.pause();
        }
        ((ImageView) this.rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(R.drawable.btn_player_play);
    }

    public void togglePlayback() {
        if (isTimelineManagerMode()) {
            stopPlayback();
        } else {
            // Outside timeline manager mode, this shows the HD panel instead of stopping.
            this.hdPanelLayout.setVisibility(0);
        }
    }

    public boolean hasRecord() {
        return this.cameraData != null;
    }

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
     * With a selected record, the lookup stays within the selection; otherwise it takes the record
     * at the current play time.
     */
    public RecordSegment getCurrentRecord() {
        return hasRecord() ? this.playerController.getSelectedRecordAt(this.timeline.getCurrentPlayTime()) : this.playerController.getRecordAt(this.timeline.getCurrentPlayTime());
    }

    /**
     * isLive selects the live layout. streaming gates the record, back-15s and snapshot controls
     * in playback mode.
     */
    public void updateControls(boolean isLive, boolean streaming) {
        if (isLive) {
            // Entering live drops any pending banner and cancels message 26.
            this.hasPendingBanner = false;
            this.uiHandler.removeMessages(26);
            this.rootView.findViewById(R.id.player1bar_rl_talk).setVisibility((AppConfig.supportTalk && this.cameraInfo.isTalkSupported()) ? 0 : 8);
            this.rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(8);
            this.rootView.findViewById(R.id.player1bar_rl_back15s).setVisibility(8);
            findView(R.id.goto_live).setVisibility(8);
            this.cloudButton.setEnabled(false);
            this.recordButton.setEnabled(false);
            this.back15sButton.setEnabled(false);
            updateTimeBar(isLive, true, this.controlsVisible);
            if (isExtendedLayout()) {
                if (AppConfig.supportTalk && this.cameraInfo.isTalkSupported() && this.cameraInfo.isTalkButtonEnabled()) {
                    findView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(0);
                    findView(R.id.player1bar_bottom_rl_talk).setVisibility(0);
                } else {
                    findView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(8);
                    findView(R.id.player1bar_bottom_rl_talk).setVisibility(8);
                }
                findView(R.id.player1bar_bottom_rl_clip).setVisibility(8);
                findView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(isHemuPtzAvailable() ? 0 : 8);
                refreshLayoutState();
                return;
            }
            // The live branch returns here, so the HemuPro clip-license check below applies only
            // to playback mode.
            return;
        }
        this.rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(8);
        this.rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(AppConfig.supportEventSave ? 0 : 8);
        this.rootView.findViewById(R.id.player1bar_rl_back15s).setVisibility(AppConfig.supportBack15s ? 0 : 8);
        findView(R.id.goto_live).setVisibility(0);
        this.cloudButton.setEnabled(!this.cameraControl.isExpanded());
        // Recording disabled on the camera overrides streaming.
        if (this.cameraInfo.isRecordingDisabled()) {
            this.recordButton.setEnabled(false);
        } else {
            this.recordButton.setEnabled(streaming);
        }
        this.back15sButton.setEnabled(streaming);
        this.screenshotButton.setEnabled(streaming);
        updateTimeBar(isLive, true, this.controlsVisible);
        if (isExtendedLayout()) {
            findView(R.id.player1bar_bottom_rl_talk).setVisibility(8);
            findView(R.id.player1bar_bottom_rl_talking).setVisibility(8);
            if (AppConfig.supportEventSave) {
                findView(R.id.player1bar_bottom_rl_clip).setVisibility(0);
                if (AppConfig.disableClipWhenRecordingDisabled && this.cameraInfo.isRecordingDisabled()) {
                    findView(R.id.player1bar_bottom_iv_clip).setEnabled(false);
                }
                findView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(0);
            } else {
                findView(R.id.player1bar_bottom_rl_clip).setVisibility(8);
                findView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(8);
            }
            findView(R.id.player1bar_bottom_tv_snapshot).setEnabled(streaming);
            findView(R.id.player1bar_bottom_iv_snapshot).setEnabled(streaming);
            findView(R.id.player1bar_bottom_tv_ptz).setEnabled(streaming);
            findView(R.id.player1bar_bottom_iv_ptz).setEnabled(false);
            hidePtzPanel();
            findView(R.id.player1bar_bottom_iv_ptz_hemu).setEnabled(false);
            findView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(isHemuPtzAvailable() ? 0 : 8);
        }
        // This must stay after the visibility settings above. With clips disabled by the license,
        // it hides the clip and event-save views they may have just shown.
        if (AppConfig.productType == ProductType.HemuPro) {
            LicenseManager.getInstance();
            if (!LicenseManager.getServiceInfo().isClipEnabled()) {
                findView(R.id.player1bar_bottom_rl_clip).setVisibility(8);
                this.rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(8);
            }
        }
    }

    public void setControlsEnabled(boolean isLive) {
        if (AppConfig.supportMuteToggle && this.cameraInfo.isTalkSupported()) {
            this.recordToggle.setEnabled(isLive);
        }
        this.recordToggle2.setEnabled(isLive);
        // When disabled, the toggle is also forced unchecked; enabling leaves its checked state as
        // it was.
        if (!isLive) {
            this.recordToggle2.setChecked(isLive);
        }
        updateTalkButtons(isLive);
        if (AppConfig.supportSnapshot) {
            this.screenshotButton.setEnabled(isLive);
        }
        if (AppConfig.supportPtz && CameraUtils.isPtzModel(this.cameraInfo.getModel())) {
            if (!isLive) {
                hidePtzPanel();
            }
            // Enabling needs isPlaybackPaused2() as well as isLive.
            this.ptzButton2.setEnabled(isPlaybackPaused2() && isLive);
        }
        if (AppConfig.supportMagicZoom && this.cameraInfo.isMagicZoomSupported() && this.magicZoomToggle != null) {
            this.magicZoomToggle.setEnabled(isLive);
        }
        if (AppConfig.supportBitrate) {
            if (isLive && isPlaybackPaused2() && isSpeakerOn()) {
                View biterateView = this.rootView.findViewById(R.id.player1_rl_biterate);
                // This runs only on the hidden-to-visible transition, so repeated calls do not
                // rerun showBiterateCurrent.
                if (biterateView.getVisibility() != 0) {
                    biterateView.setVisibility(0);
                    showBiterateCurrent();
                }
            } else {
                this.rootView.findViewById(R.id.player1_rl_biterate).setVisibility(8);
            }
        }
        if (isExtendedLayout()) {
            findView(R.id.player1bar_bottom_tv_volume).setEnabled(isLive);
            findView(R.id.player1bar_bottom_iv_volume).setEnabled(isLive);
            findView(R.id.player1bar_bottom_tv_snapshot).setEnabled(isLive);
            findView(R.id.player1bar_bottom_iv_snapshot).setEnabled(isLive);
            findView(R.id.player1bar_bottom_tv_ptz).setEnabled(isLive);
            findView(R.id.player1bar_bottom_iv_ptz).setEnabled(isPlaybackPaused2() && isLive);
            findView(R.id.player1bar_bottom_iv_ptz_hemu).setEnabled(isPlaybackPaused2() && isLive);
        }
        if (AppConfig.productType == ProductType.ChangXing) {
            this.backButton.setEnabled(isLive);
        }
        if (isTimelineEnabled()) {
            this.dialButton.setEnabled(isLive);
            this.ptzButton3.setEnabled(isLive);
            this.zoomButton.setEnabled(isLive);
            this.menuButton.setEnabled(isLive);
        }
    }

    public void seekTo(long time) {
        this.timeline.setLiveMode(isPlaybackPaused2());
        this.timeline.setCurrentTime(time);
    }

    public void updateTimelineState(boolean isPlaying) {
        int i;
        int i2 = 8;
        View findViewById = this.rootView.findViewById(R.id.player1bar_rl_event_save);
        if (isPlaying && AppConfig.supportEventSave && !isPlaybackPaused2()) {
            i = 0;
        } else {
            i = 8;
        }
        findViewById.setVisibility(i);
        this.eventPlayView.setVisibility((!AppConfig.supportEvent || this.eventMode) ? 8 : 0);
        if (!isTimelineEnabled()) {
            View findViewById2 = this.rootView.findViewById(R.id.player1bar_rl_event);
            if (this.isFullscreen && AppConfig.supportEvent && !isPlaybackBlocked()) {
                i2 = 0;
            }
            findViewById2.setVisibility(i2);
        }
        this.timeline.setEnabled(isPlaying);
        TextView textView = this.currentDayText;
        // The day label needs playback plus an online, unexpired camera.
        boolean z = isPlaying && !this.cameraInfo.isOffline() && !this.cameraInfo.isExpired();
        textView.setEnabled(z);
        // This depends only on the camera's recording setting, not on isPlaying.
        if (!this.cameraInfo.isRecordingDisabled()) {
            this.recordButton.setEnabled(true);
        } else {
            this.recordButton.setEnabled(false);
        }
    }

    public void updateTalkButtons(boolean isLongPress) {
        // Nothing changes while a talk session is running, so the buttons keep their state until
        // it ends.
        if (AppConfig.supportTalk && this.cameraInfo.isTalkSupported() && !this.talkStarted) {
            if (isLongPress && AppConfig.supportLiveTalk && isPlaybackPaused2()) {
                this.audioToggle2.setEnabled(true);
                if (isExtendedLayout() || (isTimelineEnabled() && this.duplexMode)) {
                    findView(R.id.player1bar_bottom_tv_talk).setEnabled(true);
                    findView(R.id.player1bar_bottom_iv_talk).setEnabled(true);
                }
            } else {
                this.audioToggle2.setEnabled(false);
                if (isExtendedLayout()) {
                    // In duplex mode, the talk state is updated before the talk controls are
                    // disabled.
                    if (AppConfig.supportDuplexTalk && this.duplexMode) {
                        onTalkChanged();
                    }
                    findView(R.id.player1bar_bottom_tv_talk).setEnabled(false);
                    findView(R.id.player1bar_bottom_iv_talk).setEnabled(false);
                }
            }
        }
    }

    public void startAudioTalk() {
        if (this.duplexMode) {
            startElapsedTimer();
        }
        if (isExtendedLayout()) {
            showTalking();
        } else if (!isTimelineEnabled() || !this.duplexMode) {
            this.audioTalkPromptText.setText(isTapTalkMode() ? R.string.audio_talk_tap_stop : R.string.audio_talk_release_stop);
            this.audioTalkPromptText.setTextColor(this.activity.getResources()
                    .getColor(isTapTalkMode() ? R.color.closeli_bg : R.color.clr_bule_1));
            if (isTapTalkMode()) {
                this.rootView.findViewById(R.id.audio_talk_stop_tips).setVisibility(this.isFullscreen ? 8 : 0);
                this.rootView.findViewById(R.id.audio_talk_stop_land_tips).setVisibility(this.isFullscreen ? 0 : 8);
            }
        }
        // Auto-hide is switched off and pending messages 10013 and 3 are cancelled for the length
        // of the talk. stopAudioTalk turns auto-hide back on and reposts both.
        this.autoHideEnabled = false;
        this.uiHandler.removeMessages(10013);
        this.uiHandler.removeMessages(3);
        TalkSession cameraSettings = getCameraSettings();
        if (cameraSettings != null) {
            long j = 0;
            // The player handle is passed only for duplex talk while playback is running;
            // otherwise the session starts with 0.
            if (AppConfig.supportDuplexTalk && this.duplexMode && this.cameraController != null && this.cameraController.isPlaying()) {
                j = this.cameraController.getPlayer().getHandle();
            }
            cameraSettings.start(this.talkCallback, j);
            // This is set only when a session exists. While it is true, updateTalkButtons changes
            // nothing.
            this.talkStarted = true;
        }
        PlaybackStatus playbackController = getPlaybackController();
        if (playbackController != null) {
            // The volume is saved before the half-duplex branch checks the toggle, so
            // stopAudioTalk can restore the earlier mute state from it.
            this.volume = playbackController.getVolume();
            if (!this.duplexMode) {
                this.recordToggle.setChecked(true);
                if (isExtendedLayout()) {
                    ((ImageView) this.rootView.findViewById(R.id.player1bar_bottom_iv_volume)).setImageResource(R.drawable.hemu_mute_style);
                }
            }
        }
        AppLog.info("MediaPlayerController", "btn audio talk action: start");
    }

    public void stopAudioTalk() {
        if (!isExtendedLayout() && (!isTimelineEnabled() || !this.duplexMode)) {
            this.audioTalkPromptText.setText(isTapTalkMode() ? R.string.audio_talk_tap_start : R.string.audio_talk_hold_talk);
            this.audioTalkPromptText.setTextColor(this.activity.getResources()
                    .getColor(isTapTalkMode() ? R.color.closeli_bg : R.color.videoEdit_color_gray));
            if (isTapTalkMode()) {
                this.rootView.findViewById(R.id.audio_talk_stop_tips).setVisibility(8);
                // In fullscreen, INVISIBLE (4) keeps the landscape tip's space in the layout;
                // otherwise it is GONE.
                this.rootView.findViewById(R.id.audio_talk_stop_land_tips).setVisibility(this.isFullscreen ? 4 : 8);
            }
        }
        this.autoHideEnabled = true;
        // The idle message is reposted only while the speaker is on and a positive delay is
        // configured.
        if (isSpeakerOn() && AppConfig.talkIdleDelay > 0) {
            this.uiHandler.removeMessages(10013);
            this.uiHandler.sendEmptyMessageDelayed(10013, AppConfig.talkIdleDelay);
        }
        this.uiHandler.sendEmptyMessageDelayed(3, 6000L);
        TalkSession cameraSettings = getCameraSettings();
        // The duration is read and reported before stop(), and only for a session that actually
        // started.
        if (cameraSettings != null && cameraSettings.isStarted()) {
            Map map = new HashMap<>();
            if (AppConfig.productType.getAnalyticsProvider().equals("Flurry")) {
                map.put("duration", cameraSettings.getDuration() + " ms");
                EventTracker.trackEvent("2-way talk tap end", map);
            } else {
                map.put("duration", cameraSettings.getDuration() + " ms ");
                AnalyticsReporter.reportEvent("2_way_talk_tap_end", map, (int) cameraSettings.getDuration());
            }
            cameraSettings.stop();
        }
        // This is an exact comparison against the volume saved when talk started. The result sets
        // both the stored LivePreviewMute flag and the toggle.
        boolean muted = this.volume == 0.0f;
        PreferenceStore.getInstance(this.activity, "GeneralInfo").putBoolean("LivePreviewMute", muted).commit();
        this.recordToggle.setChecked(muted);
        if (isExtendedLayout() && !muted) {
            ((ImageView) this.rootView.findViewById(R.id.player1bar_bottom_iv_volume)).setImageResource(R.drawable.hemu_volume_style);
        }
        AppLog.info("MediaPlayerController", "btn audio talk action: end");
    }

    /**
     * The alphas are ints, so only 0 and 1 give whole fades. The view is made visible first so a
     * fade-in can be seen, and FadeListener receives the target alpha.
     */
    private void fadeView(View view, int from, int to) {
        view.setVisibility(0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(250L);
        alphaAnimation.setAnimationListener(new FadeListener(this, to, view));
        view.startAnimation(alphaAnimation);
    }

    /**
     * Each call restarts the 6000 ms message-3 timer. showControlsDelayed does the same with a
     * caller-chosen delay.
     */
    public void showControls2() {
        this.autoHideEnabled = true;
        this.controlsVisible = true;
        this.uiHandler.removeMessages(3);
        this.uiHandler.sendEmptyMessageDelayed(3, 6000L);
        if (this.isFullscreen) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500L);
            this.anchorLayout.setVisibility(0);
            updateTimeBar(isPlaybackPaused2(), true, true);
            // When the secondary bar is off, it is INVISIBLE (4) rather than GONE, so it still
            // takes its space.
            this.bottomBar3.setVisibility(AppConfig.showSecondaryBar ? 0 : 4);
            // One animation object drives both bars, so they fade in together over 500 ms.
            this.anchorLayout.startAnimation(alphaAnimation);
            if (AppConfig.showSecondaryBar) {
                this.bottomBar3.startAnimation(alphaAnimation);
            }
            // Resets the camera control offset to x 0 and y location[1].
            this.cameraControl.setOffsetX(0);
            this.cameraControl.setOffsetY(this.location[1]);
        } else {
            this.anchorLayout.setVisibility(0);
            updateTimeBar(isPlaybackPaused2(), true, true);
            this.bottomBar3.setVisibility(AppConfig.showSecondaryBar ? 0 : 4);
        }
        if (this.hasPendingBanner) {
            this.bottomBar.setVisibility(0);
            // The banner timer (message 4, 6000 ms) runs only outside fullscreen.
            if (!this.isFullscreen) {
                this.uiHandler.removeMessages(4);
                this.uiHandler.sendEmptyMessageDelayed(4, 6000L);
            }
        }
    }

    public void showControlsDelayed(long delayMillis) {
        this.autoHideEnabled = true;
        this.controlsVisible = true;
        this.uiHandler.removeMessages(3);
        this.uiHandler.sendEmptyMessageDelayed(3, delayMillis);
        if (this.isFullscreen) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500L);
            this.anchorLayout.setVisibility(0);
            updateTimeBar(isPlaybackPaused2(), true, true);
            this.bottomBar3.setVisibility(AppConfig.showSecondaryBar ? 0 : 4);
            this.anchorLayout.startAnimation(alphaAnimation);
            if (AppConfig.showSecondaryBar) {
                this.bottomBar3.startAnimation(alphaAnimation);
            }
            this.cameraControl.setOffsetX(0);
            this.cameraControl.setOffsetY(this.location[1]);
        } else {
            this.anchorLayout.setVisibility(0);
            updateTimeBar(isPlaybackPaused2(), true, true);
            this.bottomBar3.setVisibility(AppConfig.showSecondaryBar ? 0 : 4);
        }
        if (this.hasPendingBanner) {
            this.bottomBar.setVisibility(0);
            if (!this.isFullscreen) {
                this.uiHandler.removeMessages(4);
                this.uiHandler.sendEmptyMessageDelayed(4, 6000L);
            }
        }
    }

    public void hideControls() {
        if (this.hasPendingBanner) {
            this.bottomBar.setVisibility(8);
        }
        // Apart from the banner bar, nothing is hidden unless fullscreen is on, auto-hide is
        // allowed and the timeline is not being dragged. During talk autoHideEnabled is false, so
        // the controls stay up.
        if (this.isFullscreen && this.autoHideEnabled && !this.timeline.isDragging()) {
            this.uiHandler.removeMessages(3);
            // Message 20 goes out at once, and pending messages 3 and 26 are cancelled, so neither
            // fires after this.
            this.uiHandler.sendEmptyMessage(20);
            this.uiHandler.removeMessages(26);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500L);
            this.anchorLayout.setVisibility(8);
            updateTimeBar(isPlaybackPaused2(), true, false);
            this.bottomBar3.setVisibility(4);
            this.emptyView.setVisibility(8);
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
}
