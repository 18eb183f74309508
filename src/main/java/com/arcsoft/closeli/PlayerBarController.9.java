package com.arcsoft.closeli;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.player.PlayerCallback;
import com.arcsoft.closeli.share.ShareDialog;
import com.arcsoft.closeli.ui.CameraControlPanel;
import com.arcsoft.closeli.ui.PlayerDialog;
import com.arcsoft.closeli.utils.CameraUtils;
import com.arcsoft.closeli.utils.OrientationListener;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.AudioTalkWidget;
import com.arcsoft.closeli.widget.PlayerView;
import com.arcsoft.closeli.widget.Timeline;
import com.closeli.ipc.stb.gzgd.R;

/**
 * Lays out the player's bar, panels and buttons for fullscreen (landscape) or small-screen
 * (portrait) mode. It also receives player callbacks.
 */
public class PlayerBarController implements PlayerCallback {
    /**
     * Read once at construction. The ratio of its two entries scales every small-screen height.
     */
    final int[] screenSize = AppConfig.DeviceCapabilities.getAspectRatio();

    Activity activity;

    CameraControlPanel cameraControl;

    CameraInfo cameraInfo;

    /**
     * Timeline widget.
     */
    Timeline timeline;

    PlayerView talkHoldButton;

    /**
     * Audio talk for Hemu view instance
     */
    AudioTalkForHeMuView audioTalkView;

    TextView audioTalkPromptText;

    TextView bitrateText;

    /**
     * Indicates current controls status: fullscreen or not
     */
    public boolean isFullscreen = false;

    /**
     * Livestreaming main view: full video player view and buttons.
     */
    final View rootView;

    /**
     * The title text view for back
     */
    private TextView backButtonText;

    private TextView subtitleView;

    ImageView iconFirst;

    private LinearLayout bottomBarLayout;
    View emptyView;
    LinearLayout bottomBar;
    View bottomBar2;
    TextView statusText;
    View footerView;
    ImageView hemuImageView;
    ViewPager h5PagerView;
    LinearLayout biterateLayout;
    PlayerDialog dayListView;
    private boolean eventMode = false;

    BiterateListener controlListener;
    LinearLayout hdPanelLayout;
    /**
     * This is kept independently of isFullscreen. It gates the back-button styling and the
     * forwarding of orientation changes.
     */
    boolean isPortrait = true;
    private boolean favoritesMode = false;
    WindowManager windowManager;
    DisplayMetrics displayMetrics;
    /**
     * Only location[1] is read here, as the base height in pixels for the video area.
     */
    int[] location = new int[2];
    int contentHeight;
    ShareDialog shareDialog;
    com.arcsoft.closeli.utils.TimeUtil timeUtil;
    AudioTalkWidget audioTalkWidget;

    OrientationListener orientationListener;
    boolean clipEnabled = AppConfig.defaultClip;

    private ViewSwitcher viewSwitcher;
    private RelativeLayout bottomBar3;
    private ImageButton fullscreenButton;
    private LinearLayout bottomBar4;
    private ToggleButton audioToggle;
    private ViewGroup actionBarLayout;
    private boolean autoRefresh = true;
    private boolean isPlaybackAllowed;
    private View adBanner = null;

    public void adjustForOrientation(Configuration configuration) {
        // Any open bitrate listener is closed and dropped on every orientation change, so a stale
        // popup never survives the layout switch.
        if (controlListener != null) {
            controlListener.dismiss();
            controlListener = null;
        }

        WindowManager.LayoutParams newParams;
        // The share dialog is resized only while it is showing. Either field may be null.
        if (shareDialog != null && shareDialog.contentDialog != null && shareDialog.contentDialog.isShowing()) {
            shareDialog.resizeContentDialog();
        }

        // An orientation that is neither landscape nor portrait skips both branches. isFullscreen
        // then keeps its previous value, and the window params are not updated, but the layout
        // below is still reapplied for that old value.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.isFullscreen = true;
            showControls();
            // Both orientations build identical window params except for the flags word. The
            // params must be replaced through updateViewLayout before the size-dependent layout
            // below runs.
            newParams = new WindowManager.LayoutParams(-1, -1, 2, 1288, -3);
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
            newParams = new WindowManager.LayoutParams(-1, -1, 2, 2056, -3);
            setFullscreenFlags(false);
            windowManager.updateViewLayout(rootView, newParams);
            if (AppConfig.ptzPanelEnabled) {
                updatePtzIcons();
            }
            updateBannerLayout(false);
        }

        // Math.min(ratio, 1/ratio) is always at most 1, whichever of the two screenSize entries is
        // larger. For example, {16, 9} gives 0.5625, so a location[1] of 1000 scales to 562 px. A
        // zero second entry makes the factor 0, and every scaled height collapses to 0.
        float ratio = this.screenSize[0] * 1.0f / this.screenSize[1];

        if (this.isFullscreen) {
            // fullscreen
            if (AppConfig.DeviceCapabilities == ProductType.CloseliAli || isTimelineEnabled()) {
                rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.GONE);
            }

            activity.findViewById(R.id.player1_ll_video_view_topbar).setVisibility(View.GONE);

            if (isBottomActionsShown()) {
                rootView.findViewById(R.id.player1bar_bottom_rl_actions).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.player1bar_bottom_rl_center).setVisibility(View.GONE);
                findView(R.id.player1bar_bottom_rl_center).setVisibility(View.GONE);
            }
            if ((AppConfig.DeviceCapabilities == ProductType.CloseliAli || isTimelineEnabled())
                    && isPlaybackAllowed) {
                rootView.findViewById(R.id.player1bar_bottom_rl_center_suite).setVisibility(View.GONE);
            }
            // 8 is View.GONE. The event button hides when events are off, when already in event
            // mode, or when in the favorites view.
            rootView.findViewById(R.id.player1bar_rl_event).setVisibility(
                    (!AppConfig.eventEnabled || this.eventMode || isFavoritesView()) ? 8 : View.VISIBLE);
            rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(isFavoritesView() ? 8 : View.VISIBLE);

            MarginLayoutParams params = (MarginLayoutParams) bottomBar3.getLayoutParams();
            params.topMargin = 0;
            bottomBar3.setLayoutParams(params);

            MarginLayoutParams closeParams = (MarginLayoutParams) rootView.findViewById(R.id.player1_rl_biterate)
                    .getLayoutParams();
            closeParams.height = -1;
            rootView.findViewById(R.id.player1_rl_biterate).setLayoutParams(closeParams);

            RelativeLayout.LayoutParams audioLayout = (LayoutParams) bottomBar4.getLayoutParams();
            // Anchor rule 12 is set (-1) and rule 10 is cleared (0). The small-screen branch swaps
            // them back.
            audioLayout.addRule(12, -1);
            audioLayout.addRule(10, 0);
            bottomBar4.setLayoutParams(audioLayout);

            View audioTalkTips = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);

            MarginLayoutParams audioTalkTipsParams = (MarginLayoutParams) audioTalkTips.getLayoutParams();
            // In compact layout the tips box fills the parent, pushed down 300 dp (600 px at
            // density 2). Otherwise it is a 300 dp square with no top margin.
            audioTalkTipsParams.topMargin = isCompactLayout() ? (int) (300.0f * displayMetrics.density) : 0;
            audioTalkTips.setLayoutParams(audioTalkTipsParams);

            RelativeLayout.LayoutParams audioTalkTipsLayoutParams = (LayoutParams) audioTalkTips.getLayoutParams();
            audioTalkTipsLayoutParams.addRule(12, isCompactLayout() ? -1 : 0);
            audioTalkTipsLayoutParams.addRule(15, isCompactLayout() ? 0 : -1);
            audioTalkTipsLayoutParams.addRule(11, isCompactLayout() ? 0 : -1);
            audioTalkTipsLayoutParams.height = isCompactLayout() ? -1 : (int) (300.0f * displayMetrics.density);
            audioTalkTipsLayoutParams.width = isCompactLayout() ? -1 : (int) (300.0f * displayMetrics.density);
            audioTalkTips.setLayoutParams(audioTalkTipsLayoutParams);
            audioTalkTips.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));

            View audioTalkLayout = rootView.findViewById(R.id.player1bar_ll_audio_talk);
            RelativeLayout.LayoutParams audioTalkParams = (LayoutParams) audioTalkLayout.getLayoutParams();
            audioTalkParams.addRule(11, -1);
            audioTalkLayout.setLayoutParams(audioTalkParams);
            cameraControl.setHorizontalOffset(0);
            // Fullscreen uses the unscaled location[1] as the vertical offset, with no horizontal
            // offset.
            cameraControl.setVerticalOffset(this.location[1]);
            if (AppConfig.ptzEnabled && CameraUtils.isPtzSupported(this.cameraInfo.getModelId())) {
                rootView.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.VISIBLE);
            }
            rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(
                    ((!AppConfig.frEnabled || isFavoritesView())
                            && AppConfig.DeviceCapabilities != ProductType.ChangXing) ? 8 : View.VISIBLE);

            // Hide or show the shop/help button
            if (AppConfig.DeviceCapabilities == ProductType.CloseliAli
                    && AppConfig.aliShopEnabled && CameraUtils.isShopSupported(this.cameraInfo.getModelId())) {
                rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(View.VISIBLE);
            } else {
                // Outside the Ali shop case, ChinaMobile, CloseliAli and HemuPro never show the
                // shop button. Other products need shop enabled, auto refresh, an available shop
                // and a view other than favorites.
                rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(
                        (!AppConfig.shopEnabled || !this.autoRefresh || !this.cameraInfo.isShopAvailable() || isFavoritesView()
                                || AppConfig.DeviceCapabilities == ProductType.ChinaMobile || AppConfig.DeviceCapabilities == ProductType.CloseliAli ||
                                AppConfig.DeviceCapabilities == ProductType.HemuPro)
                                ? 8 : View.VISIBLE);
            }
            rootView.findViewById(R.id.player1bar_rl_help).setVisibility(
                    (!AppConfig.helpEnabled || isFavoritesView()) ? 8 : View.VISIBLE);

            actionBarLayout.setBackgroundColor(activity.getResources().getColor(
                    isPortrait ? R.color.clr_grey_20 : R.color.clr_grey_25));

            if (AppConfig.DeviceCapabilities == ProductType.HemuPro) {
                rootView.findViewById(R.id.current_day_ll).setBackgroundColor(
                        activity.getResources().getColor(R.color.clr_camera_list_bg));
            } else {
                rootView.findViewById(R.id.current_day_ll).setBackgroundColor(
                        activity.getResources().getColor(isPortrait ? R.color.clr_grey_20 : R.color.clr_grey_25));
            }

            // The timeline shrinks slightly in fullscreen and returns to full scale in small
            // screen.
            timeline.setScale(0.98f);

            // isPortrait is a separate field from isFullscreen, so this check can pass inside the
            // fullscreen branch.
            if (ProductType.Closeli == AppConfig.DeviceCapabilities && isPortrait) {
                backButtonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                backButtonText
                        .setPadding(activity.getResources().getDimensionPixelSize(
                                R.dimen.title_left_margin) * 3, 0, 0, 0);
                backButtonText.setClickable(false);
                hemuImageView.setVisibility(View.GONE);
            }

            LayoutParams footerParams = (LayoutParams) footerView.getLayoutParams();
            footerParams.height = -1;
            footerParams.topMargin = 0;
            footerView.setLayoutParams(footerParams);

            if (AppConfig.DeviceCapabilities == ProductType.CloseliAli && AppConfig.h5PagerEnabled
                    && isPlaybackAllowed) {
                h5PagerView.setVisibility(View.GONE);
            }

            // This must stay after the event and favorites visibility set above, because an
            // enabled timeline overrides those config-based results and shows all four buttons.
            if (isTimelineEnabled()) {
                rootView.findViewById(R.id.player1bar_rl_event).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.player1bar_rl_cruise).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.player1bar_rl_fisheye_mode).setVisibility(View.VISIBLE);
            }
        } else {
            // smallscreen
            if (AppConfig.DeviceCapabilities == ProductType.CloseliAli || isTimelineEnabled()) {
                rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.VISIBLE);
            }
            activity.findViewById(R.id.player1_ll_video_view_topbar).setVisibility(View.INVISIBLE);

            MarginLayoutParams params = (MarginLayoutParams) bottomBar3.getLayoutParams();
            // This scaled margin is the shared small-screen video height. The center layout,
            // bitrate panel and footer below copy params.topMargin, so it must be set first.
            params.topMargin = (int) (this.location[1] * Math.min(ratio, 1.0f / ratio));
            bottomBar3.setLayoutParams(params);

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
            if ((AppConfig.DeviceCapabilities == ProductType.CloseliAli || isTimelineEnabled())
                    && isPlaybackAllowed) {
                View centerLayout = rootView
                        .findViewById(R.id.player1bar_bottom_rl_center_suite);
                centerLayout.setVisibility(View.VISIBLE);
                setCenterSuiteVisible(false);
            }

            MarginLayoutParams closeParams = (MarginLayoutParams) rootView.findViewById(R.id.player1_rl_biterate)
                    .getLayoutParams();
            closeParams.height = params.topMargin;
            MarginLayoutParams footerParams = (MarginLayoutParams) footerView.getLayoutParams();
            footerParams.height = params.topMargin;
            // The 73 dp top margin matches the live container and talk tips margins. Change them
            // together.
            footerParams.topMargin = (int) (73.0f * displayMetrics.density);
            footerView.setLayoutParams(footerParams);
            rootView.findViewById(R.id.player1_rl_biterate).setLayoutParams(closeParams);

            RelativeLayout.LayoutParams audioLayout = (LayoutParams) bottomBar4.getLayoutParams();
            audioLayout.addRule(12, 0);
            audioLayout.addRule(10, -1);
            bottomBar4.setLayoutParams(audioLayout);

            View audioTalkTips = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);

            MarginLayoutParams audioTalkTipsParams = (MarginLayoutParams) audioTalkTips.getLayoutParams();
            if (!isTimelineEnabled()) {
                // The inner cast truncates the scaled height before the density term is added. At
                // density 2 with location[1] 1000 and factor 0.5625, this gives 146 + 562 = 708
                // px. With the timeline on, the unscaled height is used instead: 146 + 1000 = 1146
                // px.
                audioTalkTipsParams
                        .topMargin = (int) (73.0f * displayMetrics.density + (int) (this.location[1] * Math.min(
                        ratio, 1.0f / ratio)));
            } else {
                audioTalkTipsParams.topMargin = (int) ((int) (73.0f * displayMetrics.density + this.location[1]));
            }
            audioTalkTips.setLayoutParams(audioTalkTipsParams);

            RelativeLayout.LayoutParams audioTalkTipsLayoutParams = (LayoutParams) audioTalkTips.getLayoutParams();
            audioTalkTipsLayoutParams.addRule(12, -1);
            audioTalkTipsLayoutParams.addRule(15, 0);
            audioTalkTipsLayoutParams.addRule(11, 0);
            audioTalkTipsLayoutParams.height = -1;
            audioTalkTipsLayoutParams.width = -1;
            audioTalkTips.setLayoutParams(audioTalkTipsLayoutParams);
            audioTalkTips.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));

            View audioTalkLayout = rootView.findViewById(R.id.player1bar_ll_audio_talk);
            RelativeLayout.LayoutParams audioTalkParams = (LayoutParams) audioTalkLayout.getLayoutParams();
            audioTalkParams.addRule(11, 0);
            audioTalkParams.height = this.location[1];
            audioTalkLayout.setLayoutParams(audioTalkParams);

            cameraControl.setHorizontalOffset((int) (48.0f * displayMetrics.density));
            // Adds 1 px plus 25 dp plus the scaled video height. At density 2 with a scaled height
            // of 562, the offset is 1 + 50 + 562 = 613.
            cameraControl.setVerticalOffset(1
                    + ((int) (25.0f * displayMetrics.density) + (int) (this.location[1] * Math.min(ratio,
                    1.0f / ratio))));

            if (AppConfig.ptzEnabled && CameraUtils.isPtzSupported(this.cameraInfo.getModelId())) {
                rootView.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.VISIBLE);
            }

            // The bottom buttons are only ever made visible here, never hidden. An expanded
            // timeline leaves them as they were.
            if (!this.timeline.isExpanded() && AppConfig.DeviceCapabilities != ProductType.CloseliAli
                    && !isTimelineEnabled()) {
                rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.VISIBLE);
            }

            // Hide or show the shop button
            if (AppConfig.DeviceCapabilities == ProductType.CloseliAli
                    && AppConfig.aliShopEnabled && CameraUtils.isShopSupported(this.cameraInfo.getModelId())
                    || isTimelineEnabled()) {
                rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(View.GONE);
            }

            rootView.findViewById(R.id.player1bar_rl_event).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_help).setVisibility(View.GONE);
            // ChangXing always shows this button. Other products show it only when face
            // recognition is enabled.
            rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(
                    (!AppConfig.frEnabled && AppConfig.DeviceCapabilities != ProductType.ChangXing) ? 8
                            : View.VISIBLE);
            actionBarLayout.setBackgroundColor(
                    activity.getResources().getColor(R.color.clr_camera_item_bg));
            // CloseliSMB keeps whatever day-bar background it already had in small screen.
            if (AppConfig.DeviceCapabilities != ProductType.CloseliSMB) {
                if (AppConfig.DeviceCapabilities == ProductType.HemuPro) {
                    rootView.findViewById(R.id.current_day_ll).setBackgroundColor(
                            activity.getResources().getColor(R.color.clr_camera_list_bg));
                } else {
                    rootView.findViewById(R.id.current_day_ll).setBackgroundColor(
                            activity.getResources().getColor(R.color.clr_white));
                }
            }
            timeline.setScale(1.0f);

            if (ProductType.Closeli == AppConfig.DeviceCapabilities && isPortrait) {
                backButtonText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_left_style, 0, 0,
                        0);
                backButtonText.setPadding(0, 0, 0, 0);
                backButtonText.setClickable(true);
                hemuImageView.setVisibility(AppConfig.hemuImageEnabled ? View.VISIBLE : View.GONE);
            }
            if (AppConfig.DeviceCapabilities == ProductType.CloseliAli && AppConfig.h5PagerEnabled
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

        // The runnable reads isFullscreen and the toggle state when it runs. The talk widget is
        // shown again only for an online camera whose toggle is checked.
        setToggleChecked(this.audioToggle, this.isFullscreen, false, new Runnable() {
            @Override
            public void run() {
                if (PlayerBarController.this.cameraInfo.isOnline() && PlayerBarController.this.audioToggle.isChecked()) {
                    PlayerBarController.this.audioTalkWidget.show(PlayerBarController.this.rootView, PlayerBarController.this.audioTalkView, PlayerBarController.this.isFullscreen, PlayerBarController.this.audioTalkPromptText);
                }
            }
        });

        applyTalkTipsBackground();
        this.emptyView.setVisibility(View.GONE);
        this.bottomBar2.setVisibility(View.GONE);

        // These helpers read isFullscreen and location[1], so they must run after the flag is set
        // above.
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
        dismissFisheyePopup();

        // This runs after both branches because the small-screen branch may just have made the
        // fullscreen button visible. These product types must end with it hidden.
        if (AppConfig.DeviceCapabilities == ProductType.ChinaMobile
                || AppConfig.DeviceCapabilities == ProductType.HemuPro || needsSpecialLayout()) {
            findView(R.id.player1bar_rl_fullscreen).setVisibility(View.GONE);
            updateFullscreenIcon(this.isFullscreen);
        }
        if (AppConfig.videoQualityEnabled) {
            updateVideoQuality(this.cameraInfo.getVideoQuality());
        }
    }

    /**
     * The orientation listener is told about the change only while isPortrait is set, but it is
     * re-enabled either way.
     */
    public void handleDisplayChange(boolean isLandscape) {
        if (this.isPortrait) {
            this.orientationListener.onOrientationChanged(isLandscape);
        }
        enableOrientationListener(activity);
    }

    /**
     * The container height is MATCH_PARENT in fullscreen, the full location[1] when the timeline
     * is on, and the aspect-scaled location[1] otherwise.
     */
    private void updateVideoContainerHeight() {
        float ratio = this.screenSize[0] * 1.0f / this.screenSize[1];
        ViewGroup.LayoutParams bottomBarContainer = this.bottomBarLayout.getLayoutParams();
        if (this.isFullscreen) {
            bottomBarContainer.height = -1;
        } else if (isTimelineEnabled()) {
            bottomBarContainer.height = this.location[1];
        } else {
            bottomBarContainer.height = (int) (this.location[1] * Math.min(ratio, 1.0f / ratio));
        }
        this.bottomBarLayout.setLayoutParams(bottomBarContainer);
    }

    /**
     * The top margin is 25 dp in fullscreen and 73 dp otherwise, for example 75 px or 219 px at
     * density 3. The height follows the same timeline rule as the video container.
     */
    private void updateLiveContainerLayout() {
        float ratio = this.screenSize[0] * 1.0f / this.screenSize[1];
        MarginLayoutParams liveContainerLp = (MarginLayoutParams) this.hdPanelLayout.getLayoutParams();
        if (this.isFullscreen) {
            liveContainerLp.topMargin = (int) (25.0f * displayMetrics.density);
            liveContainerLp.height = -1;
        } else {
            liveContainerLp.topMargin = (int) (73.0f * displayMetrics.density);
            if (isTimelineEnabled()) {
                liveContainerLp.height = this.location[1];
            } else {
                liveContainerLp.height = (int) (this.location[1] * Math.min(ratio, 1.0f / ratio));
            }
        }
        this.hdPanelLayout.setLayoutParams(liveContainerLp);
    }

    /**
     * Unlike the containers above, the controls bar always uses the scaled height in small screen,
     * even with the timeline on.
     */
    private void updateControlsLayout() {
        float ratio = this.screenSize[0] * 1.0f / this.screenSize[1];
        ViewGroup.LayoutParams bottomBarLp = this.bottomBar.getLayoutParams();
        if (this.isFullscreen) {
            bottomBarLp.height = -1;
        } else {
            bottomBarLp.height = (int) (this.location[1] * Math.min(ratio, 1.0f / ratio));
        }
        this.bottomBar.setLayoutParams(bottomBarLp);
    }

    private void resetLayoutState() {
    }

    /**
     * The visibility check comes last, so adBanner is read only once every config flag allows a
     * banner.
     */
    private void updateAdBannerMargins() {
        if (AppConfig.adEnabled && AppConfig.shopEnabled
                && this.cameraInfo.isShopAvailable() && !AppConfig.adsDisabled && !AppConfig.bannerDisabled
                && adBanner.getVisibility() == View.VISIBLE) {
            // In fullscreen the banner and its parent's bottom padding both get 30 dp. The bottom
            // margin is left untouched.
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
                RelativeLayout.LayoutParams adBannerParams = (RelativeLayout.LayoutParams) adBanner
                        .getLayoutParams();
                // Small screen pushes the banner 100 dp down and clears its bottom margin.
                adBannerParams.topMargin = (int) (100.0f * com.arcsoft.closeli.utils.DeviceUtils.getDensity(activity));
                adBannerParams.bottomMargin = 0;
                adBanner.setLayoutParams(adBannerParams);
            }
        }
    }

}
