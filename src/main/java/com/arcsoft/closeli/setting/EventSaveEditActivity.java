/*
 * Saves a timeline event to the account's favorites. The screen shows the event's start time in
 * the camera's time zone and prefills a default name based on the event type. The cloud call runs
 * on a background thread, and the save button stays disabled until it returns. Success closes the
 * screen; failure shows a toast and re-enables the button.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.data.EventInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Saves an event of the timeline (extras eventinfo, src, timezone) among the account's favorites,
 * under a name that the user may edit.
 */
public class EventSaveEditActivity extends BaseActivity {
    EventInfo event;
    String srcId;
    EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        event = (EventInfo) getIntent().getSerializableExtra("com.closeli.ipc.stb.gzgd.eventinfo");
        srcId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        // Without an event there is nothing to show or save. The return also keeps the code below
        // from using a null event.
        if (event == null) {
            finish();
            return;
        }
        setContentView(R.layout.event_save_edit);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The timezone extra goes through TimeZoneUtils to get a zone id, so the time matches the
        // camera's clock rather than the phone's.
        format.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(
                getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.timezone"))));
        ((TextView) findViewById(R.id.event_save_tv_time)).setText(format.format(new Date(event.llStartTime)));
        nameEdit = (EditText) findViewById(R.id.event_save_et_name);
        // Event type "1" becomes the motion-detection name, "2" the audio-detection name, and any
        // other value, including null, the generic name.
        nameEdit.setText("1".equals(event.szType) ? R.string.motion_detect
                : "2".equals(event.szType) ? R.string.audio_detect : R.string.event_other);
        findViewById(R.id.event_save_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(nameEdit.getText().toString().trim());
            }
        });
    }

    private void save(final String name) {
        // The cloud token is read once, on the UI thread, before the worker starts.
        final String token = AccountSession.getCloudToken();
        // Disabling the button stops a second save while one is pending. It is enabled again only
        // on failure, since success closes the screen.
        findViewById(R.id.event_save_btn_save).setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = CloudServer.get().addFavorite(token, srcId, event.szEventId, name) == CloudServer.OK;
                // The toast and button changes must happen on the UI thread, so the result is
                // posted back from the worker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DeviceUtils.showToast(EventSaveEditActivity.this, ok ? R.string.favorites_saved : R.string.setting_failed);
                        if (ok) {
                            finish();
                        } else {
                            findViewById(R.id.event_save_btn_save).setEnabled(true);
                        }
                    }
                });
            }
        }, "SaveEvent").start();
    }
}
