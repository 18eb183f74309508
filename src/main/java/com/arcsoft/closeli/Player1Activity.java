package com.arcsoft.closeli;

import com.arcsoft.closeli.utils.BaseActivity;

/** The live player of a camera (the live player's issue); opened with the camera's src. */
public class Player1Activity extends BaseActivity {
}
