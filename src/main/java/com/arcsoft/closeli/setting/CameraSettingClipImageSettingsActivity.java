/*
 * Lists "none" followed by one row per timing level passed in, with the current level checked. A
 * tap sends the row's position to the camera over XMPP while a progress dialog blocks the screen.
 * On success the chosen level and its on/off state go back as the activity result and the screen
 * closes; on failure a toast is shown and the screen stays.
 */
package com.arcsoft.closeli.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;

/**
 * How often a camera takes a timed snapshot (extras src, the levels' minutes and the current
 * level): "none" or one of the levels. A pick is sent to the camera (1793/45, level 1-based, 0
 * none) and comes back as ResultActionSetClipImageTime.
 */
public class CameraSettingClipImageSettingsActivity extends BaseActivity {
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_image_settings);
        final String srcId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        // Each level arrives as a string of minutes and is parsed with Integer.parseInt, so a
        // non-numeric entry throws.
        ArrayList<String> levels = getIntent().getStringArrayListExtra("settings_clip_image_timing_levels");
        int current = getIntent().getIntExtra("settings_clip_image_current_level", 0);
        findViewById(R.id.clip_image_settings_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArrayList<String> items = new ArrayList<String>();
        // Putting "none" at position 0 makes each level's list position its 1-based level number.
        items.add(getString(R.string.schedule_none));
        for (String minutes : levels) {
            int value = Integer.parseInt(minutes);
            // Only the value 30 is labelled in minutes; every other value is shown in whole hours
            // by integer division, so 120 shows 2 and 90 shows 1.
            items.add(value == 30 ? getString(R.string.setting_block_clip_image_time, value)
                    : getString(R.string.setting_block_clip_image_time_hour, value / 60));
        }
        ListView list = (ListView) findViewById(R.id.clip_image_settings_lv_levels);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, items));
        // The current level is used as a list position, so 0 checks "none".
        list.setItemChecked(current, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int level, long id) {
                // The dialog is indeterminate and can't be cancelled, so it stays until one of the
                // two callbacks dismisses it.
                progressDialog = ProgressDialog.show(CameraSettingClipImageSettingsActivity.this, null, getString(R.string.connecting_message), true, false);
                XmppClient.send(srcId, new XmppRequest(1793, 45, level), new XmppResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        progressDialog.dismiss();
                        Intent result = new Intent("com.closeli.ipc.stb.gzgd.ResultActionSetClipImageTime");
                        // "None" (position 0) is returned as level -1 with status false; for
                        // example, tapping the second level returns 2 with status true.
                        result.putExtra("com.closeli.ipc.stb.gzgd.Setting_clip_image_current_level", level > 0 ? level : -1);
                        result.putExtra("com.closeli.ipc.stb.gzgd.Setting_clip_image_status", level > 0);
                        setResult(RESULT_OK, result);
                        finish();
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        progressDialog.dismiss();
                        // After a failure the earlier choice stays on the camera, while the list
                        // still shows the tapped row as checked.
                        DeviceUtils.showToast(CameraSettingClipImageSettingsActivity.this, R.string.setting_update_failed);
                    }
                });
            }
        });
    }
}
