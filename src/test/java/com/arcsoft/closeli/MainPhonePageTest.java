package com.arcsoft.closeli;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's main page in its drawer host, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainPhonePageTest {
    static final String USER = "demo@example.com";
    static final String LIVING_ROOM = "xxxxS_0a1b2c3d4e01";
    static final String FRONT_DOOR = "xxxxS_0a1b2c3d4e02";

    private ActivityController<DrawerMainActivity> controller;
    private DrawerMainActivity activity;

    @Before
    public void logIn() {
        CloudServer.reset();
        CameraManager.release();
        Context context = RuntimeEnvironment.getApplication();
        AccountSession.userName = USER;
        AccountSession.password = "demo1234";
        AccountSession.login(context, USER, "demo1234", null, null, null);
        ConnectionMonitor.login(context, "esd", null, USER, "demo1234", null);
        PreferenceStore.getInstance(context, "GeneralInfo").put("com.closeli.ipc.stb.gzgd.username", USER)
                .put("com.closeli.ipc.stb.gzgd.password", "demo1234").commit();
        idle();
    }

    @After
    public void close() {
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(DrawerMainActivity.class).setup();
        activity = controller.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.mainPage.cameraItems.size() == CloudServer.get().getCameras(USER).size()
                        && (activity.mainPage.cameraItems.size() > 0 || noDeviceView().getVisibility() == View.VISIBLE);
            }
        });
    }

    private View noDeviceView() {
        return activity.findViewById(R.id.no_device_view);
    }

    /** The texts of the listed rows: name and state of each camera. */
    private List<String> rows() {
        ListView list = (ListView) activity.findViewById(R.id.main_dslv_camera_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < activity.mainPage.cameraAdapter.getCount(); i++) {
            View row = activity.mainPage.cameraAdapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.camera_item_tv_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.camera_item_tv_status)).getText());
        }
        return rows;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void listsTheAccountsCamerasWithTheirOnlineState() throws Exception {
        CloudServer.get().connect(FRONT_DOOR, null, null, null);
        open();
        List<String> rows = rows();
        assertEquals("Living room Online", rows.get(0));
        assertEquals("Front door Offline", rows.get(1));
        assertEquals(View.GONE, noDeviceView().getVisibility());
    }

    @Test
    public void anAccountWithNoCamerasShowsTheAddCameraView() throws Exception {
        CloudServer.get().removeCamera(USER, LIVING_ROOM);
        CloudServer.get().removeCamera(USER, FRONT_DOOR);
        open();
        assertEquals(View.VISIBLE, noDeviceView().getVisibility());
        activity.findViewById(R.id.add_new_camera).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceSetupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("com.closeli.ipc.stb.gzgd.FromMain", false));
    }
}
