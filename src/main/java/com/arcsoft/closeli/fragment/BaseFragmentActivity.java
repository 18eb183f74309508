package com.arcsoft.closeli.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.closeli.ipc.stb.gzgd.R;

/**
 * Hosts a page of the app under a title bar. The page is the one whose tag the intent's page
 * extra names; the page gets the intent's extras as its arguments, and the keys before the host.
 */
public class BaseFragmentActivity extends BaseActivity {
    BaseFragment currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_page);
        findViewById(R.id.page_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BaseFragment page = newPage(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.page"));
        if (page != null) {
            page.setArguments(getIntent().getExtras());
            showPage(page);
        }
    }

    static BaseFragment newPage(String tag) {
        if ("about".equals(tag)) {
            return new AboutFragment();
        }
        if ("facerecognitionmanager".equals(tag)) {
            return new FaceManagerFragment();
        }
        return null;
    }

    /** Shows a page in place of the current one, with its title. */
    public void showPage(BaseFragment page) {
        currentPage = page;
        TextView title = (TextView) findViewById(R.id.page_tv_title);
        if (page.getTitle() instanceof Integer) {
            title.setText((Integer) page.getTitle());
        } else if (page.getTitle() != null) {
            title.setText((CharSequence) page.getTitle());
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.page_container, page, page.getPageTag()).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentPage != null && currentPage.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
