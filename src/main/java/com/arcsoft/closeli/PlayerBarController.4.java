package com.arcsoft.closeli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.core.AccountSession;
import com.arcsoft.closeli.core.PlayerCallback;
import com.arcsoft.closeli.core.ThumbnailTask;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.RecordSegment;
import com.arcsoft.closeli.license.LicenseManager;
import com.arcsoft.closeli.stats.Analytics;
import com.arcsoft.closeli.stats.AnalyticsEvent;
import com.arcsoft.closeli.stats.AnalyticsStep;
import com.arcsoft.closeli.utils.CameraUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.StringUtils;
import com.arcsoft.closeli.utils.TimeUtils;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.AudioTalkImageView;
import com.arcsoft.closeli.widget.AudioTalkWidget;
import com.arcsoft.closeli.widget.CloseliLayoutView;
import com.arcsoft.closeli.widget.PlayerView;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.closeli.ipc.stb.gzgd.R;

/**
 * Drives the player bar of a live-view screen as a PlayerCallback. It wires buttons and
 * auto-hiding center panels for the product variants chosen by AppConfig.productType and the
 * AppConfig feature flags.
 */
public class PlayerBarController implements PlayerCallback {
	/**
	 * Read once when the controller is built. Later code compares only the first entry against 720
	 * to pick pixel margins.
	 */
	final int[] screenSize = AppConfig.productType.getScreenSize();
	Activity activity;
	final View rootView;
    // Hides the center panels when their auto-hide timers fire.
    Handler uiHandler = new Handler() {
        // The no-argument Handler binds to the looper of the constructing thread, so this
        // controller has to be created on a thread with a looper, normally the UI thread.
        @Override
        public void handleMessage(Message msg) {
            // Code 39 is armed by the showCenterControls methods and code 42 by
            // showSuiteCenterControls. Any other code, including the 25 cleared in loadThumbnail,
            // is ignored here.
            switch (msg.what) {
                case 39:
                    hideCenterControls();
                    break;
                case 42:
                    hideSuiteCenterControls();
                    break;
                default:
                    break;
            }
        }
    };
    public boolean isFullscreen = false;
    boolean controlsVisible = false;
    private float volume = 1.0F;
    private boolean favoritesMode = false;
    private boolean eventMode = false;
    boolean isPortrait = true;
    int[] location = new int[2];
    /**
     * Selected state of the zoom/cruise button. It is flipped by its click handler and by
     * resetZoomButton, and reported by isZoomButtonSelected.
     */
    boolean iconsVisible = false;

    ImageButton zoomButton;
	private ImageButton ptzUpButton;
    /**
     * Gates both showSuiteCenterControls and hideSuiteCenterControls. While it is false, the suite
     * panel is neither shown nor hidden by the timer.
     */
    private boolean isPlaybackAllowed;
    private RelativeLayout anchorLayout;
    private ViewGroup actionBarLayout;
    private ImageView talkIcon;
    private boolean duplexMode = false;
    private TextView elapsedText = null;
    private ImageButton captureButton;
    CameraInfo cameraInfo;
    PlayerView talkHoldButton;
    LinearLayout bottomBar;
    AudioTalkForHeMuView audioTalkView;
    DisplayMetrics displayMetrics;
    int contentHeight;
    VerticalSeekBar volumeSeekBar;
    View emptyView;
    AudioTalkWidget audioTalkWidget;
    View bottomBar2;

	/**
	 * Binds the Hemu-style bottom bar. It runs only when isDeviceFeatureEnabled(), which is false
	 * whenever the timeline is enabled.
	 */
	private void bindHemuActions() {
        if (isDeviceFeatureEnabled()) {
            this.audioTalkView = (AudioTalkForHeMuView) findView(R.id.player1bar_bottom_atv_talking);
            // The actions row is visible only in fullscreen. This is decided once at bind time,
            // not on later fullscreen changes.
            if (this.isFullscreen) {
                findView(R.id.player1bar_bottom_rl_actions).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.player1bar_bottom_rl_actions).setVisibility(View.GONE);
            }
            // A second tap closes the event panel and returns early, without re-arming any
            // auto-hide timer.
            findView(R.id.player1bar_bottom_iv_event_hemu).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (PlayerBarController.this.eventMode) {
                        PlayerBarController.this.eventMode = false;
                        PlayerBarController.this.findView(R.id.player1bar_bottom_center_event).setVisibility(View.GONE);
                        return;
                    }
                    // Simple portrait layouts use the center panel with a 10 s timer. Every other
                    // layout uses the suite panel, which has its own fixed 10 s timer.
                    if (PlayerBarController.this.isSimpleLayout()) {
                        PlayerBarController.this.showCenterControlsTimed(true, 10000L);
                    } else {
                        PlayerBarController.this.showSuiteCenterControls(true);
                    }
                    PlayerBarController.this.eventMode = true;
                    // Opening the event panel hides the favorites panel, so at most one of the two
                    // is visible.
                    PlayerBarController.this.findView(R.id.player1bar_bottom_center_event).setVisibility(View.VISIBLE);
                    PlayerBarController.this.findView(R.id.player1bar_bottom_center_favorites).setVisibility(View.GONE);
                }
            });
            findView(R.id.player1bar_bottom_iv_favi_hemu).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Mirror of the event toggle: favorites opens and event closes.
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
            // The saved mute flag only chooses the starting icon here. The seek bar's own state is
            // not touched.
            final PreferenceStore prefs = PreferenceStore.getInstance(this.activity, "GeneralInfo");
            if (prefs.getBoolean("LivePreviewMute", false)) {
                volumeButton.setImageResource(R.drawable.hemu_mute_style);
            } else {
                volumeButton.setImageResource(R.drawable.hemu_volume_style);
            }
            volumeButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // A tap while the seek bar is showing just hides it, leaving the mute flag
                    // unchanged.
                    if (PlayerBarController.this.volumeSeekBar.getVisibility() == View.VISIBLE) {
                        PlayerBarController.this.volumeSeekBar.setVisibility(View.GONE);
                        return;
                    }
                    int[] buttonLocation = new int[2];
                    // Aligns the seek bar's left margin with the button's screen x, so it opens
                    // above the button.
                    volumeButton.getLocationOnScreen(buttonLocation);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) PlayerBarController.this.volumeSeekBar
                            .getLayoutParams();
                    params.leftMargin = buttonLocation[0];
                    PlayerBarController.this.volumeSeekBar.setLayoutParams(params);
                    // Progress 0 counts as muted. The flag and icon follow the seek bar as it
                    // stands when it is opened.
                    if (PlayerBarController.this.volumeSeekBar.getProgress() != 0) {
                        prefs.putBoolean("LivePreviewMute", false);
                        volumeButton.setImageResource(R.drawable.hemu_volume_style);
                    } else {
                        prefs.putBoolean("LivePreviewMute", true);
                        volumeButton.setImageResource(R.drawable.hemu_mute_style);
                    }
                    PlayerBarController.this.volumeSeekBar.setVisibility(View.VISIBLE);
                }
            });
            // Snapshot button. Outside fullscreen it opens the suite panel and makes room for it.
            // In fullscreen it toggles between the bottom bar and the top bar.
            findView(R.id.player1bar_bottom_iv_snapshot).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (!PlayerBarController.this.isFullscreen) {
                        // Gravity changes only if the anchor exists and the bottom bar has a rule
                        // set at index 9 of its RelativeLayout rules.
                        if (PlayerBarController.this.anchorLayout != null
                                && ((RelativeLayout.LayoutParams) PlayerBarController.this.bottomBar
                                        .getLayoutParams()).getRules()[9] != 0) {
                            PlayerBarController.this.anchorLayout.setGravity(83);
                            PlayerBarController.this.bottomBar.setGravity(83);
                        }
                        PlayerBarController.this.showSuiteCenterControls(true);
                        int margin = (int) PlayerBarController.this.activity.getResources()
                                .getDimension(R.dimen.suite_cloud_center_controller_width);
                        // If the screen is wider than the center-controller width, the top bar and
                        // bottom center view are shifted left by a right margin of that width and
                        // the old center panel is hidden. For example, a 1280 px screen with a 400
                        // px controller keeps both bars, each with rightMargin 400.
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
                        // On a screen no wider than the controller, the center panel is centered
                        // horizontally with no right margin and the top bar is hidden instead.
                        RelativeLayout.LayoutParams csp = (RelativeLayout.LayoutParams) PlayerBarController.this.findView(
                                R.id.player1bar_bottom_rl_center).getLayoutParams();
                        csp.rightMargin = 0;
                        csp.addRule(14);
                        PlayerBarController.this.findView(R.id.player1bar_bottom_rl_center)
                                .setLayoutParams(csp);
                        PlayerBarController.this.findView(R.id.player1bar_top_rl).setVisibility(
                                View.GONE);
                    } else if (PlayerBarController.this.bottomBar.getVisibility() == View.VISIBLE) {
                        // Bottom bar showing: bring the top bar and center view back, then hide
                        // the controls.
                        PlayerBarController.this.findView(R.id.player1bar_top_rl).setVisibility(
                                View.VISIBLE);
                        PlayerBarController.this.findView(R.id.player1bar_bottom_center_view)
                                .setVisibility(View.VISIBLE);
                        PlayerBarController.this.hideControls();
                    } else {
                        // Controls hidden: portrait hides the top bar, landscape hides the
                        // activity's title panel, and then the controls are shown.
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
                    // Same gravity adjustment as the snapshot button, applied before toggling the
                    // PTZ panel. The Hemu PTZ button below skips it.
                    if (PlayerBarController.this.anchorLayout != null
                            && ((RelativeLayout.LayoutParams) PlayerBarController.this.bottomBar.getLayoutParams())
                                    .getRules()[9] != 0) {
                        PlayerBarController.this.anchorLayout.setGravity(83);
                        PlayerBarController.this.bottomBar.setGravity(83);
                    }
                    PlayerBarController.this.setPtzVisibility(v);
                }
            });
            findView(R.id.player1bar_bottom_iv_ptz_hemu).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    PlayerBarController.this.setPtzVisibility(v);
                }
            });
            // Duplex cameras get a tap-to-switch talk button. Everything else gets a hold-to-talk
            // button. Both start disabled.
            if (this.duplexMode) {
                final TextView tipText = (TextView) findView(R.id.player1bar_bottom_tv_talk);
                tipText.setText(R.string.ipc_duplex_talk);
                tipText.setEnabled(false);
                final ImageView iconView = (ImageView) findView(R.id.player1bar_bottom_iv_talk);
                iconView.setEnabled(false);
                iconView.setSelected(false);
                iconView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (PlayerBarController.this.activity instanceof LivePlayActivity) {
                            ((LivePlayActivity) PlayerBarController.this.activity)
                                    .switchDuplexTalk(iconView, tipText);
                            if (iconView.isSelected()) {
                                // Only when duplex talk ends up selected: 1.2 s later, hide the
                                // bottom bar, reapply the current configuration and switch the
                                // camera layout to 0.
                                v.postDelayed(new Runnable() {
                                    public void run() {
                                        PlayerBarController.this.bottomBar
                                                .setVisibility(View.INVISIBLE);
                                        ((LivePlayActivity) PlayerBarController.this.activity)
                                                .getResources().updateConfiguration(
                                                        ((LivePlayActivity) PlayerBarController.this.activity)
                                                                .getResources().getConfiguration(),
                                                        null);
                                        ((LivePlayActivity) PlayerBarController.this.activity)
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
                // Starting or stopping hold-to-talk starts or stops the talking animation view.
                // Nothing happens if that view was not found.
                audioTalkHold.setAudioTalkViewListener(new AudioTalkViewListener() {
                    public void onStop(AudioTalkView view) {
                        AppLog.log("MediaPlayerController", "Hemu onStop");
                        if (PlayerBarController.this.audioTalkView != null) {
                            PlayerBarController.this.audioTalkView.stop();
                        }
                    }

                    public void onStart(AudioTalkView view) {
                        // Left margin of the talking layout in pixels. Fullscreen: 220 unless
                        // special product, plus 100 if the button sits in a WeakRefLinearLayout,
                        // plus 330 or 165 depending on screenSize[0] > 720.
                        int width = 0;
                        int leftMargin = 330;
                        AppLog.log("MediaPlayerController", "Hemu onStart");
                        if (PlayerBarController.this.audioTalkView != null) {
                            PlayerBarController.this.audioTalkView.start();
                            View audioTalkingLayout = PlayerBarController.this
                                    .findView(R.id.player1bar_bottom_rl_talking);
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) audioTalkingLayout
                                    .getLayoutParams();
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
                                // For example, fullscreen, not special, WeakRef parent, 1080 wide:
                                // 220 + 100 + 330 = 650. A special product at 720 without that
                                // parent gets 0 + 0 + 165 = 165.
                                width = (width + otherWidth) + leftMargin;
                                params.leftMargin = width;
                                audioTalkingLayout.setLayoutParams(params);
                            } else {
                                // Not fullscreen: 100 for a WeakRef parent plus 330 (or 165 at 720
                                // or below), with a fixed right margin of 130. For example, at 720
                                // with no WeakRef parent the margin is 165.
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
                // setPadding takes raw pixels, so these paddings are not scaled by density. This
                // runs only on the hold-to-talk path and needs audioTalkView to be non-null.
                if (DeviceUtils.getScreenWidth(this.activity) <= 480) {
                    AppLog.log("MediaPlayerController",
                            "screen width is less 480 pixel, resize button size");
                    View mAudioTalkView = this.audioTalkView;
                    View snapshotView = findView(R.id.player1bar_bottom_iv_snapshot);
                    volumeButton.setPadding(20, 20, 20, 20);
                    mAudioTalkView.setPadding(50, 50, 50, 50);
                    audioTalkHold.setPadding(40, 40, 40, 40);
                    snapshotView.setPadding(20, 20, 20, 20);
                }
            }
            findView(R.id.player1bar_bottom_iv_clip).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (PlayerBarController.this.activity instanceof LivePlayActivity) {
                        // With the timeline enabled, the center panel is hidden before the save
                        // flow starts.
                        if (PlayerBarController.this.isTimelineEnabled()) {
                            PlayerBarController.this.findView(R.id.player1bar_bottom_rl_center)
                                    .setVisibility(View.GONE);
                        }
                        ((LivePlayActivity) PlayerBarController.this.activity).onSave(v);
                    }
                }
            });
            // PTZ availability is checked once at bind time. A later change in camera or playback
            // state does not update this button.
            findView(R.id.player1bar_bottom_iv_ptz_hemu)
                    .setVisibility(isPtzAvailable() ? View.VISIBLE : View.GONE);
            // In duplex mode the talk timer text starts hidden.
            if (this.duplexMode) {
                this.elapsedText = (TextView) findView(R.id.tv_player1bar_bottom_talk_time);
                this.elapsedText.setVisibility(View.GONE);
            }
        }
	}
	
	/**
	 * HemuPro only. Each license feature that is missing hides both its side control and its
	 * bottom-bar control. Nothing here makes a control visible again.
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

    private void bindSuiteActions() {
        // Suite actions are bound for CloseliAli or whenever the timeline is enabled, the same
        // condition that gates the suite panel.
        if (AppConfig.productType == ProductType.CloseliAli || isTimelineEnabled()) {
            this.rootView.findViewById(R.id.player1bar_bottom_iv_favi_suite)
                    .setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            if (PlayerBarController.this.activity instanceof LivePlayActivity) {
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
                                ((LivePlayActivity) PlayerBarController.this.activity)
                                        .onFavoritesClick(true);
                            }
                        }
                    });
            this.rootView.findViewById(R.id.player1bar_bottom_iv_event_suite)
                    .setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            if (PlayerBarController.this.activity instanceof LivePlayActivity) {
                                ((LivePlayActivity) PlayerBarController.this.activity)
                                        .onEvent(false, null);
                            }
                        }
                    });
            // The cruise button acts as a two-state toggle. Its background (add_revolve_n /
            // add_revolve_s) mirrors iconsVisible.
            this.zoomButton = (ImageButton) this.rootView.findViewById(R.id.player1bar_bottom_iv_cruise);
            this.zoomButton.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    // Turning off re-arms the suite panel timer, closes the spots layout when the
                    // camera supports spots, or else hides the timeline center panel. Non-special
                    // products also hide the center panel.
                    if (PlayerBarController.this.iconsVisible) {
                        PlayerBarController.this.zoomButton.setBackgroundResource(R.drawable.add_revolve_n);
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
                    	 // Turning on re-arms the suite panel timer and opens the spots layout at
                    	 // the stored location when the camera supports spots.
                    	 PlayerBarController.this.zoomButton.setBackgroundResource(R.drawable.add_revolve_s);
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
					((LivePlayActivity)activity).setScreenHV();
				}
			});
            // Same duplex rule as the Hemu path: the talk timer text starts hidden.
            if (isTimelineEnabled() && this.duplexMode) {
                this.elapsedText = (TextView) findView(R.id.tv_player1bar_bottom_talk_time);
                this.elapsedText.setVisibility(View.GONE);
            }
        }
    }

	/**
	 * x and y are relative to anchorLayout. They are turned into screen coordinates by adding the
	 * anchor's screen position, then tested against the button's bounds, edges included.
	 * anchorLayout must be non-null. A missing or non-visible button gives false.
	 */
	public boolean isZoomButtonHit(int x, int y) {
		boolean result = true;
		int[] location1 = new int[2];
		int[] location2 = new int[2];
		anchorLayout.getLocationOnScreen(location2);
		if (zoomButton != null) {
			zoomButton.getLocationOnScreen(location1);
			result = true;
			// For example, anchor at (0, 100) and touch (50, 20) give screen (50, 120). A 30 x 30
			// button at (40, 110) covers 40..70 by 110..140, so it is a hit.
			if (location2[0] + x < location1[0]) {
				result = false;
			}
			if (location2[0] + x > location1[0] + zoomButton.getWidth()) {
				result = false;
			}
			if (location2[1] + y < location1[1]) {
				result = false;
			}
			if (location2[1] + y > location1[1] + zoomButton.getHeight()) {
				result = false;
			}
		}
		if (result && zoomButton != null && zoomButton.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

    /**
     * Touch-driven resets are ignored. Any other reset deselects the button.
     */
    public void resetZoomButton(boolean isTouch) {
        if (zoomButton != null && !isTouch) {
            zoomButton.setBackgroundResource(R.drawable.add_revolve_n);
            iconsVisible = false;
        }
    }

    public boolean isZoomButtonSelected() {
        return iconsVisible;
    }
    
    /**
     * HemuPro only. Talk is hidden when either the license lacks it or the camera lacks it. Clip
     * save is hidden by license alone.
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
     * The side and bottom quality toggles, and both tip texts, share the same listener types. Each
     * gets its own instance bound to this controller.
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
     * Shows the quality tip for 10 s. The fullscreen side tip is shifted by half the toggle's
     * window x. The hide runnables are never cancelled, so an earlier one can hide a tip shown
     * again later.
     */
    public void showQualityMessage() {
        if (AppConfig.videoQualityEnabled) {
            final TextView tipText = (TextView) this.rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
            final TextView sideTipText = (TextView) this.rootView.findViewById(R.id.player1bar_tv_video_quality_msg);
            if (this.isFullscreen) {
                showControlsDelayed(10000);
                int[] location = new int[2];
                this.rootView.findViewById(R.id.player1bar_tb_video_quality).getLocationInWindow(location);
                // The halving is integer division before the cast. For example, x = 601 gives a
                // translation of 300.0.
                sideTipText.setTranslationX((float) (location[0] / 2));
                tipText.setVisibility(View.GONE);
                sideTipText.setVisibility(View.VISIBLE);
                this.uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        sideTipText.setVisibility(View.GONE);
                    }
                }, 10000);
            } else {
                showCenterControlsTimed(false, 10000);
                sideTipText.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                this.uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        tipText.setVisibility(View.GONE);
                    }
                }, 10000);
            }
        }
    }

    /**
     * Hides both tips at once and then the controls that showQualityMessage opened for the current
     * mode.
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
	 * Only when highlights are enabled. The camera travels as a Serializable extra under
	 * ParamKey.CAMERA_INFO. The given context builds the intent, but the activity field starts it.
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
     * Requires cameraInfo to be set.
     */
    private boolean isPtzAvailable() {
        return AppConfig.ptzEnabled && CameraUtils.isPtzCapable(this.cameraInfo.getModel()) && isPlaybackPaused2();
    }

    /**
     * ChinaMobile and HemuPro always count as special. With the device feature on, portrait counts
     * too.
     */
    final boolean isSpecialProduct() {
        return AppConfig.productType == ProductType.ChinaMobile || AppConfig.productType == ProductType.HemuPro
                || (isDeviceFeatureEnabled() && this.isPortrait);
    }

    /**
     * True only in portrait, with no custom layout, no device feature, and none of the listed
     * product types.
     */
    private boolean isSimpleLayout() {
        return AppConfig.productType != ProductType.CloseliuCloud && AppConfig.productType != ProductType.ChangXing
                && AppConfig.productType != ProductType.PuJiangHuaShu && !AppConfig.customLayout
                && AppConfig.productType != ProductType.CloseliAli && !isDeviceFeatureEnabled()
                && AppConfig.productType != ProductType.ChinaMobile && AppConfig.productType != ProductType.HemuPro
                && !isDeviceFeatureEnabled() && this.isPortrait;
    }

    /**
     * The && binds before ?:. Non-special products with a talk hold view check its type, and all
     * others fall back to productType == Closeli.
     */
    final boolean isPlayerViewMode() {
        return !isSpecialProduct() && this.talkHoldButton != null
                ? this.talkHoldButton instanceof CloseliLayoutView
                : AppConfig.productType == ProductType.Closeli;
    }

    /**
     * Enabling the timeline always turns the device feature off.
     */
    private boolean isDeviceFeatureEnabled() {
        return AppConfig.deviceFeatureEnabled && !isTimelineEnabled();
    }

    /**
     * Each call restarts the 10 s auto-hide, so repeated calls extend it. Does nothing outside
     * special products or in fullscreen.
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
     * Same as showCenterControls but with a caller-chosen delay in milliseconds.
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
     * The view stays VISIBLE while fading and is set to GONE only when the fade-out ends. A view
     * that is not visible is left alone.
     */
    final void hideCenterControls() {
        final View vCenter = findView(R.id.player1bar_bottom_rl_center);
        if (vCenter.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.fade_out);
            vCenter.setVisibility(View.VISIBLE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    // Drops the listener so the finished animation keeps no reference to the view.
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
     * Runs only for CloseliAli or the timeline, outside fullscreen, with playback allowed. Each
     * call restarts the 10 s timer on code 42.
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

    final void hideSuiteCenterControls() {
        // The gate is checked again when the timer fires. If fullscreen was entered, or playback
        // was disallowed meanwhile, the panel stays visible.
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
	 * Fills the empty view with the date, time and type badges for position, then starts at most
	 * one thumbnail task for the segment.
	 */
	private void loadThumbnail(RecordSegment event, long position) {
		final String eventId = event.getName();

		final long timestamp = position;
		final String finalEventId = StringUtils.idOf(event.getEvent());
		final String finalStartTime = StringUtils.idOf(event.getSection());

		ThumbnailCallback thumbnailListener = new ThumbnailCallback(this,
				eventId, event, position, finalEventId, finalStartTime);

		ImageView imageView = (ImageView) emptyView
				.findViewById(R.id.image);
		imageView.setImageBitmap(null);

		((TextView) emptyView.findViewById(R.id.date)).setText(TimeUtils.formatDate(
				activity, position));
		((TextView) emptyView.findViewById(R.id.time)).setText(TimeUtils.formatTime(
				activity, position));

		ThumbnailTask thumbnailTask = null;
		// szType "1", "2" or "3" shows the motion, sound or face badge. Any other value shows
		// none.
		if (event.isEvent()) {
			emptyView.findViewById(R.id.record_mode_motion).setVisibility(
					"1".equals(event.getEvent().szType) ? View.VISIBLE : View.GONE);
			emptyView.findViewById(R.id.record_mode_sound).setVisibility(
					"2".equals(event.getEvent().szType) ? View.VISIBLE : View.GONE);
			emptyView.findViewById(R.id.record_mode_face).setVisibility(
					"3".equals(event.getEvent().szType) ? View.VISIBLE : View.GONE);

			// Events with lStatus 4 build the request from the event itself. HemuPro keys the task
			// by section id and adds the Hemu info, while other products key it by event id.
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
				// Any other event status needs a section, and the request is made from the device,
				// the timestamp and the camera's device id.
				if (event.getSection() != null) {
					if (AppConfig.productType == ProductType.HemuPro) {
						thumbnailTask = new ThumbnailTask(activity, StringUtils
								.idOf(event.getSection()), AccountSession.buildThumbnailRequest(
								event.getDevice(), timestamp,
								cameraInfo.getDeviceId(), cameraInfo.getHemuInfo()),
								thumbnailListener);
					} else {
						thumbnailTask = new ThumbnailTask(activity, StringUtils
								.idOf(event.getSection()), AccountSession.buildThumbnailRequest(
								event.getDevice(), timestamp,
								cameraInfo.getDeviceId()), thumbnailListener);
					}
				} else {
					// Without a section there is no task: a grey placeholder, the no-data tip, no
					// play icon, and the view becomes non-clickable.
					imageView.setImageResource(R.color.clr_text_grey_2);
					emptyView.setClickable(false);
					emptyView.findViewById(R.id.no_data_tips).setVisibility(
							View.VISIBLE);
					emptyView.findViewById(R.id.icon_play).setVisibility(
							View.GONE);
				}
			}
		} else {
			emptyView.findViewById(R.id.record_mode_motion).setVisibility(
					View.GONE);
			emptyView.findViewById(R.id.record_mode_sound).setVisibility(
					View.GONE);
			emptyView.findViewById(R.id.record_mode_face).setVisibility(
					View.GONE);
			if (AppConfig.productType == ProductType.HemuPro) {
				thumbnailTask = new ThumbnailTask(activity, StringUtils
						.idOf(event.getSection()), AccountSession.buildThumbnailRequest(
						event.getDevice(), timestamp, cameraInfo.getDeviceId(),
						cameraInfo.getHemuInfo()), thumbnailListener);
			} else {
				thumbnailTask = new ThumbnailTask(activity, StringUtils
						.idOf(event.getSection()), AccountSession.buildThumbnailRequest(
						event.getDevice(), timestamp, cameraInfo.getDeviceId()),
						thumbnailListener);
			}
		}
		// Before running the task, the loading spinner replaces the play icon, and an analytics
		// step is logged with the event or section id.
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
}
