package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.closeli.ipc.stb.gzgd.R;

/** The legal notices of the app, a page of text. The EULA and the feedback policy are shown the same way. */
public class LegalNoticesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_page);
        ((TextView) findViewById(R.id.text_page_tv_title)).setText(getTitleId());
        ((TextView) findViewById(R.id.text_page_tv_content)).setText(getTextId());
        findViewById(R.id.text_page_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    int getTitleId() {
        return R.string.legal_notices;
    }

    int getTextId() {
        return R.string.legal_notices_text;
    }
}
