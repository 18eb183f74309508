/*
 * Lists the client names of the enabled entries in the LBSStatusList extra and shows the current
 * address from the address extra. Change opens CameraSettingChooseLocationActivity with a copy of
 * this screen's extras. When that picker returns OK with data, its Intent is passed straight back
 * as this screen's result and the screen closes.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.data.LBSStatusInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;

/**
 * Shows the phones whose location drives a camera's schedules, and this phone's place. Change
 * opens the place picker; its address goes back to the schedule screen.
 */
public class CameraSettingManageLocationActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_manage_location);
        ((TextView) findViewById(R.id.manage_location_tv_address)).setText(getIntent().getStringExtra("address"));
        ArrayList<String> clients = new ArrayList<String>();
        // If the extra is missing, list is null; the loop condition checks for null, so the list
        // simply shows no clients.
        ArrayList<LBSStatusInfo> list = (ArrayList<LBSStatusInfo>) getIntent().getSerializableExtra("com.closeli.ipc.stb.gzgd.LBSStatusList");
        for (int i = 0; list != null && i < list.size(); i++) {
            // Disabled entries are left out. For example, three entries with one disabled show two
            // names.
            if (list.get(i).isEnabled()) {
                clients.add(list.get(i).getClientName());
            }
        }
        ((ListView) findViewById(R.id.manage_location_lv_clients)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, clients));
        findViewById(R.id.manage_location_btn_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying the incoming Intent hands the picker every extra this screen received;
                // only the target class changes.
                Intent intent = new Intent(getIntent()).setClass(CameraSettingManageLocationActivity.this,
                        CameraSettingChooseLocationActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked because only one request is ever started. A cancel, or
        // OK without data, leaves this screen open; otherwise the picker's Intent becomes this
        // screen's result unchanged.
        if (resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
