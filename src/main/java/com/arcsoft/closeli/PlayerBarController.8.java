package com.arcsoft.closeli;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.RecordSegment;
import com.arcsoft.closeli.player.DeviceManager;
import com.arcsoft.closeli.player.PlayerCallback;
import com.arcsoft.closeli.ui.CameraControlPanel;
import com.arcsoft.closeli.ui.PlayerDialog;
import com.arcsoft.closeli.utils.OrientationListener;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.AudioTalkWidget;
import com.arcsoft.closeli.widget.PlayerView;
import com.arcsoft.closeli.widget.Timeline;
import com.closeli.ipc.stb.gzgd.R;
import java.util.Timer;

/**
 * 播放器工具栏控制器，主要封装操作逻辑
 */
public class PlayerBarController implements PlayerCallback {

    WindowManager.LayoutParams overlayParams;

    // 切换云台面板
    private ViewSwitcher viewSwitcher;

    // 视频片段
    Timeline timeline;

    View loadingView;
    TextView timeView;
    TextView noDataView;
    View infoView;
    private TextView archTimeText;
    private TextView archCourseText;
    ImageView statusIcon;
    TextView currentDayText;
    private ImageButton cloudButton;
    private View eventPlayView;
    private TextView bottomInfoText;
    private View controlRow;
    private ImageButton backButton;
    private ImageButton closeButton;
    ImageButton rightButton;
    private ImageButton favButton;
    PlayerControlListener controlListener;
    private LinearLayout hdPanelLayout;
    LinearLayout bottomBar;
    CameraControlPanel archLoaderView;

    // 当前bar的数据
    RecordSegment cameraData;

    // 说话按钮
    PlayerView talkHoldButton;

    AudioTalkForHeMuView audioTalkView;

    // 说话提示
    TextView audioTalkPromptText;

    PlayerDialog dayListView;
    LinearLayout biterateLayout;
    int contentHeight;

    // 说话动画
    AudioTalkWidget audioTalkWidget;

    private View ptzVerticalView;
    private View ptzHorizontalView;
    private ImageButton fullscreenButton;
    private ImageButton muteButton;
    private ImageButton ptzUpButton;
    private ImageButton captureButton;
    private RelativeLayout bottomBar3;
    ToggleButton magicZoomToggle;
    private ToggleButton recordToggle;
    ImageButton screenshotButton;
    private ToggleButton audioToggle2;
    ToggleButton audioToggle;
    TextView ptzTimeText;

    final int[] screenSize = AppConfig.product.getScreenSize();
    public boolean isFullscreen = false;
    public boolean alwaysVisible = false;
    public boolean isRecording = false;
    boolean isPortrait = true;
    int[] location = new int[2];

    // 是否对片段有剪辑操作
    boolean clipEnabled = AppConfig.clipSupported;

    boolean suppressTalkTipsBackground = false;
    private boolean duplexMode = false;
    private Timer elapsedTimer = null;
    private View adBanner = null;

    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            // Message 20 is the delayed hide signal that showBanner schedules.
            if (msg.what == 20) {
                // 隐藏文字提示
                hideBanner();
            }
        }
    };

    Activity activity;
    CameraInfo cameraInfo;

    // 播放器的控制
    DeviceManager playerController;

    PlaybackControl cameraController;
    private boolean isPlaybackAllowed;
    final View rootView;
    OrientationListener orientationListener;

    public void updateTimeBar(boolean playerBar, boolean midBarVisible, boolean midBarIsLive) {
        // The highlighted background is used only for live. CloseliAli in fullscreen gets the
        // transparent one, and manager mode uses a different color.
        boolean shouldUseFocusedLiveBg = midBarIsLive && !(AppConfig.product == ProductType.CloseliAli && isFullscreen);
        rootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(activity.getResources().getColor(shouldUseFocusedLiveBg ? isTimelineManagerMode() ? R.color.clr_camera_setting_item_normal : R.color.clr_grey_19 : R.color.transparent));

        TextView live = ((TextView) rootView.findViewById(R.id.player1bar_live_icon));
        if (AppConfig.product == ProductType.CloseliSMB) {
            live.setText(R.string.live_smb);
        }
        // The live and playback icons are mutually exclusive.
        live.setVisibility(playerBar ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.player1bar_playback_icon).setVisibility(playerBar ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.player1bar_text_time).setVisibility(midBarVisible ? View.VISIBLE : View.GONE);
    }

    public void refreshControlPanel() {
        archLoaderView.refresh();
    }

    public void updateControlsEnabled() {
        boolean playbackPaused = archLoaderView.isPaused();
        rootView.findViewById(R.id.player1_ll_current_time).setVisibility(playbackPaused ? View.INVISIBLE : View.VISIBLE);
        recordToggle.setEnabled(!playbackPaused);
        closeButton.setEnabled(!playbackPaused);
        bottomInfoText.setEnabled(!playbackPaused);
        eventPlayView.setEnabled(!playbackPaused);
        controlRow.setEnabled(!playbackPaused);
        // With the config flag set, the right button keeps its state while paused.
        if (!AppConfig.rightButtonAlwaysEnabled) {
            rightButton.setEnabled(!playbackPaused);
        }
        favButton.setEnabled(!playbackPaused);
        // The cloud button needs playback running and the button unlocked.
        cloudButton.setEnabled(!playbackPaused && !isCloudButtonLocked());
        // On ChangXing the back button's enabled state is not tied to pause.
        if (AppConfig.product != ProductType.ChangXing) {
            backButton.setEnabled(!playbackPaused);
        }
        currentDayText.setEnabled(!playbackPaused);
        if (controlListener != null) {
            controlListener.setControlsEnabled(!playbackPaused);
        }
        if (playbackPaused) {
            magicZoomToggle.setEnabled(false);
            audioToggle2.setEnabled(false);
            refreshMagicZoom();
            screenshotButton.setEnabled(false);

            // When playback pauses, pending controller work is cancelled and the player is
            // stopped. The timeline then jumps to the current time and is redrawn.
            if (cameraController != null) {
                cameraController.cancel();
            }
            playerController.stop();

            // 移动时间片到当前时间
            seekTo(System.currentTimeMillis());
            timeline.refresh();

            if (isPortraitLayout()) {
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
            // Resuming re-enables only the event and favorite buttons here. The other portrait
            // buttons disabled above are not turned back on by this method.
            if (isPortraitLayout()) {
                findView(R.id.player1bar_bottom_iv_event_hemu).setEnabled(true);
                findView(R.id.player1bar_bottom_iv_favi_hemu).setEnabled(true);
            }
            // The timeline reloads only on resume; the paused branch refreshes it after the seek.
            reloadTimelineNow();
        }
    }

    /**
     * 淡入显示文字提示，已显示时重新计时隐藏
     */
    public void showBanner() {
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
            // Drops any pending hide so an earlier timer cannot fade out the text while it is
            // fading in.
            uiHandler.removeMessages(20);
            ptzTimeText.setVisibility(View.VISIBLE);
            ptzTimeText.startAnimation(animation);
        } else {
            // The text is already visible, so the pending hide is replaced with a new 4000 ms one.
            // Repeated calls extend the display instead of stacking several hides.
            uiHandler.removeMessages(20);
            uiHandler.sendEmptyMessageDelayed(20, 4000);
        }
    }

    /**
     * 淡出隐藏文字提示
     */
    public void hideBanner() {
        if (ptzTimeText != null && ptzTimeText.getVisibility() != View.GONE) {
            final AnimationSet animationSet = new AnimationSet(true);
            final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(final Animation animation) {
                }

                public void onAnimationRepeat(final Animation animation) {
                }

                // Visibility is set to GONE only after the fade ends; hiding earlier would cut off
                // the fade-out.
                public void onAnimationEnd(final Animation animation) {
                    ptzTimeText.setVisibility(View.GONE);
                }
            });
            animationSet.addAnimation(animation);
            ptzTimeText.startAnimation(animation);
        }
    }

    private void showTalkView(final View datalkView) {
        datalkView.setVisibility(View.VISIBLE);
        // In compact duplex the hold button is hidden, since talk is toggled rather than held.
        if (isCompactLayout() && duplexMode) { // duplex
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
        if (duplexMode && isAudioTalkActive()) { // duplex
            final ImageView talkIcon = (ImageView) findView(R.id.player1bar_bottom_iv_talk);
            final TextView talkText = (TextView) findView(R.id.player1bar_bottom_tv_talk);
            // The selected state is set only once, so repeated calls do not reset the label.
            if (!talkIcon.isSelected()) {
                talkIcon.setSelected(true);
                talkText.setText(R.string.ipc_end_duplex_talk);
            }
        }

        // 在对讲状态下，发音按钮动画不停
        else {
            final View duplexTalk = findView(R.id.player1bar_bottom_rl_talking);

            // Already showing; returning here also skips the slide-out animations, so they are not
            // replayed on every call.
            if (duplexTalk.getVisibility() == View.VISIBLE) {
                return;
            }
            audioTalkView.setTalking(true);
            duplexTalk.clearAnimation();
            duplexTalk.setVisibility(View.VISIBLE);
            duplexTalk.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out_to_normal));
        }

        AppLog.debug("TestAudioTalk", "Show talk");

        // View animations move only the drawing, not the touch area. Clicks are turned off so the
        // slid-out volume button cannot be tapped where it used to be.
        findView(R.id.player1bar_bottom_iv_volume).setClickable(false);
        final View volume = findView(R.id.player1bar_bottom_rl_volume);
        final Animation volumeAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_left_out);
        // Fill-after keeps the view at the animation's final frame; without it the button would
        // jump back once the slide ends.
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
        // The talk button shrinks only in half-duplex. In duplex it stays in place because it is
        // also used to end the talk.
        if (!duplexMode) {
            t.startAnimation(talkAnim);
        }
    }

    final void hideTalking() {
        if (duplexMode && isAudioTalkActive()) { // duplex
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
                // The view is made visible before the zoom-out, and the listener hides it when the
                // animation ends.
                talking.clearAnimation();
                talking.setVisibility(View.VISIBLE);
                talking.startAnimation(hidingAnim);
            }
        }

        AppLog.debug("TestAudioTalk", "Hide talk");
        // Clickability is restored here to mirror showTalking, because the volume and snapshot
        // views slide back in.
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

        // A camera without audio talk gets no talk button back; the whole center button group is
        // hidden instead.
        if (cameraInfo.supportsAudioTalk()) {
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

    final void applyTalkTipsBackground() {
        // Does nothing while suppressed or while the talk tips are hidden, so backgrounds change
        // only on a visible prompt.
        if (!suppressTalkTipsBackground && rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).getVisibility() == View.VISIBLE) {
            if (isFlatStyle()) {
                rootView.findViewById(R.id.player1bar_ll_audio_talk_content)
                        .setBackgroundColor(activity.getResources()
                        .getColor(isFullscreen ? R.color.clr_white : R.color.transparent));
            }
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
        // Portrait tracks talking through the animated talking view; other layouts track it
        // through the tips panel.
        if (isPortraitLayout()) {
            return findView(R.id.player1bar_bottom_rl_talking).getVisibility() == View.VISIBLE;
        } else {
            return rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).getVisibility() == View.VISIBLE;
        }
    }

    /**
     * 检查当前播放器回顾状态
     */
    public boolean isPlaybackPaused() {
        return archLoaderView.isPaused();
    }

    public void showTalkTips() {
        rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setVisibility(View.VISIBLE);
        applyTalkTipsBackground();
        startAudioTalk();
    }

    public void onTalkChanged() {
        // The orientation listener is turned back on only in portrait and only when no timeline
        // drag is in progress.
        if (isPortrait && !timeline.isTouching()) {
            orientationListener.enable();
        }

        if (isPortraitLayout()) {
            hideTalking();
            stopAudioTalk();
        } else {
            // The compact duplex prompt is reset to its idle text and color, and the elapsed timer
            // is stopped.
            if (duplexMode && isCompactLayout()) {
                findView(R.id.player1bar_bottom_iv_talk).setSelected(false);
                audioTalkPromptText.setText(R.string.ipc_duplex_talk);
                audioTalkPromptText.setTextColor(activity.getResources().getColor(R.color.clr_bule_1));
                stopElapsedTimer();
            }

            View promptContent = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            // Audio talk is stopped only if the prompt was showing, so a second call does not stop
            // it again.
            if (promptContent.getVisibility() == View.VISIBLE) {
                promptContent.setVisibility(View.GONE);
                stopAudioTalk();
            }
        }

        if (talkHoldButton != null) {
            talkHoldButton.reset();
        }
    }

    public void hideTalkBar() {
        rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
    }

    final void showPtzPanel() {
        IPCamApplication.getInstance().recordEvent("1_Video_PTZ");

        // The alwaysVisible guard makes showNext run once per open, which pairs it with the single
        // showPrevious in hidePtzPanel.
        if (!alwaysVisible) {
            alwaysVisible = true;

            // 取消横屏监听器
            if (isPortrait && !AppConfig.ptzDirectionPad) {
                orientationListener.setAutoRotate(false);
                orientationListener.disable();
            }
            viewSwitcher.showNext();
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
            // An open favorite list is closed by simulating its button click before the panel
            // switches back.
            if (dayListView != null && dayListView.isFavoriteShown()) {
                rootView.findViewById(R.id.tv_ptz_favorite).performClick();
            }
            viewSwitcher.showPrevious();
            // The flag is cleared last, after the switcher has returned to the previous view.
            alwaysVisible = false;
        }
    }

    private void setFullscreenFlags(final boolean fullscreen) {
        // Each branch adds one flag and clears the opposite one. FLAG_FORCE_NOT_FULLSCREEN
        // overrides FLAG_FULLSCREEN, so leaving it set would keep the status bar.
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    public void setVideoSize(final int[] size) {

        // Rejects null, wrong-length and non-positive sizes. This keeps the ratio below from
        // dividing by zero, and it leaves screenSize unchanged when the size is rejected.
        if (size == null || size.length != 2 || size[0] <= 0 || size[1] <= 0) {
            return;
        }
        // The screenSize reference is final, so a new size is written into the existing array.
        screenSize[0] = size[0];
        screenSize[1] = size[1];

        // 非全屏时更新视图尺寸
        if (!isFullscreen) {
            updateVideoLayout();
            final float ratio = screenSize[0] * 1.0f / screenSize[1];
            final ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) bottomBar3.getLayoutParams();
            final float height = location[1];
            // The top margin scales the reference height in location[1] by the short-side to
            // long-side ratio, whichever way the video is oriented. For 1280x720 the ratio is
            // 1.778 and min(1.778, 0.5625) is 0.5625, so a height of 1080 gives a margin of 607.
            layout.topMargin = (int) (Math.min(ratio, 1.0f / ratio) * height);
            bottomBar3.setLayoutParams(layout);

            if (isPortraitLayout()) {
                final View player1bar_bottom_rl_center = rootView.findViewById(R.id.player1bar_bottom_rl_center);
                final ViewGroup.MarginLayoutParams centerBarLayout = (ViewGroup.MarginLayoutParams) player1bar_bottom_rl_center
                        .getLayoutParams();
                // In the portrait layout the center bar's height follows the same margin, so it
                // fills the space above the bottom bar.
                centerBarLayout.height = layout.topMargin;
                player1bar_bottom_rl_center.setLayoutParams(centerBarLayout);
            }
        }
    }

    /**
     * 显隐传单图片
     */
    private void updateBannerLayout(final boolean updateImage) {
        // Nothing happens until the banner view and the timeline both exist and the layout has the
        // middle banner view.
        if (adBanner == null || timeline == null) {
            return;
        }
        View ad = findView(R.id.player1bar_bottom_rl_middle_banner);
        if (ad == null) {
            return;
        }
        View timelineAndAreaView = rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area);

        // When updateImage is true and the camera has a middle banner, that banner takes the
        // timeline's place. When it is false, the other banner view (adBanner) is shown instead.
        if (updateImage) {
            adBanner.setVisibility(View.GONE);
            if (cameraInfo.hasMiddleBanner()) {
                timelineAndAreaView.setVisibility(View.GONE);
                ad.setVisibility(View.VISIBLE);
                ad.findViewById(R.id.player1bar_bottom_iv_middle_banner).setOnClickListener(new View.OnClickListener() {

                    public void onClick(final View v) {
                    }
                });
            } else if (AppConfig.product == ProductType.CloseliAli && !isPlaybackAllowed) {
                timelineAndAreaView.setVisibility(View.GONE);
            } else {
                timelineAndAreaView.setVisibility(View.VISIBLE);
            }
        } else {
            if (cameraInfo.hasMiddleBanner()) {
                timelineAndAreaView.setVisibility(View.GONE);
                ad.setVisibility(View.GONE);
                adBanner.setVisibility(View.VISIBLE);
            } else {
                if (AppConfig.product == ProductType.CloseliAli && !isPlaybackAllowed) {
                    timelineAndAreaView.setVisibility(View.GONE);
                } else {
                    timelineAndAreaView.setVisibility(View.VISIBLE);
                }
                adBanner.setVisibility(View.GONE);
                ad.setVisibility(View.GONE);
            }
        }
        // HemuPro hides both banners last, overriding every branch above.
        if (AppConfig.product == ProductType.HemuPro) {
            adBanner.setVisibility(View.GONE);
            ad.setVisibility(View.GONE);
        }
    }

    private void updatePtzIcons() {
        // Icons change only when the direction pad config is set. In that mode, the fields
        // fullscreenButton and muteButton show the left and right arrows.
        if (AppConfig.ptzDirectionPad) {
            // Fullscreen uses the landscape arrow set and hides both pan-tilt views; other modes
            // restore them.
            if (isFullscreen) {
                ptzHorizontalView.setVisibility(View.GONE);
                ptzVerticalView.setVisibility(View.GONE);
                fullscreenButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_left_land));
                muteButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_right_land));
                ptzUpButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_up_land));
                captureButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_down_land));
            } else {
                fullscreenButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_left));
                muteButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_right));
                ptzUpButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_up));
                captureButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_down));
                ptzHorizontalView.setVisibility(View.VISIBLE);
                ptzVerticalView.setVisibility(View.VISIBLE);
            }
        }
    }
}
