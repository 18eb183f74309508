package com.arcsoft.closeli;

import com.arcsoft.closeli.utils.BaseActivity;

/** The camera's highlights. */
public class HighlightsListActivity extends BaseActivity {
}
