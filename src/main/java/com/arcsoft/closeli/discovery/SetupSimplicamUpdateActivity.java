package com.arcsoft.closeli.discovery;

import android.os.Bundle;

import com.arcsoft.closeli.utils.BaseActivity;
import com.closeli.ipc.stb.gzgd.R;

/** Tells the user that the camera just added needs a firmware update, at the end of the setup. */
public class SetupSimplicamUpdateActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_simplicam_update);
        int width = getIntent().getIntExtra("com.closeli.ipc.stb.gzgd.UpgradeShowAreaWidth", 0);
        if (width > 0) {
            findViewById(R.id.setup_update_btn_ok).getLayoutParams().width = width;
        }
        findViewById(R.id.setup_update_btn_ok).setOnClickListener(v -> finish());
    }
}
