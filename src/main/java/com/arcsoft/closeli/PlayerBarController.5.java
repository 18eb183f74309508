package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.account.AccountInfo;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.media.PlaybackLoader;
import com.arcsoft.closeli.player.PlayerCallback;
import com.arcsoft.closeli.ui.PlayerDialog;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.xmpp.TalkRequestBody;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.closeli.ipc.stb.gzgd.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Drives the player bar: button skins per product and orientation, the XMPP talk state with its
 * timeout, the PTZ panel, the day picker and snapshots.
 */
public class PlayerBarController implements PlayerCallback {

    Timeline timeline;
    private TextView subtitleView;
    private ImageButton cloudButton;
    private ImageButton backButton;
    private ImageButton closeButton;
    ImageButton rightButton;
    private ImageButton favButton;
    private ImageButton helpButton;
    ImageButton recordButton;
    private TextView archTimeText;
    private TextView audioTalkMessageText;
    private TextView backButtonText;
    PlayerDialog ptzController;
    ImageButton ptzButton;
    ImageView calendarIcon;
    private ImageView talkIcon;
    private View extraView;
    com.arcsoft.closeli.utils.PlayerUtil playerUtil;
    AlertDialog alertDialog;
    com.arcsoft.closeli.widget.AudioTalkWidget audioTalkWidget;
    private View ptzFavoriteView;
    private View ptzCurrentTimeView;
    private ImageButton ptzLeftButton;
    private ImageButton ptzRightButton;
    private ImageButton ptzUpButton;
    private ImageButton ptzDownButton;
    private RelativeLayout bottomBar3;
    private LinearLayout bottomBar4;
    ToggleButton recordToggle;
    ImageButton screenshotButton;
    private ToggleButton audioToggle2;
    /**
     * Read once when the controller is built, from the configured product type.
     */
    final int[] screenSize = AppConfig.productType.getScreenSize();
    public boolean isFullscreen = false;
    /**
     * Must be filled before layoutPtzViews runs. With the default {0, 0}, the panel height comes
     * out negative, for example −50 − 146 at density 2.
     */
    int[] location = new int[2];
    /**
     * Set from XMPP response callbacks and from onTalkTimeout.
     */
    boolean isTalking = false;
    /**
     * Copied at construction, so later changes to AppConfig.talkViaXmpp are not seen here.
     */
    boolean talkViaXmpp = AppConfig.talkViaXmpp;
    private boolean duplexMode = false;

    // message 30: talk request timed out, message 31: hide the talk message
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 30:
                    onTalkTimeout();
                    break;
                case 31:
                    hideTalkMessage();
                    break;
                default:
                    break;
            }
        }
    };

    Activity activity;
    CameraInfo cameraInfo;
    PlaybackControl cameraController;
    private boolean isPlaybackAllowed;
    final View rootView;
    DisplayMetrics displayMetrics;
    private LayoutForTouch touchLayout;

    /**
     * The path may be "" or null; it is passed on unchanged, and nothing is updated after saving.
     */
    final void takeSnapshot() {
        IPCamApplication.getInstance().trackEvent("1_Video_Snapshot");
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
        // The path stays "" unless storage exists and has more than 1 MiB (1,048,576 bytes) free.
        if (externalStorageDirectory.exists() && externalStorageDirectory.getFreeSpace() > 1048576L) {
            String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + com.arcsoft.closeli.utils.DeviceUtils.getAppFolderName(activity) + "/Snapshot/";
            File file = new File(folder);
            // exists() is checked first because mkdirs() returns false when the folder is already
            // there.
            if (file.exists() || file.mkdirs()) {
                // The name has millisecond precision, so two snapshots collide only within the
                // same millisecond. Locale.US keeps the digits ASCII on any device locale.
                String fileName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(new Date()) + ".png";
                path = folder + fileName;
            } else {
                path = null;
            }
        }
        return path;
    }

    private AlertDialog createDayPickerDialog(long timestamp, final int selectedIndex, AdapterView.OnItemClickListener listener) {
        // one entry per day, going back from the given timestamp
        final ArrayList<Long> days = new ArrayList<>(Timeline.DAY_COUNT);
        // Entry i is exactly i × 24 h before the timestamp. For example, i = 2 gives timestamp −
        // 172,800,000 ms. The L suffix keeps the product in long arithmetic.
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
                TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
                // Formats in the device's default locale and time zone.
                textView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(days.get(position))));
                // Only the row at selectedIndex is marked selected.
                textView.setSelected(position == selectedIndex);
                return textView;
            }
        });
        AlertDialog.Builder builder = com.arcsoft.closeli.utils.DialogUtils.createBuilder(activity);
        builder.setTitle(R.string.switch_to);
        builder.setView(listView);
        builder.setNegativeButton(activity.getResources().getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(true);
        return builder.create();
    }

    protected void showDayPicker() {
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a day only closes the dialog. alertDialog is assigned in showDayPicker
                // before the dialog is shown, so it is set by the time a row is clicked.
                alertDialog.dismiss();
            }
        };
        long currentTimestamp = timeline.getCurrentTimestamp();
        // The day list runs newest first, with row 0 at the current timestamp, while the timeline
        // focus index counts the other way. For example, if DAY_COUNT were 7, focus index 6 would
        // map to row 0.
        alertDialog = createDayPickerDialog(currentTimestamp, (int) (Timeline.DAY_COUNT - 1 - timeline.getFocusDayIndex()), listener);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The window height is applied after show(), where 300 dp becomes 600 px at density 2.
        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        attributes.height = (int) (300.0F * displayMetrics.density);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setAttributes(attributes);
    }

    /**
     * Does nothing unless talkViaXmpp is set. Request 1823 carries flag 0 here and 1 in startTalk.
     */
    protected void stopTalk() {
        if (talkViaXmpp) {
            // Cancels a pending talk timeout so it cannot fire after the stop.
            uiHandler.removeMessages(30);
            uiHandler.removeMessages(29);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This is posted, not run inline, so onTalkChanged runs on a later pass of the
                    // handler. isTalking still holds its old value until the stop response
                    // arrives.
                    onTalkChanged();
                }
            });
            String userId = AccountInfo.getUserId(activity);
            XmppClient.send(cameraInfo.getDeviceId(), new XmppRequest(1823, new TalkRequestBody(userId, 0)),
                    new XmppResponseListener() {
                        @Override
                        public void onResponse(boolean success) {
                            // Cleared whether or not the stop succeeded.
                            isTalking = false;
                        }
                    });
        }
    }

    /**
     * If no response arrives within 15 s, onTalkTimeout ends the talk. A response that arrives
     * later still sets isTalking from its result.
     */
    protected void startTalk(final boolean notify) {
        // The timeout is queued before the request is sent, so a quick response can always remove
        // it. If it were queued after send, a response that arrived first would leave a timeout
        // that still fires.
        uiHandler.sendEmptyMessageDelayed(30, 15000L);
        String userId = AccountInfo.getUserId(activity);
        XmppClient.send(cameraInfo.getDeviceId(), new XmppRequest(1823, new TalkRequestBody(userId, 1)),
                new XmppResponseListener() {
                    @Override
                    public void onResponse(boolean success) {
                        uiHandler.removeMessages(30);
                        isTalking = success;
                        // With notify false, isTalking is updated without a UI refresh.
                        if (notify) {
                            onTalkChanged();
                        }
                    }
                });
    }

    protected void showTalkMessage(String message) {
        // The talk message is shown only when the archive time text is not visible, so the two
        // never overlap. Removing a pending message 31 keeps an earlier scheduled hide from
        // clearing the new text. This method never schedules a hide itself; callers must.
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
     * Marks talk as ended, shows the timeout text for 5 s, then refreshes the talk UI.
     */
    protected void onTalkTimeout() {
        isTalking = false;
        showTalkMessage(activity.getResources().getString(R.string.audio_talk_timeout));
        // The hide must be scheduled after showTalkMessage, because showTalkMessage removes any
        // pending message 31 and would cancel it.
        uiHandler.sendEmptyMessageDelayed(31, 5000L);
        onTalkChanged();
    }

    /**
     * All bar views must already be bound; none are null-checked.
     */
    private void updateNormalButtons() {

        // The voice toggle skin follows isVoiceEnabled, and the talk button skin follows
        // duplexMode.
        if (isVoiceEnabled()) {
            recordToggle.setBackgroundResource(R.drawable.btn_player_voice_style);
        } else {
            recordToggle.setBackgroundResource(R.drawable.btn_player_voice);
        }

        if (duplexMode) {
            audioToggle2.setBackgroundResource(R.drawable.btn_player_dial);
        } else {
            audioToggle2.setBackgroundResource(R.drawable.btn_talk_normal_style);
        }

        recordButton.setImageResource(R.drawable.btn_make_clip);
        screenshotButton.setImageResource(R.drawable.btn_player_screenshot);
        closeButton.setImageResource(R.drawable.btn_event_play);
        favButton.setImageResource(R.drawable.btn_favorite_style);
        rightButton.setImageResource(R.drawable.btn_shop);
        ptzButton.setImageResource(R.drawable.btn_zoom);
        cloudButton.setImageResource(R.drawable.btn_golive);
        helpButton.setImageResource(R.drawable.btn_help);
    }

    private void updateSuiteButtons() {

        // The suite skin applies only to CloseliAli or when the timeline is enabled; otherwise the
        // buttons keep their current images.
        if (AppConfig.productType == ProductType.CloseliAli || isTimelineEnabled()) {
            recordToggle.setBackgroundResource(R.drawable.suite_btn_player_voice);
            audioToggle2.setBackgroundResource(R.drawable.suite_btn_talk_normal_style);
            recordButton.setImageResource(R.drawable.suite_btn_make_clip);
            screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot);
            closeButton.setImageResource(R.drawable.suite_btn_event_play);
            favButton.setImageResource(R.drawable.suite_btn_favorite_style);
            rightButton.setImageResource(R.drawable.suite_btn_shop);
            ptzButton.setImageResource(R.drawable.btn_zoom);
            cloudButton.setImageResource(R.drawable.suite_btn_golive);
            backButton.setImageResource(R.drawable.suite_btn_face);
            helpButton.setImageResource(R.drawable.btn_help);
        }
    }

    private void updateLandscapeButtons() {

        if (AppConfig.productType == ProductType.CloseliAli || isTimelineEnabled()) {
            // Fullscreen picks the _land drawables, and duplex mode picks the dial skin in both
            // branches.
            if (isFullscreen) {
                recordToggle.setBackgroundResource(R.drawable.suite_btn_player_voice_land);
                if (duplexMode) {
                    audioToggle2.setBackgroundResource(R.drawable.btn_player_dial);
                } else {
                    audioToggle2.setBackgroundResource(R.drawable.suite_btn_talk_normal_style_land);
                }
                screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot_land);
                recordButton.setImageResource(R.drawable.suite_btn_make_clip_land);
                backButton.setImageResource(R.drawable.suite_btn_player_face_land);
                talkIcon.setVisibility(View.GONE);
                rootView.findViewById(R.id.current_day_ll).setVisibility(View.VISIBLE);
                calendarIcon.setVisibility(View.VISIBLE);
                Drawable drawable = activity.getResources().getDrawable(R.drawable.arrow_left_style_land_suite);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so its
                // minimum size is set first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                backButtonText.setCompoundDrawables(drawable, null, null, null);
                rightButton.setImageResource(R.drawable.suite_btn_shop_land);
            } else {
                recordToggle.setBackgroundResource(R.drawable.suite_btn_player_voice);
                if (duplexMode) {
                    audioToggle2.setBackgroundResource(R.drawable.btn_talk_duplex_dial_style);
                } else {
                    audioToggle2.setBackgroundResource(R.drawable.suite_btn_talk_normal_style);
                }
                screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot);
                recordButton.setImageResource(R.drawable.suite_btn_make_clip);
                backButton.setImageResource(R.drawable.suite_btn_face);
                rootView.findViewById(R.id.current_day_ll).setVisibility(View.VISIBLE);

                // The calendar is hidden only for CloseliAli without playback; fullscreen always
                // shows it.
                if ((AppConfig.productType == ProductType.CloseliAli && !isPlaybackAllowed)) {
                    calendarIcon.setVisibility(View.GONE);
                } else {
                    calendarIcon.setVisibility(View.VISIBLE);
                }
                talkIcon.setVisibility(View.GONE);
                // The text color is set only in the windowed branch; the fullscreen branch leaves
                // whatever color was last set.
                backButtonText.setTextColor(activity.getResources().getColor(R.color.clr_black));
                Drawable drawable = activity.getResources().getDrawable(R.drawable.arrow_left_style_suite);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                backButtonText.setCompoundDrawables(drawable, null, null, null);
                rightButton.setImageResource(R.drawable.suite_btn_shop);
            }
        }

    }

    /**
     * Each PTZ control is wired only if the camera model supports it, otherwise it is hidden.
     * Flip, mirror and zoom hide their rl_ containers, while the arrows hide the buttons
     * themselves.
     */
    private void bindPtzButtons(View view) {
        view.findViewById(R.id.player1bar_ll_ptz_back_logo)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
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
        if (com.arcsoft.closeli.utils.CameraUtils.hasPtzMove(cameraInfo.getModel())) {
            // Each direction gets its own listener instance, receiving click, long-click and touch
            // events.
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
        view.findViewById(R.id.player1bar_ll_ptz_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                findView(R.id.bottom_ll_ptz_control).setVisibility(View.GONE);
            }
        });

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

        // These fields are set even when the views were hidden above.
        ptzFavoriteView = view.findViewById(R.id.ll_favorite_ptz);
        ptzCurrentTimeView = view.findViewById(R.id.player1_ptz_ll_current_time);
        ptzLeftButton = (ImageButton) view.findViewById(R.id.player1bar_ib_ptz_left);
        ptzRightButton = (ImageButton) view.findViewById(R.id.player1bar_ib_ptz_right);
        ptzUpButton = (ImageButton) view.findViewById(R.id.player1bar_ib_ptz_up);
        ptzDownButton = (ImageButton) view.findViewById(R.id.player1bar_ib_ptz_down);

        // Built last, after every control in the panel has its listener.
        ptzController = new PlayerDialog(activity, view.findViewById(R.id.bottom_ll_ptz_control), cameraInfo);
    }

    /**
     * Hides the iv_ arrow images only; the ib_ arrow buttons stay as they are.
     */
    final void hidePtzArrows() {
        findView(R.id.player1bar_iv_ptz_left).setVisibility(View.GONE);
        findView(R.id.player1bar_iv_ptz_right).setVisibility(View.GONE);
        findView(R.id.player1bar_iv_ptz_up).setVisibility(View.GONE);
        findView(R.id.player1bar_iv_ptz_down).setVisibility(View.GONE);
    }

    private void layoutPtzViews() {

        // Only phones in fullscreen drop the video term; tablets keep the windowed formula.
        boolean rotated = isFullscreen && !com.arcsoft.closeli.utils.DeviceUtils.isTablet(activity);
        // The tips area is shown only outside fullscreen, where the panel also gets a white
        // background.
        findView(R.id.ll_ptz_tips_controlor).setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        findView(R.id.bottom_ll_ptz_control).setBackgroundResource(isFullscreen ? R.color.transparent : R.color.clr_white);
        int statusBarHeight = com.arcsoft.closeli.utils.DeviceUtils.getStatusBarHeight(activity);
        View ll_bottom_bar = findView(R.id.bottom_ll_ptz_control);
        ViewGroup.MarginLayoutParams params_bottom = (ViewGroup.MarginLayoutParams) ll_bottom_bar.getLayoutParams();

        // Both screenSize entries must be non-zero, or the ratio becomes infinite or NaN.
        float r2 = screenSize[0] * 1.0f / screenSize[1];
        // The panel fills what is left below the video. The video height is location[1] scaled by
        // the short-to-long screen ratio, and min(r2, 1/r2) gives the same ratio whichever order
        // screenSize holds. For example, with screenSize 1920×1080 the ratio is 0.5625. With
        // location {1920, 1080}, a status bar of 50 px and density 2, that gives 1920 − 50 − (607
        // + 146) = 1117 px. When rotated, the video term is dropped, giving 1920 − 50 − 146 = 1724
        // px.
        params_bottom.height = location[0] - statusBarHeight - (int) ((rotated ? 0 : (int) (location[1] * Math.min(r2, 1.0f / r2))) + 73 * displayMetrics.density);
        ll_bottom_bar.setLayoutParams(params_bottom);

        View ll_bottom_bar_portrait = findView(R.id.ll_ptz_tips_controlor);
        ViewGroup.MarginLayoutParams params_bottom_portrait = (ViewGroup.MarginLayoutParams) ll_bottom_bar_portrait.getLayoutParams();
        // The tips area matches the video height, for example 607 px in the 1920×1080 case.
        params_bottom_portrait.height = (int) (location[1] * Math.min(r2, 1.0f / r2));
        ll_bottom_bar_portrait.setLayoutParams(params_bottom_portrait);

        View ll_favorite_list = findView(R.id.prl_favorite_list);
        ViewGroup.MarginLayoutParams params_ptz = (ViewGroup.MarginLayoutParams) ll_favorite_list.getLayoutParams();
        // When rotated, the favorite list is fixed at 540 dp, for example 1080 px at density 2.
        // Otherwise it spans the parent.
        params_ptz.width = rotated ? (int) (540 * displayMetrics.density) : ViewGroup.LayoutParams.MATCH_PARENT;
        ll_favorite_list.setLayoutParams(params_ptz);

    }

}
