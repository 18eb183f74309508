/*
 * Shows the camera's motion-detection sensitivity as a single-choice list of low, medium and high.
 * The checked row comes from the camera's cloud settings under key 3. Tapping a row sends the
 * matching level to the camera as 1793/3. Success shows a toast and keeps the screen open; failure
 * shows a toast and closes it.
 */
package com.arcsoft.closeli.setting;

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
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import java.util.Map;

/**
 * How sensitive a camera's motion detection is (extra src): low, medium or high (30, 60, 100),
 * sent to the camera as 1793/3.
 */
public class CameraSettingSensitivityActivity extends BaseActivity {
    /**
     * Index i holds the value for list row i (low, medium, high), so a tapped position picks its
     * level directly.
     */
    static final int[] LEVELS = {30, 60, 100};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensitivity);
        final String srcId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        findViewById(R.id.sensitivity_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ListView list = (ListView) findViewById(R.id.sensitivity_lv_levels);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                new String[]{getString(R.string.setting_low), getString(R.string.setting_medium), getString(R.string.setting_high)}));
        Map<Integer, Object> settings = CloudServer.get().getSettings(srcId);
        // With no settings or no value under key 3, current is null and row 2 (high, 100) is
        // checked.
        Object current = settings == null ? null : settings.get(3);
        for (int i = 0; i < LEVELS.length; i++) {
            // LEVELS[i] is boxed to an Integer, so only an Integer setting can match. For example,
            // a stored 60 checks row 1, while a value of another type checks no row.
            list.setItemChecked(i, current == null ? i == 2 : current.equals(LEVELS[i]));
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has already moved the check mark when this runs. On failure the
                // mark is not put back; the screen closes instead.
                XmppClient.send(srcId, new XmppRequest(1793, 3, LEVELS[position]), new XmppResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        DeviceUtils.showToast(CameraSettingSensitivityActivity.this, R.string.setting_already_updated);
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        DeviceUtils.showToast(CameraSettingSensitivityActivity.this, R.string.setting_update_failed);
                        finish();
                    }
                });
            }
        });
    }
}
