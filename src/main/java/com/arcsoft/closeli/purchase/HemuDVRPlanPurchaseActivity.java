package com.arcsoft.closeli.purchase;

/** The service plan screen of the products that buy plans through Hemu (extra src). */
public class HemuDVRPlanPurchaseActivity extends DVRPlanActivity {
}
