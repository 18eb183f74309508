/*
 * Lets the user turn one camera's motion, sound, face and email alerts on or off and opens related
 * sub-screens, starting from the values the caller passes as intent extras. Each motion, sound or
 * face toggle shows a progress dialog and sends command 1793 with an index to the camera. It goes
 * through PurchaseManager when AppConfig.usePurchaseChannel is set and through XmppClient
 * otherwise; email goes through PushManager instead. The enabled flags change only when a reply
 * reports success, and a failure puts the switch back without firing the listener again. The
 * schedule, motion region, camera sound and purchase screens all return through onActivityResult
 * and are told apart by their result action, and leaving by back or the title hands every field
 * back to the caller in one result intent.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.upns.PushManager;
import com.arcsoft.closeli.upns.UpnsCallback;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.MotionRegionInfo;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.closeli.ipc.stb.gzgd.R;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Holds the last confirmed alert state for one camera and passes it back to the caller when the
 * screen closes.
 */
public class CameraSettingAlertsActivity extends BaseActivity {
    /**
     * Shared by the operation-failed, sound-off and service-upgrade dialogs; each of them
     * dismisses whatever this holds before showing its own, so at most one of them is open at a
     * time.
     */
    AlertDialog alertDialog;
    CameraInfo cameraInfo;
    /**
     * These start from the intent extras and are then changed only by a successful reply in
     * sendAlertSetting, updateEmailAlert or subscribeAlerts, so they can differ from what the
     * switches show while a request is pending.
     */
    boolean motionEnabled, soundEnabled, emailEnabled, faceEnabled;
    /** Not changed here, only handed back with the rest, like the service plan bought from here. */
    boolean phoneNotification;
    /**
     * Read from the intent, defaulting to 0, and returned unchanged in setResultData.
     */
    int notificationInterval;
    /**
     * Stays null unless the purchase screen returns the ResultActionCloseliService action; it is
     * returned to the caller either way.
     */
    String dvrServiceName;
    /**
     * scheduleList drives the off-at summary text, and muteScheduleList is only passed to and from
     * the camera sound screen.
     */
    ArrayList<ScheduleInfo> scheduleList, muteScheduleList;
    ArrayList<MotionRegionInfo> motionRegionList;

    SettingsSwitch motionSwitch, soundSwitch, faceSwitch, emailSwitch;
    /**
     * alertsOffAtView opens the alert schedule, and motionRegionBlock opens the motion region
     * editor; both of them also respond to the locked (selected) state.
     */
    View alertsOffAtView, motionRegionBlock;
    private TextView offAtText;
    private DateFormat dateFormat;
    private ProgressDialog progressDialog;
    /**
     * The support flags come from intent extras and gate which rows are shown;
     * supportMotionRegions is also tied to the product type.
     */
    private boolean supportMotionDetection;
    private boolean supportSoundDetection;
    private boolean supportFaceDetection;
    boolean supportMotionRegions;

    /**
     * Carries the camera's sound on/off state; it is read whenever the sound switch is shown or
     * toggled and is replaced by the sound screen's result.
     */
    CameraSettingSoundActivity.CameraSoundInfo soundInfo;
    /**
     * Set to true when an email change starts and again when its reply arrives.
     */
    boolean settingChanged = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Devices that DeviceUtils does not report as a phone are held in sensor landscape, and
        // phones are held in portrait.
        if (!DeviceUtils.isPhone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.camera_setting_alerts);
        // Registered here and removed in onDestroy, so camera events reach this screen only while
        // it exists.
        ConnectionMonitor.addListener(eventListener);

        // Everything below dereferences cameraInfo without a null check. The src extra must
        // therefore name a camera that getCamera can resolve, or getHemuProCamera for HemuPro.
        cameraInfo = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        // HemuPro builds get a second lookup through getHemuProCamera when the regular camera list
        // has no match for the src id.
        if (cameraInfo == null && AppConfig.productType == ProductType.HemuPro) {
            cameraInfo = CameraManager.getInstance().getHemuProCamera(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        }

        // Each missing extra falls back to false, or to 0 for the interval, so an empty intent
        // starts with every alert off.
        motionEnabled = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsMotionStatus", false);
        soundEnabled = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsSoundStatus", false);
        emailEnabled = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsEmailStatus", false);
        faceEnabled = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsFaceStatus", false);
        phoneNotification = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsPhoneNotification", false);
        notificationInterval = getIntent().getIntExtra("com.closeli.ipc.stb.gzgd.NotificationInterval", 0);

        // Any of these lists is null if its extra is absent; updateScheduleText treats a null list
        // like an empty one.
        scheduleList = getIntent().getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.ScheduleList");
        motionRegionList = getIntent().getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.MotionRegionList");
        muteScheduleList = getIntent().getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.muteScheduleList");
        dateFormat = DeviceUtils.getDateFormat(this);

        supportFaceDetection = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.SupportFacedetection", false);
        // Motion regions can only be supported on Kenxen builds; on any other product this stays
        // false, whatever the extra says.
        supportMotionRegions = (AppConfig.productType == ProductType.Kenxen) && getIntent()
                .getBooleanExtra("com.closeli.ipc.stb.gzgd.SupportMotionRegions", false);

        supportMotionDetection = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.SupportMotionDetection", false);
        supportSoundDetection = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.SupportSoundDetection", false);
        // soundInfo is dereferenced without a null check when the sound switch is set up and
        // toggled, so the caller must supply it whenever sound detection is offered.
        soundInfo = getIntent().getParcelableExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo");

        // Runs last, because every view setup reads the fields loaded above.
        setupViews();
    }

    private void setupViews() {
        // Tapping the title behaves like the back key: it stores the result and closes the screen.
        findViewById(R.id.alerts_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultData();
                finish();
            }
        });

        motionSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_motion_switcher);
        motionSwitch.setChecked(motionEnabled);
        motionSwitch.setOnCheckedChangeListener(checkedListener);

        soundSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_sound_switcher);
        // The sound switch is wired only when the app config, the camera and the caller all allow
        // sound detection; otherwise it is hidden and never gets the listener.
        if (AppConfig.soundDetectionEnabled && cameraInfo.hasSoundDetection() && supportSoundDetection) {
            // The switch shows on only if the alert is enabled and the camera's sound is on; for
            // example, soundEnabled true with sound off shows it off.
            soundSwitch.setChecked(soundEnabled && soundInfo.isSoundOn());
            soundSwitch.setOnCheckedChangeListener(checkedListener);
        } else {
            soundSwitch.setVisibility(View.GONE);
        }

        faceSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_face_switcher);
        // Face alerts show as off whenever the camera still needs a face service, even if
        // faceEnabled came in as true.
        faceSwitch.setChecked(faceEnabled && !cameraInfo.isFaceServiceRequired());
        faceSwitch.setOnCheckedChangeListener(checkedListener);

        emailSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_email_switcher);
        emailSwitch.setChecked(emailEnabled);
        emailSwitch.setOnCheckedChangeListener(checkedListener);
        // Asks the push service for the current email alert state; the reply may overwrite
        // emailEnabled and the switch after the screen is already up.
        subscribeAlerts();

        // Hides the whole sound row under exactly the conditions that hid the sound switch above.
        if (!AppConfig.soundDetectionEnabled || !cameraInfo.hasSoundDetection() || !supportSoundDetection) {
            findViewById(R.id.alerts_ll_sound_detection).setVisibility(View.GONE);
        }

        if (!AppConfig.faceDetectionEnabled || !supportFaceDetection) {
            findViewById(R.id.alerts_ll_face_detection).setVisibility(View.GONE);
        }

        motionRegionBlock = findViewById(R.id.alerts_ll_motion_region_block);
        motionRegionBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected block means setViewEnabledState has locked the controls, so the tap
                // only explains that the operation failed.
                if (motionRegionBlock.isSelected()) {
                    showOperationFailedDialog();
                    return;
                }

                Intent intent = new Intent(CameraSettingAlertsActivity.this, MotionRegionActivity.class);
                intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                intent.putExtra("com.closeli.ipc.stb.gzgd.MotionRegionList", motionRegionList);
                // The result comes back with the ResultActionMotionRegion action and replaces
                // motionRegionList.
                startActivityForResult(intent, 0);
            }
        });

        // The region block starts visible only when motion alerts came in enabled and both config
        // and support allow it; the motion switch listener updates it later.
        if (motionEnabled && AppConfig.motionRegionEnabled && supportMotionRegions) {
            motionRegionBlock.setVisibility(View.VISIBLE);
        } else {
            motionRegionBlock.setVisibility(View.GONE);
        }

        offAtText = (TextView) findViewById(R.id.alerts_tv_off_at);
        alertsOffAtView = findViewById(R.id.alerts_ll_alerts_off_at);
        alertsOffAtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertsOffAtView.isSelected()) {
                    showOperationFailedDialog();
                    return;
                }

                // Records an analytics event before opening the schedule editor.
                IPCamApplication.getInstance().logEvent("1_Settings_AlertSchedule");

                Intent intent = new Intent(CameraSettingAlertsActivity.this, CameraSettingScheduleActivity.class);
                intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                // The schedule screen is told to edit the alert schedule; its result comes back as
                // ResultActionAlertsSchedule.
                intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleType", "com.closeli.ipc.stb.gzgd.ScheduleAlerts");
                intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", scheduleList);
                startActivityForResult(intent, 0);
            }
        });

        // This starting state is overwritten by the updateControlStates call at the end of
        // setupViews, which also counts the face switch and the camera's power and
        // offline-editable state.
        alertsOffAtView.setEnabled(
                (motionSwitch.isChecked() || soundSwitch.isChecked())
                        && ConnectionMonitor.isOnline(cameraInfo.getSrcId()));

        findViewById(R.id.alerts_ll_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.alerts_ll_email).isSelected()) {
                    showOperationFailedDialog();
                    return;
                }

                // The email screen is started without a result, so nothing it changes flows back
                // into emailEnabled here.
                Intent intent = new Intent(CameraSettingAlertsActivity.this, CameraSettingAlertsEmailActivity.class);
                intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                intent.putExtra("com.closeli.ipc.stb.gzgd.did", cameraInfo.getSrcId());
                startActivity(intent);
            }
        });

        // CloseliSMB hides both the alert schedule and email rows; ChinaMobile and HemuPro hide
        // only the email row.
        if (AppConfig.productType == ProductType.CloseliSMB) {
            findViewById(R.id.alerts_ll_alerts_off_at).setVisibility(View.GONE);
            findViewById(R.id.alerts_ll_email).setVisibility(View.GONE);
        } else if (AppConfig.productType == ProductType.ChinaMobile) {
            findViewById(R.id.alerts_ll_email).setVisibility(View.GONE);
        }
        if (AppConfig.productType == ProductType.HemuPro) {
            findViewById(R.id.alerts_ll_email).setVisibility(View.GONE);
        }
        // Applies the enabled or locked state to every switch and row once, using the camera's
        // online state at creation time.
        updateControlStates(ConnectionMonitor.isOnline(cameraInfo.getSrcId()));
    }

    @Override
    public void onResume() {
        // The date format is rebuilt and set to the camera's time zone each time the screen comes
        // to the front, and then the schedule summary is redrawn.
        dateFormat = DeviceUtils.getDateFormat(this);
        dateFormat.setTimeZone(cameraInfo.getTimeZone(getApplicationContext()));
        updateScheduleText(scheduleList);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener added in onCreate; otherwise ConnectionMonitor would keep
        // calling into this finished activity.
        ConnectionMonitor.removeListener(eventListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every sub-screen is started with request code 0, so the returned action string, compared
        // without case, decides which fields to update.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            String action = data.getAction();

            if ("com.closeli.ipc.stb.gzgd.ResultActionAlertsSchedule".equalsIgnoreCase(action)) {
                scheduleList = data.getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.ScheduleList");
                updateScheduleText(scheduleList);
            }

            if ("com.closeli.ipc.stb.gzgd.ResultActionCloseliService".equalsIgnoreCase(action)) {
                dvrServiceName = data.getStringExtra("com.closeli.ipc.stb.gzgd.DvrServiceName");
            }

            if ("com.closeli.ipc.stb.gzgd.ResultActionMotionRegion".equalsIgnoreCase(action)) {
                motionRegionList = data.getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.MotionRegionList");
            }

            // For example, the user switches sound alerts on while the camera sound is off and
            // confirms the dialog; the sound screen returns with sound on, soundEnabled is still
            // false, so the switch is set on and command 28 true is sent.
            if ("com.closeli.ipc.stb.gzgd.ResultActionCameraSound".equalsIgnoreCase(action)) {
                soundInfo = data.getParcelableExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo");
                if (soundInfo.isSoundOn()) {
                    // If sound alerts were already enabled, the switch is just shown on again and
                    // no command is needed.
                    if (soundEnabled) {
                        soundSwitch.setState(true, false);
                    } else {
                        soundSwitch.setState(true, false);
                        sendAlertSetting(28, true);
                    }
                } else {
                    // With camera sound off this expression is always false, so the switch is
                    // shown off without sending anything.
                    soundSwitch.setState(soundInfo.isSoundOn() && soundEnabled, false);
                }

                // The sound screen returns its mute schedule under the ScheduleList key, which is
                // stored here as muteScheduleList rather than scheduleList.
                muteScheduleList = data.getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.ScheduleList");
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean retVal = true;
        // Back stores the result and closes the screen, and returns true to consume the key; any
        // other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResultData();
                finish();
                break;
            default:
                retVal = super.onKeyUp(keyCode, event);
                break;
        }
        return retVal;
    }

    /**
     * Packs the confirmed fields, not the switch positions, into a ResultActionAlerts intent, so a
     * change still waiting for its reply is reported with its old value.
     */
    final void setResultData() {
        Intent data = new Intent();
        data.setAction("com.closeli.ipc.stb.gzgd.ResultActionAlerts");
        data.putExtra("com.closeli.ipc.stb.gzgd.AlertsMotionStatus", motionEnabled);
        data.putExtra("com.closeli.ipc.stb.gzgd.AlertsSoundStatus", soundEnabled);
        data.putExtra("com.closeli.ipc.stb.gzgd.AlertsFaceStatus", faceEnabled);
        data.putExtra("com.closeli.ipc.stb.gzgd.AlertsEmailStatus", emailEnabled);
        data.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", scheduleList);
        data.putExtra("com.closeli.ipc.stb.gzgd.MotionRegionList", motionRegionList);
        data.putExtra("com.closeli.ipc.stb.gzgd.muteScheduleList", muteScheduleList);
        data.putExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo", soundInfo);
        data.putExtra("com.closeli.ipc.stb.gzgd.AlertsPhoneNotification", phoneNotification);
        data.putExtra("com.closeli.ipc.stb.gzgd.NotificationInterval", notificationInterval);
        data.putExtra("com.closeli.ipc.stb.gzgd.DvrServiceName", dvrServiceName);
        setResult(RESULT_OK, data);
    }

    /**
     * Shows the first non-null schedule's summary, and adds a count of the remaining entries when
     * the list has more than one.
     */
    private void updateScheduleText(ArrayList<ScheduleInfo> list) {
        boolean hasSet = false;
        if (list != null) {
            // Summarize with the first non-null schedule
            for (ScheduleInfo info : list) {
                if (info == null) {
                    continue;
                }

                // The count uses the whole list, nulls included; for example [null, A, B] gives
                // total 3, so A's summary is shown with 2 more.
                int total = list.size();
                if (total > 1) {
                    offAtText.setText(
                            String.format(getString(R.string.setting_schedule_epitomize2),
                                    info.getSummary(false),
                                    total-1));
                } else {
                    offAtText.setText(info.getSummary(false));
                }

                hasSet = true;
                break;
            }
        }

        // A null list, an empty list or a list of only nulls shows the no-repeat text.
        if (!hasSet) {
            offAtText.setText(getString(R.string.setting_schedule_repeat_none));
        }
    }

    /**
     * Each switch checks first whether it is locked (selected); if so, its flip is undone 50 ms
     * later with the listener detached and the failed dialog is shown, so no command goes out.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.alerts_ss_motion_switcher) {
                if (motionSwitch.isSelected()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSwitchChecked(motionSwitch, !isChecked, false);
                            showOperationFailedDialog();
                        }
                    }, 50);
                    return;
                }

                // Turning motion on always enables the off-at row; the region block is shown again
                // only when motionRegionToggleEnabled allows it.
                if (isChecked) {
                    alertsOffAtView.setEnabled(true);
                    if (AppConfig.motionRegionToggleEnabled) {
                        motionRegionBlock.setVisibility(
                                AppConfig.motionRegionEnabled && supportMotionRegions ? View.VISIBLE : View.GONE);
                    }
                } else {
                    IPCamApplication.getInstance().logEvent("1_Settings_TurnOffMotionDetection");

                    // With motion off, the schedule row stays enabled only while sound or face
                    // alerts are still checked.
                    alertsOffAtView.setEnabled(
                            soundSwitch.isChecked() || faceSwitch.isChecked());
                    motionRegionBlock.setVisibility(View.GONE);
                }

                // Index 2 carries the motion state; motionEnabled changes only after the camera
                // reports success.
                sendAlertSetting(2, isChecked);
            } else if (id == R.id.alerts_ss_sound_switcher) {
                if (soundSwitch.isSelected()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSwitchChecked(soundSwitch, !isChecked, false);
                            showOperationFailedDialog();
                        }
                    }, 50);
                } else if (isChecked) {
                    // If the camera's sound is off, no command is sent; the sound-off dialog
                    // decides whether to open the sound screen or put the switch back off.
                    if (!soundInfo.isSoundOn()) {
                        showSoundOffDialog();
                    } else {
                        alertsOffAtView.setEnabled(true);
                        sendAlertSetting(28, isChecked);
                    }
                } else {
                    IPCamApplication.getInstance().logEvent("1_Settings_TurnOffSoundDetection");

                    alertsOffAtView.setEnabled(motionSwitch.isChecked() || faceSwitch.isChecked());
                    sendAlertSetting(28, isChecked);
                }
            } else if (id == R.id.alerts_ss_face_switcher) {
                if (faceSwitch.isSelected()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSwitchChecked(faceSwitch, !isChecked, false);
                            showOperationFailedDialog();
                        }
                    }, 50);
                } else {
                    if (isChecked) {
                        // A camera that still needs a face service gets the upgrade dialog
                        // instead, and nothing is sent to it.
                        if (cameraInfo.isFaceServiceRequired()) {
                            showServiceUpgradeDialog();
                            return;
                        }
                        alertsOffAtView.setEnabled(true);
                    } else {
                        alertsOffAtView.setEnabled(soundSwitch.isChecked() || motionSwitch.isChecked());
                    }

                    sendAlertSetting(66, isChecked);
                }
            } else if (id == R.id.alerts_ss_email_switcher) {
                if (emailSwitch.isSelected()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSwitchChecked(emailSwitch, !isChecked, false);
                            showOperationFailedDialog();
                        }
                    }, 50);
                } else {
                    // Email alerts go to the push service rather than through command 1793.
                    updateEmailAlert(isChecked);
                }
            }
        }
    };

    /**
     * Created as a field, so it is bound to the thread that builds the activity; it also runs the
     * 50 ms switch reverts. A message with what 0 stores the result and closes the screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setResultData();
                    finish();
                    break;
            }
        }
    };

    private void subscribeAlerts() {
        PushManager.getEmailAlert(cameraInfo.getSrcId(), new UpnsCallback() {
            @Override
            public void onResult(int result, Object data) {
                // The reply is applied only when it succeeded and carries a Boolean; the switch is
                // updated with its listener detached, so no new request is triggered.
                if (result == 0 && data instanceof Boolean) {
                    emailEnabled = (Boolean) data;
                    setSwitchChecked(emailSwitch, emailEnabled, false);
                }
            }
        });
    }

    private void updateEmailAlert(final boolean enabled) {
        // The progress dialog stays up until the push service answers, and its callback dismisses
        // it.
        showProgressDialog();
        settingChanged = true;

        PushManager.setEmailNotification(cameraInfo.getSrcId(), enabled, new UpnsCallback() {
            @Override
            public void onResult(int result, Object data) {
                dismissProgressDialog();
                // On failure the switch goes back to the opposite of the requested state and a
                // toast is shown; on success the field takes the requested state.
                if (result != 0) {
                    emailEnabled = !enabled;
                    setSwitchChecked(emailSwitch, emailEnabled, false);
                    DeviceUtils.showToast(CameraSettingAlertsActivity.this, R.string.setting_failed);
                } else {
                    emailEnabled = enabled;
                    setSwitchChecked(emailSwitch, emailEnabled, false);
                }
                settingChanged = true;
            }
        });
    }

    /**
     * With isRecover true, the switch is set with its listener attached, so onCheckedChanged fires
     * again; with false, the listener is detached for the change, so no command or dialog follows.
     */
    final void setSwitchChecked(SettingsSwitch switcher, boolean on, boolean isRecover) {
        if (switcher != null) {
            if (isRecover) {
                switcher.setChecked(on);
            } else {
                switcher.setOnCheckedChangeListener((android.widget.CompoundButton.OnCheckedChangeListener) null);
                switcher.setChecked(on);
                switcher.setOnCheckedChangeListener(checkedListener);
            }
        }
    }

    private void showProgressDialog() {
        // Each call makes a new dialog and stores it in progressDialog; it cannot be cancelled, so
        // it stays up until a reply calls dismissProgressDialog.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, true);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
    }

    final void dismissProgressDialog() {
        // Any exception from dismiss is printed and dropped, and the field is cleared only when
        // dismiss returns normally.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Command 1793 sets a camera parameter; index 2 is motion, 28 sound and 66 face alerts
    private void sendAlertSetting(final int index, final Object data) {
        // The dialog shown here is dismissed only by a reply that matches this device, command and
        // index.
        showProgressDialog();

        // usePurchaseChannel chooses the transport; both branches handle the reply in the same
        // way.
        if (AppConfig.usePurchaseChannel) {
            PurchaseManager.sendCommand(cameraInfo.getSrcId(), 1793, index, data, new PurchaseCallback() {
                @Override
                public void onResult(String did, int type, int pushIndex, Object pushData, int result) {
                    // Replies for other devices, commands or indexes are ignored, so the progress
                    // dialog stays up until the matching one arrives.
                    if (!cameraInfo.getSrcId().equalsIgnoreCase(did)) return;

                    if (type == 1793 && pushIndex == index) {
                        dismissProgressDialog();
                        // On success only the matching enabled field takes the sent Boolean; the
                        // switch already shows it.
                        if (result == 0) {
                            if (index == 2) {
                                motionEnabled = (Boolean) data;
                            } else if (index == 28) {
                                soundEnabled = (Boolean) data;
                            } else if (index == 66) {
                                faceEnabled = (Boolean) data;
                            }
                        } else {
                            // On failure the switch is turned back with its listener detached. For
                            // example, if turning motion off fails, the motion switch returns to
                            // on, the off-at row is enabled, and the region block reappears if the
                            // toggle, config and support all allow it.
                            DeviceUtils.showToast(CameraSettingAlertsActivity.this, R.string.setting_failed);
                            if (index == 2) {
                                setSwitchChecked(motionSwitch, !(Boolean) data, false);
                                alertsOffAtView.setEnabled(
                                        motionSwitch.isChecked() || soundSwitch.isChecked() || faceSwitch.isChecked());
                                if (motionSwitch.isChecked() && AppConfig.motionRegionToggleEnabled) {
                                    motionRegionBlock.setVisibility(
                                            AppConfig.motionRegionEnabled && supportMotionRegions ? View.VISIBLE : View.GONE);
                                } else {
                                    motionRegionBlock.setVisibility(View.GONE);
                                }
                            } else if (index == 28) {
                                setSwitchChecked(soundSwitch, !(Boolean) data, false);
                                alertsOffAtView.setEnabled(motionSwitch.isChecked() || soundSwitch.isChecked() || faceSwitch.isChecked());
                            } else if (index == 66) {
                                alertsOffAtView.setEnabled(
                                        motionSwitch.isChecked() || soundSwitch.isChecked() || faceSwitch.isChecked());
                                setSwitchChecked(faceSwitch, !(Boolean) data, false);
                            }
                        }
                    }
                }
            });
        } else {
            // Same command, index and Boolean as the purchase-channel branch, sent as an
            // XmppRequest.
            XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(1793, index, data),
                    new XmppResponseListener() {
                        @Override
                        public void onResponse(String did, XmppMessage request, XmppResponse response) {
                            // Replies for other cameras, or for another command or index, leave
                            // the progress dialog up.
                            if (!cameraInfo.getSrcId().equalsIgnoreCase(did)) return;

                            if (response.getCommand() == 1793 && response.getSubCommand() == index) {
                                dismissProgressDialog();
                                // A result of 0 stores the sent Boolean in the matching field; any
                                // other result shows a toast and reverts that switch as in the
                                // branch above.
                                if (response.getResult() == 0) {
                                    if (index == 2) {
                                        motionEnabled = (Boolean) data;
                                    } else if (index == 28) {
                                        soundEnabled = (Boolean) data;
                                    } else if (index == 66) {
                                        faceEnabled = (Boolean) data;
                                    }
                                } else {
                                    DeviceUtils.showToast(CameraSettingAlertsActivity.this, R.string.setting_failed);
                                    if (index == 2) {
                                        setSwitchChecked(motionSwitch, !(Boolean) data, false);
                                        alertsOffAtView.setEnabled(
                                                motionSwitch.isChecked() || soundSwitch.isChecked() || faceSwitch.isChecked());
                                        if (motionSwitch.isChecked() && AppConfig.motionRegionToggleEnabled) {
                                            motionRegionBlock.setVisibility(
                                                    AppConfig.motionRegionEnabled && supportMotionRegions ? View.VISIBLE : View.GONE);
                                        } else {
                                            motionRegionBlock.setVisibility(View.GONE);
                                        }
                                    } else if (index == 28) {
                                        setSwitchChecked(soundSwitch, !(Boolean) data, false);
                                        alertsOffAtView.setEnabled(motionSwitch.isChecked() || soundSwitch.isChecked() || faceSwitch.isChecked());
                                    } else if (index == 66) {
                                        alertsOffAtView.setEnabled(motionSwitch.isChecked() || soundSwitch.isChecked() || faceSwitch.isChecked());
                                        setSwitchChecked(faceSwitch, !(Boolean) data, false);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    final void updateControlStates(boolean isOnline) {
        // Controls are enabled when the camera is online and turned on, or whenever it is
        // offline-editable; for example, an offline camera that is offline-editable stays fully
        // usable.
        boolean isCameraOn = cameraInfo.isTurnedOn();
        boolean isOfflineEditable = cameraInfo.isOfflineEditable();
        boolean isEnable = (isOnline && isCameraOn) || isOfflineEditable;
        setViewEnabledState(motionSwitch, isEnable);
        setViewEnabledState(soundSwitch, isEnable);
        setViewEnabledState(faceSwitch, isEnable);
        setViewEnabledState(findViewById(R.id.alerts_ll_motion_detection), isEnable);
        setViewEnabledState(findViewById(R.id.alerts_ll_sound_detection), isEnable);
        // The schedule row also needs at least one of the motion, sound or face switches to be
        // checked; the email switch is not touched here.
        setViewEnabledState(alertsOffAtView, (motionSwitch.isChecked() || soundSwitch.isChecked() || faceSwitch.isChecked()) && isEnable);
    }

    // A selected view stays clickable but only shows the "operation failed" dialog
    private void setViewEnabledState(View view, boolean enabled) {
        // Disabled views become locked (enabled and selected) when selectableWhenDisabled is set
        // and the camera is not shared; otherwise they are plainly disabled and unselected.
        if (enabled) {
            view.setEnabled(true);
            view.setSelected(false);
        } else if (AppConfig.selectableWhenDisabled && !cameraInfo.isSharedCamera()) {
            view.setEnabled(true);
            view.setSelected(true);
        } else {
            view.setEnabled(false);
            view.setSelected(false);
        }
    }

    final void showOperationFailedDialog() {
        // Any dialog already held in alertDialog is closed first, so this one replaces it.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        alertDialog = DialogBuilder.newBuilder(this)
                .setTitle(getResources().getString(R.string.hmm))
                .setMessage(R.string.setting_operation_failed)
                .setPositiveButton(getResources().getString(R.string.setting_face_got_it), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        alertDialog = null;
                    }
                })
                .create();
        // The user can also close it with back; in that case alertDialog keeps pointing at the
        // closed dialog until the next dialog replaces it.
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    final void showSoundOffDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        // The title is the product's app name, and the dialog offers to open the camera sound
        // settings.
        alertDialog = DialogBuilder.newBuilder(this)
                .setTitle(AppConfig.productType.getAppName(getApplicationContext()))
                .setMessage(getString(R.string.setting_camera_sound_offtip1))
                .setPositiveButton(getResources().getString(R.string.setting_camera_sound),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the sound screen with the mute schedule and current sound
                                // info; its ResultActionCameraSound result may turn sound alerts
                                // on in onActivityResult.
                                Intent intent = new Intent(CameraSettingAlertsActivity.this,
                                        CameraSettingSoundActivity.class);
                                intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                                intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleType", "com.closeli.ipc.stb.gzgd.ScheduleMute");
                                intent.putExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo", soundInfo);
                                intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", muteScheduleList);
                                startActivityForResult(intent, 0);
                                dialog.dismiss();
                                alertDialog = null;
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.btn_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel puts the sound switch back off without firing the
                                // listener, so no command is sent.
                                setSwitchChecked(soundSwitch, false, false);
                                dialog.dismiss();
                                alertDialog = null;
                            }
                        }).create();

        if (alertDialog != null) {
            alertDialog.setCancelable(true);
            alertDialog.show();
        }
    }

    final void showServiceUpgradeDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        alertDialog = DialogBuilder.newBuilder(this)
                .setTitle(getResources().getString(R.string.uh_oh))
                .setMessage(getString(R.string.notification_need_service, DeviceUtils.getServiceName(getApplicationContext())))
                .setNegativeButton(getResources().getString(R.string.btn_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both buttons put the face switch back off with its listener
                                // detached, since face alerts were never sent on.
                                setSwitchChecked(faceSwitch, false, false);
                                dialog.dismiss();
                                alertDialog = null;
                            }
                        })
                .setPositiveButton(getResources().getString(R.string.upgrade),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                alertDialog = null;
                                setSwitchChecked(faceSwitch, false, false);

                                // This is the default purchase screen. Closeli uses
                                // CloseliServiceActivity; otherwise useHemuDvrPurchase picks the
                                // Hemu plan screen.
                                Intent intent = new Intent(CameraSettingAlertsActivity.this, DVRPlanActivity.class);
                                if (AppConfig.productType == ProductType.Closeli) {
                                    intent.setClass(CameraSettingAlertsActivity.this, CloseliServiceActivity.class);
                                } else if (AppConfig.useHemuDvrPurchase) {
                                    intent.setClass(CameraSettingAlertsActivity.this,
                                            HemuDVRPlanPurchaseActivity.class);
                                }
                                intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                                intent.putExtra("com.closeli.ipc.stb.gzgd.did", cameraInfo.getSrcId());
                                // Started for a result, so a ResultActionCloseliService reply can
                                // fill dvrServiceName.
                                startActivityForResult(intent, 0);
                            }
                        }).create();

        if (alertDialog != null) {
            alertDialog.setCancelable(true);
            alertDialog.show();
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy; it reapplies the enabled and locked states
     * whenever ConnectionMonitor reports a change for this camera.
     */
    private CameraEventListener eventListener = new CameraEventListener() {

        @Override
        public void onCameraChanged(String src) {
            // Events for other cameras are ignored. A change of this camera re-reads its online
            // state and refreshes the controls.
            if (!cameraInfo.getSrcId().equalsIgnoreCase(src)) {
                return;
            }

            // Uses the fresh online state together with the camera's power and offline-editable
            // flags.
            updateControlStates(ConnectionMonitor.isOnline(src));
        }
    };
}
