package com.arcsoft.closeli.purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.closeli.ipc.stb.gzgd.R;

/**
 * The cloud service plan of a camera (extras src, did): the plan in force, or that it has none.
 * Plans are bought through the store's billing, which answers unpaid in this build.
 */
public class DVRPlanActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvr_plan);
        findViewById(R.id.dvr_plan_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CameraInfo camera = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        if (camera != null) {
            ((TextView) findViewById(R.id.dvr_plan_tv_camera)).setText(camera.getName());
            ((TextView) findViewById(R.id.dvr_plan_tv_plan)).setText(
                    camera.isFaceServiceRequired() ? R.string.dvr_plan_none : R.string.dvr_plan_active);
        }
    }
}
