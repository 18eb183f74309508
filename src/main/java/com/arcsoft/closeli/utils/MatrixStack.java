package com.arcsoft.closeli.utils;

import android.content.Context;
import android.text.format.Formatter;

/** Byte sizes as the download list shows them ("1.2 MB"). */
public class MatrixStack {
    public static String formatSize(Context context, long bytes) {
        return Formatter.formatShortFileSize(context, bytes);
    }
}
