package com.arcsoft.closeli;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps links inside the smart suite page and hides its loading view once a page has loaded. */
class SettingsWebViewClient extends WebViewClient {
    final SmartSuiteSettingsActivity activity;

    SettingsWebViewClient(SmartSuiteSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
