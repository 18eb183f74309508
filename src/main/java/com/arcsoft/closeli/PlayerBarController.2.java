package com.arcsoft.closeli;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.arcsoft.closeli.adapter.PlayerPagerAdapter;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.player.PlayerCallback;
import com.arcsoft.closeli.utils.CameraUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.TimeUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.AudioTalkWidget;
import com.arcsoft.closeli.widget.PlayerView;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.TalkTipSpan;
import com.arcsoft.closeli.widget.Timeline;
import com.closeli.ipc.stb.gzgd.R;
import java.util.TimeZone;

/**
 * Drives the player bar views under rootView and receives player events through PlayerCallback.
 */
public class PlayerBarController implements PlayerCallback {
    final View rootView;

    private ViewSwitcher viewSwitcher;
    private ViewGroup actionBarLayout;
    ImageButton recordButton;
    ImageButton addButton;
    ToggleButton magicZoomToggle;
    ImageButton screenshotButton;
    private ImageButton favButton;
    private ToggleButton recordToggle2;
    private RelativeLayout controlsLayout;
    ToggleButton recordToggle;
    private ToggleButton audioToggle;
    ImageButton rightButton;
    ViewPager h5PagerView;
    private LinearLayout controlsContainer;
    private TextView backButtonText;
    PlayerView talkHoldButton;
    private ImageButton closeButton;
    private ImageButton helpButton;
    private ImageButton cloudButton;
    TextView statusText;
    private ImageView changeConfigButton;
    private ToggleButton audioToggle2;

    private View eventPlayView;
    private View favoritesView;
    private ImageButton cruiseButton;
    ImageButton fisheyeModeButton;
    private ImageButton backButton;
    private ImageButton ptzButton2;
    ImageButton back15sButton;
    private ImageButton backButton2;
    ImageButton ptzButton;
    private View dialogHeader;
    TextView audioTalkPromptText;
    private View audioTalkTipsView;

    public boolean isFullscreen = false;
    public boolean alwaysVisible = false;
    public boolean isRecording = false;
    TextView bannerText;
    private boolean eventMode = false;
    boolean isPortrait = true;
    private boolean favoritesMode = false;
    int[] location = new int[2];
    TextView currentDayText;
    Activity activity;
    CameraInfo cameraInfo;
    /**
     * While false, the shop entries stay hidden even when the camera is purchasable.
     */
    private boolean autoRefresh = true;
    private boolean duplexMode = false;
    private TextView bottomInfoText;
    private TextView bitrateText;
    LinearLayout hdPanelLayout;
    SettingsSwitch settingsSwitch;
    private LinearLayout biterateLayout;
    private TextView titleView;
    TextView noDataView;
    TextView ptzTimeText;
    private TextView archCourseText;
    private TextView archTimeText;
    View contentView;
    View archLoaderView;
    View footerView;
    int contentHeight;
    private RelativeLayout anchorLayout;
    LinearLayout bottomBarLayout;
    ImageView hemuImageView;
    LinearLayout bottomBar;
    ImageButton fastForwardButton;
    ImageView iconFirst;
    ImageView faceEventIcon;
    ImageView iconThird;
    AudioTalkWidget audioTalkWidget;
    private boolean isPlaybackAllowed;
    DisplayMetrics displayMetrics;
    Timeline timeline;

    /**
     * Builds the whole bar from rootView. cameraInfo, activity, displayMetrics, isPortrait,
     * eventMode, duplexMode, autoRefresh and isPlaybackAllowed must already be set, because they
     * decide what is shown. Features the app config or the camera does not support are hidden
     * rather than left unbound.
     */
    private void initViews() {
        viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.player1bar_vs_main);
        anchorLayout = (RelativeLayout) rootView.findViewById(R.id.player1bar_toolbar);
        controlsLayout = (RelativeLayout) rootView.findViewById(R.id.player_controler);
        controlsContainer = (LinearLayout) rootView.findViewById(R.id.player1bar_btns);
        actionBarLayout = (ViewGroup) rootView.findViewById(R.id.player_actionbar);
        recordToggle = (ToggleButton) rootView.findViewById(R.id.voice);
        audioToggle = (ToggleButton) rootView.findViewById(R.id.player1bar_tb_fullscreen);
        screenshotButton = (ImageButton) rootView.findViewById(R.id.screenshot);
        recordToggle2 = (ToggleButton) rootView.findViewById(R.id.record);
        statusText = (TextView) rootView.findViewById(R.id.recording_time);
        timeline = (Timeline) rootView.findViewById(R.id.timeline);
        // Cloud storage uses the camera's own retention days. Local storage with a history limit
        // is capped at 29. Local storage without a limit keeps the Timeline's own default.
        if (!cameraInfo.isLocalStorage()) {
            timeline.setHistoryDays(cameraInfo.getStorageDays());
        } else if (cameraInfo.isLocalStorage() && cameraInfo.isHistoryLimited()) {
            timeline.setHistoryDays(29);
        }
        // Hours on the timeline are drawn in the camera's time zone, not the device's.
        timeline.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.toTimeZoneId(cameraInfo.getTimeZone())));
        timeline.setIs24Hour(DeviceUtils.is24HourFormat(activity));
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
                // The switch is only set when it differs from the requested state, so it is never
                // set again to the state it already has.
                if (settingsSwitch.isChecked() != show) {
                    settingsSwitch.setChecked(show);
                }
            }

            @Override
            public long getCurrentTimestamp() {
                // Epoch milliseconds do not depend on a zone, so the device clock is used even
                // though the timeline shows camera time.
                return System.currentTimeMillis();
            }
        });

        archLoaderView = rootView.findViewById(R.id.loutArchLoader);
        // Audio controls need both app support and a camera that has audio; otherwise the voice
        // area is removed.
        if (AppConfig.supportAudio && cameraInfo.hasAudio()) {
            // The mute choice is read from the "GeneralInfo" store and defaults to unmuted. Only a
            // stored true changes the toggle; otherwise the layout's initial state stays.
            final PreferenceStore preferenceStore = PreferenceStore.getInstance(activity, "GeneralInfo");
            boolean mute = preferenceStore.getBoolean("LivePreviewMute", false);
            if (mute) {
                recordToggle.setChecked(true);
            }
            recordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean checked) {
                }
            });
        } else {
            rootView.findViewById(R.id.player1bar_rl_voice).setVisibility(View.GONE);
        }
        // Fullscreen is offered only in portrait and only when the app supports it.
        if (!AppConfig.supportFullscreen || !isPortrait) {
            rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.GONE);
        }
        audioToggle2 = (ToggleButton) rootView.findViewById(R.id.player1bar_tb_talk);
        if (AppConfig.supportTalk && cameraInfo.hasAudio()) {
            audioTalkTipsView = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            audioTalkTipsView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            // The talk toggle starts disabled and not clickable, so nothing here lets the user
            // start a talk session.
            audioToggle2.setEnabled(false);
            audioToggle2.setClickable(false);
            audioToggle2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });

            rootView.findViewById(R.id.player1bar_audiotalk_close).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });

            talkHoldButton = (PlayerView) rootView.findViewById(R.id.player1bar_talkback_hold);
            // The stop tips are only filled in when audio talk is supported. Otherwise both tip
            // views keep their layout text.
            if (isAudioTalkSupported()) {
                        String tip1 = activity.getResources().getString(R.string.audio_talk_tap_stop_tip_part1);
                        String tip2 = activity.getResources().getString(R.string.audio_talk_tap_stop_tip_part2);
                        // The " icon " placeholder between both parts is replaced by the talk drawable
                        SpannableString tips = new SpannableString(tip1 + " icon " + tip2);
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.talk_back_p);
                        // The icon is 15 dp square, converted to pixels and truncated by the int
                        // cast. Density 2.0 gives 30 px; density 1.5 gives 22 px.
                        drawable.setBounds(0, 0, (int) (15 * displayMetrics.density), (int) (15 * displayMetrics.density));
                        // The span covers only the word "icon" inside the " icon " placeholder: it
                        // starts one past tip1 to skip the leading space and ends four characters
                        // later. With a tip1 of length 10, the placeholder fills 10..15 and the
                        // span covers 11..15. Changing the placeholder text means changing both
                        // offsets.
                        tips.setSpan(new TalkTipSpan(drawable, 1), tip1.length() + 1, tip1.length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ((TextView) rootView.findViewById(R.id.audio_talk_stop_tips)).setText(tips);
                        ((TextView) rootView.findViewById(R.id.audio_talk_stop_land_tips)).setText(tips);
            }
            talkHoldButton.reset();
            talkHoldButton.setAudioTalkViewListener(new PlayerView.AudioTalkViewListener() {
                public void onStopAudioTalk() {
                }

                public void onStartAudioTalk() {
                }
            });

            // The bottom-bar talk icon is only wired with a timeline in duplex mode. It starts
            // disabled and unselected.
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
            rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
            // On the phone layout the bottom talk icon is hidden as well, so no talk entry stays
            // visible without support.
            if (isPhoneLayout()) {
                findView(R.id.player1bar_bottom_iv_talk).setVisibility(View.GONE);
            }
        }
        audioTalkPromptText = (TextView) rootView.findViewById(R.id.audio_talk_prompt);
        if (AppConfig.supportSnapshot) {
            // The banner is looked up on the activity, not on rootView, so it may live outside the
            // bar's own view tree.
            bannerText = (TextView) activity.findViewById(R.id.player1bar_tv_tips);
            rootView.findViewById(R.id.player1bar_ll_snapshot).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Returning false leaves the touch unconsumed, so the view's normal click and
                    // press handling still runs.
                    return false;
                }
            });
        } else {
            rootView.findViewById(R.id.player1bar_rl_screenshot).setVisibility(View.GONE);
        }

        if (AppConfig.supportManualRecord) {
            recordToggle2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean recording) {
                }
            });
        } else {
            rootView.findViewById(R.id.player1bar_rl_manual_record).setVisibility(View.GONE);
        }
        if (AppConfig.supportDial) {
            rootView.findViewById(R.id.player1bar_ib_dial).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
        } else {
            rootView.findViewById(R.id.player1bar_rl_dial).setVisibility(View.GONE);
        }

        // PTZ needs both the app flag and a PTZ type the camera reports as supported.
        if (AppConfig.supportPtz && CameraUtils.isPtzSupported(cameraInfo.getPtzType())) {
            ptzButton2 = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz);
            ptzButton2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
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
        addButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_follow);
        // The follow button exists only for CloseliSMB. Its icon shows the camera's current
        // followed state, offering cancel when already followed.
        if (AppConfig.productType == ProductType.CloseliSMB) {
            rootView.findViewById(R.id.player1bar_rl_follow).setVisibility(View.VISIBLE);
            boolean favorite = cameraInfo.isFollowed();
            addButton.setImageResource(favorite ? R.drawable.btn_cancel_favorite_style : R.drawable.btn_add_favorite_style);
            addButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });

        } else {
            rootView.findViewById(R.id.player1bar_rl_follow).setVisibility(View.GONE);
        }

        closeButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_event);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        favButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_favorites);
        favButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        if (isTimelineEnabled()) {
            cruiseButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_cruise);
            cruiseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
        }

        if (isTimelineEnabled()) {
            fisheyeModeButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_fisheye_mode);
            fisheyeModeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
        }

        rightButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_shop);
        // This condition must match the one for bottomInfoText below; both refer to the same
        // player1bar_shop view.
        if (AppConfig.supportShop && autoRefresh && cameraInfo.isPurchasable()) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        } else {
            rootView.findViewById(R.id.player1bar_shop).setVisibility(View.GONE);
        }
        helpButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_help);
        if (!AppConfig.supportHelp) {
            rootView.findViewById(R.id.player1bar_help).setVisibility(View.GONE);
        } else {
            helpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
        }

        // The toolbar is turned off when none of its features is available
        if ((!AppConfig.supportAudio || !cameraInfo.hasAudio()) && !AppConfig.supportSnapshot && !AppConfig.supportManualRecord
                && !AppConfig.supportDial && (!AppConfig.supportPtz || cameraInfo.getPtzType() <= 0)) {
            // This writes a static AppConfig field, so every later reader in the process sees it.
            // It only turns the toolbar off and never back on. The PTZ test here is getPtzType()
            // <= 0, not the CameraUtils check used for the PTZ button.
            AppConfig.toolbarEnabled = false;
        }

        backButtonText = (TextView) rootView.findViewById(R.id.player1bar_tv_maintitle);
        backButtonText.setText(cameraInfo.getName());
        backButtonText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        if (isPhoneLayout()) {
            changeConfigButton = (ImageView) rootView.findViewById(R.id.player1bar_ib_change_config);
            changeConfigButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
        }

        hemuImageView = (ImageView) rootView.findViewById(R.id.player1bar_ib_setting);
        // The settings icon is hidden in event mode, when settings are unsupported, or on
        // CloseliAli when playback is not allowed.
        hemuImageView.setVisibility((eventMode || !AppConfig.supportSettings) || (AppConfig.productType == ProductType.CloseliAli && !isPlaybackAllowed) ? View.GONE : View.VISIBLE);
        // Icon precedence: the add icon wins, then the update badge if the camera has a setting
        // update, then the plain menu icon.
        if (AppConfig.useAddIcon) {
            hemuImageView.setImageResource(R.drawable.nav_add_n);
        } else if (AppConfig.supportSettingUpdate) {
            if (cameraInfo.hasSettingUpdate()) {
                hemuImageView.setImageResource(R.drawable.btn_menu_setting_update);
            } else {
                hemuImageView.setImageResource(R.drawable.btn_menu_setting);
            }
        } else {
            hemuImageView.setImageResource(R.drawable.btn_menu_more);
        }
        hemuImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        titleView = (TextView) rootView.findViewById(R.id.player1bar_text_zoompercent);
        fadeView(titleView, 0, 0);

        bitrateText = (TextView) rootView.findViewById(R.id.tv_surface_zoom);
        // INVISIBLE rather than GONE keeps the text's space in the layout, so nothing shifts when
        // it appears.
        bitrateText.setVisibility(View.INVISIBLE);

        noDataView = (TextView) rootView.findViewById(R.id.player1bar_text_time);
        contentView = rootView.findViewById(R.id.changxing_player1bar_text_time);
        archTimeText = (TextView) rootView.findViewById(R.id.changxing_player1bar_text_time_time);
        archCourseText = (TextView) rootView.findViewById(R.id.changxing_player1bar_text_time_course);
        // ChangXing replaces the single time text with the time-and-course block.
        if (AppConfig.productType == ProductType.ChangXing) {
            noDataView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
        ptzTimeText = (TextView) rootView.findViewById(R.id.player1bar_ptz_text_time);

        iconFirst = (ImageView) rootView.findViewById(R.id.player1bar_event_motion);
        faceEventIcon = (ImageView) rootView.findViewById(R.id.player1bar_event_face);
        iconThird = (ImageView) rootView.findViewById(R.id.player1bar_event_sound);

        biterateLayout = (LinearLayout) rootView.findViewById(R.id.player1bar_ll_refresh);
        biterateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        footerView = rootView.findViewById(R.id.player1bar_ll_turnon);
        settingsSwitch = (SettingsSwitch) rootView.findViewById(R.id.player1bar_ss_turnon);
        // The turn-on footer starts hidden whatever the switch state.
        footerView.setVisibility(View.GONE);
        settingsSwitch.setOnCheckedChangeListener(new SettingsSwitch.OnCheckedChangeListener() {
            public void onCheckChanged(boolean checked) {
            }
        });

        hdPanelLayout = (LinearLayout) rootView.findViewById(R.id.player1bar_ll_replay);
        hdPanelLayout.findViewById(R.id.player_replay).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });

        hdPanelLayout.findViewById(R.id.player_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        currentDayText = (TextView) rootView.findViewById(R.id.current_day);
        // Unit 0 is pixels. getDimension already returns pixels, so any other unit would scale the
        // size a second time.
        currentDayText.setTextSize(0, activity.getResources().getDimension(
                (isPortrait ?
                        R.dimen.testSize12 :
                        R.dimen.testSize20)));
        // The current day is formatted once, at setup, in the device's date format.
        String today = TimeUtils.formatDate(activity, System.currentTimeMillis());
        currentDayText.setText(today);
        currentDayText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        cloudButton = (ImageButton) rootView.findViewById(R.id.goto_live);
        // Going back to live starts disabled until something enables it.
        cloudButton.setEnabled(false);
        cloudButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });

        eventPlayView = rootView.findViewById(R.id.player1bar_eventplay);
        // The event-play entry is hidden while already in event mode.
        eventPlayView.setVisibility(this.eventMode ? View.GONE : View.VISIBLE);
        eventPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        favoritesView = rootView.findViewById(R.id.player1bar_favorites);
        favoritesView.setVisibility(View.VISIBLE);

        this.favoritesView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        bottomInfoText = (TextView) rootView.findViewById(R.id.player1bar_shop);
        if (AppConfig.productType == ProductType.ChangXing) {
            bottomInfoText.setText(activity.getResources().getString(R.string.changxing_dvr_plan_title));
        }
        // The same test as for the shop button; the view is hidden whenever any one part is false.
        if (AppConfig.supportShop && this.autoRefresh && this.cameraInfo.isPurchasable()) {
            bottomInfoText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });

        } else {
            bottomInfoText.setVisibility(View.GONE);
        }

        // This is the same help view handled above, with the same supportHelp test, so both
        // branches agree.
        dialogHeader = rootView.findViewById(R.id.player1bar_help);
        if (!AppConfig.supportHelp) {
            dialogHeader.setVisibility(View.GONE);
        } else {
            dialogHeader.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }

        backButton = (ImageButton) rootView.findViewById(R.id.player1bar_fr);
        // ChangXing and CloseliAli always use the non-beta icon. Other products show the "new"
        // icon while FaceManager reports a new feature.
        if (AppConfig.productType == ProductType.ChangXing || AppConfig.productType == ProductType.CloseliAli) {
            backButton.setImageResource(R.drawable.btn_player_fr_not_beta);
        } else {
            backButton.setImageResource(FaceManager.getInstance().hasNewFeature() ?
                    R.drawable.btn_player_fr_new :
                    R.drawable.btn_player_fr);
        }

        if (AppConfig.supportFaceRecognition) {
            rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(isFullscreen && canShowFrButton() ? View.GONE : View.VISIBLE);
            // With face recognition on, the fullscreen control is always hidden, whatever the
            // check above decided.
            rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.GONE);
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        } else {
            rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(View.GONE);
        }

        recordButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_save);
        if (AppConfig.supportEventSave) {
            // Saving starts disabled until there is something to save.
            recordButton.setEnabled(false);
            recordButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });

        } else {
            rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(View.GONE);
        }

        back15sButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_back15s);
        bottomBar = (LinearLayout) rootView.findViewById(R.id.player1bar_ll_playpause);
        // The play/pause bar starts hidden even when back-15s is supported.
        bottomBar.setVisibility(View.GONE);

        if (AppConfig.supportBack15s) {
            // Skipping back starts disabled.
            back15sButton.setEnabled(false);
            back15sButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });

            backButton2 = (ImageButton) rootView.findViewById(R.id.player_playpause);
            backButton2.setSelected(true);
            if (backButton2 != null) {
                // Play/pause gets the initial focus for key navigation.
                backButton2.requestFocus();
                backButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

        } else {
            rootView.findViewById(R.id.player1bar_rl_back15s).setVisibility(View.GONE);
        }

        ptzButton = (ImageButton) rootView.findViewById(R.id.timeline_zoom);
        ptzButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });

        // The timeline zoom button is not offered on the phone layout.
        if (isPhoneLayout()) {
            ptzButton.setVisibility(View.GONE);
        }

        if (AppConfig.supportBitrateSwitch) {
            rootView.findViewById(R.id.player1_rl_hd_mask).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });

            ((TextView) rootView.findViewById(R.id.player1_tv_current_biterate)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            rootView.findViewById(R.id.player1_tv_sd).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            rootView.findViewById(R.id.player1_tv_auto).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            rootView.findViewById(R.id.player1_tv_hd).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            // The camera's bitrate mode is applied before the current-bitrate label is shown, so
            // the label reflects it.
            setViewMode(cameraInfo.getBitrateMode());
            showBiterateCurrent();
        } else {
            rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.GONE);
        }

        if (AppConfig.supportFaceRecognition) {
            bottomBarLayout = (LinearLayout) rootView.findViewById(R.id.player1bar_ll_person_list);
        }

        if (AppConfig.supportCurrentTimeClick) {
            findView(R.id.player1_ll_current_time).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }

        // H5 pages appear only on CloseliAli with H5 support and playback allowed. The adapter
        // gets this controller as well as the camera.
        if (AppConfig.productType == ProductType.CloseliAli && AppConfig.supportH5Pages && isPlaybackAllowed) {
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
        // The remaining setup runs only after every view field above is assigned. finishSetup
        // comes last.
        initOptionalViews();
        initBannerViews();
        initFooterViews(rootView);
        bindPlayerBarActions(rootView);
        finishSetup();
    }
}
