package com.arcsoft.closeli.fragment;

import android.content.DialogInterface;

/** Negative button of the plan upgrade dialog: closes it. */
class FaceManagerFragment$2 implements DialogInterface.OnClickListener {
    final FaceManagerFragment fragment;

    FaceManagerFragment$2(FaceManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
