/*
 * Shows a camera's SD card state and recording mode as read-only text. It takes the camera id from
 * the src extra, reads that camera's settings map and camera record from CloudServer, and maps
 * their numbers to strings. Nothing is written back to the camera, and the back view only finishes
 * the screen.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import java.util.Map;

/** A camera's local storage (extra src): its SD card and what it records there. */
public class LocalStorageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_storage);
        findViewById(R.id.local_storage_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null settings map means the cloud has no settings for this src, and the next line
        // treats that case as offline.
        Map<Integer, Object> settings = CloudServer.get().getSettings(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        // The && short-circuits, so findCamera is called only when the settings exist; both must
        // be present and the camera must report online for the values below to be read.
        boolean online = settings != null && CloudServer.get().findCamera(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src")).isOnline();
        // Offline falls back to 1, which the next line shows as "none" because only 3 (normal) and
        // 2 (abnormal) have their own text; for example, sdCard 3 shows normal and any other value
        // shows none.
        int card = online ? CloudServer.get().findCamera(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src")).sdCard : 1;
        ((TextView) findViewById(R.id.local_storage_tv_status)).setText(card == 3 ? R.string.setting_sdcard_status_normal
                : card == 2 ? R.string.setting_sdcard_status_unnormal : R.string.setting_sdcard_status_none);
        // Offline gives null, which equals neither 1 nor 3, so the event text shows; putting the
        // constant first means a null or non-Integer mode never throws.
        Object mode = online ? settings.get(XmppClient.Remote_Command_RecordingMode) : null;
        ((TextView) findViewById(R.id.local_storage_tv_record_mode)).setText(Integer.valueOf(1).equals(mode) ? R.string.setting_record_mode_none
                : Integer.valueOf(3).equals(mode) ? R.string.setting_record_mode_continuous : R.string.setting_record_mode_event);
    }
}
