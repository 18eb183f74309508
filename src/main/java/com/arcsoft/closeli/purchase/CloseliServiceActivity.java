package com.arcsoft.closeli.purchase;
import com.arcsoft.closeli.utils.BaseActivity;

/** The Closeli product's service plan screen (extras src, did). */
public class CloseliServiceActivity extends DVRPlanActivity {
}
