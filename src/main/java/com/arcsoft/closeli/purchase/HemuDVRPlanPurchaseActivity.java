package com.arcsoft.closeli.purchase;

import com.arcsoft.closeli.utils.BaseActivity;

/** Buying a cloud recording plan (Hemu). */
public class HemuDVRPlanPurchaseActivity extends BaseActivity {
}
