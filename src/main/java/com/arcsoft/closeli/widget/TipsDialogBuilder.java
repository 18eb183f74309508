/*
 * Fluent builder whose setters store a title, a message and button texts with their listeners.
 * create() inflates group_tips_dialog_layout into a new CustomDialog built from those fields. A
 * button whose text was never set is hidden along with the divider. A message fills the content
 * area; otherwise any contentView replaces it.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.closeli.ipc.stb.gzgd.R;

public class TipsDialogBuilder {
    public TipsDialogBuilder(Context context) {
        this.context = context;
    }

    public TipsDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * The string resource must be plain text, because the CharSequence from getText is cast to
     * String; the same holds for both button setters.
     */
    public TipsDialogBuilder setTitle(int i) {
        title = (String) context.getText(i);
        return this;
    }

    /**
     * The listener later receives the dialog and -1, the value of DialogInterface.BUTTON_POSITIVE.
     */
    public TipsDialogBuilder setPositiveButton(int i, android.content.DialogInterface.OnClickListener listener) {
        positiveText = (String) context.getText(i);
        positiveListener = listener;
        return this;
    }

    /**
     * The listener later receives the dialog and -2, the value of DialogInterface.BUTTON_NEGATIVE.
     */
    public TipsDialogBuilder setNegativeButton(int i, android.content.DialogInterface.OnClickListener listener) {
        negativeText = (String) context.getText(i);
        negativeListener = listener;
        return this;
    }

    /**
     * Each call builds a fresh dialog from the current fields, so later setter calls affect only
     * dialogs created afterwards.
     */
    public CustomDialog create() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.group_tips_dialog_layout, null);
        dialog.addContentView(view, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) view.findViewById(R.id.title)).setText(title);
        if (positiveText != null) {
            ((Button) view.findViewById(R.id.positiveButton)).setText(positiveText);
            // A button with text but no listener is shown without any click handler set here.
            if (positiveListener != null) {
                view.findViewById(R.id.positiveButton).setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View view) {
                        // Nothing here dismisses the dialog; the listener must call dismiss() if
                        // the click should close it.
                        positiveListener.onClick(dialog, -1);
                    }
                });
            }
        } else {
            // Missing either button also hides the divider line.
            view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            view.findViewById(R.id.divideLine).setVisibility(View.GONE);
        }
        if (negativeText != null) {
            ((Button) view.findViewById(R.id.negativeButton)).setText(negativeText);
            if (negativeListener != null) {
                view.findViewById(R.id.negativeButton).setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View view) {
                        negativeListener.onClick(dialog, -2);
                    }
                });
            }
        } else {
            view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            view.findViewById(R.id.divideLine).setVisibility(View.GONE);
        }
        // When neither a message nor a contentView is set, the content area keeps whatever the
        // layout defines.
        if (message != null) {
            ((TextView) view.findViewById(R.id.message)).setText(message);
        } else if (contentView != null) {
            ((LinearLayout) view.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout) view.findViewById(R.id.content)).addView(contentView, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Package-private and read by the anonymous click handlers only when a button is pressed.
     */
    android.content.DialogInterface.OnClickListener positiveListener;
    android.content.DialogInterface.OnClickListener negativeListener;
    private Context context;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private View contentView;
}
