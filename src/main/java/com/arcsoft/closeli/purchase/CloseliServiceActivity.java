package com.arcsoft.closeli.purchase;

import com.arcsoft.closeli.utils.BaseActivity;

/** The camera's cloud plans (Closeli). */
public class CloseliServiceActivity extends BaseActivity {
}
