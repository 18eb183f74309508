package com.arcsoft.closeli.utils;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

/** Rules for text that the user types. */
public class TextInputUtils {
    /** Cuts the text back to max characters, with a toast that says why. */
    public static void limitLength(Context context, Editable text, EditText edit, String message, int max) {
        if (text.length() > max) {
            text.delete(max, text.length());
            edit.setSelection(max);
            DeviceUtils.showToast(context, message);
        }
    }
}
