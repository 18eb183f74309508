package com.arcsoft.closeli.discovery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.camera.LanCamera;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.data.WifiNetwork;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;

import static com.arcsoft.closeli.TestLooper.idle;
import static com.arcsoft.closeli.TestLooper.waitFor;
import static com.arcsoft.closeli.discovery.SetupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The LAN jobs: finding the camera, its Wi-Fi, registering it, and its local settings. */
@RunWith(RobolectricTestRunner.class)
public class LanSetupTest {
    /**
     * The fake offers two networks, and the list is expected to put HomeWifi first.
     */
    private final LanCamera camera = new LanCamera("abcdS_00000000b002", "Porch", "cam-pw")
            .addNetwork("HomeWifi", "secret123", 3).addNetwork("Neighbour", "other", 1);

    @Before
    public void setUp() throws Exception {
        logIn();
        // start(0) returns the port, and the app reads it from AppConfig.cameraPort when it talks
        // to the camera.
        AppConfig.cameraPort = camera.start(0);
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    /**
     * A new intent on every call, so extras one test adds do not leak into another.
     */
    private Intent withAccount() {
        return new Intent().putExtra("com.closeli.ipc.stb.gzgd.username", USER)
                .putExtra("com.closeli.ipc.stb.gzgd.password", "demo1234");
    }

    @Test
    public void searchFindsTheCameraAndHandsItToTheWifiSetup() throws Exception {
        SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class, withAccount()).setup().get();
        final ListView list = (ListView) search.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The name shown is the one the fake camera reports.
        assertEquals("Porch", ((DiscoveredDevice) list.getAdapter().getItem(0)).getName());

        click(search, R.id.search_next);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchDeviceActivity2.class.getName(), next.getComponent().getClassName());
        // The next screen gets the found cameras as a serializable list of DeviceItem under the
        // DeviceList key.
        ArrayList<?> devices = (ArrayList<?>) next.getSerializableExtra("com.closeli.ipc.stb.gzgd.DeviceList");
        assertEquals(camera.srcId, ((DeviceItem) devices.get(0)).getSrcId());
    }

    private SearchDeviceActivity2 wifiSetup(String password) throws Exception {
        ArrayList<DeviceItem> devices = new ArrayList<DeviceItem>();
        // Points straight at the loopback address where the fake listens, so the test needs no
        // search step.
        devices.add(new DeviceItem(camera.srcId, camera.name, "127.0.0.1", null));
        SearchDeviceActivity2 activity = Robolectric.buildActivity(SearchDeviceActivity2.class,
                withAccount().putExtra("com.closeli.ipc.stb.gzgd.DeviceList", devices)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("HomeWifi", ((WifiNetwork) list.getAdapter().getItem(0)).getSsid());
        // The click opens the password dialog for the network at position 0.
        list.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.wifi_connect_et_password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return activity;
    }

    @Test
    public void camerasGetTheWifiJoinTheAccountAndTheDeviceListIsUploaded() throws Exception {
        final SearchDeviceActivity2 activity = wifiSetup("secret123");
        // The next button shows only once the Wi-Fi and registration steps have ended.
        waitFor(() -> activity.findViewById(R.id.search_next).isShown());
        assertEquals("HomeWifi", camera.wifi);
        // Index 2 is the camera added after the reset account's two.
        assertEquals(camera.srcId, CloudServer.get().getCameras(USER).get(2).srcId);

        click(activity, R.id.search_next);
        waitFor(() -> activity.isFinishing());
        assertEquals(DrawerMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Finishing uploads the device list to the cloud as devices.xml, with an id attribute for
        // each camera.
        assertTrue(new String(CloudServer.get().download(USER, "devices.xml")).contains("id=\"" + camera.srcId + "\""));
    }

    @Test
    public void aWrongWifiPasswordIsReportedPerCamera() throws Exception {
        wifiSetup("wrong");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("Porch"));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The report lists cameras under "Connected:" and "Not connected:", one tab-indented name
        // per line; here the connected part is empty.
        assertTrue(message, message.startsWith("Connected:\n\nNot connected:\n\tPorch"));
        // A camera that failed to join the Wi-Fi is not added to the account.
        assertEquals(2, CloudServer.get().getCameras(USER).size());
    }

    private DeviceSettingActivity settings(String ip) {
        // Title, src and IP address are what the settings screen needs to reach the camera without
        // a search.
        Intent intent = new Intent().putExtra("com.closeli.ipc.stb.gzgd.Title", camera.name)
                .putExtra("com.closeli.ipc.stb.gzgd.src", camera.srcId).putExtra("com.closeli.ipc.stb.gzgd.IpAddress", ip);
        return Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
    }

    /**
     * Opens the rename dialog from the name's edit control and confirms with the positive button.
     */
    private void rename(DeviceSettingActivity activity, String name) {
        click(activity, R.id.device_setting_name_edit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.renameview_te_name)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void localSettingsShowTheTimeZoneRenameAndSwitchMotionDetection() throws Exception {
        final DeviceSettingActivity activity = settings("127.0.0.1");
        final TextView zone = (TextView) activity.findViewById(R.id.device_setting_tv_tz_details);
        // The time zone comes from the camera, so it shows only after the reply arrives.
        waitFor(() -> zone.getText().toString().startsWith("GMT+08:00"));

        rename(activity, "Garden");
        final TextView name = (TextView) activity.findViewById(R.id.device_setting_name);
        waitFor(() -> name.getText().toString().equals("Garden"));
        // The new name must reach the camera itself, not only the label.
        assertEquals("Garden", camera.name);

        click(activity, R.id.device_setting_tbtn_motion_detect);
        // Both must hold: the camera's flag is on and the toast confirms it.
        waitFor(() -> camera.motionDetect && "Motion detection is on.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void renamingACameraThatNeverAnswersFailsAfterTheReadTimeout() throws Exception {
        // The backlog lets the connection be made, but nothing ever reads or replies, so the app
        // waits until its read timeout; try-with-resources closes the socket.
        try (ServerSocket silent = new ServerSocket(0, 10, java.net.InetAddress.getByName("127.0.0.1"))) {
            // The port changed here is not restored, but setUp sets it again for each test.
            AppConfig.cameraPort = silent.getLocalPort();
            DeviceSettingActivity activity = settings("127.0.0.1");
            rename(activity, "Garden");
            waitFor(() -> ShadowToast.showedToast("The camera could not be renamed."));
            // On failure the label keeps the old name.
            assertEquals("Porch", ((TextView) activity.findViewById(R.id.device_setting_name)).getText().toString());
        }
    }

    @Test
    public void imageAndDetectionTogglesReachTheCameraOverItsStreamAndRevertWhenRefused() throws Exception {
        SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class, withAccount()).setup().get();
        final ListView list = (ListView) search.findViewById(R.id.list);
        // A child count of 1 means the row view exists, so its icon can be clicked.
        waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.device_setting_icon).performClick();
        DeviceSettingActivity activity = Robolectric.buildActivity(DeviceSettingActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.device_setting_surface_view);
        // The fake surface holder does not announce a surface itself, so each registered callback
        // is told by hand, then the queue runs idle.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        idle();
        click(activity, R.id.device_setting_tbtn_night_vision);
        click(activity, R.id.device_setting_tbtn_day_night);
        click(activity, R.id.device_setting_tbtn_slow_shutter);
        click(activity, R.id.device_setting_tbtn_audio_detect);
        // These values are what the fake camera recorded from its stream session after the four
        // toggle clicks.
        assertEquals("1", camera.sessionSettings.get("night-vision"));
        assertEquals("2", camera.sessionSettings.get("day-night"));
        assertEquals("1", camera.sessionSettings.get("slow-shutter"));
        assertEquals("1", camera.sessionSettings.get("audio-detect"));

        // With the camera gone the next toggle is refused, so the button turns back on and the
        // recorded value stays unchanged.
        camera.stop();
        click(activity, R.id.device_setting_tbtn_night_vision);
        assertTrue(((ToggleButton) activity.findViewById(R.id.device_setting_tbtn_night_vision)).isChecked());
        assertEquals("1", camera.sessionSettings.get("night-vision"));
    }
}
