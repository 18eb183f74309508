package com.arcsoft.closeli.purchase;

/** The Closeli product's service plan screen (extras src, did). */
public class CloseliServiceActivity extends DVRPlanActivity {
}
