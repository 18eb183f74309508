package com.arcsoft.closeli.purchase;

import android.os.Bundle;

import com.arcsoft.closeli.utils.BaseActivity;
import com.closeli.ipc.stb.gzgd.R;

/** The service plan of a camera (src): none is bought here, the billing service answers unpaid. */
public class HemuDVRPlanPurchaseActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_plan);
    }
}
