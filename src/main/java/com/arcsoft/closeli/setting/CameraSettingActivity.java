/*
 * Shows and edits the settings of one camera, picked by the source id in the launching intent.
 * onCreate resolves the CameraInfo, registers the listeners and a broadcast receiver, and builds
 * every row in initViews with the blocks hidden. onResume calls refreshCameraInfo, which loads a
 * Profile in a background task; applyProfile then caches it, sets visibility, subtitles and
 * enabled state, and rebroadcasts the details. User edits go out through sendCommand,
 * sendCommandWithArg or CameraUpdateTask. On success the profile is reloaded; on failure the
 * cached profile is applied again, which puts optimistically changed rows back. Child screens
 * started with request code 0 return edits through onActivityResult, which writes them into the
 * cached profile in place.
 */
package com.arcsoft.closeli.setting;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.CameraChangeListener;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.FaceData;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.license.LicenseManager;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.session.SessionUtils;
import com.arcsoft.closeli.task.RemoveResult;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.closeli.utils.BaseActivity2;
import com.arcsoft.closeli.utils.CameraUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.xmpp.MotionRegionInfo;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.arcsoft.esd.Profile;
import com.arcsoft.esd.SETTING_MotionRegionInfo;
import com.arcsoft.esd.SETTING_MotionRegions;
import com.arcsoft.esd.Schedules;
import com.arcsoft.esd.Support;
import com.arcsoft.esd.ValueInfo;
import com.closeli.ipc.stb.gzgd.R;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Holds one camera's CameraInfo and the last Profile that loaded without error. Most handlers read
 * the profile field and either return or only log when it is null. The alert fields dialog and
 * tipDialog are separate slots: each show method dismisses only the dialog in its own slot before
 * replacing it.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CameraSettingActivity extends BaseActivity2 {

   /**
    * Shows the display name of the profile's time zone; set by applyProfile and by the details and
    * time zone results.
    */
   TextView timeZoneText;
   View cameraNameRow;
   View timeZoneRow;
   View removeCameraRow;
   View rebootCameraRow;
   View removeRecordedVideoRow;
   private View cloudRecordingBlock;
   private View serviceBlock;
   private View hemuLocalStorageBlock;
   private View clipImageBlock;
   private SettingItemView localStorageItem;
   private TextView servicePurchaseText;
   private ImageButton moreButton;

   /**
    * Camera on/off switch; initViews gives it one of two listeners depending on
    * autoTurnOnOffEnabled.
    */
   SettingItemView cameraSwitchItem;
   SettingItemView offScheduleItem;
   SettingItemView autoTurnOnOffItem;
   SettingItemView cloudRecordingItem;
   SettingItemView cloudRecordingScheduleItem;
   private SettingItemView closeliPlanItem;
   SettingItemView faceManagerItem;
   SettingItemView alertsItem;
   SettingItemView sensitiveItem;
   SettingItemView videoFormatItem;
   SettingItemView videoQualityItem;
   SettingItemView cameraSoundItem;
   SettingItemView ledItem;
   /**
    * Slot for the sound warning and Wi-Fi tip dialogs, kept apart from dialog so that opening one
    * of these tips does not dismiss a settings dialog.
    */
   AlertDialog tipDialog;
   SettingItemView nightModeItem;
   SettingItemView rotateCanvasItem;
   SettingItemView cameraDetailsItem;
   SettingItemView familyItem;
   SettingItemView sharePublicItem;
   SettingItemView wifiNetworkItem;

   private SettingItemView clipImageSettingItem;
   private SettingItemView clipImageWatchItem;
   private SettingItemView installModeItem;
   TextView installModeText;
   private SettingItemView buzzerItem;
   private SettingItemView sdcardStatusItem;
   TextView sdcardStatusText;
   private SettingItemView recordModeItem;
   TextView recordModeText;

   /**
    * Fragment dialog that is open now, or null. onKeyUp forwards keys to it, showUpdateDialog
    * waits while it is set, and the save listeners clear it.
    */
   BaseSettingFragment currentSettingDialog;
   CameraDetailsFragment cameraDetailsFragment;
   /**
    * Resolved once in onCreate; null only when onCreate finishes early, which is why onDestroy
    * checks it.
    */
   CameraInfo cameraInfo;
   private ProgressDialog progressDialog;
   /**
    * Single slot shared by the load, warning, choice and removal dialogs; each of them dismisses
    * and nulls the previous one before building its own.
    */
   AlertDialog dialog;
   /**
    * Built on the first call to showUpdateDialog and reused afterwards, so its text and buttons
    * reflect the state at that first call.
    */
   AlertDialog updateDialog;
   private DateFormat dateFormat;
   String deviceName;
   String timeZone;
   /**
    * Choice held while the quality dialog is open: 1 low, 2 medium, 3 high. The OK button compares
    * it with profile.sVideoQuality.
    */
   int videoQualityMode;
   /**
    * Adapter index chosen in the night mode dialog; it is used directly as the iNightVision value,
    * so index 2 sends mode 2.
    */
   int nightVisionMode;
   /**
    * Format value to send: the switch writes 1 or 0, and the HD dialog writes the chosen adapter
    * index.
    */
   int hdVideoMode;
   /**
    * One-based install position; list index 0 maps to 1 and index 1 to 2.
    */
   int installPosition;
   /**
    * One-based record mode sent to the camera; the dialog maps list index which to which + 1.
    */
   int recordModeValue;
   /**
    * Last profile that loaded successfully. A failed load leaves it untouched, and
    * onActivityResult edits its fields in place.
    */
   Profile profile;
   private ImageView thumbnailView;
   TextView cameraNameText;

   private final int loadTimeoutMs = 60000;

   /**
    * Motion regions copied out of the profile by applyProfile; their count drives the sensitivity
    * subtitle and the list is broadcast in broadcastProfileDetails.
    */
   final ArrayList<MotionRegionInfo> motionRegions = new ArrayList<MotionRegionInfo>();
   /**
    * Values after '=' in the profile's timing level string; level n reads index n - 1.
    */
   ArrayList<String> imageTimingLevels = new ArrayList<String>();

   /**
    * Main-thread handler that refreshes SD card and install mode text. applyProfile queues
    * messages 6, 7 and 8, so these updates run after it returns rather than in the middle of it.
    */
   final Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case 6:
               // Message 6: iFisheyeInstallPos 1 shows the top mount text; any other value shows
               // the wall mount text.
               if (profile != null && installModeText != null) {
                  installModeText.setText(profile.iFisheyeInstallPos == 1 ? R.string.setting_install_mode_top : R.string.setting_install_mode_wall);
               }
               break;
            case 7:
               if (profile != null && profile.cSDCard != null) {
                  // Message 7: recordModel 1 shows none and 3 shows continuous; every other value,
                  // including 2, shows event recording.
                  switch (profile.cSDCard.recordModel) {
                     case 1: //不录像
                        recordModeText.setText(R.string.setting_record_mode_none);
                        break;
                     case 3: //全时录像
                        recordModeText.setText(R.string.setting_record_mode_continuous);
                        break;
                     default: //事件录像
                        recordModeText.setText(R.string.setting_record_mode_event);
                        break;
                  }
               }
               break;
            case 8:
               if (profile != null && profile.cSDCard != null) {
                  // Message 8: status 2 shows abnormal and 3 shows normal; every other value shows
                  // that no card is present.
                  switch (profile.cSDCard.status) {
                     case 2://SD卡异常
                        sdcardStatusText.setText(R.string.setting_sdcard_status_unnormal);
                        break;
                     case 3://SD在位正常
                        sdcardStatusText.setText(R.string.setting_sdcard_status_normal);
                        break;
                     default://无插入SD卡
                        sdcardStatusText.setText(R.string.setting_sdcard_status_none);
                        break;
                  }
               }
               break;
         }
      }
   };

   /**
    * Connection changes for the shown camera, matched by id ignoring case, re-run
    * applyEnabledState with the new online flag; events for other cameras are ignored.
    */
   private final CameraEventListener cameraEventListener = new CameraEventListener() {
      @Override
      public void onStatusChanged(String cameraId, boolean status) {
         if (cameraId.equalsIgnoreCase(cameraInfo.getSrcId())) {
            applyEnabledState(status);
         }
      }
   };

   /**
    * Update checks for this camera re-run updateUpdateVisibility so rows lock while firmware work
    * is pending. Registered in onResume, removed in onDestroy.
    */
   private final CameraCheckListener cameraCheckListener = new CameraCheckListener() {
      @Override
      public void onCameraCheck(String cameraId) {
         if (cameraId.equalsIgnoreCase(cameraInfo.getSrcId())) {
            updateUpdateVisibility();
         }
      }
   };

   /**
    * Handles the two app broadcasts registered in onCreate: a firmware update notice opens the
    * update prompt, and a face data change refreshes the face row.
    */
   private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         if ("com.closeli.ipc.stb.gzgd.UpdateCameraFirmware".equals(action)) {
            showUpdateDialog();
         } else if ("com.closeli.ipc.stb.gzgd.updatefaceimprove".equals(action)) {
            updateFaceSubtitle();
         }
      }
   };

   /**
    * Reply handler for XmppClient.send. Success reloads the whole profile instead of patching one
    * field. Failure applies the cached profile again, so a row changed before the send (for
    * example the LED switch) shows the stored value again.
    */
   final XmppResponseListener xmppListener = new XmppResponseListener() {
      @Override
      public void onSuccess(Object response) {
         // Skips the dismiss, the toast and the reload when the activity is already closing.
         if (isFinishing()) {
            return;
         }
         dismissProgress();
         showToastResource(R.string.setting_already_updated);
         refreshCameraInfo();
      }

      @Override
      public void onFailed(Exception ex) {
         // Only the progress dismissal is skipped while finishing; the toast and the rollback
         // still run.
         if (!isFinishing()) {
            dismissProgress();
         }
         ex.printStackTrace();
         showToastResource(R.string.setting_update_failed);
         if (profile != null) {
            applyProfile(profile);
         }
      }
   };

   /**
    * Same role as xmppListener for commands sent through PurchaseManager, with no finishing check.
    */
   final PurchaseCallback purchaseCallback = new PurchaseCallback() {
      @Override
      public void onSuccess(Object response) {
         dismissProgress();
         showToastResource(R.string.setting_already_updated);
         refreshCameraInfo();
      }

      @Override
      public void onFailed(Exception ex) {
         dismissProgress();
         showToastResource(R.string.setting_update_failed);
         ex.printStackTrace();
         if (profile != null) {
            applyProfile(profile);
         }
      }
   };

   /**
    * Any change to the CameraInfo (online, power, thumbnail) redraws the thumbnail overlay.
    */
   private CameraChangeListener cameraInfoListener = new CameraChangeListener() {
      @Override
      public void onCameraChange(CameraInfo changedInfo) {
         updateThumbnailState();
      }
   };

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Every step that touches views runs only after a CameraInfo was found; otherwise the
      // activity finishes without a layout, listeners or receiver.
      super.onCreate(savedInstanceState);

      Intent intent = getIntent();
      if (intent != null) {
         String cameraId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
         // Looks the camera up in the regular list first and in the second list only for one
         // product type; a camera missing from both ends the activity.
         cameraInfo = CameraManager.getInstance().getCamera(cameraId);
         if (cameraInfo == null && AppConfig.productType == ProductType.HemuPro) {
            cameraInfo = CameraManager.getInstance().getHemuProCamera(cameraId);
         }
         if (cameraInfo == null) {
            AppLog.info("CameraSettingActivity", String.format("Activity finished because no cameara info found for %s", cameraId));
            finish();
         } else {
            // Phones are locked to portrait; other devices follow the sensor in landscape.
            if (DeviceUtils.isPhone(this)) {
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            setContentView(R.layout.camera_settings);
            // These registrations are undone in onDestroy; the receiver is only registered on this
            // branch, which is why onDestroy guards its unregister call.
            ConnectionMonitor.addListener(cameraEventListener);
            cameraInfo.addChangeListener(cameraInfoListener);

            IntentFilter updateFilter = new IntentFilter();
            updateFilter.addAction("com.closeli.ipc.stb.gzgd.UpdateCameraFirmware");
            updateFilter.addAction("com.closeli.ipc.stb.gzgd.updatefaceimprove");
            registerReceiver(networkReceiver, updateFilter);

            // Builds rows before any profile exists, so initViews leaves the blocks hidden until
            // the first load completes.
            initViews();
            // Face data is loaded in the background and the face row subtitle is refreshed when it
            // arrives.
            if (AppConfig.faceSupported) {
               loadFaceSettings();
            }
         }
      } else {
         AppLog.info("CameraSettingActivity", "no intent, finish directly");
         finish();
      }
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      AppLog.info("onConfigurationChanged", "camera setting oreintation changed: " + newConfig.orientation);
      super.onConfigurationChanged(newConfig);
   }

   /**
    * Sets the plan row subtitle from the plan name by substring checks in this order: "day
    * recording" or "day event recording" shows the remaining days, "standard" and "trial" show
    * fixed texts, and any other name is shown as it is next to the purchase text. For example "30
    * day recording" shows service_days formatted with getServiceDays(). A null name changes
    * nothing.
    */
   private void showDvrPlanSubtitle(String planName) {
      if (planName != null) {
         // For one product type, a camera with days left gets the non-clickable row style and the
         // purchase label is hidden.
         if (cameraInfo.getServiceDays() > 0 && AppConfig.productType == ProductType.ChinaMobile) {
            closeliPlanItem.setStyle(1);
            servicePurchaseText.setVisibility(View.GONE);
         }

         if (planName.contains("day recording") || planName.contains("day event recording")) {
            closeliPlanItem.setSubtitleText(String.format(getString(R.string.service_days), cameraInfo.getServiceDays()));
         } else if (planName.contains("standard")) {
            closeliPlanItem.setSubtitleText(getString(R.string.dvr_standard));
         } else if (planName.contains("trial")) {
            closeliPlanItem.setSubtitleText(getString(R.string.dvr_trial));
         } else {
            // Unknown plan name: for one product type, when the service cannot be purchased, the
            // row turns clickable-style and the purchase label is shown.
            if (AppConfig.productType == ProductType.ChinaMobile) {
               if (!cameraInfo.isServicePurchasable()) {
                  closeliPlanItem.setStyle(0);
                  servicePurchaseText.setVisibility(View.VISIBLE);
               }
            }
            servicePurchaseText.setText(getString(R.string.dvr_plan_purchase_immediatly));
            closeliPlanItem.setSubtitleText(planName);
         }
      }
   }

   @Override
   public void onStart() {
      super.onStart();
      // Lifecycle registration pairs with onStop and foreground registration (onResume) pairs with
      // onPause.
      IPCamApplication.getInstance().addLifecycleListener(this);
   }

   @Override
   protected void onPause() {
      super.onPause();
      IPCamApplication.getInstance().removeForegroundListener(this);
   }

   @Override
   public void onStop() {
      super.onStop();
      IPCamApplication.getInstance().removeLifecycleListener(this);
   }

   @Override
   public void onRefreshRequested() {
      // Reloads the full profile rather than patching any row.
      refreshCameraInfo();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Every child screen is started with request code 0, so the returned action string picks the
      // branch, compared ignoring case. Each branch writes the returned values into the cached
      // profile and updates its rows locally; no command is sent from here.
      if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
         String action = data.getAction();
         // Off-schedule result: the returned list replaces the whole valueList, so two
         // ScheduleInfo entries become a two-element array and removed entries disappear. A
         // missing list clears the schedule.
         if ("com.closeli.ipc.stb.gzgd.ResultActionCameraOnSchedule".equalsIgnoreCase(action)) {
            ArrayList<ScheduleInfo> arrayList = data.getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.ScheduleList");
            if (arrayList != null) {
               // Without a loaded profile the returned schedules are dropped and the subtitles
               // stay as they were.
               if (profile != null) {
                  if (profile.cScheduleTurnOff == null) {
                     profile.cScheduleTurnOff = new Schedules();
                  }
                  profile.cScheduleTurnOff.valueList = new ValueInfo[arrayList.size()];
                  for (int i = 0; i < arrayList.size(); i++) {
                     profile.cScheduleTurnOff.valueList[i] = arrayList.get(i).toValueInfo();
                  }

                  showScheduleSubtitle(offScheduleItem, profile.cScheduleTurnOff);
                  showAutoScheduleSubtitle(autoTurnOnOffItem, profile.cScheduleTurnOff);
               }
            } else {
               if (profile != null) {
                  profile.cScheduleTurnOff = null;

                  showScheduleSubtitle(offScheduleItem, profile.cScheduleTurnOff);
                  showAutoScheduleSubtitle(autoTurnOnOffItem, profile.cScheduleTurnOff);
               }
            }
         } else if ("com.closeli.ipc.stb.gzgd.ResultActionAlerts".equalsIgnoreCase(action)) {

            // Missing extras read as false, so an alerts result without a flag turns that flag off
            // in the profile.
            boolean motionDetected = data.getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsMotionStatus", false);
            boolean soundDetected = data.getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsSoundStatus", false);
            boolean faceDetected = data.getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsFaceStatus", false);
            boolean emailDetected = data.getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsEmailStatus", false);
            boolean phoneNotification = data.getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsPhoneNotification", false);

            CameraSettingSoundActivity.CameraSoundInfo soundInfo = data.getParcelableExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo");
            ArrayList<ScheduleInfo> sendAlertsSchedules = data.getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.ScheduleList");
            ArrayList<MotionRegionInfo> motionRegionList = data.getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.MotionRegionList");

            if (profile != null) {
               profile.bMotionDetection = motionDetected;
               profile.bSoundDetection = soundDetected;
               profile.bFaceDetection = faceDetected;
               profile.bPhoneNotification = phoneNotification;
               // The interval is only copied when the feature is supported; otherwise the profile
               // keeps its old value.
               if (AppConfig.notificationIntervalSupported) {
                  int notificationInterval = data.getIntExtra("com.closeli.ipc.stb.gzgd.NotificationInterval", 0);
                  profile.iNotificationInterval = notificationInterval;
               }
            }

            // iVolumeMute 1 is treated as sound on here, the same reading the sound switch uses in
            // applyProfile.
            if (soundInfo != null) {
               if (profile != null) {
                  profile.iVolumeMute = soundInfo.isSoundOn() ? 1 : 0;
               }
               cameraSoundItem.setChecked(soundInfo.isSoundOn(), false);
            }

            // Schedules during which alerts are not sent; same replace-or-clear rule as the off
            // schedule.
            if (sendAlertsSchedules != null) {
               if (profile != null) {
                  if (profile.cScheduleNotSendAlerts == null) {
                     profile.cScheduleNotSendAlerts = new Schedules();
                  }
                  profile.cScheduleNotSendAlerts.valueList = new ValueInfo[sendAlertsSchedules.size()];
                  for (int i = 0; i < sendAlertsSchedules.size(); i++) {
                     profile.cScheduleNotSendAlerts.valueList[i] = sendAlertsSchedules.get(i).toValueInfo();
                  }
               }
            } else {
               if (profile != null) {
                  profile.cScheduleNotSendAlerts = null;
               }
            }

            // Mute schedules follow the same replace-or-clear rule.
            ArrayList<ScheduleInfo> muteSchedules = data.getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.muteScheduleList");
            if (muteSchedules != null) {
               if (profile != null) {
                  if (profile.cScheduleMute == null) {
                     profile.cScheduleMute = new Schedules();
                  }
                  profile.cScheduleMute.valueList = new ValueInfo[muteSchedules.size()];
                  for (int i = 0; i < muteSchedules.size(); i++) {
                     profile.cScheduleMute.valueList[i] = muteSchedules.get(i).toValueInfo();
                  }
               }
            } else {
               if (profile != null) {
                  profile.cScheduleMute = null;
               }
            }

            // Motion regions are only touched when the feature is enabled; otherwise the profile's
            // regions stay as they were.
            if (AppConfig.motionRegionsEnabled) {
               if (motionRegionList != null) {
                  if (profile != null) {
                     if (profile.cMotionRegions == null) {
                        profile.cMotionRegions = new SETTING_MotionRegions();
                     }
                     profile.cMotionRegions.list = new SETTING_MotionRegionInfo[motionRegionList.size()];
                     for (int i = 0; i < motionRegionList.size(); i++) {
                        profile.cMotionRegions.list[i] = motionRegionList.get(i).toSettingRegion();
                     }
                  }
               } else {
                  if (profile != null) {
                     profile.cMotionRegions = null;
                  }
               }
            }

            if (AppConfig.soundDetectionEnabled) {
               if (profile != null && profile.cSupport != null && profile.cSupport.soundDetection) {
                  String subtitle = profile.iVolumeMute != 1 ? getString(R.string.setting_off) : getString(R.string.setting_on);
               }
            }

            // Subtitles are rebuilt from the edited profile and the current face selection.
            updateAlertsSubtitle();
            updateFaceSubtitle();
            // A plan name of a single space counts as no plan. In that case an expired service on
            // one product type, when it cannot be purchased, gets the purchase prompt.
            String planName = data.getStringExtra("com.closeli.ipc.stb.gzgd.DvrServiceName");
            if (!TextUtils.isEmpty(planName) && !" ".equals(planName)) {
               cameraInfo.setDvrServiceName(planName);
               showDvrPlanSubtitle(planName);
            } else if (cameraInfo.isServiceExpired() && AppConfig.productType == ProductType.ChinaMobile && !cameraInfo.isServicePurchasable()) {
               closeliPlanItem.setStyle(0);
               servicePurchaseText.setVisibility(View.VISIBLE);
            }

            // The e-mail alert flag lives on CameraInfo, not in the profile.
            cameraInfo.setEmailAlertEnabled(emailDetected);
         } else if ("com.closeli.ipc.stb.gzgd.ResultActionCameraDetals".equalsIgnoreCase(action)) {
            // This local cameraInfo hides the field; only the name is copied from the manager's
            // copy into this.cameraInfo.
            CameraInfo cameraInfo = CameraManager.getInstance().getCamera(data.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
            if (cameraInfo == null && AppConfig.productType == ProductType.HemuPro) {
               cameraInfo = CameraManager.getInstance().getHemuProCamera(data.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
            }
            CameraSettingDetailsActivity.CameraSettingDetailsInfo cameraSettingDetailsInfo = data.getParcelableExtra("com.closeli.ipc.stb.gzgd.ResultActionCameraDetals");
            if (cameraInfo != null) {
               this.cameraInfo.setName(cameraInfo.getName());
               cameraNameText.setText(this.cameraInfo.getName());
            }

            // Wi-Fi name and time zone come back from the details screen; the time zone row shows
            // its display name.
            if (cameraSettingDetailsInfo != null && profile != null) {
               profile.sWifiNetWork = cameraSettingDetailsInfo.getWifiNetwork();
               profile.sTimeZone = cameraSettingDetailsInfo.getTimeZone();
               timeZoneText.setText(TimeZoneUtils.getDisplayName(this, cameraSettingDetailsInfo.getTimeZone()));
            }
         } else if ("com.closeli.ipc.stb.gzgd.ResultActionDeviceName".equalsIgnoreCase(action)) {
            // A new device name updates the profile title, the CameraInfo, the header text and the
            // name row subtitle together; an empty name changes nothing.
            String camera = data.getStringExtra("com.closeli.ipc.stb.gzgd.devicename");
            if (!TextUtils.isEmpty(camera)) {
               deviceName = camera;
               profile.sTitle = deviceName;
               cameraInfo.setName(deviceName);
               cameraNameText.setText(cameraInfo.getName());

               SettingItemView cameraNameItem = (SettingItemView) findViewById(R.id.camera_setting_siv_camera_name);
               cameraNameItem.setSubtitleText(cameraInfo.getName());
            }
         } else if ("com.closeli.ipc.stb.gzgd.ResultActionTimezone".equalsIgnoreCase(action)) {
            // An empty time zone is ignored; otherwise the field, the profile and the row text are
            // updated.
            String timeZoneValue = data.getStringExtra("com.closeli.ipc.stb.gzgd.timezone");
            if (!TextUtils.isEmpty(timeZoneValue)) {
               timeZone = timeZoneValue;
               if (profile != null) {
                  profile.sTimeZone = timeZoneValue;
               }
               timeZoneText.setText(TimeZoneUtils.getDisplayName(this, timeZoneValue));
            }
         } else if ("com.closeli.ipc.stb.gzgd.ResultActionCloseliService".equalsIgnoreCase(action)) {
            // Same plan handling as in the alerts branch, for results from the service screen.
            String planName = data.getStringExtra("com.closeli.ipc.stb.gzgd.DvrServiceName");
            if (!TextUtils.isEmpty(planName) && !" ".equals(planName)) {
               cameraInfo.setDvrServiceName(planName);
               showDvrPlanSubtitle(planName);
            } else if (cameraInfo.isServiceExpired() && AppConfig.productType == ProductType.ChinaMobile && !cameraInfo.isServicePurchasable()) {
               closeliPlanItem.setStyle(0);
               servicePurchaseText.setVisibility(View.VISIBLE);
            }
         } else if ("com.closeli.ipc.stb.gzgd.ResultActionCameraSound".equalsIgnoreCase(action)) {
            CameraSettingSoundActivity.CameraSoundInfo soundInfo = data.getParcelableExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo");

            // Only the values the sound screen marks as present overwrite the profile, so a result
            // carrying just the background audio flag keeps iVolumeMute as it was.
            if (soundInfo != null && profile != null) {
               if (soundInfo.hasBackgroundAudio()) {
                  profile.bBackgroundAudioStreaming = soundInfo.isBackgroundAudioOn();
               }
               if (soundInfo.hasSoundStatus()) {
                  profile.iVolumeMute = soundInfo.isSoundOn() ? 1 : 0;
               }

               if (AppConfig.soundDetectionEnabled && profile.cSupport != null && profile.cSupport.soundDetection) {
                  String subtitle = profile.iVolumeMute != 1 ? getString(R.string.setting_off) : getString(R.string.setting_on);
               }

               // Mute schedules from the sound screen: replaced when returned, cleared when
               // absent.
               ArrayList<ScheduleInfo> scheduleList = data.getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.ScheduleList");
               if (scheduleList != null) {
                  if (profile != null) {
                     if (profile.cScheduleMute == null) {
                        profile.cScheduleMute = new Schedules();
                     }
                     profile.cScheduleMute.valueList = new ValueInfo[scheduleList.size()];
                     for (int i = 0; i < scheduleList.size(); i++) {
                        profile.cScheduleMute.valueList[i] = scheduleList.get(i).toValueInfo();
                     }
                  }
               } else {
                  if (profile != null) {
                     profile.cScheduleMute = null;
                  }
               }
            }

            updateAlertsSubtitle();
         } else if ("com.closeli.ipc.stb.gzgd.ResultActionCloudRecording".equalsIgnoreCase(action)) {
            // Cloud recording schedule: replaced or cleared, then its row subtitle is refreshed.
            ArrayList<ScheduleInfo> arrayList = data.getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.ScheduleList");
            if (arrayList != null) {
               if (profile != null) {
                  if (profile.cScheduleCloudRecord == null) {
                     profile.cScheduleCloudRecord = new Schedules();
                  }
                  profile.cScheduleCloudRecord.valueList = new ValueInfo[arrayList.size()];
                  for (int i = 0; i < arrayList.size(); i++) {
                     profile.cScheduleCloudRecord.valueList[i] = arrayList.get(i).toValueInfo();
                  }

                  showScheduleSubtitle(cloudRecordingScheduleItem, profile.cScheduleCloudRecord);
               }
            } else {
               if (profile != null) {
                  profile.cScheduleCloudRecord = null;
                  showScheduleSubtitle(cloudRecordingScheduleItem, profile.cScheduleCloudRecord);
               }
            }
         } else if ("com.closeli.ipc.stb.gzgd.ResultActionWifiNetwork".equalsIgnoreCase(action)) {
            // An empty Wi-Fi name leaves both the profile and the row unchanged.
            String wifiName = data.getStringExtra("com.closeli.ipc.stb.gzgd.WifiNetworkName");
            if (!TextUtils.isEmpty(wifiName)) {
               if (profile != null) {
                  profile.sWifiNetWork = wifiName;
               }
               wifiNetworkItem.setSubtitleText(wifiName);
            }
         } else if ("com.closeli.ipc.stb.gzgd.ResultActionSetClipImageTime".equalsIgnoreCase(action)) {

            // timingLevel is one-based into imageTimingLevels and each value is in minutes. A
            // level of 0 or below (the default of -1 when the extra is missing) or a disabled flag
            // shows none. Example: levels ["30","60","120"] with level 3 reads 120 and shows 120 /
            // 60 = 2 hours; 90 would show 1 through integer division.
            int timingLevel = data.getIntExtra("com.closeli.ipc.stb.gzgd.Setting_clip_image_current_level", -1);
            boolean imageEnabled = data.getBooleanExtra("com.closeli.ipc.stb.gzgd.Setting_clip_image_status", false);

            if (timingLevel > 0 && imageEnabled) {
               int timeValue = Integer.valueOf(imageTimingLevels.get(timingLevel - 1));
               String value;
               // Only exactly 30 minutes uses the minutes text; every other value is shown in
               // whole hours.
               if (timeValue == 30) {
                  value = String.format(getString(R.string.setting_block_clip_image_time), timeValue);
               } else {
                  value = String.format(getString(R.string.setting_block_clip_image_time_hour), timeValue / 60);
               }

               clipImageSettingItem.setSubtitleText(value);
               //获取当前选择的时间级别之后改变抓拍状态
               profile.bImage = true;
               profile.sImageTimingLevel = String.valueOf(timingLevel);
            } else {
               clipImageSettingItem.setSubtitleText(getString(R.string.schedule_none));
               profile.bImage = false;
            }
         }
      }
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onResume() {
      // Starts the async profile load first. The schedule subtitles below therefore use the
      // previous profile and are skipped on the first resume, when none is loaded yet.
      refreshCameraInfo();
      SessionUtils.addCheckListener(cameraCheckListener);
      dateFormat = DeviceUtils.getDateFormat(this);
      // Dates are formatted in the camera's time zone, not the phone's.
      dateFormat.setTimeZone(cameraInfo.getTimeZone(getApplicationContext()));

      if (profile != null) {
         showScheduleSubtitle(offScheduleItem, profile.cScheduleTurnOff);
         showScheduleSubtitle(cloudRecordingScheduleItem, profile.cScheduleCloudRecord);
         showAutoScheduleSubtitle(autoTurnOnOffItem, profile.cScheduleTurnOff);
      }

      super.onResume();
      IPCamApplication.getInstance().addForegroundListener(this);
   }

   @Override
   public void onDestroy() {
      // These removals also run when onCreate finished early without registering anything.
      ConnectionMonitor.removeListener(cameraEventListener);
      SessionUtils.removeCheckListener(cameraCheckListener);
      if (cameraInfo != null) {
         cameraInfo.removeChangeListener(cameraInfoListener);
      }

      // unregisterReceiver throws IllegalArgumentException for a receiver that was never
      // registered, which happens when onCreate found no camera.
      try {
         unregisterReceiver(networkReceiver);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Closes a progress dialog that is still showing before the window goes away.
      dismissProgress();
      super.onDestroy();
   }

   private void initViews() {
      // On non-phone devices the side gradients get the landscape width and margin.
      if (!DeviceUtils.isPhone(getApplicationContext())) {
         int gradientWidth = getResources().getDimensionPixelSize(R.dimen.setting_gradient_land);
         int margin = getResources().getDimensionPixelSize(R.dimen.setting_padding_land);

         View gradient = findViewById(R.id.tbl_left_gradient);
         LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gradient.getLayoutParams();
         params.width = gradientWidth;
         params.leftMargin = margin;
         gradient.setLayoutParams(params);

         View rightGradient = findViewById(R.id.tbl_right_gradient);
         LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightGradient.getLayoutParams();
         rightParams.width = gradientWidth;
         rightParams.rightMargin = margin;
         rightGradient.setLayoutParams(rightParams);
      }

      // Back button
      findViewById(R.id.camera_setting_tv_back_logo).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });

      // title
      cameraNameRow = findViewById(R.id.camera_setting_rl_camera_name);
      // Opens the details screen with the current details; buildDetailsInfo returns null before
      // the first profile load.
      cameraNameRow.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(CameraSettingActivity.this, CameraSettingDetailsActivity.class);
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
            intent.putExtra("com.closeli.ipc.stb.gzgd.devicename", cameraInfo.getName());
            intent.putExtra("com.closeli.ipc.stb.gzgd.ResultActionCameraDetals", buildDetailsInfo());
            startActivityForResult(intent, 0);
         }
      });

      // time zone
      timeZoneRow = findViewById(R.id.camera_setting_rl_time_zone);
      timeZoneRow.setOnClickListener(new CameraSettingActivity$26(this));

      // The time zone row is shown or hidden by config here; setBlocksVisible and applySupport can
      // hide it again later.
      if (!AppConfig.timeZoneSettingEnabled) {
         timeZoneRow.setVisibility(View.GONE);
      } else {
         timeZoneRow.setVisibility(View.VISIBLE);
      }

      thumbnailView = (ImageView) findViewById(R.id.camera_setting_iv_thumbnail);

      cameraNameText = (TextView) findViewById(R.id.camera_setting_tv_camera_name);
      cameraNameText.setText(cameraInfo.getName());

      timeZoneText = (TextView) findViewById(R.id.camera_setting_tv_camera_timezone_place);

      // Switch on maps to iSleep 0 and off to 1. iSleep changes before the request (and back when
      // it fails), so a repeated callback with the same state sends nothing.
      final SettingItemView.OnSwitchCheckedChangedListener offScheduleSwitchListener = new SettingItemView.OnSwitchCheckedChangedListener() {
         @Override
         public void onSwitchChecked(SettingItemView view, ImageView imageView, boolean switchState) {
            if (profile != null) {
               if (profile.iSleep != (switchState ? 0 : 1)) {
                  profile.iSleep = (switchState ? 0 : 1);
                  showToastResource(R.string.setting_updating);
                  sendCameraSetting(switchState);
               }
            } else {
               AppLog.debug("CameraSettingActivity", "profile is null");
            }
         }
      };

      // Same logic as offScheduleSwitchListener; which of the two is attached depends on
      // autoTurnOnOffEnabled.
      final SettingItemView.OnSwitchCheckedChangedListener autoTurnOnOffSwitchListener = new SettingItemView.OnSwitchCheckedChangedListener() {
         @Override
         public void onSwitchChecked(SettingItemView view, ImageView imageView, boolean switchState) {
            if (profile != null) {
               if (profile.iSleep != (switchState ? 0 : 1)) {
                  profile.iSleep = (switchState ? 0 : 1);
                  showToastResource(R.string.setting_updating);
                  sendCameraSetting(switchState);
               }
            } else {
               AppLog.debug("CameraSettingActivity", "profile is null");
            }
         }
      };

      cameraSwitchItem = (SettingItemView) findViewById(R.id.camera_setting_siv_camera);

      offScheduleItem = (SettingItemView) findViewById(R.id.camera_setting_siv_camera_off_schedule);
      offScheduleItem.setOnClickListener(new CameraSettingActivity$59(this));

      autoTurnOnOffItem = (SettingItemView) findViewById(R.id.camera_setting_siv_camera_auto_turn_on_off);
      autoTurnOnOffItem.setOnClickListener(new CameraSettingActivity$70(this));

      // Only one of the two schedule rows is shown, matching the listener attached to the camera
      // switch.
      if (AppConfig.autoTurnOnOffEnabled) {
         offScheduleItem.setVisibility(View.GONE);
         autoTurnOnOffItem.setVisibility(View.VISIBLE);
         cameraSwitchItem.setOnSwitchCheckedChangedListener(autoTurnOnOffSwitchListener);
      } else {
         offScheduleItem.setVisibility(View.VISIBLE);
         autoTurnOnOffItem.setVisibility(View.GONE);
         cameraSwitchItem.setOnSwitchCheckedChangedListener(offScheduleSwitchListener);
      }

      // Draws the thumbnail overlay from the current online and power state before any profile has
      // loaded.
      updateThumbnailState();

      cloudRecordingItem = (SettingItemView) findViewById(R.id.camera_setting_siv_cloud_recording);
      // Sends the cloud recording command with arg 0 and value 1 or 0 without touching the
      // profile; the reload after success brings the new state.
      cloudRecordingItem.setOnSwitchCheckedChangedListener(new SettingItemView.OnSwitchCheckedChangedListener() {
         @Override
         public void onSwitchChecked(SettingItemView view, ImageView imageView, boolean switchState) {
            sendCommandWithArg(XmppClient.Remote_Command_CloudRecording, 0, switchState ? 1 : 0);
         }
      });

      cloudRecordingScheduleItem = (SettingItemView) findViewById(R.id.camera_setting_siv_cloud_recording_off_schedule);
      cloudRecordingScheduleItem.setOnClickListener(new CameraSettingActivity$92(this));

      cloudRecordingBlock = findViewById(R.id.camera_setting_ll_block_cloud_recording);
      if (!AppConfig.cloudRecordingEnabled) {
         cloudRecordingBlock.setVisibility(View.GONE);
      }

      closeliPlanItem = (SettingItemView) findViewById(R.id.camera_setting_siv_closeli_services);
      closeliPlanItem.setTitleText(getString(R.string.setting_closeli_plan, DeviceUtils.getBrandName(getApplicationContext())));
      serviceBlock = findViewById(R.id.camera_setting_ll_block_service);
      hemuLocalStorageBlock = findViewById(R.id.camera_setting_ll_block_hemu_c20_local_storage);
      localStorageItem = (SettingItemView) findViewById(R.id.camera_setting_siv_local_storage);
      // The local storage block is only shown when the camera reports local storage and the
      // feature is enabled.
      if (cameraInfo.hasLocalStorage() && AppConfig.hemuLocalStorageEnabled) {
         hemuLocalStorageBlock.setVisibility(View.VISIBLE);
      }
      localStorageItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(CameraSettingActivity.this, LocalStorageActivity.class);
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
            startActivity(intent);
         }
      });
      clipImageBlock = findViewById(R.id.camera_setting_ll_block_clip_image);
      clipImageSettingItem = (SettingItemView) findViewById(R.id.camera_setting_siv_clip_image_setting);
      clipImageWatchItem = (SettingItemView) findViewById(R.id.camera_setting_siv_clip_image_watch);
      if (AppConfig.clipImageEnabled) {
         clipImageBlock.setVisibility(View.VISIBLE);
      }
      // Passes the parsed timing levels, and the current level only when capture is on and a level
      // is set, so the picker can preselect it.
      clipImageSettingItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(CameraSettingActivity.this, CameraSettingClipImageSettingsActivity.class);
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
            intent.putStringArrayListExtra("settings_clip_image_timing_levels", imageTimingLevels);
            if (profile != null && profile.bImage && !TextUtils.isEmpty(profile.sImageTimingLevel)) {
               intent.putExtra("settings_clip_image_current_level", Integer.valueOf(profile.sImageTimingLevel));
            }
            startActivityForResult(intent, 0);
         }
      });
      clipImageWatchItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(CameraSettingActivity.this, CameraSettingClipImageWatchActivity.class);
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
            startActivity(intent);
         }
      });

      // The plan row is clickable only when the service can be purchased, except that for one
      // product type it is made clickable regardless. The block is hidden when plans are disabled
      // or for one other product type.
      if (AppConfig.closeliPlanEnabled && AppConfig.productType != ProductType.ChangXing) {

         if (cameraInfo.isServicePurchasable()) {
            closeliPlanItem.setOnClickListener(new CameraSettingActivity$8(this));
         } else {
            closeliPlanItem.setClickable(false);
         }

         if (AppConfig.productType == ProductType.IPC_GZGD) {
            closeliPlanItem.setStyle(0);
            closeliPlanItem.setOnClickListener(new CameraSettingActivity$8(this));
         }

      } else {
         serviceBlock.setVisibility(View.GONE);
      }

      // Starts hidden; showDvrPlanSubtitle and applyProfile show it. It is assigned here, before
      // any profile load can call those methods.
      servicePurchaseText = (TextView) findViewById(R.id.camera_setting_hemu_services_tv_purchase);
      servicePurchaseText.setVisibility(View.GONE);

      faceManagerItem = (SettingItemView) findViewById(R.id.camera_setting_siv_face_manager);
      faceManagerItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(CameraSettingActivity.this, FaceManageActivity.class);
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
            startActivity(intent);
         }
      });

      // The face row is refreshed now when face support is on (outside one product type);
      // applySupport can still hide it.
      if (AppConfig.faceSupported && AppConfig.productType != ProductType.ChangXing) {
         updateFaceSubtitle();
      } else {
         faceManagerItem.setVisibility(View.GONE);
      }

      alertsItem = (SettingItemView) findViewById(R.id.camera_setting_siv_alerts);
      alertsItem.setTitleText(getString(R.string.setting_notification));
      alertsItem.setOnClickListener(new CameraSettingActivity$11(this));

      videoFormatItem = (SettingItemView) findViewById(R.id.camera_setting_siv_video_format);

      if (AppConfig.videoFormatEnabled) {
         videoFormatItem.setVisibility(View.VISIBLE);
      } else {
         videoFormatItem.setVisibility(View.GONE);
      }

      // The switch only stores the new mode; showRebootWarning sends it, directly or after the
      // user confirms.
      videoFormatItem.setOnSwitchCheckedChangedListener(new SettingItemView.OnSwitchCheckedChangedListener() {
         @Override
         public void onSwitchChecked(SettingItemView view, ImageView imageView, boolean switchState) {
            hdVideoMode = switchState ? 1 : 0;
            showRebootWarning();
         }
      });

      // Used when the camera offers an auto mode; applyProfile keeps either the click listener or
      // the switch listener and clears the other.
      videoFormatItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            showHdVideoDialog();
         }
      });

      videoQualityItem = (SettingItemView) findViewById(R.id.camera_setting_siv_video_quality);
      videoQualityItem.setVisibility(AppConfig.videoQualityEnabled ? View.VISIBLE : View.GONE);
      videoQualityItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            showVideoQualityDialog();
         }
      });

      cameraSoundItem = (SettingItemView) findViewById(R.id.camera_setting_siv_camera_sound);
      cameraSoundItem.setVisibility(AppConfig.soundDetectionEnabled && cameraInfo.hasSpeaker() ? View.VISIBLE : View.GONE);
      // iVolumeMute 1 means sound on. Turning sound off from on asks first through
      // showSoundWarningDialog. Otherwise a command is sent only when the switch differs from the
      // profile: iVolumeMute 0 with the switch on sends 1, and a repeated callback with an equal
      // state sends nothing.
      cameraSoundItem.setOnSwitchCheckedChangedListener(new SettingItemView.OnSwitchCheckedChangedListener() {
         @Override
         public void onSwitchChecked(SettingItemView view, ImageView imageView, boolean switchState) {
            if (profile != null && profile.iVolumeMute == 1 && !switchState) {
               showSoundWarningDialog();
            } else if (profile != null) {
               if (profile.iVolumeMute != (switchState ? 1 : 0)) {
                  showToastResource(R.string.setting_updating);
                  sendCommand(XmppClient.Remote_Command_CameraSound, switchState ? 1 : 0);
               }
            } else {
               AppLog.debug("CameraSettingActivity", "profile is null");
            }
         }
      });

      wifiNetworkItem = (SettingItemView) findViewById(R.id.camera_details_siv_wifi_network);
      // The Wi-Fi row only opens a help dialog; it is hidden unless the feature is enabled and the
      // camera supports Wi-Fi settings.
      if (AppConfig.wifiNetworkEnabled && cameraInfo.isWifiSettingSupported()) {
         wifiNetworkItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showWifiChangeDialog();
            }
         });
      } else {
         wifiNetworkItem.setVisibility(View.GONE);
      }

      ledItem = (SettingItemView) findViewById(R.id.camera_setting_siv_led);
      if (!AppConfig.statusLightEnabled || !cameraInfo.hasStatusLight()) {
         ledItem.setVisibility(View.GONE);
      }
      // The LED command is sent only when the switch differs from profile.bStatusLight; the
      // profile itself is updated by the reload after success.
      ledItem.setOnSwitchCheckedChangedListener(new SettingItemView.OnSwitchCheckedChangedListener() {
         @Override
         public void onSwitchChecked(SettingItemView view, ImageView imageView, boolean switchState) {
            if (profile != null) {
               if (profile.bStatusLight != switchState) {
                  showToastResource(R.string.setting_updating);
                  sendCommand(XmppClient.Remote_Command_StatusLight, switchState ? 1 : 0);
               }
            } else {
               AppLog.debug("CameraSettingActivity", "profile is null");
            }
         }
      });

      nightModeItem = (SettingItemView) findViewById(R.id.camera_setting_siv_night_mode);
      if (!AppConfig.nightModeEnabled) {
         nightModeItem.setVisibility(View.GONE);
      } else {
         // Cameras reporting night vision sensitivity get the level dialog, others the three-way
         // mode dialog; applyProfile also rebinds this row for the first case.
         nightModeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (profile != null) {
                  if (profile.cSupport != null && profile.cSupport.m_nightVisionSensitivity) {
                     showNightVisionDialog();
                  } else {
                     showNightModeDialog();
                  }
               } else {
                  AppLog.debug("CameraSettingActivity", "profile is null");
               }
            }
         });
      }

      rotateCanvasItem = (SettingItemView) findViewById(R.id.camera_setting_siv_rotate_canvas);
      // Hidden for fisheye models even when rotation is enabled.
      rotateCanvasItem.setVisibility(AppConfig.rotateCanvasEnabled && !CameraUtils.isFisheye(cameraInfo.getModel()) ? View.VISIBLE : View.GONE);
      rotateCanvasItem.setOnSwitchCheckedChangedListener(new SettingItemView.OnSwitchCheckedChangedListener() {
         @Override
         public void onSwitchChecked(SettingItemView view, ImageView imageView, boolean switchState) {
            showRotateConfirm();
         }
      });

      // hardware part
      if ((!AppConfig.statusLightEnabled || !cameraInfo.hasStatusLight()) && !AppConfig.nightModeEnabled && !AppConfig.rotateCanvasEnabled) {
         findViewById(R.id.camera_setting_ll_block_hardware).setVisibility(View.GONE);
      }

      cameraDetailsItem = (SettingItemView) findViewById(R.id.camera_setting_siv_camera_details);
      // Shows the new-firmware badge from CameraInfo at build time only.
      cameraDetailsItem.setNewFlagVisible(cameraInfo.hasNewFirmware());
      cameraDetailsItem.setOnClickListener(new CameraSettingActivity$21(this));

      sensitiveItem = (SettingItemView) findViewById(R.id.camera_setting_siv_sensitive);
      sensitiveItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(CameraSettingActivity.this, CameraSettingSensitivityActivity.class);
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
            startActivity(intent);
         }
      });

      // The sensitivity row is hidden only when both groups fail: motion or sound sensitivity is
      // disabled, and sound detection, face sensitivity or the speaker is missing.
      if ((!AppConfig.motionSensitivityEnabled || !AppConfig.soundSensitivitySupported) && (!AppConfig.soundDetectionEnabled || !AppConfig.faceSensitivityEnabled || !cameraInfo.hasSpeaker())) {
         sensitiveItem.setVisibility(View.GONE);
      }

      familyItem = (SettingItemView) findViewById(R.id.camera_setting_siv_closeli_family);

      sharePublicItem = (SettingItemView) findViewById(R.id.camera_setting_siv_share_public);

      // The share block is hidden for shared cameras or when both family and public sharing are
      // disabled.
      if ((!AppConfig.familyEnabled && !AppConfig.sharePublicEnabled) || cameraInfo.isSharedCamera()) {
         findViewById(R.id.camera_setting_ll_block_share).setVisibility(View.GONE);
      } else {
         if (AppConfig.familyEnabled) {
            familyItem.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  Intent intent = new Intent(CameraSettingActivity.this, FamilyListActivity.class);
                  intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                  startActivity(intent);
               }
            });
         } else {
            familyItem.setVisibility(View.GONE);
         }
         if (AppConfig.sharePublicEnabled && !cameraInfo.isSharedCamera()) {
            sharePublicItem.setVisibility(View.VISIBLE);
            sharePublicItem.setChecked(cameraInfo.isPublicShared(), false);
            // Turning public sharing on asks for confirmation first; turning it off sends the
            // command at once.
            sharePublicItem.setOnSwitchCheckedChangedListener(new SettingItemView.OnSwitchCheckedChangedListener() {
               @Override
               public void onSwitchChecked(SettingItemView view, ImageView imageView, boolean switchState) {
                  if (switchState) {
                     showSharePublicDialog();
                  } else {
                     sendCommand(XmppClient.Remote_Command_SetSharePublicEnabled, false);
                  }
               }
            });
         }
      }

      removeRecordedVideoRow = findViewById(R.id.camera_setting_rl_remove_recorded_video);

      // Removing recorded video is offered only while the service has not expired.
      if (AppConfig.removeRecordedVideoEnabled && !cameraInfo.isServiceExpired()) {
         removeRecordedVideoRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showRemoveRecordedDialog();
            }
         });
      } else {
         removeRecordedVideoRow.setVisibility(View.GONE);
      }

      rebootCameraRow = findViewById(R.id.camera_setting_rl_reboot_camera);

      // Phones keep the reboot and remove rows inline; other devices hide them and reach them
      // through the more button popup.
      if (DeviceUtils.isPhone(this)) {
         if (!AppConfig.rebootEnabled) {
            rebootCameraRow.setVisibility(View.GONE);
         }
         findViewById(R.id.camera_setting_actionmore_ll).setVisibility(View.GONE);
      } else {
         findViewById(R.id.camera_setting_rl_reboot_camera).setVisibility(View.GONE);
         findViewById(R.id.camera_setting_rl_remove_recorded_video).setVisibility(View.GONE);
         moreButton = (ImageButton) findViewById(R.id.camera_setting_actionmore);
         moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showMorePopup(v);
            }
         });
      }

      // The listener is attached even when the row was hidden above.
      if (rebootCameraRow != null) {
         rebootCameraRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showRebootDialog();
            }
         });
      }

      removeCameraRow = findViewById(R.id.camera_setting_rl_remove_camera);

      // Removing the camera inline is offered on phones only and not for one product type; other
      // devices use the popup.
      if (AppConfig.productType != ProductType.CloseliSMB && DeviceUtils.isPhone(this)) {
         removeCameraRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showRemoveCameraDialog();
            }
         });
      } else {
         removeCameraRow.setVisibility(View.GONE);
      }

      // Debug rows that store the log switch in the GeneralInfo preferences; commit() writes it
      // synchronously.
      if (AppConfig.logEnabled) {
         View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (view.getId() == R.id.camera_setting_rl_open_log) {
                  PreferenceStore.getInstance(CameraSettingActivity.this, "GeneralInfo").put("LogEnabled", true).commit();
               } else if (view.getId() == R.id.camera_setting_rl_close_log) {
                  PreferenceStore.getInstance(CameraSettingActivity.this, "GeneralInfo").put("LogEnabled", false).commit();
               }
            }
         };
         findViewById(R.id.camera_setting_rl_open_log).setVisibility(View.VISIBLE);
         findViewById(R.id.camera_setting_rl_open_log).setOnClickListener(onClickListener);
         findViewById(R.id.camera_setting_rl_close_log).setVisibility(View.VISIBLE);
         findViewById(R.id.camera_setting_rl_close_log).setOnClickListener(onClickListener);
      }

      // Hides every block until a profile arrives; applyProfile calls setBlocksVisible(profile !=
      // null).
      updateUpdateVisibility();
      setBlocksVisible(false);

      // For the listed product types the name header is swapped for a tappable name row that opens
      // the details screen, and several row titles use alternative texts.
      if (AppConfig.productType == ProductType.CloseliuCloud
              || AppConfig.productType == ProductType.ChangXing
              || AppConfig.eyeplusEnabled
              || AppConfig.productType == ProductType.PuJiangHuaShu || AppConfig.productType == ProductType.CloseliAli) {

         //hide name area
         findViewById(R.id.camera_setting_ll_name_area).setVisibility(View.GONE);

         final SettingItemView cameraName = (SettingItemView) findViewById(R.id.camera_setting_siv_camera_name);
         cameraName.setVisibility(View.VISIBLE);
         cameraName.setSubtitleText(cameraInfo.getName());
         cameraName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(CameraSettingActivity.this, CameraSettingDetailsActivity.class);
               intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
               intent.putExtra("com.closeli.ipc.stb.gzgd.devicename", cameraInfo.getName());
               intent.putExtra("com.closeli.ipc.stb.gzgd.ResultActionCameraDetals", buildDetailsInfo());
               startActivityForResult(intent, 0);
            }
         });

         cloudRecordingItem.setTitleText(getString(R.string.recording_xunpuyi));
         closeliPlanItem.setTitleText(getString(R.string.setting_closeli_plan_xunpuyi));
         sensitiveItem.setVisibility(View.GONE);
         ledItem.setTitleText(getString(R.string.setting_led_xunpuyi));
         wifiNetworkItem.setTitleText(getString(R.string.setting_details_wifi_network_xunpuyi));
         removeRecordedVideoRow.setVisibility(View.GONE);
         familyItem.setTitleText(getString(R.string.setting_family_member_xunpuyi));
      }

      // Fisheye cameras get an install mode row. On a fresh create no profile has loaded yet, so
      // the text is filled later by handler message 6 from applyProfile.
      if (AppConfig.eyeplusEnabled) {

         if (CameraUtils.isFisheye(cameraInfo.getModel())) {
            findViewById(R.id.camera_setting_rl_install_mode).setVisibility(View.VISIBLE);
            installModeText = (TextView) findViewById(R.id.camera_setting_tv_install_mode);

            if (profile != null)
               installModeText.setText(profile.iFisheyeInstallPos == 1 ? R.string.setting_install_mode_top : R.string.setting_install_mode_wall);

            installModeItem = (SettingItemView) findViewById(R.id.camera_setting_siv_install_mode);
            installModeItem.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  showInstallModeDialog();
               }
            });
         }

         if (AppConfig.eyeplusEnabled) {
            findViewById(R.id.camera_setting_ll_block_hemu_c20_local_storage).setVisibility(View.GONE);
         }

      }

      // The SD card rows: applyProfile shows them when the camera has a card slot, with its values.
      if (profile != null && profile.cSupport != null && profile.cSupport.sdCard) {
         if (AppConfig.eyeplusSdcardEnabled) {
            findViewById(R.id.camera_setting_ll_block_eyeplus_local_storage).setVisibility(View.VISIBLE);
            findViewById(R.id.camera_setting_rl_sdcard_status).setVisibility(View.VISIBLE);
         }
         if (AppConfig.recordModeEnabled) {
            findViewById(R.id.camera_setting_ll_block_eyeplus_local_storage).setVisibility(View.VISIBLE);
            findViewById(R.id.camera_setting_rl_record_mode).setVisibility(View.VISIBLE);
         }
      }

      sdcardStatusText = (TextView) findViewById(R.id.camera_setting_tv_sdcard_status);

      if (profile != null && profile.cSDCard != null) {
         // Status 1 and any unknown value show no card and hide the record mode row; 2 (abnormal)
         // and 3 (normal) show it when record mode is enabled.
         switch (profile.cSDCard.status) {
            case 1://无插入SD卡
               sdcardStatusText.setText(R.string.setting_sdcard_status_none);
               findViewById(R.id.camera_setting_rl_record_mode).setVisibility(View.GONE);
               break;
            case 2://SD卡异常
               sdcardStatusText.setText(R.string.setting_sdcard_status_unnormal);
               if (AppConfig.recordModeEnabled) {
                  findViewById(R.id.camera_setting_rl_record_mode).setVisibility(View.VISIBLE);
               }
               break;
            case 3://SD在位正常
               sdcardStatusText.setText(R.string.setting_sdcard_status_normal);
               if (AppConfig.recordModeEnabled) {
                  findViewById(R.id.camera_setting_rl_record_mode).setVisibility(View.VISIBLE);
               }
               break;
            default:
               sdcardStatusText.setText(R.string.setting_sdcard_status_none);
               findViewById(R.id.camera_setting_rl_record_mode).setVisibility(View.GONE);
               break;
         }
      } else {
         sdcardStatusText.setText(R.string.setting_sdcard_status_none);
         findViewById(R.id.camera_setting_rl_record_mode).setVisibility(View.GONE);
      }

      sdcardStatusItem = (SettingItemView) findViewById(R.id.camera_setting_siv_sdcard_status);
      sdcardStatusItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(CameraSettingActivity.this, LocalStorageActivity.class);
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
            startActivity(intent);
         }
      });

      recordModeText = (TextView) findViewById(R.id.camera_setting_tv_record_mode);

      if (profile != null && profile.cSDCard != null) {
         // Unknown record models show event recording, the same as 2.
         switch (profile.cSDCard.recordModel) {
            case 1: //不录像
               recordModeText.setText(R.string.setting_record_mode_none);
               break;
            case 2: //事件录像
               recordModeText.setText(R.string.setting_record_mode_event);
               break;
            case 3: //全时录像
               recordModeText.setText(R.string.setting_record_mode_continuous);
               break;
            default:
               recordModeText.setText(R.string.setting_record_mode_event);
               break;
         }
      } else {
         recordModeText.setText(R.string.setting_record_mode_event);
      }

      recordModeItem = (SettingItemView) findViewById(R.id.camera_setting_siv_record_mode);
      recordModeItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            showRecordModeDialog();
         }
      });
   }

   // Hides the rows whose features are not licensed on HemuPro builds
   private void hideUnsupportedItems() {
      // Runs at the end of every applyProfile, so license checks override any visibility set
      // earlier. The service block is always hidden for this product type.
      if (AppConfig.productType == ProductType.HemuPro) {
         LicenseManager.getInstance();
         if (!LicenseManager.getLicense().isSensitivityEnabled()) {
            findViewById(R.id.camera_setting_siv_sensitive).setVisibility(View.GONE);// 灵敏度
         }
         LicenseManager.getInstance();
         if (!LicenseManager.getLicense().isVideoFormatEnabled()) {
            findViewById(R.id.camera_setting_siv_video_format).setVisibility(View.GONE);//高清标清开关
            findViewById(R.id.camera_setting_siv_video_quality).setVisibility(View.GONE);//视频质量
         }
         LicenseManager.getInstance();
         if (!LicenseManager.getLicense().isCameraSoundEnabled()) {
            findViewById(R.id.camera_setting_siv_camera_sound).setVisibility(View.GONE);//摄像机声音
         }
         LicenseManager.getInstance();
         if (!LicenseManager.getLicense().isLedEnabled()) {
            findViewById(R.id.camera_setting_siv_led).setVisibility(View.GONE);//指示灯
         }
         LicenseManager.getInstance();
         if (!LicenseManager.getLicense().isNightModeEnabled()) {
            findViewById(R.id.camera_setting_siv_night_mode).setVisibility(View.GONE);//夜视模式
         }
         LicenseManager.getInstance();
         if (!LicenseManager.getLicense().isRotateEnabled()) {
            findViewById(R.id.camera_setting_siv_rotate_canvas).setVisibility(View.GONE);//旋转镜像
         }
         LicenseManager.getInstance();
         if (!LicenseManager.getLicense().isWifiNetworkEnabled()) {
            findViewById(R.id.camera_details_siv_wifi_network).setVisibility(View.GONE);// wifi网络
         }
         LicenseManager.getInstance();
         if (!LicenseManager.getLicense().isCameraDetailsEnabled()) {
            findViewById(R.id.camera_setting_siv_camera_details).setVisibility(View.GONE);//摄像机详细信息
         }
         LicenseManager.getInstance();
         if (!LicenseManager.getLicense().isRenameEnabled()) {
            findViewById(R.id.camera_setting_rl_camera_name).setVisibility(View.GONE);//修改摄像机
         }
         //摄像机开关条隐藏
         LicenseManager.getInstance();
         // Without the camera switch license both the off indicator and the switch row are hidden.
         if (!LicenseManager.getLicense().isCameraSwitchEnabled()) {
            findViewById(R.id.camera_setting_iv_camera_off).setVisibility(View.GONE);
            cameraSwitchItem.setVisibility(View.GONE);
         }
         LicenseManager.getInstance();
         if (!LicenseManager.getLicense().isClipImageEnabled()) {
            findViewById(R.id.camera_setting_ll_block_clip_image).setVisibility(View.GONE);//抓拍模块
         }
         LicenseManager.getInstance();
         if (!LicenseManager.getLicense().isAlertsEnabled()) {
            findViewById(R.id.camera_setting_siv_alerts).setVisibility(View.GONE);//声音提醒
         }
         LicenseManager.getInstance();
         if (!LicenseManager.getLicense().isRemoveVideoEnabled()) {
            findViewById(R.id.camera_setting_rl_remove_recorded_video).setVisibility(View.GONE);//删除录像
         }
         LicenseManager.getInstance();
         if (!LicenseManager.getLicense().isRemoveCameraEnabled()) {
            findViewById(R.id.camera_setting_rl_remove_camera).setVisibility(View.GONE);//删除摄像机
         }
         LicenseManager.getInstance();
         if (!LicenseManager.getLicense().isCameraBlockEnabled()) {
            findViewById(R.id.camera_setting_ll_block_camera).setVisibility(View.GONE);//摄像机模块
            findViewById(R.id.camera_setting_ll_block_cloud_recording).setVisibility(View.GONE);//云录像模块
         }

         findViewById(R.id.camera_setting_ll_block_service).setVisibility(View.GONE);//服务模块
      }
   }

   /**
    * Builds the more popup for non-phone devices. Firmware states (update off, downloading,
    * installing, forced) disable both reboot and remove. Reboot also needs the camera online or
    * hired: offline and not hired leaves reboot disabled while remove stays enabled.
    */
   private void showMorePopup(View layout) {
      View morePopup = LayoutInflater.from(this).inflate(R.layout.popup_camera_setting, null);
      final PopupWindow popup = new PopupWindow(this);
      //remove video
      boolean disable = cameraInfo.isFirmwareUpdateOff() || cameraInfo.isFirmwareDownloading() || cameraInfo.isFirmwareInstalling() || cameraInfo.isForceUpdate();
      //reboot camera
      boolean disableReboot = disable || !(cameraInfo.isOnline() || cameraInfo.isHired());

      morePopup.findViewById(R.id.more_clear_whole_video).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            popup.dismiss();
            showRemoveRecordedDialog();
         }
      });

      // The clear-video section is hidden for one product type or when the service has expired.
      if (AppConfig.productType == ProductType.Closeli || cameraInfo.isServiceExpired())
         morePopup.findViewById(R.id.ll_camera_setting).setVisibility(View.GONE);

      View rebootView = morePopup.findViewById(R.id.more_reboot_camera);
      rebootView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            popup.dismiss();
            showRebootDialog();
         }
      });
      setRowEnabled(rebootView, !disableReboot);

      // The reboot row is still bound and enabled above; only its container is hidden here.
      if (!AppConfig.rebootEnabled)
         morePopup.findViewById(R.id.ll_more_reboot_camera).setVisibility(View.GONE);

      View removeCamera = morePopup.findViewById(R.id.more_remove_camera);
      removeCamera.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            popup.dismiss();
            showRemoveCameraDialog();
         }
      });
      setRowEnabled(removeCamera, !disable);

      popup.setContentView(morePopup);
      popup.setOutsideTouchable(true);
      // Focusable and touchable outside so a tap elsewhere or back closes the popup.
      popup.setFocusable(true);
      popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      popup.showAsDropDown(layout, 0, 0);
   }

   /**
    * Loads the profile in GetProfileTask and applies it on the main thread. A null result shows
    * the failure dialog and still calls applyProfile(null), which hides the blocks and disables
    * rows while the profile field keeps the last good profile.
    */
   final void refreshCameraInfo() {
      Analytics.track(AnalyticsEvent.GetCameraInfo, AnalyticsStep.Step1);
      showProgress();

      new GetProfileTask(CameraSettingActivity.this) {
         @Override
         protected void onPostExecute(Profile result) {
            dismissProgress();
            if (result == null) {
               showLoadFailedDialog();
            }
            applyProfile(result);
         }
      }.execute();
   }

   /**
    * Face data arrives asynchronously; only the face row subtitle is refreshed, whatever the
    * result.
    */
   private void loadFaceSettings() {
      new LoadFaceSettingTask(CameraSettingActivity.this) {
         @Override
         protected void onPostExecute(Boolean result) {
            updateFaceSubtitle();
         }
      }.execute();
   }

   /**
    * Draws the cached bitmap from CameraInfo; called only when the camera is online and on.
    */
   private void updateThumbnail() {
      thumbnailView.setImageBitmap(cameraInfo.getThumbnail());
   }

   /**
    * visible false hides every block; true shows each block or row only when its config flags
    * (and, for some, camera hardware) allow it. Rows hidden here stay hidden until the next call
    * with true.
    */
   private void setBlocksVisible(boolean visible) {
      findViewById(R.id.camera_setting_ll_block_camera).setVisibility(visible ? View.VISIBLE : View.GONE);

      if (AppConfig.sharePublicEnabled) {
         findViewById(R.id.camera_setting_ll_block_share).setVisibility((visible && !cameraInfo.isSharedCamera()) ? View.VISIBLE : View.GONE);
      }

      cloudRecordingBlock.setVisibility(AppConfig.cloudRecordingEnabled && visible ? View.VISIBLE : View.GONE);
      // The hardware block needs a status light (enabled and present), night mode or rotation.
      findViewById(R.id.camera_setting_ll_block_hardware).setVisibility((visible && ((AppConfig.statusLightEnabled && cameraInfo.hasStatusLight()) || AppConfig.nightModeEnabled || AppConfig.rotateCanvasEnabled)) ? View.VISIBLE : View.GONE);
      timeZoneRow.setVisibility((visible && AppConfig.timeZoneSettingEnabled) ? View.VISIBLE : View.GONE);
      sensitiveItem.setVisibility((visible && AppConfig.sensitiveVisible) ? View.VISIBLE : View.GONE);
      videoQualityItem.setVisibility((visible && AppConfig.videoQualityEnabled) ? View.VISIBLE : View.GONE);
      videoFormatItem.setVisibility((visible && AppConfig.videoFormatEnabled) ? View.VISIBLE : View.GONE);
      cameraSoundItem.setVisibility((visible && AppConfig.soundDetectionEnabled && cameraInfo.hasSpeaker()) ? View.VISIBLE : View.GONE);
      // Shown only when visible and wifiDetailVisible are both true.
      wifiNetworkItem.setVisibility((!visible || !AppConfig.wifiDetailVisible) ? View.GONE : View.VISIBLE);
   }

   /**
    * Applies a loaded profile to the screen, or disables rows when it is null. The order matters:
    * support-based hiding comes first, rows are then filled, enabled state and firmware locks
    * follow, the details are broadcast, and license hiding runs last.
    */
   private void applyProfile(Profile profile) {
      setBlocksVisible(profile != null);
      if (profile != null) {

         // The cached profile is replaced only by a non-null result.
         this.profile = profile;
         cameraInfo.setOfflineConfig(profile.cSupport.offlineConfig);

         applySupport(profile.cSupport);

         showScheduleSubtitle(offScheduleItem, profile.cScheduleTurnOff);
         showAutoScheduleSubtitle(autoTurnOnOffItem, profile.cScheduleTurnOff);

         timeZoneText.setText(TimeZoneUtils.getDisplayName(this, profile.sTimeZone));

         // When the time zone stored on CameraInfo differs (ignoring case) from the profile's, the
         // profile's value is broadcast so the stored one can be updated.
         if (cameraInfo != null && cameraInfo.getTimeZoneId() != null && !cameraInfo.getTimeZoneId().equalsIgnoreCase(profile.sTimeZone)) {
            Intent intent = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
            intent.putExtra("com.closeli.ipc.stb.gzgd.timezone", profile.sTimeZone);
            sendBroadcast(intent);
         }

         // iCloudRecord 1 checks the switch and shows the schedule row when supported; any other
         // value unchecks it and hides the schedule row.
         if (profile.iCloudRecord == 1) {
            cloudRecordingItem.setChecked(true, false);

            if (profile.cSupport != null && profile.cSupport.m_scheduleCloudRecord) {
               cloudRecordingScheduleItem.setVisibility(View.VISIBLE);
               showScheduleSubtitle(cloudRecordingScheduleItem, profile.cScheduleCloudRecord);
            }
         } else {
            cloudRecordingItem.setChecked(false, false);
            cloudRecordingScheduleItem.setVisibility(View.GONE);
         }

         updateNightVisionSubtitle(this.profile);
         // Cameras with sensitivity support switch the night row to the level dialog, replacing
         // the listener set in initViews.
         if (profile.cSupport.m_nightVisionSensitivity) {
            nightModeItem.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  showNightVisionDialog();
               }
            });
         }

         // Rotation by angle replaces the switch with a clickable row that shows the current
         // angle.
         if (AppConfig.rotateImageEnabled) {
            rotateCanvasItem.setStyle(1);
            rotateCanvasItem.setSwitchVisibility(View.GONE);
            rotateCanvasItem.setTitleText(getString(R.string.camera_setting_rotate_image));
            updateRotateSubtitle(profile);
            rotateCanvasItem.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  showRotateDialog();
               }
            });
         }

         // Matches "Low", "Medium" or "High" ignoring case; any other value leaves the subtitle
         // empty.
         String qualitySubtitle = "";
         if (profile.sVideoQuality.equalsIgnoreCase("Low")) {
            qualitySubtitle = getString(R.string.setting_low);
         } else if (profile.sVideoQuality.equalsIgnoreCase("Medium")) {
            qualitySubtitle = getString(R.string.setting_medium);
         } else if (profile.sVideoQuality.equalsIgnoreCase("High")) {
            qualitySubtitle = getString(R.string.setting_high);
         }

         videoQualityItem.setSubtitleText(qualitySubtitle);

         if (AppConfig.soundDetectionEnabled) {
            if (this.profile.cSupport != null && this.profile.cSupport.soundDetection) {
               String soundStatus = this.profile.iVolumeMute != 1 ? getString(R.string.setting_off) : getString(R.string.setting_on);
            }
         }

         updateAlertsSubtitle();
         if (AppConfig.notificationIntervalSupported) {
            alertsItem.setTitleText(getString(R.string.setting_notification));
         }

         ledItem.setChecked(profile.bStatusLight, false);
         // The sound switch is checked only when iVolumeMute is 1.
         cameraSoundItem.setChecked(profile.iVolumeMute == 1, false);

         // A supportKey containing "auto" in any case, for example "On,Off,Auto", turns the format
         // row into a dialog row with a subtitle; otherwise it stays a plain switch checked when
         // iHDVideo is 1.
         String hdVideoModes = profile.cSupport.HDVideo.supportKey;
         if (!TextUtils.isEmpty(hdVideoModes) && hdVideoModes.toLowerCase().contains("auto")) {
            videoFormatItem.setOnSwitchCheckedChangedListener(null);
            videoFormatItem.setStyle(1);
            videoFormatItem.setSwitchVisibility(View.GONE);
            updateVideoFormatSubtitle(profile.iHDVideo);
         } else {
            videoFormatItem.setOnClickListener(null);
            videoFormatItem.setStyle(0);
            videoFormatItem.setSwitchVisibility(View.VISIBLE);
            videoFormatItem.setChecked(profile.iHDVideo == 1, false);
         }
         // 0 unchecks and 180 checks the rotate switch; other angles leave it as it is.
         if (this.profile.iCameraImageRotate == 0) {
            rotateCanvasItem.setChecked(false, false);
         } else if (this.profile.iCameraImageRotate == 180) {
            rotateCanvasItem.setChecked(true, false);
         }
         wifiNetworkItem.setSubtitleText(this.profile.sWifiNetWork);
         // The zoom ratio is copied onto CameraInfo only when the feature is enabled.
         if (AppConfig.magicZoomEnabled) {
            cameraInfo.setMagicZoomRatio(profile.iMagicZoom_Ratio);
         }

         //保存标清/高清信息
         if (profile.iHDVideo == 2)
            cameraInfo.setHdVideoMode("Auto");
         else if (profile.iHDVideo == 0)
            cameraInfo.setHdVideoMode("Off");
         else if (profile.iHDVideo == 1)
            cameraInfo.setHdVideoMode("On");

         // The region list is rebuilt only when the profile carries regions; a profile without
         // them keeps the previous list. Each enable flag becomes byte 1 or 0.
         if (this.profile != null && this.profile.cMotionRegions != null) {
            SETTING_MotionRegionInfo[] regionInfos = this.profile.cMotionRegions.list;
            motionRegions.clear();
            if (regionInfos != null) {
               for (SETTING_MotionRegionInfo info : regionInfos) {
                  int enable = info.enable ? 1 : 0;
                  motionRegions.add(new MotionRegionInfo(info.ID, info.left, info.top, info.right, info.bottom, info.sensitivity, (byte) enable));
               }
               updateMotionRegionSubtitle();
            }
         }

         // Reparses the timing levels each load so onActivityResult and the picker see current
         // values.
         if (AppConfig.clipImageEnabled) {
            updateClipImageLevels();
         }

         // SD card rows appear only for cameras reporting a card slot; status 2 or 3 shows the
         // record mode row, 1 or unknown hides it.
         if (this.profile != null && this.profile.cSupport != null && this.profile.cSupport.sdCard) {
            if (AppConfig.eyeplusSdcardEnabled) {
               findViewById(R.id.camera_setting_ll_block_eyeplus_local_storage).setVisibility(View.VISIBLE);
               findViewById(R.id.camera_setting_rl_sdcard_status).setVisibility(View.VISIBLE);
            }
            if (AppConfig.recordModeEnabled) {
               findViewById(R.id.camera_setting_ll_block_eyeplus_local_storage).setVisibility(View.VISIBLE);
               if (this.profile.cSDCard != null) {
                  switch (this.profile.cSDCard.status) {
                     case 1://无插入SD卡
                        findViewById(R.id.camera_setting_rl_record_mode).setVisibility(View.GONE);
                        break;
                     case 2://SD卡异常
                        findViewById(R.id.camera_setting_rl_record_mode).setVisibility(View.VISIBLE);
                        break;
                     case 3://SD在位正常
                        findViewById(R.id.camera_setting_rl_record_mode).setVisibility(View.VISIBLE);
                        break;
                     default:
                        findViewById(R.id.camera_setting_rl_record_mode).setVisibility(View.GONE);
                        break;
                  }
               }
            }
            // buzzerItem is assigned only by applySupport when alarmBuzz is supported, hence the
            // null check. cAlarmBuzz is read without a check once buzzerItem exists.
            if (AppConfig.eyeplusEnabled && buzzerItem != null) {
               buzzerItem.setChecked(profile.cAlarmBuzz.status, false);
            }
            // Queued after this method returns, so they see the profile just stored.
            handler.sendEmptyMessage(7);
            handler.sendEmptyMessage(8);
         }
      } else {
         // A failed load disables these rows; applyEnabledState below recomputes them with profile
         // still set from an earlier load, if any.
         setRowEnabled(offScheduleItem, false);
         setRowEnabled(cloudRecordingItem, false);
         setRowEnabled(faceManagerItem, false);
         setRowEnabled(alertsItem, false);
         setRowEnabled(sensitiveItem, false);
         setRowEnabled(ledItem, false);
         setRowEnabled(nightModeItem, false);
         setRowEnabled(videoFormatItem, false);
         setRowEnabled(videoQualityItem, false);
         setRowEnabled(cameraSoundItem, false);
         setRowEnabled(rotateCanvasItem, false);
         setRowEnabled(clipImageSettingItem, false);
         setRowEnabled(clipImageWatchItem, false);
      }

      // The Wi-Fi row is disabled only when the camera is online but turned off.
      if (!cameraInfo.isTurnedOn() && cameraInfo.isOnline()) {
         setRowEnabled(wifiNetworkItem, false);
      } else {
         setRowEnabled(wifiNetworkItem, true);
      }
      // Uses the live connection state, not CameraInfo.isOnline(), to compute enabled rows.
      applyEnabledState(ConnectionMonitor.isOnline(cameraInfo.getSrcId()));

      cameraSwitchItem.setChecked(cameraInfo.isTurnedOn(), false);
      // The listed product types keep a fixed switch title; others show on or off text from the
      // switch state just set.
      if (AppConfig.productType == ProductType.ChinaMobile || (AppConfig.productType == ProductType.CloseliuCloud) || (AppConfig.productType == ProductType.ChangXing) || AppConfig.eyeplusEnabled || AppConfig.productType == ProductType.PuJiangHuaShu || AppConfig.productType == ProductType.CloseliAli) {
         cameraSwitchItem.setTitleText(getString(R.string.setting_block_camera_xunpuyi));
      } else {
         cameraSwitchItem.setTitleText(getString(cameraSwitchItem.isChecked() ? R.string.setting_camera_on : R.string.setting_camera_off));
      }

      // An expired service shows the expired subtitle and, for the listed product types when it
      // can still be purchased, the purchase label with the expired text.
      if (cameraInfo.isServiceExpired()) {
         closeliPlanItem.setSubtitleText(getString(R.string.dvr_cur_expired_title));

         if (AppConfig.productType == ProductType.ChinaMobile
                 || (AppConfig.productType == ProductType.CloseliuCloud)
                 || AppConfig.eyeplusEnabled
                 || AppConfig.productType == ProductType.PuJiangHuaShu
                 || AppConfig.productType == ProductType.CloseliAli) {
            if (cameraInfo.isServicePurchasable()) {
               closeliPlanItem.setStyle(0);

               if (AppConfig.productType == ProductType.IPC_GZGD) {
                  servicePurchaseText.setVisibility(View.GONE);
               } else {
                  servicePurchaseText.setVisibility(View.VISIBLE);
               }
               if (AppConfig.productType == ProductType.CloseliuCloud || AppConfig.productType == ProductType.ChangXing || AppConfig.eyeplusEnabled || AppConfig.productType == ProductType.PuJiangHuaShu || AppConfig.productType == ProductType.CloseliAli)
                  servicePurchaseText.setText(getString(R.string.dvr_expired));
            }
         }
      } else {
         // An active service shows the plan subtitle from the stored plan name.
         showDvrPlanSubtitle(cameraInfo.getDvrServiceName());
      }

      updateUpdateVisibility();
      updateThumbnailState();

      broadcastProfileDetails();

      // Runs last so license limits win over everything set above.
      hideUnsupportedItems();

      // The install mode text for fisheye cameras is filled by the handler after this method
      // returns.
      if (AppConfig.eyeplusEnabled && CameraUtils.isFisheye(cameraInfo.getModel()))
         handler.sendEmptyMessage(6);
   }

   /**
    * Parses profile.sImageTimingLevels as comma-separated key=value pairs and keeps only the
    * values, in string order. Example: "1=30,2=60,3=180" gives ["30","60","180"], and with
    * sImageTimingLevel "2" the subtitle reads 60 / 60 = 1 hour. An empty string hides both capture
    * rows.
    */
   private void updateClipImageLevels() {
      if (profile != null) {

         final String sImageTimingLevel = profile.sImageTimingLevel;
         final String sImageTimingLevels = profile.sImageTimingLevels;
         AppLog.info("CameraSettingActivity", "bImage is: " + profile.bImage);
         AppLog.info("CameraSettingActivity", "sImageTimingLevel is: " + sImageTimingLevel);
         AppLog.info("CameraSettingActivity", "sImageTimingLevels is: " + sImageTimingLevels);

         // Cleared before parsing so repeated loads do not append duplicates.
         imageTimingLevels.clear();
         if (!TextUtils.isEmpty(sImageTimingLevels)) {
            final String[] str = sImageTimingLevels.split(",");
            for (int i = 0; i < str.length; i++) {
               String[] levels = str[i].split("=");
               imageTimingLevels.add(levels[1]);
            }
         } else {
            clipImageSettingItem.setVisibility(View.GONE);
            clipImageWatchItem.setVisibility(View.GONE);
         }

         // The stored level must be set and above 0 while capture is on; it is converted to an
         // index by subtracting 1.
         if (profile.bImage && !TextUtils.isEmpty(sImageTimingLevel) && Integer.valueOf(sImageTimingLevel).intValue() > 0) {
            if (!TextUtils.isEmpty(sImageTimingLevel)) {
               int timeValue = Integer.valueOf(imageTimingLevels.get(Integer.valueOf(sImageTimingLevel) - 1));
               String value;
               if (timeValue == 30) {
                  value = String.format(getString(R.string.setting_block_clip_image_time), timeValue);
               } else {
                  value = String.format(getString(R.string.setting_block_clip_image_time_hour), timeValue / 60);
               }
               clipImageSettingItem.setSubtitleText(value);
            }
         } else {
            clipImageSettingItem.setSubtitleText(getString(R.string.schedule_none));
         }
      }
   }

   /**
    * With regions present the row switches to style 1 and shows their count, for example 3
    * regions; with none it returns to style 0 without clearing the subtitle.
    */
   final void updateMotionRegionSubtitle() {
      if (motionRegions.size() > 0) {
         sensitiveItem.setStyle(1);
         sensitiveItem.setSubtitleText(getString(R.string.detect_sensitivity_subtitle, motionRegions.size()));
      } else {
         sensitiveItem.setStyle(0);
      }
   }

   /**
    * Opens the night vision level dialog with the profile's current values; callers check profile
    * first. The command is sent only when the open or close level changed, passing sensitivity as
    * the arg and both levels as data.
    */
   final void showNightVisionDialog() {
      Bundle args = new Bundle();
      args.putString("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
      args.putInt("com.closeli.ipc.stb.gzgd.NightVisionStatus", profile.iNightVision);
      args.putInt("com.closeli.ipc.stb.gzgd.NightVisionSensitivityOpen", profile.iNightVisionSensitivity_Open);
      args.putInt("com.closeli.ipc.stb.gzgd.NightVisionSensitivityClose", profile.iNightVisionSensitivity_Close);
      args.putInt("com.closeli.ipc.stb.gzgd.SensitivityLevel", profile.iNightVisionSensitivity_Level);
      BaseSettingFragment fragment = new NightVisionDialog(new NightVisionDialog.OnSaveListener() {
         @Override
         public void onSave(int levelOpen, int levelClose, int sensitivity) {
            if (levelOpen != profile.iNightVisionSensitivity_Open || levelClose != profile.iNightVisionSensitivity_Close) {
               sendCommandWithArg(XmppClient.Remote_Command_NightVisionSensitivity, sensitivity, new int[]{levelOpen, levelClose});
            }
            currentSettingDialog = null;
         }
      }, this);
      fragment.setArguments(args);
      fragment.open();
      // Stored so onKeyUp forwards keys to it and showUpdateDialog stays away while it is open.
      currentSettingDialog = fragment;
   }

   /**
    * Opens the rotation dialog at the current angle; an equal before and after sends nothing.
    */
   final void showRotateDialog() {
      Bundle args = new Bundle();
      args.putString("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
      args.putInt("com.closeli.ipc.stb.gzgd.RotateImageAngle", profile.iCameraImageRotate);
      BaseSettingFragment fragment = new RotateImageDialog(new RotateImageDialog.OnSaveListener() {
         @Override
         public void onSave(int before, int after) {
            if (before != after) {
               showToastResource(R.string.setting_updating);
               sendCommand(23, Integer.valueOf(after));
            }
            currentSettingDialog = null;
         }
      }, this);
      fragment.setArguments(args);
      fragment.open();
      currentSettingDialog = fragment;
   }

   /**
    * Hides rows the camera does not support; a null Support changes nothing. Apart from the buzzer
    * and monitor rows, which it can make visible, it only hides. The DVR plan flag is saved to
    * preferences for use elsewhere.
    */
   private void applySupport(Support support) {
      if (support == null) return;
      if (!support.status.support) {
         AppLog.error("CameraSettingActivity", "setting profile do not support camera devicestatus!");
      }
      // The sound, LED and Wi-Fi checks below also need the matching CameraInfo hardware, so
      // either side missing hides the row.
      if (!support.cameraImageRotate.support) {
         rotateCanvasItem.setVisibility(View.GONE);
      }
      if (!support.cameraSound || !cameraInfo.hasSpeaker()) {
         cameraSoundItem.setVisibility(View.GONE);
      }
      if (!(support.HDVideo.support) || !AppConfig.videoFormatEnabled) {
         videoFormatItem.setVisibility(View.GONE);
      }
      if (!support.m_scheduleTurnOff) {
         offScheduleItem.setVisibility(View.GONE);
      }
      if (!support.nightVision.support) {
         nightModeItem.setVisibility(View.GONE);
      }
      if (!support.faceDetection) {
         faceManagerItem.setVisibility(View.GONE);
      }
      if (!support.sendAlerts) {
         alertsItem.setVisibility(View.GONE);
      }
      if (!support.statusLight || !cameraInfo.hasStatusLight()) {
         ledItem.setVisibility(View.GONE);
      }
      if (!support.timeZone) {
         timeZoneRow.setVisibility(View.GONE);
      }
      if (!support.title) {
         cameraNameRow.setVisibility(View.GONE);
      }
      if (!support.videoQuality.support) {
         videoQualityItem.setVisibility(View.GONE);
      }
      if (!support.wifiNetWork || !cameraInfo.isWifiSettingSupported()) {
         wifiNetworkItem.setVisibility(View.GONE);
      }
      // The sensitivity row stays when either sound or motion sensitivity is supported.
      if (!support.soundSensitivity.support && !support.motionSensitivity.support) {
         sensitiveItem.setVisibility(View.GONE);
      }
      // Both cloud features missing hide the block. Otherwise, when cloud recording is enabled,
      // only the missing one of the two rows is hidden.
      if (!support.cloudRecord && !support.m_scheduleCloudRecord) {
         cloudRecordingBlock.setVisibility(View.GONE);
      } else if (AppConfig.cloudRecordingEnabled) {
         if (!support.cloudRecord) {
            cloudRecordingItem.setVisibility(View.GONE);
         }
         if (!support.m_scheduleCloudRecord) {
            cloudRecordingScheduleItem.setVisibility(View.GONE);
         }
      }
      if (!support.DVRPlan) {
         serviceBlock.setVisibility(View.GONE);
      }

      // The buzzer row is looked up and bound only when supported; applyProfile relies on
      // buzzerItem staying null otherwise.
      if (support.alarmBuzz) {
         buzzerItem = (SettingItemView) findViewById(R.id.camera_setting_siv_buzzer);
         buzzerItem.setVisibility(AppConfig.buzzerEnabled ? View.VISIBLE : View.GONE);

         buzzerItem.setOnSwitchCheckedChangedListener(new SettingItemView.OnSwitchCheckedChangedListener() {
            @Override
            public void onSwitchChecked(SettingItemView view, ImageView imageView, boolean switchState) {
               if (profile != null) {
                  if (profile.cAlarmBuzz.status != switchState) {
                     showToastResource(R.string.setting_updating);
                     // On sends 1 and off sends 2; nothing is sent when the switch matches
                     // cAlarmBuzz.status.
                     sendCommand(XmppClient.Remote_Command_AlarmBuzz_Status, switchState ? 1 : 2);
                  }
               } else {
                  AppLog.debug("CameraSettingActivity", "profile is null");
               }
            }
         });
      }

      // Shown for cameras reporting lens PTZ or a PTZ model. Tapping opens the saved-position
      // screen only when the PTZ type is non-zero and the camera is online and on; otherwise the
      // row is greyed.
      if (support.deviceLensPTZ || CameraUtils.isPtzModel(cameraInfo.getModel())) {
         SettingItemView monitorItem = (SettingItemView) findViewById(R.id.camera_setting_monitor);
         monitorItem.setVisibility(View.VISIBLE);

         if (cameraInfo.getPtzType() != 0 && cameraInfo.isOnline() && cameraInfo.isTurnedOn()) {
            monitorItem.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  Intent intent = new Intent(CameraSettingActivity.this, SaveMonitorActivity.class);
                  intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                  startActivity(intent);
               }
            });
         } else {
            monitorItem.setOnClickListener(null);
            monitorItem.setTitleColor(R.color.clr_camera_setting_title_disable);
         }

         if (profile.cDeviceLensPTZ.status) {
            // A saved time of 0 is shown as 30.
            int time = profile.cDeviceLensPTZ.time == 0 ? 30 : profile.cDeviceLensPTZ.time;
            monitorItem.setSubtitleText(String.format(getString(R.string.setting_save_monitor_tips), String.valueOf(time)));
         } else {
            monitorItem.setSubtitleText(getString(R.string.setting_monitor_close));
         }
      }
      PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo")
              .put("SupportDVRPlan", support.DVRPlan).commit();
   }

   /**
    * Writes a one-line summary, only when the schedule list is disabled or the device is not a
    * phone. The first non-null entry is summarized, and the count comes from the full array
    * length. Example: three entries show the first summary plus "2 more". No usable entry shows
    * the repeat-none text.
    */
   private void showScheduleSubtitle(SettingItemView table, Schedules schedules) {
      if (!AppConfig.scheduleListEnabled || !DeviceUtils.isPhone(this)) {
         boolean schedulePresent = false;
         if (schedules != null) {
            ValueInfo[] valueList = schedules.valueList;
            if (valueList != null && valueList.length > 0) {
               for (ValueInfo info : valueList) {
                  if (info != null) {
                     schedulePresent = true;
                     int numSchedules = schedules.valueList.length;
                     ScheduleInfo scheduleInfo = ScheduleInfo.fromValueInfo(info, cameraInfo);

                     if (numSchedules > 1) {
                        String schedule = scheduleInfo.getSummary(false);
                        table.setSubtitleText(String.format(getString(R.string.setting_schedule_epitomize2), schedule, numSchedules - 1));
                     } else {
                        table.setSubtitleText(scheduleInfo.getSummary(false));
                     }
                     break;
                  }
               }
            }
         }
         if (!schedulePresent) {
            String none = getString(R.string.setting_schedule_repeat_none);
            table.setSubtitleText(none);
         }
      }
   }

   /**
    * Counts only turn-on/turn-off schedules, same device condition as showScheduleSubtitle. Two or
    * more show a count; one shows its on or off text with its time; none shows the none text. The
    * list string is saved in preferences under the camera id plus a fixed suffix, or an empty
    * string when none qualify.
    */
   final void showAutoScheduleSubtitle(SettingItemView table, Schedules schedules) {
      if (!AppConfig.scheduleListEnabled || !DeviceUtils.isPhone(this)) {
         if (schedules != null) {
            ValueInfo[] valueList = schedules.valueList;

            if (valueList != null && valueList.length > 0) {
               ArrayList<ScheduleInfo> scheduleList = new ArrayList<>();

               for (ValueInfo info : valueList) {
                  if (info != null) {
                     ScheduleInfo scheduleInfo = ScheduleInfo.fromValueInfo(info, cameraInfo);
                     if (scheduleInfo.isTurnOnOffSchedule()) {
                        scheduleList.add(scheduleInfo);
                     }
                  }
               }

               int numSchedules = scheduleList.size();

               if (numSchedules > 1) {
                  table.setSubtitleText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_schedule_numbers), numSchedules));
                  PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo")
                          .put(cameraInfo.getSrcId() + "com.closeli.ipc.stb.gzgd.ScheduleListString", scheduleList.toString()).commit();
               } else {
                  if (numSchedules == 1) {
                     ScheduleInfo first = scheduleList.get(0);
                     if (first.getTurnType() == 1) {
                        table.setSubtitleText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_schedule_subtitle_turn_type_on), first.getTimeText(false, true)));
                     } else {
                        table.setSubtitleText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_schedule_subtitle_turn_type_off), first.getTimeText(false, true)));
                     }

                     PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo")
                             .put(cameraInfo.getSrcId() + "com.closeli.ipc.stb.gzgd.ScheduleListString", scheduleList.toString()).commit();
                  } else {
                     PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo")
                             .put(cameraInfo.getSrcId() + "com.closeli.ipc.stb.gzgd.ScheduleListString", "").commit();

                     String none = getString(R.string.setting_schedule_repeat_none);
                     table.setSubtitleText(none);
                  }
               }
            } else {
               // A missing or empty schedule array shows the no-schedule text and leaves the saved
               // preference untouched.
               table.setSubtitleText(getString(R.string.setting_schedule_no_schedule));
            }
         } else {
            table.setSubtitleText(getString(R.string.setting_schedule_no_schedule));
         }
      }
   }

   /**
    * Builds a comma-separated list of active alert types. Sound counts only with a speaker,
    * support, detection on and iVolumeMute 1. Face counts only while the service is active.
    * Example with sound and motion on: "<sound notification>, <alert motion>"; motion alone uses
    * the longer motion text. Returns early without a profile or for one product type.
    */
   private void updateAlertsSubtitle() {
      if (profile == null || AppConfig.productType == ProductType.Panodic)
         return;

      StringBuilder notifySchedule = new StringBuilder();

      if (AppConfig.soundDetectionEnabled) {
         if (cameraInfo.hasSpeaker() && profile.cSupport != null && profile.cSupport.soundDetection && profile.bSoundDetection && profile.iVolumeMute == 1) {
            notifySchedule.append(getString(R.string.setting_sound_notification));
         }
      }

      if (AppConfig.motionSensitivityEnabled) {
         if (profile.cSupport != null && profile.cSupport.motionDetection && profile.bMotionDetection) {
            if (TextUtils.isEmpty(notifySchedule.toString())) {
               notifySchedule.append(getString(R.string.setting_motion_notification));
            } else {
               notifySchedule.append(", ");
               notifySchedule.append(getString(R.string.alert_motion));
            }
         }
      }

      if (AppConfig.faceDetectionEnabled) {
         if (profile.cSupport != null && profile.cSupport.faceDetection && profile.bFaceDetection && !cameraInfo.isServiceExpired()) {
            if (TextUtils.isEmpty(notifySchedule.toString())) {
               notifySchedule.append(buildFaceSendText());
            } else {
               notifySchedule.append(", ");
               notifySchedule.append(buildFaceSendText());
            }
         }
      }

      alertsItem.setSubtitleText(notifySchedule.toString());
   }

   /**
    * 1 shows HD, 0 SD and 2 auto; any other value sets a null subtitle.
    */
   private void updateVideoFormatSubtitle(int iHDVideoValue) {
      String subtitle = null;
      if (iHDVideoValue == 1) {
         subtitle = getString(R.string.setting_video_format_hd);
      } else if (iHDVideoValue == 0) {
         subtitle = getString(R.string.setting_video_format_sd);
      } else if (iHDVideoValue == 2) {
         subtitle = getString(R.string.setting_video_format_auto);
      }
      videoFormatItem.setSubtitleText(subtitle);
   }

   /**
    * Counts faces not recorded for this camera. Zero, or an expired service, shows the certain
    * title with none; one shows that face's name; more show the first name and the rest as a
    * count, for example 3 faces give the first name plus 2.
    */
   final void updateFaceSubtitle() {
      if (AppConfig.faceSupported) {
         if (cameraInfo.isServiceExpired()) {
            faceManagerItem.setTitleText(getString(R.string.setting_face_not_record_person_certain));
            faceManagerItem.setSubtitleText(getString(R.string.schedule_none));
         } else {

            ArrayList<FaceData> desFaceDatas = FaceManager.getInstance().getAllFaces();
            ArrayList<FaceData> unknownFaceData = new ArrayList<FaceData>(desFaceDatas.size());

            for (FaceData data : desFaceDatas) {
               if (!data.isRecordedFor(cameraInfo.getSrcId())) {
                  unknownFaceData.add(data);
               }
            }

            if (unknownFaceData.size() == 0) {
               faceManagerItem.setTitleText(getString(R.string.setting_face_not_record_person_certain));
               faceManagerItem.setSubtitleText(getString(R.string.schedule_none));
            } else if (unknownFaceData.size() == 1) {
               faceManagerItem.setTitleText(getString(R.string.setting_face_not_record_person));
               faceManagerItem.setSubtitleText(unknownFaceData.get(0).getDisplayName());
            } else {
               faceManagerItem.setTitleText(getString(R.string.setting_face_not_record_person));
               faceManagerItem.setSubtitleText(getString(R.string.face_recognition_epitomize, unknownFaceData.get(0).getDisplayName(), unknownFaceData.size() - 1));
            }
         }
      }
   }

   /**
    * Describes which faces trigger alerts by comparing the camera's selected faces with all faces.
    * No faces at all, or all selected, gives the all-faces text; none selected gives unrecognized
    * people; one or two selected are named; more show the first name and the rest, for example 5
    * selected give the first plus 4.
    */
   private String buildFaceSendText() {
      if (isFinishing()) {
         return null;
      }

      ArrayList<FaceData> desFaceDatas = FaceManager.getInstance().getAllFaces();
      if (desFaceDatas.size() <= 0) {
         return getString(R.string.setting_face_send_all_face);
      }

      ArrayList<FaceData> filteredFaceDatas = FaceManager.getInstance().getSelectedFaces(cameraInfo.getSrcId());
      String result;
      if (desFaceDatas.size() == filteredFaceDatas.size()) {
         result = getString(R.string.setting_face_send_all_face);
      } else if (filteredFaceDatas.size() == 0) {
         result = getString(R.string.setting_face_send_unrecognized_people);
      } else if (filteredFaceDatas.size() == 1) {
         result = getString(R.string.setting_face_send_one_person, filteredFaceDatas.get(0).getName());
      } else if (filteredFaceDatas.size() == 2) {
         result = getString(R.string.setting_face_send_two_person, filteredFaceDatas.get(0).getName(),
                 filteredFaceDatas.get(1).getName());
      } else {
         result = getString(R.string.setting_face_send_many_person,
                 filteredFaceDatas.get(0).getName(), filteredFaceDatas.size() - 1);
      }
      return result;
   }

   /**
    * 0 off, 1 on, 2 auto; any other value shows an empty subtitle. A null profile changes nothing.
    */
   private void updateNightVisionSubtitle(Profile profile) {
      if (profile != null) {
         String nightVision = "";
         if (profile.iNightVision == 0) {
            nightVision = getString(R.string.setting_off);
         } else if (profile.iNightVision == 1) {
            nightVision = getString(R.string.setting_on);
         } else if (profile.iNightVision == 2) {
            nightVision = getString(R.string.setting_auto);
         }
         nightModeItem.setSubtitleText(nightVision);
      }
   }

   /**
    * An angle of 0 shows none; any other angle is shown in degrees, for example 180.
    */
   private void updateRotateSubtitle(Profile profile) {
      if (profile.iCameraImageRotate == 0) {
         rotateCanvasItem.setSubtitleText(getString(R.string.schedule_none));
      } else {
         rotateCanvasItem.setSubtitleText(getString(R.string.camera_setting_degree, profile.iCameraImageRotate));
      }
   }

   /**
    * Shows progress, then sends one request either through PurchaseManager or XmppClient depending
    * on usePurchaseChannel; the matching callback dismisses progress and reloads or rolls back.
    */
   private void sendCommand(int cmd, Object data) {
      Analytics.track(AnalyticsEvent.Rename, AnalyticsStep.Step1);
      showProgress();
      if (AppConfig.usePurchaseChannel) {
         PurchaseManager.sendCommand(cameraInfo.getSrcId(), 1793, cmd, data, purchaseCallback);
      } else {
         XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(1793, cmd, data), xmppListener);
      }
   }

   /**
    * Like sendCommand but with the command as the request type and a caller-supplied arg; one
    * command value always goes over XMPP even when the purchase channel is on.
    */
   private void sendCommandWithArg(int cmd, int arg, Object data) {
      showProgress();
      if (AppConfig.usePurchaseChannel && cmd != 61696) {
         PurchaseManager.sendCommand(cameraInfo.getSrcId(), cmd, arg, data, purchaseCallback);
      } else {
         XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(cmd, arg, data), xmppListener);
      }
   }

   /**
    * Rows are enabled only when the camera is reachable and on, or hired, and a profile exists.
    * Example: connected, off and not hired disables them while the camera switch stays enabled.
    * The firmware check at the end can disable rows again.
    */
   private void applyEnabledState(boolean connected) {
      boolean turnedOn = cameraInfo.isTurnedOn();
      boolean hired = cameraInfo.isHired();

      boolean enable = ((connected && turnedOn) || hired) && profile != null;

      setRowEnabled(offScheduleItem, enable);
      setRowEnabled(cloudRecordingItem, enable);
      setRowEnabled(cloudRecordingScheduleItem, enable);
      setRowEnabled(faceManagerItem, enable);
      setRowEnabled(alertsItem, enable);
      setRowEnabled(videoFormatItem, enable);
      setRowEnabled(videoQualityItem, enable);
      setRowEnabled(ledItem, enable);
      setRowEnabled(nightModeItem, enable);
      setRowEnabled(rotateCanvasItem, enable);
      setRowEnabled(cameraNameRow, enable);
      setRowEnabled(timeZoneRow, enable);
      setRowEnabled(cameraSoundItem, enable);
      setRowEnabled(sensitiveItem, enable);
      // The camera switch only needs a connection (or hire) and a profile, so an off camera can
      // still be turned on.
      setRowEnabled(cameraSwitchItem, (connected || hired) && profile != null);

      if (profile != null) {
         if (profile.iCameraImageRotate == 0) {
            rotateCanvasItem.setChecked(false, false);
         } else if (profile.iCameraImageRotate == 180) {
            rotateCanvasItem.setChecked(true, false);
         }
      }

      // Connected but off disables the Wi-Fi row; every other case enables it.
      if (connected && !cameraInfo.isTurnedOn()) {
         setRowEnabled(wifiNetworkItem, false);
      } else {
         setRowEnabled(wifiNetworkItem, true);
      }
      updateUpdateVisibility();
   }

   /**
    * Locks almost every row while an update is forced or firmware is off, downloading or
    * installing; the remove row follows removeCameraAllowed. The second check repeats the switch,
    * remove and Wi-Fi locks for the three firmware states.
    */
   final void updateUpdateVisibility() {
      AppLog.debug("CameraSettingActivity", String.format("checkupdate: force=[%s], off=[%s], down=[%s], instal=[%s]", cameraInfo.isForceUpdate(), cameraInfo.isFirmwareUpdateOff(), cameraInfo.isFirmwareDownloading(), cameraInfo.isFirmwareInstalling()));
      if (cameraInfo.isForceUpdate() || cameraInfo.isFirmwareUpdateOff() || cameraInfo.isFirmwareDownloading() || cameraInfo.isFirmwareInstalling()) {
         setRowEnabled(cameraNameRow, false);
         setRowEnabled(timeZoneRow, false);
         setRowEnabled(cameraSwitchItem, false);
         setRowEnabled(offScheduleItem, false);
         setRowEnabled(cloudRecordingItem, false);
         setRowEnabled(cloudRecordingScheduleItem, false);
         setRowEnabled(faceManagerItem, false);
         setRowEnabled(alertsItem, false);
         setRowEnabled(sensitiveItem, false);
         setRowEnabled(videoFormatItem, false);
         setRowEnabled(videoQualityItem, false);
         setRowEnabled(cameraSoundItem, false);
         setRowEnabled(ledItem, false);
         setRowEnabled(nightModeItem, false);
         setRowEnabled(rotateCanvasItem, false);
         setRowEnabled(familyItem, false);
         setRowEnabled(wifiNetworkItem, false);
         setRowEnabled(removeCameraRow, AppConfig.removeCameraAllowed);
      }
      if (cameraInfo.isFirmwareUpdateOff() || cameraInfo.isFirmwareDownloading() || cameraInfo.isFirmwareInstalling()) {
         setRowEnabled(cameraSwitchItem, false);
         setRowEnabled(removeCameraRow, AppConfig.removeCameraAllowed);
         setRowEnabled(wifiNetworkItem, false);
      }
   }

   /**
    * Three states: enabled, disabled, or (when selectableWhenDisabled is set and no firmware work
    * is pending) still enabled but marked selected so it can take taps while looking disabled.
    * During firmware work a disabled row is truly disabled.
    */
   private void setRowEnabled(View row, boolean enabled) {
      if (enabled) {
         row.setEnabled(true);
         row.setSelected(false);
      } else if (AppConfig.selectableWhenDisabled && !cameraInfo.isForceUpdate() && !cameraInfo.isFirmwareUpdateOff()
              && !cameraInfo.isFirmwareDownloading() && !cameraInfo.isFirmwareInstalling()) {
         row.setEnabled(true);
         row.setSelected(true);
      } else {
         row.setEnabled(false);
         row.setSelected(false);
      }
   }

   /**
    * Only shown when waitForResponse is set. It is created once as non-cancelable and shown again
    * on later calls until dismissProgress drops it.
    */
   final void showProgress() {
      if (AppConfig.waitForResponse) {
         if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, true);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
         } else {
            progressDialog.show();
         }
      }
   }

   /**
    * Nulls the field so the next showProgress builds a new dialog; failures from a closing window
    * are logged instead of thrown.
    */
   final void dismissProgress() {
      try {
         if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
         }
      } catch (Exception e) {
         AppLog.debug("CameraSettingActivity", "dismiss progress circle occur unexpected error: " + e.getMessage());
         e.printStackTrace();
      }
   }

   /**
    * OK closes the settings screen; cancel leaves it open with the blocks hidden.
    */
   final void showLoadFailedDialog() {
      try {
         if (dialog != null) {
            dialog.dismiss();
            dialog = null;
         }
         dialog = DialogBuilder.newBuilder(this)
                 .setTitle(getResources().getString(R.string.info_title))
                 .setMessage(R.string.setting_loading_profile_failed)
                 .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                       CameraSettingActivity.this.finish();
                    }
                 })
                 .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                    }
                 }).create();
         dialog.setCancelable(true);
         dialog.show();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   final void showServiceDialog() {
      AlertDialog serviceDialog = DialogBuilder.newBuilder(this)
              .setTitle(getString(R.string.uh_oh))
              .setMessage(getString(R.string.notification_need_service, DeviceUtils.getBrandName(this)))
              .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                 }
              })
              .setPositiveButton(getResources().getString(R.string.upgrade), new CameraSettingActivity$50(this))
              .create();
      serviceDialog.setCancelable(true);
      serviceDialog.setCanceledOnTouchOutside(true);
      serviceDialog.show();
   }

   /**
    * With remote commands enabled the format is sent at once; otherwise the user confirms a
    * restart first, and cancel resets the switch from profile.iHDVideo.
    */
   final void showRebootWarning() {
      if (AppConfig.remoteCommandsEnabled) {
         sendCommand(30, Integer.valueOf(hdVideoMode));
      } else {
         if (dialog != null) {
            dialog.dismiss();
            dialog = null;
         }

         dialog = DialogBuilder.newBuilder(this)
                 .setTitle(R.string.heads_up)
                 .setMessage(R.string.restart_camera_warning)
                 .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                       sendCommand(30, Integer.valueOf(hdVideoMode));
                       dialog.cancel();
                    }
                 })
                 .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                       videoFormatItem.setChecked(profile.iHDVideo == 1, false);
                       dialog.cancel();
                    }
                 }).create();
         dialog.setCancelable(true);
         dialog.show();
      }
   }

   /**
    * OK reloads the profile; nothing is sent to the camera.
    */
   final void showRestartWarning() {
      if (dialog != null) {
         dialog.dismiss();
         dialog = null;
      }
      dialog = DialogBuilder.newBuilder(this)
              .setTitle(R.string.heads_up)
              .setMessage(R.string.restart_camera_warning)
              .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                    refreshCameraInfo();
                    dialog.cancel();
                 }
              })
              .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                 }
              }).create();
      dialog.setCancelable(true);
      dialog.show();
   }

   /**
    * The adapter position equals the iNightVision value, so iNightVision 2 preselects the third
    * item; the command is sent only when the choice differs.
    */
   final void showNightModeDialog() {
      if (profile == null) {
         AppLog.debug("CameraSettingActivity", "profile is null");
         return;
      }
      if (dialog != null) {
         dialog.dismiss();
         dialog = null;
      }

      nightVisionMode = profile.iNightVision;
      dialog = DialogBuilder.newBuilder(this)
              .setTitle(R.string.setting_night_mode)
              .setSingleChoiceItems(new NightModeAdapter(this), profile.iNightVision, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                    nightVisionMode = which;
                 }
              })
              .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                    if (profile.iNightVision != nightVisionMode) {
                       sendCommandWithArg(XmppClient.Remote_Command_NightVision, 0, nightVisionMode);
                    }
                    dialog.cancel();
                 }
              })
              .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                 }
              }).create();
      dialog.setCancelable(true);
      dialog.show();
   }

   /**
    * List positions run high (0), medium (1), low (2), and videoQualityMode maps them to 3, 2, 1.
    * Example: "Medium" preselects position 1; choosing position 0 gives 3, which is sent because
    * the current value is not "High". An unrecognized value preselects position 0 and keeps the
    * previous mode.
    */
   final void showVideoQualityDialog() {
      if (profile == null) {
         AppLog.debug("CameraSettingActivity", "profile is null");
         return;
      }
      if (dialog != null) {
         dialog.dismiss();
         dialog = null;
      }

      int position = 0;
      if (profile.sVideoQuality.equalsIgnoreCase("High")) {
         videoQualityMode = 3;
      } else if (profile.sVideoQuality.equalsIgnoreCase("Medium")) {
         videoQualityMode = 2;
         position = 1;
      } else if (profile.sVideoQuality.equalsIgnoreCase("Low")) {
         videoQualityMode = 1;
         position = 2;
      }

      dialog = DialogBuilder.newBuilder(this)
              .setTitle(R.string.setting_video_quality)
              .setSingleChoiceItems(new VideoQualityAdapter(this), position, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                    if (which == 2) {
                       videoQualityMode = 1;
                    } else if (which == 1) {
                       videoQualityMode = 2;
                    } else {
                       videoQualityMode = 3;
                    }
                 }
              })
              .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                    if (videoQualityMode == 3) {
                       if (!"High".equalsIgnoreCase(profile.sVideoQuality)) {
                          sendCommand(XmppClient.Remote_Command_VideoQuality, videoQualityMode);
                       }
                    } else if (videoQualityMode == 2) {
                       if (!"Medium".equalsIgnoreCase(profile.sVideoQuality)) {
                          sendCommand(XmppClient.Remote_Command_VideoQuality, videoQualityMode);
                       }
                    } else if (videoQualityMode == 1) {
                       if (!"Low".equalsIgnoreCase(profile.sVideoQuality)) {
                          sendCommand(XmppClient.Remote_Command_VideoQuality, videoQualityMode);
                       }
                    }
                    dialog.cancel();
                 }
              })
              .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                 }
              }).create();
      dialog.setCancelable(true);
      dialog.show();
   }

   /**
    * Preselects iHDVideo as the list index; a different choice goes through showRebootWarning,
    * which reuses the dialog slot.
    */
   final void showHdVideoDialog() {
      if (profile == null) {
         AppLog.debug("CameraSettingActivity", "profile is null");
         return;
      }
      if (dialog != null) {
         dialog.dismiss();
         dialog = null;
      }

      hdVideoMode = profile.iHDVideo;
      dialog = DialogBuilder.newBuilder(this)
              .setTitle(R.string.setting_video_format_hd_video)
              .setSingleChoiceItems(new HdVideoAdapter(this), hdVideoMode, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                    hdVideoMode = which;
                 }
              })
              .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                    if (profile.iHDVideo != hdVideoMode) {
                       showRebootWarning();
                    }
                    dialog.cancel();
                 }
              })
              .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                 }
              }).create();
      dialog.setCancelable(true);
      dialog.show();
   }

   /**
    * Sends 180 when the switch is checked and 0 otherwise. With confirmation, cancel flips the
    * switch back to its previous state.
    */
   final void showRotateConfirm() {
      if (AppConfig.remoteCommandsEnabled) {
         sendCommand(23, Integer.valueOf(rotateCanvasItem.isChecked() ? 180 : 0));
      } else {
         if (dialog != null) {
            dialog.dismiss();
            dialog = null;
         }

         dialog = DialogBuilder.newBuilder(this)
                 .setTitle(R.string.heads_up)
                 .setMessage(getString(R.string.restart_camera_warning))
                 .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       sendCommand(23, Integer.valueOf(rotateCanvasItem.isChecked() ? 180 : 0));
                       dialog.dismiss();
                    }
                 })
                 .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       rotateCanvasItem.setChecked(!rotateCanvasItem.isChecked(), false);
                       dialog.dismiss();
                    }
                 }).create();
         dialog.setCancelable(true);
         dialog.show();
      }
   }

   /**
    * The OK button starts disabled and follows the acknowledgement checkbox; getButton returns
    * null before show(), so these calls come after it.
    */
   final void showRemoveRecordedDialog() {
      if (dialog != null) {
         dialog.dismiss();
         dialog = null;
      }

      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View deleteView = inflater.inflate(R.layout.delete_camera_dialog, null);
      ((TextView) deleteView.findViewById(R.id.delete_camera_tv_tip1)).setVisibility(View.GONE);
      // One product type uses a longer text that repeats the camera name; the others use tip1.
      String tip1 = String.format(getString(R.string.delete_recorded_video_content), cameraInfo.getName());
      String tip2 = AppConfig.productType == ProductType.ChinaMobile
              ? String.format(getString(R.string.delete_recorded_video_content_hemu), cameraInfo.getName(), cameraInfo.getName())
              : tip1;
      ((TextView) deleteView.findViewById(R.id.delete_camera_tv_tip2)).setText(tip2);
      final CheckBox understandView = (CheckBox) deleteView.findViewById(R.id.delete_camera_cb_understand);
      dialog = DialogBuilder.newBuilder(this)
              .setTitle(R.string.heads_up)
              .setView(deleteView)
              .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                    // The removal command is sent only when the acknowledgement box is checked.
                    if (understandView.isChecked()) {
                       sendCommand(XmppClient.Remote_Command_RemoveAlert, null); // Remove Recorded Video
                    }
                    dialog.dismiss();
                 }
              })
              .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                 }
              })
              .create();
      dialog.setCancelable(true);
      dialog.show();
      understandView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked);
         }
      });
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
   }

   /**
    * Uses the holo light theme on API 11 and later. The dialog cannot be cancelled with back; only
    * its buttons close it.
    */
   final void showRebootDialog() {
      AlertDialog.Builder builder;
      if (DeviceUtils.getSdkVersion() < 11) {
         builder = new AlertDialog.Builder(this);
      } else {
         builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
      }

      builder.setTitle(R.string.setting_reboot_camera);
      builder.setMessage(R.string.setting_reboot_tips);
      builder.setPositiveButton(R.string.setting_reboot, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            sendCommand(XmppClient.Remote_Command_Reboot, null);
            dialog.dismiss();
         }
      });
      builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
         }
      });
      builder.setCancelable(false).show();
   }

   /**
    * Same acknowledgement pattern as the recorded-video dialog; the task started on OK runs only
    * when the box is checked, with progress shown first.
    */
   final void showRemoveCameraDialog() {
      if (dialog != null) {
         dialog.dismiss();
         dialog = null;
      }

      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View deleteView = inflater.inflate(R.layout.delete_camera_dialog, null);
      ((TextView) deleteView.findViewById(R.id.delete_camera_tv_tip1)).setText(String.format(getString(R.string.rm_camera_title), cameraInfo.getName()));
      final CheckBox checkBox = (CheckBox) deleteView.findViewById(R.id.delete_camera_cb_understand);
      dialog = DialogBuilder.newBuilder(this)
              .setTitle(R.string.heads_up)
              .setView(deleteView)
              .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                    if (checkBox.isChecked()) {
                       showProgress();
                       new CameraSettingActivity$88(CameraSettingActivity.this, true).execute();
                    }
                    dialog.dismiss();
                 }
              })
              .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                 }
              })
              .create();
      dialog.setCancelable(true);
      dialog.show();
      checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked);
         }
      });
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
   }

   /**
    * The service source picks the message: 4 gives one text, 1 or 2 another plus a custom title
    * and a keep-it button, and any other value a third. OK broadcasts the deletion and closes the
    * screen.
    */
   final void showCancelCameraDialog() {
      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View view = inflater.inflate(R.layout.delete_camera_dialog, null);
      String title;
      int type = cameraInfo.getServiceSource();
      if (type == 4) {
         title = getString(R.string.rm_camera_cancel_apple, DeviceUtils.getBrandName(getApplicationContext()));
      } else if (type == 1 || type == 2) {
         title = getString(R.string.rm_camera_cancel_web, DeviceUtils.getBrandName(getApplicationContext()));
      } else {
         title = getString(R.string.rm_camera_cancel_google, DeviceUtils.getBrandName(getApplicationContext()));
      }
      ((TextView) view.findViewById(R.id.delete_camera_tv_tip1)).setText(title);
      view.findViewById(R.id.delete_camera_tv_tip2).setVisibility(View.GONE);
      view.findViewById(R.id.delete_camera_cb_understand).setVisibility(View.GONE);
      dialog = DialogBuilder.newBuilder(this)
              .setTitle(R.string.heads_up)
              .setView(view)
              .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                    deleteCamera();
                    dialog.dismiss();
                 }
              })
              .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                 }
              })
              .create();
      dialog.setCancelable(true);
      // For sources 1 and 2 the title and both buttons are replaced after create(), before show().
      if (type == 1 || type == 2) {
         dialog.setTitle(getString(R.string.rm_camera_cancel_web_title, cameraInfo.getName()));
         dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               deleteCamera();
               dialog.dismiss();
            }
         });
         dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.rm_camera_cancel_web_keep_it), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
            }
         });
      }
      dialog.show();
   }

   final void showOperationFailedDialog() {
      if (dialog != null) {
         dialog.dismiss();
         dialog = null;
      }
      dialog = DialogBuilder.newBuilder(this)
              .setTitle(getResources().getString(R.string.hmm))
              .setMessage(R.string.setting_operation_failed)
              .setPositiveButton(getResources().getString(R.string.setting_face_got_it), new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                 }
              }).create();
      dialog.setCancelable(true);
      dialog.show();
   }

   /**
    * OK enables public sharing; cancel unchecks the switch again, since it was turned on before
    * this dialog.
    */
   final void showSharePublicDialog() {
      if (dialog != null) {
         dialog.dismiss();
         dialog = null;
      }

      dialog = DialogBuilder.newBuilder(this)
              .setTitle(R.string.setting_share_tips)
              .setMessage(R.string.setting_share_public_warning)
              .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                    sendCommand(XmppClient.Remote_Command_SetSharePublicEnabled, true);
                    dialog.cancel();
                 }
              })
              .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                    sharePublicItem.setChecked(false, false);
                    dialog.cancel();
                 }
              }).create();
      dialog.setCancelable(true);
      dialog.show();
   }

   /**
    * Confirms turning the sound off: continue sends 0, cancel re-checks the switch.
    */
   final void showSoundWarningDialog() {
      if (tipDialog != null) {
         tipDialog.dismiss();
         tipDialog = null;
      }

      tipDialog = DialogBuilder.newBuilder(this)
              .setTitle(getString(R.string.careful))
              .setMessage(getString(R.string.setting_camera_sound_offtip2))
              .setPositiveButton(getResources().getString(R.string.btn_continue), new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    showToastResource(R.string.setting_updating);
                    sendCommand(XmppClient.Remote_Command_CameraSound, 0);
                 }
              })
              .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                    cameraSoundItem.setChecked(true, false);
                    dialog.cancel();
                 }
              }).create();
      if (tipDialog != null) {
         tipDialog.setCancelable(true);
         tipDialog.show();
      }
   }

   /**
    * Shows progress while RemoveResult checks the camera and dismisses it when the check ends,
    * whatever its outcome.
    */
   final void queryDeviceStatus() {
      showProgress();
      new RemoveResult(cameraInfo.getSrcId(), cameraInfo, new RemoveResult.OnCheckListener() {
         @Override
         public void onCheckEnd(boolean isSuccess) {
            dismissProgress();
         }
      }).execute();
   }

   /**
    * Sends the on/off state through CameraUpdateTask. The switch listener already changed iSleep;
    * a failed or null result puts both the switch and iSleep back. Example: active true had set
    * iSleep to 0, and a failure sets it to 1 and unchecks the switch.
    */
   final void sendCameraSetting(final boolean active) {
      showProgress();
      new CameraUpdateTask(this, active) {
         @Override
         protected void onPostExecute(Boolean success) {
            dismissProgress();
            if (success == null || !success.booleanValue()) {
               cameraSwitchItem.setChecked(!active, false);
               if (profile != null) {
                  profile.iSleep = active ? 1 : 0;
               }
               showToastResource(R.string.setting_update_failed);
            }
         }
      }.execute();
   }

   /**
    * Broadcasts the loaded details, alert flags, schedules and motion regions for other screens;
    * skipped while finishing or when waitForResponse is set. Missing support info counts as
    * supported for the details flags but as unsupported for the alert flags.
    */
   private void broadcastProfileDetails() {
      if (isFinishing() || AppConfig.waitForResponse) {
         return;
      }

      Intent intent = new Intent("com.closeli.ipc.stb.gzgd.getprofile");
      intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
      CameraSettingDetailsActivity.CameraSettingDetailsInfo settingDetailsInfo = null;
      if (profile != null) {
         settingDetailsInfo = new CameraSettingDetailsActivity.CameraSettingDetailsInfo();
         settingDetailsInfo.setTimeZone(profile.sTimeZone);
         settingDetailsInfo.setWifiNetwork(profile.sWifiNetWork);
         settingDetailsInfo.setDeviceId(profile.sDeviceId);
         settingDetailsInfo.setMacAddress(profile.sMacAddress);
         settingDetailsInfo.setAntiFlicker(profile.iAntiFlicker);
         settingDetailsInfo.setSupportAntiFlicker(profile.cSupport != null && profile.cSupport.antiFlicker != null ? profile.cSupport.antiFlicker.support : true);
         settingDetailsInfo.setSupportWifiNetwork(profile.cSupport != null ? profile.cSupport.wifiNetWork : true);
         settingDetailsInfo.setSupportDeviceId(profile.cSupport != null ? profile.cSupport.deviceId : true);
         settingDetailsInfo.setSupportTimeZone(profile.cSupport != null ? profile.cSupport.timeZone : true);
         settingDetailsInfo.setSupportMacAddress(profile.cSupport != null ? profile.cSupport.macAddress : true);
         settingDetailsInfo.setSupportTitle(profile.cSupport != null ? profile.cSupport.title : true);
      }
      Bundle bundle = new Bundle();
      // Without a profile the bundle carries a null details object.
      bundle.putParcelable("com.closeli.ipc.stb.gzgd.ResultActionCameraDetals", settingDetailsInfo);
      intent.putExtra("com.closeli.ipc.stb.gzgd.paramprofile", bundle);

      boolean monitor = profile != null ? profile.bMotionDetection : false;
      boolean soundAlert = profile != null ? profile.bSoundDetection : false;
      boolean faceRecognition = profile != null ? profile.bFaceDetection : false;
      boolean phoneNotification = profile != null ? profile.bPhoneNotification : false;
      int notificationInterval = profile != null ? profile.iNotificationInterval : 0;
      boolean supportNotificationInterval = profile != null && profile.cSupport != null ? profile.cSupport.notificationInterval : false;
      boolean supportFacedetection = profile != null && profile.cSupport != null ? profile.cSupport.faceDetection : false;
      boolean supportMotionRegions = profile != null && profile.cSupport != null ? profile.cSupport.m_motionRegions.support : false;
      boolean supportMotionDetection = profile != null && profile.cSupport != null ? profile.cSupport.motionDetection : false;
      boolean supportSoundDetection = profile != null && profile.cSupport != null ? profile.cSupport.soundDetection : false;
      // Every schedule entry is converted, including null ones, unlike showScheduleSubtitle which
      // skips them.
      ArrayList<ScheduleInfo> scheduleList = new ArrayList<ScheduleInfo>();
      if (profile != null && profile.cScheduleNotSendAlerts != null) {
         ValueInfo[] valueInfo = profile.cScheduleNotSendAlerts.valueList;
         if (valueInfo != null) {
            for (ValueInfo info : valueInfo) {
               scheduleList.add(ScheduleInfo.fromValueInfo(info, cameraInfo));
            }
         }
      }
      ArrayList<ScheduleInfo> muteScheduleList = new ArrayList<ScheduleInfo>();
      if (profile != null && profile.cScheduleMute != null) {
         ValueInfo[] valueInfo = profile.cScheduleMute.valueList;
         if (valueInfo != null) {
            for (ValueInfo info : valueInfo) {
               muteScheduleList.add(ScheduleInfo.fromValueInfo(info, cameraInfo));
            }
         }
      }
      CameraSettingSoundActivity.CameraSoundInfo soundInfo = new CameraSettingSoundActivity.CameraSoundInfo();
      if (profile != null) {
         soundInfo.setSoundStatus(profile.iVolumeMute == 1 ? 1 : 0);
      }
      soundInfo.setSupportBackgroundAudio(profile != null && profile.cSupport != null ? profile.cSupport.backgroundAudioStreaming : false);
      intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
      intent.putExtra("com.closeli.ipc.stb.gzgd.AlertsMotionStatus", monitor);
      intent.putExtra("com.closeli.ipc.stb.gzgd.AlertsFaceStatus", faceRecognition);
      intent.putExtra("com.closeli.ipc.stb.gzgd.AlertsEmailStatus", cameraInfo.isEmailAlertEnabled());
      intent.putExtra("com.closeli.ipc.stb.gzgd.AlertsSoundStatus", soundAlert);
      intent.putExtra("com.closeli.ipc.stb.gzgd.AlertsPhoneNotification", phoneNotification);
      intent.putExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo", soundInfo);
      intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", scheduleList);
      intent.putExtra("com.closeli.ipc.stb.gzgd.muteScheduleList", muteScheduleList);
      intent.putExtra("com.closeli.ipc.stb.gzgd.MotionRegionList", motionRegions);
      intent.putExtra("com.closeli.ipc.stb.gzgd.NotificationInterval", notificationInterval);
      intent.putExtra("com.closeli.ipc.stb.gzgd.SupportNotificationInterval", supportNotificationInterval);
      intent.putExtra("com.closeli.ipc.stb.gzgd.SupportFacedetection", supportFacedetection);
      intent.putExtra("com.closeli.ipc.stb.gzgd.SupportMotionRegions", supportMotionRegions);
      intent.putExtra("com.closeli.ipc.stb.gzgd.SupportMotionDetection", supportMotionDetection);
      intent.putExtra("com.closeli.ipc.stb.gzgd.SupportSoundDetection", supportSoundDetection);
      sendBroadcast(intent);
   }

   final void resetCameraSettings() {
      showProgress();
      // Sends one reset request through PurchaseManager; the reload after success shows the reset
      // values.
      PurchaseManager.sendCommand(cameraInfo.getSrcId(), 1829, -1, null, purchaseCallback);
   }

   /**
    * Broadcasts the deletion with the camera id and name, then closes the screen; does nothing
    * while already finishing.
    */
   final void deleteCamera() {
      if (!isFinishing()) {
         Intent intent = new Intent("com.closeli.ipc.stb.gzgd.DeleteCamera");
         intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
         intent.putExtra("com.closeli.ipc.stb.gzgd.devicename", cameraInfo.getName());
         sendBroadcast(intent);
         finish();
      }
   }

   final void checkFinishing() {
      if (isFinishing()) {
      }
   }

   /**
    * Resolves the string resource and shows it through DeviceUtils.
    */
   final void showToastResource(int resId) {
      showToast(getString(resId));
   }

   private void showToast(String message) {
      DeviceUtils.showToast(this, message);
   }

   final void showUpdateDialog() {
      // Prompts only when an update exists, prompts are enabled for the camera, and no prompt was
      // marked shown this session.
      if (cameraInfo.hasFirmwareUpdate() && cameraInfo.isUpdatePromptEnabled() && !SessionUtils.isUpdateDialogShown()) {
         if (updateDialog == null) {
            String text = SessionUtils.getUpdateMessage(getApplicationContext());
            updateDialog = DialogBuilder.newBuilder(this)
                    .setTitle(getResources().getString(R.string.update_camera))
                    .setMessage(text).setCancelable(false)
                    .setPositiveButton(getString(R.string.update_this), new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                          showProgress();
                          sendCommand(XmppClient.Remote_Command_Update, null);
                       }
                    }).create();
            // 如果有多个摄像机，或者不是强制升级，则添加稍后升级按钮
            if (CameraManager.getInstance().getCameraCount() > 1 || !cameraInfo.isForceUpdate()) {
               updateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.update_later),
                       new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int id) {
                             dialog.cancel();
                          }
                       });
            }
         }
         // Shown only when no setting fragment is open and the camera is online; setting the shown
         // flag stops the check above from prompting again.
         if (currentSettingDialog == null && ConnectionMonitor.isOnline(cameraInfo.getSrcId())) {
            SessionUtils.setUpdateDialogShown(true);
            updateDialog.show();
         }
      }
   }

   /**
    * Builds a numbered three-step help message; OK only closes it.
    */
   final void showWifiChangeDialog() {
      if (tipDialog != null) {
         tipDialog.dismiss();
         tipDialog = null;
      }
      tipDialog = DialogBuilder.newBuilder(this)
              .setTitle(getResources().getString(R.string.change_wifi_network))
              .setMessage(getString(R.string.change_wifi_network_tip) + "\n1."
                      + getString(R.string.change_wifi_network_tip1) + "\n2."
                      + getString(R.string.change_wifi_network_tip2) + "\n3."
                      + getString(R.string.change_wifi_network_tip3))
              .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                 }
              }).create();
      if (tipDialog != null) {
         tipDialog.setCancelable(true);
         tipDialog.show();
      }
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      // An open setting fragment gets the key first; if it does not consume it, the activity
      // handles it.
      return currentSettingDialog != null && currentSettingDialog.onKeyUp(keyCode, event) ? true : super.onKeyUp(keyCode, event);
   }

   /**
    * Offline shows a blank thumbnail with the disconnected icon; online but off shows the
    * camera-off icon; online and on shows the cached bitmap and hides the overlay.
    */
   public void updateThumbnailState() {
      if (cameraInfo != null) {
         thumbnailView = (ImageView) findViewById(R.id.camera_setting_iv_thumbnail);
         View thumbnailLayout = findViewById(R.id.camera_setting_ll_thumbnail_area);
         ImageView disconnectedView = (ImageView) findViewById(R.id.camera_setting_iv_camera_disconnected);
         ImageView cameraOffView = (ImageView) findViewById(R.id.camera_setting_iv_camera_off);
         if (!cameraInfo.isOnline()) {
            thumbnailView.setImageBitmap(null);
            thumbnailLayout.setVisibility(View.VISIBLE);
            cameraOffView.setVisibility(View.VISIBLE);
            disconnectedView.setVisibility(View.VISIBLE);
            cameraOffView.setVisibility(View.GONE);
         } else if (!cameraInfo.isTurnedOn()) {
            thumbnailView.setImageBitmap(null);
            thumbnailLayout.setVisibility(View.VISIBLE);
            cameraOffView.setVisibility(View.VISIBLE);
            disconnectedView.setVisibility(View.GONE);
            cameraOffView.setVisibility(View.VISIBLE);
         } else {
            updateThumbnail();
            thumbnailLayout.setVisibility(View.GONE);
         }
      }
   }

   /**
    * Positions outside 1..2 open as 1, the top mount. The row text changes before the command is
    * sent, and the reload after success or failure sets it from the profile again.
    */
   final void showInstallModeDialog() {
      if (profile == null) {
         AppLog.debug("CameraSettingActivity", "profile is null");
         return;
      }
      if (dialog != null) {
         dialog.dismiss();
         dialog = null;
      }

      installPosition = profile.iFisheyeInstallPos;
      if (installPosition <= 0 || installPosition > 2) {
         installPosition = 1;
      }

      dialog = DialogBuilder.newBuilder(this)
              .setTitle(R.string.setting_install_mode)
              .setSingleChoiceItems(new InstallModeAdapter(this), installPosition - 1, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                    installPosition = which + 1;
                 }
              })
              .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                    if (profile.iFisheyeInstallPos != installPosition) {
                       installModeText.setText(installPosition == 1 ? R.string.setting_install_mode_top : R.string.setting_install_mode_wall);
                       showToastResource(R.string.setting_updating);
                       sendCommandWithArg(XmppClient.Remote_Command_InstallMode, 0, installPosition);
                    }
                    dialog.cancel();
                 }
              })
              .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                 }
              }).create();
      dialog.setCancelable(true);
      dialog.show();
   }

   /**
    * Record modes outside 1..3 open as 2, event recording; the command is sent only when the
    * choice differs from the card's current mode.
    */
   final void showRecordModeDialog() {
      if (profile != null && profile.cSDCard != null) {
         if (dialog != null) {
            dialog.dismiss();
            dialog = null;
         }

         recordModeValue = profile.cSDCard.recordModel;
         if (recordModeValue <= 0 || recordModeValue > 3) {
            recordModeValue = 2;//事件录像
         }

         dialog = DialogBuilder.newBuilder(this)
                 .setTitle(R.string.setting_record_mode)
                 .setSingleChoiceItems(new RecordModeAdapter(this), recordModeValue - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       recordModeValue = which + 1;
                    }
                 })
                 .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                       if (profile.cSDCard.recordModel != recordModeValue) {
                          showToastResource(R.string.setting_updating);
                          sendCommandWithArg(XmppClient.Remote_Command_RecordingMode, 0, recordModeValue);
                       }
                       dialog.cancel();
                    }
                 })
                 .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                       dialog.cancel();
                    }
                 }).create();
         dialog.setCancelable(true);
         dialog.show();
      } else {
         AppLog.debug("CameraSettingActivity", "cSDCard is null");
      }
   }

   /**
    * The details that the details screen shows and edits, from the loaded profile; null before one
    * is loaded. Missing support info counts as supported.
    */
   final CameraSettingDetailsActivity.CameraSettingDetailsInfo buildDetailsInfo() {
      if (profile == null) {
         return null;
      }
      CameraSettingDetailsActivity.CameraSettingDetailsInfo info = new CameraSettingDetailsActivity.CameraSettingDetailsInfo();
      info.setTimeZone(profile.sTimeZone);
      info.setWifiNetwork(profile.sWifiNetWork);
      info.setDeviceId(profile.sDeviceId);
      info.setMacAddress(profile.sMacAddress);
      info.setAntiFlicker(profile.iAntiFlicker);
      info.setSupportAntiFlicker(profile.cSupport == null || profile.cSupport.antiFlicker == null || profile.cSupport.antiFlicker.support);
      info.setSupportWifiNetwork(profile.cSupport == null || profile.cSupport.wifiNetWork);
      info.setSupportDeviceId(profile.cSupport == null || profile.cSupport.deviceId);
      info.setSupportTimeZone(profile.cSupport == null || profile.cSupport.timeZone);
      info.setSupportMacAddress(profile.cSupport == null || profile.cSupport.macAddress);
      info.setSupportTitle(profile.cSupport == null || profile.cSupport.title);
      return info;
   }
}
