/*
 * Shows one camera's alert e-mail addresses in a list backed by the emails field. That list is
 * filled either from the intent extra or, when the extra is absent, from an asynchronous
 * push-service query. Both adding and removing work on a copy that is sent through save(), and the
 * shown list is replaced only when the push service reports success. Back returns the current list
 * to the caller as the activity result.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.arcsoft.closeli.upns.PushManager;
import com.arcsoft.closeli.upns.UpnsCallback;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;

/**
 * The addresses that a camera's alert e-mails go to (handed in, or else asked of the push service):
 * an address is added with the field and the add button and removed with a long press. The push
 * service keeps them; Back hands the list on.
 */
public class CameraSettingAlertsEmailActivity extends BaseActivity {
    String src;
    ArrayList<String> emails;
    ArrayAdapter<String> adapter;
    /**
     * Becomes true once a list is known, either handed in or returned by the query; adding waits
     * on it so an add can't be built on the empty starting list.
     */
    boolean loaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_alerts_email);
        src = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        emails = new ArrayList<String>();
        ArrayList<String> given = getIntent().getStringArrayListExtra("com.closeli.ipc.stb.gzgd.AlertsNotificationEmail");
        // With a list handed in, no query is made and adding is allowed at once.
        if (given != null) {
            emails.addAll(given);
            loaded = true;
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, emails);
        ListView list = (ListView) findViewById(R.id.alerts_email_lv_list);
        list.setAdapter(adapter);
        if (given == null) {
            // Opened without the list (the alerts screen): the push service tells the camera's addresses.
            PushManager.queryEmailNotification(src, new UpnsCallback() {
                @Override
                @SuppressWarnings("unchecked")
                public void onResult(int code, Object data) {
                    // The query's result is applied only on code 0; any other code leaves the list
                    // empty and loaded false, so the add button keeps doing nothing.
                    if (code == 0) {
                        emails.clear();
                        emails.addAll((ArrayList<String>) data);
                        loaded = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The removal is made on a copy; the shown entry stays until the push service
                // accepts the shorter list.
                ArrayList<String> changed = new ArrayList<String>(emails);
                changed.remove(position);
                save(changed);
                return true;
            }
        });
        final EditText address = (EditText) findViewById(R.id.alerts_email_et_address);
        findViewById(R.id.alerts_email_btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = address.getText().toString().trim();
                if (!android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                    DeviceUtils.showToast(CameraSettingAlertsEmailActivity.this, R.string.alerts_email_invalid);
                    return;
                }
                // Until the list is loaded, a valid address stays in the field and nothing is
                // sent.
                if (!loaded) {
                    return;
                }
                // The field is cleared as soon as the request goes out, so the typed text is lost
                // if the save then fails.
                ArrayList<String> changed = new ArrayList<String>(emails);
                changed.add(text);
                address.setText("");
                save(changed);
            }
        });
    }

    /** The list shown changes once the push service has taken it. */
    final void save(final ArrayList<String> changed) {
        PushManager.setEmailAddresses(src, changed, new UpnsCallback() {
            @Override
            public void onResult(int code, Object data) {
                // On failure the toast is shown and emails keeps its earlier content.
                if (code != 0) {
                    DeviceUtils.showToast(CameraSettingAlertsEmailActivity.this, R.string.setting_failed);
                    return;
                }
                // The list is refilled in place rather than replaced, because the adapter holds
                // this same list object.
                emails.clear();
                emails.addAll(changed);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The returned list is whatever is shown, so saves still pending when Back is pressed
            // are not included.
            setResult(RESULT_OK, new Intent("com.closeli.ipc.stb.gzgd.ResultActionNotificationEmail")
                    .putStringArrayListExtra("com.closeli.ipc.stb.gzgd.AlertsNotificationEmail", emails));
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
