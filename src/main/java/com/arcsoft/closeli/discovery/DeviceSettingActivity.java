/*
 * Shows and changes the settings of one camera, identified by the src extra, while playing its
 * live stream in a SurfaceView. Name, motion detection and time zone requests go through
 * DeviceConfigurator, and their results come back as broadcasts: configReceiver filters them by
 * deviceSrc and turns them into Message codes, which handler applies to the views. Night vision,
 * slow shutter, audio detect and day/night call the player directly and flip back when there is no
 * player or the call fails. The player is created only after surfaceCreated's StreamLoader returns
 * a stream URI, and it is released in onStop or on status 0. showProgress and hideProgress share
 * one progressDialog field.
 */
package com.arcsoft.closeli.discovery;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.PlaybackStatus;
import com.arcsoft.closeli.StreamLoader;
import com.arcsoft.closeli.VideoPlayer;
import com.arcsoft.closeli.VideoPlayerListener;
import com.arcsoft.closeli.setting.SetTimeZoneActivity;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.TextInputUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.closeli.ipc.stb.gzgd.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DeviceSettingActivity extends BaseActivity implements SurfaceHolder.Callback, VideoPlayerListener {
    /**
     * Name shown in nameView. It starts from the Title extra, is replaced by the name a successful
     * rename reply carries, and is the starting text of each rename dialog.
     */
    String deviceName;
    /**
     * Text typed in the rename dialog, trimmed after every edit; the OK button validates and sends
     * this value.
     */
    String editedName;
    /**
     * When null, no stream is loaded and the video spinner stays hidden.
     */
    String devicePath;
    /**
     * Camera key: broadcasts whose src differs from this, ignoring case, are dropped or treated as
     * failures.
     */
    String deviceSrc;
    /**
     * Passed with AppConfig.cameraPort to every DeviceConfigurator request.
     */
    String ipAddress;
    private AlertDialog renameDialog;
    private ProgressDialog progressDialog;
    private SurfaceView surfaceView;
    TextView nameView;
    SurfaceHolder surfaceHolder;
    /**
     * Null until a stream URI arrives and again after onStop or status 0; every direct camera
     * toggle tests it first.
     */
    PlaybackStatus player;
    StreamLoader streamLoader;
    private ProgressBar videoProgress;
    private ToggleButton nightVisionToggle, slowShutterToggle, dayNightToggle, audioDetectToggle;
    ToggleButton motionDetectToggle;
    boolean loaded = false;

    /**
     * Codes carried from configReceiver to handler; each must stay distinct for the switch there.
     */
    private final int msgRenameDone = 4;
    private final int msgRenameFailed = 5;
    private final int msgMotionOn = 6;
    private final int msgMotionOff = 7;
    private final int msgMotionStatusOn = 8;
    private final int msgMotionStatusOff = 9;
    private final int msgTimeZone = 10;
    private final int msgRenameError = 11;

    /**
     * Registered in onCreate for five actions and unregistered in onDestroy; it turns device
     * replies into Messages instead of touching views itself.
     */
    BroadcastReceiver configReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Motion status reads for a missing or different src are dropped here, so past this
            // check the success flag alone picks the message code.
            if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.GetMotionDetect")) {
                String src = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                if (src == null || !src.equalsIgnoreCase(deviceSrc)) {
                    return;
                }
                // Missing extras read as false, so a reply without ConfigResult counts as a
                // failure and one without a status reads as disabled.
                boolean success = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false);
                boolean enabled = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.MotionDetectStatus", false);
                Message msg = new Message();
                if (src != null && src.equalsIgnoreCase(deviceSrc) && success) {
                    msg.what = msgMotionStatusOn;
                } else {
                    msg.what = msgMotionStatusOff;
                }
                // arg1 carries the reported state as 1 or 0 whatever the outcome; for example
                // success with enabled false gives msgMotionStatusOn with arg1 0, which unchecks
                // the toggle.
                msg.arg1 = enabled ? 1 : 0;
                handler.sendMessage(msg);
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetDeviceName")) {
                String src = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                boolean success = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false);
                // This local shadows the field; the field changes only when handler processes
                // msgRenameDone.
                String deviceName = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.devicename");
                Message msg = new Message();
                if (src != null && src.equalsIgnoreCase(deviceSrc) && success) {
                    msg.what = msgRenameDone;
                } else {
                    msg.what = msgRenameFailed;
                }
                msg.obj = deviceName;
                handler.sendMessage(msg);
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetMotionDetect")) {
                String src = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                boolean success = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false);
                boolean enabled = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.MotionDetectStatus", false);
                if (src == null || !src.equalsIgnoreCase(deviceSrc)) {
                    return;
                }
                Message msg = new Message();
                if (src != null && src.equalsIgnoreCase(deviceSrc) && success) {
                    msg.what = msgMotionOn;
                } else {
                    msg.what = msgMotionOff;
                }
                msg.arg1 = enabled ? 1 : 0;
                handler.sendMessage(msg);
            } else if (action.equals("com.closeli.ipc.stb.gzgd.GetDeviceTimeZone")) {
                String src = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                String timeZone = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.timezone");
                if (src != null && src.equalsIgnoreCase(deviceSrc) && timeZone != null) {
                    String[] data = new String[]{src, timeZone};
                    Message msg = new Message();
                    msg.obj = data;
                    msg.what = msgTimeZone;
                    handler.sendMessage(msg);
                }
            } else if (action.equals("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone")) {
                String src = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                if (src != null && src.equalsIgnoreCase(deviceSrc)) {
                    DeviceConfigurator cfgr = new DeviceConfigurator(DeviceSettingActivity.this);
                    cfgr.getTimeZone(src, ipAddress, AppConfig.cameraPort);
                }
            }
        }
    };

    /**
     * Created with no Looper argument during activity construction, so it runs on the main thread
     * and its cases may update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgRenameDone:
                    // Hides the spinner shown when the rename was sent, and keeps the returned
                    // name so the next rename dialog starts from it.
                    hideProgress();
                    String name = (String) msg.obj;
                    if (nameView != null) {
                        deviceName = name;
                    }
                    nameView.setText(name);
                    break;
                case msgRenameFailed:
                    hideProgress();
                    DeviceUtils.showToast(DeviceSettingActivity.this, getResources().getString(R.string.rename_failed));
                    break;
                case msgTimeZone:
                    // Checks the array shape and src again before using the zone id.
                    String[] data = (String[]) msg.obj;
                    if (data == null || data.length != 2 || data[0] == null || data[1] == null
                            || !data[0].equalsIgnoreCase(deviceSrc)) {
                        return;
                    }
                    TextView timeZoneTextView = (TextView) findViewById(R.id.device_setting_tv_tz_details);
                    // The raw zone id is kept as the tag; a click on the time zone row passes this
                    // tag to SetTimeZoneActivity.
                    timeZoneTextView.setTag(data[1]);

                    // The display name is looked up off the main thread; when the lookup gives
                    // null or empty text, the raw id from data[1] is shown instead.
                    new BaseAsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] arg0) {
                            return loadTimeZone((Void[]) arg0);
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            showTimeZone((String) result);
                        }

                        protected String loadTimeZone(Void... params) {
                            return TimeZoneUtils.getDisplayName(DeviceSettingActivity.this, data[1]);

                        }

                        protected void showTimeZone(String tzJsonStr) {
                            TextView timeZoneTextView = (TextView) findViewById(R.id.device_setting_tv_tz_details);
                            timeZoneTextView.setText(TextUtils.isEmpty(tzJsonStr) ? data[1] : tzJsonStr);
                        }
                    }.execute(new Void[0]);
                    break;
                case msgRenameError:
                    DeviceUtils.showToast(DeviceSettingActivity.this, getResources().getString(R.string.rename_failed));
                    break;
                case msgMotionOn:
                    hideProgress();
                    // On success arg1 is the state the camera accepted, so the toggle and the
                    // toast both follow it.
                    boolean on = msg.arg1 == 1;
                    motionDetectToggle.setChecked(on);
                    if (on) {
                        DeviceUtils.showToast(DeviceSettingActivity.this, getResources().getString(
                                R.string.motion_detect_opened));
                    } else {
                        DeviceUtils.showToast(DeviceSettingActivity.this, getResources().getString(
                                R.string.motion_detect_closed));
                    }
                    break;
                case msgMotionOff:
                    hideProgress();
                    // On failure arg1 still holds the requested state, so the toggle is set to its
                    // opposite, undoing the user's click; for example arg1 1 leaves the toggle
                    // unchecked with the open-failed toast.
                    boolean off = msg.arg1 == 1;
                    motionDetectToggle.setChecked(!off);
                    if (off) {
                        DeviceUtils.showToast(DeviceSettingActivity.this, getResources().getString(
                                R.string.open_motion_detect_failed));
                    } else {
                        DeviceUtils.showToast(DeviceSettingActivity.this, getResources().getString(
                                R.string.close_motion_detect_failed));
                    }
                    break;
                // Result of the initial motion read from requestSettings; this case and the next
                // hide that spinner.
                case msgMotionStatusOn:
                    hideProgress();
                    if (motionDetectToggle != null) {
                        boolean enable = msg.arg1 == 1;
                        motionDetectToggle.setChecked(enable);
                    }
                    break;
                // The read failed, so the toggle keeps whatever state it had.
                case msgMotionStatusOff:
                    hideProgress();
                    DeviceUtils.showToast(DeviceSettingActivity.this, getResources().getString(
                            R.string.update_motion_detect_failed));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Camera identity is read before initViews, which uses devicePath and deviceName.
     * requestSettings runs last, and its spinner is closed by the motion status reply.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.device_setting);
        super.onCreate(savedInstanceState);
        deviceName = (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.Title");
        devicePath = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.path");
        deviceSrc = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        ipAddress = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.IpAddress");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.closeli.ipc.stb.gzgd.GetMotionDetect");
        filter.addAction("com.closeli.ipc.stb.gzgd.SetDeviceName");
        filter.addAction("com.closeli.ipc.stb.gzgd.SetMotionDetect");
        filter.addAction("com.closeli.ipc.stb.gzgd.GetDeviceTimeZone");
        filter.addAction("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
        // Registration lasts until onDestroy, so replies sent while the activity is stopped still
        // reach handler.
        registerReceiver(configReceiver, filter);
        initViews();
        requestSettings();
    }

    /**
     * Connects the views. Four toggles act on the player directly and revert on failure, while
     * motion detection goes through DeviceConfigurator and the broadcast path.
     */
    private void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.device_setting_surface_view);
        surfaceView.setVisibility(View.VISIBLE);
        surfaceHolder = surfaceView.getHolder();
        // surfaceCreated, triggered through this callback, starts stream loading.
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(DeviceUtils.getPixelFormat());
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        videoProgress = (ProgressBar) findViewById(R.id.device_setting_video_progress);
        // Without a path no stream will load, so the spinner is hidden from the start.
        if (devicePath == null) {
            videoProgress.setVisibility(View.GONE);
        }
        nameView = (TextView) findViewById(R.id.device_setting_name);
        nameView.setText(deviceName);
        ImageButton nameEditView = (ImageButton) findViewById(R.id.device_setting_name_edit);
        nameEditView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {

                showRenameDialog();
            }
        });
        findViewById(R.id.setting_back_logo).setOnClickListener(
                new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        onBackPressed();
                    }
                }
        );
        nightVisionToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_night_vision);
        nightVisionToggle.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The click has already flipped the check state; if there is no player or
                // setCameraSetting returns false, it is flipped back so the toggle matches the
                // camera.
                int status = nightVisionToggle.isChecked() ? CloseliMonitor.ON : CloseliMonitor.OFF;
                String tag = "night-vision";
                boolean ret = player != null && player.setCameraSetting(status, tag, true);
                if (!ret) {
                    nightVisionToggle.setChecked(!nightVisionToggle.isChecked());
                }
            }
        });
        // Same revert pattern, using setSlowShutter with the new check state.
        slowShutterToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_slow_shutter);
        slowShutterToggle.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                boolean enable = slowShutterToggle.isChecked();
                boolean ret = player != null && player.setSlowShutter(enable, true);
                if (!ret) {
                    slowShutterToggle.setChecked(!slowShutterToggle.isChecked());
                }
            }
        });
        // The time zone row appears only when AppConfig.supportTimeZone is set; its tag holds the
        // raw zone id once a GetDeviceTimeZone reply has arrived.
        if (AppConfig.supportTimeZone) {
            LinearLayout tzView = (LinearLayout) findViewById(R.id.device_setting_ll_timezone);
            tzView.setVisibility(View.VISIBLE);
            tzView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(DeviceSettingActivity.this, SetTimeZoneActivity.class);
                    intent.putExtra("com.closeli.ipc.stb.gzgd.src", deviceSrc);
                    intent.putExtra("com.closeli.ipc.stb.gzgd.IpAddress", ipAddress);
                    intent.putExtra("com.closeli.ipc.stb.gzgd.bLocalSetting", true);
                    TextView tv_tz_details = (TextView) findViewById(R.id.device_setting_tv_tz_details);
                    intent.putExtra("com.closeli.ipc.stb.gzgd.timezone", (String) tv_tz_details.getTag());
                    startActivity(intent);
                }
            });
            TextView tv_tz_details = (TextView) findViewById(R.id.device_setting_tv_tz_details);
            tv_tz_details.setTag("");
        } else {
            View tzView = findViewById(R.id.device_setting_ll_timezone);
            tzView.setVisibility(View.GONE);
        }

        motionDetectToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_motion_detect);
        motionDetectToggle.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // No local revert here: the SetMotionDetect reply later sets the toggle to the
                // confirmed state or back to the old one.
                boolean enable = motionDetectToggle.isChecked();
                new DeviceConfigurator(DeviceSettingActivity.this).setMotionDetect(deviceSrc, ipAddress,
                        AppConfig.cameraPort, enable, null);
            }
        });
        // Tapping the motion detection row opens the detection-area screen for this camera.
        findViewById(R.id.device_setting_ll_motion_detect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(DeviceSettingActivity.this, MotionDetectMapActivity.class);
                intent.putExtra("com.closeli.ipc.stb.gzgd.src", deviceSrc);
                intent.putExtra("com.closeli.ipc.stb.gzgd.IpAddress", ipAddress);
                startActivity(intent);
            }
        });

        // Same revert pattern, using setAudioDetect.
        audioDetectToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_audio_detect);
        audioDetectToggle.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                boolean enable = audioDetectToggle.isChecked();
                boolean ret = player != null && player.setAudioDetect(enable, true);
                if (!ret) {
                    audioDetectToggle.setChecked(!audioDetectToggle.isChecked());
                }
            }
        });
        // setOnClickListener makes the row clickable, so setClickable(false) must come after it to
        // leave the row inert and let only the toggle act.
        findViewById(R.id.device_setting_ll_audio_detect).setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
            }
        });
        findViewById(R.id.device_setting_ll_audio_detect).setClickable(false);

        dayNightToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_day_night);
        dayNightToggle.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {

                // Same revert pattern as night vision, sending DAY when checked and NIGHT
                // otherwise under the day-night tag.
                int status = dayNightToggle.isChecked() ? CloseliMonitor.DAY : CloseliMonitor.NIGHT;
                String tag = "day-night";
                boolean ret = player != null && player.setCameraSetting(status, tag, true);
                if (!ret) {
                    dayNightToggle.setChecked(!dayNightToggle.isChecked());
                }
            }
        });

    }

    @Override
    public void onResume() {
        // The global background flag is cleared before the base class resumes.
        AppConfig.inBackground = false;
        super.onResume();
    }

    @Override
    public void onStop() {
        // The surface is detached before release, and player is set to null so that the toggles
        // revert until a new stream loads; streamLoader is kept until onDestroy.
        if (player != null) {
            player.setSurfaceHolder((SurfaceHolder) null);
            player.release();
            player = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered first so no reply arrives during teardown; the spinner is
        // dismissed so it does not outlive the activity.
        unregisterReceiver(configReceiver);
        hideProgress();
        if (streamLoader != null) {
            streamLoader.release();
            streamLoader = null;
        }
        super.onDestroy();
    }

    /**
     * Sends the two reads whose replies arrive as GetMotionDetect and GetDeviceTimeZone. The
     * spinner is shown after the requests and only the motion reply hides it.
     */
    private void requestSettings() {
        DeviceConfigurator cfgr = new DeviceConfigurator(this);
        cfgr.getMotionDetect(deviceSrc, ipAddress, AppConfig.cameraPort);
        cfgr.getTimeZone(deviceSrc, ipAddress, AppConfig.cameraPort);
        showProgress();
    }

    /**
     * editedName is reset to the current name, so pressing OK without typing sends that name
     * again.
     */
    final void showRenameDialog() {
        editedName = deviceName;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.rename_view, null);
        final EditText edit = (EditText) view.findViewById(R.id.renameview_te_name);
        edit.setText(deviceName);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // 50 is passed both as the limit and in the message text; editedName is then taken
                // from the new text and trimmed, so for example "  Cam  " becomes "Cam".
                TextInputUtils.limitLength(DeviceSettingActivity.this, s, edit, String.format(
                        getString(R.string.limited_name_length), Integer.valueOf(50)), 50);

                editedName = String.format("%s", s);
                editedName = editedName.trim();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Before Honeycomb the inflated view gets an explicit white background.
        if (DeviceUtils.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB)
            view.setBackgroundColor(getResources().getColor(R.color.clr_white));
        renameDialog = DialogBuilder.newBuilder(this).setTitle(
                getResources().getString(R.string.rename)).setView(view).setPositiveButton(
                getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Rejects a name that is empty after trimming, including one of spaces
                        // only, or one containing a line break.
                        if (editedName == null || editedName.isEmpty() || editedName.contains("\n")) {

                            DeviceUtils.showToast(DeviceSettingActivity.this, getResources().getString(
                                    R.string.invalid_name));
                        } else {
                            try {
                                // The limit counts UTF-8 bytes, not characters, so a character
                                // that encodes to three bytes uses three of the 255 allowed;
                                // getBytes with a charset name throws a checked exception, hence
                                // the catch.
                                byte[] bytes = editedName.getBytes("UTF-8");

                                if (bytes.length >= 256) {
                                    DeviceUtils.showToastLong(DeviceSettingActivity.this, String.format(
                                            getResources().getString(R.string.limited_name_length),
                                            Integer.valueOf(255)));
                                } else {
                                    // The spinner is shown before the request, and the
                                    // SetDeviceName reply hides it through msgRenameDone or
                                    // msgRenameFailed.
                                    if (nameView != null) {
                                        showProgress();
                                        DeviceConfigurator cfgr = new DeviceConfigurator(DeviceSettingActivity.this);
                                        cfgr.setDeviceName(deviceSrc, ipAddress, AppConfig.cameraPort, editedName);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The keyboard is hidden and the dialog closed on every path, including a
                        // rejected name, so a retry needs the dialog opened again.
                        DeviceUtils.hideKeyboard(DeviceSettingActivity.this, view);
                        dialog.dismiss();
                    }
                }).setNegativeButton(getResources().getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        DeviceUtils.hideKeyboard(DeviceSettingActivity.this, view);
                        d.dismiss();
                    }
                }).create();

        // The keyboard is raised only once the dialog is shown, when the edit field is on screen.
        renameDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                DeviceUtils.showSoftKeyboard(DeviceSettingActivity.this, edit);
            }
        });

        // The back key does not close the dialog, so only OK or Cancel can.
        renameDialog.setCancelable(false);
        renameDialog.show();
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    /**
     * Any earlier loader is released first, so each surface creation runs a single StreamLoader.
     */
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {

        if (streamLoader != null) {
            streamLoader.release();
            streamLoader = null;
        }

        if (devicePath != null) {
            videoProgress.setVisibility(View.VISIBLE);
            streamLoader = new StreamLoader(deviceSrc, this, new StreamLoader.GetStreamCB() {

                @Override
                public void onGetStreamDone(String streamUri, boolean isp2pServer, String serviceUrl) {
                    // A null URI hides the spinner and leaves player null, so the camera toggles
                    // keep reverting.
                    if (streamUri == null) {
                        videoProgress.setVisibility(View.GONE);
                        return;
                    }
                    // Order matters: listener and surface are set before open, and the display
                    // rect is set before start.
                    player = new PlaybackStatus(DeviceSettingActivity.this, 0);
                    player.setListener(DeviceSettingActivity.this);
                    player.setSurfaceHolder(surfaceHolder);
                    player.open(streamUri);
                    adjustVideoHeight();
                    player.start();
                }

                @Override
                public void onGetStreamFailed(int errorType) {
                    videoProgress.setVisibility(View.GONE);
                }
            });
            streamLoader.start();
        } else {
            videoProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
    }

    @Override
    public void onPlayerStarted(VideoPlayer p) {
    }

    @Override
    public void onPlayerCompleted(VideoPlayer p) {
        // Stops playback but keeps the player object; release happens in onStop or on status 0.
        player.stop();
    }

    @Override
    public void onPlayerPaused(VideoPlayer p) {
    }

    @Override
    public void onPlayerProgress(VideoPlayer p, int timeElapsed) {
    }

    @Override
    public void onPlayerStatusChanged(VideoPlayer p, int status, int extra) {
        // Status 0 hides the spinner and releases the player, which stays null until
        // surfaceCreated loads a stream again.
        if (status == 0) {
            videoProgress.setVisibility(View.GONE);
            if (player != null) {
                player.setSurfaceHolder((SurfaceHolder) null);
                player.release();
                player = null;
            }
        }
    }

    @Override
    public void onStereoChanged(VideoPlayer p, boolean stereoEnabled) {
    }

    @Override
    public void onPlayerPrepared(VideoPlayer p, boolean success) {
        // Hides the spinner whatever success is, and reapplies the picture size now that the
        // player is ready.
        videoProgress.setVisibility(View.GONE);
        adjustVideoHeight();
    }

    @Override
    public void onError(int error) {
    }

    private void adjustVideoHeight() {
        if (surfaceView != null && player != null) {
            // keep a 16:9 picture for the current width
            ViewGroup.LayoutParams param = surfaceView.getLayoutParams();
            int width = param.width;
            // Integer math on the layout width, for example 1280 * 9 / 16 = 720; the display rect
            // starts at the view's top-left corner.
            int height = width * 9 / 16;
            int left = 0, top = 0;
            param.height = height;
            player.setDisplayRect(left, top, width, height);
        }
    }

    /**
     * Any earlier dialog is dismissed first, so at most one spinner exists. The back key finishes
     * the whole activity, and onKey returns true, consuming every key.
     */
    final void showProgress() {
        hideProgress();
        progressDialog = ProgressDialog.show(this, null, null, true, true);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(
                R.drawable.loading_anim_large));
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return true;
            }
        });
    }

    /**
     * Can be called when nothing is shown; clearing the field lets showProgress start fresh.
     */
    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
