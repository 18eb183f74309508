package com.arcsoft.closeli;

import com.arcsoft.closeli.utils.BaseActivity;

/** The live player of a camera (issue 9 fills it); here only the screen that the list starts. */
public class Player1Activity extends BaseActivity {
}
