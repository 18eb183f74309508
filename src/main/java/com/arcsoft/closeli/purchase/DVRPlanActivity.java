/*
 * Shows one camera's cloud recording plan, found from the src extra through CameraManager, and
 * sells the single 30-day plan through PurchaseManager.purchasePlan. A successful purchase updates
 * the CameraInfo in place and redraws the plan line. The result set on back carries the camera's
 * plan name as it stands at that moment.
 */
package com.arcsoft.closeli.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

/**
 * The cloud recording plan of a camera (extras src, did): the plan in force and its days, and the
 * purchase of a plan through the store's billing. Back returns the plan's name as
 * ResultActionCloseliService with DvrServiceName.
 */
public class DVRPlanActivity extends BaseActivity {
    /** The plan on sale: 30 days of recordings, for 30 days. */
    static final String PLAN = "30 day recording";

    CameraInfo camera;
    TextView planText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvr_plan);
        camera = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        findViewById(R.id.dvr_plan_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.dvr_plan_tv_camera)).setText(camera.getName());
        planText = (TextView) findViewById(R.id.dvr_plan_tv_plan);
        showPlan();
        findViewById(R.id.dvr_plan_btn_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs off the main thread. PurchaseCallback's default onResult turns result 0
                // into onSuccess and anything else, such as NOT_PAID, into onFailed, both on the
                // main thread.
                PurchaseManager.purchasePlan(camera.getSrcId(), PLAN, 30, new PurchaseCallback() {
                    @Override
                    public void onSuccess(Object plan) {
                        // Only the local CameraInfo changes here; the cloud side was set by the
                        // purchase itself.
                        camera.setDvrServiceName(PLAN);
                        camera.setServiceDays(30);
                        showPlan();
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        DeviceUtils.showToast(DVRPlanActivity.this, R.string.dvr_purchase_failed);
                    }
                });
            }
        });
    }

    /**
     * With no name it shows the none text, for an expired service the expired title, and otherwise
     * the name with the day count, such as "30 day recording, " followed by the service_days text
     * for 30.
     */
    private void showPlan() {
        String plan = camera.getDvrServiceName();
        if (plan == null || plan.isEmpty()) {
            planText.setText(R.string.dvr_plan_none);
        } else if (camera.isServiceExpired()) {
            planText.setText(getString(R.string.dvr_cur_expired_title));
        } else {
            planText.setText(plan + ", " + getString(R.string.service_days, camera.getServiceDays()));
        }
    }

    @Override
    public void onBackPressed() {
        // Sent on every back press, bought or not; the name may be null when the camera has no
        // plan.
        Intent result = new Intent("com.closeli.ipc.stb.gzgd.ResultActionCloseliService");
        result.putExtra("com.closeli.ipc.stb.gzgd.DvrServiceName", camera.getDvrServiceName());
        setResult(RESULT_OK, result);
        super.onBackPressed();
    }
}
