package com.arcsoft.closeli.purchase;
import com.arcsoft.closeli.utils.BaseActivity;

/** The service plan screen of the products that buy plans through Hemu (extra src). */
public class HemuDVRPlanPurchaseActivity extends DVRPlanActivity {
}
