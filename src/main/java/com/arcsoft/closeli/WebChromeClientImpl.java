package com.arcsoft.closeli;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Puts the page's own title in the title bar, unless the caller fixed the title. */
class WebChromeClientImpl extends WebChromeClient {
    private final WebViewActivity activity;

    WebChromeClientImpl(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (activity.changeTitle) {
            activity.titleView.setText(title);
        }
    }
}
