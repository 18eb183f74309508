package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.analytics.AnalyticsReporter;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.closeli.event.AppEvent;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.playback.PlayerCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.settings.CameraSettings;
import com.arcsoft.closeli.ui.PlayerDialog;
import com.arcsoft.closeli.ui.ScheduleListAdapter;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.OrientationListener;
import com.arcsoft.closeli.utils.PermissionUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.widget.AudioTalkWidget;
import com.arcsoft.closeli.widget.EmergencyCallDialog;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.esd.DeviceInfo;
import com.closeli.ipc.stb.gzgd.R;
import java.util.List;

/**
 * Controls the player bar: touch handling, the timeline manager, footer and banner layout, and dialogs.
 */
public class PlayerBarController implements PlayerCallback {
    final int[] screenSize = AppConfig.product.getScreenSize();
    public boolean isFullscreen = false;
    public boolean alwaysVisible = false;
    public boolean isRecording = false;

    private boolean autoHideEnabled = true;
    boolean controlsVisible = false;
    final View rootView;
    private TextView statusText;
    TextView bottomInfoText;
    TextView noDataView;
    boolean hasPendingBanner = false;
    boolean portraitLayout = true;
    ImageButton ptzButton;
    private ImageButton cloudButton;
    ImageButton zoomButton;
    ImageButton screenshotButton;
    ImageButton recordButton;
    int[] location = new int[2];
    private TextView backButtonText;
    private ImageView changeConfigButton;
    ImageView indicatorImage;
    ImageView overlayImage;
    private ImageButton fullscreenButton;
    TextView currentDayText;
    private ViewGroup titleGroup;
    Timeline timeline;

    LinearLayout bottomBar;

    View bottomBar2;

    View emptyView;

    private View eventPlayView;
    private View ptzVerticalView;
    private View actionBarLayout;
    private View extraView;

    private ImageButton captureButton;
    private ImageButton muteButton;
    private ImageButton ptzUpButton;
    private ImageButton ptzDownButton;

    private ToggleButton audioToggle;
    private ToggleButton recordToggle2;

    private ImageButton backButton;
    boolean isMuted = false;
    private TextView audioTalkMessageText;
    private LinearLayout bottomBar4;
    SettingsSwitch settingsSwitch;
    View footerView;

    PlayerDialog dayListView;

    Dialog dialog;

    AlertDialog alertDialog;

    VerticalSeekBar volumeSeekBar;

    boolean biterateReady = false;
    private LayoutForTouch touchLayout;


    OrientationListener orientationListener;
    ScheduleListAdapter listener;
    PlaybackControl cameraController;
    ViewPager h5PagerView;

    Activity activity;
    WindowManager windowManager;
    int fisheyeMode = 7;

    private boolean isPlaybackAllowed;

    private View adBanner = null;

    //配置localscheduledialog
    private AlertDialog scheduleDialog = null;

    AudioTalkWidget audioTalkWidget;

    PlayerBarListener playerBarListener;

    CameraInfo cameraInfo;

    Handler uiHandler = new UiHandler(this);

    public boolean handleTouchEvent(MotionEvent event) {
        boolean changed = false;
        if (isInsideTopBar(event.getX(), event.getY())) {
            changed = false;
        } else {
            // True when the touch lands outside the top bar while that bar is shown. Any pending
            // message 26 is dropped before message 25 is posted.
            changed = (emptyView.getVisibility() == View.VISIBLE);
            if (uiHandler.hasMessages(26)) {
                uiHandler.removeMessages(26);
            }
            uiHandler.sendEmptyMessage(25);
        }
        if (!isInsideBottomBar(event.getX(), event.getY())) {
            // When the touch falls outside bottomBar2, the result reflects only whether bottomBar2
            // was visible and replaces the top-bar result.
            changed = (bottomBar2.getVisibility() == View.VISIBLE);
            if (bottomBar2.getVisibility() == View.VISIBLE) {
                bottomBar2.setVisibility(View.GONE);
            }
        }
        return changed;
    }

    public void onTapUp(float x, float y, int threshold, View v, int width, int height) {
        // Touches outside the view, or with a threshold of 100 or more, are ignored. In fullscreen
        // with auto-hide on, each tap toggles the controls.
        if (!isPointInView(x, y, v, width, height) || threshold >= 100) {
            return;
        }
        if (!autoHideEnabled || !isFullscreen) {
            if (hasPendingBanner) {
                PlaybackStatus playback = getPlaybackController();
                if (playback != null && playback.isPlaying()) {
                    bottomBar.setVisibility(View.VISIBLE);
                    // Removing message 4 first restarts the 6-second countdown rather than
                    // queueing a second one.
                    uiHandler.removeMessages(4);
                    uiHandler.sendEmptyMessageDelayed(4, 6000);
                }
            }
            return;
        }
        if (controlsVisible) {
            hideControlsDelayed(0);
        } else {
            showControls();
        }
    }

    public void onTapDown(float x, float y, int threshold, View v, int width, int height) {
        if (isPointInView(x, y, v, width, height) && threshold < 100 && autoHideEnabled && isFullscreen) {
            if (controlsVisible) {
                hideControlsDelayed(0);
            } else {
                showControls();
            }
        }
    }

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
        // Points on the edge count as outside. The bounds come from getLocationOnScreen, so they
        // are in screen coordinates.
        if (touchY <= y || touchY >= y + height || touchX <= x || touchX >= x + width) {
            return false;
        }
        return true;
    }

    public boolean isInsideBottomBar(float touchX, float touchY) {
        if (bottomBar2 == null || bottomBar2.getVisibility() != View.VISIBLE) {
            return false;
        }
        int location[] = new int[2];
        bottomBar2.getLocationOnScreen(location);
        float x = location[0];
        float y = location[1];
        float width = bottomBar2.getWidth();
        float height = bottomBar2.getHeight();
        if (touchY <= y || touchY >= y + height || touchX <= x || touchX >= x + width) {
            return false;
        }
        return true;
    }

    final void refreshDeviceAsync() {
        if (cameraController != null) {
            // The connecting message is shown first, and the refresh task runs even without a
            // controller.
            cameraController.sendCommand(null, activity.getString(R.string.connecting_message));
        }
        new RefreshDeviceTask(this).execute();
    }

    private void showEmergencyContacts(List<ContactInfo> list) {
        // An empty list shows a prompt to set contacts instead of the call dialog.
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
     * With no controller, these report paused and idle as true, speaker, reconnecting and
     * buffering as false, -1 for the last frame time and null for the info objects.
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

    private DeviceInfo getDeviceInfo() {
        return cameraController != null ? cameraController.getDeviceInfo() : null;
    }

    final PlaybackStatus getPlaybackController() {
        return cameraController != null ? cameraController.getPlaybackController() : null;
    }

    final CameraSettings getCameraSettings() {
        return cameraController != null ? cameraController.getCameraSettings() : null;
    }

    public void showPlaybackSpeed(float speed) {
        // Dropping a pending message 36 keeps an earlier scheduleHideAfter call from acting on the
        // new speed label.
        uiHandler.removeMessages(36);
        Message msg = new Message();
        msg.what = 35;
        // This uses the default locale, so 1.5 gives "1.5x" and 2 gives "2.0x". Some locales use a
        // comma as the decimal sign.
        msg.obj = String.format("%.1f", new Object[] {Float.valueOf(speed)}) + "x";
        uiHandler.sendMessage(msg);
    }

    public void scheduleHideAfter(int delay) {
        uiHandler.sendEmptyMessageDelayed(36, delay);
    }

    public void toggleFooter() {
        // While the listener is active this hides the footer; otherwise the switch is unchecked
        // before the footer is shown.
        if (this.listener.isActive()) {
            hideFooter();
        } else {
            this.settingsSwitch.setChecked(false, false);
            this.footerView.setVisibility(View.VISIBLE);
        }
    }

    public void hideFooter() {
        footerView.setVisibility(View.GONE);
    }

    public void resizeFooter(ViewGroup.MarginLayoutParams layoutParam) {
        // Acts only in portrait. It copies width and height and keeps the footer's own margins.
        if (this.footerView == null || !ScreenUtils.isPortrait(this.activity)) {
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

    final void enterTimelineManager() {
        if (AppConfig.product.getAnalyticsType().equals("Flurry")) {
            EventTracker.logEvent("Timeline manager enter");
        } else {
            AnalyticsReporter.logEvent("Timeline_manager_enter");
        }

        timeline.setManagerMode(true);
        // The selection starts 100 units after the timeline's centre time.
        timeline.setSelectedStartTime(timeline.getCenterTime() + 100);
        backButtonText.setText(R.string.recorded_video_manager);
        currentDayText.setVisibility(View.INVISIBLE);
        titleGroup.setVisibility(4);
        ptzButton.setVisibility(8);
        cloudButton.setVisibility(8);
        rootView.findViewById(R.id.player1bar_ll_manager_actions).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(8);
        rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(8);
        bottomInfoText.setTextColor(activity.getResources().getColor(R.color.clr_black));
        rootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(
                activity.getResources().getColor(R.color.clr_camera_setting_item_normal));

        // Pending message 3 is dropped on entry; exitTimelineManager posts it again with a 6000 ms
        // delay.
        uiHandler.removeMessages(3);
        // This must follow setManagerMode(true), because layoutManagerActions does nothing outside
        // manager mode.
        layoutManagerActions();

        stopPlayback();
    }

    public void exitTimelineManager() {
        if (AppConfig.product.getAnalyticsType().equals("Flurry")) {
            EventTracker.logEvent("Timeline manager leave");
        } else {
            AnalyticsReporter.logEvent("Timeline_manager_leave");
        }

        timeline.setManagerMode(false);
        backButtonText.setText(cameraInfo.getName());
        currentDayText.setVisibility(View.VISIBLE);
        titleGroup.setVisibility(View.VISIBLE);
        if (AppConfig.product != ProductType.CloseliAli) {
            ptzButton.setVisibility(View.VISIBLE);
        }
        cloudButton.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.player1bar_ll_manager_actions).setVisibility(8);

        // On CloseliAli the settings button shows only when playback is allowed; other products
        // always show it.
        if (AppConfig.product != ProductType.CloseliAli || isPlaybackAllowed) {
            rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(8);
        }

        rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.GONE);
        if (!isFullscreen && AppConfig.product != ProductType.CloseliAli) {
            rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.VISIBLE);
        }
        bottomInfoText.setTextColor(activity.getResources().getColor(R.color.clr_white));
        rootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(
                activity.getResources().getColor(R.color.clr_grey_19));

        // This re-posts the delayed message 3 that enterTimelineManager removed.
        uiHandler.sendEmptyMessageDelayed(3, 6000);

        orientationListener.enable();
        setTimelineSelectorVisible(false);
        restartPlayback();
    }

    private void layoutManagerActions() {
        if (timeline.isManagerMode()) {
            if (isFullscreen && !ScreenUtils.isPortrait(activity)) {
                rootView.findViewById(R.id.player1bar_rl_manager_actions_land).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.GONE);
                View view = rootView.findViewById(R.id.player1bar_tv_manager_start_time);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.addRule(RelativeLayout.LEFT_OF, R.id.player1bar_iv_manager_play);
                view.setLayoutParams(params);
                // Padding moves to the side facing the play button only while that side is still
                // zero, so repeated layout passes keep it there instead of flipping it each time.
                // Example: left 12, right 0 becomes left 0, right 12.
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
                rootView.findViewById(R.id.player1bar_rl_manager_actions_land).setVisibility(8);
                rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.VISIBLE);
                View view2 = rootView.findViewById(R.id.player1bar_tv_manager_start_time);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view2.getLayoutParams();
                params2.addRule(RelativeLayout.LEFT_OF, -1);
                view2.setLayoutParams(params2);
                // This reverses the landscape move, putting the padding back on the outer side,
                // again only once.
                if (view2.getPaddingLeft() == 0) {
                    view2.setPadding(view2.getPaddingRight(), view2.getPaddingTop(), 0, view2.getPaddingBottom());
                }

                view2 = rootView.findViewById(R.id.player1bar_tv_manager_end_time);
                params2 = (RelativeLayout.LayoutParams) view2.getLayoutParams();
                params2.addRule(RelativeLayout.RIGHT_OF, -1);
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
        // The selector is inflated and added to the window only once. Later calls just change its
        // visibility, and this method never removes it from the window manager.
        if (extraView == null) {
            extraView = LayoutInflater.from(activity).inflate(R.layout.timeline_selector, null);
            extraView.findViewById(R.id.selector_ll_from).setOnClickListener(new FromTimeClickListener(this));
            extraView.findViewById(R.id.selector_tv_to).setOnClickListener(new ToTimeClickListener(this));
            int location[] = new int[2];
            timeline.getLocationOnScreen(location);
            this.windowManager = (WindowManager) activity.getSystemService("window");
            // Wrap-content size, an application window type, not focusable so key input stays with
            // the activity, and a translucent pixel format.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-2, -2, 2, 8, -3);
            // 81 is bottom plus horizontal-centre gravity.
            layoutParams.gravity = 81;
            // With bottom-centred gravity, y is measured up from the screen bottom, so the
            // selector's bottom edge sits 2 dp above the timeline's top. Example: screen height
            // 1920, timeline top at 1500 and density 3 give y = 420 + 6 = 426 px. The position is
            // worked out only when the view is first added and does not follow the timeline if it
            // moves later.
            layoutParams.y = ScreenUtils.getScreenHeight(activity) - location[1]
                    + (int) (2.0f * ScreenUtils.getDensity(activity));
            this.windowManager.addView(extraView, layoutParams);
        }
        extraView.setVisibility(show ? View.VISIBLE : hiddenVisibility);
    }

    public void updateTimelineBanner() {
        if (AppConfig.timelineEnabled && AppConfig.recordingSupported
                && cameraInfo.hasCloudService() && !AppConfig.adsDisabled) {
            if (AppConfig.timelineBannerEnabled) {
                adBanner = findView(R.id.player1bar_bottom_rl_timeline_banner);
            } else {
                adBanner = rootView.findViewById(R.id.player1bar_expired_ads);
            }
            View layout2 = rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area);
            if (cameraInfo.isCloudServiceExpired()) {
                // Returns before any view changes when there is no timeline.
                if (timeline == null) {
                    return;
                }
                layout2.setVisibility(View.GONE);
                if (adBanner != null) {
                    adBanner.setOnClickListener(new AdBannerClickListener(this));
                }
                adBanner.setVisibility(0);
            } else {
                adBanner.setVisibility(8);
                if (AppConfig.product != ProductType.CloseliAli || isPlaybackAllowed) {
                    layout2.setVisibility(View.VISIBLE);
                } else {
                    layout2.setVisibility(8);
                }
                cloudButton.setVisibility(View.VISIBLE);
                if (!isPortrait() && AppConfig.product != ProductType.CloseliAli) {
                    ptzButton.setVisibility(View.VISIBLE);
                }
                refreshTimeline();
                reloadTimelineNow();
            }
            // This runs last, so HemuPro and fullscreen always end with the banner hidden,
            // whatever the expiry branch set.
            if (AppConfig.product == ProductType.HemuPro || isFullscreen) {
                adBanner.setVisibility(8);
            }
        }
    }

    final void sendSettingsRequest() {
        sendCameraCommand(null, activity.getString(R.string.connecting_message));
        if (AppConfig.usesPurchaseManager) {
            // The same request arguments go through PurchaseManager or XmppClient, depending on
            // usesPurchaseManager.
            PurchaseManager.sendRequest(cameraInfo.getDeviceId(), 1815, -1,
                    Integer.valueOf(1), new PurchaseResultCallback(this));
        } else {
            XmppClient.sendRequest(cameraInfo.getDeviceId(), new XmppRequest(1815, -1,
                    Integer.valueOf(1)), new XmppResultCallback(this));
        }
    }

    final void checkScheduleConflict(final boolean turnOn) {
        // Nothing happens while settingsSwitch is null.
        if (this.settingsSwitch != null) {
            // With both alert flags off, the request is sent straight away.
            if (!AppConfig.scheduleAlertEnabled && !AppConfig.scheduleAlertShown) {
                sendSettingsRequest();
            } else {
                // Any open schedule dialog is dismissed first, so repeated calls never stack two
                // of them.
                if (this.scheduleDialog != null) {
                    this.scheduleDialog.dismiss();
                    this.scheduleDialog = null;
                }
                // The saved schedule is keyed by device id plus a fixed suffix. A missing or empty
                // value means there is no schedule, and the request is sent without a prompt.
                boolean hasSchedule = !TextUtils.isEmpty(PreferenceStore.getInstance(this.activity, "GeneralInfo").getString(new StringBuilder().append(
                        this.cameraInfo.getDeviceId()).append("com.closeli.ipc.stb.gzgd.ScheduleListString").toString(), ""));
                if (hasSchedule) {
                    this.scheduleDialog = DialogBuilder.newBuilder(this.activity).create();
                    this.scheduleDialog.setTitle(this.activity.getString(R.string.heads_up));
                    this.scheduleDialog.setMessage(this.activity.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));
                    this.scheduleDialog.setButton(-1, this.activity.getString(R.string.setting_face_got_it), new GotItClickListener(this));
                    this.scheduleDialog.setButton(-2, this.activity.getString(R.string.cancel), new CancelScheduleClickListener(this, turnOn));
                    this.scheduleDialog.show();
                } else {
                    sendSettingsRequest();
                }
            }
        }
    }

    final void showUpgradeFailedDialog() {
        View view = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.mandatory_upgrade_failed_dialog_view, null);
        if (!(view == null || this.cameraInfo == null)) {
            final AlertDialog dialog = DialogBuilder.newBuilder(this.activity).setTitle(this.activity.getString(R.string.camera_setting_motionregion_more_tile)).setView(view).create();
            // The dialog is not cancelable, so it closes only through its buttons.
            dialog.setCancelable(false);
            dialog.show();
            // Only Closeli gets the help button; elsewhere the button and its divider are hidden.
            if (ProductType.Closeli == AppConfig.product) {
                ((Button) view.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp)).setOnClickListener(new GetHelpClickListener(this, dialog));
            } else {
                view.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp).setVisibility(8);
                view.findViewById(R.id.mandatory_upgrade_v_divider).setVisibility(8);
            }

            ((Button) view.findViewById(R.id.mandatory_upgrade_failed_btn_try_again)).setOnClickListener(new TryAgainClickListener(this, dialog));
            ((Button) view.findViewById(R.id.mandatory_upgrade_failed_btn_later)).setOnClickListener(new LaterClickListener(this, dialog));
        }
    }

    private void updateFullscreenIcon(boolean isFullscreenState) {
        if (changeConfigButton != null) {
            if (isFullscreenState) {
                changeConfigButton.setImageResource(R.drawable.btn_fullscreen_close);
            } else {
                changeConfigButton.setImageResource(R.drawable.btn_fullscreen_open);
            }
        }
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionUtils.isAllGranted(grantResults)) {
            switch (requestCode) {
                case 3:
                    // Request code 3 updates the audio talk views, except on ChinaMobile.
                    if (ProductType.ChinaMobile != AppConfig.product) {
                        IPCamApplication.getInstance().trackEvent("1_Video_AudioTalk");
                        updateAudioTalkViews();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Any denied permission triggers the same request again, so the user is asked until
            // all are granted.
            PermissionUtils.requestPermissions(activity, permissions, requestCode);
        }
    }

    final void startBackgroundRefresh() {
        // Runs only in landscape, and each call starts a new thread.
        if (!isPortrait()) {
            Thread thread = new Thread(new BackgroundRefreshRunnable(this));
            thread.start();
        }
    }

    // Posts a UI refresh about every 60 ms while the flag stays set.
    final void runRefreshLoop() {
        // The loop ends only when isRecording turns false; an interrupt is swallowed and does not
        // stop it.
        while (isRecording) {
            long remaining = 60 - measureRefreshDuration();
            try {
                // Thread.sleep rejects negative values, so a pass that took longer than 60 ms gets
                // no pause instead of an exception. Only the posting is timed; the UI work itself
                // runs later on the main thread and is not counted.
                Thread.sleep(Math.max(0, remaining));
            } catch (InterruptedException e) {
            }
        }
    }

    private long measureRefreshDuration() {
        long start = System.currentTimeMillis();
        postRefreshOnUi();
        return System.currentTimeMillis() - start;
    }

    private void postRefreshOnUi() {
        activity.runOnUiThread(new UiRefreshRunnable(this));
    }

    public void onEventMainThread(AppEvent event) {
        // Type 1 updates the back button icon depending on whether FaceManager reports a new face.
        if (event.getType() == 1) {
            if (backButton != null) {
                backButton.setImageResource(FaceManager.getInstance().hasNewFace()
                        ? R.drawable.btn_player_fr_new : R.drawable.btn_player_fr);
            }
        }
    }

    public boolean isPlayerReady() {
        // True only while dayListView exists and is open.
        return dayListView != null && dayListView.isOpen();
    }

    public void releaseDayList() {
        if (dayListView != null && dayListView.isOpen()) {
            dayListView.close();
        }
    }

}
