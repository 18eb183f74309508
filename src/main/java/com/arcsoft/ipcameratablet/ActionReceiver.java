/*
 * Turns broadcast intents for the main page into changes to its camera list, notifications and
 * login state. onReceive compares the action case-insensitively against a fixed set of names. For
 * the matching action it reads the extras, finds the camera by source id through the page, updates
 * it, and asks the page to redraw or refresh. All state lives on the MainTabletPage given to the
 * constructor, and the receiver keeps none of its own. Intents whose action is null, empty or
 * unmatched are ignored.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.service.ServiceUtils;
import com.arcsoft.closeli.session.SessionUtils;
import com.arcsoft.closeli.utils.CameraDataUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.TimeUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.closeli.ipc.stb.gzgd.R;

import java.util.Iterator;
import java.util.TimeZone;

/**
 * Broadcast receiver bound to one MainTabletPage; every branch reads or writes that page's fields
 * and calls its methods.
 */
class ActionReceiver extends BroadcastReceiver {
    /**
     * Page whose camera list, handlers, credentials and flags each action updates.
     */
    final MainTabletPage page;

    ActionReceiver(MainTabletPage mainTabletPage) {
        this.page = mainTabletPage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An empty or missing action skips every branch, so such intents have no effect.
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            String text;
            String extra;
            CameraInfo camera;
            if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetDeviceName")) {
                String srcId = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                extra = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.devicename");
                // A rename needs both the source id and the new name, and a source id with no
                // known camera is dropped without a redraw.
                if (srcId != null && extra != null) {
                    camera = this.page.findCameraById(srcId);
                    if (camera != null) {
                        camera.setName(extra);
                        this.page.scheduleRedraw();
                    }
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.GetDevicePreview")) {
                // Only a successful preview fetch is handled; failures are ignored without any log
                // or message.
                if (intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.OperationResult", false)) {
                    text = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.path");
                    extra = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                    // The thumbnail work is queued on the page's UI handler rather than run inside
                    // onReceive, carrying the image path, source id and whether the thumbnail came
                    // from cache.
                    this.page.uiHandler.post(new ThumbnailTask(this, text, extra, intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.thumbnailcache", false)));
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.DeleteCamera")) {
                text = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                String deviceName = intent.getStringExtra("com.closeli.ipc.stb.gzgd.devicename");
                // Stored data for the camera is deleted before the page drops it from its list, so
                // both go even if the camera is not shown.
                CameraDataUtils.deleteCameraData(this.page.activity, text);
                this.page.removeCameraById(text);
                // The removal message only appears while the page is not paused; the camera is
                // removed either way.
                if (!this.page.isPaused) {
                    DeviceUtils.showMessage(this.page.activity, String.format(this.page.getString(R.string.camera_removed_tips), new Object[]{deviceName}));
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.AddCamera")) {
                // A failed configuration result stops here, so no camera is added.
                boolean configResult = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false);
                AppLog.error("MainTabletPage", "Received broadcast to add new device, result=" + configResult);
                if (configResult) {
                    String srcId = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                    extra = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.Title");
                    text = intent.getStringExtra("com.closeli.ipc.stb.gzgd.did");
                    String feature = intent.getStringExtra("com.closeli.ipc.stb.gzgd.feature");
                    int dvrServiceId = intent.getIntExtra("com.closeli.ipc.stb.gzgd.DvrServiceId", -1);
                    String dvrServiceName = intent.getStringExtra("com.closeli.ipc.stb.gzgd.DvrServiceName");
                    int dvrStatus = intent.getIntExtra("com.closeli.ipc.stb.gzgd.DvrStatus", 0);
                    // On platforms whose type is not 1, the source id is rewritten so that it
                    // passes the pattern check below.
                    if (AppConfig.productType.getPlatformType() != 1) {
                        AppLog.error("MainTabletPage", "Received broadcast to add new device, srcId=" + srcId);
                        AppLog.error("MainTabletPage", "Received broadcast to add new device, not exist in p2p");
                        // Source ids without a four-character prefix get a placeholder one
                        if (!(TextUtils.isEmpty(srcId) || srcId.matches("\\w{4}+S_.*"))) {
                            srcId = "xxxxS_" + srcId;
                        }
                        AppLog.error("MainTabletPage", "Received broadcast to add new device, srcId changed:" + srcId);
                    }
                    // The id must fully match four word characters followed by "S_" and any tail,
                    // and must not be on the page already, which blocks duplicates. For example
                    // "ab12S_x9" passes as is, while "cam01" only passes after becoming
                    // "xxxxS_cam01" in the branch above; a null id adds nothing.
                    if (srcId != null && srcId.matches("\\w{4}+S_.*") && this.page.findCameraById(srcId) == null) {
                        AppLog.info("MainTabletPage", "TestStatus not exist!");
                        // Name, device id, DVR fields and feature all come from the extras read
                        // above.
                        camera = new CameraInfo(this.page.username, 1000);
                        camera.setSrcId(srcId);
                        camera.setDeviceId(text);
                        camera.setDvrServiceId(dvrServiceId);
                        camera.setDvrServiceName(dvrServiceName);
                        camera.setDvrStatus(dvrStatus);
                        camera.setName(extra);
                        camera.setFeature(feature);
                        // An offline camera is marked both not online and offline, while an online
                        // one only gets its online flag set.
                        if (!ConnectionMonitor.isOnline(camera.getSrcId())) {
                            camera.setOnline(false);
                            camera.setOffline(true);
                        } else {
                            camera.setOnline(true);
                        }
                        // After the camera joins the shared manager, its session callback is
                        // registered with the page's login listener and the preview task is
                        // updated from the start.
                        this.page.cameraManager.add(camera);
                        SessionUtils.registerCallback(camera.getSrcId(), this.page.loginListener);
                        this.page.updatePreviewTask(0, 0);
                    }
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.logincompleted")) {
                // Login results are ignored while the page's resume flag is set.
                if (!this.page.resumeFlag) {
                    int resultCode = intent.getIntExtra("com.closeli.ipc.stb.gzgd.resultcode", -1);
                    // A result of -20 is handled as a changed password, 0 as success, and any
                    // other code as a failure that triggers another login unless the intent asks
                    // to ignore it.
                    if (resultCode == -20) {
                        this.page.onPasswordChanged();
                    } else if (resultCode != 0) {
                        if (!intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ignoreresult", false)) {
                            AppLog.info("MainTabletPage", "p2p login failed, try to relogin: " + resultCode);
                            // For -2 the session is reset before logging in again; other failures
                            // log in again with the existing session.
                            if (resultCode == -2) {
                                ConnectionMonitor.resetSession(this.page.activity, ServiceUtils.getService());
                            }
                            // The retry reuses the cloud token, username, password and unified id
                            // held by the page.
                            ConnectionMonitor.login(this.page.activity, ServiceUtils.getService(), this.page.cloudToken, this.page.username, this.page.password, this.page.unifiedId);
                        } else {
                            AppLog.info("MainTabletPage", "ignore p2p login result: " + resultCode);
                        }
                    } else {
                        onLoginCompleted();
                    }
                }
            } else if (action.equalsIgnoreCase("init.cameralist.completed")) {
                // Only the grid adapter is notified; the camera list itself is not reloaded here.
                this.page.gridAdapter.notifyDataSetChanged();
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.close.activities")) {
                // The page is flagged before the activity finishes, so its own teardown can tell
                // this close apart from others.
                this.page.finishHandled = true;
                this.page.activity.finish();
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.UpdateCameraStubStatus")) {
                String srcId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
                int stubStatus = intent.getIntExtra("com.closeli.ipc.stb.gzgd.CameraStubStatus", -1);
                // A missing source id or a negative status, including the -1 default when the
                // extra is absent, is ignored.
                if (!TextUtils.isEmpty(srcId) && stubStatus >= 0) {
                    this.page.setCameraStatus(srcId, stubStatus);
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.UpdateCameraFirmware")) {
                String srcId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
                if (!TextUtils.isEmpty(srcId)) {
                    // The scan stops at the first item whose source id matches case-insensitively
                    // and that both has an update and allows one, so at most one camera is updated
                    // per broadcast.
                    Iterator it = this.page.cameraItems.iterator();
                    while (it.hasNext()) {
                        CameraItem cameraItem = (CameraItem) it.next();
                        if (cameraItem.camera.getSrcId().equalsIgnoreCase(srcId) && cameraItem.camera.hasFirmwareUpdate() && cameraItem.camera.isFirmwareUpdatable()) {
                            cameraItem.camera.updateFirmware();
                            break;
                        }
                    }
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone")) {
                String srcId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
                extra = intent.getStringExtra("com.closeli.ipc.stb.gzgd.timezone");
                // The zone string is saved on the camera only if the camera is known, but it is
                // applied as the time zone even when no camera matches.
                if (srcId != null && extra != null) {
                    camera = this.page.findCameraById(srcId);
                    if (camera != null) {
                        camera.setTimeZone(extra);
                        this.page.databaseHelper.save(camera);
                    }
                    // The zone string is converted to a time-zone id twice, once for the TimeZone
                    // and once for its display name.
                    TimeUtils.applyTimeZone(TimeZone.getTimeZone(TimeZoneUtils.toTimeZoneId(extra)), TimeZoneUtils.getDisplayName(this.page.activity, TimeZoneUtils.toTimeZoneId(extra)));
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.DeviceStatusChange")) {
                int deviceStatus = intent.getIntExtra("com.closeli.ipc.stb.gzgd.DeviceCurrentStatus", -1);
                // -1 is the default when the extra is missing, so a missing status is ignored.
                if (deviceStatus != -1) {
                    camera = this.page.findCameraById(intent.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
                    // The page redraws only when the status really changes, so repeated broadcasts
                    // with the same value do nothing.
                    if (camera != null && camera.getStatus() != deviceStatus) {
                        camera.setStatus(deviceStatus);
                        this.page.scheduleRedraw();
                    }
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.ReceivedNotification")) {
                // While notifications are blocked the broadcast is dropped entirely, so no item is
                // stored and no camera flag is set.
                if (!SessionUtils.isNotificationBlocked()) {
                    String title = intent.getStringExtra("com.closeli.ipc.stb.gzgd.NotificationTitle");
                    String deviceId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.NotificationDeviceId");
                    // An empty or missing title is dropped before any type check.
                    if (title != null && !"".equals(title)) {
                        int i = -1;
                        // The title is compared with both the localized text and the English text.
                        // A motion match gives type 0, a sound match gives type 1, and any other
                        // title stays at -1 and is not stored.
                        if (title.equalsIgnoreCase(this.page.activity.getString(R.string.motion_detect)) || title.equalsIgnoreCase("Motion detection")) {
                            i = 0;
                        } else if (title.equalsIgnoreCase(this.page.activity.getString(R.string.audio_detect)) || title.equalsIgnoreCase("Sound detection")) {
                            i = 1;
                        }
                        if (i >= 0) {
                            NotificationItem notificationItem = new NotificationItem(this.page);
                            notificationItem.type = i;
                            notificationItem.title = title;
                            notificationItem.deviceId = deviceId;
                            // The item is stored and the page is told its data changed even if the
                            // device id matches no camera.
                            this.page.notifications.add(notificationItem);
                            this.page.onDataChanged();
                            camera = this.page.findCameraById(deviceId);
                            if (camera != null) {
                                // Each camera flag is set only once, so the page redraws only the
                                // first time a motion or sound event arrives for that camera.
                                if (i == 0 && !camera.isMotionNotified()) {
                                    camera.setMotionNotified(true);
                                    this.page.scheduleRedraw();
                                } else if (i == 1 && !camera.isAudioNotified()) {
                                    camera.setAudioNotified(true);
                                    this.page.scheduleRedraw();
                                }
                            }
                        }
                    }
                }
            } else if ("com.closeli.ipc.stb.gzgd.InvalidToken".equalsIgnoreCase(action)) {
                // An invalid token goes down the same path as the -20 login result.
                this.page.onPasswordChanged();
            } else if ("com.closeli.ipc.stb.gzgd.RefreshCamearList".equalsIgnoreCase(action)) {
                // The page list is rebuilt from the shared CameraManager instance rather than from
                // the page's own manager field.
                this.page.updateCameraList(CameraManager.getInstance().getCameras());
                this.page.scheduleRedraw();
            }
        }
    }

    private void onLoginCompleted() {
    }
}
