/*
 * A switch that sends request 1793/46, with the new checked state, to the camera named by the src
 * extra each time the state changes. Only a failure is reported, as a toast. The back view only
 * finishes the screen.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.closeli.ipc.stb.gzgd.R;

/**
 * A pan-and-tilt camera's saved position (extra src): whether it goes back there after a cruise,
 * sent to the camera as 1793/46.
 */
public class SaveMonitorActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_monitor);
        // Declared final so the listeners below can capture it.
        final String srcId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        findViewById(R.id.save_monitor_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((CompoundButton) findViewById(R.id.save_monitor_cb_return)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton button, final boolean checked) {
                // Every change sends a request, including repeated toggles; on failure the switch
                // keeps the state the user gave it, and only the toast appears.
                XmppClient.send(srcId, new XmppRequest(1793, 46, checked), new XmppResponseListener() {
                    @Override
                    public void onFailed(Exception ex) {
                        DeviceUtils.showToast(SaveMonitorActivity.this, R.string.setting_update_failed);
                    }
                });
            }
        });
    }
}
