/*
 * Turns an entered address into a geofence for the camera named in the extras, then registers this
 * phone with the purchase service as the location source for one schedule type. The geofence is
 * written locally first, and the cloud call runs afterwards in a BaseAsyncTask. The screen returns
 * the address and closes only when that call returns 0.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.geofence.GeofenceManager;
import com.arcsoft.closeli.geofence.GeofenceRecord;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

/**
 * Picks the place that a camera's schedule follows: the geofence is kept on this phone, the cloud
 * learns that this phone's location now drives the schedule type, and the address goes back to
 * the schedule screen.
 */
public class CameraSettingChooseLocationActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_choose_location);
        final String src = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        final String scheduleType = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.ScheduleType");
        final EditText addressText = (EditText) findViewById(R.id.choose_location_et_address);
        findViewById(R.id.choose_location_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String address = addressText.getText().toString().trim();
                // A blank or all-space address does nothing, so nothing is stored and the screen
                // stays open.
                if (TextUtils.isEmpty(address)) {
                    return;
                }
                GeofenceManager manager = new GeofenceManager(CameraSettingChooseLocationActivity.this);
                GeofenceRecord record = manager.getGeofence(src);
                GeofenceRecord updated = new GeofenceRecord(address);
                // The camera, alert and recording flags of an existing geofence are copied over,
                // so a new address keeps them; only the flag for this schedule type is then turned
                // on.
                if (record != null) {
                    updated.setCameraEnabled(record.isCameraEnabled());
                    updated.setAlertEnabled(record.isAlertEnabled());
                    updated.setRecordingEnabled(record.isRecordingEnabled());
                }
                final String type;
                // Each schedule type maps to a type code: alerts give "3" and cloud recording
                // gives "2". Any other value, including a missing extra, gives "1" and turns on
                // the camera flag; because equalsIgnoreCase is called on the constant, a null type
                // falls into that last branch.
                if ("com.closeli.ipc.stb.gzgd.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
                    updated.setAlertEnabled(true);
                    type = "3";
                } else if ("com.closeli.ipc.stb.gzgd.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
                    updated.setRecordingEnabled(true);
                    type = "2";
                } else {
                    updated.setCameraEnabled(true);
                    type = "1";
                }
                // The geofence is saved before the cloud is asked, so it stays updated even if the
                // later call fails.
                manager.updateGeofence(src, updated);
                final String clientId = ConnectionMonitor.getClientId(CameraSettingChooseLocationActivity.this);
                // The name sent is the device model followed by the client name in parentheses.
                final String clientName = Build.MODEL + "(" + ConnectionMonitor.getClientName(CameraSettingChooseLocationActivity.this) + ")";
                new BaseAsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... params) {
                        // The cloud call runs in doInBackground, off the UI thread; its integer
                        // result is treated as 0 for success.
                        return PurchaseManager.setLbsStatus(src, clientId, clientName, type, true);
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        // Any non-zero result shows the failure toast and leaves the screen open
                        // so the save can be tried again.
                        if (result != 0) {
                            DeviceUtils.showToast(CameraSettingChooseLocationActivity.this, R.string.setting_failed);
                            return;
                        }
                        setResult(RESULT_OK, new Intent("com.closeli.ipc.stb.gzgd.ResultActionScheduleLocation")
                                .putExtra("com.closeli.ipc.stb.gzgd.Location", address));
                        finish();
                    }
                }.execute();
            }
        });
    }
}
