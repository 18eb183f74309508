package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MainTabletPageTest {
    private static final String USER = "demo@example.com";
    private ActivityController<DrawerMainActivity> controller;
    private DrawerMainActivity host;
    private MainTabletPage page;

    @Before
    public void logIn() {
        CloudServer.reset();
        CameraManager.release();
        Context context = RuntimeEnvironment.getApplication();
        AccountSession.login(context, USER, "demo1234", null, null, null);
        ConnectionMonitor.login(context, "esd", null, USER, "demo1234", null);
        AccountSession.userName = USER;
        AccountSession.password = "demo1234";
        PreferenceStore.getInstance(context, "GeneralInfo").put("com.closeli.ipc.stb.gzgd.username", USER)
                .put("com.closeli.ipc.stb.gzgd.password", "demo1234").commit();
        idle();
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(DrawerMainActivity.class).setup();
        host = controller.get();
        page = (MainTabletPage) host.page;
        waitFor(() -> page.cameraItems.size() == CloudServer.get().getCameras(USER).size() && !page.gridPages.isEmpty());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void theAccountsCamerasFillTheGrid() throws Exception {
        open();
        assertEquals("Living room", page.cameraItems.get(0).camera.getName());
        assertEquals("Front door", page.cameraItems.get(1).camera.getName());
        // two cameras and the add tile on one page
        assertEquals(3, page.gridAdapter.getCount());
        assertTrue(page.gridAdapter.getCameraItem(2).camera.isAddCameraTile());
        assertEquals("1", text(R.id.page_index));
        assertEquals("1", text(R.id.page_count));
        assertEquals(View.GONE, host.findViewById(R.id.no_device_view).getVisibility());
    }
}
