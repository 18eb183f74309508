package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.widget.GridView;

import com.arcsoft.camera.LanCamera;
import com.arcsoft.esd.CloudServer;
import com.arcsoft.ipcameratablet.DrawerMainActivity;
import com.arcsoft.ipcameratablet.SearchDeviceTabletActivity;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.arcsoft.closeli.discovery.SetupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tablet's LAN setup: from the instructions to the cameras found, registered and stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletSetupTest {
    private final LanCamera camera = new LanCamera("abcdS_00000000d004", "Porch", "cam-pw");

    @Before
    public void setUp() throws Exception {
        logIn();
        com.arcsoft.closeli.AppConfig.cameraPort = camera.start(0);
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    @Test
    public void theFoundCameraJoinsTheAccountAndTheMainScreenFollows() throws Exception {
        Intent account = new Intent().putExtra("com.closeli.ipc.stb.gzgd.username", USER)
                .putExtra("com.closeli.ipc.stb.gzgd.password", "demo1234");
        PrepareSearchActivity prepare = Robolectric.buildActivity(PrepareSearchActivity.class, account).setup().get();
        click(prepare, R.id.prepare_search_rl_next);
        Intent next = shadowOf(prepare).getNextStartedActivity();
        assertEquals(SearchDeviceTabletActivity.class.getName(), next.getComponent().getClassName());

        final SearchDeviceTabletActivity search = Robolectric.buildActivity(SearchDeviceTabletActivity.class, next).setup().get();
        final GridView grid = (GridView) search.findViewById(R.id.device_list);
        waitFor(() -> grid.getAdapter().getCount() == 1 && shown(search, R.id.search_next) != null);
        click(search, R.id.search_next);
        waitFor(() -> search.isFinishing());
        assertEquals(DrawerMainActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertEquals(camera.srcId, CloudServer.get().getCameras(USER).get(2).srcId);
        assertEquals("ArcSoftCloud", camera.storageTarget);
        assertTrue(new String(CloudServer.get().download(USER, "devices.xml")).contains("id=\"" + camera.srcId + "\""));
    }
}
