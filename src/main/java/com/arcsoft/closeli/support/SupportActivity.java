/*
 * Shows the support screen and routes its three buttons: back closes the screen, help opens the
 * help page in WebViewActivity, and the new-issue row opens NewIssueActivity for the same camera.
 */
package com.arcsoft.closeli.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.WebViewActivity;
import com.arcsoft.closeli.utils.BaseActivity;
import com.closeli.ipc.stb.gzgd.R;

/** Help and support for a camera (extra src): the help pages, and reporting an issue about the camera. */
public class SupportActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support);
        // One listener serves all three views and tells them apart by id; any id other than back
        // or help falls to the new-issue branch.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.support_tv_back) {
                    finish();
                } else if (v.getId() == R.id.support_ll_help) {
                    startActivity(new Intent(SupportActivity.this, WebViewActivity.class)
                            .putExtra("com.closeli.ipc.stb.gzgd..url", getString(R.string.support_help_url))
                            .putExtra("com.closeli.ipc.stb.gzgd..title", getString(R.string.support_help)));
                } else {
                    // Passes on the src extra this screen was started with, so the issue is filed
                    // against the same camera; if that extra is missing, null is passed on.
                    startActivity(new Intent(SupportActivity.this, NewIssueActivity.class)
                            .putExtra("com.closeli.ipc.stb.gzgd.src", getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src")));
                }
            }
        };
        findViewById(R.id.support_tv_back).setOnClickListener(listener);
        findViewById(R.id.support_ll_help).setOnClickListener(listener);
        findViewById(R.id.support_ll_new_issue).setOnClickListener(listener);
    }
}
