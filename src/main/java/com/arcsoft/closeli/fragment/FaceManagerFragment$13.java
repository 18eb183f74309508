package com.arcsoft.closeli.fragment;

import android.content.DialogInterface;

/** OK button of the face page's message dialog: closes it. */
class FaceManagerFragment$13 implements DialogInterface.OnClickListener {
    final FaceManagerFragment fragment;

    FaceManagerFragment$13(FaceManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
