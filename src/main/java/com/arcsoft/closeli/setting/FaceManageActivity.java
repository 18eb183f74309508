package com.arcsoft.closeli.setting;

import android.os.Bundle;

import com.arcsoft.closeli.fragment.BaseFragmentActivity;

/** The face manager page of a camera (extra src) or, without one, of the account. */
public class FaceManageActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("com.closeli.ipc.stb.gzgd.page", "facerecognitionmanager");
        super.onCreate(savedInstanceState);
    }
}
