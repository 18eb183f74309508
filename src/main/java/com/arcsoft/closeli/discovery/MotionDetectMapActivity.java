package com.arcsoft.closeli.discovery;

import android.os.Bundle;

import com.arcsoft.closeli.utils.BaseActivity;
import com.closeli.ipc.stb.gzgd.R;

/** The area of the picture in which a camera on the LAN detects motion: the whole picture. */
public class MotionDetectMapActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motion_detect_map);
        findViewById(R.id.motion_detect_map_tv_title).setOnClickListener(v -> finish());
    }
}
