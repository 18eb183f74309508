/*
 * Drives the tablet LAN setup end to end under Robolectric in an extra-large landscape
 * configuration. A LanCamera listens on a local port, and AppConfig points the app at that port.
 * Each test logs in through the shared support helpers and starts the tablet search with the
 * account extras. It waits until the grid lists one camera and Next is shown, then checks where
 * the setup leads: to the main screen with the camera added to the cloud account, to the storage
 * target chosen in cloud mode, or to the timeout dialog when no Wi-Fi networks are scanned.
 * Teardown stops the camera and restores the AppConfig flags that tests change.
 */
package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.GridView;
import android.widget.ListView;

import com.arcsoft.camera.LanCamera;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.utils.PreferenceStore;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static com.arcsoft.closeli.TestLooper.waitFor;
import static com.arcsoft.closeli.discovery.SetupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tablet's LAN setup: from the instructions to the cameras found, registered and stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletSetupTest {
    private static final String DESTINATION = "com.closeli.ipc.stb.gzgd.StorageDestination";
    /**
     * Camera that answers on the LAN; its storageTarget field records where the app last told it
     * to store, which the tests compare with the preference the app saves.
     */
    private final LanCamera camera = new LanCamera("abcdS_00000000d004", "Porch", "cam-pw");

    @Before
    public void setUp() throws Exception {
        logIn();
        // start(0) lets the system pick a free port; the app reaches the camera through
        // AppConfig.cameraPort, so this must run before any search screen is built.
        AppConfig.cameraPort = camera.start(0);
    }

    @After
    public void tearDown() {
        // AppConfig fields are static and outlive a test, so cloud mode and the product type are
        // put back even if a test left them changed.
        camera.stop();
        AppConfig.cloudMode = false;
        AppConfig.productType = ProductType.IPC_GZGD;
    }

    /**
     * Credentials the setup screens read from their intent; the prepare screen passes them on to
     * the search it starts.
     */
    private static Intent withAccount() {
        return new Intent().putExtra("com.closeli.ipc.stb.gzgd.username", USER)
                .putExtra("com.closeli.ipc.stb.gzgd.password", "demo1234");
    }

    /** The tablet search, once it lists the cameras found and shows Next. */
    private static SearchDeviceTabletActivity search(Intent intent) throws Exception {
        final SearchDeviceTabletActivity search = Robolectric.buildActivity(SearchDeviceTabletActivity.class, intent).setup().get();
        final GridView grid = (GridView) search.findViewById(R.id.device_list);
        // The search runs in the background, so the helper polls until exactly one camera fills
        // the grid and Next is visible before anything is clicked.
        waitFor(() -> grid.getAdapter().getCount() == 1 && shown(search, R.id.search_next) != null);
        return search;
    }

    @Test
    public void theFoundCameraJoinsTheAccountAndTheMainScreenFollows() throws Exception {
        PrepareSearchActivity prepare = Robolectric.buildActivity(PrepareSearchActivity.class, withAccount()).setup().get();
        click(prepare, R.id.prepare_search_rl_next);
        Intent next = shadowOf(prepare).getNextStartedActivity();
        assertEquals(SearchDeviceTabletActivity.class.getName(), next.getComponent().getClassName());

        final SearchDeviceTabletActivity search = search(next);
        click(search, R.id.search_next);
        waitFor(() -> search.isFinishing());
        assertEquals(DrawerMainActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // The found camera is expected third in the account's camera list, at index 2, once
        // registration has finished.
        assertEquals(camera.srcId, CloudServer.get().getCameras(USER).get(2).srcId);
        assertEquals("ArcSoftCloud", camera.storageTarget);
        // The devices.xml file downloaded from the cloud must carry the camera's id attribute,
        // which shows that the device list was uploaded as well.
        assertTrue(new String(CloudServer.get().download(USER, "devices.xml")).contains("id=\"" + camera.srcId + "\""));
    }

    @Test
    public void theCamerasRecordToTheNasOrTheCloudChosen() throws Exception {
        // In cloud mode Next does not finish: it hides the device grid and shows the NAS list,
        // which holds the one storage server the camera reports.
        AppConfig.cloudMode = true;
        camera.addStorageServer("nas-0001", "Home NAS");
        SearchDeviceTabletActivity search = search(withAccount());
        click(search, R.id.search_next);
        final ListView nas = (ListView) search.findViewById(R.id.list_nas);
        waitFor(() -> nas.getAdapter().getCount() == 1 && nas.isShown());
        assertFalse(search.findViewById(R.id.device_list).isShown());
        // Clicking the single NAS row sends its id to the camera and saves the same id under
        // DESTINATION in the GeneralInfo preferences.
        nas.performItemClick(nas.getChildAt(0), 0, 0);
        waitFor(() -> "nas-0001".equals(camera.storageTarget));
        assertEquals("nas-0001", PreferenceStore.getInstance(search, "GeneralInfo").getString(DESTINATION, ""));

        // Choosing the cloud row afterwards overwrites both the camera's target and the saved
        // preference.
        click(search, R.id.arcsoft_cloud_layout);
        waitFor(() -> "ArcSoftCloud".equals(camera.storageTarget));
        assertEquals("ArcSoftCloud", PreferenceStore.getInstance(search, "GeneralInfo").getString(DESTINATION, ""));
    }

    @Test
    public void doneWithoutASessionLogsInFirstThenTellsThatTheCameraHasNotArrived() throws Exception {
        // Runs as the plain IPC product with the connection logged out and an empty Wi-Fi scan, so
        // no network for the camera shows up.
        AppConfig.productType = ProductType.IPC;
        Context context = RuntimeEnvironment.getApplication();
        ConnectionMonitor.logout(context, null);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<ScanResult>());
        final SearchDeviceTabletActivity search = search(withAccount());
        click(search, R.id.search_next);
        // The first Next leads to a screen with a list and its own Next; the two clicks after it
        // carry on until the timeout dialog with the adhoc_timeout text appears.
        waitFor(() -> shown(search, R.id.list) != null && shown(search, R.id.search_next) != null);
        click(search, R.id.search_next);
        click(search, R.id.search_next);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && search.getString(R.string.adhoc_timeout)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Although the test started logged out, the flow logged in on its own before it reported
        // the timeout.
        assertTrue(ConnectionMonitor.isConnected());
    }
}
