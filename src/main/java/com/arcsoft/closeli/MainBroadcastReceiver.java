/*
 * Dispatches the broadcasts that keep the main camera list current, matching the action
 * case-insensitively and acting on the shared MainPhonePage. Most branches look up a camera by src
 * id, change one field, request a refresh and often save the camera. Others add a newly configured
 * camera, remove a deleted one, retry login after a failure, record motion or sound notifications,
 * or finish the activity. Empty, null and unlisted actions are ignored.
 */
package com.arcsoft.closeli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.database.DatabaseManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.service.ServiceUtils;
import com.arcsoft.closeli.session.SessionUtils;
import com.arcsoft.closeli.utils.CameraDataUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

import java.util.concurrent.ConcurrentHashMap;

class MainBroadcastReceiver extends BroadcastReceiver {
    final MainPhonePage mainPage;

    MainBroadcastReceiver(MainPhonePage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            CameraInfo deviceInfo;
            String deviceName;
            // Only ConnectionMonitor's network flag changes here, and only while the page is not
            // refreshing. A missing state extra counts as connected.
            if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.NetworkStateChanged")) {
                if (intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", true)) {
                    AppLog.info("MainPhonePage", "network reconnected2!!!");
                    if (!this.mainPage.isRefreshing) {
                        ConnectionMonitor.setNetworkState(true);
                        return;
                    }
                    return;
                }
                AppLog.info("MainPhonePage", "network disconnected2!!!");
                if (!this.mainPage.isRefreshing) {
                    ConnectionMonitor.setNetworkState(false);
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetDeviceName")) {
                // These CharSequence extras are cast to String, so senders must put them as
                // strings.
                String srcId = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                deviceName = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.devicename");
                if (srcId != null && deviceName != null) {
                    deviceInfo = this.mainPage.getCameraById(srcId);
                    if (deviceInfo != null) {
                        deviceInfo.setName(deviceName);
                        this.mainPage.requestRefresh();
                        DatabaseManager.getInstance().save(deviceInfo);
                    }
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.GetDevicePreview")) {
                // Only a successful preview fetch for a known camera is applied, and the update is
                // posted to the page's refresh handler instead of running here.
                boolean opResult = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.OperationResult", false);
                if (opResult) {
                    String path = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.path");
                    String src = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                    boolean cacheLoad = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.thumbnailcache", false);
                    CameraInfo pcInfo = this.mainPage.getCameraById(src);
                    if (pcInfo != null) {
                        this.mainPage.refreshHandler.post(new DevicePreviewUpdater(this, path, pcInfo, cacheLoad));
                    }
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.DeleteCamera")) {
                String srcID = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
                String devName = intent.getStringExtra("com.closeli.ipc.stb.gzgd.devicename");
                // Removes the stored data for the src id, drops the camera from the page and shows
                // a toast with the device name formatted into the removed-camera text.
                CameraDataUtils.deleteCameraData(this.mainPage.activity, srcID);
                this.mainPage.removeCameraBySrcId(srcID);
                DeviceUtils.showToast(this.mainPage.activity, String.format(this.mainPage.getString(R.string.camera_removed_tips), new Object[]{devName}));
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.AddCamera")) {
                boolean result = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false);
                AppLog.error("MainPhonePage", "Received broadcast to add new device, result=" + result);
                if (result) {
                    String srcId = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                    deviceName = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.Title");
                    String did = intent.getStringExtra("com.closeli.ipc.stb.gzgd.did");
                    String feature = intent.getStringExtra("com.closeli.ipc.stb.gzgd.feature");
                    int dvrServiceId = intent.getIntExtra("com.closeli.ipc.stb.gzgd.DvrServiceId", -1);
                    String dvrServiceName = intent.getStringExtra("com.closeli.ipc.stb.gzgd.DvrServiceName");
                    int dvrStatus = intent.getIntExtra("com.closeli.ipc.stb.gzgd.DvrStatus", 0);
                    // On any platform type other than 1, a src id not already shaped as four word
                    // characters then S_ gets the xxxxS_ prefix. For example, abc123 becomes
                    // xxxxS_abc123, while 1234S_abc stays unchanged.
                    if (AppConfig.productType.getPlatformType() != 1) {
                        AppLog.error("MainPhonePage", "Received broadcast to add new device, srcId=" + srcId);
                        AppLog.error("MainPhonePage", "Received broadcast to add new device, not exist in p2p");
                        if (!(TextUtils.isEmpty(srcId) || srcId.matches("\\w{4}+S_.*"))) {
                            srcId = "xxxxS_" + srcId;
                        }
                        AppLog.error("MainPhonePage", "Received broadcast to add new device, srcId changed:" + srcId);
                    }
                    // A camera is added only when its id has that shape and the page lacks it. On
                    // platform type 1, an unshaped id is therefore dropped.
                    if (srcId != null && srcId.matches("\\w{4}+S_.*") && this.mainPage.getCameraById(srcId) == null) {
                        AppLog.info("MainPhonePage", "TestStatus not exist!");
                        CameraInfo pcInfo2 = new CameraInfo(this.mainPage.accountId, 1000);
                        pcInfo2.setSrcId(srcId);
                        pcInfo2.setDid(did);
                        pcInfo2.setDvrServiceId(dvrServiceId);
                        pcInfo2.setDvrServiceName(dvrServiceName);
                        pcInfo2.setDvrStatus(dvrStatus);
                        pcInfo2.setName(deviceName);
                        pcInfo2.setFeature(feature);
                        ConcurrentHashMap<String, String> onlineSrcIds = ConnectionMonitor.cameras;
                        // The online map is checked with the lower-cased src id. A null map or a
                        // miss marks the camera both not online and offline.
                        if (onlineSrcIds == null || !onlineSrcIds.containsKey(pcInfo2.getSrcId().toLowerCase())) {
                            pcInfo2.setOnline(false);
                            pcInfo2.setOffline(true);
                        } else {
                            pcInfo2.setOnline(true);
                        }
                        this.mainPage.deviceManager.add(pcInfo2);
                        // Registers the page's update callback for the new camera before the menu
                        // check and list refresh.
                        SessionUtils.registerCallback(pcInfo2.getSrcId(), this.mainPage.updateCallback);
                        this.mainPage.checkClientUpdate();
                        this.mainPage.requestRefresh();
                    }
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.logincompleted")) {
                // Ignored while the page is refreshing. Code -20 calls onPasswordChanged, 0 calls
                // onLoginSuccess, and other codes retry the login unless the ignoreresult extra is
                // true.
                if (!this.mainPage.isRefreshing) {
                    int resutCode = intent.getIntExtra("com.closeli.ipc.stb.gzgd.resultcode", -1);
                    if (resutCode == -20) {
                        this.mainPage.onPasswordChanged();
                    } else if (resutCode == 0) {
                        onLoginSuccess();
                    } else if (intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ignoreresult", false)) {
                        AppLog.info("MainPhonePage", "ignore p2p login result: " + resutCode);
                    } else {
                        AppLog.info("MainPhonePage", "p2p login failed, try to relogin: " + resutCode);
                        // A retry needs a cloud token, or both an account id and a password. For
                        // code -2 the monitor logs out before logging in again.
                        if (!TextUtils.isEmpty(this.mainPage.cloudToken) || (!TextUtils.isEmpty(this.mainPage.accountId) && !TextUtils.isEmpty(this.mainPage.accountPassword))) {
                            if (resutCode == -2) {
                                ConnectionMonitor.logout(this.mainPage.activity, ServiceUtils.getService());
                            }
                            ConnectionMonitor.login(this.mainPage.activity, ServiceUtils.getService(), this.mainPage.cloudToken, this.mainPage.accountId, this.mainPage.accountPassword, this.mainPage.unifiedId);
                        } else {
                            // the password itself is never written to the log
                            AppLog.info("MainPhonePage", String.format("start to relogin LogOn failed, invalid args: %s, %s", new Object[]{this.mainPage.accountId, TextUtils.isEmpty(this.mainPage.accountPassword) ? this.mainPage.accountPassword : "******"}));
                        }
                    }
                }
            } else if (action.equalsIgnoreCase("init.cameralist.completed")) {
                // The adapter may not exist yet, so the notify waits until it does.
                if (this.mainPage.cameraAdapter != null) {
                    this.mainPage.cameraAdapter.notifyDataSetChanged();
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.close.activities")) {
                // finishing is set before finish so both loaders drop their results while the page
                // closes.
                this.mainPage.finishing = true;
                this.mainPage.activity.finish();
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.UpdateCameraStubStatus")) {
                String srcId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
                int stubStatus = intent.getIntExtra("com.closeli.ipc.stb.gzgd.CameraStubStatus", -1);
                // A missing status extra defaults to -1, so negative statuses and empty src ids
                // are ignored.
                if (!TextUtils.isEmpty(srcId) && stubStatus >= 0) {
                    this.mainPage.updateCameraState(srcId, stubStatus);
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.UpdateCameraFirmware")) {
                String srcID = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
                if (!TextUtils.isEmpty(srcID)) {
                    CameraInfo pcInfo = this.mainPage.getCameraById(srcID);
                    if (pcInfo != null) {
                        pcInfo.refreshFirmwareInfo();
                        this.mainPage.requestRefresh();
                    }
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.DeviceStatusChange")) {
                int cameraStatus = intent.getIntExtra("com.closeli.ipc.stb.gzgd.DeviceCurrentStatus", -1);
                // -1 is the missing-extra default and is dropped. Any other value is stored,
                // refreshed on screen and saved to the local database.
                if (cameraStatus != -1) {
                    String srcId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
                    CameraInfo pcInfo = this.mainPage.getCameraById(srcId);
                    if (pcInfo != null) {
                        pcInfo.setStatus(cameraStatus);
                        this.mainPage.requestRefresh();
                        DatabaseManager.getInstance().save(pcInfo);
                    }
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SmbFollowChanged")) {
                String srcId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
                int followType = intent.getIntExtra("com.closeli.ipc.stb.gzgd.SmbFollowType", -1);
                // The type is set on the page's camera and on the first list item whose src id
                // matches ignoring case. A refresh happens only when such an item exists.
                if (followType != -1) {
                    CameraInfo pcInfo = this.mainPage.getCameraById(srcId);
                    if (pcInfo != null) {
                        pcInfo.setSmbFollowType(followType);
                    }
                    for (CameraListItem item : this.mainPage.cameraItems) {
                        if (item.camera.getSrcId().equalsIgnoreCase(srcId)) {
                            item.camera.setSmbFollowType(followType);
                            this.mainPage.requestRefresh();
                            return;
                        }
                    }
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone")) {
                String srcId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
                String timeZone = intent.getStringExtra("com.closeli.ipc.stb.gzgd.timezone");
                // Both extras are required; the time zone is saved, but no refresh is requested.
                if (srcId != null && timeZone != null) {
                    CameraInfo pcInfo = this.mainPage.getCameraById(srcId);
                    if (pcInfo != null) {
                        pcInfo.setTimeZone(timeZone);
                        // The time zone is saved through the page's database handle.
                        this.mainPage.cameraDatabase.save(pcInfo);
                    }
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.ReceivedNotification")) {
                if (!SessionUtils.isNotificationBlocked()) {
                    String notificationTitle = intent.getStringExtra("com.closeli.ipc.stb.gzgd.NotificationTitle");
                    String notificationMessage = intent.getStringExtra("com.closeli.ipc.stb.gzgd.NotificationMessage");
                    String deviceId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.NotificationDeviceId");
                    if (notificationTitle != null && !"".equals(notificationTitle)) {
                        int nT;
                        // The localized or English motion title gives type 0, and the sound title
                        // gives 1. Any other title ends the handling without storing anything.
                        if (notificationTitle.equalsIgnoreCase(this.mainPage.activity.getString(R.string.motion_detect)) || notificationTitle.equalsIgnoreCase("Motion detection")) {
                            nT = 0;
                        } else if (notificationTitle.equalsIgnoreCase(this.mainPage.activity.getString(R.string.audio_detect)) || notificationTitle.equalsIgnoreCase("Sound detection")) {
                            nT = 1;
                        } else {
                            return;
                        }
                        NotificationItem item2 = new NotificationItem(this.mainPage);
                        item2.type = nT;
                        item2.title = notificationTitle;
                        item2.message = notificationMessage;
                        item2.deviceId = deviceId;
                        this.mainPage.notificationItems.add(item2);
                        this.mainPage.onNotificationsChanged();
                        // The notification is stored and announced even when its device id names
                        // no known camera. Only the per-camera flag is skipped then.
                        CameraInfo cameraInfo = this.mainPage.getCameraById(deviceId);
                        if (cameraInfo == null) {
                            return;
                        }
                        // Each flag is set once, and a refresh is requested only when it changes
                        // from false to true.
                        if (nT == 0 && !cameraInfo.isMotionNotified()) {
                            cameraInfo.setMotionNotified(true);
                            this.mainPage.requestRefresh();
                        } else if (nT == 1 && !cameraInfo.isAudioNotified()) {
                            cameraInfo.setAudioNotified(true);
                            this.mainPage.requestRefresh();
                        }
                    }
                }
            } else if ("com.closeli.ipc.stb.gzgd.InvalidToken".equalsIgnoreCase(action)) {
                this.mainPage.onPasswordChanged();
            } else if ("com.closeli.ipc.stb.gzgd.RefreshCamearList".equalsIgnoreCase(action)) {
                // Takes the camera manager's list as it stands, without the reload the loaders
                // perform.
                this.mainPage.mergeCameraList(CameraManager.getInstance().getCameras());
                this.mainPage.requestRefresh();
            }
        }
    }

    private void onLoginSuccess() {
    }
}
