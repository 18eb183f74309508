/*
 * Runs the camera alert settings screen, where the user switches motion, sound, face, email and
 * phone alerts on or off, picks the alert summary interval and opens the schedule, email, sound
 * and purchase sub-screens. The starting state comes from the launching intent's extras. A
 * "getprofile" broadcast for the same camera replaces it later, and in player mode a profile
 * loaded in the background is handed to the handler and then to applyProfile. Switch changes go
 * through checkedChangeListener to saveSetting (XMPP or PurchaseManager) or to
 * changeEmailNotification (PushManager), and each answer either confirms the status fields or
 * turns the switch back. The status fields go back to the caller through saveResultAndFinish on
 * back or title click. Connection events rerun updateControlsEnabled, and setViewEnabled can leave
 * a view enabled but selected so that a tap shows the operation-failed dialog instead of acting.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.FaceData;
import com.arcsoft.closeli.face.FaceManager;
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
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.arcsoft.esd.Profile;
import com.arcsoft.esd.Support;
import com.arcsoft.esd.ValueInfo;
import com.closeli.ipc.stb.gzgd.R;

import java.text.DateFormat;
import java.util.ArrayList;

public class CameraSettingNotificationActivity extends BaseActivity
{
    /**
     * Summary interval sent with sub-command 67. The values 10, 30 and 60 each have a label, 0
     * selects the "know all" tick, and 65535 hides the whole preference section.
     */
    int notificationInterval = 0;
    /**
     * Set from the "Start_from_player" extra. When true, onCreate hides the preference section and
     * loads the profile, and updateControlsEnabled also requires a non-null profile before it
     * enables the controls.
     */
    private boolean startFromPlayer= false;
    /**
     * Set to true on every email notification change, in both the waiting and the non-waiting
     * path.
     */
    boolean settingChanged = false;
    /**
     * Stays null until the handler receives a Profile object. In player mode,
     * updateControlsEnabled keeps all alert controls disabled while it is null.
     */
    Profile profile = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait; any other device uses sensor-driven landscape.
        this.setRequestedOrientation(DeviceUtils.isPhone(this)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        setContentView(R.layout.camera_setting_notification);
        // Paired with removeListener in onDestroy. Each camera change event for this camera reruns
        // updateControlsEnabled.
        ConnectionMonitor.addListener(cameraEventListener);

        // The screen dereferences cameraInfo and soundInfo without checks, so the intent must
        // carry the src id of a known camera and a CameraSoundInfo. HemuPro also falls back to
        // getHemuProCamera.
        cameraInfo = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        if (cameraInfo == null && AppConfig.productType == ProductType.HemuPro)
            cameraInfo = CameraManager.getInstance().getHemuProCamera(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"));

        // Each status flag defaults to false when its extra is missing, so a bare intent shows
        // every alert switched off.
        motionStatus = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsMotionStatus", false);
        soundStatus = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsSoundStatus", false);
        faceStatus = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsFaceStatus", false);
        emailStatus = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsEmailStatus", false);
        notificationInterval = getIntent().getIntExtra("com.closeli.ipc.stb.gzgd.NotificationInterval", 0);
        phoneNotificationStatus = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsPhoneNotification", false);

        // Either list can be null when the extra is absent; both showScheduleText variants accept
        // null and show a "none" text instead.
        scheduleList = getIntent().getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.ScheduleList");
        muteScheduleList = getIntent().getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.muteScheduleList");
        dateFormat = DeviceUtils.getDateFormat(this);
        soundInfo = getIntent().getParcelableExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo");

        // The support flags default to true, so a missing extra keeps the matching row visible.
        // Only an explicit false hides it.
        supportNotificationInterval= getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.SupportNotificationInterval", true);
        supportFaceDetection = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.SupportFacedetection", true);
        supportMotionDetection = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.SupportMotionDetection", true);
        supportMotionSensitivity = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.SupportMotionSensitivity", true);
        supportSoundDetection = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.SupportSoundDetection", true);

        this.startFromPlayer = this.getIntent().getBooleanExtra("Start_from_player", false);

        // initViews reads soundInfo, cameraInfo, the status flags and the support flags, so it
        // must run after all of the fields above are set.
        initViews();

        // In player mode the intent values are not trusted for the interval section. It stays
        // hidden until applyProfile decides from the loaded profile whether to show it.
        if(this.startFromPlayer){
            findViewById(R.id.alerts_ll_preference).setVisibility(View.GONE);
            this.loadCameraProfile();
        }

        // The receiver is registered only after initViews, so the refreshViews call inside
        // onReceive always finds the view fields set. It is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.closeli.ipc.stb.gzgd.getprofile");
        registerReceiver(this.receiver,filter);
    }

    private void initViews() {
        // A title tap acts like the back key: it stores the result intent and then finishes the
        // activity.
        findViewById(R.id.alerts_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveResultAndFinish();

                finish();
            }
        });

        // Each switch is set to its starting value before the shared listener is attached, so
        // these initial setChecked calls never start a save.
        motionSwitcher = (SettingsSwitch) findViewById(R.id.alerts_ss_motion_switcher);
        motionSwitcher.setChecked(motionStatus);
        motionSwitcher.setOnCheckedChangeListener(checkedChangeListener);

        soundSwitcher = (SettingsSwitch) findViewById(R.id.alerts_ss_sound_switcher);
        // The sound switch shows on only when sound detection is on and the camera's own sound is
        // on. For example, soundStatus true with the camera sound off gives an unchecked switch,
        // while soundStatus stays true.
        soundSwitcher.setChecked(soundStatus && soundInfo.isSoundOn());
        soundSwitcher.setOnCheckedChangeListener(checkedChangeListener);

        faceSwitcher = (SettingsSwitch) findViewById(R.id.alerts_ss_face_switcher);
        // A camera that still needs the face service shows the face switch off, whatever
        // faceStatus says.
        faceSwitcher.setChecked(faceStatus && !cameraInfo.isFaceServiceRequired());
        faceSwitcher.setOnCheckedChangeListener(checkedChangeListener);

        phoneNotificationSwitcher = (SettingsSwitch) findViewById(R.id.alerts_ss_phone_notification);
        phoneNotificationSwitcher.setState(phoneNotificationStatus, false);
        phoneNotificationSwitcher.setOnCheckedChangeListener(checkedChangeListener);

        if (AppConfig.showPhoneNotification)
            findViewById(R.id.alerts_ll_phone_notification).setVisibility(View.VISIBLE);

        emailSwitcher = (SettingsSwitch) findViewById(R.id.alerts_ss_email_switcher);
        emailSwitcher.setChecked(emailStatus);
        emailSwitcher.setOnCheckedChangeListener(checkedChangeListener);

        // The send-to item is visible only while email alerts are on. updateEmailControllerPadding
        // reads that visibility, so the visibility has to be set first.
        sendToView = (SettingItemView) findViewById(R.id.camera_setting_siv_send_to);
        emailView = findViewById(R.id.alerts_ll_email);
        sendToView.setVisibility(emailStatus ? View.VISIBLE : View.GONE);
        updateEmailControllerPadding();
        // Both queries answer asynchronously through PushManager. Until the email answer arrives,
        // fetchEmailSetting keeps the email switch disabled.
        fetchPhoneNotificationSetting();
        fetchEmailSetting();

        faceDetectionView = findViewById(R.id.alerts_ll_face_detection);
        if(!AppConfig.faceDetectionEnabled || !this.supportFaceDetection)
            faceDetectionView.setVisibility(View.GONE);

        motionDetectionView = findViewById(R.id.alerts_ll_motion_detection);
        if(!AppConfig.motionDetectionEnabled || !this.supportMotionDetection)
            motionDetectionView.setVisibility(View.GONE);
        else
            motionDetectionView.setVisibility(View.VISIBLE);

        soundDetectionView = findViewById(R.id.alerts_ll_sound_detection);
        // Sound detection needs three things: the app config, the camera's own sound detection
        // capability and the intent flag. Any one of them being false hides the row.
        if(!AppConfig.soundDetectionEnabled || !cameraInfo.hasSoundDetection() || !this.supportSoundDetection)
            soundDetectionView.setVisibility(View.GONE);
        else
            soundDetectionView.setVisibility(View.VISIBLE);

        offAtText = (TextView) findViewById(R.id.alerts_tv_off_at);
        alertsOffAtView = findViewById(R.id.alerts_ll_alerts_off_at);
        // The off-at row opens a schedule editor with request code 0, and the edited list comes
        // back in onActivityResult under the alerts schedule action. A selected row means the
        // control is disabled but still clickable, so the tap only explains why.
        alertsOffAtView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(alertsOffAtView.isSelected()){
                    showOperationFailedDialog();
                    return;
                }

                // Both editors get the same extras. autoTurnScheduleEnabled picks the editor, and
                // onResume and onActivityResult use the same flag to pick the matching
                // showScheduleText variant.
                if(AppConfig.autoTurnScheduleEnabled){
                    Intent intent = new Intent(CameraSettingNotificationActivity.this, CameraSettingAutoTurnScheduleActivity.class);
                    intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                    intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleType", "com.closeli.ipc.stb.gzgd.ScheduleAlerts");
                    intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", scheduleList);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(CameraSettingNotificationActivity.this, CameraSettingScheduleActivity.class);
                    intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                    intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleType", "com.closeli.ipc.stb.gzgd.ScheduleAlerts");
                    intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", scheduleList);
                    startActivityForResult(intent, 0);
                }
            }
        });


        // Some product types drop rows: one hides both the off-at row and the email row, and
        // another hides only the email row.
        if (AppConfig.productType == ProductType.CloseliSMB)
        {
            findViewById(R.id.alerts_ll_alerts_off_at).setVisibility(View.GONE);
            findViewById(R.id.alerts_ll_email).setVisibility(View.GONE);
        } else if (AppConfig.productType == ProductType.ChinaMobile) {
            this.emailView.setVisibility(View.GONE);
        }


        notifyTimeText = (TextView)findViewById(R.id.notify_time_txt);
        // Choosing "know all" sends interval 0 only when a nonzero interval is active, so tapping
        // the row that is already chosen sends no request. The tick moves only after a successful
        // response in saveSetting.
        findViewById(R.id.notify_knowall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.notify_knowall).isSelected()) {
                    showOperationFailedDialog();
                } else {
                    if (notificationInterval != 0) {
                        // 67: notification interval
                        saveSetting(67, 0);
                    }
                }
            }
        });
        // The summary row opens the frequency dialog; the dialog, not this tap, sends any change.
        findViewById(R.id.notify_summarize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.notify_summarize).isSelected()) {
                    showOperationFailedDialog();
                } else {
                    showSummaryFrequencyDialog();
                }
            }
        });

        // Only 10, 30 and 60 have labels. Any other value, including 0 and 65535, leaves the time
        // text empty.
        if (notificationInterval == 10) {
            notifyTimeText.setText(getString(R.string.notification_summary_time1));
        } else if (notificationInterval == 30) {
            notifyTimeText.setText(getString(R.string.notification_summary_time2));
        } else if (notificationInterval == 60) {
            notifyTimeText.setText(getString(R.string.notification_summary_time3));
        } else
        {
            notifyTimeText.setText("");
        }

        // 65535 marks an interval the camera does not report, so the preference is hidden
        if(65535 == notificationInterval || !this.supportNotificationInterval) {
            findViewById(R.id.alerts_ll_preference).setVisibility(View.GONE);
        }
        else
        {
            // The two ticks are exclusive. For example, an interval of 0 ticks "know all", and 30
            // ticks "summarize" with the second time label shown above.
            if (notificationInterval == 0) {
                findViewById(R.id.notify_summarize_tick).setVisibility(View.INVISIBLE);
                findViewById(R.id.notification_knowall_tick).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.notify_summarize_tick).setVisibility(View.VISIBLE);
                findViewById(R.id.notification_knowall_tick).setVisibility(View.INVISIBLE);
            }
        }

        // The recognized-people item appears only when face recognition is enabled in the config
        // and the face switch is on. The padding method then reads that visibility.
        recognizedPeopleView = (SettingItemView) findViewById(R.id.camera_setting_siv_recognized_people);
        if (AppConfig.faceRecognitionEnabled)
        {
            recognizedPeopleView.setVisibility(faceSwitcher.isChecked() ? View.VISIBLE : View.GONE);
            updateFaceControllerPadding();

            // The first call, with false, uses whatever faces are already cached and leaves the
            // subtitle empty if there are none. The background task then fetches all faces, and
            // the second call, with true, falls back to the "send all faces" text when the list is
            // still empty.
            updateFaceSubtitle(false);
            new AsyncTask<Void, Void, Void>()
            {
                @Override
                protected Void doInBackground(Void... params)
                {
                    FaceManager.getInstance().getAllFaces();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid)
                {
                    updateFaceSubtitle(true);
                }
            }.execute();
        }

        // The controls start out from the current connection state. Later changes arrive through
        // cameraEventListener.
        updateControlsEnabled(ConnectionMonitor.isOnline(cameraInfo.getSrcId()));
    }

    /**
     * Applies the state that a getprofile broadcast just wrote into the fields. Unlike initViews,
     * it goes through setSwitchChecked with notifyListener false, so no save is sent, and it sets
     * each visibility both ways, because an earlier pass or player mode may have hidden a row.
     */
    void refreshViews()
    {
        setSwitchChecked(motionSwitcher, motionStatus, false);
        setSwitchChecked(soundSwitcher, soundStatus && soundInfo.isSoundOn(), false);
        setSwitchChecked(faceSwitcher, faceStatus && !cameraInfo.isFaceServiceRequired(), false);
        setSwitchChecked(phoneNotificationSwitcher, phoneNotificationStatus, false);

        // The email switch goes through setSwitchChecked, which also updates the send-to
        // visibility and the email padding. The explicit padding call that follows repeats that
        // step.
        setSwitchChecked(emailSwitcher, emailStatus, false);
        updateEmailControllerPadding();
        fetchPhoneNotificationSetting();
        fetchEmailSetting();

        if(!AppConfig.faceDetectionEnabled || !this.supportFaceDetection)
            faceDetectionView.setVisibility(View.GONE);
        else
            faceDetectionView.setVisibility(View.VISIBLE);

        if(!AppConfig.motionDetectionEnabled || !this.supportMotionDetection)
            motionDetectionView.setVisibility(View.GONE);
        else
            motionDetectionView.setVisibility(View.VISIBLE);

        if(!AppConfig.soundDetectionEnabled || !cameraInfo.hasSoundDetection() || !this.supportSoundDetection)
            soundDetectionView.setVisibility(View.GONE);
        else
            soundDetectionView.setVisibility(View.VISIBLE);

        if (notificationInterval == 10) {
            notifyTimeText.setText(getString(R.string.notification_summary_time1));
        } else if (notificationInterval == 30) {
            notifyTimeText.setText(getString(R.string.notification_summary_time2));
        } else if (notificationInterval == 60) {
            notifyTimeText.setText(getString(R.string.notification_summary_time3));
        } else
        {
            notifyTimeText.setText("");
        }

        if(65535 == notificationInterval || !this.supportNotificationInterval) {
            findViewById(R.id.alerts_ll_preference).setVisibility(View.GONE);
        }
        else
        {
            // The preference section is shown again explicitly here, because onCreate in player
            // mode or an earlier broadcast may have hidden it.
            findViewById(R.id.alerts_ll_preference).setVisibility(View.VISIBLE);
            if (notificationInterval == 0) {
                findViewById(R.id.notify_summarize_tick).setVisibility(View.INVISIBLE);
                findViewById(R.id.notification_knowall_tick).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.notify_summarize_tick).setVisibility(View.VISIBLE);
                findViewById(R.id.notification_knowall_tick).setVisibility(View.INVISIBLE);
            }
        }

        if (AppConfig.faceRecognitionEnabled)
        {
            recognizedPeopleView.setVisibility(faceSwitcher.isChecked() ? View.VISIBLE : View.GONE);
            updateFaceControllerPadding();

            updateFaceSubtitle(false);
            // Same two-step face subtitle update as in initViews: first from the cache, then after
            // a background getAllFaces.
            new AsyncTask<Void, Void, Void>()
            {
                @Override
                protected Void doInBackground(Void... params)
                {
                    FaceManager.getInstance().getAllFaces();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid)
                {
                    updateFaceSubtitle(true);
                }
            }.execute();
        }

        updateControlsEnabled(ConnectionMonitor.isOnline(cameraInfo.getSrcId()));
    }

    @Override
    public void onResume()
    {
        // The date format is rebuilt on every resume and set to the camera's time zone, not the
        // phone's.
        dateFormat = DeviceUtils.getDateFormat(this);
        dateFormat.setTimeZone(cameraInfo.getTimeZone(getApplicationContext()));

        // The schedule text is redrawn on resume, so a list changed by a sub-screen or by a
        // broadcast appears without other refresh code.
        if(AppConfig.autoTurnScheduleEnabled)
            showScheduleText(offAtText, scheduleList);
        else
            showScheduleText(scheduleList);
        updateFaceSubtitle(true);
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        // Each registration made in onCreate is undone here, so no callback reaches this activity
        // after it is destroyed.
        ConnectionMonitor.removeListener(cameraEventListener);
        unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every sub-screen is started with request code 0. The result intent's action tells which
        // screen answered, and a cancelled result or null data is ignored.
        if(requestCode == 0 && resultCode == RESULT_OK && data != null) {
            final String action = data.getAction();
            if ("com.closeli.ipc.stb.gzgd.ResultActionAlertsSchedule".equalsIgnoreCase(action)) {
                scheduleList = data.getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.ScheduleList");
                if(AppConfig.autoTurnScheduleEnabled)
                    showScheduleText(offAtText, scheduleList);
                else
                    showScheduleText(scheduleList);
            }else if("com.closeli.ipc.stb.gzgd.ResultActionCloseliService".equalsIgnoreCase(action)){
                dvrServiceName = data.getStringExtra("com.closeli.ipc.stb.gzgd.DvrServiceName");
                // The name is copied to cameraInfo only when it is neither empty nor a single
                // space. The field itself keeps whatever came back, and saveResultAndFinish
                // returns it unchanged.
                if(!TextUtils.isEmpty(dvrServiceName) && !" ".equals(dvrServiceName))
                    cameraInfo.setDvrServiceName(dvrServiceName);
            } else if("com.closeli.ipc.stb.gzgd.ResultActionCameraSound".equalsIgnoreCase(action)){
                // With camera sound now on, the switch is turned on. If sound detection was off, a
                // sound detection save (sub-command 28) is sent as well, so turning the camera
                // sound on from this path also turns sound alerts on.
                soundInfo = data.getParcelableExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo");
                if(soundInfo.isSoundOn()){
                    if(soundStatus)
                        soundSwitcher.setState(true, false);
                    else{
                        soundSwitcher.setState(true, false);
                        saveSetting(28,Boolean.TRUE);
                    }

                    soundDetectionView.setVisibility(View.VISIBLE);
                }else{
                    // Here soundInfo.isSoundOn() is false, so the switch always ends up unchecked,
                    // while soundStatus keeps its value.
                    soundSwitcher.setState(soundInfo.isSoundOn() && soundStatus ,false);
                }

                // The sound screen returns its mute schedules under the shared "ScheduleList" key;
                // they are kept as muteScheduleList, not scheduleList.
                muteScheduleList = data.getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.ScheduleList");
            } else if("com.closeli.ipc.stb.gzgd.ResultActionNotificationEmail".equalsIgnoreCase(action))
            {
                // The email list is replaced in place, and created if the push query never filled
                // it. A null extra leaves the current list and subtitle unchanged.
                final ArrayList<String> emails = data.getStringArrayListExtra("com.closeli.ipc.stb.gzgd.AlertsNotificationEmail");
                if (emails != null)
                {
                    if (this.emailList == null)
                        this.emailList = new ArrayList<String>();

                    this.emailList.clear();
                    this.emailList.addAll(emails);
                    this.refreshEmailSubtitle();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // An open setting fragment gets the key first. Back is otherwise handled like a title tap,
        // and each handled key returns true so the default handling does not run.
        if (settingFragment != null && settingFragment.handleKeyUp(keyCode, event))
        {
            // Handled by the setting fragment
        } else if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            saveResultAndFinish();

            finish();
        }
        else {
            return super.onKeyUp(keyCode, event);
        }

        return true;
    }

    /**
     * Only builds the result intent and sets RESULT_OK; both callers call finish() themselves
     * right after. The extras mirror the keys that onCreate reads, so the caller gets back the
     * status fields as they stand now, including values set optimistically whose save may still be
     * pending.
     */
    final void saveResultAndFinish()
    {
        Intent intent = new Intent();
        intent.setAction("com.closeli.ipc.stb.gzgd.ResultActionAlerts");
        intent.putExtra("com.closeli.ipc.stb.gzgd.AlertsMotionStatus", motionStatus);
        intent.putExtra("com.closeli.ipc.stb.gzgd.AlertsSoundStatus", soundStatus);
        intent.putExtra("com.closeli.ipc.stb.gzgd.AlertsFaceStatus", faceStatus);
        intent.putExtra("com.closeli.ipc.stb.gzgd.AlertsEmailStatus", emailStatus);
        intent.putExtra("com.closeli.ipc.stb.gzgd.AlertsPhoneNotification", phoneNotificationStatus);

        intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", scheduleList);
        intent.putExtra("com.closeli.ipc.stb.gzgd.muteScheduleList", muteScheduleList);
        intent.putExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo", soundInfo);
        intent.putExtra("com.closeli.ipc.stb.gzgd.NotificationInterval", notificationInterval);
        intent.putExtra("com.closeli.ipc.stb.gzgd.DvrServiceName", dvrServiceName);
        setResult(RESULT_OK, intent);

    }

    /**
     * Summarizes the list by its first non-null entry. When there is more than one entry, the
     * count includes null entries. For example, three schedules give the first one's summary plus
     * 2, and a null list or a list of only nulls gives the "repeat none" text.
     */
    private void showScheduleText(ArrayList<ScheduleInfo> scheduleList)
    {
        boolean bScheduleExist = false; // no scheduleList is the same with none schedule
        if (scheduleList != null)
        {
            for(ScheduleInfo schedule : scheduleList)
            {
                if (schedule != null)
                {
                    bScheduleExist = true;
                    final int scheduleCount = scheduleList.size();
                    if (scheduleCount > 1)
                        offAtText.setText(String.format(this.getString(R.string.setting_schedule_epitomize2), schedule.getSummary(false), scheduleCount - 1));
                    else
                        offAtText.setText(schedule.getSummary(false));
                    break;
                }
            }
        }

        if (!bScheduleExist)
            offAtText.setText(this.getString(R.string.setting_schedule_repeat_none));
    }

    SettingsSwitch motionSwitcher;
    SettingsSwitch soundSwitcher;
    SettingsSwitch faceSwitcher;
    SettingsSwitch emailSwitcher;
    SettingsSwitch phoneNotificationSwitcher;
    SettingItemView recognizedPeopleView;
    SettingItemView sendToView;

    private View motionDetectionView;
    private View soundDetectionView;
    View faceDetectionView;
    View emailView;
    View alertsOffAtView;
    private TextView offAtText;
    TextView notifyTimeText;
    /**
     * Holds the one progress dialog that is tracked. dismissProgressDialog clears it, and
     * showProgressDialog replaces it.
     */
    private ProgressDialog progressDialog;

    /**
     * Created on a tap on the face row and consulted first in onKeyUp.
     */
    SettingFragment settingFragment;
    /**
     * Shared slot for the alert dialogs. Each show method dismisses the current one before it
     * builds a new one, and the button handlers clear the slot.
     */
    AlertDialog dialog;
    CameraInfo cameraInfo;
    DateFormat dateFormat;
    /**
     * Describes the camera's own sound. It can be replaced by the sound sub-screen's result or by
     * a broadcast, and it is changed in place by applyProfile. The sound switch combines it with
     * soundStatus.
     */
    CameraSettingSoundActivity.CameraSoundInfo soundInfo;

    ArrayList<ScheduleInfo> scheduleList;
    ArrayList<ScheduleInfo> muteScheduleList;

    /**
     * Null until the push server answers fetchEmailSetting or the email screen returns a list.
     */
    ArrayList<String> emailList;

    /**
     * The last known value of each alert type, either confirmed or set optimistically, depending
     * on waitForResponse. These are the values that saveResultAndFinish returns.
     */
    boolean motionStatus;
    boolean soundStatus;
    boolean faceStatus;
    boolean emailStatus;
    boolean phoneNotificationStatus;

    private String dvrServiceName;

    /**
     * Read from the intent or a broadcast, each defaulting to true. They decide which rows
     * initViews and refreshViews show.
     */
    boolean supportNotificationInterval;
    boolean supportFaceDetection;
    boolean supportMotionDetection;
    boolean supportMotionSensitivity;
    boolean supportSoundDetection;

    /**
     * Every switch follows the same pattern. If the switch is selected (disabled but clickable),
     * the flip is undone 50 ms later with the listener detached, and the explanation dialog is
     * shown. Otherwise the change is sent with the sub-command for that alert type.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(final CompoundButton v, final boolean isChecked)
        {
            int id = v.getId();
            if (id == R.id.alerts_ss_motion_switcher)
            {
                if (motionSwitcher.isSelected())
                {
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setSwitchChecked(motionSwitcher, !isChecked, false);
                            showOperationFailedDialog();
                        }
                    }, 50);
                } else
                {
                    // 2: motion detection
                    saveSetting(2, isChecked);
                }
            } else if (id == R.id.alerts_ss_sound_switcher)
            {
                if (soundSwitcher.isSelected())
                {
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setSwitchChecked(soundSwitcher, !isChecked, false);
                            showOperationFailedDialog();
                        }
                    }, 50);
                } else
                {
                    // Sound alerts cannot be turned on while the camera sound is off. The dialog
                    // offers the sound screen instead, and until the user chooses, the switch
                    // stays checked with nothing saved.
                    if (isChecked)
                    {
                        if (!soundInfo.isSoundOn())
                        {
                            showSoundOffDialog();
                        } else
                        {
                            // 28: sound detection
                            saveSetting(28, isChecked);
                        }
                    } else
                    {
                        saveSetting(28, isChecked);
                    }
                }
            } else if (id == R.id.alerts_ss_face_switcher)
            {
                if (faceSwitcher.isSelected())
                {
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setSwitchChecked(faceSwitcher, !isChecked, false);
                            showOperationFailedDialog();
                        }
                    }, 50);
                } else
                {
                    // Turning face alerts on while the face service is still required leads to the
                    // purchase dialog, not a save. Both of its buttons turn the switch back off.
                    if (isChecked && cameraInfo.isFaceServiceRequired())
                    {
                        showNeedServiceDialog();
                    } else
                    {
                        // The people item and the padding update at once, before the response
                        // arrives. A failure response in saveSetting restores them from the
                        // reverted switch.
                        recognizedPeopleView.setVisibility(isChecked && AppConfig.faceRecognitionEnabled ? View.VISIBLE : View.GONE);
                        updateFaceControllerPadding();
                        // 66: face detection
                        saveSetting(66, isChecked);
                    }
                }
            } else if (id == R.id.alerts_ss_email_switcher)
            {
                if (emailSwitcher.isSelected())
                {
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setSwitchChecked(emailSwitcher, !isChecked, false);
                            showOperationFailedDialog();
                        }
                    }, 50);
                } else
                {
                    // Email alerts go through the push server, not the camera command channel, so
                    // they take their own path with their own rollback.
                    changeEmailNotification(isChecked);
                }
            } else if(id == R.id.alerts_ss_phone_notification)
            {
                if(phoneNotificationSwitcher.isSelected())
                {
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setSwitchChecked(phoneNotificationSwitcher, !isChecked, false);
                            showOperationFailedDialog();
                        }
                    }, 50);
                }else{
                    // -4095: phone notification
                    saveSetting(-4095, isChecked);
                }
            }
        }
    };


    /**
     * Receives the result of loadCameraProfile as message 0. A Profile object is applied; anything
     * else, including null, opens the retry dialog. The progress dialog is dismissed in both
     * cases. Runnables posted to this handler run directly and skip this method.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (isFinishing())
                return;

            dismissProgressDialog();
            if (msg.obj instanceof Profile)
            {
                profile = (Profile) msg.obj;
                applyProfile(profile);
            } else
            {
                showLoadProfileFailedDialog();
            }
        }
    };

    /**
     * Reacts only to broadcasts that carry this camera's src id; a missing id does not match. A
     * "getprofile" broadcast overwrites every field that onCreate read from the intent, with the
     * same defaults, then redraws the views and reruns the onResume steps.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context pContext, Intent pIntent) {
            if(isFinishing())
                return;

            String action = pIntent.getAction();
            if(TextUtils.isEmpty(action))
                return;

            String src = pIntent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
            if (!cameraInfo.getSrcId().equalsIgnoreCase(src))
                return;

            if(action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.getprofile"))
            {
                motionStatus = pIntent.getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsMotionStatus", false);
                soundStatus = pIntent.getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsSoundStatus", false);
                faceStatus = pIntent.getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsFaceStatus", false);
                emailStatus = pIntent.getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsEmailStatus", false);
                notificationInterval = pIntent.getIntExtra("com.closeli.ipc.stb.gzgd.NotificationInterval", 0);
                phoneNotificationStatus = pIntent.getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsPhoneNotification", false);

                scheduleList = pIntent.getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.ScheduleList");
                muteScheduleList = pIntent.getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.muteScheduleList");
                dateFormat = DeviceUtils.getDateFormat(CameraSettingNotificationActivity.this);
                soundInfo = pIntent.getParcelableExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo");

                supportNotificationInterval= pIntent.getBooleanExtra("com.closeli.ipc.stb.gzgd.SupportNotificationInterval", true);
                supportFaceDetection = pIntent.getBooleanExtra("com.closeli.ipc.stb.gzgd.SupportFacedetection", true);
                supportMotionDetection = pIntent.getBooleanExtra("com.closeli.ipc.stb.gzgd.SupportMotionDetection", true);
                supportMotionSensitivity = pIntent.getBooleanExtra("com.closeli.ipc.stb.gzgd.SupportMotionSensitivity", true);
                supportSoundDetection = pIntent.getBooleanExtra("com.closeli.ipc.stb.gzgd.SupportSoundDetection", true);

                refreshViews();
                // onResume redraws the schedule text and the face subtitle from the new fields,
                // which refreshViews does not do.
                onResume();
            }
        }
    };

    /**
     * When the people item is visible, the face controller drops its bottom padding and the face
     * row becomes clickable, opening the face selection fragment. Otherwise the bottom padding is
     * set equal to the top padding and the row is no longer clickable.
     */
    final void updateFaceControllerPadding()
    {
        if(recognizedPeopleView.getVisibility() == View.VISIBLE) {
            // Drop the bottom padding while the recognized-people item is shown below the face detection controller
            View view = findViewById(R.id.alerts_ll_face_controller);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
            faceDetectionView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    if (faceDetectionView.isSelected()) {
                        showOperationFailedDialog();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                        bundle.putInt("com.closeli.ipc.stb.gzgd.FaceRecognitionType", 1);
                        // The fragment reports changes through this listener. A settings update
                        // refreshes the face subtitle, and its profile fetch request does nothing
                        // here.
                        settingFragment = new SettingFragment(new SettingFragment.SettingFragmentListener()
                        {
                            @Override
                            public FragmentManager getFragmentManager()
                            {
                                return getSupportFragmentManager();
                            }

                            @Override
                            public void updateSourceSettingInfo()
                            {
                                updateFaceSubtitle(true);
                            }

                            @Override
                            public void fetchProfile()
                            {
                            }
                        }, CameraSettingNotificationActivity.this);
                        settingFragment.setArguments(bundle);
                        settingFragment.show();
                    }
                }
            });
        }
        else
        {
            View view = findViewById(R.id.alerts_ll_face_controller);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingTop());
            faceDetectionView.setClickable(false);
        }
    }

    /**
     * Email counterpart of the face padding method. A visible send-to item removes the bottom
     * padding and makes the email row open the address editor with the current list. The edited
     * list returns under the notification email action in onActivityResult.
     */
    final void updateEmailControllerPadding()
    {
        if(sendToView.getVisibility() == View.VISIBLE) {
            // Drop the bottom padding while the send-to item is shown below the email controller
            View view = findViewById(R.id.alerts_ll_email_controller);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
            emailView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    if (emailView.isSelected()) {
                        showOperationFailedDialog();
                    } else {
                        Intent intent = new Intent(CameraSettingNotificationActivity.this, CameraSettingAlertsEmailActivity.class);
                        intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                        // The same src id is passed under both the src key and the did key.
                        intent.putExtra("com.closeli.ipc.stb.gzgd.did", cameraInfo.getSrcId());
                        intent.putStringArrayListExtra("com.closeli.ipc.stb.gzgd.AlertsNotificationEmail", emailList);
                        startActivityForResult(intent, 0);
                    }
                }
            });
        }
        else
        {
            View view = findViewById(R.id.alerts_ll_email_controller);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingTop());
            emailView.setClickable(false);
        }
    }

    private void fetchEmailSetting()
    {
        // The switch is disabled so the user cannot toggle it before the current server value is
        // known. Any answer turns it back on, but only a success answer carrying a list replaces
        // emailList.
        emailSwitcher.setEnabled(false);

        PushManager.queryEmailNotification(cameraInfo.getSrcId(), new UpnsCallback()
        {
            @Override
            @SuppressWarnings("unchecked")
            public void onResult(final int rspCode, final Object data)
            {
                if(isFinishing())
                    return;

                emailSwitcher.setEnabled(true);
                if (rspCode == 0 && data instanceof ArrayList)
                {
                    emailList = (ArrayList<String>) data;
                    refreshEmailSubtitle();
                }
            }
        });
    }

    private void fetchPhoneNotificationSetting()
    {
        // A success answer carrying a Boolean sets the status and the switch with the listener
        // detached, so showing the server value does not send it back as a change.
        PushManager.queryPhoneNotification(cameraInfo.getSrcId(), new UpnsCallback()
        {
            @Override
            public void onResult(int rspCode, Object data)
            {
                if(isFinishing())
                    return;

                if (rspCode == 0 && data instanceof Boolean)
                {
                    phoneNotificationStatus = (Boolean) data;
                    setSwitchChecked(phoneNotificationSwitcher, phoneNotificationStatus, false);
                }
            }
        });
    }

    /**
     * Builds the send-to subtitle from emailList. An empty list gives the "none" text, one address
     * is shown as it is, and three addresses give the first address plus 2. A null list leaves the
     * subtitle as it was.
     */
    final void refreshEmailSubtitle()
    {
        if (emailList != null)
        {
            StringBuilder builder = new StringBuilder();
            if (emailList.size() == 0)
                builder.append(this.getString(R.string.schedule_none));
            else if (emailList.size() == 1)
                builder.append(emailList.get(0));
            else
                builder.append(getString(R.string.setting_face_send_me_alerts_many_email, emailList.get(0), emailList.size() - 1));
            sendToView.setSubtitleText(builder.toString());
        }
    }

    /**
     * With waitForResponse, a progress dialog shows and the switch is set from the push
     * server's answer, back to the old value on failure. Otherwise applyEmailNotification changes
     * it at once.
     */
    final void changeEmailNotification(final boolean enabled)
    {
        if (AppConfig.waitForResponse)
        {
            showProgressDialog();
            settingChanged = true;

            PushManager.setEmailNotification(cameraInfo.getSrcId(), enabled, new UpnsCallback()
            {
                @Override
                public void onResult(int rspCode, Object data)
                {
                    dismissProgressDialog();

                    if (rspCode == 0)
                    {
                        emailStatus = enabled;
                        setSwitchChecked(emailSwitcher, emailStatus, false);
                    } else
                    {
                        // On failure the switch returns to the opposite of the value that was
                        // asked for, which was its state before the tap, and a toast explains why.
                        emailStatus = !enabled;
                        setSwitchChecked(emailSwitcher, emailStatus, false);
                        DeviceUtils.showToast(CameraSettingNotificationActivity.this, R.string.setting_failed);
                    }
                    settingChanged = true;
                }
            });
        } else
        {
            applyEmailNotification(enabled);
        }
    }

    /**
     * Optimistic path: the status and the switch change at once. Every answer is broadcast as a
     * save result, and a failure code undoes the change and shows a toast.
     */
    private void applyEmailNotification(final boolean enabled)
    {
        settingChanged = true;
        emailStatus = enabled;
        setSwitchChecked(emailSwitcher, emailStatus, false);

        PushManager.setEmailNotification(cameraInfo.getSrcId(), enabled, new UpnsCallback()
        {
            @Override
            public void onResult(int rspCode, Object data)
            {
                sendSaveResultBroadcast(rspCode);
                if (rspCode != 0)
                {
                    emailStatus = !enabled;
                    setSwitchChecked(emailSwitcher, emailStatus, false);
                    DeviceUtils.showToast(CameraSettingNotificationActivity.this, R.string.setting_failed);
                }
            }
        });
    }

    /**
     * With notifyListener false, the shared listener is detached around setChecked, so a change
     * made by code does not start another save. The email switch also controls the send-to item
     * and its padding, so those follow the new state. A null switch is ignored.
     */
    private void setSwitchChecked(final SettingsSwitch settingsSwitch, final boolean status, final boolean notifyListener)
    {
        if (settingsSwitch != null)
        {
            if (notifyListener)
            {
                settingsSwitch.setChecked(status);
            } else
            {
                settingsSwitch.setOnCheckedChangeListener((android.widget.CompoundButton.OnCheckedChangeListener) null);
                settingsSwitch.setChecked(status);
                settingsSwitch.setOnCheckedChangeListener(checkedChangeListener);
            }

            if (settingsSwitch == this.emailSwitcher)
            {
                this.sendToView.setVisibility(status ? View.VISIBLE : View.GONE);
                this.updateEmailControllerPadding();
            }
        }
    }

    /**
     * Sent through the application context with the response code as its only extra. It is called
     * only from the optimistic email path.
     */
    private void sendSaveResultBroadcast(int result) {
        Context context = IPCamApplication.getAppContext();
        Intent intent = new Intent("com.closeli.ipc.stb.gzgd.SaveSettingCompleted");
        intent.putExtra("com.closeli.ipc.stb.gzgd.OperationResult", result);
        context.sendBroadcast(intent);
    }

    /**
     * The dialog is created cancelable, then setCancelable(false) makes it non-cancelable, so only
     * dismissProgressDialog closes it, which happens once a response arrives.
     */
    private void showProgressDialog() {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, true);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
    }

    /**
     * Safe to call when no dialog is shown. An exception from dismiss is printed, not thrown, and
     * the field is then left set.
     */
    final void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one status field by sub-command. With reverse false the field takes the value; with
     * reverse true it takes the opposite, for example value true gives false. It handles only the
     * four Boolean sub-commands, so the interval (67) changes only on a success response.
     */
    private void applySettingValue(int cmd, Object value, boolean reverse) {
        if(cmd == 2){
            if(reverse){
                if((boolean)value){
                    motionStatus = false;
                } else{
                    motionStatus = true;
                }
            }else{
                motionStatus = (boolean)value;
            }
        }else if(cmd == 28){
            if(reverse){
                if((boolean)value){
                    soundStatus = false;
                } else {
                    soundStatus = true;
                }
            } else {
                soundStatus = (boolean)value;
            }
        }else if(cmd == 66){
            if(reverse){
                if((boolean)value){
                    faceStatus = false;
                } else {
                    faceStatus = true;
                }
            } else {
                faceStatus = (boolean)value;
            }
        }else if(cmd == -4095){
            if(reverse){
                if((boolean)value){
                    phoneNotificationStatus = false;
                } else {
                    phoneNotificationStatus = true;
                }
            } else {
                phoneNotificationStatus= (boolean)value;
            }
        }
    }

    /**
     * Sends one camera setting, with cmd as the sub-command under command 1793. The value is a
     * Boolean, or an Integer for 67. With waitForResponse, a progress dialog blocks until the
     * matching response arrives, and the status fields change only on success. Otherwise the
     * status field is written first and the switch already shows the user's choice. A failure
     * response shows a toast and puts the switch back. The request goes through PurchaseManager
     * when usePurchaseChannel is set, and over XMPP otherwise.
     */
    private void saveSetting(final int cmd, final Object value)
    {
        if (AppConfig.waitForResponse) {
            showProgressDialog();
        } else
        {
            // The status field is written before the request goes out. The failure branches below
            // undo it with reverse true, and only in this mode, because in wait mode the field
            // never changed.
            applySettingValue(cmd, value, false);
        }

        if (AppConfig.usePurchaseChannel) {
            PurchaseManager.sendCommand(cameraInfo.getSrcId(), 1793, cmd, value,
                    new PurchaseCallback()
                    {
                        @Override
                        public void onResult(String did, int ctp, int tp, Object arg3, int Errorno) {
                            // Answers for another camera, another command or another sub-command
                            // are dropped before the progress dialog is dismissed, so several
                            // saves in flight cannot settle each other.
                            if (isFinishing())
                                return;

                            if (!cameraInfo.getSrcId().equalsIgnoreCase(did))
                                return ;
                            // 1793: camera setting command
                            if((ctp != 1793) || (tp != cmd))
                                return;

                            dismissProgressDialog();
                            if (Errorno == 0) {
                                if (cmd == 2) {
                                    motionStatus = (Boolean) value;
                                } else if (cmd == 28) {
                                    soundStatus = (Boolean) value;
                                } else if (cmd == 66) {
                                    faceStatus = (Boolean) value;
                                } else if(cmd == 67){
                                    // A confirmed interval moves the ticks and the label. For
                                    // example, 30 ticks "summarize" and shows the second time
                                    // label, while 0 ticks "know all" and clears the text.
                                    notificationInterval = (Integer)value;
                                    if (notificationInterval == 0) {
                                        findViewById(R.id.notify_summarize_tick).setVisibility(View.INVISIBLE);
                                        findViewById(R.id.notification_knowall_tick).setVisibility(View.VISIBLE);
                                        notifyTimeText.setText("");
                                    } else {
                                        findViewById(R.id.notify_summarize_tick).setVisibility(View.VISIBLE);
                                        findViewById(R.id.notification_knowall_tick).setVisibility(View.INVISIBLE);
                                        if (notificationInterval == 10) {
                                            notifyTimeText.setText(getString(R.string.notification_summary_time1));
                                        } else if (notificationInterval == 30) {
                                            notifyTimeText.setText(getString(R.string.notification_summary_time2));
                                        } else if (notificationInterval == 60) {
                                            notifyTimeText.setText(getString(R.string.notification_summary_time3));
                                        }
                                    }
                                } else if(cmd == -4095){
                                    phoneNotificationStatus = (boolean)value ? true: false;
                                }
                            } else {
                                // On failure the switch is set to the opposite of the value that
                                // was sent. For the interval there is no switch to restore, and
                                // the ticks were never moved.
                                if(!AppConfig.waitForResponse)
                                    applySettingValue(cmd, value, true);
                                DeviceUtils.showToast(CameraSettingNotificationActivity.this, R.string.setting_failed);
                                if (cmd == 2) {
                                    setSwitchChecked(motionSwitcher, !(boolean) value, false);
                                } else if (cmd == 28) {
                                    setSwitchChecked(soundSwitcher, (boolean) value ? false : true, false);
                                } else if (cmd == 66) {
                                    setSwitchChecked(faceSwitcher, (boolean) value ? false : true, false);
                                    recognizedPeopleView.setVisibility(faceSwitcher.isChecked() && AppConfig.faceRecognitionEnabled ? View.VISIBLE : View.GONE);
                                    updateFaceControllerPadding();
                                } else if(cmd == -4095){
                                    setSwitchChecked(phoneNotificationSwitcher, (boolean) value ? false : true, false);
                                }
                            }
                        }
                    });
        } else {
            // XMPP path. The request carries command 1793, the sub-command and the value, and the
            // response is matched on the device id, command and sub-command exactly as in the
            // purchase channel branch.
            final XmppRequest request = new XmppRequest(1793, cmd, value);
            XmppClient.send(cameraInfo.getSrcId(), request, new XmppResponseListener() {
                @Override
                public void onResponse(String did, XmppMessage msg, XmppResponse rsp) {
                    if (!cameraInfo.getSrcId().equalsIgnoreCase(did))
                        return;

                    if (rsp.getCommand() != 1793 || rsp.getSubCommand() != cmd)
                        return;

                    dismissProgressDialog();
                    if (rsp.getResult() == 0) {
                        if (cmd == 2) {
                            motionStatus = (boolean) value;
                        } else if (cmd == 28) {
                            soundStatus = (boolean) value;
                        } else if (cmd == 66) {
                            faceStatus = (boolean) value;
                        } else if(cmd == 67){
                            notificationInterval = (Integer)value;
                            if (notificationInterval == 0) {
                                findViewById(R.id.notify_summarize_tick).setVisibility(View.INVISIBLE);
                                findViewById(R.id.notification_knowall_tick).setVisibility(View.VISIBLE);
                                notifyTimeText.setText("");
                            } else {
                                findViewById(R.id.notify_summarize_tick).setVisibility(View.VISIBLE);
                                findViewById(R.id.notification_knowall_tick).setVisibility(View.INVISIBLE);
                                if (notificationInterval == 10) {
                                    notifyTimeText.setText(getString(R.string.notification_summary_time1));
                                } else if (notificationInterval == 30) {
                                    notifyTimeText.setText(getString(R.string.notification_summary_time2));
                                } else if (notificationInterval == 60) {
                                    notifyTimeText.setText(getString(R.string.notification_summary_time3));
                                }
                            }
                        } else if (cmd == -4095) {
                            phoneNotificationStatus = (boolean) value;
                        }
                    } else {
                        // Same rollback as in the purchase channel: the status field is undone
                        // only when it was set optimistically, then the toast appears and the
                        // matching switch flips back with its listener detached.
                        if (!AppConfig.waitForResponse)
                            applySettingValue(cmd, value, true);
                        DeviceUtils.showToast(CameraSettingNotificationActivity.this, R.string.setting_failed);
                        if (cmd == 2) {
                            setSwitchChecked(motionSwitcher, !(boolean) value, false);
                        } else if (cmd == 28) {
                            setSwitchChecked(soundSwitcher, (boolean) value ? false : true, false);
                        } else if (cmd == 66) {
                            setSwitchChecked(faceSwitcher, (boolean) value ? false : true, false);
                            recognizedPeopleView.setVisibility(faceSwitcher.isChecked() && AppConfig.faceRecognitionEnabled ? View.VISIBLE : View.GONE);
                            updateFaceControllerPadding();
                        } else if (cmd == -4095) {
                            setSwitchChecked(phoneNotificationSwitcher, !(boolean) value, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Counts enabled schedules only. For example, three schedules with two enabled show the count
     * text with 2. A single enabled schedule shows its time text, worded by whether its turn type
     * is 1. Zero enabled gives "repeat none", and a null or empty list gives "no schedule".
     */
    private void showScheduleText(final TextView target, ArrayList<ScheduleInfo> scheduleList)
    {
        // No schedule text in this configuration
        if(AppConfig.hideScheduleOnPortrait && DeviceUtils.isPhone(this)) {
        } else {
            if(scheduleList != null && scheduleList.size() > 0){
                ArrayList<ScheduleInfo> newList = new ArrayList<ScheduleInfo>();
                for(int i=0; i<scheduleList.size();i ++){
                    if(scheduleList.get(i).isEnabled()){
                        newList.add(scheduleList.get(i));
                    }
                }
                int count = newList.size();
                if(count > 1)
                    target.setText(String.format(this.getString(R.string.setting_schedule_auto_turn_on_off_schedule_numbers),count));
                else if (count == 1) {
                    ScheduleInfo info = newList.get(0);
                    if(info.getTurnType() == 1){
                        target.setText(String.format(this.getString(R.string.setting_schedule_stop_notification_schedule_subtitle_turn_type_send), info.getTimeText(false, true)));
                    } else {
                        target.setText(String.format(this.getString(R.string.setting_schedule_stop_notification_schedule_subtitle_turn_type_donotsend), info.getTimeText(false, true)));
                    }
                }
                else
                    target.setText(this.getString(R.string.setting_schedule_repeat_none));
            } else {
                target.setText(this.getString(R.string.setting_schedule_no_schedule));
            }
        }
    }

    /**
     * Picks the recognized-people subtitle from the selected faces compared with all faces. All
     * selected gives the "all faces" text, none gives "unrecognized", one or two give their names,
     * and five selected give the first name plus 4. With no faces at all, blockGetFace true gives
     * "all faces" and false clears the subtitle.
     */
    private void updateFaceSubtitle(boolean blockGetFace)
    {
        if (isFinishing())
        {
            return;
        }

        String faceDetectionStatus = null;
        // getAllFaces runs on the calling thread here, which is the UI thread from onResume and
        // onPostExecute.
        ArrayList<FaceData> allFaces = FaceManager.getInstance().getAllFaces();
        if (allFaces.size() > 0)
        {
            ArrayList<FaceData> selectedFaces = FaceManager.getInstance().getSelectedFaces(cameraInfo.getSrcId());
            faceDetectionStatus = allFaces.size() == selectedFaces.size() ? getString(R.string.setting_face_send_all_face) :
                    selectedFaces.size() == 0 ? getString(R.string.setting_face_send_alert_unrecognized) :
                            (selectedFaces.size() == 1 ? getString(R.string.setting_face_send_one_person, selectedFaces.get(0).getName()) :
                                    (selectedFaces.size() == 2 ? getString(R.string.setting_face_send_two_person, selectedFaces.get(0).getName(), selectedFaces.get(1).getName()) :
                                            getString(R.string.setting_face_send_many_person, selectedFaces.get(0).getName(), selectedFaces.size() - 1)));
        } else if (blockGetFace)
        {
            faceDetectionStatus = getString(R.string.setting_face_send_all_face);
        }

        recognizedPeopleView.setSubtitleText(faceDetectionStatus);
    }

    final void updateControlsEnabled(final boolean isOnline)
    {
        // A control is usable when the camera is online and turned on, or when the camera is
        // offline-editable. For example, an offline camera that is turned on is enabled only if it
        // is offline-editable.
        boolean isEnable =  cameraInfo.isTurnedOn();
        boolean isGuest = cameraInfo.isOfflineEditable();
        // The email switch is not among these views; fetchEmailSetting alone enables and disables
        // it.
        if(!this.startFromPlayer){
            setViewEnabled(motionSwitcher, ((isOnline && isEnable) || isGuest));
            setViewEnabled(soundSwitcher, ((isOnline && isEnable) || isGuest));
            setViewEnabled(faceSwitcher, ((isOnline && isEnable) || isGuest));
            setViewEnabled(phoneNotificationSwitcher, ((isOnline && isEnable) || isGuest));

            setViewEnabled(findViewById(R.id.alerts_ll_motion_detection), ((isOnline && isEnable) || isGuest));
            setViewEnabled(findViewById(R.id.alerts_ll_sound_detection), ((isOnline && isEnable) || isGuest));
            setViewEnabled(findViewById(R.id.alerts_ll_face_detection), ((isOnline && isEnable) || isGuest));
            setViewEnabled(findViewById(R.id.notify_knowall), ((isOnline && isEnable) || isGuest));
            setViewEnabled(findViewById(R.id.notify_summarize), ((isOnline && isEnable) || isGuest));
            setViewEnabled(findViewById(R.id.notify_knowall_txt), ((isOnline && isEnable) || isGuest));
            setViewEnabled(findViewById(R.id.notify_summarize_txt), ((isOnline && isEnable) || isGuest));
            setViewEnabled(findViewById(R.id.notify_time_txt), ((isOnline && isEnable) || isGuest));

            // The off-at row queries ConnectionMonitor directly instead of using the isOnline
            // argument, and it does not require a profile in either mode.
            setViewEnabled(alertsOffAtView, (ConnectionMonitor.isOnline(cameraInfo.getSrcId()) && isEnable) || isGuest);
        } else {
            // In player mode every alert control except the off-at row also waits for a loaded
            // profile, so the controls stay disabled until applyProfile has run.
            setViewEnabled(motionSwitcher, (((isOnline && isEnable) || isGuest) && (null != this.profile) ));
            setViewEnabled(soundSwitcher, (((isOnline && isEnable) || isGuest))  && (null != this.profile) );
            setViewEnabled(faceSwitcher, (((isOnline && isEnable) || isGuest)) && (null != this.profile) );
            setViewEnabled(phoneNotificationSwitcher, (((isOnline && isEnable) || isGuest)) && (null != this.profile) );

            setViewEnabled(findViewById(R.id.alerts_ll_motion_detection), (((isOnline && isEnable) || isGuest)) && (null != this.profile) );
            setViewEnabled(findViewById(R.id.alerts_ll_sound_detection), (((isOnline && isEnable) || isGuest)) && (null != this.profile) );
            setViewEnabled(findViewById(R.id.alerts_ll_face_detection), (((isOnline && isEnable) || isGuest)) && (null != this.profile) );
            setViewEnabled(findViewById(R.id.notify_knowall), (((isOnline && isEnable) || isGuest)) && (null != this.profile) );
            setViewEnabled(findViewById(R.id.notify_summarize), (((isOnline && isEnable) || isGuest)) && (null != this.profile) );
            setViewEnabled(findViewById(R.id.notify_knowall_txt), (((isOnline && isEnable) || isGuest)) && (null != this.profile) );
            setViewEnabled(findViewById(R.id.notify_summarize_txt), (((isOnline && isEnable) || isGuest)) && (null != this.profile) );
            setViewEnabled(findViewById(R.id.notify_time_txt), (((isOnline && isEnable) || isGuest)) && (null != this.profile) );

            setViewEnabled(alertsOffAtView, (ConnectionMonitor.isOnline(cameraInfo.getSrcId()) && isEnable) || isGuest);
        }
    }

    /**
     * Three outcomes. Enabled clears selected. A disabled view on a non-editable camera with
     * selectableWhenDisabled stays enabled but selected, which the click handlers test. Anything else
     * is plainly disabled.
     */
    private void setViewEnabled(View view, boolean enabled)
    {
        if (enabled)
        {
            view.setEnabled(true);
            view.setSelected(false);
        } else
        {
            // A selected view stays clickable and explains why the operation is unavailable
            if (AppConfig.selectableWhenDisabled && !cameraInfo.isEditable())
            {
                view.setEnabled(true);
                view.setSelected(true);
            } else
            {
                view.setEnabled(false);
                view.setSelected(false);
            }
        }
    }

    private CameraEventListener cameraEventListener = new CameraEventListener()
    {
        @Override
        public void onCameraChanged(String srcId) {
            // Events for other cameras, and events that arrive while the activity is finishing,
            // are ignored.
            if (!cameraInfo.getSrcId().equalsIgnoreCase(srcId))
                return;

            if(isFinishing())
                return;

            updateControlsEnabled(ConnectionMonitor.isOnline(cameraInfo.getSrcId()));
        }
    };

    /**
     * Shown whenever a selected (disabled but clickable) control is tapped. Any earlier shared
     * dialog is closed first, so only one is open at a time.
     */
    final void showOperationFailedDialog()
    {
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }

        dialog = DialogBuilder.newBuilder(this)
                .setTitle(getResources().getString(R.string.hmm))
                .setMessage(R.string.setting_operation_failed)
                .setPositiveButton(getResources().getString(R.string.setting_face_got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        dialogInterface.dismiss();
                        dialog = null;
                    }
                }).create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * The positive button opens the sound screen with the mute schedules and the current
     * soundInfo, and its result returns under the camera sound action. The negative button puts
     * the sound switch back to soundStatus combined with the camera sound, with the listener
     * detached, undoing the tap without a save.
     */
    final void showSoundOffDialog()
    {
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }

        dialog = DialogBuilder.newBuilder(this)
                .setTitle(AppConfig.productType.getAppName(getApplicationContext()))
                .setMessage(getString(R.string.setting_camera_sound_offtip1))
                .setPositiveButton(getResources().getString(R.string.setting_camera_sound),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        Intent intent = new Intent(CameraSettingNotificationActivity.this, CameraSettingSoundActivity.class);
                        intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                        intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleType", "com.closeli.ipc.stb.gzgd.ScheduleMute");
                        intent.putExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo", soundInfo);
                        intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", muteScheduleList);
                        startActivityForResult(intent, 0);
                        dialogInterface.dismiss();
                        dialog = null;
                    }
                } ).setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        dialogInterface.dismiss();
                        dialog = null;
                        setSwitchChecked(soundSwitcher, soundStatus && soundInfo.isSoundOn(), false);
                    }
                }).create();

        if (dialog != null){
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * The current interval preselects an item: 10 selects item 0, 30 selects item 1, 60 selects
     * item 2, and any other value selects none (-1). A choice maps back the same way, with 60 as
     * the default, and is sent only if it differs. For example, choosing item 0 while at 30 sends
     * 67 with 10.
     */
    final void showSummaryFrequencyDialog()
    {
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }

        SummaryFrequencyAdapter adapter = new SummaryFrequencyAdapter(this);
        int checkedId = -1;
        if (notificationInterval == 10) {
            checkedId = 0;
        } else if (notificationInterval == 30) {
            checkedId = 1;
        } else if (notificationInterval == 60) {
            checkedId = 2;
        }
        dialog = DialogBuilder.newBuilder(this)
                .setTitle(R.string.notification_summary_frequency)
                .setSingleChoiceItems(adapter, checkedId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int interval = 60;
                        switch (which) {
                            case 0:
                                interval = 10;
                                break;
                            case 1:
                                interval = 30;
                                break;
                            case 2:
                                interval = 60;
                                break;
                        }
                        if (interval != notificationInterval) {
                            saveSetting(67, interval);
                        }
                        dialog.dismiss();
                        CameraSettingNotificationActivity.this.dialog = null;
                    }
                }).create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Upgrade unchecks the face switch without saving and opens a purchase screen: DVRPlanActivity
     * by default, CloseliServiceActivity for Closeli, and HemuDVRPlanPurchaseActivity when
     * useHemuDvrPurchase is set. The result comes back with request code 0.
     */
    final void showNeedServiceDialog()
    {
        // Both buttons turn the face switch off with the listener detached, so no face alert save
        // is sent. The upgrade button also opens a purchase screen with the camera's src id under
        // both the src and did keys.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }

        dialog = DialogBuilder.newBuilder(this)
                .setTitle(getResources().getString(R.string.uh_oh))
                .setMessage(getString(R.string.notification_need_service, DeviceUtils.getServiceName(getApplicationContext())))
                .setNegativeButton(getResources().getString(R.string.btn_cancel),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        dialogInterface.dismiss();
                        dialog = null;
                        setSwitchChecked(faceSwitcher, false, false);
                    }
                } )
                .setPositiveButton(getResources().getString(R.string.upgrade),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        dialogInterface.dismiss();
                        dialog = null;
                        setSwitchChecked(faceSwitcher, false, false);

                        Intent intent = new Intent(CameraSettingNotificationActivity.this, DVRPlanActivity.class);
                        if(AppConfig.productType == ProductType.Closeli)
                        {
                            intent.setClass( CameraSettingNotificationActivity.this, CloseliServiceActivity.class);
                        } else if (AppConfig.useHemuDvrPurchase) {
                            intent.setClass(CameraSettingNotificationActivity.this, HemuDVRPlanPurchaseActivity.class);
                        }
                        intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                        intent.putExtra("com.closeli.ipc.stb.gzgd.did", cameraInfo.getSrcId());
                        startActivityForResult(intent, 0);
                    }
                } ).create();
        if (dialog != null){
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Shows a progress dialog and loads the camera's profile on a background thread. The handler
     * applies it, which enables the controls; without one (camera offline) it offers a retry.
     */
    final void loadCameraProfile()
    {
        // The task's result is passed to the handler as message 0, and the handler also dismisses
        // the progress dialog shown here.
        Analytics.track(AnalyticsEvent.GetCameraInfo, AnalyticsStep.Step1);
        this.showProgressDialog();

        new GetProfileTask(this){
            @Override
            protected void onPostExecute(Profile result) {
                handler.obtainMessage(0, result).sendToTarget();
            }
        }.execute();
    }

    /**
     * Try again closes the dialog and calls loadCameraProfile again after 200 ms. Cancel only
     * closes the dialog, leaving profile null, so in player mode the controls stay disabled.
     */
    final void showLoadProfileFailedDialog()
    {
        try
        {
            if (dialog != null)
            {
                dialog.dismiss();
                dialog = null;
            }

            dialog = DialogBuilder.newBuilder(this)
                    .setTitle(getResources().getString(R.string.info_title))
                    .setMessage(R.string.setting_loading_profile_failed)
                    .setPositiveButton(getResources().getString(R.string.try_again), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int i)
                        {
                            dialogInterface.dismiss();
                            dialog = null;
                            handler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    loadCameraProfile();
                                }
                            }, 200);
                        }
                    }).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    }).create();

            dialog.setCancelable(true);
            dialog.show();
        } catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Moves a loaded profile into the screen. The support flags can only hide the face, motion and
     * sound rows and only show the phone row, never the reverse. The switches and status fields
     * take the profile values, and the schedule list is rebuilt. The final enable pass sees a
     * non-null profile.
     */
    private void applyProfile(Profile profile){
        if (profile != null)
        {
            {
                Support cSupport = profile.cSupport;
                if (cSupport != null)
                    this.cameraInfo.setOfflineConfig(profile.cSupport.offlineConfig);

                if (cSupport != null)
                {
                    if (!cSupport.faceDetection)
                        findViewById(R.id.alerts_ll_face_detection).setVisibility(View.GONE);

                    if (!cSupport.motionDetection)
                        this.motionDetectionView.setVisibility(View.GONE);

                    if (!cSupport.soundDetection)
                        this.soundDetectionView.setVisibility(View.GONE);

                    if (cSupport.phoneNotification)
                    {
                        findViewById(R.id.alerts_ll_phone_notification).setVisibility(View.VISIBLE);
                    }
                }

                this.motionSwitcher.setState(profile.bMotionDetection, false);
                // iVolumeMute 1 is sound on and any other value off. The sound switch below reads
                // the updated soundInfo, so this must come first.
                this.soundInfo.setSoundStatus(profile.iVolumeMute == 1 ? 1 : 0);
                this.soundSwitcher.setState(profile.bSoundDetection && soundInfo.isSoundOn(), false);
                this.faceSwitcher.setState(profile.bFaceDetection && !this.cameraInfo.isFaceServiceRequired(), false);
                this.phoneNotificationSwitcher.setState(profile.bPhoneNotification, false);
                // The status fields keep the profile's raw values. For example, sound detection
                // true with iVolumeMute 0 leaves soundStatus true while the sound switch is off.
                this.motionStatus = profile.bMotionDetection;
                this.soundStatus = profile.bSoundDetection;
                this.faceStatus = profile.bFaceDetection;
                this.phoneNotificationStatus = profile.bPhoneNotification;
                if (profile.iNotificationInterval == 10) {
                    this.notifyTimeText.setText(this.getString(R.string.notification_summary_time1));
                } else if (profile.iNotificationInterval == 30) {
                    this.notifyTimeText.setText(this.getString(R.string.notification_summary_time2));
                } else if (profile.iNotificationInterval == 60) {
                    this.notifyTimeText.setText(this.getString(R.string.notification_summary_time3));
                } else
                {
                    this.notifyTimeText.setText("");
                }

                // An interval of 65535, or support data that says the interval is not supported,
                // hides the section. Otherwise the section is shown again, which undoes the hiding
                // done by onCreate in player mode.
                if (65535 == profile.iNotificationInterval ||
                        ((null != profile.cSupport) && !profile.cSupport.notificationInterval))
                {
                    this.findViewById(R.id.alerts_ll_preference).setVisibility(View.GONE);
                } else
                {
                    if (profile.iNotificationInterval == 0)
                    {
                        this.findViewById(R.id.alerts_ll_preference).setVisibility(View.VISIBLE);
                        this.findViewById(R.id.notify_summarize_tick).setVisibility(View.INVISIBLE);
                        this.findViewById(R.id.notification_knowall_tick).setVisibility(View.VISIBLE);
                    } else
                    {
                        this.findViewById(R.id.alerts_ll_preference).setVisibility(View.VISIBLE);
                        this.findViewById(R.id.notify_summarize_tick).setVisibility(View.VISIBLE);
                        this.findViewById(R.id.notification_knowall_tick).setVisibility(View.INVISIBLE);
                    }
                }

                // The schedule list is replaced, not merged. With no schedule block or no values
                // the list is empty, and the text shows no schedules.
                this.scheduleList = new ArrayList<ScheduleInfo>();
                if (profile.cScheduleNotSendAlerts != null)
                {
                    ValueInfo[] valueInfoList = profile.cScheduleNotSendAlerts.valueList;
                    if (valueInfoList != null)
                    {
                        for (ValueInfo valueInfo : valueInfoList)
                        {
                            this.scheduleList.add(ScheduleInfo.fromValueInfo(valueInfo, this.cameraInfo));
                        }
                    }
                }
                if (AppConfig.autoTurnScheduleEnabled)
                    showScheduleText(this.offAtText, this.scheduleList);
                else
                    showScheduleText(this.scheduleList);
                // The interval field is assigned after the labels and ticks above, which read the
                // profile directly, so the order does not change what is shown.
                this.notificationInterval = profile.iNotificationInterval;

                updateControlsEnabled(ConnectionMonitor.isOnline(cameraInfo.getSrcId()));
            }
        }
    }
}
