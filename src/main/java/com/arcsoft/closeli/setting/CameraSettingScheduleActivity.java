/*
 * Shows and edits the list of time schedules of one kind for one camera (camera on/off, alerts,
 * mute or cloud recording, chosen by the ScheduleType extra). On phones where geofencing is
 * enabled, it also shows a location-based switch for the same kind. Adding or editing opens an
 * editor screen with request code 0; onActivityResult builds a new list from a copy and hands it
 * to saveSchedules, which sends it over the purchase channel or XMPP and may show it before the
 * camera answers, keeping lastScheduleList for rollback. The location part loads LBS status for
 * this client and for all clients in the background, then refreshUI reconciles the server state
 * with the local GeofenceRecord. Geofence removal goes through Google Play services, and a failed
 * connection is resolved through request code 9000 and retried from the pending fields.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.LBSStatusInfo;
import com.arcsoft.closeli.geofence.GeofenceAction;
import com.arcsoft.closeli.geofence.GeofenceClient;
import com.arcsoft.closeli.geofence.GeofenceManager;
import com.arcsoft.closeli.geofence.GeofenceRecord;
import com.arcsoft.closeli.geofence.GeofenceRequestType;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.arcsoft.esd.Ret_GetLBSStatusList;
import com.closeli.ipc.stb.gzgd.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraSettingScheduleActivity extends BaseActivity {
    /**
     * Looked up by the src extra in onCreate; it is not null once onCreate returns normally, since
     * a missing camera finishes the activity first.
     */
    CameraInfo cameraInfo;
    /**
     * The shown list. Saving changes its contents in place with clear and addAll rather than
     * replacing the reference, then calls notifyDataSetChanged.
     */
    ArrayList<ScheduleInfo> scheduleList;
    /**
     * Copy of scheduleList taken by updateScheduleList just before an optimistic update, and put
     * back when the camera rejects the save.
     */
    ArrayList<ScheduleInfo> lastScheduleList;
    DateFormat timeFormat;
    /**
     * Server LBS entry of this client for the current schedule type. It stays null until
     * selectCurrentLbsStatus finds one or a location result in onActivityResult creates one.
     */
    Ret_GetLBSStatusList lbsStatus;
    /**
     * Address last shown for the location; passed on to the manage-location screen.
     */
    String address;
    GeofenceManager geofenceManager;
    /**
     * geofenceIds, pendingAction and pendingRequestType are set by removeGeofence so that the 9000
     * resolution in onActivityResult can repeat the same removal.
     */
    private List<String> geofenceIds;
    private GeofenceAction pendingAction;
    private GeofenceRequestType pendingRequestType;
    private GeofenceClient geofenceClient;
    private LocationReceiver locationReceiver;
    private IntentFilter receiverFilter;
    /**
     * Created on the first showProgress and set back to null by dismissProgress, so the next task
     * after a dismiss gets a fresh dialog.
     */
    private ProgressDialog progressDialog;
    private View noScheduleView;
    private View locationContainer;

    TextView locationText;
    SettingsSwitch locationSwitch;

    View locationController;
    LinearLayout locationContent;
    private final String[] supportedLocales = new String[]{"zh-cn","zh-tw","zh-hk","ja-jp"};

    /**
     * Replaced in onCreate by the intent extra. Every comparison is written as
     * constant.equalsIgnoreCase(scheduleType), so a missing extra (null) simply matches no type.
     */
    String scheduleType = "com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff";
    ScheduleListAdapter adapter = new ScheduleListAdapter(this);
    /**
     * Index into scheduleList of the schedule being edited; -1 means a new schedule is being added
     * and the editor's result is appended.
     */
    int selectedIndex = -1;
    /**
     * Filled from the all-client LBS list. onPostExecute only appends to it, and disableLbsStatus
     * edits its entries in place.
     */
    ArrayList<LBSStatusInfo> allClientLbsInfos = new ArrayList<LBSStatusInfo>();
    /**
     * Used to post refreshUI as a later message on the main thread.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Devices that DeviceUtils does not treat as phones are held in sensor landscape; phones
        // are held in portrait.
        int orientation;
        if(!DeviceUtils.isPhone(this)){
        	orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        else
        	orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        setRequestedOrientation(orientation);
        cameraInfo = CameraManager.getInstance()
                .getCamera(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        // For HemuPro a second lookup through getHemuProCamera is tried when getCamera finds nothing.
        if (cameraInfo == null && AppConfig.productType == ProductType.HemuPro) {
            cameraInfo = CameraManager.getInstance().getHemuProCamera(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        }
        // Returning before setContentView means none of the views or geofence helpers are created
        // for an unknown camera.
        if (cameraInfo == null) {
            DeviceUtils.showToast(this, getString(R.string.change_email_unknow_error));
            finish();
            return;
        }
        setContentView(R.layout.camera_setting_schedule);
        geofenceManager = new GeofenceManager(this);
        geofenceClient = new GeofenceClient(this);
        locationReceiver = new LocationReceiver(this);

        // The geofence broadcasts arrive through LocalBroadcastManager. This filter is registered
        // in onResume and unregistered in onPause under the same condition.
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ADDED");
        receiverFilter.addAction("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_DELETED");
        receiverFilter.addAction("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ERROR");
        receiverFilter.addCategory("com.arcsoft.closeli.geofence.CATEGORY_LOCATION_SERVICES");

        scheduleList = getIntent().getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.ScheduleList");
        scheduleType = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.ScheduleType");
        timeFormat = DeviceUtils.getDateFormat(this);
        adapter.setScheduleList(scheduleList);
        // initViews picks its texts by scheduleType, so the type must be read from the intent
        // before this call.
        initViews();

        // Same condition as the one that makes the location section visible in initViews, so the
        // LBS load only runs when its views exist.
        if (AppConfig.geofenceSupported && DeviceUtils.isPhone(this)) {
            loadLbsStatusList();
        }

    }

    final void loadLbsStatusList() {
        showProgress();
        AppLog.debug("Geofence Detection", "enter loadingLBSStatusList");
        // Two requests run on the background thread: first the entries of this client only (client
        // id given), then, if that succeeded, the entries of every client (null client id). A null
        // first answer skips the second request and leads to the failure dialog.
        new BaseAsyncTask<Void, Void, Ret_GetLBSStatusList[]>() {
            @Override
            protected Ret_GetLBSStatusList[] doInBackground(Void... params) {
                String devId = ConnectionMonitor.getClientId(CameraSettingScheduleActivity.this);
                Ret_GetLBSStatusList[] list = PurchaseManager.getLbsStatusList(cameraInfo.getSrcId(), devId);
                if (list != null) {
                    // Sets lbsStatus here, before onPostExecute, so refreshUI already sees the
                    // entry for this type.
                    selectCurrentLbsStatus(list);
                    return PurchaseManager.getLbsStatusList(cameraInfo.getSrcId(), null);
                } else {
                    AppLog.debug("Geofence Detection", "get current camera lbs list = null");
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Ret_GetLBSStatusList[] result) {
                // The dialog is dismissed before either branch, so neither the failure dialog nor
                // refreshUI runs under the progress dialog.
                dismissProgress();
                if (result != null) {
                    AppLog.debug("Geofence Detection", "get all client LBS list done, len=" + result.length);
                    for (int i = 0; i < result.length; i++) {
                        AppLog.debug("Geofence Detection", "all client: i=" + i + ", devId=" + result[i].deviceId + ", clientId="
                                + result[i].clientDevId + ", name=" + result[i].clientDevName + ", type=" + result[i].LBSTypes
                                + ", status=" + result[i].status + ", enable=" + result[i].enable);
                        // Each raw entry is copied into an LBSStatusInfo; this list is later
                        // passed as an extra to the manage-location screen.
                        LBSStatusInfo statusInfo = new LBSStatusInfo();
                        statusInfo.setDeviceId(result[i].deviceId);
                        statusInfo.setClientId(result[i].clientDevId);
                        statusInfo.setClientName(result[i].clientDevName);
                        statusInfo.setLbsTypes(result[i].LBSTypes);
                        statusInfo.setStatus(result[i].status);
                        statusInfo.setEnabled(result[i].enable);
                        allClientLbsInfos.add(statusInfo);
                    }
                    // refreshUI runs as a later message on the handler's queue rather than inside
                    // onPostExecute.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            refreshUI();
                        }
                    });

                } else {
                    // A null result here means the first request failed; the dialog offers a retry
                    // or turning the location off.
                    showLoadFailedDialog();
                }
            }
        }.execute();
    }

    /****
     * Refresh the location info. Handle the switch and text
     */
    final void refreshUI() {
        // Local geofence for this camera, looked up by src id. One record carries the enabled
        // flags of several schedule types.
        GeofenceRecord record = geofenceManager.getGeofence(cameraInfo.getSrcId());
        // The server says this client has location enabled for the type. Without a local record or
        // address, the server entry is turned off quietly (showError false); with one, the switch
        // is turned on and the address shown.
        if (lbsStatus != null && lbsStatus.enable) {
            if (record == null || TextUtils.isEmpty(record.getAddress())) {
                AppLog.debug("Geofence Detection", "refreshUI, disableLBSStatusTask");
                disableLbsStatus(lbsStatus, false);
            } else {
                locationSwitch.setState(true, false);
                locationContent.setVisibility(View.VISIBLE);
                locationText.setText(record.getAddress());
                address = record.getAddress();
                AppLog.debug("Geofence Detection", "refreshUI, Schedule Activity set Address: " + record.getAddress());
            }

        } else {
            // The server entry is off or missing while the local geofence still covers this type,
            // so the local side is brought into line by removeGeofence.
            if (record != null && matchesScheduleGeofence(record)) {
                AppLog.debug("Geofence Detection", "refreshUI, removeGeofence");
                removeGeofence();
            }
        }

        // An enabled entry of the same type from another client also turns the switch on, with the
        // generic location-set text. This happens only when the switch is not already on, so an
        // address set above is kept.
        if (hasOtherClientLbs(allClientLbsInfos)) {
            if (!locationSwitch.isChecked()) {
                locationSwitch.setState(true, false);
                locationContent.setVisibility(View.VISIBLE);
                locationText.setText(getString(R.string.location_set));
            }
        }
    }

    /****
     * Does the given geofence cover the current schedule type?
     */
    private boolean matchesScheduleGeofence(GeofenceRecord record) {
        // && binds tighter than ||, so each line pairs one record flag with one schedule type. The
        // mute type has no flag here and always gives false.
        return record.isCameraEnabled() && "com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)
                || record.isAlertEnabled() && "com.closeli.ipc.stb.gzgd.ScheduleAlerts".equalsIgnoreCase(scheduleType)
                || record.isRecordingEnabled() && "com.closeli.ipc.stb.gzgd.ScheduleCloudRecording".equalsIgnoreCase(scheduleType);
    }

    private boolean matchesLbsType(String lbsType) {
        // LBS type codes: "1" is camera on/off, "3" is alerts and "2" is cloud recording, the same
        // mapping used in selectCurrentLbsStatus and onActivityResult. The mute type and unknown
        // codes return false.
        if (("1".equals(lbsType) && "com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType))
                || ("3".equals(lbsType) && "com.closeli.ipc.stb.gzgd.ScheduleAlerts".equalsIgnoreCase(scheduleType))
                || ("2".equals(lbsType) && "com.closeli.ipc.stb.gzgd.ScheduleCloudRecording"
                        .equalsIgnoreCase(scheduleType))) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for a null or empty list. Example: entries {this client, enabled, "1"} and
     * {other client, enabled, "3"} with the alerts type skip the first and match the second,
     * giving true.
     */
    private boolean hasOtherClientLbs(ArrayList<LBSStatusInfo> lbsStatusInfos) {
        boolean ret = false;
        if (lbsStatusInfos != null) {
            int nSize = lbsStatusInfos.size();
            // The client id is read once and compared, ignoring case, against each entry's client
            // id.
            String devId = ConnectionMonitor.getClientId(this);
            for (int i = 0; i < nSize; i++) {
                LBSStatusInfo statusInfo = lbsStatusInfos.get(i);
                if (statusInfo != null) {
                    AppLog.debug("Geofence Detection", "hasOtherClientLBS, i=" + i + ", size=" + nSize + ", enable="
                            + statusInfo.isEnabled() + ", lbsType=" + statusInfo.getLbsType() + ", devId="
                            + statusInfo.getDeviceId() + ", mac=" + devId);
                }
                // This phone's own entries (its client id) are skipped. The first enabled
                // entry of a matching type ends the scan.
                if (statusInfo != null && statusInfo.isEnabled() && !statusInfo.getClientId().equalsIgnoreCase(devId)) {
                    if (matchesLbsType(statusInfo.getLbsType())) {
                        ret = true;
                        AppLog.debug("Geofence Detection", "hasOtherClientLBS return true");
                        break;
                    }
                }
            }
        }

        return ret;
    }

    /***
     * Picks the entry matching the current schedule type as the current LBS status.
     */
    private void selectCurrentLbsStatus(Ret_GetLBSStatusList[] lbsStatusList) {
        if (lbsStatusList != null) {
            // The default "1" is kept for the mute type and any unknown type.
            String type = "1";
            if ("com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) type = "1";
            else if ("com.closeli.ipc.stb.gzgd.ScheduleAlerts".equalsIgnoreCase(scheduleType)) type = "3";
            else if ("com.closeli.ipc.stb.gzgd.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) type = "2";

            for (int i = 0; i < lbsStatusList.length; i++) {
                AppLog.debug("Geofence Detection", "current camera: j=" + i + ", length=" + lbsStatusList.length + ", devId="
                        + lbsStatusList[i].deviceId + ", clientId=" + lbsStatusList[i].clientDevId + ", clientName="
                        + lbsStatusList[i].clientDevName + ", types=" + lbsStatusList[i].LBSTypes + ", status="
                        + lbsStatusList[i].status + ", enable=" + lbsStatusList[i].enable);
            }
            // The first entry whose type code equals the wanted one wins. When none does,
            // lbsStatus keeps its earlier value, which may be null.
            for (int i = 0; i < lbsStatusList.length; i++) {
                if (type.equals(lbsStatusList[i].LBSTypes)) {
                    lbsStatus = lbsStatusList[i];
                    return;
                }
            }
        }
    }

    private void initViews() {
        // Tapping the back label behaves like the back key: the result intent is set before finish
        // so the caller receives the list.
        TextView backesTV = (TextView) findViewById(R.id.schedule_tv_back_logo);
        backesTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                returnResult();
                finish();
            }
        });
        // selectedIndex -1 makes the editor's result be appended in onActivityResult; request code
        // 0 is what that method checks.
        findViewById(R.id.schedule_rl_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = -1;
                Intent intent = new Intent(CameraSettingScheduleActivity.this, CameraSettingAddAndEditScheduleActivity.class);
                intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", scheduleList);
                intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleType", scheduleType);
                startActivityForResult(intent, 0);
            }
        });
        // The back label and the two tip texts follow the schedule type; an unknown type leaves
        // the layout's own texts.
        if ("com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
            backesTV.setText(getString(R.string.setting_camera_off_at));
            TextView scheduleTipsTV = (TextView) findViewById(R.id.schedule_tv_tips);
            scheduleTipsTV.setText(R.string.setting_schedule_turn_on_off_tips);

            scheduleTipsTV = (TextView) findViewById(R.id.schedule_location_tv_tips);
            scheduleTipsTV.setText(R.string.setting_schedule_location_turn_on_off_tips);

        } else if ("com.closeli.ipc.stb.gzgd.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
            if(AppConfig.notificationStop){
                backesTV.setText(getString(R.string.notification_stop));
            }
            else {
                backesTV.setText(getString(R.string.setting_alerts_off_at));
            }
            TextView scheduleTipsTV = (TextView) findViewById(R.id.schedule_tv_tips);
            scheduleTipsTV.setText(R.string.setting_schedule_alerts_tips);

            scheduleTipsTV = (TextView) findViewById(R.id.schedule_location_tv_tips);
            scheduleTipsTV.setText(R.string.setting_schedule_location_alerts_tips);

        } else if ("com.closeli.ipc.stb.gzgd.ScheduleMute".equalsIgnoreCase(scheduleType)) {
            backesTV.setText(getString(R.string.setting_sound_off_at));
            TextView scheduleTipsTV = (TextView) findViewById(R.id.schedule_tv_tips);
            scheduleTipsTV.setText(R.string.setting_schedule_sound_tips);

            scheduleTipsTV = (TextView) findViewById(R.id.schedule_location_tv_tips);
            scheduleTipsTV.setText(R.string.setting_schedule_location_sound_tips);

        } else if ("com.closeli.ipc.stb.gzgd.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
            backesTV.setText(getString(R.string.setting_recording_off_at));
            TextView scheduleTipsTV = (TextView) findViewById(R.id.schedule_tv_tips);
            scheduleTipsTV.setText(R.string.setting_schedule_cloud_recording_on_off_tips);

            scheduleTipsTV = (TextView) findViewById(R.id.schedule_location_tv_tips);
            scheduleTipsTV.setText(R.string.setting_schedule_location_recording_tips);

        }
        ListView list = (ListView) findViewById(R.id.schedule_lv_schedule_list);
        // The footer row is a second way to add a schedule and starts the editor exactly like the
        // add button above.
        View va = LayoutInflater.from(this).inflate(R.layout.camera_setting_schedule_listview_footer, null);
        list.addFooterView(va);
        LinearLayout addScheduleLL = (LinearLayout) va.findViewById(R.id.ll_add_time_schedule);
        addScheduleLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedIndex = -1;
                Intent intent = new Intent(CameraSettingScheduleActivity.this, CameraSettingAddAndEditScheduleActivity.class);
                intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", scheduleList);
                intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleType", scheduleType);
                startActivityForResult(intent, 0);
            }
        });
        list.setAdapter(adapter);
        list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                // position indexes scheduleList directly. The editor gets it as SchedulePosition
                // counted from 1, so the first row is sent as 1.
                selectedIndex = position;
                Intent intent = new Intent(CameraSettingScheduleActivity.this, CameraSettingAddAndEditScheduleActivity.class);
                intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleInfo", scheduleList.get(position));
                intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", scheduleList);
                intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleType", scheduleType);
                intent.putExtra("com.closeli.ipc.stb.gzgd.SchedulePosition", position + 1);
                startActivityForResult(intent, 0);
            }
        });
        noScheduleView = findViewById(R.id.schedule_rl_no_schedule);
        // Hidden here; nothing in this class shows it again.
        noScheduleView.setVisibility(View.GONE);

        locationContainer = findViewById(R.id.schedule_ll_location_container);
        locationController = findViewById(R.id.schedule_ll_location_controller);

        View timeView = findViewById(R.id.schedule_ll_time);

        // locationContent, locationSwitch and locationText are assigned only in this branch and
        // stay null when it is skipped.
        if (AppConfig.geofenceSupported && DeviceUtils.isPhone(this)) {
            locationContainer.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            locationContent = (LinearLayout)findViewById(R.id.schedule_ll_location_content);
            locationContent.setVisibility(View.GONE);
            locationContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (allClientLbsInfos == null) {
                        AppLog.debug("Geofence Detection", "ll_content onClick: mAllClientLBSInfos = null");
                    } else {
                        AppLog.debug("Geofence Detection", "ll_content onClick: mAllClientLBSInfos.size() = " + allClientLbsInfos.size());
                    }
                    // When another client already set a location for this type, the manage screen
                    // opens with all entries. Otherwise the choose screen opens, and only if
                    // Google Play services is available.
                    if (hasOtherClientLbs(allClientLbsInfos)) {
                        Intent it = new Intent();
                        it.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                        it.putExtra("com.closeli.ipc.stb.gzgd.ScheduleType", scheduleType);
                        it.putExtra("com.closeli.ipc.stb.gzgd.LBSStatusList", allClientLbsInfos);
                        it.putExtra("address", address);
                        it.setClass(CameraSettingScheduleActivity.this, CameraSettingManageLocationActivity.class);
                        startActivityForResult(it, 0);
                    } else if (checkPlayServices()) {
                        Intent it = new Intent();
                        it.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
                        it.putExtra("com.closeli.ipc.stb.gzgd.ScheduleType", scheduleType);
                        it.setClass(CameraSettingScheduleActivity.this, CameraSettingChooseLocationActivity.class);
                        startActivityForResult(it, 0);
                    }
                }
            });
            locationSwitch = (SettingsSwitch) findViewById(R.id.schedule_location_ss_switcher);
            locationSwitch.setClickable(true);
            locationSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning on only reveals the location row; the text stays empty until a
                    // location comes back, unless another client already has one. Turning off
                    // hides the row and removes this type's geofence.
                    if (isChecked) {
                        locationContent.setVisibility(View.VISIBLE);
                        if (hasOtherClientLbs(allClientLbsInfos)) {

                            locationText.setText(getString(R.string.location_set));
                        }
                        else{
                            locationText.setText("");
                        }
                    } else {
                        locationContent.setVisibility(View.GONE);
                        removeGeofence();
                    }
                }
            });
            locationText = (TextView) findViewById(R.id.schedule_tv_location);
        } else {
            timeView.setVisibility(View.GONE);
            locationContainer.setVisibility(View.GONE);
        }
        // Called last, after the footer holding ll_add_time_schedule has been added to the list.
        applyThemedLayout();
    }

    protected void removeGeofence() {
        // null when this camera has no local geofence; that case goes straight to the full removal
        // below.
        GeofenceRecord record = geofenceManager.getGeofence(cameraInfo.getSrcId());
        if (record != null) {
            // Clears only the flag of the current type. The mute type clears none, so the record
            // keeps its flags.
            if ("com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
                record.setCameraEnabled(false);
            } else if ("com.closeli.ipc.stb.gzgd.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
                record.setAlertEnabled(false);
            } else if ("com.closeli.ipc.stb.gzgd.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
                record.setRecordingEnabled(false);
            }
            AppLog.debug("Geofence Detection", "removeGeofence: camera " + record.isCameraEnabled() + ", recording "
                    + record.isRecordingEnabled() + ", alert " + record.isAlertEnabled());
            // Other types still use the geofence, so the record is saved back and this client's
            // server entry is turned off, with a toast on failure. The return keeps the geofence
            // itself in place.
            if (record.isCameraEnabled() || record.isRecordingEnabled() || record.isAlertEnabled()) {
                geofenceManager.updateGeofence(cameraInfo.getSrcId(), record);
                if (lbsStatus != null && lbsStatus.enable) {
                    disableLbsStatus(lbsStatus, true);
                }
                return;
            }
        }
        // No flag is left (or there is no record), so the whole geofence for this camera is
        // removed. The progress dialog shown here is not dismissed in this method.
        showProgress();
        pendingAction = GeofenceAction.REMOVE;
        // Saved before the call so that a Play services resolution through onActivityResult can
        // retry with the same ids.
        geofenceIds = Collections.singletonList(cameraInfo.getSrcId());
        pendingRequestType = GeofenceRequestType.LIST;
        if (checkPlayServices()) {
            try {
                geofenceClient.removeGeofences(geofenceIds);
                AppLog.debug("Geofence Detection", "remove geofence");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (UnsupportedOperationException e) {
                // Another remove operation is in progress
                DeviceUtils.showToast(this, getString(R.string.remove_geofences_already_requested_error));
            }
        }
    }

    final boolean checkPlayServices() {
        boolean retVal = false;
        // Only ConnectionResult.SUCCESS gives true; any other code returns false after the error
        // dialog, if one exists, is shown.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // If Google Play services is available
        if (ConnectionResult.SUCCESS == resultCode) {
            AppLog.info("Geofence Detection", "Location Services is available");
            retVal = true;
        } else {
            // Get the error dialog from Google Play services
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000);
            // If Google Play services can provide an error dialog
            if (errorDialog != null) {
                // The error dialog may start a resolution whose result comes back to
                // onActivityResult with request code 9000.
                errorDialog.show();
            }
        }
        return retVal;
    }

    @Override
    public void onResume() {
        if (AppConfig.geofenceSupported && DeviceUtils.isPhone(this)) {
            // Registration here and unregistration in onPause use the same condition, so every
            // registered receiver is unregistered.
            LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, receiverFilter);
        }
        // Re-created on each resume and set to the camera's time zone, then the list is redrawn.
        timeFormat = DeviceUtils.getDateFormat(this);
        if (cameraInfo != null)
            timeFormat.setTimeZone(cameraInfo.getTimeZone(getApplicationContext()));
        if (adapter != null)
            adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (AppConfig.geofenceSupported && DeviceUtils.isPhone(this)) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        }
        super.onPause();
    }

    // Schedule code sent to the camera for the current schedule type.
    private int getScheduleCode() {
        if ("com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType))
            return 26;
        if ("com.closeli.ipc.stb.gzgd.ScheduleAlerts".equalsIgnoreCase(scheduleType))
            return 35;
        if ("com.closeli.ipc.stb.gzgd.ScheduleMute".equalsIgnoreCase(scheduleType))
            return 55;
        if ("com.closeli.ipc.stb.gzgd.ScheduleCloudRecording".equalsIgnoreCase(scheduleType))
            return 65;
        // An unknown or null type gives -1, which saveSchedules still sends as the sub-command.
        return -1;
    }

    final void updateScheduleList(ArrayList<ScheduleInfo> list) {
        if (list != null) {
            // ArrayList.clone is shallow, so the snapshot holds the same ScheduleInfo objects. The
            // snapshot must be taken before clear, or it would be empty. A null list changes
            // neither field.
            lastScheduleList = (ArrayList<ScheduleInfo>) scheduleList.clone();
            scheduleList.clear();
            scheduleList.addAll(list);
        }
    }

    /**
     * With waitForResponse the shown list changes only after the camera confirms. Otherwise the
     * list is shown at once, and the response decides what happens next.
     */
    final void saveSchedules(final ArrayList<ScheduleInfo> list) {
        // In wait mode only the progress dialog appears here. Otherwise the new list is shown at
        // once and the old one is kept in lastScheduleList.
        if (AppConfig.waitForResponse) {
            showProgress();
        } else {
            updateScheduleList(list);
        }
        // The code is the sub-command of command 1793 and is used to match the response to this
        // request.
        final int scheduleCode = getScheduleCode();
        if (AppConfig.usePurchaseChannel) {
            PurchaseManager.sendCommand(cameraInfo.getSrcId(), 1793, scheduleCode, list, new PurchaseCallback() {
                @Override
                public void onResult(String deviceId, int requestType, int requestCode, Object result, int errorCode) {
                    // Callbacks that arrive after the activity is closed or finishing, or that are
                    // for another camera, are dropped.
                    if (isClosed() || isFinishing()) return;
                    if (!cameraInfo.getSrcId().equalsIgnoreCase(deviceId)) return;
                    // Only an answer to this command and schedule code is handled; any other
                    // answer leaves the progress dialog up.
                    if (requestType == 1793 && requestCode == scheduleCode) {
                        dismissProgress();
                        // Success in optimistic mode needs no list change, since the list was
                        // already updated when the call was made.
                        if (errorCode == 0) {
                            if (AppConfig.waitForResponse) {
                                scheduleList.clear();
                                scheduleList.addAll(list);
                                adapter.notifyDataSetChanged();
                                applyThemedLayout();
                            }
                        } else {
                            // On failure, wait mode leaves the list untouched and shows a toast,
                            // while optimistic mode rolls back without a toast. Example: shown
                            // [A,B], C added, so shown becomes [A,B,C] and last [A,B]. On failure
                            // shown is [A,B] again and last becomes [A,B,C].
                            if (AppConfig.waitForResponse) {
                                DeviceUtils.showToast(CameraSettingScheduleActivity.this, R.string.setting_failed);
                            } else {
                                updateScheduleList(lastScheduleList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        } else {
            XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(1793,
                    scheduleCode, list), new XmppResponseListener() {
                @Override
                public void onResponse(String deviceId, XmppMessage request, XmppResponse result) {
                    // This listener checks only the device id, not whether the activity is
                    // finishing.
                    if (!cameraInfo.getSrcId().equalsIgnoreCase(deviceId)) return;
                    if (result.getCommand() == 1793
                            && result.getSubCommand() == scheduleCode) {
                        dismissProgress();
                        // On success the shown list becomes the saved one, whatever waitForResponse
                        // is.
                        if (result.getResult() == 0) {
                            scheduleList.clear();
                            scheduleList.addAll(list);
                        } else {
                            // Over XMPP a failure shows a toast in both modes; only optimistic
                            // mode also rolls back.
                            DeviceUtils.showToast(CameraSettingScheduleActivity.this, R.string.setting_failed);
                            if (!AppConfig.waitForResponse) {
                                updateScheduleList(lastScheduleList);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is used for the schedule editor and both location screens.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK && data != null) {
                String action = data.getAction();
                // Location result: when both the returned address and the shown text are empty,
                // the switch goes off. Otherwise the returned address, or failing that the shown
                // text, is kept. Example: result "" with the text showing an address keeps that
                // address.
                if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.ResultActionScheduleLocation")) {
                    String result = data.getStringExtra("com.closeli.ipc.stb.gzgd.Location");
                    AppLog.debug("Geofence Detection", "onActivityResult: address=" + result + ", tv_location.getText()="
                            + locationText.getText());
                    if (TextUtils.isEmpty(result) && TextUtils.isEmpty(locationText.getText().toString())) {
                        locationSwitch.setState(false, false);
                        locationContent.setVisibility(View.GONE);
                    } else {
                        if (TextUtils.isEmpty(result)) {
                            address = locationText.getText().toString();
                        } else {
                            address = result;
                        }
                        locationText.setText(address);

                        String type = "1";
                        if ("com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType))
                            type = "1";
                        else if ("com.closeli.ipc.stb.gzgd.ScheduleAlerts".equalsIgnoreCase(scheduleType))
                            type = "3";
                        else if ("com.closeli.ipc.stb.gzgd.ScheduleCloudRecording".equalsIgnoreCase(scheduleType))
                            type = "2";
                        // lbsStatus is filled locally as this client's enabled entry for the type;
                        // no server call is made here.
                        if (lbsStatus == null) {
                            lbsStatus = new Ret_GetLBSStatusList();
                        }
                        lbsStatus.deviceId = cameraInfo.getSrcId();
                        lbsStatus.clientDevId = ConnectionMonitor.getClientId(this);
                        // The client name is the device model followed by the client name in
                        // parentheses.
                        lbsStatus.clientDevName = Build.MODEL + "(" + ConnectionMonitor.getClientName(this) + ")";
                        lbsStatus.LBSTypes = type;
                        lbsStatus.enable = true;
                    }
                } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.ResultActionScheduleRemove")) {
                    // A copy without the selected item goes to saveSchedules, which decides when
                    // scheduleList itself changes; an out-of-range index does nothing.
                    if (selectedIndex >= 0 && selectedIndex < scheduleList.size()) {
                        ArrayList<ScheduleInfo> list = (ArrayList<ScheduleInfo>) scheduleList.clone();
                        list.remove(selectedIndex);
                        saveSchedules(list);
                    }
                } else {
                    // Any other result is an editor result: it replaces the item at selectedIndex
                    // when editing and is appended when adding (-1).
                    ScheduleInfo scheduleInfo = data.getParcelableExtra("com.closeli.ipc.stb.gzgd.ScheduleInfo");
                    if (scheduleInfo != null) {
                        ArrayList<ScheduleInfo> list = (ArrayList<ScheduleInfo>) scheduleList.clone();
                        if (selectedIndex >= 0 && selectedIndex < scheduleList.size()) {
                            list.remove(selectedIndex);
                            list.add(selectedIndex, scheduleInfo);
                        } else {
                            list.add(scheduleInfo);
                        }
                        saveSchedules(list);
                    }
                }
            }
            // Reset after every request-code-0 result, including a cancel, so a later result never
            // reuses an old index.
            selectedIndex = -1;
        } else if (requestCode == 9000) {
            if (resultCode == RESULT_OK) {
                // If the request was to remove geofences
                if (GeofenceAction.REMOVE == pendingAction) {
                    // pendingAction and pendingRequestType are set only by removeGeofence, and
                    // always to REMOVE and LIST, so this retries the last removal with the saved
                    // ids.
                    geofenceClient.setRemoving(false);
                    if (GeofenceRequestType.LIST == pendingRequestType) {
                        AppLog.error("Geofence Detection", "CONNECTION_FAILURE_RESOLUTION_REQUEST remove");
                        // Reset the removing flag and try again
                        geofenceClient.removeGeofences(geofenceIds);
                    }
                }
            } else {
                // If Google Play services can't resolve the connection
                // error.
                AppLog.info("Geofence Detection", "Google Play services: unable to resolve connection error.");
            }
        } else {
            // Other request codes only clear the selection.
            selectedIndex = -1;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            // Back is handled on key up and consumed by returning true, after the result is set;
            // other keys go to the superclass.
            case KeyEvent.KEYCODE_BACK:
                ret = true;
                returnResult();
                finish();
                break;
        }
        if (ret) {
            return ret;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    private void showProgress() {
        if (progressDialog == null) {
            // The setCancelable(false) on the next line overrides the cancelable true passed here,
            // so back cannot close the dialog.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, true);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));

        } else {
            // Reached only when a dialog exists that dismissProgress has not cleared.
            progressDialog.show();
        }
    }

    final void dismissProgress() {
        // Any exception from dismiss is printed and ignored; the field is cleared only when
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

    final void returnResult() {
        Intent intent = new Intent();
        // An unknown type leaves the action empty. The list sent back is whatever scheduleList
        // holds now, which in optimistic mode may include a save still waiting for an answer.
        String action = "";
        if ("com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType))
            action = "com.closeli.ipc.stb.gzgd.ResultActionCameraOnSchedule";
        else if ("com.closeli.ipc.stb.gzgd.ScheduleAlerts".equalsIgnoreCase(scheduleType))
            action = "com.closeli.ipc.stb.gzgd.ResultActionAlertsSchedule";
        else if ("com.closeli.ipc.stb.gzgd.ScheduleMute".equalsIgnoreCase(scheduleType))
            action = "com.closeli.ipc.stb.gzgd.ResultActionMuteSchedule";
        else if ("com.closeli.ipc.stb.gzgd.ScheduleCloudRecording".equalsIgnoreCase(scheduleType))
            action = "com.closeli.ipc.stb.gzgd.ResultActionCloudRecording";

        intent.setAction(action);
        intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", scheduleList);
        setResult(RESULT_OK, intent);
    }

    final void disableLbsStatus(final Ret_GetLBSStatusList list, final boolean showError) {
        showProgress();
        // Both callers pass lbsStatus itself, so disabling lbsStatus in onPostExecute also
        // disables the entry that was sent.
        if (list != null) {
            new BaseAsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    AppLog.debug("Geofence Detection", "disableLBSStatusTask, devId=" + list.clientDevId + ", name="
                            + list.clientDevName + ", type=" + list.LBSTypes);
                    // The server call sets enable false for the given client, name and type; a
                    // result of 0 means success.
                    return PurchaseManager.setLbsStatus(cameraInfo.getSrcId(), list.clientDevId,
                            list.clientDevName, list.LBSTypes, false);
                }

                @Override
                protected void onPostExecute(Integer result) {
                    dismissProgress();
                    AppLog.debug("Geofence Detection", "disableLBSStatusTask, result.intValue()=" + result.intValue());
                    if (result.intValue() == 0) {
                        lbsStatus.enable = false;
                        // On success every enabled local entry of this client is marked disabled,
                        // whatever its type.
                        if (allClientLbsInfos != null) {
                            int nSize = allClientLbsInfos.size();
                            String devId = ConnectionMonitor.getClientId(CameraSettingScheduleActivity.this);
                            for (int i = 0; i < nSize; i++) {
                                LBSStatusInfo statusInfo = allClientLbsInfos.get(i);
                                if (statusInfo != null) {
                                    if (statusInfo.isEnabled() && statusInfo.getClientId().equalsIgnoreCase(devId)) {
                                        statusInfo.setEnabled(false);
                                    }
                                }
                            }
                        }
                    } else {
                        // refreshUI passes showError false, so its quiet correction shows no toast
                        // on failure.
                        if (showError) {
                            DeviceUtils.showToast(CameraSettingScheduleActivity.this, getString(R.string.msg_18));
                        }
                    }
                }
            }.execute();
        }
    }

    final void showLoadFailedDialog() {
        // OK retries the whole load, and Cancel removes this type's geofence and turns the switch
        // off. The dialog is cancelable, and dismissing it that way does neither.
        AlertDialog failed = DialogBuilder.newBuilder(this).setTitle(getResources().getString(R.string.info_title))
                .setMessage(R.string.loading_lbs_failed)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadLbsStatusList();
                    }
                }).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeGeofence();
                        locationSwitch.setState(false, false);
                        locationContent.setVisibility(View.GONE);
                    }
                }).create();
        failed.setCancelable(true);
        failed.show();
    }

    final void applyThemedLayout() {
        // The margin and background changes apply only to the listed product types and custom
        // brands.
        if (AppConfig.productType == ProductType.CloseliuCloud || AppConfig.productType == ProductType.ChangXing || AppConfig.customBrand
                || AppConfig.productType == ProductType.PuJiangHuaShu || AppConfig.productType == ProductType.CloseliAli) {
            TextView tipsTV = (TextView)findViewById(R.id.schedule_tv_tips);
            MarginLayoutParams lp = (MarginLayoutParams)tipsTV.getLayoutParams();
            // The density is cast to int before it is multiplied: 1.5 gives 1*15 = 15 px, and 2.75
            // gives 2*15 = 30 px.
            lp.leftMargin = (int)DeviceUtils.getDensity(getApplicationContext()) * 15;
            lp.bottomMargin = (int)DeviceUtils.getDensity(getApplicationContext()) * 15;
            lp.topMargin = (int)DeviceUtils.getDensity(getApplicationContext()) * 15;
            tipsTV.setLayoutParams(lp);

            View addSchedule = findViewById(R.id.ll_add_time_schedule);
            View divider = findViewById(R.id.schedule_divider);
            ListView list = (ListView)findViewById(R.id.schedule_lv_schedule_list);
            list.setBackgroundColor(getResources().getColor(R.color.clr_camera_setting_bg));
            View parentLy = findViewById(R.id.camera_setting_parent);
            parentLy.setBackgroundColor(getResources().getColor(R.color.clr_camera_setting_bg));
            // With one or more schedules the footer add row and divider are hidden; with none they
            // are shown. saveSchedules calls this method again after a confirmed save in wait
            // mode.
            if (scheduleList.size() >= 1) {
                addSchedule.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                addSchedule.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
        }

    }
}
