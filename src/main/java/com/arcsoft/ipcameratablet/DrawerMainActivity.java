package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.arcsoft.closeli.WebViewActivity;
import com.arcsoft.closeli.fragment.BaseFragmentActivity;
import com.arcsoft.closeli.utils.BaseActivity;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: a navigation drawer beside the container of the camera-list page. The drawer's
 * rows open the app's web pages.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_main);
        addRow("", null);
        addRow(getString(R.string.drawer_store), "simplicam_store");
        addRow("line", null);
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
    }

    private void addRow(String title, String page) {
        drawerItems.add(title);
        drawerPages.add(page);
    }

    /** Opens the web page of a drawer key, such as the store, or the app's page of that tag, such as About. */
    public void openPage(String key) {
        if (!PAGE_URLS.containsKey(key)) {
            startActivity(new Intent(this, BaseFragmentActivity.class).putExtra("com.closeli.ipc.stb.gzgd.page", key));
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("com.closeli.ipc.stb.gzgd..url", PAGE_URLS.get(key));
        startActivity(intent);
    }
}
