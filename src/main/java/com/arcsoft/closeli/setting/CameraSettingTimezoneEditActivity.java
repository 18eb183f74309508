/*
 * Lets the user pick a camera's time zone from a filterable list and sends the choice to the
 * camera. onCreate reads the camera id and current zone and chooses the request pair: 1824/1 when
 * launched from adding a camera, 1793/18 otherwise. Picking a different zone sends it through
 * PurchaseManager or XmppClient. A successful response that echoes the request pair broadcasts
 * SetDeviceTimeZone, returns the zone as the result and finishes, while picking the current zone
 * finishes without sending. When AppConfig.waitForResponse is off, the screen finishes as soon as
 * it sends, and a late purchase result broadcasts through the application context instead.
 */
package com.arcsoft.closeli.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.closeli.ipc.stb.gzgd.R;

public class CameraSettingTimezoneEditActivity extends BaseActivity {
    String srcId;
    String timezone;
    /**
     * The zone the screen opened with. Choosing it again finishes without a request or broadcast.
     */
    String originalTimezone;
    String timezoneName;
    EditText timezoneEdit;
    private ProgressDialog progressDialog;

    /**
     * Set once in onCreate. Both callbacks accept a success only when the response's command and
     * subtype equal this pair.
     */
    int requestType;
    int requestSubtype;

    private final XmppResponseListener xmppListener = new XmppResponseListener() {
        public void onResponse(String targetId, XmppMessage message,
                XmppResponse response) {
            // Any response for this camera closes the progress dialog. A success with a different
            // command or subtype leaves the screen open. A failure shows a toast and keeps the
            // list available for another pick.
            if (srcId.equalsIgnoreCase(targetId)) {
                dismissProgress();

                if (response.getResult() == 0) {
                    if ((response.getCommand() == requestType)
                            && (response.getSubtype() == requestSubtype)) {
                        AppLog.info("", "setup--receive: timezone=" + timezone);

                        Intent action = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
                        action.putExtra("com.closeli.ipc.stb.gzgd.src", targetId);
                        action.putExtra("com.closeli.ipc.stb.gzgd.timezone", timezone);
                        sendBroadcast(action);

                        setTimezoneResult();
                        finish();
                    }
                } else {
                    AppLog.info("",
                            "setup--failed: response.getResponse()="
                                    + response.getResult());
                    DeviceUtils.showToast(CameraSettingTimezoneEditActivity.this,
                            getString(R.string.msg_18));
                }
            }
        }
    };

    private final PurchaseCallback purchaseListener = new PurchaseCallback() {

        @Override
        public void onResult(final String srcid, int type, int subtype, Object reponseData, int responseCode) {
            if (srcId.equalsIgnoreCase(srcid)) {
                // While this screen is still showing, the result is handled the same way as in
                // xmppListener.
                if(!isClosed() && !isFinishing()){
                    dismissProgress();
                    if (responseCode == 0) {
                        if ((type == requestType)
                                && (subtype == requestSubtype)) {
                            AppLog.info("", "setup--receive: timezone=" + timezone);

                            Intent action = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
                            action.putExtra("com.closeli.ipc.stb.gzgd.src", srcid);
                            action.putExtra("com.closeli.ipc.stb.gzgd.timezone", timezone);
                            sendBroadcast(action);

                            setTimezoneResult();
                            finish();
                        }
                    } else {
                        AppLog.info("",
                                "setup--failed: response.getResponse()="
                                        + responseCode);
                        DeviceUtils.showToast(CameraSettingTimezoneEditActivity.this,
                                getString(R.string.msg_18));
                    }

                }else if(!AppConfig.waitForResponse){
                    // The screen is already gone: broadcast and finish with the result directly
                    finishWithResult(srcid, responseCode == 0 && (type == requestType)
                            && (subtype == requestSubtype));
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation( DeviceUtils.isPhone(this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.camera_setting_timezone_edit);

        srcId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        timezone = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.timezone");
        originalTimezone = timezone;
        AppLog.info("", "setup--onCreate: mSrcid=" + srcId + ", timezone=" + timezone);

        boolean isFromAddCamera = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.AddCamera", false);
        AppLog.debug("CameraSettingTimezoneEditActivity", "From add camera: " + isFromAddCamera);
        if (isFromAddCamera) {
            requestType = 1824;
            requestSubtype = 1;
        } else {
            requestType = 1793;
            requestSubtype = 18;
        }

        initViews();

    }

    @Override
    public void onPause() {
        DeviceUtils.hideKeyboard(this, timezoneEdit);
        super.onPause();
    }

    private void initViews() {
        timezoneName = TimeZoneUtils.getDisplayName(this, timezone);
        AppLog.info("", "setup--initViews: timeZoneName=" + timezoneName
                + ", timezone=" + timezone);

        findViewById(R.id.timezone_edit_tv_title).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        TimezoneAdapter timezoneAdapter = new TimezoneAdapter(this, this);
        // An empty filter fills the adapter with the full list before it is attached.
        timezoneAdapter.getFilter().filter("");

        ListView timezoneListView = (ListView) findViewById(R.id.timezone_edit_lv_timezone_list);
        timezoneListView.setAdapter(timezoneAdapter);
        timezoneListView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                TimezoneItem item = (TimezoneItem)parent.getItemAtPosition(position);

                // The fields are updated before sending, so the broadcast and the returned result
                // on success carry this new zone.
                timezoneName = item.getName();
                timezone = item.getTimezone();

                // requestSubtype is passed as the command.
                if (!timezone.equals(originalTimezone)) {
                    sendTimezoneRequest(srcId, requestSubtype,
                            timezone);
                } else {
                    finishWithResult(srcId, false);
                }

            }
        });

        timezoneEdit = (EditText) findViewById(R.id.timezone_edit_etwbl_new_timezone);
        // The box starts with the current zone's display name fully selected, so the first
        // keystroke replaces it. Each change refilters the list with the typed text.
        timezoneEdit.setText(timezoneName);

        timezoneEdit.selectAll();
        timezoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                String keyWords = s.toString();
                timezoneAdapter.getFilter().filter(keyWords);
            }
        });
    }

    final void setTimezoneResult() {
        Intent resultIntent = new Intent();
        resultIntent.setAction("com.closeli.ipc.stb.gzgd.ResultActionTimezone");
        resultIntent.putExtra("com.closeli.ipc.stb.gzgd.timezone", timezone);
        setResult(RESULT_OK, resultIntent);
    }

    final void sendTimezoneRequest(String targetId, int type, Object value) {
        // For a null or empty id nothing is sent, no progress is shown, and the screen stays open.
        if (targetId != null && !"".equals(targetId)) {
            if (AppConfig.waitForResponse) {
                showProgress(null, getString(R.string.set_time_zone));
            } else {
                // Without waiting, the result is set and finish() is called before the request
                // goes out. The purchase callback later sees isFinishing and reports through
                // finishWithResult.
                finishWithResult(targetId, false);
            }
            if (AppConfig.usePurchaseChannel) {
                PurchaseManager.sendCommand(targetId, requestType, type, value,
                        purchaseListener);
            } else {
                XmppClient.send(targetId, new XmppRequest(
                        requestType, type, value), xmppListener);
            }
        }
    }

    /**
     * The broadcast goes through the application context, so it can still be sent after this
     * activity has finished. It is sent only when isNeededMarket is true, which both callers pass
     * only for a matching success.
     */
    private void finishWithResult(String srcId, boolean isNeededMarket) {
        if (isNeededMarket) {
            Context appContext = IPCamApplication.getAppContext();
            Intent timeZoneIntent = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
            timeZoneIntent.putExtra("com.closeli.ipc.stb.gzgd.src", srcId);
            timeZoneIntent.putExtra("com.closeli.ipc.stb.gzgd.timezone", timezone);
            appContext.sendBroadcast(timeZoneIntent);
        }
        setTimezoneResult();
        finish();
    }

    private void showProgress(String title, String message) {
        progressDialog = ProgressDialog.show(this, title, message, true, true);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(
                R.drawable.loading_anim_large));
        // The dialog cannot be cancelled by back, and the key listener also consumes the first
        // press of the search key so it does not reach the activity.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                    KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH
                        && keyEvent.getRepeatCount() == 0) {
                    return true;
                }

                return false;
            }
        });
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
