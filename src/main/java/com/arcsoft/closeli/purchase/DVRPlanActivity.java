package com.arcsoft.closeli.purchase;

import com.arcsoft.closeli.utils.BaseActivity;

/** The camera's cloud recording plans. */
public class DVRPlanActivity extends BaseActivity {
}
