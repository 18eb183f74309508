package com.arcsoft.closeli;

import android.app.Dialog;
import android.content.Context;

/** The dialog of a camera's recordings screen; the screen dismisses it when it closes. */
public class VideoDialog extends Dialog {
    final String src;

    public VideoDialog(Context context, String src) {
        super(context);
        this.src = src;
    }
}
