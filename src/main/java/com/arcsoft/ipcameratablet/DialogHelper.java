/*
 * Shows a confirmation dialog that cannot be cancelled and has a single OK button. The caller's
 * listener is wrapped in a ConfirmClickListener. Below API 11 it uses the one-argument builder;
 * otherwise it passes theme value 3 to the two-argument builder.
 */
package com.arcsoft.ipcameratablet;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

@TargetApi(11)
public class DialogHelper {

    @TargetApi(11)
    public static void showConfirmDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener listener) {
        ConfirmClickListener confirmListener = new ConfirmClickListener(listener);
        // The Builder(Context, int theme) constructor only exists from API 11, so older devices
        // must take the one-argument path.
        if (DeviceUtils.getSdkVersion() < 11) {
            AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.btn_ok, confirmListener).create();
            // With cancelable off, the back key and outside touches do not close the dialog, so
            // the OK button is the way out.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(context, 3).setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.btn_ok, confirmListener).create();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

}
