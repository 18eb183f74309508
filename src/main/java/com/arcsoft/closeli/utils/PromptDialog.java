package com.arcsoft.closeli.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.closeli.ipc.stb.gzgd.R;

/** A prompt with a message and two buttons (OK and cancel), each with its own action. */
public class PromptDialog extends Dialog {
    private final Button positive;
    private final Button negative;

    public PromptDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        positive = new Button(context);
        positive.setText(R.string.btn_ok);
        layout.addView(positive);
        negative = new Button(context);
        negative.setText(R.string.btn_cancel);
        layout.addView(negative);
        setContentView(layout);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
    }

    public void setNegativeButton(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
    }
}
