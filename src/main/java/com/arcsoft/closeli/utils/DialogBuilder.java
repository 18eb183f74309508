package com.arcsoft.closeli.utils;

import android.view.ViewTreeObserver;
import android.view.View;
import android.app.AlertDialog;
import android.content.Context;

/** Builds the app's alert dialogs. */
public class DialogBuilder {
    public static AlertDialog.Builder newBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /** Stops a layout listener of the view's tree. */
    public static void removeListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
