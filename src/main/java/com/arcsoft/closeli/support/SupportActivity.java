package com.arcsoft.closeli.support;

import com.arcsoft.closeli.utils.BaseActivity;

/** Help for the camera. */
public class SupportActivity extends BaseActivity {
}
