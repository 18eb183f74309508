/*
 * Drives the add-camera wizard from its first page to the QR code the camera scans, then through
 * what follows. The tests cover success, renaming, time zone, the network picker, a wrong
 * password, moving an account camera to new Wi-Fi and a firmware update. setUp logs in to a reset
 * cloud and opens the wizard, and showQrCode() steps through the pages to the code. The fake
 * camera reads the code with scan(), which returns whether it could join the network encoded
 * there. Tests that change static AppConfig fields put them back in a finally block.
 */
package com.arcsoft.closeli.discovery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.camera.LanCamera;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.setting.CameraSettingDeviceNameEditActivity;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.utils.PermissionUtils;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.TimeZone;

import static com.arcsoft.closeli.TestLooper.idle;
import static com.arcsoft.closeli.TestLooper.waitFor;
import static com.arcsoft.closeli.discovery.SetupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {
    /**
     * Reassigned by tests that need the wizard opened another way, so helpers use whichever
     * instance is current.
     */
    private DeviceSetupActivity activity;
    /**
     * Only the network-change test starts this fake; the other tests just hand it a code to scan.
     */
    private final LanCamera camera = new LanCamera("abcdS_00000000a001", "Camera A001", "cam-pw")
            .addNetwork("HomeWifi", "secret123", 4);

    @Before
    public void setUp() {
        logIn();
        Intent intent = new Intent().putExtra("com.closeli.ipc.stb.gzgd.username", USER);
        // setup() takes the activity through its visible lifecycle, and idle() then runs any work
        // it posted.
        ActivityController<DeviceSetupActivity> controller = Robolectric.buildActivity(DeviceSetupActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    /** Steps to the QR code with the Wi-Fi given and returns the code while it shows, as the camera sees it. */
    private Bitmap showQrCode(String wifiPassword) throws Exception {
        // Closes the opening panel and turns two prepare pages; each click settles the pager
        // before the next lookup.
        click(activity, R.id.setup_btn_close);
        click(activity, R.id.prepare_next);
        click(activity, R.id.prepare_next);
        ((EditText) shown(activity, R.id.wifi_name)).setText("HomeWifi");
        ((EditText) shown(activity, R.id.wifi_password)).setText(wifiPassword);
        click(activity, R.id.btn_generate_qr);
        final ImageView code = (ImageView) activity.findViewById(R.id.qrcode_image);
        // The code is drawn asynchronously, so its bitmap is read only once the image holds a
        // drawable.
        waitFor(() -> code.getDrawable() != null);
        return ((BitmapDrawable) code.getDrawable()).getBitmap();
    }

    @Test
    public void newCameraScansTheCodeJoinsTheAccountAndGetsThePhonesTimeZone() throws Exception {
        // scan() is true because the encoded password matches the fake's.
        assertTrue(camera.scan(showQrCode("secret123")));
        final View success = activity.findViewById(R.id.scan_qrcode_suc);
        waitFor(() -> success.getVisibility() == View.VISIBLE);
        assertEquals("Camera A001", ((TextView) activity.findViewById(R.id.current_device_name)).getText().toString());
        // Index 2 is the new camera beside the reset account's two.
        assertEquals(camera.srcId, CloudServer.get().getCameras(USER).get(2).srcId);

        click(activity, R.id.ll_set_device_name);
        // The editor was started for a result, so its intent is taken from the for-result queue.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        CameraSettingDeviceNameEditActivity editor = Robolectric.buildActivity(CameraSettingDeviceNameEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.device_name_edit_et_name)).setText("Nursery");
        click(editor, R.id.device_name_edit_btn_save);
        waitFor(() -> editor.isFinishing());
        // The editor's result is handed back by hand, since the two activities are built
        // separately.
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Nursery", ((TextView) activity.findViewById(R.id.current_device_name)).getText().toString());
        assertEquals("Nursery", CloudServer.get().findCamera(camera.srcId).name);

        click(activity, R.id.btn_ok);
        waitFor(() -> activity.isFinishing());
        // Confirming sends the phone's default time zone ID to the camera.
        assertEquals(TimeZone.getDefault().getID(), camera.timeZone);
    }

    @Test
    public void afterTheLoginByPhoneNumberTheCameraJoinsByTheStoredShortToken() throws Exception {
        ConnectionMonitor.logout(activity, null);
        // Clearing both the connection and the session makes the login below start from nothing.
        AccountSession.clearSession();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Settling lets the login screen finish laying out, so its fields count as shown for
        // shown().
        settle(login);
        ((EditText) shown(login, R.id.et_username)).setText("13800000000");
        ((EditText) shown(login, R.id.et_password)).setText("demo1234");
        click(login, R.id.btn_login);
        // The main screen is built from the intent the login started, as the real flow would open
        // it.
        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        idle();
        click(main, R.id.iv_footer_add);
        activity = Robolectric.buildActivity(DeviceSetupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // The camera must still join the same account after a login by phone number.
        assertTrue(camera.scan(showQrCode("secret123")));
        final View success = activity.findViewById(R.id.scan_qrcode_suc);
        waitFor(() -> success.getVisibility() == View.VISIBLE);
        assertEquals(camera.srcId, CloudServer.get().getCameras(USER).get(2).srcId);
    }

    @Test
    public void theNetworkPickerOpensAgainAfterCancel() throws Exception {
        // With location permission granted and GPS on, tapping the Wi-Fi icon gets as far as the
        // picker dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.LOCATION_PERMISSIONS);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(activity, R.id.setup_btn_close);
        click(activity, R.id.prepare_next);
        click(activity, R.id.prepare_next);
        click(activity, R.id.wifi_icon);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel dismisses the first picker, and settle lets the dismissal finish before tapping
        // again.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(activity);
        click(activity, R.id.wifi_icon);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // A second tap must build a new dialog, not reuse the cancelled one.
        assertTrue(second != first && second.isShowing());
    }

    @Test
    public void wrongWifiPasswordEndsInTheFailedState() throws Exception {
        // The fake cannot join with this password, so scan() reports false.
        assertTrue(!camera.scan(showQrCode("wrong-password")));
        click(activity, R.id.btn_register);
        // Moving the main looper clock six minutes on lets the wizard's timed wait run out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addnew_failed).getVisibility());
        // A failed setup adds nothing, so the account keeps its two cameras.
        assertEquals(2, CloudServer.get().getCameras(USER).size());
    }

    @Test
    public void aCameraOfTheAccountMovesToTheWifiOfItsCode() throws Exception {
        camera.start(0);
        // The camera is bound first, because this path moves a camera that already belongs to the
        // account.
        CloudServer.get().bindCamera(USER, "demo1234", camera.srcId);
        // A false add flag with the src extra opens the wizard in network-change mode, which needs
        // one prepare click instead of a close and two.
        Intent intent = new Intent().putExtra("com.closeli.ipc.stb.gzgd.username", USER)
                .putExtra("com.closeli.ipc.stb.gzgd.qrcodeisforaddcamera", false)
                .putExtra("com.closeli.ipc.stb.gzgd.src", camera.srcId);
        DeviceSetupActivity change = Robolectric.buildActivity(DeviceSetupActivity.class, intent).setup().get();
        click(change, R.id.prepare_next);
        ((EditText) shown(change, R.id.wifi_name)).setText("HomeWifi");
        ((EditText) shown(change, R.id.wifi_password)).setText("secret123");
        click(change, R.id.btn_generate_qr);
        final ImageView code = (ImageView) change.findViewById(R.id.qrcode_image);
        waitFor(() -> code.getDrawable() != null);
        // In this mode register is tapped before the camera scans the code.
        click(change, R.id.btn_register);
        assertTrue(camera.scan(((BitmapDrawable) code.getDrawable()).getBitmap()));
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null && "The camera is on the new Wi-Fi network."
                .equals(String.valueOf(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("HomeWifi", camera.wifi);
        // The class has no tearDown, so the camera started in this test is stopped here.
        camera.stop();
    }

    @Test
    public void aCameraWithOlderFirmwareIsSentToTheUpdateAfterSetup() throws Exception {
        // A firmware newer than the camera's, with update checks on, makes the wizard offer the
        // update.
        AppConfig.productType = ProductType.Closeli;
        AppConfig.checkCameraUpdate = true;
        CloudServer.get().latestFirmware = "2.0";
        try {
            // The wizard from setUp was built under the old config, so a new one is opened after
            // the change.
            activity = Robolectric.buildActivity(DeviceSetupActivity.class, new Intent().putExtra(
                    "com.closeli.ipc.stb.gzgd.username", USER)).setup().get();
            idle();
            assertTrue(camera.scan(showQrCode("secret123")));
            final View success = activity.findViewById(R.id.scan_qrcode_suc);
            waitFor(() -> success.getVisibility() == View.VISIBLE);
            // The add-another button is hidden on this path.
            assertEquals(View.GONE, activity.findViewById(R.id.btn_addnew).getVisibility());
            click(activity, R.id.btn_ok);
            Intent update = shadowOf(activity).getNextStartedActivity();
            assertEquals(SetupSimplicamUpdateActivity.class.getName(), update.getComponent().getClassName());
            // The update screen is told which camera to update through the src extra.
            assertEquals(camera.srcId, update.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        } finally {
            // Restored in finally so a failed assertion cannot leave the static config changed for
            // later tests.
            AppConfig.productType = ProductType.IPC_GZGD;
            AppConfig.checkCameraUpdate = false;
        }
    }
}
