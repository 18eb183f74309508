/*
 * Sends a new Wi-Fi network name and password to the camera as command 1793/9, with a progress
 * dialog blocking the screen while it waits. On success, the screen returns the name in a
 * ResultActionWifiNetwork Intent and closes. On failure, it shows a toast and keeps the fields
 * filled in so the user can retry.
 */
package com.arcsoft.closeli.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.closeli.ipc.stb.gzgd.R;

/**
 * Moves an online camera (extra src) to another Wi-Fi network: its name and password go to the
 * camera (1793/9), and the name comes back as ResultActionWifiNetwork with WifiNetworkName.
 */
public class ChangeWifiActivity extends BaseActivity {
    /**
     * Set in the click handler and dismissed by the response callbacks, so it must exist before
     * the request is sent.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_wifi);
        final String srcId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        findViewById(R.id.change_wifi_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText name = (EditText) findViewById(R.id.change_wifi_et_name);
        final EditText password = (EditText) findViewById(R.id.change_wifi_et_password);
        findViewById(R.id.change_wifi_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String network = name.getText().toString().trim();
                // An empty or spaces-only name is ignored without any message, and nothing is
                // sent.
                if (TextUtils.isEmpty(network)) {
                    return;
                }
                // Not cancellable, so no second request can start until a callback dismisses it.
                progressDialog = ProgressDialog.show(ChangeWifiActivity.this, null, getString(R.string.connecting_message), true, false);
                // The value is a two-element array {name, password}. The name is trimmed, but the
                // password is sent exactly as typed, spaces included.
                XmppClient.send(srcId, new XmppRequest(1793, 9, new String[]{network, password.getText().toString()}), new XmppResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        progressDialog.dismiss();
                        Intent result = new Intent("com.closeli.ipc.stb.gzgd.ResultActionWifiNetwork");
                        // Only the trimmed network name goes back to the caller; the password is
                        // not returned.
                        result.putExtra("com.closeli.ipc.stb.gzgd.WifiNetworkName", network);
                        setResult(RESULT_OK, result);
                        finish();
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        progressDialog.dismiss();
                        DeviceUtils.showToast(ChangeWifiActivity.this, R.string.setting_update_failed);
                    }
                });
            }
        });
    }
}
