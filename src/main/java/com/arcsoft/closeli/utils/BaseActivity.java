package com.arcsoft.closeli.utils;

import android.support.v4.app.FragmentActivity;

/** Base of the app's activities; fragments such as the e-mail confirmation attach to it. */
public class BaseActivity extends FragmentActivity {
}
