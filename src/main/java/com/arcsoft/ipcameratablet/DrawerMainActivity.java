package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.arcsoft.base.page.SetupPresenter;
import com.arcsoft.closeli.WebViewActivity;
import com.arcsoft.closeli.fragment.BaseFragmentActivity;
import com.arcsoft.closeli.utils.BaseActivity;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: a navigation drawer beside the container of the camera page, which it builds
 * and drives through its life. The drawer's rows open the app's web pages and screens; Back closes
 * an open drawer before the page hears it.
 */
public class DrawerMainActivity extends BaseActivity {
    /** Heights in dp of a spacer row and a divider row. */
    static int spacerHeight = 20;
    static int dividerHeight = 1;

    private static final Map<String, String> PAGE_URLS = new HashMap<String, String>();

    static {
        PAGE_URLS.put("simplicam_store", "https://www.vendor.example/store.html");
        PAGE_URLS.put("help", "https://www.vendor.example/help.html");
        PAGE_URLS.put("bind_phone", "https://www.vendor.example/account/bind-phone.html");
    }

    final List<String> drawerItems = new ArrayList<String>();
    /** The page key of each drawer row; null for spacers and dividers. */
    private final List<String> drawerPages = new ArrayList<String>();
    private View drawer;
    /** The camera page in the container. */
    protected SetupPresenter page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_main);
        addRow("", null);
        addRow(getString(R.string.drawer_store), "simplicam_store");
        addRow("line", null);
        addRow(getString(R.string.my_favorites), "favorites");
        addRow(getString(R.string.drawer_help), "help");
        addRow(getString(R.string.face_recognition_manager), "facerecognitionmanager");
        addRow(getString(R.string.about), "about");

        drawer = findViewById(R.id.drawer_list);
        ListView list = (ListView) drawer;
        list.setAdapter(new DrawerItemAdapter(this));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (drawerPages.get(position) != null) {
                    drawer.setVisibility(View.GONE);
                    openPage(drawerPages.get(position));
                }
            }
        });
        findViewById(R.id.drawer_btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.setVisibility(drawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        drawer.setVisibility(View.GONE);
        page = createPage((ViewGroup) findViewById(R.id.main_container),
                getIntent().getIntExtra("com.closeli.ipc.stb.gzgd.startresult", 0));
        // A page with its own menu button (the tablet grid's) opens the drawer through it.
        if (findViewById(R.id.main_btn_more) != null) {
            findViewById(R.id.drawer_btn_menu).setVisibility(View.GONE);
        }
        if (page != null) {
            page.create();
        }
    }

    /**
     * Builds the camera page in the container: the tablet's camera grid (the phone's host builds its
     * list). A host that builds its page itself (MainActivity) gets none here.
     */
    protected SetupPresenter createPage(ViewGroup container, int startResult) {
        return getClass() != DrawerMainActivity.class ? null
                : new MainTabletPage(this, getLayoutInflater().inflate(R.layout.tbmain, container), startResult);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (page != null) {
            page.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (page != null) {
            page.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (page != null) {
            page.stop();
        }
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            page.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && drawer.getVisibility() == View.VISIBLE) {
            drawer.setVisibility(View.GONE);
            return true;
        }
        return page != null && page.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (page != null) {
            page.handleNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (page != null) {
            page.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addRow(String title, String page) {
        drawerItems.add(title);
        drawerPages.add(page);
    }

    /** The favorites screen of this host: the tablet's (the phone's host names its own). */
    protected Class<?> favoritesScreen() {
        return FavoritesActivityEx.class;
    }

    /**
     * Opens the web page of a drawer key, such as the store, with the row's title; the account's
     * favorites; or the app's page of that tag, such as About.
     */
    public void openPage(String key) {
        if (key.equals("favorites")) {
            startActivity(new Intent(this, favoritesScreen()).putExtra("com.closeli.ipc.stb.gzgd.iscloud", true));
            return;
        }
        if (!PAGE_URLS.containsKey(key)) {
            startActivity(new Intent(this, BaseFragmentActivity.class).putExtra("com.closeli.ipc.stb.gzgd.page", key));
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("com.closeli.ipc.stb.gzgd..url", PAGE_URLS.get(key));
        if (drawerPages.contains(key)) {
            intent.putExtra("com.closeli.ipc.stb.gzgd..title", drawerItems.get(drawerPages.indexOf(key)));
        }
        startActivity(intent);
    }
}
