package com.arcsoft.closeli;

import android.os.Bundle;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity;

/** The player of a public camera (extra src); it hands back the src of a camera to drop from the list. */
public class PublicCameraPlayerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraInfo camera = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        TextView title = new TextView(this);
        title.setText(camera == null ? "" : camera.getName());
        setContentView(title);
    }
}
