/*
 * Lets the user rename a camera, check the name, and return it to the caller as a result Intent. A
 * normal edit returns the trimmed name at once. When the AddCamera extra is true, save first sends
 * the name to the camera as command 1793/1 with a progress dialog showing, and onResponse returns
 * the name only if the camera accepts it. On refusal, a toast is shown and the screen stays open
 * for another try.
 */
package com.arcsoft.closeli.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.closeli.ipc.stb.gzgd.R;

/**
 * Edits a camera's name and returns it as ResultActionDeviceName. From the add-camera wizard, which
 * sends nothing itself, it renames the camera (command 1793/1) before it returns.
 */
public class CameraSettingDeviceNameEditActivity extends BaseActivity implements XmppResponseListener {
    /**
     * Camera that the rename request goes to; it is only used on the AddCamera path.
     */
    String srcId;
    EditText nameEdit;
    /**
     * Created only on the AddCamera path, so onResponse checks it for null before dismissing.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_device_name_edit);
        srcId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        nameEdit = (EditText) findViewById(R.id.device_name_edit_et_name);
        nameEdit.setText(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.devicename"));
        ((AutoCompleteTextView) nameEdit).setAdapter(new DeviceNameAdapter(this, this));
        findViewById(R.id.device_name_edit_tv_title).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.device_name_edit_btn_save).setOnClickListener(this::save);
    }

    final void save(View v) {
        String name = nameEdit.getText().toString().trim();
        // Trimming comes first, so a name of only spaces becomes empty and is rejected. A newline
        // inside the name is also refused: "Front\nDoor" fails, while "  Den  " is saved as "Den".
        if (TextUtils.isEmpty(name) || name.contains("\n")) {
            DeviceUtils.showToast(this, R.string.invalid_name);
        } else if (getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.AddCamera", false)) {
            // The dialog cannot be cancelled, so the screen stays blocked until onResponse
            // dismisses it.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, false);
            XmppClient.send(srcId, new XmppRequest(1793, 1, name), this);
        } else {
            finishWithName(name);
        }
    }

    @Override
    public void onResponse(String targetId, XmppMessage request, XmppResponse response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A result of 0 means the camera took the name. The name returned is the one carried in
        // the request, not whatever the field holds now.
        if (response.getResult() == 0) {
            finishWithName((String) request.getValue());
        } else {
            DeviceUtils.showToast(this, R.string.rename_failed);
        }
    }

    /**
     * The result Intent carries the name under the same devicename key that onCreate reads, so a
     * caller can pass it back in unchanged.
     */
    final void finishWithName(String name) {
        DeviceUtils.hideKeyboard(this, nameEdit);
        Intent result = new Intent("com.closeli.ipc.stb.gzgd.ResultActionDeviceName");
        result.putExtra("com.closeli.ipc.stb.gzgd.devicename", name);
        setResult(RESULT_OK, result);
        finish();
    }
}
