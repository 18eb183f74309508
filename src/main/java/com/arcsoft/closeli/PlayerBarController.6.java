package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsReporter;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.cloud.AccountSession;
import com.arcsoft.closeli.cloud.CloudEventTask;
import com.arcsoft.closeli.cloud.CloudEventTaskCallBack;
import com.arcsoft.closeli.cloud.CloudRecordTask;
import com.arcsoft.closeli.cloud.CloudRecordTaskCallBack;
import com.arcsoft.closeli.cloud.DeviceManager;
import com.arcsoft.closeli.cloud.PlayerCallback;
import com.arcsoft.closeli.cloud.RemoveResult;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.DvrServiceInfo;
import com.arcsoft.closeli.data.EventInfo;
import com.arcsoft.closeli.data.RecordSegment;
import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.closeli.face.FaceRecognitionManagerActivity;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.setting.EventSaveEditActivity;
import com.arcsoft.closeli.support.SupportActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.TimeUtils;
import com.arcsoft.closeli.widget.AudioTalkWidget;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.coreapi.sdk.LecamCloudDef.OutTimeLineParam;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.homelink.database.VideoRecordDao;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx;
import com.arcsoft.ipcameratablet.TabletCameraConfig;
import com.arcsoft.ipcameratablet.ui.TabletSettings;
import com.closeli.ipc.stb.gzgd.R;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Drives the player bar and receives the player's timeline callbacks, which it turns into messages
 * on uiHandler.
 */
public class PlayerBarController implements PlayerCallback {
    ImageButton screenshotButton;
    LinearLayout bottomBar;
    ImageButton recordButton;
    ImageButton back15sButton;

    Timeline timeline;
    boolean isFullScreen;
    PlayerControlState controlState;

    Activity activity;

    public boolean isFullscreen = false;

    public boolean alwaysVisible = false;

    public boolean isRecording = false;
    private boolean eventMode = false;
    boolean isPortrait = true;
    int[] location = new int[2];
    boolean timelineStepReported = false;
    boolean isDestroyed = false;
    private boolean autoRefresh = true;
    /**
     * Starts at 7, the mode selected by the round button.
     */
    int fisheyeMode = 7;
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public Runnable hideRunnable = new Runnable() {

        public void run() {
            if (alwaysVisible) {
                alwaysVisible = false;
            }
        }
    };
    DeviceManager playerController;
    PlayerBarListener cameraController;
    CameraInfo cameraInfo;
    RecordSegment cameraData;
    private LayoutForTouch touchLayout;
    LinearLayout hdPanelLayout;
    View emptyView;
    private View overlayView;
    Dialog dialog;

    private LinearLayout bottomBar4;
    TextView statusText;

    View archLoaderView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageButton backButton2;
    private RelativeLayout bottomBar3;
    private ViewGroup actionBarLayout;

    private ToggleButton audioToggle;
    AudioTalkWidget audioTalkWidget;
    private TabletSettings controller;

    // Binds the share, save, favorite, delete and play actions of the player bar.
    private void bindPlayerBarActions(View view) {
        // Each action except play is bound to both its portrait view and its landscape (_land)
        // view. Nothing is bound when player bar actions are disabled.
        if (AppConfig.playerBarActionsEnabled) {
            // player share button
            View.OnClickListener shareClickListener = new View.OnClickListener() {
                public void onClick(View view) {
                    downloadSelection(1);
                }
            };
            view.findViewById(R.id.player1bar_tv_action_share).setOnClickListener(shareClickListener);
            view.findViewById(R.id.player1bar_tv_action_share_land).setOnClickListener(shareClickListener);

            // player save button
            View.OnClickListener saveClickListener = new View.OnClickListener() {
                public void onClick(View view) {
                    downloadSelection(2);
                }
            };
            view.findViewById(R.id.player1bar_tv_action_save).setOnClickListener(saveClickListener);
            view.findViewById(R.id.player1bar_tv_action_save_land).setOnClickListener(saveClickListener);

            // favorite button
            View.OnClickListener favoriteClickLisetener = new View.OnClickListener() {
                public void onClick(View view) {
                    openEventEditor(timeline.getCameraTime());
                }
            };
            view.findViewById(R.id.player1bar_tv_action_favorite).setOnClickListener(favoriteClickLisetener);
            view.findViewById(R.id.player1bar_tv_action_favorite_land).setOnClickListener(favoriteClickLisetener);

            // delete button
            View.OnClickListener deleteClickListener = new View.OnClickListener() {
                public void onClick(View view) {
                    showDeleteConfirmDialog();
                }
            };
            view.findViewById(R.id.player1bar_btn_action_detele).setOnClickListener(deleteClickListener);
            view.findViewById(R.id.player1bar_btn_action_detele_land).setOnClickListener(deleteClickListener);

            // play button
            View.OnClickListener playClickListener = new View.OnClickListener() {
                public void onClick(View view) {
                    openCloudRecordings();
                }
            };
            view.findViewById(R.id.player1bar_iv_manager_play).setOnClickListener(playClickListener);
        }
    }

    private void downloadSelection(final int mode) {
        long startTime = timeline.getSelectedStartTime();
        long endTime = timeline.getSelectedEndTime();
        // An empty or inverted selection does nothing at all: no connecting message and no task.
        if (startTime < endTime) {
            sendCameraCommand(null, activity.getString(R.string.connecting_message));
            new CloudRecordTask(activity, cameraInfo,
                    startTime, endTime, true, new CloudRecordTaskCallBack() {
                @Override
                public void onSuccess(List<RecordVideoInfo> videoList, long from, long to) {
                    // Only mode 2 (save) downloads the returned videos, one download per entry. A
                    // null list downloads nothing.
                    if (mode == 2 && videoList != null) {
                        for (RecordVideoInfo videoInfo : videoList) {
                            downloadRecording(videoInfo);
                        }
                    }
                }

                @Override
                public void onFailed(boolean refresh, int errorCode) {
                    // Only error code 0 and 408 show a dialog; any other code fails silently.
                    if (errorCode == 0) {
                        showErrorDialog(activity.getString(R.string.connect_failed_message));
                    } else if (errorCode == 408) {
                        showErrorDialog(activity.getString(R.string.time_out_message));
                    }
                }
            }).execute(new Void[0]);
        }
    }

    final void showDeleteConfirmDialog() {
        AlertDialog alertDialog = DialogBuilder
                .newBuilder(activity)
                .setTitle(activity.getString(R.string.recorded_video_manager_delete_forever))
                .setMessage(R.string.recorded_video_manager_delete_tips)
                .setNegativeButton(activity.getString(R.string.btn_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(activity.getString(R.string.face_registration_delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before the delete task starts.
                                dialog.dismiss();
                                deleteRecordsInSelection();
                            }
                        }).create();

        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Delete timeline selected records
     */
    final void deleteRecordsInSelection() {
        long startTime = timeline.getSelectedStartTime();
        long endTime = timeline.getSelectedEndTime();
        // An empty or inverted selection deletes nothing.
        if (startTime < endTime) {
            sendCameraCommand(null, activity.getString(R.string.connecting_message));
            new RemoveResult(cameraInfo,
                    startTime, endTime, new CloudRecordTaskCallBack() {
                @Override
                public void onSuccess(List<RecordVideoInfo> videoList, long from, long to) {
                    // reloadTimelineNow returns early when live without a live timeline, offline,
                    // suspended or not ready, so a successful delete may leave the timeline
                    // unchanged.
                    reloadTimelineNow();
                }

                @Override
                public void onFailed(boolean refresh, int errorCode) {
                    if (errorCode == 0) {
                        showErrorDialog(activity.getString(R.string.connect_failed_message));
                    } else if (errorCode == 408) {
                        showErrorDialog(activity.getString(R.string.time_out_message));
                    }
                }
            }).execute(new Void[0]);
        }
    }

    private void loadEventsAt(long eventTime, final boolean isPauseOnStart) {
        CloudEventTask task = new CloudEventTask(cameraInfo, eventTime, new CloudEventTaskCallBack() {
            @Override
            public void onSuccess(long time) {
                // When paused on start, a successful lookup does not reload the timeline. Failures
                // are ignored.
                if (!isPauseOnStart) {
                    reloadTimelineAt(time);
                }
            }

            @Override
            public void onFailed(boolean refresh, int errorCode) {
            }
        });

        task.execute(new Void[0]);
    }

    /**
     * Download a recorded video or photo.
     *
     * @param recordInfo recorded video or photo
     */
    private void downloadRecording(RecordVideoInfo recordInfo) {
        // A missing download directory blocks every download with a toast. A null record is
        // ignored silently.
        if (!DownloadService.getDownloadDir().exists()) {
            DeviceUtils.showToast(activity, activity.getString(R.string.no_sdcard_img));
        } else if (recordInfo != null) {
            // The first path, built with true, is passed as the source and the second, built with
            // false, as the saved file.
            String url = VideoRecordDao.getFilePath(AccountSession.getCurrent(),
                    recordInfo, true);
            String savedFile = VideoRecordDao.getFilePath(AccountSession.getCurrent(), recordInfo, false);
            String name = recordInfo.getName();
            String macID = null;
            // The record's own MAC id wins, and the current camera's is used only when it is
            // empty.
            if (!TextUtils.isEmpty(recordInfo.getMacId())) {
                macID = recordInfo.getMacId();
            } else {
                macID = cameraInfo.getMacId();
            }

            int type = 0;
            // Type 100 maps to download type 1; every other type maps to 0.
            if (recordInfo.getType() == 100) {
                type = 1;
            }

            Logger.info(
                    "MediaPlayerController",
                    String.format("download start, file=[%s], thumb=[%s], name=[%s], type=[%s]", url, savedFile, name,
                            type));

            DownloadService.startDownload(activity, type, name, url, savedFile, macID, recordInfo.getTimestamp());
        }
    }

    private void openEventEditor(long timeMills) {
        Intent intent = new Intent(activity, EventSaveEditActivity.class);
        Bundle bundle = new Bundle();
        // The editor opens only when an event exists at that time; otherwise a failure toast is
        // shown.
        EventInfo eventInfo = timeline.findEvent(cameraInfo.getMacId(), timeMills);
        if (eventInfo != null) {
            bundle.putSerializable("com.closeli.ipc.stb.gzgd.eventinfo", eventInfo);
            bundle.putString("com.closeli.ipc.stb.gzgd.timezone", cameraInfo.getTimezone());

            bundle.putString("com.closeli.ipc.stb.gzgd.src", cameraInfo.getMacId());
            bundle.putString("com.closeli.ipc.stb.gzgd.downloadserver", eventInfo.getDownloadServer());

            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            DeviceUtils.showToast(activity, R.string.setting_failed);
        }
    }

    private void showErrorDialog(String alertMsg) {
        AlertDialog alertDialog = DialogBuilder.newBuilder(activity).setTitle(activity.getString(R.string.uh_oh))
                .setMessage(alertMsg)
                .setPositiveButton(activity.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    private void showRecordDetail(final long timeMills) {
        // No event at that time shows a failure toast instead of the detail.
        final EventInfo eventInfo = timeline.findEvent(cameraInfo.getMacId(), timeMills);
        if (eventInfo != null) {
            // The settings controller is built once, with the download server of the first event
            // shown, and reused for later events.
            if (controller == null) {
                TabletCameraConfig config = new TabletCameraConfig(
                        activity, cameraInfo);
                controller = new TabletSettings(activity,
                        config, eventInfo.getDownloadServer());
            }
            controller.show(eventInfo);
        } else {
            DeviceUtils.showToast(activity, R.string.setting_failed);
        }
    }

    final void openServiceActivity() {
        // The service activity is loaded by name. When the class cannot be found, only an error is
        // logged and nothing opens.
        try {
            Class<?> c = Class.forName("com.closeli.changxing.MyServiceActivity");
            Intent serviceIntent = new Intent(activity, c);
            serviceIntent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getMacId());
            activity.startActivity(serviceIntent);
        } catch (ClassNotFoundException e) {
            Logger.error("MediaPlayerController", "ClassNotFoundException com.closeli.changxing.MyServiceActivity");
        }
    }

    final void openDvrPlan() {
        Intent serviceIntent = new Intent(activity, DVRPlanActivity.class);
        // DVRPlanActivity is the default. The Closeli product takes precedence over the Hemu
        // purchase flag.
        if (AppConfig.product == ProductType.Closeli) {
            serviceIntent.setClass(activity, CloseliServiceActivity.class);
        } else if (AppConfig.hemuPurchaseEnabled) {
            serviceIntent.setClass(activity, HemuDVRPlanPurchaseActivity.class);
        }

        serviceIntent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getMacId());
        serviceIntent.putExtra("com.closeli.ipc.stb.gzgd.did", cameraInfo.getDeviceId());
        DeviceInfo deviceInfo = getDeviceInfo();
        // Plan details are attached only when device info is available.
        if (deviceInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.closeli.ipc.stb.gzgd.deviceinfo",
                    new DvrServiceInfo(deviceInfo.iServiceID,
                            deviceInfo.sStartTime, deviceInfo.sEndTime,
                            deviceInfo.iAutoPayment));
            serviceIntent.putExtras(bundle);
        }
        // Started for a result with request code 0.
        activity.startActivityForResult(serviceIntent, 0);
    }

    final void openSupportActivity() {
        Intent help = new Intent(activity, SupportActivity.class);
        help.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getMacId());
        activity.startActivity(help);
    }

    final void openFaceManager()
    {

        // A camera needing an upgrade gets the upgrade dialog instead of face management.
        if(cameraInfo.needsUpgrade()){
            showUpgradeDialog();
        } else
        {
            Intent intent = new Intent(activity, FaceRecognitionManagerActivity.class);
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getMacId());
            activity.startActivity(intent);
        }

    }

    final void openCloudRecordings() {
        Intent intent = new Intent();
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", "ArcSoftCloud");
        intent.putExtra("com.closeli.ipc.stb.gzgd.iscloud", true);
        intent.putExtra("com.closeli.ipc.stb.gzgd.fromplayer", true);
        intent.putExtra("com.closeli.ipc.stb.gzgd.macid",
                cameraInfo.getMacId());
        intent.putExtra("com.closeli.ipc.stb.gzgd.did",
                cameraInfo.getDeviceId());
        intent.putExtra("com.closeli.ipc.stb.gzgd.devicename",
                cameraInfo.getDeviceName());
        final DeviceInfo info = getDeviceInfo();
        // -1 is sent as the service id when no device info is available.
        intent.putExtra("com.closeli.ipc.stb.gzgd.dvrserviceid",
                info == null ? -1 : info.iServiceID);

        // Portrait and landscape use different recorded-video activities.
        if(isPortrait) {
            intent.setClass(activity, RecordedVideosWithModeActivity.class);
        }else{
            intent.setClass(activity, RecordedVideosWithModeActivityEx.class);
        }

        activity.startActivity(intent);
    }

    public void openEvents() {
        IPCamApplication.getInstance().trackEvent("1_Video_Events");
        Map<String, String> params = new HashMap<>();
        // The Flurry analytics backend gets space-separated event names; the other backend gets
        // underscore names. Both receive from=PhonePlayer.
        if (AppConfig.product.getAnalyticsName().equals("Flurry")) {
            EventTracker.logEvent("tap on events");
            params.put("from", "PhonePlayer");
            EventTracker.logEvent("View events screen", params);
        } else {
            AnalyticsReporter.logEvent("tap_on_events");
            params.put("from", "PhonePlayer");
            AnalyticsReporter.logEvent("View_events_screen", params);
        }
        Intent intent = new Intent();
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getMacId());
        intent.putExtra("com.closeli.ipc.stb.gzgd.CameraTime", timeline.getCameraTime());
        intent.setClass(activity, EventsActivity.class);
        activity.startActivity(intent);
    }

    private void showFisheyeModePopup(View anchor) {
        if (AppConfig.fisheyeEnabled) {
            View audiotalk = ((LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.popupwindow_fisheye_modes, null, false);
            // model "2" has no round and split modes
            if (cameraInfo.getModel().equalsIgnoreCase(String.valueOf(2))) {
                audiotalk.findViewById(R.id.fisheye_mode_round).setVisibility(View.GONE);
                audiotalk.findViewById(R.id.fisheye_divider_left).setVisibility(View.GONE);
                audiotalk.findViewById(R.id.fisheye_divide_right).setVisibility(View.GONE);
                audiotalk.findViewById(R.id.fisheye_mode_split).setVisibility(View.GONE);
            }

            // The popup is kept in audioTalkWidget so dismissFisheyePopup can close it.
            audioTalkWidget = new AudioTalkWidget(activity, anchor, audiotalk, isFullscreen);
            final ImageView roundImage = (ImageView) audiotalk.findViewById(R.id.fisheye_mode_round);
            final ImageView rectangleImage = (ImageView) audiotalk.findViewById(R.id.fisheye_mode_rectangle);
            final ImageView gridImage = (ImageView) audiotalk.findViewById(R.id.fisheye_mode_split);

            if (isFullscreen) {
                roundImage.setImageResource(R.drawable.suite_camera_round_land);
                rectangleImage.setImageResource(R.drawable.suite_camera_rectangle_land);
                gridImage.setImageResource(R.drawable.suite_camera_grid_land);
            }

            // Selection states are set once, when the popup is built, from the current
            // fisheyeMode.
            roundImage.setSelected(fisheyeMode == 7);
            roundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each mode button first closes the popup, then records the mode, then applies
                    // it to the player only if one is attached.
                    dismissFisheyePopup();

                    fisheyeMode = 7;
                    roundImage.setSelected(fisheyeMode == 7);

                    if (playerController != null)
                        playerController.setFisheyeMode(fisheyeMode);
                }
            });

            // For model "2" the rectangle button selects mode 7, the same mode as the round
            // button.
            if (cameraInfo.getModel().equalsIgnoreCase(String.valueOf(2))) {
                rectangleImage.setSelected(fisheyeMode == 7);
                rectangleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissFisheyePopup();

                        fisheyeMode = 7;
                        rectangleImage.setSelected(fisheyeMode == 7);

                        if (playerController != null)
                            playerController.setFisheyeMode(fisheyeMode);
                    }
                });
            } else {
                rectangleImage.setSelected(fisheyeMode == 1);
                rectangleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissFisheyePopup();

                        fisheyeMode = 1;

                        rectangleImage.setSelected(fisheyeMode == 1);

                        if (playerController != null)
                            playerController.setFisheyeMode(fisheyeMode);
                    }
                });
            }

            gridImage.setSelected(fisheyeMode == 8);
            gridImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFisheyePopup();
                    fisheyeMode = 8;
                    gridImage.setSelected(fisheyeMode == 8);

                    if (playerController != null)
                        playerController.setFisheyeMode(fisheyeMode);
                }
            });


            audioTalkWidget.show();
        }
    }

    private void dismissFisheyePopup() {
        if (AppConfig.fisheyeEnabled) {
            if (audioTalkWidget != null) {
                audioTalkWidget.dismiss();

                // Clearing the reference makes repeated dismiss calls no-ops.
                audioTalkWidget = null;
            }
        }
    }

    private void loadTimeline(long start, long end, boolean live) {
        if (live) {
            archLoaderView.setVisibility(View.VISIBLE);
        }

        // Manual loading is requested only when live timelines are enabled and the camera needs an
        // upgrade.
        boolean manual = AppConfig.liveTimelineEnabled && cameraInfo.needsUpgrade();
        playerController.loadTimeline(start, end, 3000, live, manual);
    }

    private void loadTimelineRange(long timestampStart, long timestampEnd,
                                   long start, long end, boolean live) {
        if (live) {
            archLoaderView.setVisibility(View.VISIBLE);
        }

        playerController.loadTimelineRange(timestampStart, timestampEnd, start, end,
                3000, live, AppConfig.liveTimelineEnabled
                        && cameraInfo.needsUpgrade());

    }

    private void reloadTimeline(boolean pauseVideo, boolean Force) {
        // Live mode without a live timeline, an offline camera or a suspended camera resets the
        // stream instead of loading.
        if ((isLiveMode() && !AppConfig.liveTimelineEnabled)
                || cameraInfo.isOffline() || cameraInfo.isSuspended()) {
            resetStream();
        } else {
            long cameraTime = timeline.getCameraTime();
            Logger.debug("MediaPlayerController",
                    "forceLoadTimeline current time stamp : "
                            + timeFormat.format(cameraTime)
                            + " raw data : " + cameraTime);

            // Step1 is reported on every reload until a load callback reports Step2 and sets the
            // flag.
            if (!timelineStepReported) {
                Analytics.report(
                        AnalyticsEvent.GetTimeLine,
                        AnalyticsStep.Step1);
            }
            // The window ends at the close of the camera's current day and starts DAY_COUNT - 1
            // whole days before that day's start. For example, with a DAY_COUNT of 7 it covers 7
            // calendar days, 6 × 86,400,000 ms before today's start.
            long startDate = TimeUtils.getDayStart(cameraTime)
                    - ((Timeline.DAY_COUNT - 1) * AlarmManager.INTERVAL_DAY), endDate = TimeUtils
                    .getDayEnd(cameraTime);

            // The flag is passed negated, so a forced reload passes false.
            playerController.reloadTimeline(startDate, endDate,
                    !Force);
        }
    }

    /**
     * Reload timeline around the specific time.
     *
     * @param time to reload
     */
    public void reloadTimelineAt(long time) {
        if ((isLiveMode() && !AppConfig.liveTimelineEnabled)
                || cameraInfo.isOffline() || cameraInfo.isSuspended()) {
            return;
        }

        if (!playerController.isTimelineReady())
            return;

        Logger.debug("MediaPlayerController",
                "forceLoadTimeline current time stamp : "
                        + timeFormat.format(time) + " raw data : "
                        + time);

        if (!timelineStepReported) {
            Analytics.report(
                    AnalyticsEvent.GetTimeLine,
                    AnalyticsStep.Step1);
        }

        long startDate = 0;
        long endDate = 0;
        if (AppConfig.shortTimelineEnabled && cameraInfo.hasShortTimeline()) {
            endDate = TimeUtils.getDayEnd(time);
            // A day-aligned two-day window. For example, a time at 15:00 on day D gives 00:00 of
            // day D-1 through the end of day D.
            startDate = TimeUtils.getDayStart(time) - AlarmManager.INTERVAL_DAY;
            // The not-ready case already returned above, so this always passes true and the loader
            // view is always shown.
            loadTimeline(startDate, endDate, playerController.isTimelineReady());
        } else {
            endDate = TimeUtils.getDayEnd(time);
            startDate = TimeUtils.getDayStart(time)
                    - ((Timeline.DAY_COUNT - 1) * AlarmManager.INTERVAL_DAY);
            loadTimeline(startDate, endDate, playerController.isTimelineReady());
        }


    }

    /**
     * Reload timeline around now.
     */
    public void reloadTimelineNow() {
        if ((isLiveMode() && !AppConfig.liveTimelineEnabled)
                || cameraInfo.isOffline() || cameraInfo.isSuspended()) {
            return;
        }

        if (!playerController.isTimelineReady())
            return;

        long cameraTime = timeline.getCameraTime();
        Logger.debug("MediaPlayerController",
                "forceLoadTimeline current time stamp : "
                        + timeFormat.format(cameraTime)
                        + " raw data : " + cameraTime);

        if (!timelineStepReported) {
            Analytics.report(
                    AnalyticsEvent.GetTimeLine,
                    AnalyticsStep.Step1);
        }

        long startDate = 0;
        long endDate = 0;
        if (AppConfig.shortTimelineEnabled && cameraInfo.hasShortTimeline()) {
            endDate = cameraTime;
            // Unlike reloadTimelineAt, this short window is a rolling 24 hours (86,400,000 ms)
            // ending exactly at the camera time, not aligned to day boundaries.
            startDate = cameraTime - 24 * 60 * 60 * 1000;
            loadTimeline(startDate, endDate, playerController.isTimelineReady());
        } else {
            startDate = TimeUtils.getDayStart(cameraTime)
                    - ((Timeline.DAY_COUNT - 1) * AlarmManager.INTERVAL_DAY);
            endDate = TimeUtils.getDayEnd(cameraTime);
            loadTimeline(startDate, endDate, playerController.isTimelineReady());
        }

    }


    public void refreshTimeline() {
        // Removing before posting leaves at most one pending hideRunnable, which clears
        // alwaysVisible.
        uiHandler.removeCallbacks(hideRunnable);
        uiHandler.post(hideRunnable);

        // The message code and the timeline state follow the same live-without-live-timeline test
        // used by the reload methods.
        if (isLiveMode() && !AppConfig.liveTimelineEnabled) {
            uiHandler.sendEmptyMessage(28);
            updateTimelineState(false);
        } else {
            uiHandler.sendEmptyMessage(27);
            updateTimelineState(true);
        }
    }

    @Override
    public void onTimelineLoadStart(OutTimeLineParam timeLine) {
        // Offline or suspended cameras on a direct connection get no analytics step and no load
        // message.
        if ((cameraInfo.isOffline() || cameraInfo.isSuspended()) && ConnectionMonitor.isDirectConnection(cameraInfo.getMacId())) {
            return;
        }

        // Step2 is reported once, by whichever of load start or load end arrives first.
        if (!timelineStepReported) {
            Analytics.report(
                    AnalyticsEvent.GetTimeLine,
                    AnalyticsStep.Step2);
            timelineStepReported = true;
        }
        sendLoadMessage(true);
    }

    @Override
    public void onTimelineRangeChanged(long start, long end) {
        sendTimelineMessage(true);
    }

    @Override
    public void onTimelineLoadEnd(OutTimeLineParam timeLine) {
        if ((cameraInfo.isOffline() || cameraInfo.isSuspended()) && ConnectionMonitor.isDirectConnection(cameraInfo.getMacId())) {
            return;
        }

        if (!timelineStepReported) {
            Analytics.report(
                    AnalyticsEvent.GetTimeLine,
                    AnalyticsStep.Step2);
            timelineStepReported = true;
        }

        sendLoadMessage(false);
    }

    @Override
    public void onTimelineUpdated(long start, long end) {
        // The current record is read before the message is queued. Records load at the update
        // start only when playback is not paused, a record exists and no segment is selected.
        boolean status = (playerController.getCurrentRecord() != null);
        sendTimelineMessage(false);

        if (!isPlaybackPaused2() && status && cameraData == null) {
            loadRecordsAt(start);
        }
    }

    @Override
    public void onTimelineRefresh(long start, long end) {
        uiHandler.obtainMessage(37).sendToTarget();
    }

    private void sendLoadMessage(boolean show) {
        Message timelineMsg = new Message();
        timelineMsg.what = 24;
        // arg1 is inverted from the flag: 0 means show and 1 means hide.
        timelineMsg.arg1 = show ? 0 : 1;
        uiHandler.sendMessage(timelineMsg);
    }

    private void sendTimelineMessage(boolean show) {
        Message timelineMsg = new Message();
        timelineMsg.what = 33;
        // Same encoding as the load message: 0 for show, 1 for hide.
        timelineMsg.arg1 = show ? 0 : 1;
        uiHandler.sendMessage(timelineMsg);
    }

    /**
     * Find the record segment at a specific time and load the part of it from that time on.
     *
     * @param cameraTime time to lookup
     * @return the segment found, or null
     */
    public RecordSegment findRecordAt2(long cameraTime) {
        final RecordSegment segment = playerController.findSegment(cameraTime);

        // While the record panel is shown nothing is loaded or enabled, but the found segment is
        // still returned.
        if (segment != null && !isRecordPanelShown()) {
            // The trimmed segment runs from cameraTime to the end of the found segment. For
            // example, a segment starting at 1000 with duration 600 ends at 1600, so cameraTime
            // 1200 gives a segment starting at 1200 with duration 400.
            RecordSegment inRecord = new RecordSegment(
                    cameraTime, segment.getStartTime() + segment.getDuration() - cameraTime,
                    segment.getEventType(), segment.getSource());

            // The tag holds the whole found segment, not the trimmed copy passed to loadRecord.
            recordButton.setTag(segment);

            if (!cameraInfo.needsUpgrade())
            {
                recordButton.setEnabled(true);
            }else
            {
                recordButton.setEnabled(false);
            }

            back15sButton.setEnabled(true);

            loadRecord(inRecord);
        }

        return segment;
    }

    public boolean isRecordPanelShown() {
        return hdPanelLayout.getVisibility() == View.VISIBLE;
    }

    public void onRecordSelected(final RecordSegment record) {
        // With a segment already selected, the new record goes to selectRecord; otherwise it is
        // loaded directly.
        if (cameraData != null) {
            selectRecord(record);
        } else {
            loadRecord(record);
        }
    }


    /**
     * The panel is hidden and the selection cleared before the network check, so they are cleared
     * even when offline. Offline, the timeline selection is not reset.
     */
    public void clearSelection(long cameraTime) {
        hdPanelLayout.setVisibility(View.GONE);
        cameraData = null;
        if (!NetworkUtils.isNetworkAvailable()) {
            emptyView.setVisibility(View.GONE);
            return;
        }

        List<RecordSegment> segs = playerController
                .findSegments(cameraTime);
        // Nothing is passed on when there is no listener or no segment at cameraTime.
        if (cameraController != null && segs != null && segs.size() > 0) {
            RecordSegment seg = null;

            // The seek time is set on the clone of the first segment. If cloning throws, seg stays
            // null and null is passed on with the list.
            try {
                seg = (RecordSegment) segs.get(0)
                        .clone();
                seg.setSeekTime(cameraTime);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            cameraController.a(seg, segs);
        }

        timeline.resetSelection();
        emptyView.setVisibility(View.GONE);
    }


}
