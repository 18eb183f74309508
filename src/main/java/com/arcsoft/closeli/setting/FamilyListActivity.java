package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

/** The family a camera (extra src) is shared with: the accounts, and sharing with one more. */
public class FamilyListActivity extends BaseActivity {
    String srcId;
    ArrayAdapter<String> members;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_list);
        srcId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        findViewById(R.id.family_list_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        members = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, CloudServer.get().getShares(srcId));
        ((ListView) findViewById(R.id.family_list_lv_members)).setAdapter(members);
        final EditText account = (EditText) findViewById(R.id.family_list_et_account);
        findViewById(R.id.family_list_btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CloudServer.get().shareCamera(srcId, account.getText().toString().trim()) == CloudServer.OK) {
                    account.setText("");
                    members.notifyDataSetChanged();
                } else {
                    DeviceUtils.showToast(FamilyListActivity.this, R.string.family_share_failed);
                }
            }
        });
    }
}
