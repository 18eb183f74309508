package com.arcsoft.closeli.purchase;

/** The service plan screen of the products that buy plans through Hemu (extras src, did). */
public class HemuDVRPlanPurchaseActivity extends DVRPlanActivity {
}
