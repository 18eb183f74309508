/*
 * Checks setup mode 2, where the phone leaves its Wi-Fi for the camera's own network. The phone
 * sends the home network and password to the camera, then goes back online and finds the camera in
 * the account. The phone's scan results and connectivity are faked through Robolectric shadows,
 * and the fake camera listens on the port stored in AppConfig. networks() walks from the first
 * page to the network list, and the test drives connectivity changes with network(). AppConfig is
 * static, so the product type set in setUp is put back in tearDown.
 */
package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;

import com.arcsoft.camera.LanCamera;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.WifiNetwork;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;

import static com.arcsoft.closeli.TestLooper.idle;
import static com.arcsoft.closeli.TestLooper.waitFor;
import static com.arcsoft.closeli.discovery.SetupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setup mode 2: the phone joins the camera's own network, then gives the camera the home Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class AdhocSetupTest {
    /**
     * The camera accepts "secret123" for HomeWifi, and the test waits until the camera reports
     * that network.
     */
    private final LanCamera camera = new LanCamera("abcdS_00000000e005", "Nursery", "cam-pw")
            .addNetwork("HomeWifi", "secret123", 3);
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        logIn();
        // Static config set here outlives the test, which is why tearDown restores IPC_GZGD.
        AppConfig.productType = ProductType.IPC;
        AppConfig.cameraPort = camera.start(0);
        // The monitor is set up before any connectivity broadcast that network() sends.
        ConnectionMonitor.init(context);
        // HomeWifi appears twice, at -80 and -50 dBm, beside the camera's own open network; the
        // list must merge the two HomeWifi entries and leave out the camera's network.
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeWifi", "00:00:00:00:00:01", "[WPA2-PSK-CCMP]", -80, 2412),
                ShadowScanResult.newInstance("HomeWifi", "00:00:00:00:00:02", "[WPA2-PSK-CCMP]", -50, 2437),
                ShadowScanResult.newInstance("IPCam-E005", "00:00:00:00:00:03", "", -40, 2462)));
    }

    @After
    public void tearDown() {
        camera.stop();
        AppConfig.productType = ProductType.IPC_GZGD;
    }

    /** From the first page to the list of networks that the phone itself sees. */
    private SearchDeviceActivity2 networks() throws Exception {
        Intent account = new Intent().putExtra("com.closeli.ipc.stb.gzgd.username", USER)
                .putExtra("com.closeli.ipc.stb.gzgd.password", "demo1234");
        PrepareSearchActivity2 prepare = Robolectric.buildActivity(PrepareSearchActivity2.class, account).setup().get();
        // Page transitions may run in the background, so the test waits for a start to be queued.
        click(prepare, R.id.prepare_adhoc_next);
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // can still take it.
        waitFor(() -> shadowOf(prepare).peekNextStartedActivity() != null);
        SearchDeviceActivity2 search = Robolectric.buildActivity(SearchDeviceActivity2.class,
                shadowOf(prepare).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) search.findViewById(R.id.list);
        // Two entries means the duplicate HomeWifi rows were merged; the test asserts the second
        // entry's SSID is empty.
        waitFor(() -> list.getAdapter().getCount() == 2);
        return search;
    }

    @Test
    public void theNetworksComeFromThePhonesOwnScanWithoutTheCamerasOwn() throws Exception {
        ListView list = (ListView) networks().findViewById(R.id.list);
        WifiNetwork home = (WifiNetwork) list.getAdapter().getItem(0);
        assertEquals("HomeWifi", home.getSsid());
        // The merged entry keeps the stronger reading, -50 rather than -80, turned into a level
        // out of 5.
        assertEquals(WifiManager.calculateSignalLevel(-50, 5), home.signalLevel);
        assertEquals("", ((WifiNetwork) list.getAdapter().getItem(1)).getSsid());
    }

    /**
     * Fakes the phone's active Wi-Fi state and broadcasts CONNECTIVITY_ACTION, then idles so
     * receivers run before the test goes on.
     */
    private void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void doneFindsTheCameraInTheAccountOnceItLeftItsNetwork() throws Exception {
        final SearchDeviceActivity2 search = networks();
        ((ListView) search.findViewById(R.id.list)).performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.wifi_connect_et_password)).setText("secret123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The camera leaves its own network only after it has taken the home Wi-Fi, so the phone
        // is taken off the network after that.
        waitFor(() -> "HomeWifi".equals(camera.wifi));
        network(false);
        waitFor(() -> shown(search, R.id.search_next) != null);
        // This first tap comes while the phone reports no network; the second comes after
        // connectivity is back, and only then is finishing awaited.
        click(search, R.id.search_next);
        network(true);
        click(search, R.id.search_next);
        waitFor(() -> search.isFinishing());
        // The add broadcast must name this camera by its src extra; the action is matched by
        // suffix only.
        assertTrue(shadowOf((Application) context).getBroadcastIntents().stream().anyMatch(i -> i.getAction().endsWith(".AddCamera")
                && camera.srcId.equals(i.getStringExtra("com.closeli.ipc.stb.gzgd.src"))));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    }
}
