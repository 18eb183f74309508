/*
 * Dialog subclass that only forwards the context and theme to Dialog.
 */
package com.arcsoft.closeli.widget;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

}
