package com.arcsoft.closeli.purchase;

import com.arcsoft.closeli.utils.BaseActivity;

/** A DVR plan screen (the plan and purchase screens' issue); opened with the camera's src and did. */
public class HemuDVRPlanPurchaseActivity extends BaseActivity {
}
