/*
 * Drives the screens that start adding a camera and checks where each one leads. It covers
 * choosing a model, typing a camera's id and password, scanning the code on its label, and leaving
 * setup that began at sign-up. Each test logs the demo user into a freshly reset cloud and runs a
 * local LanCamera fake for the app to reach, then stops it afterwards. Camera-adding tests check
 * the account's camera list and the broadcast the app sends.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.widget.EditText;

import com.arcsoft.camera.LanCamera;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.qrscan.QrScanActivity;
import com.arcsoft.closeli.utils.QrCodeUtils;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.arcsoft.closeli.TestLooper.waitFor;
import static com.arcsoft.closeli.discovery.SetupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The entry screens: camera model, camera by id and password, and where setup ends. */
@RunWith(RobolectricTestRunner.class)
public class AddCameraEntryTest {
    /**
     * The fake's id and password are what the tests type or encode: "cam-pw" is accepted, and
     * "wrong" is refused.
     */
    private final LanCamera camera = new LanCamera("abcdS_00000000c003", "Hall", "cam-pw");

    @Before
    public void setUp() throws Exception {
        // logIn resets the cloud, so every test starts from the same account, which holds two
        // cameras as the failure test asserts.
        logIn();
        camera.start(0);
    }

    @After
    public void tearDown() {
        // Stopping here lets the next test start its own instance of the fake.
        camera.stop();
    }

    @Test
    public void choosingTheModelStartsTheWizardForIt() {
        // setup() runs the activity through create, start and resume, so its buttons are laid out
        // and shown before click looks them up.
        HemuAddCameraChooseTypeActivity activity = Robolectric.buildActivity(HemuAddCameraChooseTypeActivity.class).setup().get();
        click(activity, R.id.btn_hemu_add_camera_type_c12);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceSetupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HemuCameraInfo.TYPE_C12, next.getIntExtra("com.closeli.ipc.stb.gzgd.AddHeMuCameraType", -1));
        assertEquals(AccountSession.userName, next.getStringExtra("com.closeli.ipc.stb.gzgd.username"));
        // The model screen hands over to the wizard and closes itself, so Back does not return to
        // it.
        assertTrue(activity.isFinishing());
    }

    /**
     * Fills both fields and taps add but does not wait, so callers choose what outcome to wait
     * for.
     */
    private AddNewDeviceActivity addById(String password) {
        AddNewDeviceActivity activity = Robolectric.buildActivity(AddNewDeviceActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.add_new_device_etwc_device_id)).setText(camera.srcId);
        ((EditText) activity.findViewById(R.id.add_new_device_etwc_password)).setText(password);
        click(activity, R.id.add_new_camera_tv_add);
        return activity;
    }

    @Test
    public void aCameraAddedByIdAndPasswordJoinsTheAccount() throws Exception {
        final AddNewDeviceActivity activity = addById("cam-pw");
        waitFor(() -> activity.isFinishing());
        // Index 2 is the third camera, because the reset account already holds two.
        assertEquals(camera.srcId, CloudServer.get().getCameras(USER).get(2).srcId);
        // findFirst().get() throws if the add broadcast was never sent, which fails the test.
        Intent added = shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.closeli.ipc.stb.gzgd.AddCamera".equals(i.getAction())).findFirst().get();
        assertEquals("Hall", added.getStringExtra("com.closeli.ipc.stb.gzgd.Title"));
    }

    @Test
    public void aWrongCameraPasswordShowsTheWarning() throws Exception {
        addById("wrong");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "The camera could not be added.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // A refused password leaves the account at its two original cameras.
        assertEquals(2, CloudServer.get().getCameras(USER).size());
    }

    @Test
    public void theCodeOnTheCamerasLabelAddsIt() throws Exception {
        final QrScanActivity activity = Robolectric.buildActivity(QrScanActivity.class).setup().get();
        // The label's text holds the id after "I:" and the password after "P:" on a second line,
        // drawn 200 pixels square.
        android.graphics.Bitmap code = QrCodeUtils.createQrCode("I:" + camera.srcId + "\nP:cam-pw", 200);
        // A YUV 4:2:0 preview frame is width times height times 3/2 bytes: 40000 luminance bytes
        // for 200 by 200, then 20000 chroma bytes left at zero.
        byte[] frame = new byte[200 * 200 * 3 / 2];
        for (int i = 0; i < 200 * 200; i++) {
            // Pixel i sits at column i % 200 and row i / 200, so i = 201 is (1, 1); black becomes
            // luminance 0 and every other colour 255.
            frame[i] = (byte) (code.getPixel(i % 200, i / 200) == android.graphics.Color.BLACK ? 0 : 255);
        }
        android.hardware.Camera phoneCamera = android.hardware.Camera.open();
        android.hardware.Camera.Parameters parameters = phoneCamera.getParameters();
        // The preview size matches the frame's 200 by 200, since the activity receives this camera
        // together with the frame.
        parameters.setPreviewSize(200, 200);
        phoneCamera.setParameters(parameters);
        activity.onPreviewFrame(frame, phoneCamera);
        waitFor(() -> activity.isFinishing());
        assertEquals(camera.srcId, CloudServer.get().getCameras(USER).get(2).srcId);
    }

    @Test
    public void setupFromSignUpEndsAtTheLogin() {
        // An empty device list with the sign-up flag set sets up the ending path without any
        // cameras.
        Intent intent = new Intent().putExtra("com.closeli.ipc.stb.gzgd.FromSignUp", true)
                .putExtra("com.closeli.ipc.stb.gzgd.DeviceList", new java.util.ArrayList<DeviceItem>());
        SearchDeviceActivity2 activity = Robolectric.buildActivity(SearchDeviceActivity2.class, intent).setup().get();
        // With false passed, a setup that began at sign-up ends at the login screen.
        activity.finishAndNavigate(false);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
