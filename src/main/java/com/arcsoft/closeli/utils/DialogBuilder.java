package com.arcsoft.closeli.utils;

import android.app.AlertDialog;
import android.content.Context;

/** Builds the app's alert dialogs. */
public class DialogBuilder {
    public static AlertDialog.Builder newBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
