package com.arcsoft.closeli.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.closeli.ipc.stb.gzgd.R;

/** A prompt with a message and two buttons (OK and cancel), each with its own action. */
public class PromptDialog extends Dialog {
    public PromptDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.prompt_dialog);
        ((TextView) findViewById(R.id.prompt_tv_message)).setText(message);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        findViewById(R.id.prompt_btn_ok).setOnClickListener(listener);
    }

    public void setNegativeButton(View.OnClickListener listener) {
        findViewById(R.id.prompt_btn_cancel).setOnClickListener(listener);
    }
}
