package com.arcsoft.closeli;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.closeli.ipc.stb.gzgd.R;

/**
 * The phone's main screen: the drawer host, holding the phone's camera-list page (MainPhonePage).
 * MainActivity, the page's older host, is a DrawerMainActivity too and holds its own page.
 */
public class DrawerMainActivity extends com.arcsoft.ipcameratablet.DrawerMainActivity {
    MainPhonePage mainPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass() != DrawerMainActivity.class) {
            return;
        }
        // on a phone the drawer covers the list: it opens from the menu button only
        findViewById(R.id.drawer_list).setVisibility(View.GONE);
        ViewGroup container = (ViewGroup) findViewById(R.id.main_container);
        getLayoutInflater().inflate(R.layout.main, container);
        mainPage = new MainPhonePage(this, container,
                getIntent().getIntExtra("com.closeli.ipc.stb.gzgd.startresult", 0));
        mainPage.create();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mainPage != null) {
            mainPage.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mainPage != null) {
            mainPage.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mainPage != null) {
            mainPage.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mainPage != null) {
            mainPage.stop();
        }
    }

    @Override
    protected void onDestroy() {
        if (mainPage != null) {
            mainPage.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mainPage != null && mainPage.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (mainPage != null) {
            mainPage.handleNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mainPage != null) {
            mainPage.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
