package com.arcsoft.closeli.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.arcsoft.closeli.WebViewActivity;

/** A link in the sign-up text that opens the privacy policy or the terms of service. */
class PolicyLinkSpan extends ClickableSpan {
    private final Context context;
    private final String url;

    PolicyLinkSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("com.closeli.ipc.stb.gzgd..url", url);
        context.startActivity(intent);
    }
}
