package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.callback.PlayerCallback;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.RecordSegment;
import com.arcsoft.closeli.data.RequestPayload;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.ui.CameraControlPanel;
import com.arcsoft.closeli.utils.CameraUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.OrientationListener;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.TimeUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.AudioTalkImageView;
import com.arcsoft.closeli.widget.OverlayPanel;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.closeli.ipc.stb.gzgd.R;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Drives the player's overlay controls: biterate labels, magic zoom, timeline lookups, audio talk
 * tips and the floating bottom windows, and routes camera requests through either the purchase
 * service or XMPP.
 */
public class PlayerBarController implements PlayerCallback {
    Activity activity;
    final View rootView;
    WindowManager windowManager;
    WindowManager.LayoutParams overlayParams;
    DisplayMetrics displayMetrics;
    CameraInfo cameraInfo;
    private ImageButton backButton;
    private ImageButton backButton2;
    ImageButton recordButton;
    ImageButton optionButton;
    private TextView subtitleView;
    private TextView bottomInfoText;
    public boolean isFullscreen = false;
    public boolean alwaysVisible = false;
    public boolean isRecording = false;
    private TextView backButtonText;
    Timeline timeline;
    BiterateListener controlListener;
    private LinearLayout biterateLayout;
    LinearLayout hdPanelLayout;
    LinearLayout bottomBar;
    private LinearLayout bottomBar4;
    ToggleButton magicZoomToggle;
    View emptyView;
    private TextView audioTalkMessageText;
    private ImageView talkIcon;
    ImageView indicatorView;
    private View audioTalkTipsView;
    AudioTalkForHeMuView audioTalkView;
    CameraControlPanel cameraControl;
    Dialog activeDialog;
    OverlayPanel overlayPanel;
    boolean isPortrait = true;
    int[] location = new int[2];
    boolean tipShown = false;
    boolean clipEnabled = AppConfig.autoAudioTalk;
    boolean isDestroyed = false;
    private boolean autoRefresh = true;
    private boolean released;
    int contentHeight;
    PlaybackControl cameraController;
    OrientationListener orientationListener;
    View bottomBar2;
    boolean isMuted = false;
    VerticalSeekBar volumeSeekBar;
    ImageButton ptzButton;
    ImageButton zoomOutButton;
    ImageButton back15sButton;
    boolean biterateReady = false;
    private final XmppResponseListener xmppCallback = new XmppResponseListener() {
        @Override
        public void onXmppResponse(int requestId, int responseId, int errorCode, Object data) {
        }
    };
    private PurchaseCallback purchaseCallback = new PurchaseCallback() {
        @Override
        public void onApprovalSucceeded(int responseId, Object data) {
        }

        @Override
        public void onShowProgress(boolean show) {
        }

        @Override
        public void onShowDialog() {}

        @Override
        public void onSimCardError() {}
    };
    /**
     * Handler() binds to the looper of the thread that builds this controller, so construction
     * must happen on a thread with a looper. Message 4 hides the bottom bar and 31 hides the audio
     * talk text; callers cancel these before showing the same views again.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    bottomBar.setVisibility(View.GONE);
                    break;
                case 31:
                    if (audioTalkMessageText != null) {
                        audioTalkMessageText.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    final void updateAudioTalkViews() {
        // The orientation listener is configured only while isPortrait is set; otherwise its
        // fullscreen flag and enabled state are left as they were.
        if (isPortrait) {
            if (isPortraitMode()) {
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
            // Setting the unchanged params again still requests a new layout pass for the bottom
            // bar.
            bottomBar4.setLayoutParams(bottomParams);

            View audioTalkTipsView = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            final ViewGroup.MarginLayoutParams tipsParams = (ViewGroup.MarginLayoutParams) audioTalkTipsView.getLayoutParams();
            // The 20 dp gap becomes pixels through the density; at density 2.0 this is 40 px, so
            // the tips sit 40 px above the bar's top edge, with the bar top taken from
            // location[1].
            int interval = (int) (20 * displayMetrics.density);
            tipsParams.topMargin = location[1] - bottomBar4.getHeight() - interval;
            audioTalkTipsView.setLayoutParams(tipsParams);

            // These are the same params object whose top margin was just set, so the margin is
            // kept while the rules change.
            RelativeLayout.LayoutParams audioTalkTipsParams = (RelativeLayout.LayoutParams) audioTalkTipsView.getLayoutParams();
            audioTalkTipsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // In RelativeLayout a rule value of 0 clears that rule, which drops any centering or
            // right alignment left from an earlier layout.
            audioTalkTipsParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            audioTalkTipsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            audioTalkTipsParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            audioTalkTipsParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            audioTalkTipsView.setLayoutParams(audioTalkTipsParams);
        }

        // Without orientation handling, audio talk is either offered via the tips view or started right away.
        if (!isOrientationEnabled()) {
            if (!clipEnabled) {
                showTalkView(audioTalkTipsView);
            } else {
                if (audioTalkMessageText != null) {
                    // Cancels a pending hide from an earlier call so the newly shown start text is
                    // not hidden early.
                    uiHandler.removeMessages(31);
                    audioTalkMessageText.setText(activity.getResources().getString(R.string.audio_talk_start));
                    audioTalkMessageText.setVisibility(View.VISIBLE);
                }

                // Once tipShown is set, later calls only refresh the text and do not start talking
                // again.
                if (!tipShown) {
                    tipShown = true;

                    setTalkActive(true);
                }
            }
        }
    }

    /**
     * Matching ignores case. After a match, exactly one of SD, HD and Auto is selected. A null or
     * unknown status matches nothing and leaves the labels unchanged.
     */
    private void updateBiterateLabel(String status) {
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
     * Returns true whenever the HD mask is visible, wherever the touch is. Otherwise it is true
     * only for a touch strictly inside the label's on-screen bounds; touches on an edge do not
     * count.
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
     * Zoom counts as enabled only when the playback state is 7. A missing playback controller
     * counts as disabled.
     */
    final void refreshZoomButton() {
        boolean enabled = false;
        PlaybackStatus playbackStatus = getPlaybackController();
        if(playbackStatus != null && playbackStatus.getState() == 7) {
            enabled = true;
        }

        if (cameraController != null) {
            cameraController.onZoomStateChanged(enabled);
        }

        backButton2.setSelected(enabled);

        // Cancels any pending hide first, so a delayed message 4 cannot hide the bar after this
        // refresh.
        uiHandler.removeMessages(4);
        if (enabled && !isFullscreen) {
            bottomBar.setVisibility(View.GONE);
        }
    }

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
        // Both buttons finish the activity. Back or a touch outside only dismisses the dialog and
        // keeps the activity open.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    protected void confirmRestartCamera(final boolean reset) {
        // With restartWithoutConfirm set, request 30 goes out with no prompt. Otherwise OK sends
        // it and Cancel resets the stream. Dismissing with back runs neither action.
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
     * Silent requests show no progress and are sent with a timeout of 0. The purchase service is
     * used only when it is enabled and the request is neither silent nor direct; every other
     * request goes over XMPP.
     */
    protected void sendRequest(int reqCode, Object data) {
        boolean isCameraIdle = CameraUtils.isSilentRequest(reqCode);
        if (!isCameraIdle) {
            showProgress(null, activity.getString(R.string.connecting_message));
        }

        if (AppConfig.usePurchaseService && !CameraUtils.isSilentRequest(reqCode) && !CameraUtils.isDirectRequest(reqCode)) {
            PurchaseManager.sendRequest(cameraInfo.getDeviceId(), reqCode, data, purchaseCallback);
        } else {
            XmppMessage request = new XmppRequest(1793, reqCode, data);
            if (isCameraIdle) {
                request.setTimeout(0);
            }
            XmppClient.send(cameraInfo.getDeviceId(), request, xmppCallback);
        }
    }

    /**
     * Always shows progress. The two paths take the same values in different orders,
     * steps-code-dir for RequestPayload and code-dir-steps for XmppRequest, so keep each
     * constructor's order when editing.
     */
    private void sendDeviceRequest(int code, int dir, int steps) {
        showProgress(null, activity.getString(R.string.connecting_message));
        if (AppConfig.usePurchaseService) {
            PurchaseManager.sendRequest(cameraInfo.getDeviceId(), 68,
                    new RequestPayload(steps, code, dir), purchaseCallback);
        } else {
            XmppClient.send(cameraInfo.getDeviceId(), new XmppRequest(1793,
                    68, code, dir, steps), xmppCallback);
        }
    }


    /**
     * Tells the biterate listener whether the camera's current biterate is "On".
     *
     * @param isOn
     *            not used.
     */
    public void setBiterateOn(boolean isOn) {
        if (controlListener != null) {
            // The comparison ignores case; "Auto" and any other value report false. getBiterate()
            // must not return null here.
            controlListener.onHdChanged(cameraInfo.getBiterate().equalsIgnoreCase("On"));
        }
    }


    /**
     * If unregiest is false, the listener is detached during setChecked so no change callback
     * fires, and then the given listener replaces the old one. If unregiest is true, the current
     * listener fires and the listener argument is ignored.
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

    /**
     * Passing true only re-enables refreshing; it does not make the info text visible again.
     */
    public void setShowBottomInfo(boolean show) {
        autoRefresh = show;
        if (!autoRefresh) {
            bottomInfoText.setVisibility(View.GONE);
        }
    }

    public void bindSurfaceView(SurfaceView view, int videoWidth, int videoHeight) {
        // The ratio is in thousandths and uses integer division. A 1080 px surface over 720 px
        // video gives 1500, above 1000, so magic zoom is offered only when the video is drawn
        // taller than its source. videoHeight must be nonzero or the division throws.
        int ratio = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).height * 1000 / videoHeight;
        // A checked toggle stays enabled whatever the ratio or playback state.
        magicZoomToggle.setEnabled(magicZoomToggle.isChecked() || (ratio > 1000 && cameraController != null && cameraController.isPlaying()));
        SurfaceTag tag;
        // An existing SurfaceTag is reused so repeated binds update one object. A null or foreign
        // tag is replaced with a new one.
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
            // Any non-null tag is cast to SurfaceTag and needs a bound surfaceView and a nonzero
            // videoHeight. The ratio test is the same one used in bindSurfaceView.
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

    public void onBiterateChanged(int biterate) {
        if (biterate == 1) {
            magicZoomToggle.setChecked(true);
            magicZoomToggle.setEnabled(true);
        } else {
            magicZoomToggle.setChecked(false);
            magicZoomToggle.setEnabled(false);
        }
        biterateReady = true;
        // The stream is reset only when isMuted is set. Both flags are cleared before resetStream,
        // so a later biterate change resets again only if isMuted is set anew.
        if (biterateReady && isMuted) {
            biterateReady = false;
            isMuted = false;
            resetStream();
        }
    }

    public void updateMagicZoomVisibility(boolean remove) {
        if (!isDestroyed) {
            // The panel is shown only when the camera has magic zoom and the argument is true.
            // After destroy, nothing is touched.
            if (cameraInfo.hasMagicZoom() && remove) {
                rootView.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.VISIBLE);
                refreshMagicZoom();
            } else {
                rootView.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Locale.US keeps digits and the AM/PM marker fixed whatever the device locale. The trailing
     * space is part of the output, and updateTimeZone replaces this default.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);

    public void updateTimeZone() {
        TimeUtils.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())),
                TimeZoneUtils.getTimeZoneName(activity, TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())),
                DeviceUtils.is24HourFormat(activity));
        if (DateFormat.is24HourFormat(activity)) {
            timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
        } else {
            // In 12-hour mode, 14:05:09 on March 7 formats as "03-07 02:05:09 PM ".
            timeFormat = new SimpleDateFormat("MM-dd hh:mm:ss a ", Locale.US);
        }
        timeFormat.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
    }

    public void updateFrameButton() {
        this.backButton.setImageResource(
                FaceManager.getInstance().hasNewFace() ? R.drawable.btn_player_fr_new : R.drawable.btn_player_fr);
    }

    public void setInfoText(String text) {
        backButtonText.setText(text);
    }

    public void setZoomPanelVisible(boolean flag) {
        // The biterate panel is shown only when it is requested and the HD panel is not visible;
        // every other case hides it.
        if (flag && hdPanelLayout.getVisibility() != View.VISIBLE) {
            biterateLayout.setVisibility(View.VISIBLE);
        } else {
            biterateLayout.setVisibility(View.GONE);
        }
    }

    public void updateTimeline() {
        timeline.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
        timeline.setIs24Hour(DeviceUtils.is24HourFormat(activity));
        timeline.invalidate();
    }

    public long getTimelineTimestamp() {
        return timeline.getCurrentTimestamp();
    }

    /**
     * A hit stores the segment as the record button's tag. The button is enabled unless the camera
     * is read-only, and back-15s is enabled. A miss returns null and leaves both buttons as they
     * were.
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


    private void initUpdateView() {
        cameraControl =
                new CameraControlPanel(activity, rootView.findViewById(R.id.player1bar_ll_update), cameraInfo, new CameraControlCallback() {
                    public void addController(PlayerCallback controller) {}

                    public void showUpdateButton(boolean bool, String paramString) {}

                    public void updateQuantity() {}
                });

        cameraControl.show();
    }


    private void initMessageViews() {
        // These views are looked up in the activity's whole view tree, not in rootView, so they
        // must exist in the activity layout.
        subtitleView = (TextView) activity.findViewById(R.id.player1bar_text_msg);
        subtitleView.setVisibility(View.GONE);
        audioTalkMessageText = (TextView)activity.findViewById(R.id.player1bar_audiotalk_text_msg);
        audioTalkMessageText.setVisibility(View.GONE);
    }

    private void initThumbnailView(Context context) {
        emptyView =
                LayoutInflater.from(context)
                        .inflate(R.layout.timeline_recorded_video_thumbnail,
                                null);
        emptyView.setClickable(true);
        // A Uri tag finishes the activity with RESULT_OK and that Uri as data. Any other tag,
        // including null, finishes with RESULT_CANCELED.
        emptyView.setOnClickListener(new OnClickListener() {

            public void onClick(View view) {
                if (view.getTag() instanceof Uri) {
                    Intent retIntent = new Intent();
                    retIntent.setData((Uri) view.getTag());
                    activity.setResult(Activity.RESULT_OK, retIntent);
                } else {
                    activity.setResult(Activity.RESULT_CANCELED);
                }

                activity.finish();
            }
        });
        emptyView.setVisibility(View.GONE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE keeps key input with the activity while this separate window floats
        // above it. The view stays attached until removeView is called on this WindowManager.
        overlayParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        overlayParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The offset is 100 dp from the bottom, which is 150 px at density 1.5.
        overlayParams.y = (int)(100 * displayMetrics.density);
        windowManager.addView(emptyView, overlayParams);
    }

    private void initZoomView(Context context) {
        bottomBar2 = LayoutInflater.from(context).inflate(R.layout.timeline_zoom_view, null);
        ptzButton = (ImageButton) bottomBar2.findViewById(R.id.timeline_zoomin);
        ptzButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The click is ignored when fullscreen is blocked or when the state is already 7.
                // Otherwise refreshZoomButton recomputes the zoom state.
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

        zoomOutButton = (ImageButton) bottomBar2.findViewById(R.id.timeline_zoomout);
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
        volumeSeekBar = (VerticalSeekBar) bottomBar2.findViewById(R.id.vertical_Seekbar);
        volumeSeekBar.setProgress(10);
        ((VerticalSeekBar) bottomBar2.findViewById(R.id.vertical_Seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

        });
        bottomBar2.setVisibility(View.GONE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // This replaces the overlayParams field set in initThumbnailView, so the field holds only
        // the params from the most recent init call.
        overlayParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        overlayParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        overlayParams.y = (int)(100 * displayMetrics.density);
        windowManager.addView(bottomBar2, overlayParams);
    }

    private void initBottomActions() {
        // Init bottom buttons
        if(isOrientationEnabled() && !isFullscreenBlocked()) {
            audioTalkView = (AudioTalkForHeMuView) findView(R.id.player1bar_bottom_atv_talking);
              if (isFullscreen) {
                  findView(R.id.player1bar_bottom_rl_actions).setVisibility(View.VISIBLE);
              } else {
                  findView(R.id.player1bar_bottom_rl_actions).setVisibility(View.GONE);
              }

              findView(R.id.player1bar_bottom_iv_event_hemu).setOnClickListener(new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                  }
              });

              findView(R.id.player1bar_bottom_iv_favi_hemu).setOnClickListener(new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                  }
              });

              final ImageView volumeView = (ImageView) findView(R.id.player1bar_bottom_iv_volume);
              final PreferenceStore prefs = PreferenceStore.getInstance(activity, "GeneralInfo");
              // The saved preference only picks the starting icon; the player itself is not muted
              // here.
              boolean mute = prefs.getBoolean("LivePreviewMute", false);
              if (mute) {
                  volumeView.setImageResource(R.drawable.hemu_mute_style);
              } else {
                  volumeView.setImageResource(R.drawable.hemu_volume_style);
              }
              volumeView.setOnClickListener(new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // The player's mute state, the icon and the saved preference change
                      // together. Nothing happens when there is no playback controller.
                      PlaybackStatus playback = getPlaybackController();
                      if (playback != null) {
                          boolean mute = !playback.isMuted();
                          playback.setMuted(mute);
                          if (mute) {
                              volumeView.setImageResource(R.drawable.hemu_mute_style);
                          } else {
                              volumeView.setImageResource(R.drawable.hemu_volume_style);
                          }
                          prefs.putBoolean("LivePreviewMute", mute);
                      }
                  }
              });

              findView(R.id.player1bar_bottom_iv_snapshot).setOnClickListener(new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                  }
              });

              findView(R.id.player1bar_bottom_iv_ptz).setOnClickListener(new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                  }
              });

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

              // The talk label and button start disabled and need enabling elsewhere before
              // pressing can start talk.
              findView(R.id.player1bar_bottom_tv_talk).setEnabled(false);
              final AudioTalkImageView imageView = (AudioTalkImageView) findView(R.id.player1bar_bottom_iv_talk);
              imageView.setEnabled(false);
              imageView.setAudioTalkViewListener(new AudioTalkImageView.AudioTalkViewListener() {
                  @Override
                  public void onAudioTalkButtonDown() {
                      // Button down and button up each check the fullscreen block on their own.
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

              // On screens 480 px wide or less, the paddings are raw pixels, not dp.
              if (DeviceUtils.getScreenWidth(activity) <= 480) {
                  AppLog.info("MediaPlayerController", "screen width is less 480 pixel, resize button size");
                  View atv = audioTalkView;
                  View snapshot = findView(R.id.player1bar_bottom_iv_snapshot);
                  volumeView.setPadding(20, 20, 20, 20);
                  atv.setPadding(50, 50, 50, 50);
                  imageView.setPadding(40, 40, 40, 40);
                  snapshot.setPadding(20, 20, 20, 20);
              }

              findView(R.id.player1bar_bottom_iv_clip).setOnClickListener(new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                  }

              });

              findView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(isPtzSupported() ? View.VISIBLE : View.GONE);
              initHemuLayout();
          }
    }
}
