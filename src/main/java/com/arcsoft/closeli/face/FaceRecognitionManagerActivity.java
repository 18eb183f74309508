package com.arcsoft.closeli.face;

import com.arcsoft.closeli.utils.BaseActivity;

/** The faces that the camera knows. */
public class FaceRecognitionManagerActivity extends BaseActivity {
}
