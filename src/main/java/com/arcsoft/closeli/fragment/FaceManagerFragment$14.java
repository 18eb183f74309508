package com.arcsoft.closeli.fragment;

import android.content.DialogInterface;

/** OK button of the face page's titled dialog: closes it. */
class FaceManagerFragment$14 implements DialogInterface.OnClickListener {
    final FaceManagerFragment fragment;

    FaceManagerFragment$14(FaceManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
