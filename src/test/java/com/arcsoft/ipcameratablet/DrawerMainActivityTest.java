/*
 * One Robolectric test, at an extra-large landscape configuration, of the host activity's side
 * drawer. It resets the in-process cloud server and logs in both the account session and the
 * connection monitor before building DrawerMainActivity. It then checks the drawer's items and
 * rows, follows the Store row to a web page, and toggles the drawer with the More button and the
 * Back key.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.arcsoft.closeli.WebViewActivity;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerMainActivityTest {
    @Test
    @Config(qualifiers = "xlarge-land")
    public void drawerRowsOpenTheirWebPages() {
        // the host's camera page needs a logged-in account
        CloudServer.reset();
        // Both the account session and the connection monitor are logged in with the same
        // credentials before the host is built.
        AccountSession.login(RuntimeEnvironment.getApplication(), "demo@example.com", "demo1234", null, null, null);
        ConnectionMonitor.login(RuntimeEnvironment.getApplication(), "esd", null, "demo@example.com", "demo1234", null);
        DrawerMainActivity host = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        // The first entry is empty and the "line" entry is a separator: row 2 is expected to show
        // its divider view, while row 1 shows a title.
        assertEquals(Arrays.asList("", "Store", "line", "My favorites", "Help", "Face manager", "About"), host.drawerItems);
        ListView drawer = (ListView) host.findViewById(R.id.drawer_list);
        View store = drawer.getAdapter().getView(1, null, drawer);
        assertEquals(View.VISIBLE, store.findViewById(R.id.item_tv_title).getVisibility());
        assertEquals(View.VISIBLE, drawer.getAdapter().getView(2, null, drawer).findViewById(R.id.item_v_divide).getVisibility());

        // Clicks row 1, the Store entry, with position and id both 1.
        drawer.performItemClick(store, 1, 1);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extra keys are matched exactly as written, double dot included.
        assertEquals("https://www.vendor.example/store.html", web.getStringExtra("com.closeli.ipc.stb.gzgd..url"));
        assertEquals("Store", web.getStringExtra("com.closeli.ipc.stb.gzgd..title"));
        // Picking an entry hides the drawer.
        assertEquals(View.GONE, drawer.getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.drawer_btn_menu).getVisibility()); // the grid's own Menu opens it
        host.findViewById(R.id.main_btn_more).performClick();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // With the drawer open, Back only closes it; the activity must not start finishing.
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, drawer.getVisibility());
        assertFalse(host.isFinishing());
    }
}
