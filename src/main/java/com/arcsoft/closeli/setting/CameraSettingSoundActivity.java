/*
 * Shows a camera's sound settings: a speaker switch, an entry that opens the mute-schedule screen,
 * and a background-audio switch that is kept hidden. onCreate reads the camera, a CameraSoundInfo,
 * the schedule list and flags from the launching intent, registers a connection listener, and then
 * enables or locks the switches according to whether the camera can be reached. Toggling the
 * speaker switch sends command 37 with value 1 or 0, through PurchaseManager or XmppClient
 * depending on AppConfig.usePurchaseChannel. The matching callback then either stores the new
 * state in soundInfo or flips the switch back. On back, soundInfo and the schedule list are
 * returned to the caller as the activity result, with the nested CameraSoundInfo as the Parcelable
 * that carries the sound state.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.closeli.ipc.stb.gzgd.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class CameraSettingSoundActivity extends BaseActivity {

    private String scheduleType = "com.closeli.ipc.stb.gzgd.ScheduleMute";
    CameraInfo cameraInfo;
    /**
     * Shared sound state: read from the intent, changed by the background-audio switch and by
     * command 37 results, and returned by saveResult. If the intent carried none, it stays null
     * and both switches are shown as unavailable.
     */
    CameraSoundInfo soundInfo;
    /**
     * Passed to the schedule screen when it opens, replaced when that screen returns its
     * mute-schedule result, and returned by saveResult.
     */
    ArrayList<ScheduleInfo> scheduleList;
    boolean alertsSoundOn;

    SettingItemView soundSwitch;
    SettingItemView scheduleItem;
    SettingItemView backgroundAudioItem;
    private ProgressDialog progressDialog;
    private DateFormat dateFormat;
    AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Devices that are not phones are locked to sensor landscape, and phones to portrait.
        if (!DeviceUtils.isPhone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.camera_setting_sound);

        // Retrieve the camera sound info
        if (getIntent() != null) {
            // cameraInfo is dereferenced without a null check in refreshSoundState, onResume and
            // every listener, so the intent must name a camera that CameraManager knows. For
            // HemuPro builds a second lookup is tried.
            cameraInfo = CameraManager.getInstance().getCamera(getIntent()
                    .getStringExtra("com.closeli.ipc.stb.gzgd.src"));

            if(cameraInfo == null && AppConfig.productType == ProductType.HemuPro){
                cameraInfo = CameraManager.getInstance().getHemuProCamera(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
            }

            soundInfo = getIntent().getParcelableExtra(
                    "com.closeli.ipc.stb.gzgd.CameraSoundInfo");
            scheduleList = getIntent().getParcelableArrayListExtra(
                    "com.closeli.ipc.stb.gzgd.ScheduleList");
            scheduleType = getIntent().getStringExtra(
                    "com.closeli.ipc.stb.gzgd.ScheduleType");
            // If the extra is absent, the value defaults to true.
            alertsSoundOn = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsSoundStatus",
                    true);
        }

        // This listener is removed in onDestroy. refreshSoundState must run after initViews,
        // because it reads the switch views that initViews assigns.
        ConnectionMonitor.addListener(connectionListener);
        initViews();
        refreshSoundState();
    }

    private void initViews() {
        findViewById(R.id.camera_sound_tv_title).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        soundSwitch = (SettingItemView) findViewById(R.id.camera_sound_siv_sound);
        soundSwitch
                .setOnSwitchCheckedChangedListener(new SettingItemView.OnSwitchCheckedChangedListener() {

                    @Override
                    public void onSwitchChecked(SettingItemView view, ImageView imageView,
                                                final boolean isChecked) {
                        // A selected switch is in the unavailable-tip state set by
                        // updateViewEnabled. The toggle is reverted after 50 ms, outside this
                        // change callback, and the failure tip is shown instead of sending.
                        if (soundSwitch.isSelected()) {
                            soundSwitch.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    soundSwitch.setChecked(!isChecked, false);
                                    showFailureDialog();
                                }
                            }, 50);
                        } else {
                            // When the switch is not in the tip state, the camera is asked to
                            // change its speaker, with 1 for on and 0 for off. soundInfo is
                            // updated either at once in sendSoundRequest or later in the response
                            // callback, depending on AppConfig.waitForResponse.
                            sendSoundRequest(37, isChecked ? 1 : 0);
                        }
                    }
                });
        scheduleItem = (SettingItemView) findViewById(R.id.camera_setting_sound_off_schedule);

        // The schedule entry is usable only when the stored sound status is exactly 1. An unknown
        // status (-1), an off status, or a missing soundInfo all disable it.
        if (soundInfo != null && soundInfo.isSoundOn()) {
            scheduleItem.setEnabled(true);
        } else {
            scheduleItem.setEnabled(false);
        }

        scheduleItem.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Selected means the same unavailable-tip state that the sound switch uses, so a
                // tap shows the failure dialog instead of opening the schedule screen.
                if (scheduleItem.isSelected()) {
                    showFailureDialog();
                } else {
                    Intent intent = new Intent(CameraSettingSoundActivity.this,
                            CameraSettingScheduleActivity.class);
                    intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                    intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleType",
                            "com.closeli.ipc.stb.gzgd.ScheduleMute");
                    intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList",
                            scheduleList);
                    // Request code 0 is the code that onActivityResult checks before it accepts a
                    // returned schedule list.
                    startActivityForResult(intent, 0);
                }
            }
        });

        if (!AppConfig.showMuteSchedule) {
            scheduleItem.setVisibility(View.GONE);
        }

        backgroundAudioItem = (SettingItemView) findViewById(R.id.camera_sound_siv_background_audio);
        // 隐藏背景音
        backgroundAudioItem.setVisibility(View.GONE);
        backgroundAudioItem
                .setOnSwitchCheckedChangedListener(new SettingItemView.OnSwitchCheckedChangedListener() {

                    @Override
                    public void onSwitchChecked(SettingItemView view, ImageView imageView,
                                                final boolean isChecked) {
                        if (backgroundAudioItem.isSelected()) {
                            // After 50 ms the switch is forced to checked. If the user had turned
                            // it on, it is then set back to off and a toast is shown. Either way
                            // the user's toggle ends up reverted: a switch turned on ends off, and
                            // a switch turned off ends on.
                            backgroundAudioItem.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    backgroundAudioItem.setChecked(true, false);
                                    if (isChecked) {
                                        backgroundAudioItem.setChecked(false, false);
                                        showToastById(R.string.msg_18);
                                    }
                                }
                            }, 50);
                        } else {
                            // Background audio is stored only in the local GeneralInfo preferences
                            // and is never sent to the camera. soundInfo takes the new value only
                            // when commit() reports success; otherwise the switch is reverted and
                            // a toast is shown.
                            PreferenceStore preference = PreferenceStore.getInstance(
                                    getApplicationContext(),
                                    "GeneralInfo");
                            final int valBackgroundAudio = isChecked ? 1
                                    : 0;
                            if (preference.put(
                                    "BackgroundAudio",
                                    valBackgroundAudio).commit()) {
                                soundInfo.setBackgroundAudioStatus(valBackgroundAudio);
                            } else {
                                backgroundAudioItem.setChecked(!isChecked, false);
                                showToastById(R.string.msg_18);
                            }
                        }
                    }
                });
    }

    /**
     * Reacts only to the camera shown on this screen. The work is posted to the UI thread because
     * it touches dialogs and views.
     */
    private CameraEventListener connectionListener = new CameraEventListener() {

        @Override
        public void onPeerConnected(String srcId) {
            if (cameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
                runOnUiThread(new Runnable() {

                    public void run() {
                        // The camera is reachable again: any pending progress dialog closes and
                        // the switches are re-evaluated.
                        dismissProgressDialog();
                        refreshSoundState();
                    }
                });
            }
        }
    };

    /**
     * The camera counts as usable when ConnectionMonitor reports it online and it is turned on, or
     * when it is connected locally (&& binds tighter than ||). Example: offline but connected
     * locally gives usable; online but turned off and not local gives unusable. Each switch is
     * enabled and shows soundInfo's value only when it is both supported and usable.
     */
    final void refreshSoundState() {
        boolean cameraOriginState = false;
        boolean tmpCameraOriginState = cameraInfo.isTurnedOn();
        if (ConnectionMonitor.isOnline(cameraInfo.getSrcId()) && tmpCameraOriginState
                || cameraInfo.isLocalConnected()) {
            cameraOriginState = true;
        }

        if (soundInfo != null) {
            if (soundInfo.isSoundSupported() && cameraOriginState) {
                updateViewEnabled(soundSwitch, true);
                soundSwitch.setChecked(soundInfo.isSoundOn(), false);
            } else {
                updateViewEnabled(soundSwitch, false);
            }
            if (soundInfo.isBackgroundAudioSupported() && cameraOriginState) {
                updateViewEnabled(backgroundAudioItem, true);
                backgroundAudioItem.setChecked(soundInfo.isBackgroundAudioOn(), false);
            } else {
                updateViewEnabled(backgroundAudioItem, false);
            }
        } else {
            updateViewEnabled(soundSwitch, false);
            updateViewEnabled(backgroundAudioItem, false);
        }
    }

    // A selected view stays clickable but only shows a failure tip
    private void updateViewEnabled(View view, boolean enabled) {
        // Three outcomes. A usable view is enabled and unselected. An unusable view becomes
        // enabled but selected when AppConfig.selectableWhenDisabled is set and cameraInfo reports
        // offline, so taps still reach the listeners. Otherwise the view is simply disabled.
        if (enabled) {
            view.setEnabled(true);
            view.setSelected(false);
        } else if (AppConfig.selectableWhenDisabled && !cameraInfo.isOnline()) {
            view.setEnabled(true);
            view.setSelected(true);
        } else {
            view.setEnabled(false);
            view.setSelected(false);
        }
    }

    /**
     * alertDialog is shared with showOffConfirmDialog. Any dialog it holds is dismissed first, so
     * only one is open and tracked at a time.
     */
    final void showFailureDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        alertDialog = DialogBuilder
                .newBuilder(this)
                .setTitle(getResources().getString(R.string.hmm))
                .setMessage(R.string.setting_operation_failed)
                .setPositiveButton(
                        getResources().getString(
                                R.string.setting_face_got_it),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                alertDialog.dismiss();
                                alertDialog = null;
                            }
                        }).create();
        alertDialog.setCancelable(true);
        alertDialog.show();

    }

    /**
     * The subtitle uses the summary of the first non-null entry. When the list has more than one
     * entry, the count of the others (size minus 1, nulls included) is added. Example: three
     * entries give that summary plus 2. A null, empty or all-null list shows the 'repeat none'
     * text.
     */
    private void updateScheduleSubtitle(ArrayList<ScheduleInfo> list) {
        boolean hasSchedule = false;
        if (list != null) {
            for (ScheduleInfo scheduleInfo : list) {
                if (scheduleInfo == null) {
                    continue;
                }
                hasSchedule = true;
                int scheduleNum = list.size();
                if (scheduleNum > 1) {
                    scheduleItem.setSubtitleText(String.format(
                            getString(R.string.setting_schedule_epitomize2),
                            scheduleInfo.getSummary(false), scheduleNum - 1));
                } else {
                    scheduleItem.setSubtitleText(scheduleInfo
                            .getSummary(false));
                }
                break;
            }
        }

        if (!hasSchedule) {
            scheduleItem
                    .setSubtitleText(getString(R.string.setting_schedule_repeat_none));
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key is handled on key-up by saving the result and finishing directly, so the
        // caller receives the same result as through onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveResult();
            finish();
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onResume() {
        dateFormat = DeviceUtils.getDateFormat(this);
        dateFormat.setTimeZone(cameraInfo.getTimeZone(getApplicationContext()));
        // Recomputed on every resume, which also covers the first display after onCreate.
        updateScheduleSubtitle(scheduleList);
        super.onResume();
    }

    final void saveResult() {
        // Both back paths call this before leaving, so the caller receives RESULT_OK with the
        // current soundInfo and scheduleList even when nothing changed.
        Intent resultIntent = new Intent();
        resultIntent.setAction("com.closeli.ipc.stb.gzgd.ResultActionCameraSound");
        resultIntent.putExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo", soundInfo);
        resultIntent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", scheduleList);
        setResult(RESULT_OK, resultIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Only results for request code 0 that carry the mute-schedule action replace the list. A
        // cancelled or foreign result leaves the old list in place.
        if (requestCode == 0 && resultCode == RESULT_OK && intent != null) {
            if ("com.closeli.ipc.stb.gzgd.ResultActionMuteSchedule"
                    .equalsIgnoreCase(intent.getAction())) {
                scheduleList = intent
                        .getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.ScheduleList");
                updateScheduleSubtitle(scheduleList);
            }
        }
    }

    @Override
    public void onBackPressed() {
        saveResult();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        ConnectionMonitor.removeListener(connectionListener);
        super.onDestroy();
    }

    private final XmppResponseListener xmppListener = new XmppResponseListener() {

        @Override
        public void onResponse(String targetId, XmppMessage message,
                                         XmppResponse response) {
            // On failure of command 37, the value that was sent is read back from the request and
            // the switch is set to its opposite. Example: a failed 1 leaves the switch unchecked.
            // On success, soundInfo takes the switch's current state. In both cases the schedule
            // entry follows soundInfo's stored status.
            if (cameraInfo.getSrcId().equalsIgnoreCase(targetId)) {
                dismissProgressDialog();
                if (response.getResult() != 0) {
                    showToastById(R.string.msg_18);

                    if (response.getSubCommand() == 37) {
                        XmppRequest xmppRequest = (XmppRequest) message;
                        soundSwitch.setChecked(Integer.parseInt(String
                                .valueOf(xmppRequest.getValue())) != 1, false);
                        if (soundInfo.isSoundOn()) {
                            scheduleItem.setEnabled(true);
                        } else {
                            scheduleItem.setEnabled(false);
                        }
                    }
                } else if (response.getSubCommand() == 37) {
                    soundInfo.setSoundStatus(soundSwitch.isChecked() ? 1 : 0);
                    if (soundInfo.isSoundOn()) {
                        scheduleItem.setEnabled(true);
                    } else {
                        scheduleItem.setEnabled(false);
                    }
                }
            }
        }
    };

    private final PurchaseCallback purchaseListener = new PurchaseCallback() {

        @Override
        public void onResult(final String srcid, final int type, final int command, final Object data, final int response) {
            // Handles results the same way as xmppListener, but is skipped once the activity is
            // closed or finishing, and the failed value comes from the data argument.
            if(!isClosed() && !isFinishing() ){
                if (cameraInfo.getSrcId().equalsIgnoreCase(srcid)) {
                    dismissProgressDialog();
                    if (response != 0) {
                        showToastById(R.string.msg_18);

                        if (command == 37) {
                            soundSwitch.setChecked(Integer.parseInt(String
                                    .valueOf(data)) != 1, false);
                            if (soundInfo.isSoundOn()) {
                                scheduleItem.setEnabled(true);
                            } else {
                                scheduleItem.setEnabled(false);
                            }
                        }
                    } else if (command == 37) {
                        soundInfo.setSoundStatus(soundSwitch.isChecked() ? 1 : 0);
                        if (soundInfo.isSoundOn()) {
                            scheduleItem.setEnabled(true);
                        } else {
                            scheduleItem.setEnabled(false);
                        }
                    }
                }

            }
        }
    };

    private void sendSoundRequest(int cmd, Object value) {
        // With waitForResponse, a non-cancelable progress dialog stays up until a callback
        // dismisses it, and soundInfo changes only on success. Without it, soundInfo takes the
        // switch state at once, and a failure callback can still flip the switch back.
        if (AppConfig.waitForResponse) {
            showProgressDialog();
        } else {
            soundInfo.setSoundStatus(soundSwitch.isChecked() ? 1 : 0);
        }
        if (AppConfig.usePurchaseChannel) {
            PurchaseManager.sendCommand(cameraInfo.getSrcId(), 1793, cmd, value, purchaseListener);
        } else {
            XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(
                    1793, cmd, value), xmppListener);
        }
    }

    private void showProgressDialog() {
        progressDialog = ProgressDialog.show(this, null,
                getString(R.string.connecting_message), true, true);
        // This overrides the cancelable flag passed to show(), so back cannot close the dialog
        // while a request is pending.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(
                R.drawable.loading_anim_large));
    }

    /**
     * Any exception from dismiss is only printed, so the response callbacks go on to update the
     * switches.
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

    private void showToastById(int resID) {
        showToast(getString(resID));
    }

    private void showToast(String info) {
        DeviceUtils.showToast(this, info);
    }

    /**
     * Continue unchecks the switch and sends command 37 with 0. Cancel only closes the dialog.
     * Either button clears alertDialog, like showFailureDialog does.
     */
    final void showOffConfirmDialog() {

        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        alertDialog = DialogBuilder
                .newBuilder(this)
                .setTitle(getString(R.string.careful))
                .setMessage(getString(R.string.setting_camera_sound_offtip2))
                .setPositiveButton(
                        getResources().getString(R.string.btn_continue),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                soundSwitch.setChecked(false, false);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        sendSoundRequest(37,
                                                0);
                                        alertDialog.dismiss();
                                        alertDialog = null;
                                    }
                                });
                            }
                        })
                .setNegativeButton(
                        getResources().getString(R.string.btn_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                runOnUiThread(new Runnable() {

                                    public void run() {
                                        alertDialog.dismiss();
                                        alertDialog = null;
                                    }
                                });
                            }
                        }).create();

        if (alertDialog != null) {
            alertDialog.setCancelable(true);
            alertDialog.show();
        }
    }

    /** The camera's speaker state and its background-audio setting, as the sound screen hands them on. */
    public static class CameraSoundInfo implements android.os.Parcelable {
        /** 1 on, 0 off, -1 not known. */
        private int soundStatus = -1;
        /**
         * Uses the same 1 / 0 / -1 encoding as soundStatus. It is set only after a successful
         * preference commit or when read from a parcel.
         */
        private int backgroundAudioStatus = -1;
        private boolean supportBackgroundAudio;

        public CameraSoundInfo() {
        }

        public boolean isSoundOn() {
            return soundStatus == 1;
        }

        public boolean isSoundSupported() {
            return true;
        }

        public boolean hasSoundStatus() {
            return soundStatus != -1;
        }

        public void setSoundStatus(int soundStatus) {
            this.soundStatus = soundStatus;
        }

        public boolean isBackgroundAudioSupported() {
            return supportBackgroundAudio;
        }

        public void setSupportBackgroundAudio(boolean supportBackgroundAudio) {
            this.supportBackgroundAudio = supportBackgroundAudio;
        }

        public boolean hasBackgroundAudio() {
            return backgroundAudioStatus != -1;
        }

        public boolean isBackgroundAudioOn() {
            return backgroundAudioStatus == 1;
        }

        public void setBackgroundAudioStatus(int backgroundAudioStatus) {
            this.backgroundAudioStatus = backgroundAudioStatus;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel out, int flags) {
            // The write order must match the read order in createFromParcel. The boolean is
            // written as int 1 or 0.
            out.writeInt(soundStatus);
            out.writeInt(backgroundAudioStatus);
            out.writeInt(supportBackgroundAudio ? 1 : 0);
        }

        public static final Creator<CameraSoundInfo> CREATOR = new Creator<CameraSoundInfo>() {
            @Override
            public CameraSoundInfo createFromParcel(android.os.Parcel in) {
                CameraSoundInfo info = new CameraSoundInfo();
                info.soundStatus = in.readInt();
                info.backgroundAudioStatus = in.readInt();
                // Any value other than 1 reads back as false.
                info.supportBackgroundAudio = in.readInt() == 1;
                return info;
            }

            @Override
            public CameraSoundInfo[] newArray(int size) {
                return new CameraSoundInfo[size];
            }
        };
    }
}
