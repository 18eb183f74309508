package com.arcsoft.closeli;

import com.arcsoft.closeli.utils.BaseActivity;

/** The camera's events (the player opens it with the camera's src and time). */
public class EventsActivity extends BaseActivity {
}
