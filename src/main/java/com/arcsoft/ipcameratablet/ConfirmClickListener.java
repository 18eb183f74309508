package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** The OK of a one-button message: closes it, then hands the click on. */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final DialogInterface.OnClickListener listener;

    ConfirmClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
