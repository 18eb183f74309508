package com.arcsoft.closeli;

import com.arcsoft.closeli.utils.BaseActivity;

/** The player of a camera that another account shares publicly; here only the screen that the list starts. */
public class PublicCameraPlayerActivity extends BaseActivity {
}
