package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.utils.BaseActivity;

/** Saving an event of the timeline. */
public class EventSaveEditActivity extends BaseActivity {
}
