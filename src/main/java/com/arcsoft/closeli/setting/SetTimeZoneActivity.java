package com.arcsoft.closeli.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.discovery.DeviceConfigurator;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

/**
 * Picks a camera's time zone. For a camera on the LAN (bLocalSetting) it sets the zone over the LAN
 * and closes once the camera took it; the SetDeviceTimeZone broadcast tells the screen below. For
 * any other camera it closes and hands the picked zone back as its result.
 */
public class SetTimeZoneActivity extends BaseActivity {
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_time_zone);
        final String srcId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        final String ip = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.IpAddress");
        String current = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.timezone");
        boolean local = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.bLocalSetting", false);
        final TimezoneAdapter adapter = new TimezoneAdapter(this, this);
        adapter.getFilter().filter("");
        ListView list = (ListView) findViewById(R.id.set_time_zone_lv_list);
        list.setAdapter(adapter);
        findViewById(R.id.set_time_zone_tv_title).setOnClickListener(v -> finish());
        list.setOnItemClickListener((parent, view, position, id) -> {
            TimezoneItem item = adapter.getItem(position);
            if (!local) {
                setResult(RESULT_OK, new Intent().putExtra("com.closeli.ipc.stb.gzgd.timezone", item.getTimezone()));
            }
            if (item.getTimezone().equals(current) || !local) {
                finish();
                return;
            }
            progressDialog = ProgressDialog.show(this, null, getString(R.string.set_time_zone), true, false);
            new DeviceConfigurator(this).setTimeZone(srcId, ip, AppConfig.cameraPort, item.getTimezone(), success -> {
                progressDialog.dismiss();
                if (success) {
                    finish();
                } else {
                    DeviceUtils.showToast(this, R.string.msg_18);
                }
            });
        });
    }
}
